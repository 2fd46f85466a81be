/*
 * Lets the user write a complaint against the other party of an order and submit it. The order id
 * and the receiving user id come from the fragment's arguments in onCreate. The view is inflated
 * and styled in onCreateView, and the confirm button calls requestAddComplain. That method posts
 * the complaint and, on success, sends a local refresh broadcast and pops this fragment off the
 * stack.
 */
package com.ixradex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.enums.EnumComplainType;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 配件申述
 *
 */
public class OrderSendComplainFragment extends BaseFragment {

    private EditText mEditText;
    private Button mConfirmBtn;

    /**
     * Both ids are read once in onCreate. If get returns null for either key, the unboxing
     * assignment throws NullPointerException, so callers must supply both "orderId" and "userId".
     */
    private int mAcrOrderId;
    private int mAcrUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAcrOrderId = (Integer) get("orderId");
        mAcrUserId = (Integer) get("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_send_complain, container, false);
        initView(view);
        return view;
    }

    private void initView(View contentView){
        mConfirmBtn = (Button) contentView.findViewById(R.id.order_send_complain_confirm_btn);
        mConfirmBtn.setOnClickListener(onClickListener);

        mEditText = (EditText) contentView.findViewById(R.id.order_send_complain_edt);

        displayUI(contentView);
    }

    /**
     * Only when Const.isMer() is true does the screen get the green edit box, the main-color
     * button and the decorated marker. Otherwise the layout's own styling stays.
     */
    private void displayUI(View view){
        if(Const.isMer()){
            mEditText.setBackgroundResource(R.drawable.shape_order_send_complain_edt_green);
            mConfirmBtn.setBackgroundColor(BaseMainActivity.getMainColor());
            view.findViewById(R.id.order_send_complain_mark).setBackgroundResource(R.drawable.left_dec);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_send_complain_confirm_btn:
                    requestAddComplain();
                    break;
            }
        }
    };

    private void requestAddComplain() {
        // Trimming means input of only spaces counts as empty. It shows the prompt toast and sends
        // no request.
        String content = mEditText.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入申诉内容");
        } else {
            // The complaint is filed by the logged-in user, with the order's other user from the
            // arguments as its receiver.
            ComplainViewModel complain = new ComplainViewModel();
            complain.setComplainUserId(Const.getUSER().getUserId());
            complain.setComplainContent(content);
            complain.setOrderId(mAcrOrderId);
            complain.setType(EnumComplainType.AcrOrderAfterServiceAcrStoreReceived);
            complain.setReceiverComplaintUserId(mAcrUserId);//被申诉人
            ExiuNetWorkFactory.getInstance().addComplain(complain, new ExiuCallBack() {
                @Override
                public void onSuccess(Object result) {
                    ToastUtil.showShort("发送申诉成功");

                    // The broadcast goes out before popStack, so any receiver registered locally
                    // for this action can reload the after-sale details on the screen underneath.
                    Intent intent = new Intent("AFTERSALE_DETAIL_REFRESH");
                    LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(intent);
                    popStack();
                }
            });
        }
    }
}
