/*
 * Shows a pull-to-refresh list of other users matched by car (the CarOne find-friends type), with
 * gender, age and city filters and a search keyword. When the view is created, initView wires the
 * views and calls refreshAll. If the current user lacks an area name, car code name or car number,
 * refreshAll opens an info panel whose save button updates the account before the list is built;
 * otherwise it builds the list at once. The list's loader re-reads the filter fields on every page
 * request, so each filter handler only updates those fields and calls listView.onRefresh().
 * genderFlag and ageFlag decide whether the next tap on a filter label opens or closes its
 * dropdown in ll_filter_containter.
 */
package com.ixradex.fragment.owner.social.nearby;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.AgeSeekBar;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.OwnerMainFragment;
import com.ixradex.fragment.owner.user.EditNearbyallUserInfoFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.CitySelectListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 爱车友
 */

public class CarFragment extends BaseFragment {
    public static final String Refresh = "CarFragmentRefresh";

    /**
     * Car plate input in the info panel; the save button requires at least 7 characters in it.
     */
    private SelectCarPlateNewCtrl plate;
    /**
     * Car code selector in the info panel; its complete listener writes the picked code into both
     * usercar and the current user.
     */
    private ExiuSelectControl2 car;
    private TextView go;
    /**
     * User's car record loaded after login; replaced by an empty model when the server returns
     * null, so the car selector can always write to it.
     */
    private UserCarViewModel usercar;
    /**
     * 筛选参数
     */
    private TextView tv_gender;
    /**
     * Age filter label; after OK it shows the applied range as "start-end", with "不限" for an open
     * upper bound.
     */
    private TextView tv_age;
    /**
     * City filter label; the texts "城市" and "全国" both mean no area filter is sent.
     */
    private TextView tv_ctry;
    private LinearLayout ll_filter_containter;
    /**
     * Full name of the area picked in the city picker, sent as the area code only while tv_ctry
     * shows a specific city; stays null until a city is picked.
     */
    private String province = null;
    /**
     * Applied age range read by the list loader; an endAge of 61 means no upper limit and is sent
     * as an empty string.
     */
    private int startAge = 0;
    private int endAge = 61;
    /**
     * 存放最新的值
     */
    private int ageminValue = 0;
    private int agemaxValue = 61;
    /**
     * Title bar whose right text is "保存" while the info panel is shown and "设置" otherwise.
     */
    private TitleHeader titleHeader;

    /**
     * Shows the user's city; tapping it opens an area picker that saves the chosen code as the
     * user's area name.
     */
    private TextView city;
    private LinearLayout info;

    /**
     * 筛选
     */
    private ListView filterlistview;
    /**
     * Last padding of the min/max number row, reapplied when the age panel reopens so the labels
     * sit over the restored thumbs.
     */
    private int paddingLeft;
    private int paddingRight;
    private OwnerMainFragment fragment;

