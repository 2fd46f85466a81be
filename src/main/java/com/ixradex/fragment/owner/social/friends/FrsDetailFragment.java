/*
 * Shows the detail page of one moment, fetching it by the id passed in the fragment's arguments
 * and then building the whole screen from the returned model. Only after the fetch succeeds does
 * initView fill the author header, text, images and praise row, bind the comment list to MyAdapter
 * and wire the bottom input. Several listeners share the field comments as the reply target: a
 * comment row sets it, tapping the moment text or a successful send clears it, and
 * requestSendComment reads it. Praise, comment and delete actions call the network factory and, on
 * success, update labels and send local broadcasts.
 */
package com.ixradex.fragment.owner.social.friends;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.MsgCount;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.moments.AddCommentRequest;
import com.ixradex.model.moments.MomentComments;
import com.ixradex.model.moments.MomentPraiseViewModel;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.sparkbtn.LikeButton;
import com.ixradex.newexiu.newcomment.widget.ExpandableTextView;
import com.ixradex.newexiu.newcomment.widget.MultiImageView;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.dialog.RepickDialog;

import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

@Deprecated
public class FrsDetailFragment extends BaseFragment {

    /**
     * Argument key for the moment id; onCreate reads it back through get() before any view exists.
     */
    public static final String KEY_MOMENT_ID = BaseFragment.genkey(FrsDetailFragment.class, "MOMENT_ID");

    /**
     * Read once in onCreate, then used both to fetch the moment and as the moment id on every
     * comment request.
     */
    private String momentId;
    /**
     * Stays null until requestModel succeeds; initView and every listener it installs dereference
     * it, so initView must only run after this is assigned.
     */
    private MomentViewModel mViewModel;
    /**
     * Kept as a field so the send callback and the adapter's delete callback can rewrite the
     * comment count after the list changes.
     */
    private TextView tv_comment;
    /**
     * Reply target for the next send. Null sends a top-level comment; otherwise the send replies
     * to this comment. It is set by tapping a comment row and cleared by tapping the moment text
     * or after a successful send.
     */
    private MomentComments comments;

    /**
     * Reply label above the input: shown when a comment row is tapped, hidden on typing non-blank
     * text, tapping the moment text, or a successful send.
     */
    private TextView extraInfo;
    /**
     * Kept as a field because the send callback casts its adapter back to MyAdapter to prepend the
     * new comment.
     */
    private ScrollListView mList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and ADJUST_RESIZE shrinks the window when it opens, so the
        // bottom input box stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        momentId = (String) get(KEY_MOMENT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only extraInfo is bound here; every other view is bound in initView once the moment
        // arrives, so the view is returned unfilled and filled asynchronously.
        View view = inflater.inflate(R.layout.fragment_frs_detail, container, false);
        extraInfo = (TextView) view.findViewById(R.id.extraInfo);

