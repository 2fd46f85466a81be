/*
 * Runs the payment screen for one lucky money order, where four checkboxes act as a single-choice
 * picker for wallet, bank, WeChat or Alipay payment. On creation it fetches the order's payment
 * view model and stores it in OwnerPaymentFragment's static holder. The confirm button, the
 * password dialog and requestPay all read and change that same shared model. Confirm stamps the
 * chosen payment mode on the model and submits it. On a successful reply the fragment removes
 * itself and hands off to the finish listener, the bank page activity, or the Alipay or WeChat
 * helpers. The confirm handler relies on the fetch having stored a model first.
 */
package com.ixradex.fragment.luckymoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.bank.SetPayPwdFragment;
import com.ixradex.fragment.pay.AliPay;
import com.ixradex.fragment.pay.BankPayActivity;
import com.ixradex.fragment.pay.InputPayPwdDialog;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.fragment.pay.WeChat;
import com.ixradex.model.enums.EnumPaymentModeType;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.SetPayPwdDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class LuckyMoneyPayFragment extends BaseFragment {
    /**
     * Key under which the caller stores the order id; onCreateView reads it back with get(Id).
     */
    public static final String Id = LuckyMoneyPayFragment.class.getSimpleName() + "_id";

    /**
     * Codes held in mType; each maps to one checkbox in changUI and to one EnumPaymentModeType in
     * the confirm handler.
     */
    private final int PAY_WALLET = 1;
    private final int PAY_BANK = 2;
    private final int PAY_WECHAT = 3;
    private final int PAY_ALIPAY = 4;

    /**
     * 支付类型
     */
    private int mType = PAY_WALLET;

    /**
     * These four checkboxes behave like a radio group, because changUI clears all of them and then
     * checks only the one matching mType.
     */
    private CheckBox walletPay;
    private CheckBox bankPay;
    private CheckBox weChatPay;
    private CheckBox aliPay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order id the opener stored under Id; it becomes the key of the payment lookup below.
        Integer id = (Integer) get(Id);
        View view = inflater.inflate(R.layout.fragment_luckymoney_payment, null);

        setHeaderColor(Color.parseColor("#d84e43"));

        bankPay = (CheckBox) view.findViewById(R.id.bank);
        // One listener is shared by all four checkboxes and maps the clicked view id to mType. A
        // CheckBox toggles itself before its click listener runs, so changUI re-checks the box
        // that was tapped, even one that was already checked.
        View.OnClickListener listener = new View.OnClickListener() {

            public void onClick(View v) {
                if (v.getId() == R.id.bank) {
                    mType = PAY_BANK;
                } else if (v.getId() == R.id.alipay) {
                    mType = PAY_ALIPAY;
                } else if (v.getId() == R.id.wechat) {
                    mType = PAY_WECHAT;
                } else if (v.getId() == R.id.wallet) {
                    mType = PAY_WALLET;
                }
                changUI();

            }
        };
        bankPay.setOnClickListener(listener);

        aliPay = (CheckBox) view.findViewById(R.id.alipay);
        aliPay.setOnClickListener(listener);

        weChatPay = (CheckBox) view.findViewById(R.id.wechat);
        weChatPay.setOnClickListener(listener);

        walletPay = (CheckBox) view.findViewById(R.id.wallet);
        walletPay.setOnClickListener(listener);

        // Wallet is the default choice before any payment data arrives.
        initUI();


        OrderPaymentViewModel model = new OrderPaymentViewModel(id, TradeType.LuckyMoneyOrder);

        // Asynchronous fetch. The result is stored statically so that the confirm handler, the
        // password dialog and requestPay all work on the same model.
        ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(model,new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel paymentViewModel) {
                OwnerPaymentFragment.setPaymentViewModel(paymentViewModel);

                // An order that is already paid skips the form: the fragment removes itself and
                // reports success without showing a price. commitAllowingStateLoss lets the
                // removal go through even after the activity has saved its state.
                if (paymentViewModel.isComplete()) {
                    BaseMainActivity.getActivity().getSupportFragmentManager().beginTransaction().remove(LuckyMoneyPayFragment.this).commitAllowingStateLoss();
                    if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
                        OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(true);
                    }
                } else {
                    ((TextView) view.findViewById(R.id.price)).setText("￥ " + paymentViewModel.getAmount());
                }
            }
        });


        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blocks submission when no payment model is available to carry the chosen mode.
                if (OwnerPaymentFragment.getPaymentViewModel() == null) {
                    ToastUtil.showShort("单号错误请重新支付");
                } else {
                    // The WeChat install check runs before the mode is set on the model, so when
                    // WeChat is missing nothing is changed or submitted.
                    if (mType == PAY_WECHAT) {
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(BaseMainActivity.getActivity(), null);
                        boolean installed = wxapi.isWXAppInstalled();
                        if (!installed) {
                            ToastUtil.showShort(getActivity().getString(R.string.isWeiXinInstalled));
                            return;
                        }
                    }
                    switch (mType) {
                        // Wallet payment needs a payment password. A user who has one is asked for
                        // it, and the payment is submitted after input. A user without one is
                        // offered a way to set it, and no payment is sent.
                        case PAY_WALLET:
                            OwnerPaymentFragment.getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Wallet);
                            if (Const.getUSER().isHavePaymentPassword()) {
                                showInputPwdDialog();
                            } else {
                                showSetPayPwdDialog();
                            }
                            break;
                        // Bank, Alipay and WeChat submit at once; the mode set on the shared model
                        // tells the server how the order will be paid.
                        case PAY_BANK:
                            OwnerPaymentFragment.getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Bank);
                            requestPay();
                            break;
                        case PAY_ALIPAY:
                            OwnerPaymentFragment.getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.AlipaySDK);
                            requestPay();
                            break;
                        case PAY_WECHAT:
                            OwnerPaymentFragment.getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.WeiXinApp);
                            requestPay();
                            break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * Confirming opens SetPayPwdFragment through launch(true, ...). Payment does not resume from
     * here, so the user must press confirm again afterwards.
     */
    private void showSetPayPwdDialog() {
        new SetPayPwdDialog(BaseMainActivity.getActivity()).show(getContext().getString(R.string.desc_set_pay_pwd), new SetPayPwdDialog.SetPayPwdListener() {
            public void confirm() {
                launch(true, SetPayPwdFragment.class);
            }
        });
    }

    /**
     * The dialog shows the amount from the shared model. The entered password is stored on that
     * model before requestPay sends it.
     */
    private void showInputPwdDialog() {
        if (OwnerPaymentFragment.getPaymentViewModel() != null) {
            new InputPayPwdDialog(BaseMainActivity.getActivity()).show(getString(R.string.title_payment_price),
                    OwnerPaymentFragment.getPaymentViewModel().getAmount(),
                    new InputPayPwdDialog.OnInputFinishListenerIml() {
                        public void onInputFinish(String payPwd) {
                            OwnerPaymentFragment.getPaymentViewModel().setPaymentPassword(payPwd);
                            requestPay();
                        }
                    });
        }
    }

    /**
     * 支付
     */
    private void requestPay() {
        // Submits the shared model. On a non-null reply it replaces the stored model, removes this
        // fragment and then dispatches on mType, read when the reply arrives. A fragment commit
        // runs asynchronously, so the fragment is still attached when startActivity and
        // getActivity are called below.
        ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(OwnerPaymentFragment.getPaymentViewModel(), new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel paymentViewModel) {
                if (paymentViewModel != null) {
                    OwnerPaymentFragment.setPaymentViewModel(paymentViewModel);
                    BaseMainActivity.getActivity().getSupportFragmentManager().beginTransaction().remove(LuckyMoneyPayFragment.this).commitAllowingStateLoss();
                    switch (mType) {
                        // A wallet payment is settled by the submit call itself, so only the
                        // finish listener is told.
                        case PAY_WALLET:
                            if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
                                OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(true);
                            }
                            break;
                        case PAY_BANK:
                            // For bank payment, the reply's pay HTML goes to BankPayActivity under
                            // the "BankPayInfo" extra.
                            Intent intent = new Intent(ExiuApplication.getContext(),
                                    BankPayActivity.class);
                            intent.putExtra("BankPayInfo", paymentViewModel.getPayHtml());
                           LuckyMoneyPayFragment. this.startActivity(intent);
                            break;
                        case PAY_ALIPAY:
                            // Alipay and WeChat receive the whole reply and complete the payment
                            // through their own SDK flows.
                            AliPay.pay(paymentViewModel, getActivity());

                            break;

                        case PAY_WECHAT:
                            WeChat.pay(paymentViewModel, getActivity());
                            break;
                    }
                }
            }
        });


    }

    /**
     * Resets the selection to wallet and checks its box; the other boxes keep their layout
     * defaults.
     */
    private void initUI() {
        mType = PAY_WALLET;
        walletPay.setChecked(true);
    }

    /**
     * Clears every box and then checks the one matching mType, so exactly one box stays checked
     * for the four known codes.
     */
    protected void changUI() {
        bankPay.setChecked(false);
        aliPay.setChecked(false);
        weChatPay.setChecked(false);
        walletPay.setChecked(false);
        switch (mType) {
            case PAY_WALLET:
                walletPay.setChecked(true);
                break;
            case PAY_BANK:
                bankPay.setChecked(true);
                break;
            case PAY_WECHAT:
                weChatPay.setChecked(true);
                break;
            case PAY_ALIPAY:
                aliPay.setChecked(true);
                break;
        }
    }


}