    /**
     * Search text received over the RxBus from the search screen; null until the first search.
     */
    private String keyword = null;
    /**
     * True means the next tap on the gender label opens its dropdown; it is toggled after each tap
     * and forced back to true whenever another filter is used or the backdrop is tapped.
     */
    private boolean genderFlag = true;
    /**
     * Same open/close toggle as genderFlag, for the age label.
     */
    private boolean ageFlag = true;
    private RvPullView listView;

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Decides between completing the profile and showing the list. Any empty field among area
     * name, car code name and car number leads to the info panel path, where the list is built
     * only after a successful save.
     */
    protected void refreshAll() {
        if (TextUtils.isEmpty(Const.getUSER().getAreaName())
                || TextUtils.isEmpty(Const.getUSER().getCarCodeName())
                || TextUtils.isEmpty(Const.getUSER().getCarNumber())) {

            info.setVisibility(View.VISIBLE);
            titleHeader.setRightText("保存");

            // Selection model built from the car codes stored in the database; its header takes
            // the main color and uses a letter-index list view.
            IExiuSelectView.SelectItemModel selectItemModel2 = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
            selectItemModel2.setHeaderColor(BaseMainActivity.getMainColor());
            selectItemModel2.setiExiuSelectViewClass(ExiuLetterListView.class);
            car.initView(selectItemModel2);

            // Preselects the user's current car code name so a partly filled profile keeps its
            // value.
            car.setInputValue(Const.getUSER().getCarCodeName());
            car.changeContentTvOnClick();
            // Login must succeed before the car record is fetched, and all panel wiring below runs
            // only once both callbacks succeed, so the save button does nothing until then.
            Const.login(activity, fragment, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    UserViewModel user = Const.getUSER();
                    ExiuNetWorkFactory.getInstance().getUserCar(user.getUserId(),
                            new ExiuCallBack<UserCarViewModel>() {
                                @Override
                                public void onSuccess(UserCarViewModel result) {
                                    if (result != null) {
                                        usercar = result;
                                    } else {
                                        usercar = new UserCarViewModel();
                                    }


                                    city.setText(CityHelper.getCity());
                                    // One area model is built per successful load and shared by
                                    // every tap on the city text, which keeps the last selection
                                    // between taps.
                                    IExiuSelectView.SelectItemModel selectItemModel2 = Area.getSelectModel2();
                                    city.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonUtil.keyBoard(city, false);
                                            ExiuSelectViewBase.buildSelectView(getContext(), selectItemModel2, new IExiuSelectView.ISelectDone() {
                                                @Override
                                                public void selectDone(boolean select) {
                                                    String cityCode = selectItemModel2.getSelectedValues();
                                                    // The text and the user's area name change only when
                                                    // saveUserCity reports success, and the save check
                                                    // depends on that area name.
                                                    boolean result1 = CityHelper.saveUserCity(cityCode);
                                                    if (result1) {
                                                        city.setText(CityHelper.getCity(cityCode));
                                                        Const.getUSER().setAreaName(cityCode);
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    car.setCompleteListen(new ExiuSelectControl2.CompleteListen() {
                                        @Override
                                        public void onValue(String value) {
                                            usercar.setSltCarCode(value);
                                            Const.getUSER().setCarCodeName(value);
                                        }
                                    });

                                    // A missing car number only raises a toast; the panel still
                                    // opens, and the plate field receives the null value.
                                    if (Const.getUSER().getCarNumber() == null) {
                                        ToastUtil.showShort("信息不完整");
                                    }
                                    plate.setInputValue(Const.getUSER().getCarNumber());
                                    go.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Saving needs a plate of at least 7 characters plus
                                            // an area name and a car code name. For example, a
                                            // 6-character plate falls through to the "信息不完整"
                                            // toast.
                                            if (plate.getInputValue().length() >= 7 && !TextUtils.isEmpty(Const.getUSER().getAreaName()) && !TextUtils.isEmpty(Const.getUSER().getCarCodeName())) {

                                                UpdateUserRequest model = new UpdateUserRequest();

                                                // The plate text is copied into the user before the
                                                // user is attached to the request, so the new number
                                                // is sent with the update.
                                                Const.getUSER().setCarNumber(plate.getInputValue());

                                                model.setUser(Const.getUSER());
                                                model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                                                ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                                                    @Override
                                                    public void onSuccess(Integer result) {
                                                        // After the server accepts the update, the panel is
                                                        // hidden and the list is built through refresh.
                                                        info.setVisibility(View.GONE);
                                                        CarFragment.this.refresh();
                                                    }
                                                });
                                            } else {
                                                ToastUtil.showShort("信息不完整");
                                            }
                                        }
                                    });

                                }
                            });
                }
            });
        } else {
            // Profile complete: the title's right button becomes the settings entry and the list
            // is built directly.
            info.setVisibility(View.GONE);
            titleHeader.setRightText("设置");
            refresh();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.nearbyallfragment_car2, null);
        // initView runs before initFilter, so refreshAll and refresh run before the filter labels
        // are assigned.
        initView(inflate);
        initFilter(inflate);
        return inflate;
    }

    @Override
    public void clickRight() {
        // Opens the profile editor, passing type 2 under the key the editor reads.
        put("EditNearbyallUserInfoFragmentType", 2);
        launch(true, EditNearbyallUserInfoFragment.class);
    }

    private void initView(View inflate) {
        titleHeader = (TitleHeader) inflate.findViewById(R.id.title_fship);
        listView = (RvPullView) inflate.findViewById(R.id.listView);
        info = (LinearLayout) inflate.findViewById(R.id.info);
        go = (TextView) inflate.findViewById(R.id.go);
        plate = (SelectCarPlateNewCtrl) inflate.findViewById(R.id.plate);
        car = (ExiuSelectControl2) inflate.findViewById(R.id.car);
        city = (TextView) inflate.findViewById(R.id.city);
        // Hidden by default; refreshAll shows it only when profile data is missing.
        info.setVisibility(View.GONE);

        // Any app user update event reloads the list, for example after the profile editor saves.
        UIHelper.addAppUserUpdateListener(this, new RxBusSubscriber() {
            @Override
            public void onReceive(Object data) {
                CarFragment.this.listView.onRefresh();
            }
        });
        refreshAll();
    }

    /**
     * Installs the empty view, loader, row binding and click handlers on the list. It runs again
     * after each successful save, which reinstalls the same handlers.
     */
    protected void refresh() {

        listView.setEmptyView(UIHelper.getSmallExpertEmpty("暂无匹配车友，耐心等侯吧！"));

        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack iExiuCallBack) {
                // Builds a fresh filter for every page request from the current label texts and
                // fields, so a change takes effect on the next listView.onRefresh().
                FilterSortMap2 filterSortMap = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                String sex = Const.getUSER().getSex();

                // "异性" asks for the opposite of the user's sex: "男" gives "女" and any other value
                // gives "男". An unknown sex, or the "全部" and "性别" labels, send an empty sex.
                if (tv_gender.getText().toString().equals("异性")) {
                    if (sex != null) {
                        filterMap.setSex(sex.equals("男") ? "女" : "男");
                    } else {
                        filterMap.setSex("");
                    }
                } else {
                    filterMap.setSex("");
                }
                // Example: startAge 18 and endAge 61 send ageStart "18" and an empty ageEndt, so
                // there is no upper limit; 18 to 30 sends "18" and "30".
                filterMap.setAgeStart(String.valueOf(startAge));
                filterMap.setAgeEndt(endAge == 61 ? "" : String.valueOf(endAge));
                // No area code is set for "城市" or "全国", so the server is not filtered by area in
                // those cases.
                if (!tv_ctry.getText().toString().equals("城市") && !tv_ctry.getText().toString().equals("全国")) {
                    filterMap.setSltAreaCode(province);
                }
                filterMap.setKeywords(keyword);
                filterSortMap.setFilterMap(filterMap);
                //筛选
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.CarOne, iExiuCallBack, filterSortMap);


            }

            @Override
            public void convertItemView(BaseViewHolder helper, int pos, UserForSocialViewModel item) {
                // Binds one row: avatar with a placeholder, nickname, sex icon, age (empty when
                // null), zodiac plus constellation, friend status icon, match level, car and
                // plate, and click listeners on the avatar and the add button.
                ImageViewHelper.displayRound3dp((ImageView) helper.getView(R.id.iv_icon), item.getHeadPortrait(), R.drawable.car_head_null);
                helper.setText(R.id.nickname, item.getNickName())
                        .setImageResource(R.id.sex, item.getSexImgTwo())
                        .setText(R.id.age, String.valueOf(item.getAge() == null ? "" : item.getAge()))
                        .setText(R.id.tvstarInfo, item.getZodiac4Show() + item.getConstellation())
                        .setImageResource(R.id.add, item.getFriendStatusPic())
                        .setText(R.id.unship_degree, item.getMatchLevel4Show())
                        .setText(R.id.extra, "爱车：" + item.getCarCodeName())
                        .setText(R.id.carNumber, item.getCarNumber4Show())
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(R.id.add)
                        .setGone(R.id.unship_degree, true)
                        .setGone(R.id.ll_car_infootrt, true)
                        .setGone(R.id.ll_is_infootrt, false)
                        .setGone(R.id.ll_fsfootrt, false)
                        .setGone(R.id.isHaveStore, item.isHaveStore());

            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });

        // Tapping a row opens that user's social home page.
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                UserForSocialViewModel model = (UserForSocialViewModel) data;
                LaunchUtils.launchOwnerSocialHome(CarFragment.this, model.getUserId(), null);
            }
        });
        // Child clicks: the avatar opens the social home page, and the add button acts on the
        // friend status label.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object data) {
                UserForSocialViewModel item = (UserForSocialViewModel) data;
                if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(CarFragment.this, item.getUserId(), null);
                } else if (view.getId() == R.id.add) {
                    // The action depends on the shown status: "加好友+" or "重新发送" sends a request,
                    // "同意" accepts one, and "发消息" opens a chat with the "c_" prefix; any other
                    // label does nothing.
                    if (item.getFriendStatus4Show().equals("加好友+") || item.getFriendStatus4Show().equals("重新发送")) {
                        //添加好友
                        FriendshipFragment.sendRequestFriend(item, adapter);
                    } else if (item.getFriendStatus4Show().equals("同意")) {
                        FriendshipFragment.ProcessRequestFriend(item, adapter);
                    } else if (item.getFriendStatus4Show().equals("发消息")) {
                        IMChatHelper.initChat("c_", item.getUserId());
                    }
                }
            }
        });

    }

    /**
     * Wires the three filter labels, the search icon and the search result subscription. The
     * dropdowns share ll_filter_containter, so opening one replaces the other's content.
     */
    private void initFilter(View inflate) {
        tv_gender = (TextView) inflate.findViewById(R.id.tv_gender);
        // The labels are not focusable in touch mode, so a single tap fires their click listener
        // instead of first taking focus.
        tv_gender.setFocusable(false);
        tv_gender.setFocusableInTouchMode(false);
        tv_age = (TextView) inflate.findViewById(R.id.tv_age);
        tv_age.setFocusable(false);
        tv_age.setFocusableInTouchMode(false);
        tv_ctry = (TextView) inflate.findViewById(R.id.tv_ctry);
        tv_ctry.setFocusable(false);
        tv_ctry.setFocusableInTouchMode(false);
        ll_filter_containter = (LinearLayout) inflate.findViewById(R.id.ll_filter_containter);


        tv_gender.setOnClickListener(new View.OnClickListener() {//性别
            @Override
            public void onClick(View v) {
                // Resetting ageFlag lets the age label open on its next tap even if it was open
                // before the gender dropdown replaced it.
                ageFlag = true;
                if (genderFlag) {
                    recoverFilterState(tv_age);
                    tv_gender.setTextColor(getResources().getColor(R.color.C1));
                    tv_age.setTextColor(getResources().getColor(R.color.C3));

                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_gender.setCompoundDrawables(null, null, drawable, null);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    // A new ListView is created on each open, and removeAllViews drops any age
                    // panel left in the container.
                    ll_filter_containter.removeAllViews();
                    filterlistview = new ListView(getContext());
                    initList(filterlistview);
                    ll_filter_containter.addView(filterlistview);
                    // Tapping the container backdrop closes the dropdown and resets both flags, so
                    // the next tap on either label opens it.
                    ll_filter_containter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverFilterState(tv_gender);
                            ageFlag = true;
                            genderFlag = true;
                        }
                    });
                } else {
                    // A second tap on the open label closes the dropdown without changing the
                    // selection.
                    recoverFilterState(tv_gender);
                }
                // The flag flips after every tap: true opens and becomes false, and the following
                // tap closes and becomes true again.
                genderFlag = !genderFlag;
            }
        });

        tv_age.setOnClickListener(new View.OnClickListener() {//年龄
            @RequiresApi(api = 23)
            @Override
            public void onClick(View v) {
                genderFlag = true;
                if (ageFlag) {
                    recoverFilterState(tv_gender);
                    // The container is cleared and hidden while the age panel is built, then shown
                    // again once the panel is added.
                    ll_filter_containter.setVisibility(View.GONE);
                    ll_filter_containter.removeAllViews();
                    tv_age.setTextColor(getResources().getColor(R.color.C1));
                    tv_gender.setTextColor(getResources().getColor(R.color.C3));
                    Drawable drawable = getResources().getDrawable(R.drawable.car_sort_s);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tv_age.setCompoundDrawables(null, null, drawable, null);
                    final View view = View.inflate(getContext(), R.layout.item_agefilter, null);
                    ImageView but = (ImageView) view.findViewById(R.id.btn_ok);
                    final AgeSeekBar<Integer> age_seekbar = (AgeSeekBar) view.findViewById(R.id.age_seekbar);
                    final TextView minnamber = (TextView) view.findViewById(R.id.min_namber);
                    final TextView maxnamber = (TextView) view.findViewById(R.id.max_namber);
                    final LinearLayout ll_minnamber = (LinearLayout) view.findViewById(R.id.ll_min_namber);
                    final LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    // Pending values start from the applied range, so tapping OK without moving
                    // the slider keeps the range unchanged.
                    ageminValue = startAge;
                    agemaxValue = endAge;
                    // restore the previously chosen range and label positions
                    if (startAge != 0 || endAge != 61) {
                        age_seekbar.setSelectedMinValue(startAge);
                        age_seekbar.setSelectedMaxValue(endAge);
                        ll_content.invalidate();
                        ll_minnamber.setPadding(paddingLeft, 0, paddingRight, 0);
                        // 61 is the open end of the scale and is shown as "不限" on whichever label
                        // holds it.
                        if (startAge == 61) {
                            minnamber.setText("不限");
                        } else {
                            minnamber.setText(startAge + "");
                        }
                        if (endAge == 61) {
                            maxnamber.setText("不限");
                        } else {
                            maxnamber.setText(endAge + "");
                        }
                    }
                    age_seekbar.setOnRangeSeekBarChangeListener(new AgeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                        @Override
                        public void onRangeSeekBarValuesChanged(AgeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                            ageminValue = minValue;
                            agemaxValue = maxValue;

                            // The padding moves the number row with the thumbs over the row width
                            // minus 70, using integer division. Example: with a width of 680 and a
                            // minimum of 20, the left padding is 610*20/61 = 200; a maximum of 61
                            // gives a right padding of 0+3 = 3.
                            ll_minnamber.setPadding((ll_minnamber.getWidth() - 70) * minValue / 61 + (minValue == 0 ? 3 : 0), 0, (ll_minnamber.getWidth() - 70) * (61 - maxValue) / 61 + (maxValue == 61 ? 3 : 0), 0);
                            // The computed paddings are saved so the labels go back to the same
                            // place when the panel reopens.
                            paddingLeft = ll_minnamber.getPaddingLeft();
                            paddingRight = ll_minnamber.getPaddingRight();

                            if (minValue == 61) {
                                minnamber.setText("不限");
                            } else {
                                minnamber.setText(minValue + "");
                            }

                            if (maxValue == 61) {
                                maxnamber.setText("不限");
                            } else {
                                maxnamber.setText(maxValue + "");
                            }

                        }
                    });
                    // OK applies the pending range, closes the panel and reloads the list; for
                    // example, 18 and 61 make the label "18-不限".
                    but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            recoverFilterState(tv_age);
                            ageFlag = true;

                            startAge = ageminValue;
                            endAge = agemaxValue;
                            tv_age.setText(startAge + "-" + (endAge == 61 ? "不限" : endAge));
                            listView.onRefresh();


                        }
                    });


                    ll_filter_containter.addView(view);
                    ll_filter_containter.setVisibility(View.VISIBLE);
                    // Always true straight after the line above. It lets the container's
                    // grandparent intercept touch events again.
                    if (ll_filter_containter.getVisibility() == View.VISIBLE) {
                        ll_filter_containter.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    // The backdrop closes the age panel without applying the pending slider
                    // values.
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


        Area.getSelectModel2_WithAll();
        tv_ctry.setOnClickListener(new View.OnClickListener() {//城市
            @Override
            public void onClick(View v) {
                // Opening the city picker closes both dropdowns and resets their flags and label
                // colors first.
                genderFlag = true;
                ageFlag = true;
                recoverFilterState(tv_age);
                recoverFilterState(tv_gender);
                tv_age.setTextColor(getResources().getColor(R.color.C3));
                tv_gender.setTextColor(getResources().getColor(R.color.C3));
                ll_filter_containter.setVisibility(View.GONE);

                if (filterlistview != null)
                    filterlistview.setVisibility(View.GONE);


                // The current label is passed as the preselected city. The regex maps only the
                // exact text "城市" to "全国", so other names pass unchanged.
                CityPickerActivity.show(getContext(), tv_ctry.getText().toString().replaceFirst("^城市$", "全国"), new CitySelectListener() {
                    @Override
                    public void onSelectCity(String cityName) {
                        // A specific city is looked up in the database by name and its full area
                        // name is kept. "全国" is stored as-is, but the loader ignores province
                        // while the label reads "全国".
                        if (!cityName.equals("全国")) {
                            Area area = DBHelper.queryAreaByName(cityName);
                            province = area.getFullName();
                        } else {
                            province = "全国";
                        }

                        tv_ctry.setText(cityName);
                        listView.onRefresh();


                    }
                }, 1);
            }
        });

        // Search resets the gender and city labels to their defaults, so those filters stop
        // applying. startAge and endAge keep their values.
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

                put(OwnerBaseSearchFragment.SEARCH_KEY, OwnerBaseSearchFragment.SAMECER_SEARCH);
                launch(true, OwnerBaseSearchFragment.class);
            }
        });

        // Receives the keyword entered on the search screen on the SAMECER_SEARCH topic and
        // reloads the list; the subscription is tied to this fragment's lifecycle.
        RxBus.getInstance().toObservable(String.class, OwnerBaseSearchFragment.SAMECER_SEARCH).compose(bindToLifecycle()).subscribe(new RxBusSubscriber<String>() {
            @Override
            public void onReceive(String data) {
                keyword = data;
                listView.onRefresh();
            }
        });
    }

    /**
     * Restores default label colors and texts. "性别" matches neither gender option, so the list
     * loader sends no sex filter.
     */
    private void initFilterText() {
        tv_age.setTextColor(getResources().getColor(R.color.C3));
        tv_gender.setTextColor(getResources().getColor(R.color.C3));
        tv_gender.setText("性别");
        tv_ctry.setText("城市");
    }

    /**
     * Builds the two-option gender dropdown. The option whose text equals the gender label is
     * highlighted with a check mark.
     */
    private void initList(ListView list) {

        list.setDividerHeight(0);
        final List<String> typelist = new ArrayList<>();
        typelist.add("全部");
        typelist.add("异性");

        BaseAdapter mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return typelist.size();
            }

            @Override
            public Object getItem(int position) {
                return typelist.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list supplies one and inflates a new row
                // only when none is given.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.dialog_expert_filter, null);
                }

                TextView tv_select_filter = (TextView) convertView.findViewById(R.id.tv_select_filter);
                ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                String type = typelist.get(position);
                tv_select_filter.setText(type);
                // Only the option matching the current label text is highlighted; with the default
                // "性别" label, none is.
                if (type.equals(tv_gender.getText().toString())) {
                    tv_select_filter.setTextColor(getResources().getColor(R.color.C1));
                    iv_select.setVisibility(View.VISIBLE);

                } else {
                    tv_select_filter.setTextColor(getResources().getColor(R.color.C3));
                    iv_select.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking an option closes the dropdown, resets genderFlag so the next tap reopens
                // it, stores the choice in the label that the loader reads, and reloads the list.
                recoverFilterState(tv_gender);
                genderFlag = true;
                tv_gender.setText(typelist.get(position));
                listView.onRefresh();

            }
        });
    }

    /**
     * Puts a filter label back in its closed look, with grey text and the unselected arrow. It
     * also hides the shared container whichever label is passed.
     */
    private void recoverFilterState(TextView textview) {

        textview.setTextColor(getResources().getColor(R.color.C3));
        Drawable drawable = getResources().getDrawable(R.drawable.car_sort_n);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textview.setCompoundDrawables(null, null, drawable, null);
        ll_filter_containter.setVisibility(View.GONE);
    }

}
