/*
 * Shows one user's moments in a pull-to-refresh list, loaded page by page for the user id the
 * caller stored under USERID. Each bound row shows its text, time, counts and first picture, plus
 * a like button that calls the praise add or remove endpoint and changes the local count only on
 * success. Taps on parts of a row open the gallery, a comment popup or a delete confirmation. A
 * tap on the row itself opens JokeDetailFragment, records the row's position in mLaunchPosition,
 * and subscribes to an RxBus channel whose events replace that row's model.
 */
package com.ixradex.fragment.owner.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.joke.JokeDetailFragment;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

import rx.Subscription;

public class FriendTrendsFragment extends BaseFragment {
    private TextView                         tv_trends_number,
                                             tv_send;
    /**
     * Key under which the caller stores the profile owner's user id; onCreateView reads it back
     * through get(USERID) and casts it to Integer.
     */
    public final static String USERID = "FriendTrendsFragmentUSERID";
    private View                             addF;
    private RvPullView                       mMyFrsPub;
    /**
     * Position of the last row opened in the detail screen. -1 means no row has been opened, and
     * bus events are ignored until one is.
     */
    private int                              mLaunchPosition = -1;
    /**
     * Null when nothing was stored under USERID; it is passed to the moments query as is.
     */
    private Integer                          mUserId;
    /** The one live subscription for row updates; each item click replaces the previous one. */
    private Subscription                     mMomentSubscription;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_friend_trends_other, null);
        mUserId = (Integer) get(USERID);
        mMyFrsPub = (RvPullView) view.findViewById(R.id.rv);
        initListView();
        return view;
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // RvPullView drives the list through this listener: getData fetches a page,
        // convertItemView binds each row, and getLayoutId names the row layout.
        mMyFrsPub.initView(new RvPullView.IExiuRvPullListener<MomentViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // RvPullView supplies the Page; the callback hands the loaded moments back to it
                // for display.
                ExiuNetWorkFactory.getInstance().momentsQueryUserOwnerMoments(page,mUserId, exiuCallBack);
            }

            @Override
            public void convertItemView(BaseViewHolder baseViewHolder, int position,
                    final MomentViewModel data) {
                final ImageView iv_joke_img = baseViewHolder.getView(R.id.iv_joke_img);
                // Rows are recycled, so the image view is set to GONE or VISIBLE on every bind
                // rather than only once.
                if (CollectionUtil.isEmpty(data.getContent().getImgContents())) {
                    iv_joke_img.setVisibility(View.GONE);
                } else {
                    iv_joke_img.setVisibility(View.VISIBLE);
                    // Only the first stored picture is shown in the row; car_ic_defu is the
                    // placeholder.
                    ImageViewHelper.displayImage(iv_joke_img,
                            ImageViewHelper.getFirstUrlFromPicStorages(data.getContent().getImgContents()),
                            R.drawable.car_ic_defu);
                    iv_joke_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gallery receives every picture of the moment, not just the one
                            // shown.
                            ExiuImageGallery.show(iv_joke_img,data.getContent().getImgContents());
                        }
                    });
                }
                // Straight-line distance from the moment's saved coordinates to the device's last
                // known position in LBSInfo; FormatHelper turns it into the label text.
                double distance = DistanceUtil.getDistance(
                        new LatLng(data.getLatitude(), data.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(),
                                LBSInfo.getInstance().getLongitude()));
                data.getUser();
                // Counts are turned into strings with "" + because setText with a bare int would
                // be read as a string resource id. For example, 3 praises show "3" and 2 unread
                // praises show "+2". Each unread badge's visibility follows whether its count is
                // above zero. The addOnClickListener ids are the ones handled in onItemChildClick
                // below.
                baseViewHolder.setText(R.id.tv_joke_content, data.getContent().getTextContents())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, DateUtil.transformDate(data.getContent()
                                .getCreateTime().toString()))
                        .setText(R.id.tv_distance, FormatHelper.formatDistance(distance))
                        .setText(R.id.tv_zaned_count, "" + data.getPraiseCount())
                        .setText(R.id.tv_visited, ""+data.getViewerCount())
                        .setText(R.id.tv_commented, "" + data.getCommentsCount())
                        .setText(R.id.thumb_button_no_num,"+" + data.getNoReadPraiseCount())
                        .setText(R.id.comment_no_num,"+" + data.getNoReadCommentsCount())
                        .setGone(R.id.thumb_button_no_num,data.getNoReadPraiseCount() > 0)
                        .setGone(R.id.comment_no_num,data.getNoReadCommentsCount() > 0)
                        .setGone(R.id.tv_distance, true).addOnClickListener(R.id.iv_joke_img)
                        .addOnClickListener(R.id.btn_zan).addOnClickListener(R.id.tv_commented)
                        .addOnClickListener(R.id.tv_distance);
                final LikeButton thumb_button = baseViewHolder.getView(R.id.btn_zan);
                // Reset from the model on every bind so a recycled holder does not carry another
                // row's liked state.
                thumb_button.setLiked(data.isPraised());
                thumb_button.setOnLikeListener(new LikeButton.OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsAddPraise(data.getMomentId(),
                                new ExiuCallBack<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // Count and flag change only after the server accepts the
                                        // praise; notifyAdapter rebinds the rows so the new count
                                        // appears.
                                        data.setPraiseCount(data.getPraiseCount() + 1);
                                        data.setPraised(true);
                                        mMyFrsPub.notifyAdapter();
                                    }
                                });
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.getMomentId(),
                                new ExiuCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        // Mirror of the liked branch: subtracts one and clears the
                                        // flag after the server confirms removal.
                                        data.setPraiseCount(data.getPraiseCount() - 1);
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

        // Called for the child views registered with addOnClickListener; obj is the row's
        // MomentViewModel and the action is chosen by the clicked view's id.
        mMyFrsPub.setOnItemChildClick(new RvPullView.OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i,
                                         Object obj) {
                final MomentViewModel data = (MomentViewModel) obj;
                int id = view.getId();
                if (id == R.id.iv_joke_img) {
                    ExiuImageGallery.show((ImageView) view, data.getContent().getImgContents());
                } else if (id == R.id.tv_commented) {
                    showPopupComment(data);
                } else if (id == R.id.tv_distance) {
                    // Tapping the tv_distance view asks for confirmation. Only the right-hand
                    // button goes on to delete the moment.
                    new RepickDialog(BaseMainActivity.getActivity()).showThree("删除动态留言后不可恢复",
                        "确定删除", new RepickDialog.RepickClickButtonListenerAdapter(){
                            @Override
                            public void clickRightButton() {
                                ExiuNetWorkFactory.getInstance()
                                    .momentsRemove(data.getMomentId(), new ExiuCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            ToastUtil.showShort("删除成功");
                                            // After the server deletes the moment, the list
                                            // reloads from the first page instead of removing the
                                            // row locally.
                                            mMyFrsPub.onRefresh();
                                            // Local broadcast so other in-process receivers
                                            // registered for FRIENDS_DEL_MOMENT learn that a
                                            // moment was deleted.
                                            Intent intent = new Intent("FRIENDS_DEL_MOMENT");
                                            LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);

                                        }
                                    });
                            }
                        });
                }
            }
        });
        mMyFrsPub.setOnItemClickListener(new RvPullView.OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i, Object obj) {
                // Stored before navigating so the bus subscriber below knows which row to
                // overwrite when the detail screen posts an update.
                mLaunchPosition = i;
                put(JokeDetailFragment.KEY_MOMENT_ID, ((MomentViewModel) obj).getMomentId());
                go(JokeDetailFragment.class);
                // Badges are hidden on the clicked row at once; INVISIBLE keeps their space, so
                // the row layout does not shift.
                view.findViewById(R.id.thumb_button_no_num).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.comment_no_num).setVisibility(View.INVISIBLE);
                // Each item click replaces the previous subscription with one bound to this
                // fragment's lifecycle. It writes to the row at the latest mLaunchPosition.
                if (mMomentSubscription != null) {
                    mMomentSubscription.unsubscribe();
                }
                // Listens on the "FrsNearByFragment2" tag for MomentViewModel events.
                // bindToLifecycle ends the stream with the fragment's lifecycle.
                mMomentSubscription = RxBus.getInstance().toObservable(MomentViewModel.class,"FrsNearByFragment2").compose(FriendTrendsFragment.this.<MomentViewModel>bindToLifecycle()).subscribe(new RxBusSubscriber<MomentViewModel>() {
                    @Override
                    public void onReceive(MomentViewModel data) {
                        if(mLaunchPosition > -1) {
                            // Replaces the model at the remembered position, so the row shows the
                            // detail screen's latest counts and state.
                            mMyFrsPub.getAdapter().setData(mLaunchPosition, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * 评论
     */
    private void showPopupComment(final MomentViewModel data) {

        // Builds a fresh popup for each tap; the comment is tied to the moment captured in data.
        final View popView = LayoutInflater.from(getContext()).inflate(R.layout.comment_above_keyboard, null);
        final EditText inputComment = (EditText) popView.findViewById(R.id.circleEt);
        inputComment.setFocusable(true);
        inputComment.requestFocus();
        TextView sendTv = (TextView) popView.findViewById(R.id.sendTv);

        // The final true makes the window focusable, so the EditText can take keyboard input.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // Outside touches together with a non-null background drawable let a tap outside the popup
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // ADJUST_RESIZE lets the window resize for the soft keyboard so the input row stays
        // visible above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim_style);
        popupWindow.update();
        // Opens the soft keyboard at once so the user can type without first tapping the field.
        CommonUtil.showImm(BaseMainActivity.getActivity());
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending; the popup stays open after a send.
                requestSendComment(data, inputComment, inputComment.getText().toString().trim());
            }
        });

    }


    /**
     * 发送评论
     */
    private void requestSendComment(final MomentViewModel data, final EditText editText, String commentContext) {
        // Whitespace-only input trims to "" and is rejected here with a toast, so no request is
        // sent.
        if (TextUtils.isEmpty(commentContext)) {
            ToastUtil.showShort("请输入您的评论内容");
            return;
        }
        AddCommentRequest request = new AddCommentRequest();
        request.setMomentsId(data.getMomentId());
        request.setCommentContent(commentContext);
        // Sent with an empty comment id.
        request.setCommentId("");
        ExiuNetWorkFactory.getInstance().momentsAddComment(request, new ExiuCallBack<MomentComments>() {
            @Override
            public void onSuccess(MomentComments result) {
                ToastUtil.showShort("发表评论成功");

                // The shown comment count is raised by one locally instead of reloading the list.
                data.setCommentsCount(data.getCommentsCount() + 1);
                if (null != mMyFrsPub) {
                    mMyFrsPub.notifyAdapter();
                }
                if (null != editText) {
                    // The input is cleared only on success, so after a failed send the typed text
                    // is still there to retry.
                    editText.setText("");
                }
            }
        });
    }
}
