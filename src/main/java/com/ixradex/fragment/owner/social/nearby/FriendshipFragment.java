/*
 * Lists matched users in a pull-to-refresh list and lets the current user send, accept or act on
 * friend requests from each row. On login, the user's sex and birth are checked; if either is
 * empty, an info panel asks for sex, birth (through AgeZodiacDialog), blood type and privacy,
 * saves them with an account update and then calls refresh. refresh installs the list's data
 * source, whose getData reads the gender label, startAge/endAge, the city label and province each
 * time a page is fetched. So the filter handlers only change those fields or labels and call
 * listView.onRefresh. genderFlag and ageFlag decide whether the next tap on a filter header opens
 * or closes its dropdown in ll_filter_containter.
 */
package com.ixradex.fragment.owner.social.nearby;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.AgeSeekBar;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.social.nearby.all.NearByAllShareFragment;
import com.ixradex.fragment.owner.user.EditNearbyallUserInfoFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.base.RequestFriendStatus;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.TokenUtil;
import com.ixradex.newexiu.newcomment.AgeZodiacDialog;
import com.ixradex.newexiu.newcomment.InputEditBloodType;
import com.ixradex.newexiu.newcomment.InputEditGenderCtrl;
import com.ixradex.newexiu.newcomment.gregoriancalender.ChineseCalendar;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.BeanUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

import rx.Subscription;

/**
 * 好友缘
 */
public class FriendshipFragment extends BaseFragment {
    /**
     * Pull-to-refresh list; refresh installs its data source, item binding and click handlers.
     */
    private RvPullView listView;

    private TextView findFriends;
    private InputEditGenderCtrl usersex;
    private TextView tvage;
    private LinearLayout lldate, info;
    private TextView tvagezodia;
    /**
     * Editable copy of the user made in initInfoData; the date dialog's confirm writes birth,
     * zodiac, constellation and lunar flag into it.
     */
    private UserViewModel userViewModelTemp;
    private TextView tvbirth;
    private InputEditBloodType inputbloodtype;
    private CheckBox frombox;
    private ImageButton share;
    private AgeZodiacDialog ageZodiacDialog;
    private TextView tv_gender, tv_age, tv_ctry;
    private LinearLayout ll_filter_containter;
    private ListView filterlistview;
    /**
     * Area name sent as sltAreaCode; set by the city picker to an Area full name or "全国", and null
     * until a city is picked.
     */
    private String province = null;
    private TextView go;
    /**
     * Applied lower age bound, always sent to the server as a string.
     */
    private int startAge = 0;
    // 61 stands for "no upper limit"
    private int endAge = 61;
    /**
     * Pending seekbar bounds, copied into startAge/endAge only when the age panel's OK button is
     * tapped, so closing the panel another way keeps the old filter.
     */
    private int ageminValue = 0;
    private int agemaxValue = 61;
    /**
     * True means the next tap on that header opens its dropdown; each header handler flips its own
     * flag at the end and resets the other to true.
     */
    private boolean genderFlag = true, ageFlag = true;
    /**
     * One-off subscription waiting for the token event in initView; it unsubscribes itself on the
     * first event.
     */
    private Subscription subscribe;
    /**
     * Label-row padding saved from the last seekbar move, so reopening the age panel puts the
     * number labels back above the thumbs.
     */
    private int paddingLeft;
    private int paddingRight;
    private OwnerMainFragment fragment;




