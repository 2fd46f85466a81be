/*
 * Shows the signed-in user's own home page. It has a mood line, a grid, a visitor header with a
 * view count and recent viewer avatars, the groups the user joined, and a paged list of the user's
 * own moments. onCreateView binds the views, sets up the pull-to-refresh frame, configures the
 * moment list, and fills the mood and grid. About 100 ms later an automatic refresh calls
 * onRefresh, which reloads the list once it has an adapter, requests the home-page data and
 * refills the mood and grid. A pull may only start while the app bar is fully expanded, a flag
 * kept by the app bar offset listener. The list's page listener ends the frame's refreshing state.
 */
package com.ixradex.fragment.owner.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.group.OwnerGroupMainFragment;
import com.ixradex.fragment.owner.social.joke.JokeDetailFragment;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.account.favorite.UserHomePageViewModel;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.UserHomePageRequestViewModel;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.DraggableGridAdapter;
import com.ixradex.newexiu.newcomment.DraggableGridViewPager;
import com.ixradex.newexiu.newcomment.pullrefresh.HeaderRentalsSunHeaderView;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.util.BeanUtil;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerUserLetterFragment extends BaseFragment {
    private DraggableGridViewPager myGridview;
    private PtrFrameLayout mPtrFrameLayout;
    private AppBarLayout mAppBarLayout;
    /**
     * Set by the app bar offset listener: true only while the offset is zero or above, that is
     * fully expanded. checkCanDoRefresh returns it to allow or refuse a pull.
     */
    private boolean checkContentCanBePulledDown;
    /**
     * The pull frame's private indicator, read by reflection in initPull. While a pull is refused,
     * checkCanDoRefresh moves its press point to the latest move event.
     */
    private PtrIndicator mIndi;
    private View mView;
    private TextView mTvMood;
    private TextView mTvLooknum;//访问次数
    private TextView mTvRecentNoCount;//新增人数
    private LinearLayout mLlImages;//最近访问的用户头像
    private LinearLayout mLlImagesLayout;//最近访问的layout
    private RvPullView mMyFrsPub;//个人发布的列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_owner_yi_letter_page, null);
        // initView must run first, because initPull, initPageRvView and initUserData all read the
        // fields it binds. initPull only posts the first refresh, so it runs after the list has
        // been configured.
        initView();
        initPull();
        initPageRvView();
        initUserData();
        return mView;
    }

    @Override
    public void clickRightIcon() {
        // The right toolbar icon opens the personal info page, the same target as the mood prompt
        // and edit cases of onClickListener.
        go(OwnerUserPersonalInfoFragment.class);
    }

    //获取个人首页数据
    private void requestUserHome() {
        // Asks for the home page of the signed-in user with no group id. A null result leaves the
        // header and group section as they were.
        UserHomePageRequestViewModel userHomePageRequestViewModel = new UserHomePageRequestViewModel();
        userHomePageRequestViewModel.setGroupId(null);
        userHomePageRequestViewModel.setUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().momentsGetUserHomePage(userHomePageRequestViewModel, new ExiuNoLoadingCallback<UserHomePageViewModel>() {
            @Override
            public void onSuccess(UserHomePageViewModel result) {
                if (result != null) {
                    initUserHomeData(result);
                }
            }
        });
    }

    private void initUserHomeData(UserHomePageViewModel topModel) {
        // Displays the total page view count, for example "共12次浏览" for 12 views.
        mTvLooknum.setText("共" + topModel.getPageViews() + "次浏览");
        // Kept final so the header click listener below can read the count. A count of 3 shows a
        // "+3" badge, and 0 or less hides the badge.
        final int recentViewersNoReadCount = topModel.getRecentViewersNoReadCount();
        if (recentViewersNoReadCount > 0) {
            mTvRecentNoCount.setText("+" + recentViewersNoReadCount);
            mTvRecentNoCount.setVisibility(View.VISIBLE);
        } else {
            mTvRecentNoCount.setVisibility(View.GONE);
        }
        //根据屏幕动态设置显示的头像个数
        int displayW = ScreenUtil.getDisplayW(getContext());
        // Avatar slots are the screen width divided by dp2px(60), with integer division. If the
        // width is 1080 and dp2px(60) is 180, cont is 6: ten viewers show six avatars, and two
        // viewers show two.
        int cont = displayW / ScreenUtil.dp2px(60);
        int size = topModel.getViewerUsers() == null ? 0 : topModel.getViewerUsers().size();
        size = (size < cont ? size : cont);
        // Cleared before adding, so repeated refreshes replace the avatars instead of appending
        // more.
        mLlImages.removeAllViews();
        for (int i = 0; i < size; i++) {
            final UserForSocialViewModel userForSocialViewModel = topModel.getViewerUsers().get(i);
            ImageView imageView = new ImageView(ExiuApplication.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(45), ScreenUtil.dp2px(45));
            layoutParams.leftMargin = ScreenUtil.dp2px(5);
            imageView.setLayoutParams(layoutParams);
            ImageViewHelper.displayRound(imageView, userForSocialViewModel.getHeadPortrait(), R.drawable.car_head_null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an avatar opens that viewer's own page by user id.
                    OwnerOtherLetterActivity.Companion.show(activity, userForSocialViewModel.getUserId());
                }
            });
            mLlImages.addView(imageView);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递未读访客数，已隐藏时为0
                put("OwnerViewerUsersFragmentNoReadCount", mTvRecentNoCount.isShown() ? recentViewersNoReadCount : 0);
                mTvRecentNoCount.setVisibility(View.GONE);
                launch(true, OwnerViewerUsersFragment.class);
            }
        };
        mLlImagesLayout.setOnClickListener(onClickListener);
        // The whole recent-visitors row is hidden when there are no avatars to show.
        mLlImagesLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        //加入的群
        initGroupView(topModel);
    }

    private void initGroupView(UserHomePageViewModel result) {
        //群组
        TextView tvGroupNumber = (TextView) mView.findViewById(R.id.tv_group_number);
        TextView tvGroupAll = (TextView) mView.findViewById(R.id.tv_group_all);
        LinearLayout llGroupsLayout = (LinearLayout) mView.findViewById(R.id.ll_groups_layout);
        // Emptied on every call, so a refresh rebuilds the group tiles from scratch.
        llGroupsLayout.removeAllViews();
        IMGroupMemberViewModel group = result.getGroup();
        // The section is hidden both when there is no group object and when its list is empty. The
        // visible branch below needs at least one group.
        if (group == null) {
            mView.findViewById(R.id.ll_my_group).setVisibility(View.GONE);
        } else if (CollectionUtil.isEmpty(group.getGroups())) {
            mView.findViewById(R.id.ll_my_group).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.ll_my_group).setVisibility(View.VISIBLE);
            tvGroupNumber.setText("加入的群组(" + group.getGroups().size() + ")");
            tvGroupAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signed-in user's id is stored with put before the launch, so the
                    // all-groups page knows whose groups to list.
                    put("OwnerGroupsAllFragmentUserId", Const.getUSER().getUserId());
                    launch(true, OwnerGroupsAllFragment.class);
                }
            });

            // Slots are the screen width minus dp2px(30), divided by dp2px(56). If the width is
            // 1080, dp2px(30) is 90 and dp2px(56) is 168, then cont is 990/168 = 5. Seven groups
            // show five tiles plus the "all" link, and five groups show all five tiles with the
            // link hidden.
            int displayW = ScreenUtil.getDisplayW(getContext()) - ScreenUtil.dp2px(30);
            int cont = displayW / ScreenUtil.dp2px(56);
            int size = group.getGroups().size();
            tvGroupAll.setVisibility(size > cont ? View.VISIBLE : View.GONE);
            size = (size < cont ? size : cont);
            for (int i = 0; i < size; i++) {
                final IMGroupViewModel imGroupViewModel = group.getGroups().get(i);
                View inflate = UIHelper.inflate(R.layout.fragment_owner_friend_trends_group);
                ImageView ivGroupIcon = (ImageView) inflate.findViewById(R.id.iv_group_icon);
                TextView tvGroupName = (TextView) inflate.findViewById(R.id.tv_group_name);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = ScreenUtil.dp2px(6);
                ImageViewHelper.displayRound(ivGroupIcon, imGroupViewModel.getHeadPortrait(), R.drawable.group_default_icon);
                tvGroupName.setText(imGroupViewModel.getName());
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The group id is stored with put before the launch so the group main page
                        // can read it.
                        put(OwnerGroupMainFragment.GROUP_ID, imGroupViewModel.getGroupId());
                        launch(true, OwnerGroupMainFragment.class);
                    }
                });
                llGroupsLayout.addView(inflate, layoutParams);
            }
        }
    }

    //初始化用户数据
    private void initUserData() {
        // Assumes a signed-in user. An empty mood shows a prompt with an orange "去添加" part, and
        // tapping it goes through onClickListener's tv_moob case. onClickListener is a field
        // initialiser, so it is already set when this runs.
        UserViewModel user = Const.getUSER();
        if(TextUtils.isEmpty(user.getMood())){
            mTvMood.setText(Html.fromHtml("还没有个性签名(<font color='#f6711c'>   去添加</font>)"));
            mTvMood.setOnClickListener(onClickListener);
        }else{
            mTvMood.setText(user.getMood());
        }
        // A new adapter is built on every call, so each refresh rebinds the grid. Both item click
        // listeners are cleared, so taps and long presses on grid items are not handled here.
        DraggableGridAdapter mAdapter = new DraggableGridAdapter(this, myGridview, false);
        myGridview.setAdapter(mAdapter);
        myGridview.setOnItemClickListener(null);
        myGridview.setOnItemLongClickListener(null);
    }

    @Override
    public void onRefresh() {
        // The list refresh is skipped until the list has an adapter. The home-page request and the
        // mood and grid refill still run.
        if(mMyFrsPub.getAdapter() != null){
            mMyFrsPub.onRefresh();
        }
        requestUserHome();
        initUserData();
    }

    private void initPull() {
        // The header is both the frame's header view and a UI handler, so it receives pull and
        // refresh progress. A refresh stays visible at least 1000 ms and the header takes 1500 ms
        // to close.
        final HeaderRentalsSunHeaderView header = new HeaderRentalsSunHeaderView(getContext());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(10));
        header.setUp(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // Posted rather than run at once, because onCreateView has not yet returned the view to be
        // attached. The auto refresh reaches onRefreshBegin, which makes the first home-page
        // request.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true);
            }
        }, 100);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Reads the frame's private last move event by reflection. This can be null, for
                // example before any touch, so the reset below is skipped in that case.
                MotionEvent mLastMoveEvent = BeanUtil.getField(mPtrFrameLayout, "mLastMoveEvent", MotionEvent.class);
                if (!checkContentCanBePulledDown && mIndi != null && mLastMoveEvent != null) {
                    // While a pull is refused, the press point follows the finger, so a pull
                    // allowed later is measured from where it became allowed.
                    mIndi.onPressDown(mLastMoveEvent.getX(), mLastMoveEvent.getY());
                }
                return checkContentCanBePulledDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // Read once after the handler is set. If reflection yields null, checkCanDoRefresh simply
        // skips the reset.
        mIndi = BeanUtil.getField(mPtrFrameLayout, "mPtrIndicator", PtrIndicator.class);
    }

    private void initView() {
        myGridview = (DraggableGridViewPager) mView.findViewById(R.id.draggable_gridview);
        mPtrFrameLayout = (PtrFrameLayout) mView.findViewById(R.id.store_house_ptr_frame);
        mAppBarLayout = (AppBarLayout) mView.findViewById(R.id.layout_appbar);

        mTvMood = (TextView) mView.findViewById(R.id.tv_moob);
        mTvRecentNoCount = (TextView) mView.findViewById(R.id.tv_recentNoCount);

        mTvLooknum = (TextView) mView.findViewById(R.id.tv_looknum);
        mLlImagesLayout = (LinearLayout) mView.findViewById(R.id.ll_images_layout);
        mLlImages = (LinearLayout) mView.findViewById(R.id.ll_images);


        mMyFrsPub = (RvPullView) mView.findViewById(R.id.my_frs_pub);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, and a negative offset means
                // it is partly or fully collapsed.
                if (verticalOffset >= 0) {
                    checkContentCanBePulledDown = true;
                } else {
                    checkContentCanBePulledDown = false;
                }
            }
        });
    }


    private  void initPageRvView() {
        mMyFrsPub.initView(new RvPullView.IExiuRvPullListener<MomentViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // Loads one page of the signed-in user's own moments and hands the result to the
                // list's callback.
                ExiuNetWorkFactory.getInstance().momentsQueryUserOwnerMoments(page, Const.getUSER().getUserId(), exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position, final MomentViewModel data) {
                LatLng latLngMoment = new LatLng(data.getLatitude(),data.getLongitude());
                LatLng latLngUser = new LatLng(LBSInfo.getInstance().getLatitude(),LBSInfo.getInstance().getLongitude());
                DistanceUtil.getDistance(latLngMoment, latLngUser);
                data.getUser();
                // The distance view is reused as a "删除" delete button. setGone shows each unread
                // badge only when its count is above 0, for example "+2" for two unread praises.
                // The registered child clicks reach onItemChildClick below, which acts only on
                // delete and comment.
                baseViewHolder.setText(R.id.tv_joke_content, data.getContent().getTextContents())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, DateUtil.transformDate(data.getContent().getCreateTime().toString()))
                        .setText(R.id.tv_distance,"删除")
                        .setText(R.id.tv_zaned_count, data.getPraiseCount() + "")
                        .setText(R.id.tv_visited, data.getViewerCount() + "")
                        .setText(R.id.tv_commented, data.getCommentsCount() + "")
                        .setText(R.id.thumb_button_no_num, "+"+data.getNoReadPraiseCount())
                        .setText(R.id.comment_no_num,"+"+data.getNoReadCommentsCount())
                        .setGone(R.id.thumb_button_no_num,data.getNoReadPraiseCount()>0)
                        .setGone(R.id.comment_no_num, data.getNoReadCommentsCount() > 0)
                        .setGone(R.id.tv_distance, true)
                        .addOnClickListener(R.id.iv_joke_img).addOnClickListener(R.id.btn_zan).addOnClickListener(R.id.tv_commented).addOnClickListener(R.id.tv_distance);

                final ImageView iv_joke_img = baseViewHolder.getView(R.id.iv_joke_img);
                // A moment without images hides the thumbnail. Otherwise the first image is shown,
                // and a tap opens the gallery with all images of the moment.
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
                final LikeButton thumb_button = baseViewHolder.getView(R.id.btn_zan);
                // The like state is set from the model each bind, because view holders are reused
                // across moments.
                thumb_button.setLiked(data.isPraised());
                thumb_button.setOnClickListener(thumb_button);
                thumb_button.setOnLikeListener(new LikeButton.OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        //点赞
                        ExiuNetWorkFactory.getInstance().momentsAddPraise(data.getMomentId(), new ExiuCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The count changes only after the server succeeds, for example 4
                                // becomes 5, and then the list redraws from the model.
                                data.setPraiseCount(data.getPraiseCount()+1);
                                data.setPraised(true);
                                mMyFrsPub.notifyAdapter();
                            }
                        });
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        //取消点赞
                        ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.getMomentId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // On success the count is lowered by one, for example 5 becomes 4,
                                // and the praised flag is cleared before redrawing.
                                data.setPraiseCount(data.getPraiseCount()-1);
                                data.setPraised(false);
                                mMyFrsPub.notifyAdapter();
                            }
                        });
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_user_letter_trends;
            }
        });

        mMyFrsPub.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object ob) {
                // Item objects come from the list configured above, so each one is a
                // MomentViewModel.
                final MomentViewModel data = (MomentViewModel)ob;
                switch (view.getId()) {
                    //删除
                    case R.id.tv_distance:{
                        // Asks for confirmation first, and the right button deletes. On success
                        // the list reloads and a local "FRIENDS_DEL_MOMENT" broadcast goes to any
                        // receivers registered for it.
                        new RepickDialog(BaseMainActivity.getActivity()).showThree("删除动态留言后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter(){
                            @Override
                            public void clickRightButton() {
                                ExiuNetWorkFactory.getInstance().momentsRemove(data.getMomentId(), new ExiuCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        ToastUtil.showShort("删除成功");
                                        mMyFrsPub.onRefresh();
                                        //发送动态已删除的广播
                                        Intent intent = new Intent("FRIENDS_DEL_MOMENT");
                                        LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
                                    }
                                });
                            }
                        });

                    }break;
                    //评论
                    case R.id.tv_commented: {
                        // The moment id is stored with put, and the bundle's toComment flag tells
                        // the detail page the comment button was used.
                        put(JokeDetailFragment.KEY_MOMENT_ID, data.getMomentId());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("toComment", true);
                        launch(true, JokeDetailFragment.class, bundle);
                    }
                    break;
                }
            }
        });

        mMyFrsPub.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object ob) {
                MomentViewModel data = (MomentViewModel)ob;
                put(JokeDetailFragment.KEY_MOMENT_ID, data.getMomentId());
                go(JokeDetailFragment.class);
                // The unread badges are hidden at once on the tapped row. INVISIBLE keeps their
                // space. The next bind sets them again from the model counts.
                view.findViewById(R.id.thumb_button_no_num).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.comment_no_num).setVisibility(View.INVISIBLE);
            }
        });

        mMyFrsPub.setGetPageListener(new RvPullView.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // The only place the pull frame's refresh is ended here, so the header closes when
                // a moment page arrives, not when the home-page request does.
                mPtrFrameLayout.refreshComplete();
            }
        });

        mMyFrsPub.addItemDecoration(new RecycleViewDivider(getContext(), 0));
        mMyFrsPub.setEmptyView(UIHelper.inflate(R.layout.emptyview_my_homepage_list_none));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // mMyFrsPub is null before onCreateView, and the adapter check ensures the list was
            // set up before a refresh when the fragment reappears.
            if (mMyFrsPub != null && mMyFrsPub.getAdapter() != null) {
                onRefresh();
            }
        }
    }

    //评论点击
    private void showPopupComment(final MomentViewModel data) {
        // 一个自定义的布局，作为显示的内容
        final View popView = LayoutInflater.from(getContext()).inflate(R.layout.comment_above_keyboard, null);
        // The input gets focus before the popup opens, so the keyboard shown below types into it.
        final EditText inputComment = (EditText) popView.findViewById(R.id.circleEt);
        inputComment.setFocusable(true);
        inputComment.requestFocus();
        final TextView sendTv = (TextView) popView.findViewById(R.id.sendTv);
        // A focusable popup that closes on outside touches, anchored to the bottom of the window,
        // with a fully transparent background.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        CommonUtil.showImm(BaseMainActivity.getActivity());

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces is rejected as empty.
                requestSendComment(data, inputComment, inputComment.getText().toString().trim());
            }
        });
    }

    private void requestSendComment(final MomentViewModel data, final EditText editText, String content) {
        // Empty content only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入您的评论内容");
        } else {
            AddCommentRequest request = new AddCommentRequest();
            request.setMomentsId(data.getMomentId());
            request.setCommentContent(content);
            // An empty comment id is sent with the moment id and text.
            request.setCommentId("");
            ExiuNetWorkFactory.getInstance().momentsAddComment(request, new ExiuCallBack<MomentComments>() {
                @Override
                public void onSuccess(MomentComments result) {
                    ToastUtil.showShort("发表评论成功");
                    // The comment count rises by one, for example 2 to 3, then the list reloads
                    // and the input is cleared for another comment.
                    data.setCommentsCount(data.getCommentsCount() + 1);
                    if (mMyFrsPub != null) {
                        mMyFrsPub.onRefresh();
                    }
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            });
        }
    }

    /**
     * A shared click handler dispatched by view id. In the code shown it is attached only to the
     * mood text, and ids without a case are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_moob:        //设置签名
                    go(OwnerUserPersonalInfoFragment.class);
                    break;
                case R.id.iv_head:        //头像
                    // Opens the gallery on the signed-in user's head portrait, anchored to the
                    // tapped view.
                    ExiuImageGallery.show(v,Const.getUSER().getHeadPortrait());
                    break;
                case R.id.iv_edit_ico://编辑按钮
                    go(OwnerUserPersonalInfoFragment.class);
                    break;
            }
        }
    };
}
