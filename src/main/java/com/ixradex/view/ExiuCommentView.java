/*
 * Shows a paged, pull-to-refresh list of reviews under a header with an average score and a review
 * count, plus a button that opens the review form after login. setFragment must be called before
 * initView, because initView registers a local broadcast receiver through the fragment's activity,
 * and the button uses the fragment to launch the form. Pages are fetched through
 * ExiuNetWorkFactory, and each row is filled by getCommentitemView using a cached view holder.
 * When an "OWNER_COMMENT" broadcast arrives, the list is refreshed, the button is marked as
 * already reviewed, and the receiver removes itself. The attach and detach hooks drop the
 * registration and restore it across window detachment.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.trip.OwnerSendReviewFragmentOld;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.QueryReviewRequest;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.util.Callback;
import com.ixradex.util.ImageViewHelper;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * Description:评论view
 */
public class ExiuCommentView extends LinearLayout {
    /**
     * Set only by setFragment; registerReceiver and the button's login callback dereference it.
     */
    private BaseFragment fragment;
    private TextView numView;
    private int score = 0;

    public ExiuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuCommentView(Context context) {
        super(context);
    }

    /**
     * isHideTop is read only in initView, so changing it afterwards has no effect on the header.
     */
    public void setFragment(BaseFragment fragment, int score, boolean isHideTop) {
        this.fragment = fragment;
        this.score = score;
        this.isHideTop = isHideTop;

    }

    private ExiuPullToRefresh exiuPullToRefresh;
    private Button commentButton;
    /**
     * These values are compared with the type passed to initView; COMMENT_BUTTON and
     * COMMENT_RATINGBAR hide each row's sub-button, while COMMENT_DEFAL leaves it as inflated.
     */
    public static final int COMMENT_DEFAL = 0;
    public static final int COMMENT_BUTTON = 1;
    public static final int COMMENT_RATINGBAR = 2;
    private boolean isHideTop = false;


