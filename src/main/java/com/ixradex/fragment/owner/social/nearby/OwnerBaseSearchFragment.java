/*
 * Runs a keyword search screen for the owner social section and shows results in one
 * pull-to-refresh list whose data source, row layout and click actions depend on the search type
 * passed in the fragment arguments. onCreateView reads that type and an optional activity
 * category, focuses the search box and sets a matching hint. clickSearch rejects empty text and
 * hands the keyword to goNext, which builds the list once through initmRv and one of the seven
 * init methods, then only refreshes it on later searches. Every getData reads the shared keyword
 * field at fetch time, so a refresh picks up the newest keyword. Search types outside the seven
 * known ones are not listed here: the keyword goes out on RxBus tagged with the type and the
 * screen closes.
 */
package com.ixradex.fragment.owner.social.nearby;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.database.DBHelper;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.LaunchUtils;
import com.ixradex.fragment.owner.expert.OwnerExpMainFragment;
import com.ixradex.fragment.owner.group.OwnerGroupAddGroupFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.fragment.owner.social.activity.ActiveDetailFragment;
import com.ixradex.fragment.owner.social.joke.JokeDetailFragment;
import com.ixradex.fragment.owner.social.joke.JokePubFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.QueryActivityRequest;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterMap;
import com.ixradex.model.base.FilterSortMap2;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.base.SortMap;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.QueryConsultantRequest;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentQueryRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.HobbySelectCtrl;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.rc.IMClient;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.BeanUtil;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 附近和找朋友模块的搜索模块
 */
public class OwnerBaseSearchFragment extends BaseFragment {
    /**
     * Interest code looked up through DBHelper.getInterestsCode when building the group query;
     * nothing in this class changes it.
     */
    private String subjectCode = "0";

    /**
     * Argument key under which the caller stores the search type; onCreateView reads it into flag.
     */
    public static String SEARCH_KEY = "searchType";

    /**
     * Search type values compared against flag; each selects a hint in setsearchHint and an init
     * method in initmRv.
     */
    public static String EXPER_SEARCH = "ExperSearch";
    public static String GROUP_SEARCH = "groupSearch";
    public static String FRIENDSHIP_SEARCH = "friendshipSearch";
    public static String INTEREST_SEARCH = "interstSearch";
    public static String SAMECER_SEARCH = "carSearch";
    public static String NEARBY_SEARCH = "nearbySearch";

    /**
     * ACTIVITY_SEARCH selects the activity list; ACTIVITY_CATEGORYID is the argument key for the
     * Integer category id that onCreateView copies into categroyId.
     */
    public static String ACTIVITY_SEARCH = "activitySearch";
    public static String ACTIVITY_CATEGORYID = "activitycategoryid";
    public static String OWMERMAINF = "ownermainfragment";

    private OwnerBaseSearchFragment fragment;
    private SearchHeader header;
    /**
     * Last submitted search text; set by goNext before the list is built or refreshed and read
     * inside each getData.
     */
    private String keyword;
    /**
     * Search type from the arguments; the caller must supply it, because setsearchHint, goNext and
     * initmRv call equals on it directly.
     */
    private String flag;
    private RvPullView listview;
    private ExiuPullToRefresh listview_tow;
    /**
     * Category id for the activity query; stays null when the argument is missing and is passed on
     * to the request as it is.
     */
    private Integer categroyId;
    /**
     * True until the first search builds the list, so initView and the click listeners are
     * installed only once and later searches just refresh.
     */
    private boolean isFirstSearch = true;
    /**
     * Both views belong to the group empty view built in getEmpatyView; the group getData changes
     * their text and visibility based on whether the user has interests.
     */
    private TextView tvInterestEmpty;
    private TextView tvInterestSet;
    private PopupWindow popupWindow;
    /**
     * The activity row opened most recently; the ActivityCategoryFragmentUpdate event copies new
     * values into this same object in the adapter list.
     */
    private ActivityViewModel currentModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = this;
        // Both get calls read values from the fragment arguments, so the caller has to put them
        // there before this fragment is created.
        categroyId = (Integer) get(ACTIVITY_CATEGORYID);
        View view = inflater.inflate(R.layout.fragment_owner_expert_search, null);

        listview = (RvPullView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);
        listview_tow = (ExiuPullToRefresh) view.findViewById(R.id.listview_tow);
        header = (SearchHeader) view.findViewById(net.draberex.R.id.header);
        // Focus goes to the search box right away so the user can start typing without tapping it
        // first.
        EditText searchEdit = header.getSearchEdit();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        flag = (String) get(SEARCH_KEY);
        // Must come after flag is read, because the hint is chosen from it.
        setsearchHint();

