/*
 * Recharge page for a number of months, read from "MONTH", at a displayed price read from
 * "DUDUPRICE". While the view is built it asks the server for a recharge order and keeps it in the
 * static paymentViewModel. The four check boxes behave as a single choice through type and
 * changUI, and the wallet is chosen by default. Confirm checks that an order and a pay mode exist,
 * then sets the mode on the order. For the wallet, a payment-password dialog submits the order
 * directly. For the other modes, requestPay submits it and hands the result to the SDK or the bank
 * page, with a finish listener registered on OwnerPaymentFragment. A successful payment reloads
 * the user and pops this page.
 */
package com.ixradex.fragment.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.AliPay;
import com.ixradex.fragment.pay.BankPayActivity;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.fragment.pay.WeChat;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.enums.EnumPaymentModeType;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.SetPayPwdDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class DuDuAccountBalanceDepositFragment extends BaseFragment {

    private CheckBox bankPay;
    private CheckBox aliPay;
    private CheckBox weChatPay;
    private CheckBox walletPay;
    /**
     * 0 means no mode is chosen; otherwise it holds one of alipay, bank, wechat or PAY_WALLET.
     */
    private int type;
    private final int alipay = 1, bank = 2, wechat = 3, PAY_WALLET = 4;
    /**
     * Static, so it is shared by all instances and outlives the fragment. It is only set when the
     * server returns a non-null order, and confirm refuses to proceed while it is null.
     */
    private static PaymentViewModel paymentViewModel;
    private TextView amount;
    /**
     * Used only for display; the default 1 applies when "DUDUPRICE" is absent.
     */
    private Double duduprice = 1d;
    public static PaymentViewModel getPaymentViewModel() {
        return paymentViewModel;
    }
    public static void setPaymentViewModel(PaymentViewModel paymentViewModel) {
        DuDuAccountBalanceDepositFragment.paymentViewModel = paymentViewModel;
    }
    private int month;
    public DuDuAccountBalanceDepositFragment() {
        // Starts with no mode chosen; initUI then switches it to the wallet while the view is
        // built.
        this.type = 0;
    }

    @Override
    public void clickBack() {
        CommonUtil.keyBoard(getView(), false);
        super.clickBack();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_dudu_account_balance_deposit_layout, null);

        if (get("DUDUPRICE") != null) {
            duduprice = (Double) get("DUDUPRICE");
        }

        // The month count is unboxed from the stored Integer and sent with the order request
        // below.
        month = (Integer) get("MONTH");

        amount = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.amount);

        // With the default price this shows "1.0" followed by the currency suffix, because a
        // Double is concatenated.
        amount.setText(duduprice + "元");

        bankPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.bank);

        // One listener for all four boxes: it maps the clicked id to type, then changUI re-checks
        // only the matching box. This keeps the boxes mutually exclusive even when the user
        // un-ticks one.
        View.OnClickListener top = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.ixradex.exiucarowner.R.id.bank) {
                    type = bank;
                } else if (v.getId() == com.ixradex.exiucarowner.R.id.alipay) {
                    type = alipay;
                } else if (v.getId() == com.ixradex.exiucarowner.R.id.wechat) {
                    type = wechat;
                } else if (v.getId() == com.ixradex.exiucarowner.R.id.wallet) {
                    type = PAY_WALLET;
                }
                changUI();
            }
        };

        bankPay.setOnClickListener(top);

        aliPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.alipay);

        aliPay.setOnClickListener(top);

        weChatPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.wechat);

        weChatPay.setOnClickListener(top);

        walletPay = (CheckBox) view.findViewById(com.ixradex.exiucarowner.R.id.wallet);

        walletPay.setOnClickListener(top);

        initUI();


        // The order is requested as soon as the page is built. Until it arrives, confirm shows an
        // error; a failure only shows a toast and is not retried.
        ExiuNetWorkFactory.getInstance().duduPhoneDuduRecharge(month, new CallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel result) {
                if (result != null) {
                    DuDuAccountBalanceDepositFragment.setPaymentViewModel(result);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort("订单生成失败请重试");
            }
        });

        view.findViewById(com.ixradex.exiucarowner.R.id.confirm).setBackgroundColor(BaseMainActivity.getMainColor());
        view.findViewById(com.ixradex.exiucarowner.R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPaymentViewModel() == null) {
                    ToastUtil.showShort("单号错误请重新支付");
                    return;
                }
                if (type == 0) {
                    ToastUtil.showShort("请选择支付方式");
                    return;
                }
                // The app-installed check runs before the mode is set or anything is submitted, so
                // a missing app stops the flow early.
                if (type == wechat) {
                    IWXAPI api = WXAPIFactory.createWXAPI(BaseMainActivity.getActivity(), null);
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showShort(getActivity().getString(com.ixradex.exiucarowner.R.string.isWeiXinInstalled));
                        return;
                    }
                }
                switch (type) {
                    case alipay: {
                        getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.AlipaySDK);
                        break;
                    }
                    case bank: {
                        getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Bank);
                        break;
                    }
                    case wechat: {
                        getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.WeiXinApp);
                        break;
                    }
                    // Wallet payment returns before requestPay. It goes either to password entry
                    // or to setting a password first.
                    case PAY_WALLET: {
                        getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Wallet);
                        if (Const.getUSER().isHavePaymentPassword()) {
                            showInputPwdDialog();
                        } else {
                            showSetPayPwdDialog();
                        }
                        return;

                    }
                }
                // Reached only for alipay, bank and wechat; submits the order with the mode just
                // set.
                requestPay(getPaymentViewModel());
            }
        });
        return view;
    }

    private void requestPay(PaymentViewModel result) {
        ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(result, new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel result) {
                // The finish listener is registered before the SDK or bank page starts, so the
                // outcome comes back here; whatever the result, this page is popped back to the
                // recharge page that opened it.
                OwnerPaymentFragment.setOnPayFinishListener(new OwnerPaymentFragment.OnPayFinishListener() {
                    @Override
                    public void onPayFinished(Boolean successful) {
                        // successful is a Boolean and is unboxed here.
                        if (successful) {
                           // Reloads the cached user so account data reflects the recharge.
                           requestUpdateUser();
                            ToastUtil.showShort("充值成功");

                        }
                        /** 由owner充值页面进入  popStack*/
                        popStack();
                    }
                });
                // The server's returned order is shared with OwnerPaymentFragment for the external
                // payment to complete against.
                OwnerPaymentFragment.setPaymentViewModel(result);
                // type is read when the response arrives, so the current selection decides where
                // the order goes. The wallet has no case because it never reaches requestPay.
                switch (type) {
                    case alipay: {
                        AliPay.pay(result, getActivity());
                        break;
                    }
                    case bank: {
                        // The bank payment HTML from the server is passed to BankPayActivity under
                        // "BankPayInfo".
                        Intent intent = new Intent(ExiuApplication.getContext(), BankPayActivity.class);
                        intent.putExtra("BankPayInfo", result.getPayHtml());
                        startActivity(intent);
                        break;
                    }
                    case wechat:
                        WeChat.pay(result, getActivity());
                        break;
                }
            }
        });
    }

    private void requestUpdateUser() {
        GetUserRequest request  = new GetUserRequest();
        // The request carries only the current user's id.
        request.setUserId(Const.getUSER().getUserId());
        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {

            @Override
            public void onSuccess(GetUserResponse result) {
                // Replaces the cached user only when one is returned; the page is popped in both
                // branches. A failed request has no handler here.
                if (result != null && result.getUser() != null) {
                    Const.setUSER(result.getUser());
                    popStack();
                } else {
                    popStack();
                }
            }
        });
    }


    private void showInputPwdDialog() {
        // Without an order, nothing is shown.
        if (getPaymentViewModel() != null) {
            new InputPayPwdDialog(BaseMainActivity.getActivity()).show(getString(com.ixradex.exiucarowner.R.string.title_payment_price), getPaymentViewModel().getAmount(), new InputPayPwdDialog.OnInputFinishListenerIml() {
                @Override
                public void onInputFinish(final String psw) {
                    // The entered password is stored on the shared order before it is submitted
                    // with the wallet mode.
                    getPaymentViewModel().setPaymentPassword(psw);
                    ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(getPaymentViewModel(), new ExiuCallBack<PaymentViewModel>() {
                        @Override
                        public void onSuccess(PaymentViewModel result) {
                            // Success reloads the user, which pops this page; failure falls
                            // through to the default callback handling.
                            requestUpdateUser();
                            ToastUtil.showShort("充值成功");
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                        }
                    });
                }
            });
        }

    }

    private void showSetPayPwdDialog() {
        SetPayPwdDialog.SetPayPwdListener listener = new SetPayPwdDialog.SetPayPwdListener() {
            @Override
            public void confirm() {
                // Opens the page for setting a password; payment is not resumed from here
                // afterwards.
                launch(true, SetPayPwdFragment.class);
            }
        };
        new SetPayPwdDialog(BaseMainActivity.getActivity()).show(getContext().getString(com.ixradex.exiucarowner.R.string.desc_set_pay_pwd), listener);
    }

    private void initUI() {
        // The wallet is the preselected mode, so confirm works without the user touching a box.
        type = PAY_WALLET;
        walletPay.setChecked(true);
    }

    private void changUI() {
        // Clear all four boxes, then check the one matching type. If type matches none, all stay
        // unchecked.
        bankPay.setChecked(false);
        aliPay.setChecked(false);
        weChatPay.setChecked(false);
        walletPay.setChecked(false);
        switch (type) {
            case alipay: {
                aliPay.setChecked(true);
                break;
            }
            case bank: {
                bankPay.setChecked(true);
                break;
            }
            case wechat: {
                weChatPay.setChecked(true);
                break;
            }
            case PAY_WALLET: {
                walletPay.setChecked(true);
                break;
            }
        }
    }

}
