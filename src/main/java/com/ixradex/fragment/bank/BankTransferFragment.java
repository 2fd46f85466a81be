/*
 * Screen for entering an amount to move into the account balance. It focuses the amount field,
 * attaches ExiuDoubleWatcher to it and opens the soft keyboard after a short delay. The confirm
 * button and the header back button share one click listener. Confirm runs requestTransfer, which
 * validates the text and shows a toast for each rejected case. A valid amount is written to the
 * log, rounded by FormatHelper.
 */
package com.ixradex.fragment.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.TerminalSource;
import net.draberex.components.utils.ExiuDoubleWatcher;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.LogUtil;
import net.draberex.components.utils.ScreenUtil;
import com.ixradex.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BankTransferFragment extends BaseFragment {

    private EditText mTransferAmountEdt;
    private Button mTransferBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_transfer, container, false);
        initTop(view);
        initView(view);
        return view;
    }

    private void initTop(View view) {
        ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
        mTop.initView("转入账户余额", 0, onClickListener, BaseActivity.getMainColor());
    }

    private void initView(View view) {
        mTransferAmountEdt = (EditText) view.findViewById(R.id.bank_transfer_amount);
        mTransferAmountEdt.requestFocus();
        mTransferAmountEdt.setFocusable(true);
        mTransferAmountEdt.setFocusableInTouchMode(true);
        mTransferAmountEdt.addTextChangedListener(new ExiuDoubleWatcher(mTransferAmountEdt));
        mTransferBtn = (Button) view.findViewById(R.id.bank_transfer_confirm_btn);

        // The button color follows the app variant in Const.APP. Any other variant keeps the
        // layout's own background.
        if (Const.APP == TerminalSource.Android_AcrStore) {
            mTransferBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_red));
        } else if (Const.APP == TerminalSource.Android_CarOwner) {
            mTransferBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_orange));
        } else if (Const.APP == TerminalSource.Android_Store) {
            mTransferBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_green));
        } else if (Const.APP == TerminalSource.Android_Expert) {
            mTransferBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_blue));
        }
        // Padding is set after the background because setting a background drawable replaces the
        // view's padding with the drawable's. Here that is 70dp on each side and 10dp top and
        // bottom, converted to pixels for the screen.
        mTransferBtn.setPadding(ScreenUtil.dp2px(getActivity(), 70f), ScreenUtil.dp2px(getActivity(), 10f),
                ScreenUtil.dp2px(getActivity(), 70f), ScreenUtil.dp2px(getActivity(), 10f));

        mTransferBtn.setOnClickListener(onClickListener);

        // One-shot timer that asks for the soft keyboard 300 ms after setup. The callback runs on
        // the timer's background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside run ends the timer thread after this single run.
                timer.cancel();
                InputMethodManager inputManager =
                        (InputMethodManager) mTransferAmountEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTransferAmountEdt, 0);
            }
        }, 300);
    }

    /**
     * Examples: "" asks for an amount, ".5" is a format error, "0" or "0.00" must be above zero,
     * and "12.5" is parsed to 12.5 and logged. Text that Double.parseDouble cannot read throws
     * from that call.
     */
    private void requestTransfer() {
        String amount = mTransferAmountEdt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(getContext(), "请输入转账金额");
        } else if (amount.startsWith(".")) {
            ToastUtil.showToast(getContext(), "转账金额格式有误");
        } else {
            double realDouble = Double.parseDouble(amount);
            if (realDouble <= 0.0d) {
                ToastUtil.showToast(getContext(), "转账金额必须大于0");
            } else {
                LogUtil.e(this, "---- amount = " + FormatHelper.round(realDouble));
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == ExiuViewHeader1.BACK_ID) {
                popStack();
            } else if (id == R.id.bank_transfer_confirm_btn) {
                requestTransfer();
            }
        }
    };
}