    public void initView(final QueryReviewRequest request, final int type, boolean ifComment, boolean isComment) {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_refresh, this);
        exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.exiulistView);
        LinearLayout top = (LinearLayout) view.findViewById(net.draberex.R.id.top);
        top.setVisibility(isHideTop ? View.GONE : View.VISIBLE);
        TextView scoreView = (TextView) view.findViewById(R.id.score);
        scoreView.setText(score + "分");
        numView = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.num);
        commentButton = (Button) view.findViewById(R.id.buttonnewcreat);
        commentButton.setBackgroundColor(BaseMainActivity.getMainColor());

        // The Exp and Acr flags hide the button regardless of other arguments; otherwise isComment
        // decides, AcrOrderDetail requests still hide it, and ifComment true shows it grey,
        // disabled and labelled as already reviewed.
        if (Const.isExp() || Const.isAcr()) {
            commentButton.setVisibility(View.GONE);
        } else if (isComment) {
            if (request.getType().equals(EnumReviewType.AcrOrderDetail)) {
                commentButton.setVisibility(View.GONE);
            } else {
                commentButton.setVisibility(View.VISIBLE);
                if (ifComment) {
                    commentButton.setBackgroundResource(R.color.gray);
                    commentButton.setText("您已评论");
                    commentButton.setClickable(false);
                    commentButton.setEnabled(false);
                } else {
                    commentButton.setText(getContext().getString(R.string.review));
                }
            }

        } else {
            commentButton.setVisibility(View.GONE);
        }
        // Registering here needs fragment.getActivity(), which is why setFragment must come first.
        registerReceiver();


        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(final Page page, final ExiuCallBack exiuCallBack) {
                /**listview 上拉加载重影处理*/
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // new Handler() binds to the calling thread's Looper, so the query runs on
                        // that thread 80 ms after getData is called.
                        ExiuNetWorkFactory.getInstance().queryReview(page, request, exiuCallBack);
                    }
                }, 80L);


            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                // The type argument from initView is passed through as the row's button style.
                return getCommentitemView(convertView, object, type, request.getType());
            }
        });
        commentButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Const.login(BaseMainActivity.getActivity(), fragment, new Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        // The review type maps to a form type (Expert 9, Product 8, Store 7); any
                        // other type puts no "type" entry, while enumType and source are always
                        // put as null.
                        fragment.put("model_id", request.getSubjectId());
                        if (request.getType().equals(EnumReviewType.Expert)) {
                            fragment.put("type", 9);
                        } else if (request.getType().equals(EnumReviewType.Product)) {
                            fragment.put("type", 8);
                        } else if (request.getType().equals(EnumReviewType.Store)) {
                            fragment.put("type", 7);
                        }
                        fragment.put("enumType", null);
                        fragment.put("source", null);

                        fragment.launch(true, OwnerSendReviewFragmentOld.class);
                    }
                });

            }
        });
        exiuPullToRefresh.setGetPageListener(new ExiuPullToRefresh.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // A page with a record count of 12 shows "12人评论"; a null page leaves the previous
                // text.
                if (page != null) {
                    numView.setText(page.getRecordCount() + "人评论");

                }
            }
        });
    }

    /**
     * Fires once per registration: after refreshing and disabling the button it unregisters itself
     * and clears receiverRegistered, so the later detach skips unregistering and the next attach
     * does not re-register.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("OWNER_COMMENT")) {

                exiuPullToRefresh.refresh();
                commentButton.setText("您已评论");
                commentButton.setClickable(false);
                commentButton.setBackgroundResource(R.color.gray);
                if (broadcastReceiver != null) {
                    LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(broadcastReceiver);
                    receiverRegistered = false;
                }
            }
        }
    };

    /**
     * receiverRegistered tracks whether the receiver is currently registered; receiverDetached is
     * set only when a detach removed it, so that the next attach restores it.
     */
    private boolean receiverRegistered = false;
    private boolean receiverDetached = false;

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("OWNER_COMMENT"));
        receiverRegistered = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach does nothing, since initView already registered the receiver and
        // receiverDetached starts false.
        if (receiverDetached) {
            receiverDetached = false;
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter("OWNER_COMMENT"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering only when registered avoids a second unregister after the receiver has
        // already removed itself.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
            receiverDetached = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rows are recycled: a new row is inflated once and its children are cached in a ViewHodler
     * stored as the view's tag, and a reused row reads the holder back. The object must be a
     * ReviewViewModel.
     */
    private View getCommentitemView(View convertView, Object object, int buttonStyle, String reviewType) {
        ViewHodler viewHodler = null;
        ReviewViewModel reviewViewModel = (ReviewViewModel) object;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_item, null);
            viewHodler = new ViewHodler();
            viewHodler.nameTextView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.textViewname);
            viewHodler.contentTextView = (TextView) convertView.findViewById(R.id.textViewcontent);
            viewHodler.dateTextView = (TextView) convertView.findViewById(R.id.textdata);
            viewHodler.barCtrl = (RatingBarCtrl) convertView.findViewById(R.id.ratingbarctr);
            viewHodler.subButton = (Button) convertView.findViewById(R.id.buttonsub);
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);

            viewHodler.productNameView = (TextView) convertView.findViewById(R.id.productname);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        viewHodler.nameTextView.setText(reviewViewModel.getUserName());
        viewHodler.contentTextView.setText(reviewViewModel.getContent());
        // An edited review shows its update date with an edit prefix; otherwise the creation date
        // is shown without a prefix, and timestampToDate dereferences it.
        if (reviewViewModel.getUpdateDate() != null) {
            viewHodler.dateTextView.setText("编辑时间 " + timestampToDate(reviewViewModel.getUpdateDate()));
        } else {
            viewHodler.dateTextView.setText(timestampToDate(reviewViewModel.getCreateDate()));
        }

        // The bar setup value depends on the app flag, and Exp and CarOwner share the same value;
        // if no flag matches, initView is not called for the bar.
        if (Const.isAcr()) {
            viewHodler.barCtrl.initView(1);
        } else if (Const.isCarOwner()) {
            viewHodler.barCtrl.initView(7);
        } else if (Const.isMer()) {
            viewHodler.barCtrl.initView(3);
        } else if (Const.isExp()) {
            viewHodler.barCtrl.initView(7);
        }


        viewHodler.barCtrl.setInputValue(reviewViewModel.getScore());
        // Only Store reviews in the car-owner app show the product line, formatted as short type,
        // a colon, then product name.
        if (reviewType.equals(EnumReviewType.Store) && Const.isCarOwner()) {
            viewHodler.productNameView.setVisibility(View.VISIBLE);
            viewHodler.productNameView.setText(reviewViewModel.getProductTypeForShort() + ": " + reviewViewModel.getProductName());
        } else {
            viewHodler.productNameView.setVisibility(View.GONE);
        }

        /**
         * 评论的图片设置
         */
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_head_null);

        /**
         * 设置默认头像
         */
        String headPath = "";
        if (!CollectionUtil.isEmpty(reviewViewModel.getHeadPortrait())) {
            reviewViewModel.getHeadPortrait().get(0);
        }
        ImageViewHelper.displayRoundImage(viewHodler.imageView, headPath, R.drawable.car_head_null);

        final ViewHodler holder = viewHodler;
        ExiuCallBack callback = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                Bitmap bitmap = (Bitmap) result;
                holder.imageView.setImageBitmap(bitmap);
            }

        };

        // With a non-empty portrait list, the first URL from the helper is loaded round with the
        // default image as placeholder; otherwise the decoded default bitmap is set directly.
        if (reviewViewModel.getHeadPortrait() != null && reviewViewModel.getHeadPortrait().size() > 0) {
            ImageViewHelper.displayRoundImage(viewHodler.imageView, ImageViewHelper.getFirstUrlFromPicStorages(reviewViewModel.getHeadPortrait()), R.drawable.car_head_null);
        } else {
            viewHodler.imageView.setImageBitmap(bitmap);
        }


        // Recycled rows keep these visibilities, which stays consistent because one list always
        // uses a single style.
        if (buttonStyle == COMMENT_BUTTON) {
            viewHodler.subButton.setVisibility(View.GONE);
        } else if (buttonStyle == COMMENT_RATINGBAR) {
            viewHodler.subButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String timestampToDate(Timestamp customerHistory) {
        Date date = new Date(customerHistory.getTime());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        return format1.format(date);
    }

    /**
     * Holds each row's child views, so binding a recycled row needs no findViewById calls.
     */
    static class ViewHodler {
        public TextView nameTextView;
        public TextView contentTextView;
        public TextView dateTextView;
        public RatingBarCtrl barCtrl;
        public Button subButton;
        public ImageView imageView;

        public TextView productNameView;
    }
}
