/*
 * Lets the user rate the other party on a carpool order and write a review, then sends it and
 * closes. onCreate reads the order and an optional type override from the fragment arguments.
 * onCreateView and initView show the other party's name and avatar, link the score label to the
 * rating bar, and attach a text watcher that strips emoji as the user types. The confirm button
 * runs requestAddReview, which builds a ReviewViewModel from the order, the text and the score and
 * posts it. Only a non-null server result starts the success path: the review is stored on the
 * order, two RxBus refresh events are sent and the fragment pops.
 */
package com.ixradex.fragment.owner.trip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.ixradex.Const;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.carpool.CarpoolOrderViewModel;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ExiuLoadingCallback;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerSendReviewFragment extends BaseFragment {

    private EditText mEditText;
    private XLHRatingBar mRatingbar;
    private TextView mRatingTv;
    /**
     * Order passed in under "model_review". initView reads the other party's route from it, and
     * requestAddReview uses its order id, so onCreate must set it before the view is built.
     */
    private CarpoolOrderViewModel mOrderModel;
    /**
     * When this is non-empty, requestAddReview uses it instead of the type picked from mType.
     */
    private String mEnumType;
    private String mSource;
    /**
     * requestAddReview maps this to an EnumReviewType. onCreate fixes it at 3, so the default type
     * is CarpoolServiceProviderOrder.
     */
    private Integer mType;

    // 判断是否是emoji
    public static boolean isEmojiCharacter(char codePoint) {

        boolean isEmojiFlag = true;

        // A char counts as emoji unless it is NUL, tab, LF or CR or lies in an allowed range. So
        // surrogate halves 0xD800–0xDFFF, 0xFFFE, 0xFFFF, 0x263A and other control chars below
        // 0x20 are flagged. An emoji above the BMP arrives as a surrogate pair, and both halves
        // are flagged, so removeEmoji drops the whole pair.
        if ((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {

            isEmojiFlag = false;
        }

        return isEmojiFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast has no null check, and initView dereferences the result, so the caller must
        // supply "model_review".
        mOrderModel = (CarpoolOrderViewModel) get("model_review");
        mType = 3;
        Object tag = get("enumType");
        if (tag != null) {
            mEnumType = (String) tag;
        }
        Object object = get("source");
        if (object != null) {
            mSource = (String) object;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_send_review, container, false);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });
        initView(view);
        return view;
    }

    // 过滤emoji 或者其他非文字类型的字符
    private String removeEmoji(CharSequence source) {

        // Rebuilds the text and keeps only unflagged chars. For example, "a" + a surrogate pair +
        // "b" gives "ab", and empty input gives an empty string.
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                result += codePoint;
            }

        }
        return result;
    }

    /**
     * Returns true at the first flagged char. An empty sequence returns false.
     */
    private boolean isEmojiCharacter(CharSequence codePoint) {
        for (int i = 0; i < codePoint.length(); i++) {
            if (isEmojiCharacter(codePoint.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private class TextChange implements TextWatcher {
        private EditText et;

        public TextChange(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the newly inserted range [start, start + count) is checked, so text already in
            // the field is not scanned again on each keystroke.
            CharSequence cs = s.subSequence(start, start + count);
            // A pure deletion inserts nothing. Returning here also leaves the cursor where the
            // user put it.
            if (count == 0) {
                return;
            }
            if (isEmojiCharacter(cs)) {// 如果是emoji表情，将emoji表情删除
                // setText replaces all the content, which fires this watcher again with the
                // filtered text as the inserted range. That text has no flagged chars, so the
                // second pass only moves the cursor and the recursion stops.
                et.setText(removeEmoji(s));
            }
            // 保持光标在最后一个字符后
            et.setSelection(et.getText().toString().length());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void clickBack() {
        super.clickBack();
        //隐藏键盘
        CommonUtil.hideImm(BaseMainActivity.getActivity(),getView());
    }

    private void initView(View view) {
        view.findViewById(R.id.owner_send_review_confirm_btn).setOnClickListener(onClickListener);
        mEditText = (EditText) view.findViewById(R.id.owner_send_review_edt);
        mRatingbar = (XLHRatingBar) view.findViewById(com.ixradex.R.id.owner_review_ratingbar);
        mEditText.addTextChangedListener(new TextChange(mEditText));

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Finds the route of the participant other than the logged-in user. Its user info gives
        // the name shown and the avatar URL, and the drawable is the third argument to
        // displayCircle.
        CarpoolRouteViewModel carpoolRouteViewModel = mOrderModel.getOtherPartyRoute(Const.getUSER().getUserId());
        tv_name.setText(carpoolRouteViewModel.getUserInfo().getRealName());

        ImageView iv_head = (ImageView) view.findViewById(com.ixradex.R.id.iv_head);
        ExiuGlideUtil.displayCircle(iv_head,carpoolRouteViewModel.getUserInfo().getHeadPortrait(), com.ixradex.R.drawable.component_baidumapview_head_portrait);

        mRatingbar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // This reads mRatingTv when the rating changes, so the field must be set before
                // the user can touch the bar. It is set just below.
                mRatingTv.setText("好评:  " + countSelected + " 分");
            }
        });
        mRatingTv = (TextView) view.findViewById(com.ixradex.R.id.owner_review_num);
        // Fills the label from the bar's current count, so it is correct before any change event
        // fires.
        mRatingTv.setText("好评:  " + mRatingbar.getCountSelected() + " 分");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.owner_send_review_confirm_btn) {
                requestAddReview();
            }
        }
    };

    private void requestAddReview() {
        // The trimmed text may be empty, and nothing here stops an empty review from being sent.
        String content = mEditText.getText().toString().trim();
        final ReviewViewModel model = new ReviewViewModel();
        // The review id and the subject id are both set to the order id.
        model.setReviewsId(mOrderModel.getOrderId());
        model.setContent(content);
        model.setUserId(Const.getUSER().getUserId());
        model.setScore(mRatingbar.getCountSelected());
        model.setSubjectId(mOrderModel.getOrderId());
        // Maps 1–9 to a review kind, and any other value leaves the type unset. With mType fixed
        // at 3, this picks CarpoolServiceProviderOrder.
        if (mType != null) {
            switch (mType) {
                case 1:
                    model.setType(EnumReviewType.DesignatedDrivingServiceProviderOrder);
                    break;
                case 2:
                    model.setType(EnumReviewType.DesignatedDrivingConsumerOrder);
                    break;
                case 3:
                    model.setType(EnumReviewType.CarpoolServiceProviderOrder);
                    break;
                case 4:
                    model.setType(EnumReviewType.CarpoolConsumerOrder);
                    break;
                case 5:
                    model.setType(EnumReviewType.RentalCarServiceProviderOrder);
                    break;
                case 6:
                    model.setType(EnumReviewType.RentalCarConsumerOrder);
                    break;
                case 9:
                    model.setType(EnumReviewType.Expert);
                    break;
                case 8:
                    model.setType(EnumReviewType.Product);
                    break;
                case 7:
                    model.setType(EnumReviewType.Store);
                    break;
            }
        }

        // A non-empty enumType argument overrides the type chosen above.
        if (!TextUtils.isEmpty(mEnumType)) {
            model.setType(mEnumType);
        }

        ExiuNetWorkFactory.getInstance().addReview(model, new ExiuLoadingCallback<Integer>(activity) {
            @Override
            public void onSuccess(Integer object) {
                // A null result is treated as failure: no toast, no state change, and the fragment
                // stays open for another try.
                if (object != null) {
                    ToastUtil.showShort("发表评论成功");
                    // Attaches the submitted model to the order object received in the arguments.
                    mOrderModel.setServiceProviderReceivedReview(model);
                    // Sends the refresh events before and after popStack, each with code 0 and its
                    // own string key.
                    RxBus.getInstance().send(0, "REVIEW_OR_COMPLAINT_REFRESH");
                    popStack();
                    RxBus.getInstance().send(0, "AlreadyPublishFragmentNotifyChange");
                }
            }
        });
    }
}