        return view;
    }

    @Override
    public void clickSearch(String inputtext) {
        if (TextUtils.isEmpty(inputtext)) {
            ToastUtil.showShort("搜索内容不能为空！");
        } else {
            CommonUtil.keyBoard(getView(), false);
            goNext(inputtext);
        }
    }


    /**
     * Stores the keyword and then either builds the list, refreshes it, or forwards the keyword to
     * another screen, depending on the search type.
     */
    private void goNext(String inputtext) {
        keyword = inputtext;
        // The seven known types are split into two groups, but both groups do the same thing:
        // build the list on the first search and call onRefresh after that, which fetches page
        // data again using the new keyword.
        if (flag.equals(ACTIVITY_SEARCH) || flag.equals(EXPER_SEARCH) || flag.equals(GROUP_SEARCH) || flag.equals(NEARBY_SEARCH)) {
            if (isFirstSearch) {
                initmRv();
                isFirstSearch = false;
            } else {
                listview.onRefresh();
            }
        } else if (flag.equals(FRIENDSHIP_SEARCH) || flag.equals(INTEREST_SEARCH) || flag.equals(SAMECER_SEARCH)) {
            if (isFirstSearch) {
                initmRv();
                isFirstSearch = false;
            } else {
                listview.onRefresh();
            }
        } else {
            // For any other type, the keyword goes out on RxBus with the type as its tag, so
            // whichever screen subscribed to that tag gets it, and then this screen closes.
            RxBus.getInstance().send(inputtext, flag);
            getActivity().onBackPressed();
        }
    }

    /**
     * Hint text for each type: consultant type or nickname, group type or name, activity subject
     * or publisher nickname, keyword or nickname for nearby, and just nickname for friendship,
     * interest, same-car and any other type.
     */
    private void setsearchHint() {
        if (flag.equals(EXPER_SEARCH)) {
            header.setSearchEditHint("请输入顾问类型、昵称");
        } else if (flag.equals(GROUP_SEARCH)) {
            header.setSearchEditHint("请输入群类型、群名称");

        } else if (flag.equals(ACTIVITY_SEARCH)) {
            header.setSearchEditHint("请输入活动主题、发布者昵称");

        } else if (flag.equals(NEARBY_SEARCH)) {
            header.setSearchEditHint("请输入关键词、昵称");

        } else {
            header.setSearchEditHint("请输入昵称");
        }
    }

    /**
     * Sends each known type to its own list setup. Unknown types never reach here, because goNext
     * handles them before calling this.
     */
    private void initmRv() {
        if (flag.equals(EXPER_SEARCH)) {
            initExper(listview);
        } else if (flag.equals(FRIENDSHIP_SEARCH)) {
            initFriendship(listview);
        } else if (flag.equals(INTEREST_SEARCH)) {
            initInterest(listview);
        } else if (flag.equals(SAMECER_SEARCH)) {
            initsameCar(listview);
        } else if (flag.equals(GROUP_SEARCH)) {
            initGroup(listview);
        } else if (flag.equals(NEARBY_SEARCH)) {
            initNearby(listview);
        } else if (flag.equals(ACTIVITY_SEARCH)) {
            initActivity(listview);
        }
    }

    /**
     * Sets up the list for searching activities in the current category; rows show the creator,
     * subject, time, counters and distance from the user.
     */
    private void initActivity(RvPullView listView) {
        listView.setVisibility(View.VISIBLE);
        listView.initView(new RvPullView.IExiuRvPullListener<ActivityViewModel>() {

            @Override
            public void getData(Page page, CallBack callBack) {
                // Query type 0 is sent as a fixed value; a keyword filter is added only when
                // keyword is non-null, and otherwise the sort map stays null.
                QueryActivityRequest request = new QueryActivityRequest();
                request.setCategoryId(categroyId);
                request.setQueryType(0);
                FilterSortMap2 sortMap = null;
                if (keyword != null) {
                    sortMap = new FilterSortMap2();
                    FilterMap filterMap=new FilterMap();
                    filterMap.setKeywords(keyword);
                    sortMap.setFilterMap(filterMap);
                }
                ExiuNetWorkFactory.getInstance().activityQueryActivity(page, request, callBack,sortMap);
            }

            @Override
            public void convertItemView(BaseViewHolder holder, int position, ActivityViewModel data) {
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                ImageViewHelper.displayRound3dp(iv_icon, data.getCreator().getHeadPortrait(), R.drawable.car_head_null);
                ImageView iv_details = (ImageView) holder.getView(com.ixradex.exiucarowner.R.id.iv_details);
                ImageViewHelper.display(iv_details, data.getPics(), com.ixradex.exiucarowner.R.drawable.exiu_default_3_1);
                // Distance is measured with the Baidu utility from the activity's coordinates to
                // the latest location in LBSInfo, then formatted for display next to the address.
                double dis = DistanceUtil.getDistance(new LatLng(data.getLatitude(), data.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude()));
                // The address is split on spaces so the first part can be colored later; the extra
                // info is split on a hyphen so it can be shown again with spaces, for example
                // "x-y" becomes "x - y". Any other number of parts leaves the original text
                // unchanged.
                String s[] = data.getAddress().split(" ");
                String date[] = data.getFormatedExtInfo().split("-");
                // Counters above 99 show as "99+", so 150 shows "99+" and 42 shows "42". For
                // tv_applied_count and tv_visited the later setText calls in this chain are the
                // ones left on screen, so the applied count reads "报名 42" or "报名 99+". setGone(id,
                // true) makes a view visible and false hides it, so the picture shows only when
                // pics is non-empty and the message icon only on other users' activities.
                holder
                        .setText(com.ixradex.exiucarowner.R.id.tv_name, data.getCreator().getNickName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_age, data.getCreator().isPrivacy() ? "保密" : data.getCreator().getAge() + "岁")
                        .setText(com.ixradex.exiucarowner.R.id.tv_constellation, data.getCreator().getConstellation())
                        .setText(R.id.tv_headline, data.getSubject())

                        .setText(R.id.tv_creatdata, date.length == 2 ? date[0] + " - " + date[1] : data.getFormatedExtInfo())
                        .setText(R.id.tv_applied_count, data.getApplyCount() > 99 ? "99+" : "" + data.getApplyCount())
                        .setText(R.id.tv_visited, data.getViewCount() > 99 ? "99+" : "" + data.getViewCount())
                        .setText(R.id.tv_address_distance, data.getAddress() + "  " + FormatHelper.formatDistance(dis))

                        .setText(R.id.tv_applied_count, data.getApplyCount() > 99 ? "报名 99+" : "报名 " + data.getApplyCount())
                        .setText(R.id.tv_visited, data.getViewCount() > 99 ? "99+" : "" + data.getViewCount())
                        .setText(R.id.tv_comment, data.getCommentsCount() > 99 ? "99+" : "" + data.getCommentsCount())
                        .setImageResource(R.id.iv_gender, "女".equals(data.getCreator().getSex()) ? com.ixradex.exiucarowner.R.drawable.car_woman_icon : com.ixradex.exiucarowner.R.drawable.car_man_icon)
                        .setGone(com.ixradex.exiucarowner.R.id.iv_details, !CollectionUtil.isEmpty(data.getPics()))

                        .setGone(R.id.icon_message, data.getCreator().getUserId() != Const.getUSER().getUserId())
                        .setGone(R.id.iv_gender, data.getCreator().getSex() != null)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_age, data.getCreator().getAge() != null)
                        .setGone(com.ixradex.exiucarowner.R.id.tv_constellation, data.getCreator().getAge() != null)
                        .addOnClickListener(com.ixradex.exiucarowner.R.id.iv_details)
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(R.id.icon_message);
                // Runs only when the address had exactly one space. It colors characters from 0 to
                // the length of the first part with color C1; for address "A B" that is only the
                // "A".
                if (s.length == 2) {
                    TextView textView = holder.getView(R.id.tv_address_distance);
                    Spannable sp = new SpannableString(textView.getText());
                    sp.setSpan(new ForegroundColorSpan(BaseMainActivity.getActivity()
                            .getResources().getColor(com.ixradex.exiucarowner.R.color.C1)), 0, s[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(sp);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.iteam_train_lv;
            }
        });
        // Child clicks: the message icon opens a chat with the activity's user, the picture opens
        // the gallery with all pictures, and the avatar opens that user's social home.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                ActivityViewModel model = (ActivityViewModel) obj;
                if (view.getId() == R.id.icon_message) {
                    IMChatHelper.initChat("c_", model.getUserId());
                } else if (view.getId() == com.ixradex.exiucarowner.R.id.iv_details) {
                    ExiuImageGallery.show(view, ((ActivityViewModel) obj).getPics());
                } else if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, model.getUserId());
                }
            }

        });
        // Opening an activity also adds one to its view count locally and redraws the list, so the
        // new count shows without fetching again.
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                currentModel = (ActivityViewModel) obj;
                put(ActiveDetailFragment.MODEL_ID, currentModel.getId());
                launch(true, ActiveDetailFragment.class);
                currentModel.setViewCount(currentModel.getViewCount() + 1);
                listView.notifyAdapter();
            }
        });
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("没有可展示的活动"));
        // The subscription ends with the fragment lifecycle. When the detail screen posts an
        // updated model, its fields are copied into currentModel, the row object that was opened,
        // and the list is redrawn.
        RxBus.getInstance().toObservable(ActivityViewModel.class, "ActivityCategoryFragmentUpdate")
                .compose(this.<ActivityViewModel>bindToLifecycle())
                .subscribe(new RxBusSubscriber<ActivityViewModel>() {
                    @Override
                    public void onReceive(ActivityViewModel data) {
                        BeanUtil.copyPropertiesField(currentModel, data);
                        if (listView != null) {

                        }
                        listView.notifyAdapter();
                    }
                });
    }

    /**
     * 找顾问
     */
    private void initExper(RvPullView mRv) {
        // The consultant query sends an empty QueryConsultantRequest; only the keyword filter
        // narrows the results.
        mRv.setVisibility(View.VISIBLE);
        mRv.initView(new RvPullView.IExiuRvPullListener<ConsultantViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                FilterSortMap2 filterSort = new FilterSortMap2();

                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);
                ExiuNetWorkFactory.getInstance().consultantQuery(page, new QueryConsultantRequest(), callBack, filterSort);
            }

            @Override
            public void convertItemView(BaseViewHolder holder, int position, ConsultantViewModel data) {
                ImageView icon = holder.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(icon, data.getHeadPortrait(),
                        R.drawable.group_default_icon);
                // The price shown is the first positive fee in this order: per time, hourly,
                // daily, monthly. For example, per-time 0 and hourly 50 gives "50/时". If every fee
                // is zero or less, the price text stays empty.
                String num = "";
                if (data.getFees().getEachTime() > 0) {
                    num = String.valueOf(data.getFees().getEachTime()) + "/次";
                } else if (data.getFees().getHourly() > 0) {
                    num = String.valueOf(data.getFees().getHourly()) + "/时";
                } else if (data.getFees().getDaily() > 0) {
                    num = String.valueOf(data.getFees().getDaily()) + "/天";
                } else if (data.getFees().getMonthly() > 0) {
                    num = String.valueOf(data.getFees().getMonthly()) + "/月";
                }
                // The rating is the score with ".0" added, so 4 shows "4.0". A null age would
                // print "null", but setGone hides tv_age in that case.
                holder
                        .setText(com.ixradex.exiucarowner.R.id.tv_name, data.getUserName())
                        .setText(R.id.tv_categoies, data.getCategoryName())
                        .setText(com.ixradex.exiucarowner.R.id.tv_price, num)
                        .setText(R.id.tv_count_dis, data.getDistance4Show())
                        .setText(R.id.tv_desc, data.getAdvantageDesc())
                        .setText(com.ixradex.exiucarowner.R.id.tv_age, "" + data.getAge())
                        .setText(R.id.tv_rating, data.getScore() + ".0")
                        .setGone(com.ixradex.exiucarowner.R.id.tv_age, data.getAge() != null)
                        .setImageResource(R.id.iv_gender, "女".equals(data.getSex()) ? R.drawable.car_woman : R.drawable.car_man);
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_expert_list_item;
            }
        });
        mRv.setEmptyView(UIHelper.getSmallExpertEmpty("没有搜索到您要查找的顾问"));
        mRv.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                // The consultant is taken from the adapter's data at the clicked position, not
                // from obj. It is opened in normal mode with CONSULTANT_FROM_CHECK set to false.
                final ConsultantViewModel model = (ConsultantViewModel) mRv.getAdapter().getData().get(position);
                put(OwnerExpMainFragment.CONSULTANT_ID, model.getConsultantId());
                put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
                launch(true, OwnerExpMainFragment.class);
            }
        });
        // This call comes after the earlier setEmptyView in this method, so this empty view is the
        // one left in place.
        mRv.setEmptyView(UIHelper.getExpertEmpty("找不到相关顾问"));
    }

    /**
     * 找朋友
     */
    private void initFriendship(RvPullView listView) {
        // All three people searches (fate, interest, same car) use the same row layout and the
        // same click handling. They differ in the FindFriendsType sent and in which footer block
        // is visible.
        listView.setVisibility(View.VISIBLE);
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("你的有缘人还没出现，耐心等侯吧！"));
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                FilterSortMap2 filterSort = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);
                // FateOne is the friend-finding type sent for the friendship search; the keyword
                // goes in the filter map.
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.FateOne, callBack, filterSort);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, UserForSocialViewModel userForSocialViewModel) {
                ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
                ImageViewHelper.displayRound3dp(iv_icon, userForSocialViewModel.getHeadPortrait(), R.drawable.car_head_null);
                // For this type only the ll_fsfootrt footer is shown, and unship_degree is hidden,
                // so the match level appears only in ship_fsdegree.
                helper.setText(com.ixradex.exiucarowner.R.id.nickname, userForSocialViewModel.getNickName())
                        .setImageResource(R.id.sex, userForSocialViewModel.getSexImgTwo())
                        .setText(R.id.age, userForSocialViewModel.getAgeAndBlood())
                        .setText(R.id.tvstarInfo, userForSocialViewModel.getZodiac4Show() + userForSocialViewModel.getConstellation())
                        .setImageResource(exiu.linphone.R.id.add, userForSocialViewModel.getFriendStatusPic())
                        .setText(R.id.unship_degree, userForSocialViewModel.getMatchLevel4Show())
                        //缘分度
                        .setText(R.id.ship_fsdegree, userForSocialViewModel.getMatchLevel4Show())
                        .setText(com.ixradex.exiucarowner.R.id.distance, userForSocialViewModel.getDistance4Show())
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(exiu.linphone.R.id.add)
                        .setGone(R.id.unship_degree, false)
                        .setGone(R.id.ll_car_infootrt, false)
                        .setGone(R.id.ll_is_infootrt, false)
                        .setGone(R.id.ll_fsfootrt, true)
                        .setGone(R.id.isHaveStore, userForSocialViewModel.isHaveStore());

            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
            }
        });
        // The add button acts on the status text currently shown: "加好友+" or "重新发送" sends a friend
        // request, "同意" accepts an incoming one, and "发消息" opens a chat. Any other text does
        // nothing. The FriendshipFragment helpers receive the adapter along with the user.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
                } else if (view.getId() == exiu.linphone.R.id.add) {
                    if (userForSocialViewModel.getFriendStatus4Show().equals("加好友+") || userForSocialViewModel.getFriendStatus4Show().equals("重新发送")) {
                        FriendshipFragment.sendRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("同意")) {
                        FriendshipFragment.ProcessRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("发消息")) {
                        IMChatHelper.initChat("c_", userForSocialViewModel.getUserId());
                    }
                }
            }
        });
    }

    /**
     * 按兴趣找
     */
    private void initInterest(RvPullView listView) {
        // Interest search: the same layout as the friendship list, but it shows the interest
        // footer and the match level.
        listView.setVisibility(View.VISIBLE);
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("暂时还没找到相同兴趣的人~"));
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                FilterSortMap2 filterSort = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);
                // Interests is the FindFriendsType sent, so the server matches people by shared
                // interests and filters them by keyword.
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.Interests, callBack, filterSort);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, UserForSocialViewModel userForSocialViewModel) {
                ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
                ImageViewHelper.displayRound3dp(iv_icon, userForSocialViewModel.getHeadPortrait(), R.drawable.car_head_null);
                // The interest text is parsed with Html.fromHtml, so any markup in it is rendered
                // as styled text. Only the ll_is_infootrt footer is visible.
                helper.setText(com.ixradex.exiucarowner.R.id.nickname, userForSocialViewModel.getNickName())
                        .setImageResource(R.id.sex, userForSocialViewModel.getSexImgTwo())
                        .setText(R.id.age, userForSocialViewModel.getAgeAndBlood())
                        .setText(R.id.tvstarInfo, userForSocialViewModel.getZodiac4Show() + userForSocialViewModel.getConstellation())
                        .setImageResource(exiu.linphone.R.id.add, userForSocialViewModel.getFriendStatusPic())
                        .setText(R.id.unship_degree, userForSocialViewModel.getMatchLevel4Show())
                        .setText(R.id.is_distance, userForSocialViewModel.getDistance4Show())
                        .setText(R.id.is_extra, Html.fromHtml(userForSocialViewModel.getInterest4Show()))
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(exiu.linphone.R.id.add)
                        .setGone(R.id.unship_degree, true)
                        .setGone(R.id.ll_car_infootrt, false)
                        .setGone(R.id.ll_is_infootrt, true)
                        .setGone(R.id.ll_fsfootrt, false)
                        .setGone(R.id.isHaveStore, userForSocialViewModel.isHaveStore());
            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
            }
        });
        // The add-button logic is the same as in the friendship list: the shown status text
        // decides between sending a request, accepting one, or opening a chat.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
                } else if (view.getId() == exiu.linphone.R.id.add) {
                    if (userForSocialViewModel.getFriendStatus4Show().equals("加好友+") || userForSocialViewModel.getFriendStatus4Show().equals("重新发送")) {
                        FriendshipFragment.sendRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("同意")) {
                        FriendshipFragment.ProcessRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("发消息")) {
                        IMChatHelper.initChat("c_", userForSocialViewModel.getUserId());
                    }
                }
            }
        });
    }

    /**
     * 同车
     */
    private void initsameCar(RvPullView listView) {
        // Same-car search: the same layout again, showing the car footer with the user's car name
        // and plate display text.
        listView.setVisibility(View.VISIBLE);
        listView.setEmptyView(UIHelper.getSmallExpertEmpty("暂无匹配车友，耐心等侯吧！"));
        listView.initView(new RvPullView.IExiuRvPullListener<UserForSocialViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                FilterSortMap2 filterSort = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);
                // CarOne is the FindFriendsType sent for same-car matching, together with the
                // keyword filter.
                ExiuNetWorkFactory.getInstance().accountFindFriends2(page, FindFriendsType.CarOne, callBack, filterSort);
            }

            @Override
            public void convertItemView(BaseViewHolder helper, int position, UserForSocialViewModel userForSocialViewModel) {
                ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
                ImageViewHelper.displayRound3dp(iv_icon, userForSocialViewModel.getHeadPortrait(), R.drawable.car_head_null);
                // The car line puts the fixed label "他的爱车" before the car code name. Only the
                // ll_car_infootrt footer is visible.
                helper.setText(com.ixradex.exiucarowner.R.id.nickname, userForSocialViewModel.getNickName())
                        .setImageResource(R.id.sex, userForSocialViewModel.getSexImgTwo())
                        .setText(R.id.age, userForSocialViewModel.getAgeAndBlood())
                        .setText(R.id.tvstarInfo, userForSocialViewModel.getZodiac4Show() + userForSocialViewModel.getConstellation())
                        .setImageResource(exiu.linphone.R.id.add, userForSocialViewModel.getFriendStatusPic())
                        .setText(R.id.unship_degree, userForSocialViewModel.getMatchLevel4Show())
                        .setText(com.ixradex.exiucarowner.R.id.extra, "他的爱车  " + userForSocialViewModel.getCarCodeName())
                        .setText(R.id.carNumber, userForSocialViewModel.getCarNumber4Show())
                        .addOnClickListener(R.id.iv_icon)
                        .addOnClickListener(exiu.linphone.R.id.add)
                        .setGone(R.id.unship_degree, true)
                        .setGone(R.id.ll_car_infootrt, true)
                        .setGone(R.id.ll_is_infootrt, false)
                        .setGone(R.id.ll_fsfootrt, false)
                        .setGone(R.id.isHaveStore, userForSocialViewModel.isHaveStore());
            }

            @Override
            public int getLayoutId() {
                return R.layout.nearbyallfragment_my_friend;
            }
        });
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
            }
        });
        // Avatar and add-button handling is the same as in the other two people lists.
        listView.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                UserForSocialViewModel userForSocialViewModel = (UserForSocialViewModel) obj;
                if (view.getId() == R.id.iv_icon) {
                    LaunchUtils.launchOwnerSocialHome(OwnerBaseSearchFragment.this, userForSocialViewModel.getUserId(), null);
                } else if (view.getId() == exiu.linphone.R.id.add) {
                    if (userForSocialViewModel.getFriendStatus4Show().equals("加好友+") || userForSocialViewModel.getFriendStatus4Show().equals("重新发送")) {
                        FriendshipFragment.sendRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("同意")) {
                        FriendshipFragment.ProcessRequestFriend(userForSocialViewModel, adapter);
                    } else if (userForSocialViewModel.getFriendStatus4Show().equals("发消息")) {
                        IMChatHelper.initChat("c_", userForSocialViewModel.getUserId());
                    }
                }
            }
        });
    }

    /**
     * Group search: lists groups that match the keyword and interest code, with a join or
     * enter-chat button on each row.
     */
    private void initGroup(RvPullView mRv) {
        mRv.setVisibility(View.VISIBLE);
        mRv.initView(new RvPullView.IExiuRvPullListener<IMGroupViewModel>() {
            @Override
            public void getData(Page page, CallBack callBack) {
                QueryGroupRequest queryGroupRequest = new QueryGroupRequest();
                // The subject code comes from DBHelper using subjectCode, so every group query
                // carries that interest code along with the keyword filter.
                queryGroupRequest.setSubjectCode(DBHelper.getInterestsCode(subjectCode).getCode());
                FilterSortMap2 filterSort = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);

                ExiuNetWorkFactory.getInstance().iMQueryGroup(page, queryGroupRequest, callBack, filterSort);
                // Each fetch also updates the empty view text. A logged-in user with no interests
                // sees a note asking them to fill in hobbies and the button to set them. Everyone
                // else sees only the plain "no groups found" text.
                if (Const.isLogin() && CollectionUtil.isEmpty(Const.getUSER().getInterests())) {
                    tvInterestEmpty.setText("还未填写爱好,找不到相关群组");
                    tvInterestSet.setVisibility(View.VISIBLE);
                } else {
                    tvInterestEmpty.setText("找不到相关群组");
                    tvInterestSet.setVisibility(View.GONE);
                }
            }

            @Override
            public void convertItemView(BaseViewHolder holder, int position, IMGroupViewModel data) {
                ImageView icon = (ImageView) holder.getView(net.draberex.R.id.icon);
                ImageViewHelper.displayRound3dp(icon, data.getHeadPortrait(), R.drawable.group_default_icon);
                // The count line joins the member count and the distance, for example 12 members
                // gives "12人 • " followed by the distance text. The group-owner tag is shown only
                // to the creator.
                holder.setText(com.ixradex.exiucarowner.R.id.tv_name, data.getName())
                        .setText(R.id.tv_level, data.getActivity())
                        .setText(R.id.tv_count_dis, String.valueOf(data.getMemberCount()) + "人 • " + data.getDistance4Show())
                        .setText(R.id.tv_desc, data.getDesc())
                        .setGone(R.id.group_master_tv, data.isCreator());
                holder.addOnClickListener(R.id.tv_add_friend);
                // Enabled and selected are reset on every bind because row views are reused.
                // Creators and members see "进入群聊" with no background; others see "加入" with the
                // orange frame.
                TextView textView = (TextView) holder.getView(R.id.tv_add_friend);
                textView.setEnabled(true);
                textView.setSelected(false);
                if (data.isCreator() || data.isMember()) {
                    textView.setText("进入群聊");
                    textView.setBackgroundResource(0);
                } else {
                    textView.setText("加入");
                    textView.setBackgroundResource(R.drawable.selector_orange_gray_frame);
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_group_list_item;
            }
        });
        mRv.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                IMGroupViewModel groupViewModel = (IMGroupViewModel) obj;
                put(OwnerGroupMainFragment.GROUP_ID, groupViewModel.getGroupId());
                launch(true, OwnerGroupMainFragment.class);
            }
        });
        // The child click reads the group from the adapter at the clicked position. Creators and
        // members go straight into the group chat using the group number and name; others go to
        // the add-group screen with both flags false and the group id.
        mRv.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                int viewId = view.getId();
                IMGroupViewModel groupViewModel = (IMGroupViewModel) adapter.getItem(position);
                if (viewId == R.id.tv_add_friend) {
                    if (groupViewModel.isCreator() || groupViewModel.isMember()) {
                        IMClient.getInstance().startGroupChat(getContext(),
                                groupViewModel.getGroupNo(), groupViewModel.getName());
                    } else {
                        put("OwnerGroupAddGroupFragmentIsGroupMain", false);
                        put("OwnerGroupAddGroupFragmentIsAgree", false);
                        put("OwnerGroupAddGroupFragmentGroupId", groupViewModel.getGroupId());
                        launch(true, OwnerGroupAddGroupFragment.class);
                    }
                }
            }
        });
        // This empty view also provides tvInterestEmpty and tvInterestSet, which the group getData
        // updates.
        View emptyView = getEmpatyView();
        mRv.setEmptyView(emptyView);
        RxBus.getInstance().toObservable(Integer.class, "GroupFragmentRefresh")
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new RxBusSubscriber<Integer>() {
                    @Override
                    public void onReceive(Integer param) {

                    }
                });
    }


    /**
     * 加载附近动态的数据
     */
    private void initNearby(RvPullView listView) {
        // Nearby moments search: each row shows the author, text, first image, distance or delete
        // action, and like, comment and view counts.
        listView.setVisibility(View.VISIBLE);
        listView.initView(new RvPullView.IExiuRvPullListener<MomentViewModel>() {

            @Override
            public void getData(Page page, CallBack callBack) {
                FilterSortMap2 filterSort = new FilterSortMap2();
                FilterMap filterMap = new FilterMap();
                filterMap.setKeywords(keyword);
                filterSort.setFilterMap(filterMap);
                // When the ExiuMonetType argument is 2, the moments query uses currentQueryType
                // from the arguments and replaces filterSort with empty filter and sort maps, so
                // the keyword is not sent. Otherwise momentsQuery2 is called with 0 and the
                // keyword filter.
                if (getIntArg("ExiuMonetType") == 2) {
                    MomentQueryRequest momentQueryRequest=new MomentQueryRequest();
                    filterSort=new  FilterSortMap2();
                    filterSort.setFilterMap(new FilterMap());
                    filterSort.setSortMap(new SortMap());
                    momentQueryRequest.queryType = getIntArg("currentQueryType");
                    ExiuNetWorkFactory.getInstance().momentsQueryTwo(page,momentQueryRequest, callBack,filterSort);
                } else {
                    ExiuNetWorkFactory.getInstance().momentsQuery2(page, 0, callBack,filterSort);
                }
            }

            @Override
            public void convertItemView(BaseViewHolder holder, final int position, final MomentViewModel data) {
                // Child click ids are registered here, but the image, avatar, distance and like
                // views also get their own listeners below, and those handle the taps.
                holder.addOnClickListener(R.id.iv_avatar)
                        .addOnClickListener(R.id.iv_joke_img)
                        .addOnClickListener(R.id.btn_zan)
                        .addOnClickListener(R.id.tv_distance);
                TextView tv_joke_content = holder.getView(R.id.tv_joke_content);
                tv_joke_content.setText(data.getContent().getTextContents());
                final ImageView iv_joke_img = holder.getView(R.id.iv_joke_img);
                // Only the first image is shown in the row; tapping it opens the gallery with all
                // of the moment's images. The image is hidden when there are none.
                if (CollectionUtil.isEmpty(data.getContent().getImgContents())) {
                    iv_joke_img.setVisibility(View.GONE);
                } else {
                    iv_joke_img.setVisibility(View.VISIBLE);
                    ImageViewHelper.displayImage(iv_joke_img, ImageViewHelper.getFirstUrlFromPicStorages(data.getContent().getImgContents()), R.drawable.car_ic_defu);
                    iv_joke_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExiuImageGallery.show(iv_joke_img, data.getContent().getImgContents());
                        }
                    });
                }
                ImageView iv_avatar = holder.getView(R.id.iv_avatar);
                TextView tv_name = holder.getView(com.ixradex.exiucarowner.R.id.tv_name);
                TextView tv_time = holder.getView(com.ixradex.exiucarowner.R.id.tv_time);
                TextView tv_age = holder.getView(com.ixradex.exiucarowner.R.id.tv_age);
                ImageView iv_gender = holder.getView(R.id.iv_gender);
                TextView tv_distance = holder.getView(R.id.tv_distance);
                LikeButton btn_zan = holder.getView(R.id.btn_zan);
                TextView tv_zaned_count = holder.getView(R.id.tv_zaned_count);
                TextView tv_visited = holder.getView(R.id.tv_visited);
                TextView tv_commented = holder.getView(R.id.tv_commented);

                final UserForSocialViewModel user = data.getUser();
                ImageViewHelper.displayRoundImage(iv_avatar, ImageViewHelper.getFirstUrlFromPicStorages(user.getHeadPortrait()), R.drawable.car_ic_defu);
                // Tapping the author's avatar opens your own message list if you wrote the moment,
                // or the other user's letter screen if someone else did.
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getUser().getUserId() == ((Const.getUSER().getUserId()))) {
                            launch(true, OwnerUserLetterFragment.class);// 进入到私信列表
                        } else {
                            OwnerOtherLetterActivity.Companion.show(activity, data.getUser().getUserId());
                        }
                    }
                });
                tv_name.setText(user.getNickName());
                tv_time.setText(DateUtil.transformDate(data.getContent().getCreateTime().toString()));
                tv_age.setText(user.getAgePrivacy());

                // When sex is empty the drawable stays null, which clears any icon left over from
                // a reused row. Otherwise the male or female icon is given bounds at its minimum
                // size.
                Drawable drawable = null;
                if (!TextUtils.isEmpty(user.getSex())) {
                    if (user.getSex().equals(EnumSex.Male)) {
                        drawable = getResources().getDrawable(R.drawable.car_man);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.car_woman);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                iv_gender.setImageDrawable(drawable);
                // On your own moments the distance label is replaced by "删除". Tapping it asks for
                // confirmation in a RepickDialog, then removes the moment on the server and
                // refreshes the list only if that succeeds.
                if (Const.getUSER().getUserId() == data.getUser().getUserId()) {
                    tv_distance.setText("删除");
                    tv_distance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new RepickDialog(BaseMainActivity.getActivity()).showThree("删除动态留言后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                                @Override
                                public void clickRightButton() {
                                    ExiuNetWorkFactory.getInstance().momentsRemove(data.getMomentId(), new ExiuCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            ToastUtil.showShort("删除成功");
                                            listView.onRefresh();
                                        }
                                    });
                                }
                            });

                        }
                    });
                } else {
                    // On other users' moments the distance to the current location is shown, and
                    // the click listener is cleared so a reused row does not keep the delete
                    // action.
                    tv_distance.setText(FormatHelper.formatDistance(DistanceUtil.getDistance(new LatLng(data.getLatitude(), data.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude()))));
                    tv_distance.setOnClickListener(null);
                }

                tv_zaned_count.setText(data.getPraiseCount() + "");
                tv_commented.setText(data.getCommentsCount() + "");
                tv_visited.setText(data.getViewerCount() + "");
                // The like button starts from the server's praised flag. The local count and flag
                // change only after the add or remove praise call succeeds, followed by a redraw.
                // For example, 5 becomes 6 after a like and goes back to 5 after an unlike.
                btn_zan.setLiked(data.isPraised());
                btn_zan.setOnLikeListener(new LikeButton.OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsAddPraise(data.getMomentId(), new ExiuCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                data.setPraiseCount(data.getPraiseCount() + 1);
                                data.setPraised(true);
                                listView.notifyAdapter();
                            }
                        });
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.getMomentId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                data.setPraiseCount(data.getPraiseCount() - 1);
                                data.setPraised(false);
                                listView.notifyAdapter();
                            }
                        });
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_joke_list;
            }
        });
        // Tapping a row opens the moment detail screen with the moment id placed in the arguments.
        listView.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                put(JokeDetailFragment.KEY_MOMENT_ID, ((MomentViewModel) obj).getMomentId());
                launch(true, JokeDetailFragment.class);
            }
        });
        initEmptyView(listView);
    }

    @NonNull
    private View getEmpatyView() {
        View emptyView = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.fragment_group_list_empty);
        tvInterestEmpty = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_empty);
        tvInterestSet = (TextView) emptyView.findViewById(com.ixradex.exiucarowner.R.id.tv_interest_set);
        tvInterestSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interest button opens a dialog with a hobby selector. Confirming writes the
                // selection into the global user object, sends it in a user-center update request,
                // and closes the dialog only when the request succeeds.
                final BaseHeaderDialog mCurrentDialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
                View  view_account = UIHelper.inflate(com.ixradex.exiucarowner.R.layout.dialog_input_hobbyselect);
                final HobbySelectCtrl hobby_select_ctrl = (HobbySelectCtrl) view_account.findViewById(com.ixradex.exiucarowner.R.id.hobby_select_ctrl);
                mCurrentDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
                    @Override
                    public void dialogClickRight() {
                        UpdateUserRequest requestPwd = new UpdateUserRequest();
                        requestPwd.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                        // The interests are stored on the in-memory user before the request is
                        // sent, so that object keeps the new value even if the update fails.
                        Const.getUSER().setInterests(hobby_select_ctrl.getInputValue());
                        requestPwd.setUser(Const.getUSER());
                        ExiuNetWorkFactory.getInstance().accountUpdate(requestPwd, new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                mCurrentDialog.dismiss();
                            }
                        });
                    }
                });

                mCurrentDialog.setContentView(view_account);
                mCurrentDialog.show();
            }
        });
        return emptyView;
    }

    /**
     * Empty view for the nearby list: part of the message is colored, and tapping the text opens
     * the moment publishing screen.
     */
    private void initEmptyView(RvPullView listView) {
        View emptyView = View.inflate(getContext(), R.layout.emptyview_frs_nearby_list_none, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        Spannable sp = new SpannableString(emptyTv.getText());
        // The color span runs from character offset 22 to the end of the text, so the layout's
        // text must be at least 22 characters long, or setSpan throws.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._f57910)), 22, emptyTv.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTv.setText(sp);
        emptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(JokePubFragment.class);
            }
        });
        listView.setEmptyView(emptyView);
    }

    @SuppressLint("WrongConstant")
    public void showPopupComment(final MomentViewModel data) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.comment_above_keyboard, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.circleEt);
        editText.setFocusable(true);
        editText.requestFocus();
        TextView sureTV = (TextView) contentView.findViewById(R.id.sendTv);
        // The popup is focusable and closes on an outside touch. The transparent ColorDrawable
        // background and the resize soft input mode let the keyboard push the input up instead of
        // covering it.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        // Opens the soft keyboard so the focused comment box can be typed in straight away.
        CommonUtil.showImm(BaseMainActivity.getActivity());
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString().trim();
                requestSendComment(data, editText, content);
            }
        });
    }

    /**
     * Empty content only shows a toast. Otherwise a top-level comment is posted, and on success
     * the local comment count goes up by one, the list is redrawn if it exists, and the input box
     * is cleared.
     */
    private void requestSendComment(final MomentViewModel data, final EditText editText, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入您的评论内容");
        } else {
            AddCommentRequest request = new AddCommentRequest();
            request.setMomentsId(data.getMomentId());
            request.setCommentContent(content);
            request.setCommentId("");
            ExiuNetWorkFactory.getInstance().momentsAddComment(request, new ExiuCallBack<MomentComments>() {
                @Override
                public void onSuccess(MomentComments result) {
                    ToastUtil.showShort("发表评论成功");
                    data.setCommentsCount(data.getCommentsCount() + 1);
                    if (listview != null) {
                        listview.notifyAdapter();
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            });
        }
    }


}