    /**
     * Accepts the pending request whose id is on the row model. Only a non-empty result marks the
     * model as Friend, opens a chat with the "c_" prefix and that user id, and redraws the
     * adapter; an empty result changes nothing.
     */
    public static void ProcessRequestFriend(final UserForSocialViewModel model, final BaseQuickAdapter adapter) {
        ProcessRequestFriendRequest request = new ProcessRequestFriendRequest();
        request.setRequestId(model.getFriendRequestId());
        request.setAccept(true);
        ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(request, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    model.setFriendStatus(RequestFriendStatus.Friend.getValue());
                    ToastUtil.showLong("已同意");
                    IMChatHelper.initChat("c_",model.getUserId());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends a request from the current user to the row's user. A non-empty result sets the status
     * to Request; the adapter is notified on any success callback, so the row always redraws.
     */
    public static void sendRequestFriend(final UserForSocialViewModel model, final BaseQuickAdapter adapter) {
        RequestFriendRequest request = new RequestFriendRequest();
        request.setFriendUserId(model.getUserId());
        request.setRequestUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    model.setFriendStatus(RequestFriendStatus.Request.getValue());
                    ToastUtil.showLong("已发出请求");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Without a login, the info panel is filled from an empty UserViewModel and shown, and the go
     * button starts login; a successful login reruns onLoginRefresh.
     */
    @Override
    protected void onNotLogin() {
        super.onNotLogin();
        final UserViewModel user = new UserViewModel();
        initInfoData(user);
        info.setVisibility(View.VISIBLE);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.login(activity, fragment, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        onLoginRefresh();
                    }
                }, true);
            }
        });
    }

    /**
     * Birth and sex are both needed before matching; if either is empty, the panel is shown and go
     * saves the profile, otherwise the panel is hidden and the list loads at once.
     */
    @Override
    protected void onLogin() {
        super.onLogin();
        if (TextUtils.isEmpty(Const.getUSER().getBirth()) || TextUtils.isEmpty(Const.getUSER().getSex())) {
            info.setVisibility(View.VISIBLE);
            final UserViewModel user = Const.getUSER();
            initInfoData(user);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All five inputs (sex, zodiac, birth, constellation, blood type) must be
                    // non-empty; otherwise only a toast is shown and nothing is sent.
                    if (!TextUtils.isEmpty(usersex.getInputValue()) && !TextUtils.isEmpty(ageZodiacDialog.getZodiacStr())
                            && !TextUtils.isEmpty(ageZodiacDialog.getBirthStr()) && !TextUtils.isEmpty(ageZodiacDialog.getConstellationStr())
                            && !TextUtils.isEmpty(inputbloodtype.getInputValue())) {
                        // The panel values are set on the object returned by Const.getUSER(),
                        // which then goes into the update request.
                        UserViewModel user = Const.getUSER();
                        user.setSex(usersex.getInputValue());
                        user.setZodiac(ageZodiacDialog.getZodiacStr());
                        user.setBirth(ageZodiacDialog.getBirthStr());
                        user.setConstellation(ageZodiacDialog.getConstellationStr());
                        user.setLunarBirth(ageZodiacDialog.isLunarBitrh());
                        user.setBloodType(inputbloodtype.getInputValue());
                        user.setPrivacy(frombox.isChecked());
                        // Age is recomputed from the birth string parsed as yyyy-MM-dd, so it
                        // stays consistent with the chosen birth date.
                        user.setAge(DateUtil.getAgeByBirthday(DateUtil.parseCalendar(user.getBirth(), "yyyy-MM-dd")));
                        UpdateUserRequest model = new UpdateUserRequest();
                        model.setUser(user);
                        model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                        ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // Only after the server accepts the update is the panel hidden and
                                // the list data source installed.
                                info.setVisibility(View.GONE);
                                refresh();
                            }
                        });
                    } else {
                        ToastUtil.showShort("信息不完整");
                    }
                }
            });
        } else {
            info.setVisibility(View.GONE);
            refresh();
        }
    }

    /**
     * Entry point used by initView, directly or after the token event, to rerun the base login
     * refresh.
     */
    protected void refreshAll() {
        onLoginRefresh();
    }

    @SuppressLint("WrongConstant")
    private void initInfoData(UserViewModel user) {
        String birth = user.getBirth();
        if (!TextUtils.isEmpty(birth) && user.isLunarBirth()) {
            ChineseCalendar chineseCalendar = FormatHelper.parseChineseCalendar(birth);
            tvbirth.setText(chineseCalendar.get(801) + "-" + String.valueOf(
                    chineseCalendar.get(802)).replace("-", "闰") +
                    "-" + chineseCalendar.get(803));
        } else {
            tvbirth.setText(FormatHelper.formatCutBackstageDate(user.getBirth()));
        }
        // The zodiac and constellation label is set only when both values exist; otherwise it
        // keeps its current text.
        if (!TextUtils.isEmpty(user.getZodiac()) && !TextUtils.isEmpty(user.getConstellation())) {
            tvagezodia.setText("属" + user.getZodiac() + "   " + user.getConstellation());
        }
        // The dialog works on this separate object, so date confirms do not write into the user
        // passed in.
        userViewModelTemp = new UserViewModel();
        BeanUtil.copyPropertiesField(userViewModelTemp, user);
        // An empty birth defaults to 1980-01-01 in both the dialog model and the label, so the
        // dialog always has a date to start from.
        if (TextUtils.isEmpty(userViewModelTemp.getBirth())) {
            String initBirth = "1980-01-01";
            userViewModelTemp.setBirth(initBirth);
            tvbirth.setText(initBirth);
        }
        ageZodiacDialog.initModle(userViewModelTemp);
        // A non-zero getIntAge is shown as it is. Zero falls back to an age computed from the
        // dialog's birth string, which is the 1980-01-01 default when the user had no birth.
        tvage.setText(user.getIntAge() == 0 ? DateUtil.getAgeByBirthday(DateUtil.parseCalendar(ageZodiacDialog.getBirthStr(), "yyyy-MM-dd")) + "岁" : user.getIntAge() + "岁");
        usersex.setInputValue(user.getSex());
        inputbloodtype.setInputValue(user.getBloodType());
        frombox.setChecked(user.isPrivacy());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View setup order matters: initView creates ageZodiacDialog and the views, and
        // initListener then attaches handlers to them.
        View inflate = inflater.inflate(R.layout.nearbyallfragment_friends3, null);
        initView(inflate);
        initFilter(inflate);
        initListener();
        return inflate;
    }

    /**
     * Opens the profile editor with EditNearbyallUserInfoFragmentType set to 1.
     */
    @Override
    public void clickRight() {
        put("EditNearbyallUserInfoFragmentType", 1);
        launch(true, EditNearbyallUserInfoFragment.class);
    }

    private void initView(View inflate) {
        ageZodiacDialog = new AgeZodiacDialog(getContext(), net.draberex.R.style.TRANSDIALOG_flating);
        share = (ImageButton) inflate.findViewById(com.ixradex.exiucarowner.R.id.share);
        listView = (RvPullView) inflate.findViewById(com.ixradex.exiucarowner.R.id.listView);
        info = (LinearLayout) inflate.findViewById(org.litepal.R.id.info);
        findFriends = (TextView) inflate.findViewById(R.id.findFriends);
        go = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.go);
        inputbloodtype = (InputEditBloodType) inflate.findViewById(R.id.input_bloodtype);
        usersex = (InputEditGenderCtrl) inflate.findViewById(R.id.user_sex);
        frombox = (CheckBox) inflate.findViewById(com.ixradex.exiucarowner.R.id.from_box);
        tvage = (TextView) inflate.findViewById(R.id.tv_ages);
        lldate = (LinearLayout) inflate.findViewById(com.ixradex.exiucarowner.R.id.ll_date);
        tvagezodia = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_age_zodia);
        tvbirth = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_birth);
        // The panel starts hidden; onLogin or onNotLogin decides whether to show it.
        info.setVisibility(View.GONE);
        inputbloodtype = (InputEditBloodType) inflate.findViewById(R.id.input_bloodtype);
        inputbloodtype.setRightTextPadding(ScreenUtil.dp2px(20), 0, 0, 0);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        Drawable nav = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_down);
        nav.setBounds(0, 0, nav.getMinimumWidth(), nav.getMinimumHeight());
        inputbloodtype.getmEditTextView().setCompoundDrawables(null, null, nav, null);
        inputbloodtype.getmEditTextView().setCompoundDrawablePadding(ScreenUtil.dp2px(3));
        // Shown by the list when a fetch returns no users.
        View view = inflater.inflate(com.ixradex.exiucarowner.R.layout.nearbyallfragment_empty, null);
        TextView textView = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.extra);
        textView.setText("你的有缘人还没出现，耐心等侯吧！");
        listView.setEmptyView(view);

        // Without a token, loading waits for the "AppUserToken" event on RxBus; bindToLifecycle
        // ends the subscription with the fragment. With a token, loading starts at once.
        if (TextUtils.isEmpty(TokenUtil.getToken())) {
            subscribe = RxBus.getInstance()
                    .toObservable(Integer.class, "AppUserToken")
                    .compose(this.<Integer>bindToLifecycle())
                    .subscribe(new RxBusSubscriber<Integer>() {
                        @Override
                        public void onReceive(Integer data) {
                            // Unsubscribing here makes later token events not trigger refreshAll
                            // again.
                            if (subscribe != null) {
                                subscribe.unsubscribe();
                            }
                            refreshAll();
                        }
                    });
        } else {
            refreshAll();
        }
    }

    private void initListener() {
        findFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the LikeMinded share payload for the current user and hands it to
                // ShareManager to display.
                GetShareRequest request = new GetShareRequest();
                request.setUserId(Const.getUSER().getUserId());
                request.setType(EnumShareType.LikeMinded);
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        ShareManager.showShare(result);
                    }
                });
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, NearByAllShareFragment.class);
            }
        });

        // Any app-user update reloads the list, so getData runs again with the current filters.
        UIHelper.addAppUserUpdateListener(this, new RxBusSubscriber() {
            @Override
            public void onReceive(Object data) {
                listView.onRefresh();
            }
        });

        lldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageZodiacDialog.showView();
            }
        });
        // Confirming the date dialog updates the three labels and the temp model. The go handler
        // in onLogin reads the dialog's getters directly, not this model.
        ageZodiacDialog.setOnAgeZodiacConfirm(new AgeZodiacDialog.OnAgeZodiacConfirm() {
            @Override
            public void value(String str) {
                tvagezodia.setText(str);
                tvbirth.setText(ageZodiacDialog.getTvDate());
                tvage.setText(DateUtil.getAgeByBirthday(ageZodiacDialog.getCalender()) + "岁");
                userViewModelTemp.setBirth(ageZodiacDialog.getBirthStr());
                userViewModelTemp.setZodiac(ageZodiacDialog.getZodiacStr());
                userViewModelTemp.setConstellation(ageZodiacDialog.getConstellationStr());
                userViewModelTemp.setLunarBirth(ageZodiacDialog.isLunarBitrh());
                ageZodiacDialog.dismiss();
            }
        });
    }

    /**
     * Installs the list's data source and row binding and then the click handlers. getData builds
     * a new FilterMap from the current UI state on every page request, so later filter changes
     * take effect on the next refresh.
     */
    protected void refresh() {
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                FilterSortMap2 filter = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                String sex = Const.getUSER().getSex();
                // Only the "异性" option sets a sex: a current user of "男" queries "女", and any
                // other non-null sex queries "男". A null sex or any other label sends an empty
                // sex, which adds no gender filter.
                if (tv_gender.getText().toString().equals("异性")) {
                    if (sex != null) {
                        filterMap.setSex(sex.equals("男") ? "女" : "男");
                    } else {
                        filterMap.setSex("");
                    }
                } else {
                    filterMap.setSex("");
                }
                filterMap.setAgeStart(String.valueOf(startAge));
                // 61 is sent as an empty end age. For example, a 20–61 range sends "20" and "",
                // while 20–35 sends "20" and "35".
                filterMap.setAgeEndt(endAge == 61 ? "" : String.valueOf(endAge));
                // The area is sent only when the city label is neither the "城市" placeholder nor
                // "全国"; otherwise sltAreaCode is not set.
                if (!tv_ctry.getText().toString().equals("城市") && !tv_ctry.getText().toString().equals("全国")) {
                    filterMap.setSltAreaCode(province);
                }
                filter.setFilterMap(filterMap);
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.FateOne, exiuCallBack, filter);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, final UserForSocialViewModel data) {
                ImageView imageView = baseViewHolder.getView(R.id.iv_icon);
                ImageViewHelper.displayRound3dp(imageView, data.getHeadPortrait(), R.drawable.car_head_null);
                // Binds one row. The match level goes into two views, and only the ship_fsdegree
                // footer group is left visible. The store marker is shown only when isHaveStore is
                // true. The avatar and add button are registered as child clicks for the handler
                // below.
                baseViewHolder.setText(com.ixradex.exiucarowner.R.id.nickname, data.getNickName())
                        .setImageResource(R.id.sex, data.getSexImgTwo())
                        .setText(R.id.age, data.getAge() == null ? "" : String.valueOf(data.getAge()))
                        .setText(R.id.tvstarInfo, data.getZodiac4Show() + data.getConstellation())
                        .setImageResource(exiu.linphone.R.id.add, data.getFriendStatusPic())
                        .setText(R.id.unship_degree, data.getMatchLevel4Show())
                        .setText(R.id.ship_fsdegree, data.getMatchLevel4Show())
                        .setText(com.ixradex.exiucarowner.R.id.distance, data.getDistance4Show())
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(exiu.linphone.R.id.add)
                        .setGone(R.id.unship_degree,false)
                        .setGone(R.id.ll_car_infootrt, false)
                        .setGone(R.id.ll_is_infootrt,false)
                        .setGone(R.id.ll_fsfootrt,true)
                        .setGone(R.id.isHaveStore, data.isHaveStore());
            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });
        // Tapping a row opens that user's social home page.
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i, Object o) {
                final UserForSocialViewModel model = (UserForSocialViewModel) o;
                LaunchUtils.launchOwnerSocialHome(FriendshipFragment.this, model.getUserId(), null);
            }
        });
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int i, Object o) {
                final UserForSocialViewModel model = (UserForSocialViewModel) o;
                // The avatar opens the same social home page as a row tap; the add button's action
                // depends on the status text.
                if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(FriendshipFragment.this, model.getUserId(), null);
                } else if (view.getId() == exiu.linphone.R.id.add) {
                    // "加好友+" and "重新发送" send a request, "同意" accepts the pending one, and "发消息"
                    // opens a chat; any other status text does nothing.
                    if (model.getFriendStatus4Show().equals("加好友+") || model.getFriendStatus4Show().equals("重新发送")) {
                        sendRequestFriend(model, adapter);
                    } else if (model.getFriendStatus4Show().equals("同意")) {
                        ProcessRequestFriend(model, adapter);
                    } else if (model.getFriendStatus4Show().equals("发消息")) {
                        IMChatHelper.initChat("c_", model.getUserId());
                    }
                }
            }
        });
    }

    /**
     * Wires the three filter headers and the search icon. Making the headers non-focusable lets a
     * single tap fire onClick instead of first taking focus.
     */
    public void initFilter(View inflate) {
        tv_gender = (TextView) inflate.findViewById(R.id.tv_gender);
        tv_gender.setFocusable(false);
        tv_gender.setFocusableInTouchMode(false);
        tv_age = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.tv_age);
        tv_age.setFocusable(false);
        tv_age.setFocusableInTouchMode(false);
        tv_ctry = (TextView) inflate.findViewById(net.draberex.R.id.tv_ctry);
        tv_ctry.setFocusable(false);
        tv_ctry.setFocusableInTouchMode(false);
        ll_filter_containter = (LinearLayout) inflate.findViewById(R.id.ll_filter_containter);
        // When open is due, the age header is reset, this header is highlighted with the selected
        // arrow, and a fresh two-option ListView replaces the container's content. Otherwise the
        // dropdown is closed. The flag flips at the end either way.
        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageFlag = true;
                if (genderFlag) {
                    recoverFilterState(tv_age);
                    tv_gender.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    tv_age.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_gender.setCompoundDrawables(null, null, drawable, null);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    ll_filter_containter.removeAllViews();
                    filterlistview = new ListView(getContext());
                    initList(filterlistview);
                    ll_filter_containter.addView(filterlistview);
                    // A tap on the container backdrop closes the dropdown and resets both flags,
                    // so the next header tap opens again.
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_gender);
                            ageFlag = true;
                            genderFlag = true;

                        }
                    });
                } else {
                    recoverFilterState(tv_gender);
                }
                genderFlag = !genderFlag;
            }
        });

        // When open is due, the gender dropdown is closed and an age panel with a range seekbar is
        // inflated into the container. Otherwise the panel is closed. ageFlag flips at the end
        // either way.
        tv_age.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 23)
            @Override
            public void onClick(View v) {
                genderFlag = true;
                if (ageFlag) {
                    recoverFilterState(tv_gender);
                    ll_filter_containter.setVisibility(View.GONE);
                    ll_filter_containter.removeAllViews();
                    tv_age.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    tv_gender.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_age.setCompoundDrawables(null, null, drawable, null);
                    View item_agefilter = View.inflate(getContext(), com.ixradex.exiucarowner.R.layout.item_agefilter, null);
                    ImageView but = (ImageView) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.btn_ok);
                    final AgeSeekBar<Integer> age_seekbar = (AgeSeekBar<Integer>) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.age_seekbar);
                    final TextView minnamber = (TextView) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.min_namber);
                    final TextView maxnamber = (TextView) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.max_namber);
                    final LinearLayout ll_minnamber = (LinearLayout) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.ll_min_namber);
                    LinearLayout ll_content = (LinearLayout) item_agefilter.findViewById(com.ixradex.exiucarowner.R.id.ll_content);

                    // A non-default filter is restored onto the new seekbar, its labels and the
                    // saved padding. The default 0–61 leaves the layout's initial state as it is.
                    if (startAge != 0 || endAge != 61) {
                        age_seekbar.setSelectedMinValue(startAge);
                        age_seekbar.setSelectedMaxValue(endAge);
                        ll_content.invalidate();
                        ll_minnamber.setPadding(paddingLeft, 0, paddingRight, 0);
                        // 61 is shown as "不限" on either label, matching the no-upper-limit value.
                        if(startAge == 61){
                            minnamber.setText("不限");
                        }else {
                            minnamber.setText("" + startAge);
                        }
                        if (endAge == 61) {
                            maxnamber.setText("不限");
                        } else {
                            maxnamber.setText("" + endAge);
                        }
                    }

                    age_seekbar.setOnRangeSeekBarChangeListener(new AgeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                        @Override
                        public void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                            ageminValue = minValue;
                            agemaxValue = maxValue;
                            // The label row's padding tracks the thumbs over a 0–61 scale, using
                            // the row width minus 70, with 3 added at either end. For example,
                            // width 680, min 20 and max 61 give a left padding of 610*20/61 = 200
                            // and a right padding of 0+3 = 3.
                            ll_minnamber.setPadding((((ll_minnamber.getWidth() - 70) * minValue) / 61) + ((minValue == 0) ? 3 : 0),
                                    0,
                                    (((ll_minnamber.getWidth() - 70) * (61 - maxValue)) / 61) + ((maxValue == 61) ? 3 : 0),
                                    0);

                            paddingLeft = ll_minnamber.getPaddingLeft();
                            paddingRight = ll_minnamber.getPaddingRight();
                            if (minValue == 61) {
                                minnamber.setText("不限");
                            } else {
                                minnamber.setText("" + minValue);
                            }
                            if (maxValue == 61) {
                                maxnamber.setText("不限");
                            } else {
                                maxnamber.setText("" + maxValue);
                            }

                        }
                    });
                    // The pending bounds start at the applied ones, so tapping OK without moving a
                    // thumb keeps the current filter.
                    paddingLeft = ll_minnamber.getPaddingLeft();
                    paddingRight = ll_minnamber.getPaddingRight();
                    ageminValue = startAge;
                    agemaxValue = endAge;
                    // Commits the pending range, shows it as e.g. "20-不限" when the end is 61, and
                    // reloads the list with it.
                    but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_age);
                            startAge = ageminValue;
                            endAge = agemaxValue;
                            ageFlag = true;
                            tv_age.setText(startAge + "-" + (endAge == 61 ? "不限" : endAge));
                            listView.onRefresh();
                        }
                    });
                    ll_filter_containter.addView(item_agefilter);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    if (ll_filter_containter.getVisibility() == View.VISIBLE) {
                        ll_filter_containter.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // A backdrop tap closes the age panel without committing the pending range.
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_age);
                            ageFlag = true;
                            genderFlag = true;
                        }
                    });
                } else {
                    recoverFilterState(tv_age);
                }
                ageFlag = !ageFlag;

            }
        });
        // Closes both dropdowns before opening the city picker. The picker gets the current label,
        // with the exact "城市" placeholder replaced by "全国".
        tv_ctry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderFlag = true;
                ageFlag = true;
                recoverFilterState(tv_age);
                recoverFilterState(tv_gender);
                tv_age.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                tv_gender.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                ll_filter_containter.setVisibility(View.GONE);
                if (filterlistview != null) {
                    filterlistview.setVisibility(View.GONE);
                }
                CityPickerActivity.show(getContext(), tv_ctry.getText().toString().replaceFirst("^城市$", "全国"), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String name) {
                        // A named city is looked up in the local area table, and its full name
                        // becomes province; "全国" is stored as it is and is then skipped by getData
                        // because of the label check.
                        if (!name.equals("全国")) {
                            Area area = DBHelper.queryAreaByName(name);
                            province = area.getFullName();
                        } else {
                            province = "全国";
                        }
                        tv_ctry.setText(name);
                        listView.onRefresh();
                    }
                }, 1);
            }
        });

        // Resets the headers and labels and opens the search page with the friendship search key.
        ImageView iv_search = (ImageView) inflate.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderFlag = true;
                ageFlag = true;
                recoverFilterState(tv_age);
                recoverFilterState(tv_gender);
                initFilterText();
                ll_filter_containter.setVisibility(View.GONE);
                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.FRIENDSHIP_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);

            }
        });
    }

    /**
     * Since getData reads these labels, resetting them drops the gender and city filters on the
     * next fetch; startAge, endAge, province and the age label are left unchanged.
     */
    private void initFilterText() {
        tv_age.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        tv_gender.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        tv_gender.setText("性别");
        tv_ctry.setText("城市");
    }

    /**
     * Fills the gender dropdown with "全部" and "异性". getView highlights the option equal to the
     * current header text, so the initial placeholder highlights neither. Picking an option closes
     * the dropdown, sets the header text and reloads the list.
     */
    private void initList(ListView list) {
        list.setDividerHeight(0);
        final List<String> typeList = new ArrayList<String>();
        typeList.add("全部");
        typeList.add("异性");

        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return typeList.size();
            }

            @Override
            public Object getItem(int position) {
                return typeList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), com.ixradex.exiucarowner.R.layout.dialog_expert_filter, null);
                }
                TextView tv_select_filter = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.tv_select_filter);
                ImageView iv_select = (ImageView) convertView.findViewById(com.ixradex.exiucarowner.R.id.iv_select);
                String type = typeList.get(position);
                tv_select_filter.setText(type);
                if (type.equals(tv_gender.getText().toString())) {
                    tv_select_filter.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C1));
                    iv_select.setVisibility(View.VISIBLE);
                } else {
                    tv_select_filter.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
                    iv_select.setVisibility(View.GONE);
                }
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recoverFilterState(tv_gender);
                tv_gender.setText(typeList.get(position));
                genderFlag = true;
                listView.onRefresh();
            }
        });
    }

    /**
     * Every close path uses this: it restores the unselected color and arrow on the given header
     * and hides the shared dropdown container.
     */
    private void recoverFilterState(TextView textview) {
        textview.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        Drawable drawable = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.car_sort_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textview.setCompoundDrawables(null, null, drawable, null);
        ll_filter_containter.setVisibility(View.GONE);
    }
}
