/*
 * Shows a paged, pull-to-refresh list of users who share the current user's interests, with
 * gender, age-range, city and keyword filters. When the cached user has no interests, refreshAll
 * shows an interest picker panel and only sets up the list after the choice is saved to the
 * server; otherwise it hides the panel and calls refresh, which wires the list's loader and click
 * handlers. The filter handlers keep their choices in fields and in the filter labels' text. Each
 * getData call reads those fields and labels, so a change takes effect on the next
 * listView.onRefresh. genderFlag and ageFlag decide whether a label tap opens or closes its
 * dropdown in the shared container.
 */
package com.ixradex.fragment.owner.social.nearby;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.AgeSeekBar;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl3;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Uses inherited members of BaseFragment such as inflater, put, launch and bindToLifecycle.
 */
public class InterestFragment extends BaseFragment {
    /**
     * Paged list; its onRefresh reloads through the loader that refresh installs.
     */
    private RvPullView listView;
    /**
     * Interest picker panel, shown only while the cached user has no interests.
     */
    private ScrollView info;
    private TextView go;
    private OwnerMainFragment fragment;
    private HobbySelectCtrl3 ctrl;
    private TextView tv_gender;
    private TextView tv_age;
    private TextView tv_ctry;
    private LinearLayout ll_filter_containter;
    private ListView filterlistview;
    /**
     * Full area name from the city picker, or "全国"; it is only sent when tv_ctry shows a specific
     * city.
     */
    private String province=null;
    /**
     * Search text received over RxBus; it stays null until the first search.
     */
    private String keyword=null;
    /**
     * Applied age range. An endAge of 61 means no upper limit and is sent as an empty string.
     */
    private int startAge=0;
    private int endAge=61;
    /** 最小值 **/
    private int ageminValue=0;
    /** 最大值 **/
    private int agemaxValue=61;
    /**
     * True means the next tap on the label opens its dropdown; false means it closes it.
     */
    private boolean genderFlag=true;
    private boolean ageFlag=true;
    /** 设置左边缘 **/
    private int paddingLeft;
    /** 设置右边缘 **/
    private int paddingRight;


