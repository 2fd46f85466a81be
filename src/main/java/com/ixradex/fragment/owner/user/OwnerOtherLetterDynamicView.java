/*
 * A pull-to-refresh list of one user's moments, tagged "动态". Each row shows the text, the first
 * image, the time, the counters and the unread badges. The like button adds or removes a praise on
 * the server, and the local model changes only after that call succeeds. Child taps open the
 * gallery, hand the moment to showPopupComment, or delete it after confirmation. A row tap opens
 * the detail screen; the result it returns replaces the row at the remembered position and can
 * trigger a reload. requestSendComment posts a comment and bumps the local count.
 */
package com.ixradex.fragment.owner.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.fragment.owner.social.joke.JokeDetailActivity;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.RepickDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerOtherLetterDynamicView extends RvPullView {
    /**
     * Position of the row most recently opened in the detail screen. The detail callback writes
     * the returned model back at this index when it is greater than -1.
     */
    private int mLaunchPosition;

    public OwnerOtherLetterDynamicView(@NonNull OwnerOtherLetterActivity context, int mUserId) {
        super(context);
        setTag("动态");
        initView(new IExiuRvPullListener<MomentViewModel>() {
            @Override
            public void getData(Page page, CallBack exiuCallBack) {
                // Each page loads the moments of the user id passed to the constructor.
                ExiuNetWorkFactory.getInstance().momentsQueryUserOwnerMoments(page, mUserId, exiuCallBack);
            }

            @Override
            public void convertItemView(final BaseViewHolder baseViewHolder, int position, final MomentViewModel data) {
                ImageView iv_joke_img = (ImageView) baseViewHolder.getView(com.ixradex.R.id.iv_joke_img);
                // Holders are reused, so visibility is set in both branches. A moment without
                // images hides the thumbnail. Otherwise the first image is shown and a tap opens
                // the gallery.
                if (CollectionUtil.isEmpty(data.getContent().getImgContents())) {
                    iv_joke_img.setVisibility(View.GONE);
                } else {
                    iv_joke_img.setVisibility(View.VISIBLE);
                    ImageViewHelper.displayImage(iv_joke_img, ImageViewHelper.getFirstUrlFromPicStorages(data.getContent().getImgContents()), com.ixradex.R.drawable.car_ic_defu);
                    iv_joke_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExiuImageGallery.show(iv_joke_img, data.getContent().getImgContents());
                        }
                    });
                }

                UserForSocialViewModel user = data.getUser();
                LikeButton thumb_button = (LikeButton) baseViewHolder.getView(com.ixradex.R.id.btn_zan);
                // The distance field is relabelled "删除" and used as the delete button. It is shown
                // only when the moment belongs to the current user. The unread badges are shown
                // only for counts above zero; for example, 3 unread praises shows "+3".
                baseViewHolder.setText(com.ixradex.R.id.tv_joke_content, data.getContent().getTextContents())
                        .setText(com.ixradex.exiucarowner.R.id.tv_time, DateUtil.transformDate(data.getContent().getCreateTime().toString()))
                        .setText(com.ixradex.R.id.tv_distance, "删除")
                        .setText(com.ixradex.R.id.tv_zaned_count, data.getPraiseCount() + "")
                        .setText(com.ixradex.R.id.tv_visited, data.getViewerCount() + "")
                        .setText(com.ixradex.R.id.tv_commented, data.getCommentsCount() + "")
                        .setText(com.ixradex.R.id.thumb_button_no_num, "+" + data.getNoReadPraiseCount())
                        .setText(com.ixradex.R.id.comment_no_num, "+" + data.getNoReadCommentsCount())
                        .setGone(com.ixradex.R.id.thumb_button_no_num, data.getNoReadPraiseCount() > 0)
                        .setGone(com.ixradex.R.id.comment_no_num, data.getNoReadCommentsCount() > 0)
                        .setGone(com.ixradex.R.id.tv_distance, user.getUserId() == Const.getUSER().getUserId())
                        .addOnClickListener(com.ixradex.R.id.iv_joke_img)
                        .addOnClickListener(com.ixradex.R.id.tv_commented)
                        .addOnClickListener(com.ixradex.R.id.tv_distance);
                // The button is set from the model's praised flag, so a reused holder does not
                // keep the previous row's state.
                thumb_button.setLiked(data.isPraised());
                thumb_button.setOnLikeListener(new LikeButton.OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsAddPraise(data.getMomentId(), new ExiuCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The count and flag change only after the server confirms. For
                                // example, 4 praises becomes 5, and notifyAdapter redraws the
                                // rows.
                                data.setPraiseCount(data.getPraiseCount() + 1);
                                data.setPraised(true);
                                notifyAdapter();
                            }
                        });
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        ExiuNetWorkFactory.getInstance().momentsRemovePraise(data.getMomentId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // On confirmed removal the count drops by one (for example, 5
                                // becomes 4) and the praised flag is cleared.
                                data.setPraiseCount(data.getPraiseCount() - 1);
                                data.setPraised(false);
                                notifyAdapter();
                            }
                        });
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return com.ixradex.R.layout.item_user_letter_trends;
            }
        });

        setOnItemChildClick(new OnItemChildClick() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                final MomentViewModel data = (MomentViewModel) obj;
                int id = view.getId();
                // Each child id leads to its own action: the image opens the gallery, the comment
                // counter goes to showPopupComment, and the relabelled distance field starts a
                // delete.
                if (id == com.ixradex.R.id.iv_joke_img) {
                    ExiuImageGallery.show((ImageView) view, data.getContent().getImgContents());
                } else if (id == com.ixradex.R.id.tv_commented) {
                    OwnerOtherLetterDynamicView.this.showPopupComment(data);
                } else if (id == com.ixradex.R.id.tv_distance) {
                    // The delete runs only from the dialog's right button. After the server
                    // confirms, the list is reloaded from the first page through onRefresh.
                    new RepickDialog(getContext())
                            .showThree("删除后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                                @Override
                                public void clickRightButton() {
                                    ExiuNetWorkFactory.getInstance().momentsRemove(data.getMomentId(),
                                            new ExiuNoLoadingCallback<Void>() {
                                                @Override
                                                public void onSuccess(Void result) {
                                                    ToastUtil.showShort("删除成功");
                                                    onRefresh();
                                                }
                                            });
                                }
                            });
                }
            }
        });

        setOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position, Object obj) {
                // The position is saved before the detail screen opens, so the callback knows
                // which row to replace.
                mLaunchPosition = position;
                JokeDetailActivity.Companion.show(getContext(), ((MomentViewModel) obj).getMomentId(),
                        new Function1<MomentViewModel, Unit>() {
                            @Override
                            public Unit invoke(MomentViewModel momentViewModel) {
                                if (mLaunchPosition > -1) {
                                    // The returned model replaces the row in place, carrying over
                                    // counts or praise changes made on the detail screen.
                                    getAdapter().setData(mLaunchPosition, momentViewModel);
                                }
                                // The isRefresh flag on the returned model asks for a full reload
                                // instead of just the in-place update.
                                if (momentViewModel.isRefresh) {
                                    onRefresh();
                                }
                                // Java implementations of this Kotlin function type return null in
                                // place of Unit.
                                return null;
                            }
                        });
            }
        });
    }

    /**
     * This constructor only calls super, so a view built this way has no data source, row binding
     * or click handlers.
     */
    public OwnerOtherLetterDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("WrongConstant")
    private void showPopupComment(final MomentViewModel data) {
    }

    /**
     * Empty or null content shows a toast and sends nothing. On success, the toast is shown, the
     * comment count goes up by one, the rows are redrawn and the input box is cleared if one was
     * given.
     */
    private void requestSendComment(final MomentViewModel data, final EditText editText, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入您的评论内容");
            return;
        }
        AddCommentRequest request = new AddCommentRequest();
        request.setMomentsId(data.getMomentId());
        request.setCommentContent(content);
        request.setCommentId("");
        ExiuNetWorkFactory.getInstance().momentsAddComment(request, new ExiuCallBack<MomentComments>() {
            @Override
            public void onSuccess(MomentComments result) {
                ToastUtil.showShort("发表评论成功");
                data.setCommentsCount(data.getCommentsCount() + 1);
                notifyAdapter();
                if (editText != null) {
                    editText.setText("");
                }
            }
        });
    }
}