        requestModel(view);
        return view;
    }

    /**
     * Binds all moment data into the inflated layout; it is called only from the fetch callback,
     * after mViewModel is set.
     */
    private void initView(View view) {
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll);
        // Resets the scroll position to the top when the content is filled in.
        scrollView.smoothScrollTo(0, 0);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tv_name = view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
        TextView tv_zodiac = (TextView) view.findViewById(R.id.tv_zodiac);
        TextView tv_xingzuo = (TextView) view.findViewById(R.id.tv_xingzuo);
        TextView tv_time = view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
        ExpandableTextView tv_content = view.findViewById(com.ixradex.exiucarowner.R.id.tv_content);
        MultiImageView multi_iv = (MultiImageView) view.findViewById(R.id.multi_iv);
        TextView tv_age = view.findViewById(com.ixradex.exiucarowner.R.id.tv_age);
        TextView tv_blood = view.findViewById(R.id.tv_blood);
        TextView tv_distance = view.findViewById(R.id.tv_distance);
        TextView tv_praise = view.findViewById(R.id.tv_praise);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        ImageView iv_click_comment = (ImageView) view.findViewById(R.id.iv_click_comment);
        iv_click_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.showImm(BaseMainActivity.getActivity());
            }
        });
        final LikeButton iv_click_praise = (LikeButton) view.findViewById(R.id.iv_click_praise);

        // The user is captured once for the static labels; the avatar listener re-reads it from
        // mViewModel, which is the same model.
        final UserForSocialViewModel user = mViewModel.getUser();
        ImageViewHelper.displayRoundImage(iv_avatar, ImageViewHelper.getFirstUrlFromPicStorages(user.getHeadPortrait()), R.drawable.car_ic_defu);
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's own avatar opens the owner's letter fragment; anyone else's opens
                // OwnerOtherLetterActivity with that user's id.
                if (mViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
                    launch(true, OwnerUserLetterFragment.class);
                } else {
                    OwnerOtherLetterActivity.Companion.show(activity, mViewModel.getUser().getUserId());
                }
            }
        });
        tv_name.setText(user.getNickName());
        tv_zodiac.setText(user.getZodiac4Show2());
        tv_xingzuo.setText(user.getConstellation());
        tv_time.setText(DateUtil.transformDate(mViewModel.getContent().getCreateTime().toString()));
        // A fresh one-entry state map, with position 0 set to false, is passed together with
        // position 0 as the initial state for the expandable text.
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        sparseBooleanArray.put(0, false);
        tv_content.setText(mViewModel.getContent().getTextContents(), sparseBooleanArray, 0);
        //只要点击，就取消评论
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing comments here makes the next send a top-level comment again.
                comments = null;
                extraInfo.setVisibility(View.GONE);
            }
        });
        multi_iv.setList(mViewModel.getContent().getImgContents());
        multi_iv.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The gallery opens on the tapped image within the same image list that was given
                // to multi_iv.
                ExiuImageGallery.show(view, mViewModel.getContent().getImgContents(), position);
            }
        });
        tv_age.setText(user.getAgePrivacy());
        // The drawable stays null when sex is empty, so setCompoundDrawables below removes any
        // left icon rather than showing one.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(user.getSex())) {
            if (user.getSex().equals(EnumSex.Male)) {
                drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.car_man);
            } else {
                drawable = BaseMainActivity.getActivity().getResources().getDrawable(R.drawable.car_woman);
            }
            // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set here
            // or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv_age.setCompoundDrawables(drawable, null, null, null);

        tv_blood.setText(user.getBloodType());
        // On the viewer's own moment the distance slot turns into a delete action; on anyone
        // else's it shows how far the moment's coordinates are from the device location.
        if (Const.getUSER().getUserId() == user.getUserId()) {
            //是自己的状态
            tv_distance.setText("删除");
            tv_distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RepickDialog(BaseMainActivity.getActivity()).showThree("删除动态后不可恢复动态", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                        @Override
                        public void clickRightButton() {
                            // Only after the server confirms the removal does the page toast, pop
                            // itself and send the FRIENDS_DEL_MOMENT local broadcast.
                            ExiuNetWorkFactory.getInstance().momentsRemove(mViewModel.getMomentId(), new ExiuCallBack<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    ToastUtil.showShort("删除成功");
                                    popStack();
                                    Intent intent = new Intent("FRIENDS_DEL_MOMENT");
                                    LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Baidu's DistanceUtil measures from the moment's stored coordinates to the current
            // LBSInfo location, and FormatHelper turns the result into the label.
            tv_distance.setText(FormatHelper.formatDistance(DistanceUtil.getDistance(new LatLng(mViewModel.getLatitude(), mViewModel.getLongitude()), new LatLng(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude()))));
        }

        tv_praise.setText(mViewModel.getPraiseCount() + "赞");
        tv_comment.setText(mViewModel.getCommentsCount() + "评论");
        iv_click_praise.setLiked(mViewModel.isPraised());
        iv_click_praise.setOnLikeListener(new LikeButton.OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The label is updated before the request, for example 3 becomes 4 at once, while
                // the model count and praised flag change only in the success callback, so a
                // failed request leaves the label ahead of the model.
                tv_praise.setText(mViewModel.getPraiseCount() + 1 + "赞");
                ExiuNetWorkFactory.getInstance().momentsAddPraise(mViewModel.getMomentId(), new ExiuCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mViewModel.setPraiseCount(mViewModel.getPraiseCount() + 1);
                        mViewModel.setPraised(true);

                        // Only a successful praise sends FRIENDS_PUB; the unlike path below
                        // updates the model without broadcasting.
                        LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("FRIENDS_PUB"));
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // The mirror of liked: the label drops by one right away, for example 4 to 3, and
                // the model follows only on success.
                tv_praise.setText(mViewModel.getPraiseCount() - 1 + "赞");
                ExiuNetWorkFactory.getInstance().momentsRemovePraise(mViewModel.getMomentId(), new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mViewModel.setPraiseCount(mViewModel.getPraiseCount() - 1);
                        mViewModel.setPraised(false);
                    }
                });
            }
        });
        mList = (ScrollListView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);

        // The adapter is built over the model's comment list; row taps below index into
        // mViewModel.getComments() by position.
        mList.setAdapter(new MyAdapter(mViewModel.getComments()));

        //加载头像
        LinearLayout ll_images = view.findViewById(R.id.ll_images);
        TextView tvPraiseNum = view.findViewById(R.id.tv_praise_num);
        int deviceW = ScreenUtil.getDisplayW(getContext());
        // Number of praise entries, treated as 0 when the list is null or empty.
        final int i = CollectionUtil.isEmpty(mViewModel.getPraises()) ? 0 : mViewModel.getPraises().size();
        tvPraiseNum.setText(String.valueOf(mViewModel.getPraiseCount()));
        // Measuring with 0,0, meaning UNSPECIFIED for both sides, yields the count text's natural
        // width for the calculation below.
        tvPraiseNum.measure(0, 0);
        // 一行能放下的头像数
        int needNum = (deviceW - tvPraiseNum.getMeasuredWidth() - ScreenUtil.dp2px(72)) / ScreenUtil.dp2px(44 - 5);

        // The show-all icon appears once praises reach the row capacity: with 7 praises and room
        // for 7 it is visible, with 6 it stays invisible but keeps its space.
        view.findViewById(R.id.iv_all_praise).setVisibility(i < needNum ? View.INVISIBLE : View.VISIBLE);
        // The avatar row is removed entirely when the number to draw, min(i, needNum), is zero.
        view.findViewById(R.id.ll_images_layout).setVisibility((i < needNum ? i : needNum) == 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.iv_all_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Draws at most needNum avatars in praise-list order; later praisers are not shown in the
        // row.
        for (int j = 0; j < i && j < needNum; j++) {
            final MomentPraiseViewModel userForSocialViewModel = mViewModel.getPraises().get(j);
            ImageView imageView = new ImageView(ExiuApplication.getContext());

            // Size and margin match the 34dp plus 5dp per-avatar width assumed in needNum.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(34), ScreenUtil.dp2px(34));
            params.leftMargin = ScreenUtil.dp2px(5);
            imageView.setLayoutParams(params);
            ImageViewHelper.displayRound(imageView, userForSocialViewModel.getUser().getHeadPortrait(), com.ixradex.exiucarowner.R.drawable.car_head_personal_letter);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userForSocialViewModel.getUser().getUserId() == Const.getUSER().getUserId()) {
                        launch(true, OwnerUserLetterFragment.class);
                    } else {
                        OwnerOtherLetterActivity.Companion.show(activity, userForSocialViewModel.getUser().getUserId());
                    }
                }
            });
            // Avatars are appended in order, so the first praise entry sits leftmost.
            ll_images.addView(imageView);
        }

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row makes that comment the reply target; it stays set until the
                // moment text is tapped or a send succeeds.
                comments = mViewModel.getComments().get(position);
                extraInfo.setVisibility(View.VISIBLE);
                String uerNick = comments.getUser().getNickName();
                // The viewer's own comments use the self label instead of their nickname in the
                // reply prompt.
                if (comments.getUser().getUserId() == Const.getUSER().getUserId()) {
                    uerNick = "我";
                }
                extraInfo.setText("回复" + uerNick + ":");
            }
        });

        // The input box is wired last, after the list and its reply-target listener exist.
        initBottomComment(view);
    }

    /**
     * Sets up the input box and send button. The reply target lives in the comments field, not in
     * the EditText.
     */
    private void initBottomComment(final View view) {
        LinearLayout edtLayout = (LinearLayout) view.findViewById(R.id.editTextBodyLl);
        edtLayout.setBackgroundColor(BaseMainActivity.getActivity().getResources().getColor(com.ixradex.exiucarowner.R.color.white));
        final EditText editText = (EditText) view.findViewById(R.id.circleEt);
        // Focus goes to the input on load; the soft input mode set in onCreate still starts with
        // the keyboard hidden.
        editText.requestFocus();
        editText.isFocusableInTouchMode();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides the reply label but does not clear comments, so the send still goes
                // out as a reply to the selected row.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    extraInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final TextView sendTv = (TextView) view.findViewById(R.id.sendTv);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is trimmed to empty and rejected by requestSendComment.
                requestSendComment(editText, editText.getText().toString().trim());
            }
        });
    }

    /**
     * Validates, builds the request and posts it; nothing is sent when remark is empty.
     */
    private void requestSendComment(final EditText editText, String remark) {
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showShort("请输入您的评论内容");
            return;
        }
        AddCommentRequest addCommentRequest = new AddCommentRequest();
        addCommentRequest.setMomentsId(momentId);
        addCommentRequest.setCommentContent(remark);
        // The reply id comes from the selected comment; otherwise the comment id is set to an
        // empty string.
        if (null != comments) {
            //回复
            addCommentRequest.setCommentId(comments.getMomentCommentsId());
        } else {
            addCommentRequest.setCommentId("");
        }

        // The new comment is prepended to the list and the count label is taken from the adapter:
        // with 5 rows it becomes 6.
        ExiuNetWorkFactory.getInstance().momentsAddComment(addCommentRequest, new ExiuCallBack<MomentComments>() {
            @Override
            public void onSuccess(MomentComments momentComments) {
                ToastUtil.showShort("发表评论成功");
                if (momentComments != null) {
                    ((MyAdapter) mList.getAdapter()).setDataFirst(momentComments);
                    tv_comment.setText(mList.getAdapter().getCount() + "评论");
                }
                if (null != editText) {
                    // The input, the label and the reply target in comments are all reset.
                    editText.setText("");
                }
                // The reply target and label are reset even when the server returns no comment
                // object.
                comments = null;
                extraInfo.setVisibility(View.GONE);
                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("FRIENDS_PUB"));
            }
        });
    }

    /**
     * Fetches the moment; a null result pops this page, and a non-null result stores the model,
     * builds the view and then refreshes message counts.
     */
    private void requestModel(final View view) {
        ExiuNetWorkFactory.getInstance().momentsGetMoment(momentId, new ExiuCallBack<MomentViewModel>() {
            @Override
            public void onSuccess(MomentViewModel momentViewModel) {
                if (momentViewModel == null) {
                    popStack();
                } else {
                    mViewModel = momentViewModel;
                    initView(view);
                    MsgCount.requestMsgCount();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Sends an event tagged for FrsNearByFragment2 before the default back handling, whose
        // result is returned unchanged.
        RxBus.getInstance().send("", "FrsNearByFragment2");
        return super.onBackPressed();
    }

    /**
     * Adapter over the comment list; setDataFirst and the delete callback mutate the inherited
     * data list and then notify.
     */
    private class MyAdapter extends MyBaseAdapter<MomentComments> {

        public MyAdapter(List<MomentComments> data) {
            super(data);
        }

        /**
         * Inserting at index 0 puts the newly posted comment at the top of the list.
         */
        public void setDataFirst(MomentComments momentComments) {
            data.add(0, momentComments);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference itself, so later inserts and removals act on the new list.
         */
        public void setData(List<MomentComments> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder getMyViewHolder() {
            // getView inflates the row and caches its child views in these fields; setData writes
            // into those fields and depends on getView having run for the same holder.
            return new MyViewHolder<MomentComments>() {

                private ImageView iv_avatar;
                private TextView tv_name;
                private TextView tv_zodiac;
                private TextView tv_xingzuo;
                private TextView tv_time;
                private TextView tv_content;
                private TextView tv_distance;

                @Override
                public void setData(final MomentComments data, int position, View convertView, ViewGroup parent) {
                    UserForSocialViewModel user = data.getUser();
                    ImageViewHelper.displayRoundImage(iv_avatar, ImageViewHelper.getFirstUrlFromPicStorages(user.getHeadPortrait()), R.drawable.car_ic_defu);
                    iv_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getUser().getUserId() == Const.getUSER().getUserId()) {
                                launch(true, OwnerUserLetterFragment.class);
                            } else {
                                OwnerOtherLetterActivity.Companion.show(activity, data.getUser().getUserId());
                            }
                        }
                    });

                    //回复他人的评论时，姓名显示为 xxx 回复 xxx
                    if (!TextUtils.isEmpty(data.getCommentedUserName()) && !TextUtils.isEmpty(data.getQuoteCommentsId())) {
                        String userNick = user.getNickName();
                        if (user.getUserId() == Const.getUSER().getUserId()) {
                            userNick = "我";
                        }
                        tv_name.setText(userNick + " 回复 " + data.getCommentedUserName());
                        // Zodiac and constellation are cleared so a reused row does not keep
                        // values from a previous comment.
                        tv_zodiac.setText("");
                        tv_xingzuo.setText("");
                    } else {
                        tv_name.setText(user.getNickName());
                        tv_zodiac.setText(user.getZodiac4Show2());
                        tv_xingzuo.setText(user.getConstellation());
                    }
                    tv_time.setText(DateUtil.transformDate(data.getCreateDate()));
                    tv_content.setText(data.getComments());

                    // Only the viewer's own comments get the delete action in the distance slot.
                    if (Const.getUSER().getUserId() == data.getUser().getUserId()) {
                        //是自己的状态
                        tv_distance.setText("删除");
                        tv_distance.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new RepickDialog(BaseMainActivity.getActivity()).showThree("删除后不可恢复", "确定删除", new RepickDialog.RepickClickButtonListenerAdapter() {
                                    @Override
                                    public void clickRightButton() {
                                        ExiuNetWorkFactory.getInstance().momentsRemoveComment(data.getMomentCommentsId(), new ExiuCallBack<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                ToastUtil.showShort("删除成功");
                                                // The removal matches the bound comment object. The
                                                // count label is then read from the list size, so 6
                                                // becomes 5.
                                                MyAdapter.this.data.remove(data);
                                                tv_comment.setText(MyAdapter.this.data.size() + "评论");
                                                notifyDataSetChanged();

                                                LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("FRIENDS_PUB"));
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        tv_distance.setText(FormatHelper.formatDistance(data.getDistance()));
                        // Clearing the listener ensures that, if the row view is reused, it does
                        // not keep a delete action bound for an earlier own comment.
                        tv_distance.setOnClickListener(null);
                    }
                }

                @Override
                public View getView() {
                    // Each new row is inflated from the activity context, and its children are
                    // looked up once here, not on every bind.
                    View view = View.inflate(BaseMainActivity.getActivity(), R.layout.include_frs_common_below_list_item, null);
                    iv_avatar = view.findViewById(R.id.iv_avatar);
                    tv_name = view.findViewById(com.ixradex.exiucarowner.R.id.tv_name);
                    tv_zodiac = (TextView) view.findViewById(R.id.tv_zodiac);
                    tv_xingzuo = (TextView) view.findViewById(R.id.tv_xingzuo);
                    tv_time = view.findViewById(com.ixradex.exiucarowner.R.id.tv_time);
                    tv_content = view.findViewById(com.ixradex.exiucarowner.R.id.tv_content);
                    tv_distance = view.findViewById(R.id.tv_distance);
                    return view;
                }
            };
        }
    }

}
