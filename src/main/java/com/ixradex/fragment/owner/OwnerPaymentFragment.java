/*
 * Lets the user pick a payment method for an order, loads the order's payment model from the
 * server and submits it to start the chosen payment flow. onCreateView reads the order number,
 * loads a PaymentViewModel into the static paymentViewModel field and shows its product name and
 * amount. The confirm button only goes ahead once a method is picked and the model has loaded.
 * After a non-null submit reply, the fragment removes itself and passes the reply to the Alipay,
 * bank web page or WeChat flow. Messages posted to the static mHandler with what RQF_PAY are read
 * as a PayResult, using the same static model to notify the server, and then the static
 * onPayFinishListener is called.
 */
package com.ixradex.fragment.owner;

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
import android.widget.Toast;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.pay.BankPayActivity;
import com.ixradex.fragment.pay.AliPay;
import com.ixradex.fragment.owner.pay.PayResult;
import com.ixradex.fragment.owner.pay.WeChat;
import com.ixradex.model.enums.EnumPaymentModeType;
import com.ixradex.model.pay.PaymentResult;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.ToastHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OwnerPaymentFragment extends BaseFragment {
    /**
     * Method codes stored in type, where 0 means nothing is chosen yet. The click listener, the
     * submit switch and changUI all compare against these, so they must stay distinct and
     * non-zero.
     */
    private final int alipay=1;
    private final int bank=2;
    private final int wechat=3;

    private CheckBox bankPay;
    private CheckBox aliPay;
    private CheckBox weChatPay;
    /**
     * Static so that mHandler, which has no fragment instance, can read the trade number, order
     * type and payment mode. It is set when an incomplete order loads and replaced by the submit
     * reply.
     */
    public static PaymentViewModel paymentViewModel;
    private int type=0;
    /**
     * Becomes true only when the load callback returns an order that is not complete. Confirm is
     * refused while it is false.
     */
    private boolean modelLoaded=false;

    /**
     * Receives true when the loaded order is already complete, and the handler's outcome after
     * each message mHandler handles.
     */
    public interface OnPayFinishListener{
        public void onPayFinished(Boolean result);
    }

    public static OnPayFinishListener onPayFinishListener = null;

    public static final int RQF_PAY = 0;

    public static Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg) {
            // Stays false for every status except 9000, and for any message whose what is not
            // RQF_PAY. The listener below is still called in those cases.
            boolean payResult=false;

            switch (msg.what)
            {
                case RQF_PAY:
                {
                    PayResult payResult_obj = new PayResult((String)msg.obj);
                    payResult_obj.getResult();
                    // The status compared below comes from this getter, after getResult is called
                    // on the parsed object.
                    String resultStatus = payResult_obj.getResultStatus();
                    // This is the only status counted as success. It shows a toast and sends
                    // paymentApiNotify a PaymentResult with success set, built from the static
                    // model. The empty callback ignores the reply.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResult=true;
                        Toast.makeText(ExiuApplication.getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        PaymentResult request = new PaymentResult();
                        request.setTradeNo(paymentViewModel.getTradeNo());
                        request.setOrderType(paymentViewModel.getOrderType());
                        request.setPaymentType(paymentViewModel.getEnumPaymentModeType());
                        request.setSuccess(true);
                        request.setThirdPartyTransId(paymentViewModel.getThirdPartTradNo());

                        ExiuNetWorkFactory.getInstance().paymentApiNotify(request, new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object response) {

                            }
                        });
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Each of these statuses only shows a message and leaves payResult false.
                        // A status matching none of them shows nothing.
                        Toast.makeText(ExiuApplication.getContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        ToastHelper.show(ExiuApplication.getContext().getString(R.string.payOrderFail));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastHelper.show(ExiuApplication.getContext().getString(R.string.clientCancel));
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        ToastHelper.show(ExiuApplication.getContext().getString(R.string.internetError));
                    }
                    break;
                }
            }

            if(onPayFinishListener!=null)onPayFinishListener.onPayFinished(payResult);
        };
    };

    /**
     * Static, so both the load callback and the submit callback reach the same network object, set
     * again on each onCreateView.
     */
    public static IExiuNetWork instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order number comes from the previous screen through BaseFragment's get, under the
        // key "PayOrderNo".
        String paymentViewModelNo= (String)get("PayOrderNo");
        instance= ExiuNetWorkFactory.getInstance();

        View layout =View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_payment, null);

         {
            ExiuViewHeader1 header= (ExiuViewHeader1)layout.findViewById(R.id.header);
            header.initView("确认支付", 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popStack();
                }
            },BaseActivity.getMainColor());
        }

        final TextView name= (TextView)layout.findViewById(R.id.name);
        final TextView amount= (TextView)layout.findViewById(R.id.amount);
        bankPay= (CheckBox)layout.findViewById(R.id.bank);

        // Shared by all three CheckBoxes. It maps the clicked view id to a type code, then changUI
        // leaves exactly that box checked, so the boxes act like a radio group.
        View.OnClickListener listener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.bank)
                {
                    type=bank;
                }
                else if(v.getId()==R.id.alipay)
                {
                    type=alipay;
                }
                else if(v.getId()==R.id.wechat)
                {
                    type=wechat;
                }

                changUI();
            }
        };

        bankPay.setOnClickListener(listener);

        aliPay= (CheckBox)layout.findViewById(R.id.alipay);
        aliPay.setOnClickListener(listener);

        weChatPay=(CheckBox)layout.findViewById(R.id.wechat);
        weChatPay.setOnClickListener(listener);

        instance.paymentApiGetPaymentViewModel(paymentViewModelNo, new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel response) {
                // An order that is already complete skips the form: the fragment removes itself
                // and reports success at once. commitAllowingStateLoss lets the removal run even
                // if the reply arrives after the activity state was saved.
                if(response.isComplete())
                {
                    BaseActivity.getActivity().getSupportFragmentManager().beginTransaction().remove(OwnerPaymentFragment.this).commitAllowingStateLoss();

                    if(onPayFinishListener!=null)onPayFinishListener.onPayFinished(true);
                }
                else
                {
                    name.setText(response.getProductName());
                    amount.setText("￥ "+response.getAmount());

                    paymentViewModel =response;
                    modelLoaded=true;
                }
            }
        });

        layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run in this order: method chosen, model loaded, then for WeChat the
                // client installed. Each failing guard returns before anything is sent to the
                // server.
                if(type==0)
                {
                    Toast.makeText(BaseActivity.getActivity(), "请选择支付方式", Toast.LENGTH_LONG).show();
                    return;
                }

                if(!modelLoaded || paymentViewModel==null)
                {
                    Toast.makeText(BaseActivity.getActivity(), "单号错误请重新支付", Toast.LENGTH_LONG).show();
                    return;
                }

                if(type==wechat)
                {
                    IWXAPI api = WXAPIFactory.createWXAPI(BaseActivity.getActivity(), null);
                    if(!api.isWXAppInstalled()) {
                        ToastHelper.show(getActivity().getString(R.string.isWeiXinInstalled));
                        return;
                    }
                }

                // The chosen mode is written into the shared model that is sent in the request
                // below.
                switch (type) {
                    case alipay:
                        paymentViewModel.setEnumPaymentModeType(EnumPaymentModeType.AlipaySDK);
                        break;
                    case bank:
                        paymentViewModel.setEnumPaymentModeType(EnumPaymentModeType.Bank);

                        break;
                    case wechat:
                        paymentViewModel.setEnumPaymentModeType(EnumPaymentModeType.WeiXinApp);
                        break;
                }

                // A null reply does nothing. Otherwise the reply replaces the static model, so a
                // later mHandler notification reads the submitted reply's trade fields.
                instance.paymentApiSubmitPayment(paymentViewModel, new ExiuCallBack<PaymentViewModel>() {
                    @Override
                    public void onSuccess(PaymentViewModel response) {
                        if(response !=null)
                        {
                            OwnerPaymentFragment.paymentViewModel = response;
                            BaseActivity.getActivity().getSupportFragmentManager().beginTransaction().remove(OwnerPaymentFragment.this).commitAllowingStateLoss();
                            // type is read again when the reply arrives, so it is whatever box the
                            // user had selected at that moment.
                            switch (type) {
                                case alipay:
                                    AliPay.pay(response, OwnerPaymentFragment.this.getActivity());
                                    break;
                                case bank:
                                    // The bank flow hands the reply's payHtml to BankPayActivity
                                    // under the extra key "BankPayInfo".
                                    Intent intent = new Intent(ExiuApplication.getContext(), BankPayActivity.class);
                                    intent.putExtra("BankPayInfo", response.getPayHtml());
                                    startActivity(intent);
                                    break;
                                case wechat:
                                    WeChat.pay(response, OwnerPaymentFragment.this.getActivity());
                                    break;
                            }

                        }
                    }
                });
            }
        });

        return layout;
    }

    /**
     * All three boxes are cleared first, then only the one matching type is checked. This also
     * re-checks a box that a tap had just toggled off. With type 0, all stay unchecked.
     */
    protected void changUI() {
        bankPay.setChecked(false);
        aliPay.setChecked(false);
        weChatPay.setChecked(false);

        switch (type) {
            case alipay:
                aliPay.setChecked(true);
                break;
            case bank:
                bankPay.setChecked(true);
                break;
            case wechat:
                weChatPay.setChecked(true);
                break;
        }

    }
}
