/*
 * Shows another user's profile page. onCreateView reads the target user id from the shared store,
 * and optional group, activity-order and expert-order ids plus a status string from the arguments.
 * initView then requests the home page and fills the header, profile text, moment thumbnails,
 * interests, identities and avatar grid. The friend button's label and action follow the returned
 * friend status; add, accept and delete calls update the cached user model and broadcast it on
 * RxBus under "Viewer_Users_Refresh". Once the profile is bound, the order buttons and consultant
 * card appear only when their id or data is present, and deleting a friend reruns initView to
 * re-query and rebind the page.
 */
package com.ixradex.fragment.owner.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.model.EnumActivityOrderStatus;
import com.ixradex.model.UserInActivityStatus;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.account.favorite.UserHomePageViewModel;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.model.im.UserHomePageRequestViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.DraggableGridAdapter;
import com.ixradex.newexiu.newcomment.DraggableGridViewPager;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.rc.LaunchEvent;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;

import net.draberex.component.image.PicStorage;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerOthersLetterFragment extends BaseFragment {

    /**
     * Keys for the inputs. MODELID is read through get() from the shared store, and the other four
     * are read from the fragment arguments in onCreateView.
     */
    public static final String MODELID = "OwnerFriendTrendsFragmentMODELID";
    public static final String GROUP_ID = "OwnerFriendTrendsFragmentGroupID";
    public static final String ACTIVITY_ORDER_ID = "OwnerFriendTrendsFragmentActivityOrderID";
    public static final String EXPERT_ORDER_ID = "OwnerFriendTrendsFragmentExpertOrderID";
    public static final String ACTIVITY_START = "OwnerFriendTrendsFragmentActivityStart";

    /**
     * A value of -1 means the id was not passed. initActivity and initExpert show their buttons
     * only when their id differs from -1, and a userGroupId of -1 is sent to the server as a null
     * group.
     */
    private int userGroupId = -1;
    private int activityOrderId = -1;
    private int expertOrderId = -1;
    /**
     * Status string from the arguments. initActivity compares it with the accepted and
     * apply-expired values, and initExpert compares it with a fixed literal.
     */
    private String start;
    /**
     * Target user whose page is shown. If it is null, initView never runs and the layout stays
     * unfilled.
     */
    private Integer userModelId;
    /**
     * Root of the inflated layout. Every lookup by view id in this class goes through it, so it
     * must be set before initView or any of the init methods run.
     */
    private View inflate;
    private LaunchEvent mEvent;
    /**
     * Kept so that a later bind can remove the previous divider before adding a new one. Without
     * it, each rerun of initView would stack another divider on the consultant list.
     */
    private RecyclerView.ItemDecoration exsDivider;

    /**
     * Keeps the launch event stored under the key "event" when one was put before launch, cast to
     * LaunchEvent; otherwise mEvent stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object event = get("event");
        if (event != null) {
            mEvent = (LaunchEvent) event;
        }
    }

    /**
     * Latest user model from the home-page response. The friend-status click handlers change its
     * status and broadcast it, so it is null until the first successful response.
     */
    private UserForSocialViewModel userForSocialViewModel;

    /**
     * Reads inputs on each view creation, so recreated views pick up the current store and
     * arguments. Missing arguments leave the -1 defaults and a null start.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userModelId = (Integer) get(MODELID);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userGroupId = arguments.getInt(GROUP_ID, -1);
            activityOrderId = arguments.getInt(ACTIVITY_ORDER_ID, -1);
            expertOrderId = arguments.getInt(EXPERT_ORDER_ID, -1);
            start = arguments.getString(ACTIVITY_START);
        }
        inflate = inflater.inflate(R.layout.fragment_owner_friend_trends, null);
        // Skipping initView when no user id was stored avoids sending a request for a null user.
        if (userModelId != null) {
            initView();
        }
        return inflate;
    }

    /**
     * Looks up the views, sends the home-page request and binds everything in its callback. It may
     * run again after a friend is deleted, so each step inside has to tolerate being repeated on
     * the same views.
     */
    private void initView() {
        final TextView tvAddFriend = (TextView) inflate.findViewById(R.id.tv_add_friend);
        final TextView tvDelFriend = (TextView) inflate.findViewById(R.id.tv_del_friend);
        DraggableGridViewPager myGridview = (DraggableGridViewPager) inflate.findViewById(R.id.draggable_gridview);
        // The delete button is hidden first and only shown again for friend status 1. This means a
        // rerun after a deletion hides it again.
        tvDelFriend.setVisibility(View.GONE);
        // One shared listener serves the add/resend friend button and both moment sections; the
        // view id picks the branch.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_add_friend) {

                    // Sends the friend request from the callback passed to Const.login. On
                    // success, the cached model gets status 2, which is the same value that later
                    // shows the resend label.
                    Const.login(activity, OwnerOthersLetterFragment.this, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            RequestFriendRequest request = new RequestFriendRequest();
                            request.setFriendUserId(userModelId);
                            request.setRequestUserId(Const.getUSER().getUserId());
                            ExiuNetWorkFactory.getInstance().iMRequestFriend(request, new ExiuCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Null until the home-page response has arrived, so the local
                                    // status update and broadcast are skipped if the button is
                                    // tapped before that.
                                    if (userForSocialViewModel != null) {

                                        userForSocialViewModel.setFriendStatus(2);
                                        RxBus.getInstance().send(userForSocialViewModel, "Viewer_Users_Refresh");
                                    }
                                    // The label switches to resend and the toast appears only when
                                    // the server returns a non-empty string.
                                    if (!TextUtils.isEmpty(result)) {
                                        tvAddFriend.setText("重新发送");
                                        Toast.makeText(activity, "已发出请求", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

                } else {
                    // Both the text-only and image moment sections open the full moments list for
                    // this user, passing the id through the shared store.
                    if (v.getId() == R.id.ll_text_dynamic || v.getId() == R.id.ll_img_dynamic) {
                        put("FriendTrendsFragmentUSERID", userModelId);
                        launch(true, FriendTrendsFragment.class);
                    }
                }
            }
        };
        final TitleHeader title_header = (TitleHeader) inflate.findViewById(com.ixradex.exiucarowner.R.id.title_header);
        final ImageView iv_sex = (ImageView) inflate.findViewById(R.id.iv_sex);
        final TextView tvUserInfoMuch = (TextView) inflate.findViewById(R.id.tv_user_info_much);
        final LinearLayout llImgDynamic = (LinearLayout) inflate.findViewById(R.id.ll_img_dynamic);
        final LinearLayout llTextDynamic = (LinearLayout) inflate.findViewById(R.id.ll_text_dynamic);
        final LinearLayout llNoDynamic = (LinearLayout) inflate.findViewById(R.id.ll_no_dynamic);

        llTextDynamic.setOnClickListener(onClickListener);
        llImgDynamic.setOnClickListener(onClickListener);
        final LinearLayout llImages = (LinearLayout) inflate.findViewById(R.id.ll_images);
        final TextView tvInterest = (TextView) inflate.findViewById(R.id.tv_interest);
        final TextView tvMood = (TextView) inflate.findViewById(R.id.tv_moob);
        final LinearLayout llHaveCar = (LinearLayout) inflate.findViewById(R.id.ll_have_car);
        final TextView tvCar = (TextView) inflate.findViewById(R.id.tv_car);
        UserHomePageRequestViewModel userHomePageRequestViewModel = new UserHomePageRequestViewModel();
        userHomePageRequestViewModel.setUserId(userModelId);
        // Converts the -1 sentinel to null, so no group id is sent when none was passed.
        userHomePageRequestViewModel.setGroupId(userGroupId == -1 ? null : userGroupId);
        ExiuNetWorkFactory.getInstance().momentsGetUserHomePage(userHomePageRequestViewModel, new ExiuCallBack<UserHomePageViewModel>() {
            @Override
            public void onSuccess(final UserHomePageViewModel result) {
                // A null response or a null user returns early and leaves every view in its
                // initial state.
                userForSocialViewModel = result == null ? null : result.getUser();
                if (result == null || userForSocialViewModel == null) {
                    return;
                }
                // Joins the age, blood type, zodiac (prefixed with a marker character only when
                // non-empty), constellation and match level with single spaces. An empty zodiac
                // therefore leaves two adjacent spaces.
                tvUserInfoMuch.setText(userForSocialViewModel.getAgePrivacy() + " " + userForSocialViewModel.getBloodType() + " " + (TextUtils.isEmpty(userForSocialViewModel.getZodiac()) ? "" :"属"+userForSocialViewModel.getZodiac()) + " " + userForSocialViewModel.getConstellation() + " " + userForSocialViewModel.getMatchLevel4Show());
                String nick = "";
                if (userForSocialViewModel.getNickName() != null){
                    // Only names longer than 8 characters are shortened. For example, a
                    // 10-character name "abcdefghij" becomes "abcde...", while an 8-character name
                    // is kept whole.
                    if (userForSocialViewModel.getNickName().length() > 8) {
                        // keep the first five characters and append an ellipsis
                        nick = userForSocialViewModel.getNickName().replaceAll("(^.{5}).+", "$1...");
                    } else {
                        nick = userForSocialViewModel.getNickName();
                    }
                }
                // Falls back to the handled phone value when the nickname is null or empty. The
                // regex is applied here whatever the length: "123456" becomes "12345...", while a
                // value of 5 or fewer characters has nothing for .+ to match and stays unchanged.
                nick = TextUtils.isEmpty(nick) ? (UIHelper.handleUserName(userForSocialViewModel.getPhone()).replaceAll("(^.{5}).+", "$1...")) : nick;
                title_header.setTitle(nick + "的主页");
                if (TextUtils.isEmpty(userForSocialViewModel.getSex())) {
                    iv_sex.setVisibility(View.GONE);
                } else {
                    iv_sex.setVisibility(View.VISIBLE);
                    // Uses the male drawable only when the sex equals EnumSex.Male; any other
                    // non-empty value gets the female drawable.
                    iv_sex.setImageResource(userForSocialViewModel.getSex().equals(EnumSex.Male) ? com.ixradex.exiucarowner.R.drawable.car_man_icon : com.ixradex.exiucarowner.R.drawable.car_woman_icon);
                }
                // Maps the friend status to the button. Status 0 and any unknown value offer the
                // add request, 1 offers chat and delete, 2 offers resend, and 3 offers accepting
                // the incoming request. The statuses that later handlers set (2 after a request, 1
                // after accepting, 0 after deleting) match these branches.
                switch (userForSocialViewModel.getFriendStatus()) {
                    case 0:
                    default:
                        tvAddFriend.setText("加好友+");
                        tvAddFriend.setOnClickListener(onClickListener);
                        break;
                    // Status 1 turns the main button into a chat opener and reveals the delete
                    // button. The delete request runs from the dialog's left-button callback.
                    case 1:
                        tvAddFriend.setText("发消息");
                        tvAddFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IMChatHelper.initChat("c_", userForSocialViewModel.getUserId());
                            }
                        });
                        tvDelFriend.setVisibility(View.VISIBLE);
                        tvDelFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new RepickDialog(getActivity()).showThree(getActivity(), "您确定要删除吗？", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickLeftButton() {
                                        ExiuNetWorkFactory.getInstance().iMDeleteFriend(userForSocialViewModel.getUserId(), new ExiuNoLoadingCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                ToastUtil.showShort("删除成功");
                                                RxBus.getInstance().send(1, "ContactsFragmentUpdate");
                                                // Reruns initView to fetch the page again, then
                                                // marks the cached model as status 0 and broadcasts
                                                // it. The refetch replaces the cached model when its
                                                // response arrives.
                                                initView();
                                                userForSocialViewModel.setFriendStatus(0);
                                                RxBus.getInstance().send(userForSocialViewModel, "Viewer_Users_Refresh");
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        break;
                    // Resending reuses the same shared listener as the add case, so a new request
                    // is posted.
                    case 2:
                        tvAddFriend.setText("重新发送");
                        tvAddFriend.setOnClickListener(onClickListener);
                        break;
                    // Accepting posts the request id with accept set to true. On success, the
                    // button is rebound in place to the same chat and delete actions as status 1,
                    // without refetching the page.
                    case 3:
                        tvAddFriend.setText("同意");
                        tvAddFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProcessRequestFriendRequest requestFriendRequest = new ProcessRequestFriendRequest();
                                requestFriendRequest.setRequestId(userForSocialViewModel.getFriendRequestId());
                                requestFriendRequest.setAccept(true);
                                ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(requestFriendRequest, new ExiuCallBack<String>() {
                                    @Override
                                    public void onSuccess(String object) {
                                        userForSocialViewModel.setFriendStatus(1);
                                        RxBus.getInstance().send(userForSocialViewModel, "Viewer_Users_Refresh");
                                        ToastUtil.showShort("接受好友请求成功");
                                        tvAddFriend.setText("发消息");
                                        tvAddFriend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                IMChatHelper.initChat("c_", userForSocialViewModel.getUserId());
                                            }
                                        });
                                        tvDelFriend.setVisibility(View.VISIBLE);
                                        tvDelFriend.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new RepickDialog(getActivity()).showThree(getActivity(), "您确定要删除吗？", "返回", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
                                                    @Override
                                                    public void clickLeftButton() {
                                                        ExiuNetWorkFactory.getInstance().iMDeleteFriend(userForSocialViewModel.getUserId(), new ExiuNoLoadingCallback<String>() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                ToastUtil.showShort("删除成功");
                                                                RxBus.getInstance().send(1, "ContactsFragmentUpdate");
                                                                userForSocialViewModel.setFriendStatus(0);
                                                                RxBus.getInstance().send(userForSocialViewModel, "Viewer_Users_Refresh");
                                                                // Here the status is set and broadcast before the
                                                                // refetch, the reverse of the order used in the
                                                                // status 1 branch.
                                                                initView();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        break;
                }

                // Clearing the thumbnails first keeps a rerun of initView from appending a second
                // set of images.
                llImages.removeAllViews();
                // With no pictures, the text section shows when the user has moments and the empty
                // section shows when they have none. With pictures, only the image section is
                // shown.
                if (CollectionUtil.isEmpty(result.getMomentPics())) {
                    if (result.isHasMoment()) {
                        llTextDynamic.setVisibility(View.VISIBLE);
                    } else {
                        llNoDynamic.setVisibility(View.VISIBLE);
                    }
                } else {
                    llImgDynamic.setVisibility(View.VISIBLE);
                    int displayW = ScreenUtil.getDisplayW(getContext());
                    // Number of 66dp slots that fit the screen width. For example, a 1080px width
                    // with dp2px(66) at 198px gives 1080 / 198 = 5.
                    int cont = displayW / ScreenUtil.dp2px(66);
                    int size = result.getMomentPics().size();
                    // Caps the count at the number of pictures. With 8 pictures and 5 slots, 5
                    // thumbnails are added; with 3 pictures, 3 are added. This branch only runs
                    // for a non-empty list, so the loop always adds at least one thumbnail.
                    cont = size < cont ? size : cont;
                    for (int i = 0; i < cont; i++) {
                        PicStorage picStorage = result.getMomentPics().get(i);
                        ImageView imageView = new ImageView(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(51), ScreenUtil.dp2px(51));
                        layoutParams.leftMargin = ScreenUtil.dp2px(5);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ImageViewHelper.displayImage(imageView, picStorage.getSmallPicPath("85"), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                        llImages.addView(imageView);
                    }
                }
                // The interest text is parsed as HTML, so markup in it is rendered rather than
                // shown as text.
                tvInterest.setText(Html.fromHtml(userForSocialViewModel.getInterest4Show()));
                // An empty mood leaves whatever text the layout already holds.
                if(!TextUtils.isEmpty(userForSocialViewModel.getMood())) {
                    tvMood.setText(userForSocialViewModel.getMood());
                }
                // The identity row is hidden for an empty or null list, but tvCar is still set
                // below, to an empty string in that case.
                if (CollectionUtil.isEmpty(result.getIdentitys())) {
                    llHaveCar.setVisibility(View.GONE);
                }
                // Each identity is followed by one space, so ["A", "B"] becomes "A B " with a
                // trailing space.
                StringBuilder identitys = new StringBuilder();
                if (result.getIdentitys() != null) {
                    for (String str : result.getIdentitys()) {
                        identitys.append(str).append(" ");
                    }
                }

                tvCar.setText(identitys.toString());
                // The grid shows the avatar, built with false as its third argument. Both click
                // listeners are cleared next, so tapping or long-pressing the grid does nothing
                // here.
                DraggableGridAdapter mAdapter = new DraggableGridAdapter(OwnerOthersLetterFragment.this, myGridview, false, userForSocialViewModel.getHeadPortrait());
                myGridview.setAdapter(mAdapter);
                myGridview.setOnItemClickListener(null);
                myGridview.setOnItemLongClickListener(null);
                // These run after the user data is bound and in this order. If both order ids are
                // set, initExpert relabels and rebinds the same two buttons that initActivity set
                // up, so its setup wins.
                initActivity(result);
                initExpert(result);
                initExpertDesc(result);
            }
        });

    }

    /**
     * Hides the consultant section when there is no consultant. Otherwise it shows the single
     * consultant in a one-item list, replacing any divider left from an earlier bind.
     */
    private void initExpertDesc(UserHomePageViewModel result) {
        if (result.getConsultant() == null) {
            inflate.findViewById(R.id.ll_ex_view).setVisibility(View.GONE);
        }else {
            RecyclerView rvExs = (RecyclerView) inflate.findViewById(R.id.rv_exs);
            rvExs.setHasFixedSize(true);
            rvExs.setLayoutManager(new LinearLayoutManager(activity));
            if (exsDivider != null) {
                rvExs.removeItemDecoration(exsDivider);
            }
            exsDivider = new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL);
            rvExs.addItemDecoration(exsDivider);
            final ArrayList<ConsultantViewModel> objects = new ArrayList<>();
            objects.add(result.getConsultant());
            // BaseQuickAdapter calls convert once for the single item, binding its category,
            // price, advantage text and proof photos.
            rvExs.setAdapter(new BaseQuickAdapter<ConsultantViewModel, BaseViewHolder>(R.layout.fragment_owner_friend_trends_exs,objects){
                @Override
                protected void convert(BaseViewHolder baseViewHolder, final ConsultantViewModel consultantViewModel) {
                    final ConsultantAuthViewModel.FeeBean price = consultantViewModel.getFees();
                    // Joins the per-use, hourly, daily and monthly prices with two spaces between
                    // each.
                    String priceStr = price.getEachTime4Show()+"  "+price.getHourly4Show()+"  "+price.getDaily4Show()+"  "+price.getMonthly4Show();
                    baseViewHolder.setText(R.id.tv_ex_name,consultantViewModel.getCategoryName())
                            .setText(R.id.tv_ex_price,priceStr)
                            .setText(R.id.tv_ex_desc,consultantViewModel.getAdvantageDesc())
                            .setGone(R.id.ll_ex_photo_view,!CollectionUtil.isEmpty(consultantViewModel.getProofPics()));
                    LinearLayout llExPhoto = baseViewHolder.getView(R.id.ll_ex_photo);
                    // The null check sits in the loop condition, so a null proof list adds no
                    // photos instead of throwing.
                    for (int i = 0; consultantViewModel.getProofPics() != null && i < consultantViewModel.getProofPics().size(); i++) {
                        final PicStorage picStorage = consultantViewModel.getProofPics().get(i);
                        ImageView imageView = new ImageView(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(75), ScreenUtil.dp2px(75));
                        layoutParams.leftMargin = ScreenUtil.dp2px(5);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ImageViewHelper.displayImage(imageView, picStorage.getSmallPicPath("85"), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
                        llExPhoto.addView(imageView);
                        // The anonymous listener captures a final copy of the loop index, so each
                        // photo opens the gallery at its own position.
                        final int finalI = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ExiuImageGallery.show(imageView, consultantViewModel.getProofPics(), finalI);
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * Shows the activity buttons only when an activity order id was passed. stv_chat opens a chat
     * with the user, and stv_agree accepts the application.
     */
    private void initActivity(final UserHomePageViewModel result) {
        if (activityOrderId != -1) {
            inflate.findViewById(R.id.activity_btn).setVisibility(View.VISIBLE);
            final StateTextView mStvChat = (StateTextView) inflate.findViewById(R.id.stv_chat);
            final StateTextView mStvAgree = (StateTextView) inflate.findViewById(R.id.stv_agree);
            // If the status is already accepted, the agree button starts disabled with the
            // accepted label. If it is apply-expired, the button is disabled and hidden.
            if (EnumActivityOrderStatus.Accepted.equals(start)) {
                mStvAgree.setEnabled(false);
                mStvAgree.setText(EnumActivityOrderStatus.Accepted);
            }
            if (String.valueOf(UserInActivityStatus.ApplyExpired).equals(start)) {
               mStvAgree.setEnabled(false);
               mStvAgree.setVisibility(View.GONE);
            }
            mStvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMChatHelper.initChat("c_", result.getUser().getUserId());
                }
            });
            // After a successful accept, the button is disabled and relabeled, and a refresh is
            // broadcast to the applied-list screen.
            mStvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuNetWorkFactory.getInstance().activityAcceptApply(activityOrderId, new ExiuCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            ToastUtil.showShortCenter("接受成功\n平台以短信通知对方");
                            mStvAgree.setEnabled(false);
                            mStvAgree.setText(EnumActivityOrderStatus.Accepted);
                            RxBus.getInstance().send(1, "ActiveLookAppliedListFragmentRefresh");
                        }
                    });
                }
            });
        }
    }

    /**
     * For an expert order, the two activity buttons swap roles: stv_chat becomes the take-order
     * button and stv_agree opens the chat.
     */
    private void initExpert(final UserHomePageViewModel result) {
        if (expertOrderId != -1) {
            inflate.findViewById(R.id.activity_btn).setVisibility(View.VISIBLE);
            final StateTextView mStvChat = (StateTextView) inflate.findViewById(R.id.stv_chat);
            mStvChat.setText("接单");
            final StateTextView mStvAgree = (StateTextView) inflate.findViewById(R.id.stv_agree);
            mStvAgree.setText("聊天");
            // The take-order button stays visible only when start equals this literal; any other
            // value, including null, hides it.
            if (!"预约".equals(start)) {
                mStvChat.setVisibility(View.GONE);
            }
            mStvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A successful accept hides the take-order button and broadcasts a refresh to
                    // the expert-order list.
                    ExiuNetWorkFactory.getInstance().consultantAccept(expertOrderId, new ExiuCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            ToastUtil.showShortCenter("接单成功");
                            mStvChat.setVisibility(View.GONE);
                            RxBus.getInstance().send(1, "OwnerExpertOrderMyExpertFragmentRefresh");
                        }
                    });
                }
            });
            mStvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMChatHelper.initChat("c_", result.getUser().getUserId());
                }
            });
        }
    }

    /**
     * Binds the group section from the response's group member data. It hides the entry row when
     * no group id was passed, and hides the joined-groups block when the user has no group data or
     * no groups.
     */
    private void initGroupView(UserHomePageViewModel result) {
        LinearLayout llGroupEntry = (LinearLayout) inflate.findViewById(R.id.ll_group_entry);
        TextView tvLevel = (TextView) inflate.findViewById(R.id.tv_level);
        TextView tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
        TextView tvGroupNumber = (TextView) inflate.findViewById(R.id.tv_group_number);
        TextView tvGroupAll = (TextView) inflate.findViewById(R.id.tv_group_all);
        LinearLayout llGroupsLayout = (LinearLayout) inflate.findViewById(R.id.ll_groups_layout);
        final IMGroupMemberViewModel group = result.getGroup();
        if (group == null) {
            llGroupEntry.setVisibility(View.GONE);
            inflate.findViewById(R.id.ll_my_group).setVisibility(View.GONE);
        } else {
            if (userGroupId == -1) {
                llGroupEntry.setVisibility(View.GONE);
            }
            if (CollectionUtil.isEmpty(group.getGroups())) {
                inflate.findViewById(R.id.ll_my_group).setVisibility(View.GONE);
            } else {
                tvLevel.setText(group.getSubjectName() + "-" + group.getProfessionalLevelName());
                tvDesc.setText(TextUtils.isEmpty(group.getProfessionalDesc()) ? "无" : group.getProfessionalDesc());
                tvGroupNumber.setText("加入的群组(" + group.getGroups().size() + ")");
                tvGroupAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        put("OwnerGroupsAllFragmentUserId", userModelId);
                        launch(true, OwnerGroupsAllFragment.class);
                    }
                });
                // Row width is the screen width less 30dp, split into 56dp slots. For example,
                // (1080 − 90) / 168 = 5 slots; with 7 groups, 5 are shown and the "all" button
                // becomes visible because 7 > 5.
                int displayW = ScreenUtil.getDisplayW(getContext()) - ScreenUtil.dp2px(30);
                int cont = displayW / ScreenUtil.dp2px(56);
                int size = group.getGroups().size();
                tvGroupAll.setVisibility(size > cont ? View.VISIBLE : View.GONE);
                cont = size < cont ? size : cont;
                llGroupsLayout.removeAllViews();
                for (int i = 0; i < cont; i++) {
                    final IMGroupViewModel imGroupMemberViewModel = group.getGroups().get(i);
                    // This local named inflate shadows the field, so the lookups below search the
                    // new row rather than the page root.
                    View inflate = UIHelper.inflate(R.layout.fragment_owner_friend_trends_group);
                    ImageView ivGroupIcon = (ImageView) inflate.findViewById(R.id.iv_group_icon);
                    TextView tvGroupName = (TextView) inflate.findViewById(R.id.tv_group_name);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = ScreenUtil.dp2px(6);
                    ImageViewHelper.displayRound(ivGroupIcon, imGroupMemberViewModel.getHeadPortrait(), R.drawable.group_default_icon);
                    tvGroupName.setText(imGroupMemberViewModel.getName());
                    // Tapping a row stores that group's id in the shared store and opens its group
                    // page.
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            put(OwnerGroupMainFragment.GROUP_ID, imGroupMemberViewModel.getGroupId());
                            launch(true, OwnerGroupMainFragment.class);
                        }
                    });
                    llGroupsLayout.addView(inflate, layoutParams);
                }
            }
        }
    }
}