    /**
     * Only delegates to the base class; list reloads in this class go through listView.onRefresh.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    /**
     * Chooses between the interest picker and the list, based on whether the cached user has any
     * interests.
     */
    protected void refreshAll() {
        if (CollectionUtil.isEmpty(Const.getUSER().getInterests())) {
            // The login callback copies the user's interests into ctrl and wires the go button.
            // The panel is made visible below without waiting for this callback.
            Const.login(activity, fragment, new Callback() {
                @Override
                public void onSuccess(Object response) {
                    UserViewModel user = Const.getUSER();
                    List<String> tags = user.getInterests();
                    if(!CollectionUtil.isEmpty(tags)){

                        ctrl.cleanInput();
                        ctrl.setInputValue(tags);

                    }

                    // The go button saves the picked interests. Only after the server confirms
                    // does it hide the panel and call refresh, which sets up the list for the
                    // first time.
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取爱好
                            if(CollectionUtil.isEmpty(ctrl.getInputValue())){
                                ToastUtil.showShort("请选择兴趣");
                            }else{
                                // The cached user is changed before the request is sent, and the
                                // request carries that same user object.
                                Const.getUSER().setInterests(ctrl.getInputValue());
                                //更新到网络
                                UpdateUserRequest model = new UpdateUserRequest();
                                model.setUser(Const.getUSER());
                                model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                                ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                                    @Override
                                    public void onSuccess(Integer result) {
                                        info.setVisibility(View.GONE);
                                        refresh();
                                    }
                                });
                            }
                        }
                    });
                }
            });
            info.setVisibility(View.VISIBLE);
        }else{
            // The user already has interests, so the picker is skipped and the list is set up at
            // once.
            info.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * initView runs before initFilter. refresh's getData reads tv_gender and tv_ctry, which only
     * initFilter assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.nearbyallfragment_interests2, null);
        initView(inflate);
        initFilter(inflate);
        return inflate;
    }

    @Override
    public void clickRight() {
        // The header's right button opens a dialog for editing interests, prefilled with the
        // cached user's current list.
        final BaseHeaderDialog mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        View inflate = inflater.inflate(R.layout.dialog_input_hobbyselect, null);
        final HobbySelectCtrl hobby_select_ctrl = (HobbySelectCtrl) inflate.findViewById(R.id.hobby_select_ctrl);
        hobby_select_ctrl.setInputValue(Const.getUSER().getInterests());
        mCurrentDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
            @Override
            public void dialogClickRight() {
                // An empty selection shows a toast and leaves the dialog open, so nothing is sent.
                if (hobby_select_ctrl.getInputValue().size()!=0&&hobby_select_ctrl.getInputValue()!=null) {
                    Const.getUSER().setInterests(hobby_select_ctrl.getInputValue());
                    //更新到网络
                    UpdateUserRequest model = new UpdateUserRequest();
                    model.setUser(Const.getUSER());
                    model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                    ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            boolean wasInfoShown = info.getVisibility() == View.VISIBLE;
                            info.setVisibility(View.GONE);
                            mCurrentDialog.dismiss();
                            // While the interest picker was shown the list was never set up, so it
                            // is set up here. Otherwise a plain reload is enough.
                            if (wasInfoShown) {
                                refresh();
                            } else {
                                listView.onRefresh();
                            }
                        }
                    });
                }else{
                    ToastUtil.showShort("兴趣不能为空");
                }
            }
        });
        mCurrentDialog.setContentView(inflate);
        mCurrentDialog.show();
    }

    /**
     * ctrl is prefilled from the cached user, and info starts hidden until refreshAll decides
     * whether to show it.
     */
    private void initView(View inflate) {
        listView = (RvPullView) inflate.findViewById(R.id.listView);
        info = (ScrollView) inflate.findViewById(R.id.info);
        go = (TextView) inflate.findViewById(R.id.go);
        ctrl = (HobbySelectCtrl3) inflate.findViewById(R.id.ctrl);
        ctrl.setInputValue(Const.getUSER().getInterests());
        info.setVisibility(View.GONE);
        refreshAll();
    }


    /**
     * Installs the list's empty view, its loader, its row binding and its click handlers. It is
     * called once the user has interests, either at start-up or after the picker is saved.
     */
    protected void refresh() {
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("暂时还没找到相同兴趣的人~"));
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack callback) {
                // Builds a new filter on every page request from the current labels and fields, so
                // a filter change needs no other step than a reload.
                FilterSortMap2 filter=new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                String sex = Const.getUSER().getSex();
                // "异性" asks for the opposite sex. A user whose sex is "男" gets "女", and any other
                // non-null value gets "男". A null sex or the "全部" option sends an empty string.
                if (tv_gender.getText().toString().equals("异性")){
                    if (sex!=null) {
                        filterMap.setSex(sex.equals("男") ? "女" : "男");
                    }else{
                        filterMap.setSex("");
                    }
                }else {
                    filterMap.setSex("");
                }
                // Example: a range of 18 to 61 sends start "18" and end "", while 20 to 30 sends
                // "20" and "30".
                filterMap.setAgeStart(String.valueOf(startAge));
                filterMap.setAgeEndt(endAge==61?"":String.valueOf(endAge));
                // The default label "城市" and "全国" both leave the area code unset, so the whole
                // country is searched.
                if (!tv_ctry.getText().toString().equals("城市")&&!tv_ctry.getText().toString().equals("全国")){
                    filterMap.setSltAreaCode(province);
                }
                filterMap.setKeywords(keyword);
                filter.setFilterMap(filterMap);
                // The page and callback come from RvPullView, which passes the results back to its
                // adapter.
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.Interests, callback,filter);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, UserForSocialViewModel userViewModel) {
                ImageViewHelper.displayRound3dp(((ImageView) helper.getView(R.id.iv_icon)), userViewModel.getHeadPortrait(), R.drawable.car_head_null);
                helper
                        .setText(R.id.nickname, userViewModel.getNickName())
                        .setImageResource(R.id.sex,userViewModel.getSexImgTwo())
                        .setText(R.id.age, userViewModel.getAgeAndBlood())
                        .setText(R.id.tvstarInfo,userViewModel.getZodiac4Show()+userViewModel.getConstellation())
                        .setImageResource(R.id.add,userViewModel.getFriendStatusPic())
                        .setText(R.id.unship_degree, userViewModel.getMatchLevel4Show())
                        .setText(R.id.is_distance, userViewModel.getDistance4Show())
                        .setText(R.id.is_extra, Html.fromHtml(userViewModel.getInterest4Show()))
                        .addOnClickListener(R.id.iv_icon)//点击头像
                        .addOnClickListener(R.id.add)//点击加好友
                        .setGone(R.id.unship_degree, true)
                        .setGone(R.id.ll_car_infootrt, false)
                        .setGone(R.id.ll_is_infootrt, true)
                        .setGone(R.id.ll_fsfootrt, false)
                        .setGone(R.id.isHaveStore, userViewModel.isHaveStore());
            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });
        // Tapping anywhere on a row opens that user's social home page.
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object item) {
                UserForSocialViewModel friend=(UserForSocialViewModel)item;
                //打开好友详情
                LaunchUtils.launchOwnerSocialHome(InterestFragment.this, friend.getUserId(),null);
            }
        });
        // The avatar behaves like a row tap. The add button's action is picked from the displayed
        // friend status text.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object item) {
                 UserForSocialViewModel userViewModel=(UserForSocialViewModel)item;
                if (view.getId()==R.id.iv_icon){
                    LaunchUtils.launchOwnerSocialHome(InterestFragment.this, userViewModel.getUserId(),null);
                }else if (view.getId()==R.id.add){
                    // "加好友+" and "重新发送" send a request, "同意" accepts one, and "发消息" opens a chat
                    // using the "c_" prefix and the user id. Any other status text does nothing.
                    if (userViewModel.getFriendStatus4Show().equals("加好友+") || userViewModel.getFriendStatus4Show().equals("重新发送")) {
                        //点击发送请求
                        FriendshipFragment.sendRequestFriend(userViewModel,adapter);
                    }else if (userViewModel.getFriendStatus4Show().equals("同意")){
                        //立即同意
                        FriendshipFragment.ProcessRequestFriend(userViewModel,adapter);
                    }else if (userViewModel.getFriendStatus4Show().equals("发消息")){
                        //开启聊天
                        IMChatHelper.initChat("c_",userViewModel.getUserId());
                    }
                }

            }
        });
    }

    /**
     * The labels are made non-focusable, so a tap runs their click listeners directly.
     */
    private void initFilter(View inflate) {
        tv_gender=(TextView) inflate.findViewById(R.id.tv_gender);
        tv_gender.setFocusable(false);
        tv_gender.setFocusableInTouchMode(false);
        tv_age=(TextView) inflate.findViewById(R.id.tv_age);
        tv_age.setFocusable(false);
        tv_age.setFocusableInTouchMode(false);
        tv_ctry=(TextView)inflate.findViewById(R.id.tv_ctry);
        tv_ctry.setFocusable(false);
        tv_ctry.setFocusableInTouchMode(false);
        ll_filter_containter = (LinearLayout) inflate.findViewById(R.id.ll_filter_containter);
        // Resets ageFlag so the age dropdown opens on its next tap. genderFlag is flipped at the
        // end: a first tap opens the list and sets it to false, and a second tap closes it and
        // sets it back to true.
        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageFlag=true;
                if(genderFlag) {
                    recoverFilterState(tv_age);
                    tv_gender.setTextColor(getResources().getColor(R.color.C1));
                    tv_age.setTextColor(getResources().getColor(R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_gender.setCompoundDrawables(null, null, drawable, null);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    // A new ListView is built on each opening, so its adapter highlights whatever
                    // tv_gender shows at that moment.
                    ll_filter_containter.removeAllViews();
                    filterlistview = new ListView(getContext());
                    initList(filterlistview);
                    ll_filter_containter.addView(filterlistview);
                    // Tapping the container itself closes the dropdown and resets both flags, so
                    // either label opens on its next tap.
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_gender);
                            ageFlag = true;
                            genderFlag = true;
                        }
                    });
                }else{
                    recoverFilterState(tv_gender);
                }
                genderFlag = !genderFlag;
            }
        });
        tv_age.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                genderFlag=true;
                if (ageFlag){
                    recoverFilterState(tv_gender);
                    // The container is hidden and cleared first, which removes the gender list if
                    // it was open.
                    ll_filter_containter.setVisibility(View.GONE);
                    ll_filter_containter.removeAllViews();
                    tv_age.setTextColor(getResources().getColor(R.color.C1));
                    tv_gender.setTextColor(getResources().getColor(R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_age.setCompoundDrawables(null, null, drawable, null);
                    View view = View.inflate(getContext(), R.layout.item_agefilter, null);
                    final ImageView but=(ImageView) view.findViewById(R.id.btn_ok);
                    final AgeSeekBar<Integer> age_seekbar=(AgeSeekBar<Integer>) view.findViewById(R.id.age_seekbar);
                    final TextView minnamber=(TextView) view.findViewById(R.id.min_namber);
                    final TextView maxnamber=(TextView) view.findViewById(R.id.max_namber);
                    final LinearLayout ll_minnamber=(LinearLayout) view.findViewById(R.id.ll_min_namber);
                    LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    // Only a range that differs from the default 0 to 61 is written back to the
                    // seek bar and labels. The padding saved from the last drag is reapplied.
                    if (!(startAge==0&&endAge==61)){
                        age_seekbar.setSelectedMinValue(startAge);
                        age_seekbar.setSelectedMaxValue(endAge);
                        ll_content.invalidate();
                        ll_minnamber.setPadding(paddingLeft,0,paddingRight,0);
                        if(startAge==61){
                            minnamber.setText("不限");
                        }else {
                            minnamber.setText(""+startAge);
                        }
                        if (endAge==61) {
                            maxnamber.setText("不限");
                        }else{
                            maxnamber.setText(""+endAge);
                        }

                    }
                    // Pending values start from the applied range, so tapping OK without dragging
                    // keeps the range as it is.
                    ageminValue=startAge;
                    agemaxValue=endAge;
                    age_seekbar.setOnRangeSeekBarChangeListener(new AgeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                        @Override
                        public void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                            ageminValue=minValue;
                            agemaxValue=maxValue;
                            // Padding follows the thumbs in proportion to 61. With a width of 670,
                            // the base is 600. A min of 20 gives a left padding of 600*20/61 =
                            // 196, and a max of 40 gives a right padding of 600*21/61 = 206. The
                            // extremes 0 and 61 add 3 more.
                            ll_minnamber.setPadding(
                                    (ll_minnamber.getWidth() - 70) * minValue / 61  + (minValue== 0 ? 3 : 0),
                                    0,
                                    ((ll_minnamber.getWidth() - 70) * (61 - maxValue) / 61) + (maxValue== 61 ? 3 : 0),
                                    0);
                            // Saved so that the next opening can restore the label positions at
                            // the reapplied padding step.
                            paddingLeft=ll_minnamber.getPaddingLeft();
                            paddingRight=ll_minnamber.getPaddingRight();
                            if (minValue==61){
                                minnamber.setText("不限");
                            }else{
                                minnamber.setText(""+minValue);
                            }
                            if (maxValue==61){
                                maxnamber.setText("不限");
                            }else{
                                maxnamber.setText(""+maxValue);
                            }
                        }

                    });
                    // Applies the pending range, sets a label such as "20-30" or "18-不限", and
                    // reloads the list.
                    but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_age);
                            ageFlag=true;
                            startAge=ageminValue;
                            endAge=agemaxValue;
                            tv_age.setText(startAge+"-" + (endAge==61?"不限":endAge));
                            listView.onRefresh();
                        }
                    });
                    ll_filter_containter.addView(view);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    if (ll_filter_containter.getVisibility()==View.VISIBLE){
                        // Passing false lets the container's grandparent and its ancestors
                        // intercept touch events again.
                        ll_filter_containter.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_age);
                            ageFlag=true;
                            genderFlag=true;
                        }
                    });
                }else{
                    recoverFilterState(tv_age);
                }
                // Flipped after either branch, as in the gender handler, so taps alternate between
                // opening and closing.
                ageFlag = !ageFlag;
            }
        });
        // Closes both dropdowns and resets both flags before opening the city picker.
        tv_ctry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderFlag=true;
                ageFlag=true;
                recoverFilterState(tv_age);
                recoverFilterState(tv_gender);
                tv_age.setTextColor(getResources().getColor(R.color.C3));
                tv_gender.setTextColor(getResources().getColor(R.color.C3));
                ll_filter_containter.setVisibility(View.GONE);
                if (filterlistview!=null) {
                    filterlistview.setVisibility(View.GONE);
                }
                // The anchored pattern turns only the exact default label "城市" into "全国"; a chosen
                // city name is passed unchanged.
                CityPickerActivity.show(getContext(), tv_ctry.getText().toString().replaceFirst("^城市$","全国"),new CitySelectListener(){
                    @Override
                    public void onSelectCity(String city) {
                        // A specific city is looked up by name in the local database, and its full
                        // name is kept as province. "全国" is stored as is, and getData skips it
                        // anyway because of the label check.
                        if (!city.equals("全国")){
                            Area area = DBHelper.queryAreaByName(city);
                            province=area.getFullName();
                        }else {
                            province="全国";
                        }
                        tv_ctry.setText(city);
                        listView.onRefresh();
                    }

                },1);
            }
        });
        // Search first resets the filter UI. initFilterText resets the gender and city labels, so
        // the next load drops those two filters, while the age range, keyword and province keep
        // their values.
        ImageView iv_search =(ImageView) inflate.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderFlag=true;
                ageFlag=true;
                recoverFilterState(tv_age);
                recoverFilterState(tv_gender);
                initFilterText();
                ll_filter_containter.setVisibility(View.GONE);
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.INTEREST_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);
            }
        });
        // The subscription is tied to the fragment lifecycle through bindToLifecycle. Each message
        // replaces the keyword and reloads the list.
        RxBus.getInstance().toObservable(String.class, OwnerBaseSearchFragment.INTEREST_SEARCH).compose(bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
            @Override
            public void onReceive(String msg) {
                //搜索关键字
                keyword = msg;
                listView.onRefresh();
            }
        });
    }


    /**
     * Restores the default labels. getData treats any gender text other than "异性" as no sex
     * filter, and "城市" as no area filter.
     */
    private void initFilterText() {
        tv_age.setTextColor(getResources().getColor(R.color.C3));
        tv_gender.setTextColor(getResources().getColor(R.color.C3));
        tv_gender.setText("性别");
        tv_ctry.setText("城市");
    }

    /**
     * Fills the gender dropdown with two options. getView highlights the option whose text equals
     * the current gender label and reuses convertView when one is given.
     */
    private void initList(ListView list) {
        list.setDividerHeight(0);
        final List<String> typeList = new ArrayList<>();
        typeList.add("全部");
        typeList.add("异性");
        list.setAdapter(new BaseAdapter() {
            @Override//多少个条目
            public int getCount() {
                return typeList.size();
            }

            @Override//根据位置返回对应的条目
            public Object getItem(int position) {
                return typeList.get(position);
            }


            @Override//根据位置返回 id
            public long getItemId(int position) {
                return position;
            }

            @Override//根据不同的位置返回不同的View对象
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(),R.layout.dialog_expert_filter,null);
                }
                TextView tv_select_filter = (TextView) convertView.findViewById(R.id.tv_select_filter);
                ImageView iv_select=(ImageView) convertView.findViewById(R.id.iv_select);
                String type = typeList.get(position);
                tv_select_filter.setText(type);
                if (type.equals(tv_gender.getText().toString())){
                    tv_select_filter.setTextColor(getResources().getColor(R.color.C1));
                    iv_select.setVisibility(View.VISIBLE);
                }else {
                    tv_select_filter.setTextColor(getResources().getColor(R.color.C3));
                    iv_select.setVisibility(View.GONE);
                }
                return convertView;
            }

        });
        // Choosing an option closes the dropdown, marks genderFlag so the next tap opens it, and
        // reloads with the new label.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recoverFilterState(tv_gender);
                genderFlag=true;
                tv_gender.setText(typeList.get(position));
                listView.onRefresh();
            }
        });
    }
    /**
     * Resets one label to the unselected colour and arrow. It always hides the shared container,
     * even when called for the label whose dropdown is not the one open.
     */
    private void recoverFilterState(TextView textview){
        textview.setTextColor(getResources().getColor(R.color.C3));
        Drawable drawable = getResources().getDrawable(R.drawable.car_sort_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textview.setCompoundDrawables(null, null, drawable, null);
        ll_filter_containter.setVisibility(View.GONE);
    }

}
