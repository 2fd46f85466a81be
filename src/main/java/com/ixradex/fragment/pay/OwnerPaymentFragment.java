package com.ixradex.fragment.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.pay.PayResult;
import com.ixradex.model.enums.EnumPaymentModeType;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.dialog.SetPayPwdDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerPaymentFragment extends BaseFragment {

    public static final int RQF_PAY = 0;
    private final int PAY_WALLET = 1;
    private final int PAY_BANK = 2;
    private final int PAY_WECHAT = 3;
    private final int PAY_ALIPAY = 4;
    private CheckBox bankPay, walletPay, weChatPay, aliPay;
    private int mType = PAY_WALLET;
    private boolean modelLoaded = false;

    private static OnPayFinishListener onPayFinishListener = null;

    public static OnPayFinishListener getOnPayFinishListener() {
        return onPayFinishListener;
    }

    public static void setOnPayFinishListener(OnPayFinishListener onPayFinishListener) {
        OwnerPaymentFragment.onPayFinishListener = onPayFinishListener;
    }

    private static PaymentViewModel paymentViewModel;

    public static PaymentViewModel getPaymentViewModel() {
        return paymentViewModel;
    }

    public static void setPaymentViewModel(PaymentViewModel paymentViewModel) {
        OwnerPaymentFragment.paymentViewModel = paymentViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final OrderPaymentViewModel model = (OrderPaymentViewModel) get("OrderPaymentViewModel");
        View view = inflater.inflate(R.layout.fragment_owner_payment, null);
        final TextView name = (TextView) view.findViewById(R.id.name);
        final TextView amount = (TextView) view.findViewById(R.id.amount);
        bankPay = (CheckBox) view.findViewById(R.id.bank);
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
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
        bankPay.setOnClickListener(mListener);
        aliPay = (CheckBox) view.findViewById(R.id.alipay);
        aliPay.setOnClickListener(mListener);
        weChatPay = (CheckBox) view.findViewById(R.id.wechat);
        weChatPay.setOnClickListener(mListener);
        walletPay = (CheckBox) view.findViewById(R.id.wallet);
        walletPay.setOnClickListener(mListener);
        initUI();

        ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(model,
                new ExiuCallBack<PaymentViewModel>() {
                    @Override
                    public void onSuccess(PaymentViewModel result) {
                        if (result == null) {
                            ToastUtil.showShort("订单不存在！");
                            popStack();
                        } else {
                            setPaymentViewModel(result);
                            modelLoaded = true;
                            if (result.isComplete()) {
                                if (getOnPayFinishListener() != null) {
                                    getOnPayFinishListener().onPayFinished(true);
                                }
                            } else {
                                name.setText(result.getProductName());
                                amount.setText("￥ " + result.getAmount());
                            }
                        }
                    }
                });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modelLoaded || getPaymentViewModel() == null) {
                    ToastUtil.showShort("单号错误请重新支付");
                } else {
                    if (mType == PAY_WECHAT) {
                        IWXAPI api = WXAPIFactory.createWXAPI(OwnerPaymentFragment.this.activity, null);
                        boolean isPaySupported = api.isWXAppInstalled();
                        if (!isPaySupported) {
                            ToastUtil.showShort(getActivity().getString(R.string.isWeiXinInstalled));
                            return;
                        }
                    }
                    switch (mType) {
                        case PAY_BANK:
                            getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Bank);
                            requestPay();
                            break;
                        case PAY_WECHAT:
                            getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.WeiXinApp);
                            requestPay();
                            break;
                        case PAY_WALLET:
                            getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.Wallet);
                            if (Const.getUSER().isHavePaymentPassword()) {
                                showInputPwdDialog();
                            } else {
                                showSetPayPwdDialog();
                            }
                            break;
                        case PAY_ALIPAY:
                            getPaymentViewModel().setEnumPaymentModeType(EnumPaymentModeType.AlipaySDK);
                            requestPay();
                            break;
                    }
                }

            }
        });

        return view;
    }

    private void showSetPayPwdDialog() {
        new SetPayPwdDialog(activity)
                .show(getContext().getString(R.string.desc_set_pay_pwd), new SetPayPwdDialog.SetPayPwdListener() {
                    @Override
                    public void confirm() {
                        //去设置支付密码界面
                        LaunchUtilsSuper.getLoader().launchSetPayPwdFragment(OwnerPaymentFragment.this);
                    }
                });
    }

    private void initUI() {
        mType = PAY_WALLET;
        walletPay.setChecked(true);
    }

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

    private void requestPay() {
        ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(getPaymentViewModel(), new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel result) {
                if (result != null) {
                    setPaymentViewModel(result);
                    switch (mType) {
                        case PAY_BANK:
                            Intent intent = new Intent(ExiuApplication.getContext(), BankPayActivity.class);
                            intent.putExtra(BankPayActivity.BankPayInfo, result.getPayHtml());
                            startActivity(intent);
                            break;
                        case PAY_WECHAT:
                            WeChat.pay(result, OwnerPaymentFragment.this.activity);
                            break;
                        case PAY_WALLET:
                            ToastUtil.showShort("支付成功");
                            if (getOnPayFinishListener() != null) {
                                getOnPayFinishListener().onPayFinished(true);
                            }
                            break;
                        case PAY_ALIPAY:
                            AliPay.pay(result, getActivity());
                            break;
                    }

                }
            }

            @Override
            public void onFailure() {
                if (getPaymentViewModel().getAmount() == 0.0d) {
                    // 金额为0时视为支付成功
                    if (getOnPayFinishListener() != null) {
                        getOnPayFinishListener().onPayFinished(true);
                    }
                }
            }
        });
    }

    private void showInputPwdDialog() {
        if (getPaymentViewModel() != null) {
            new InputPayPwdDialog(activity).show(getString(R.string.title_payment_price),
                    getPaymentViewModel().getAmount(), new InputPayPwdDialog.OnInputFinishListenerIml() {
                @Override
                public void onInputFinish(String psw) {
                    getPaymentViewModel().setPaymentPassword(psw);
                    requestPay();
                }
            });
        }
    }

    public interface OnPayFinishListener {
        void onPayFinished(Boolean success);
    }

    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            boolean result = false;
            if (msg.what == 0) {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    result = true;
                    ToastUtil.showShort("支付成功");
                    PaymentResult request = new PaymentResult();
                    request.setTradeNo(getPaymentViewModel().getTradeNo());
                    request.setOrderType(TradeType.forValue(getPaymentViewModel().orderType));
                    request.setPaymentType(getPaymentViewModel().getEnumPaymentModeType());
                    request.setSuccess(true);
                    request.setThirdPartyTransId(getPaymentViewModel().getThirdPartTradNo());
                    if (Const.isMer()) {
                        request.setStoreID(Const.getSTORE().getStoreId());
                    }
                    ExiuNetWorkFactory.getInstance().paymentApiNotify(request, new ExiuCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }
                    });

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showShort("支付结果确认中");
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    // "支付失败"
                    ToastUtil.showShort(ExiuApplication.getContext().getString(R.string.payOrderFail));
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // "用户取消"
                    ToastUtil.showShort(ExiuApplication.getContext().getString(R.string.clientCancel));
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    // "网络连接出错"
                    ToastUtil.showShort(ExiuApplication.getContext().getString(R.string.network_error));

                }
            }
            if (getOnPayFinishListener() != null) {
                getOnPayFinishListener().onPayFinished(result);
            }
        }

    };
}
