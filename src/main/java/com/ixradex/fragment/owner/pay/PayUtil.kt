/*
 * Keeps the payment method picked in a radio group and carries a payment through with it. Call
 * initView first to bind the group; until a button is checked, the choice stays wallet.
 * paymentApiByOrder either fetches the payment data for an order or takes a PaymentViewModel
 * already at hand. It then stamps the payment mode that matches the choice and either opens the
 * wallet password dialogs or submits through requestPay, which hands the reply to the Alipay,
 * WeChat or bank-page flow. Results go out through OwnerPaymentFragment's static finish listener
 * and through the go callback, where true means the user agreed to set a payment password.
 */
package com.ixradex.fragment.owner.pay

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioGroup
import com.ixradex.Const
import com.ixradex.ExiuApplication
import com.ixradex.exiucarowner.R
import com.ixradex.fragment.BaseFragment
import com.ixradex.fragment.bank.SetPayPwdFragment
import com.ixradex.fragment.pay.AliPay
import com.ixradex.fragment.pay.BankPayActivity
import com.ixradex.fragment.pay.InputPayPwdDialog
import com.ixradex.fragment.pay.OwnerPaymentFragment
import com.ixradex.fragment.pay.WeChat
import com.ixradex.model.enums.EnumPaymentModeType
import com.ixradex.model.order.OrderViewModel
import com.ixradex.model.pay.OrderPaymentViewModel
import com.ixradex.model.pay.PaymentViewModel
import com.ixradex.model.pay.TradeType
import com.ixradex.net.ExiuNetWorkFactory
import com.ixradex.util.ExiuLoadingCallback
import com.ixradex.util.dialog.SetPayPwdDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.draberex.components.utils.ToastUtil

/** The support library's Fragment has no requireView; the quick-payment pages use this one. */
internal fun Fragment.requireView(): View = view!!

/**
 * Each instance holds its own choice, so pay with the same instance whose initView bound the radio
 * group, or type stays wallet.
 */
class PayUtil {
    /**
     * Codes for type; they only need to differ from one another.
     */
    private val alipay = 1
    private val bank = 2
    private val wechat = 3
    private val PAY_WALLET = 4

    /**
     * Starts as wallet, so paying without touching the radio group takes the wallet path.
     */
    private var type = PAY_WALLET

    public fun initView(rg_group: RadioGroup) {

        // Each check change overwrites type; an id that matches none of the four buttons keeps the
        // previous choice.
        rg_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.wallet) {
                    PAY_WALLET.also { type = it }
                } else if (checkedId == R.id.bank) {
                    bank.also { type = it }
                } else if (checkedId == R.id.wechat) {
                    wechat.also { type = it }
                } else if (checkedId == R.id.alipay){
                    alipay.also { type = it }
                }
            }

        })
    }


    /**
     * @desc::判断支付密码的状态
     * @return true：有密码走自己原始逻辑，false：没有密码及时跳转设置密码
     */
    public fun paymentApiCheckedWalletPassword():Boolean{
        // Only the wallet choice needs a password, so every other choice returns true; for
        // example, type bank with a user who has no password still gives true.
        if(type == PAY_WALLET){
            var user = Const.getUSER()
            if (!user.isHavePaymentPassword) {
               return false
            }
        }
        return true
    }

    /** Starts paying the order from the fragment; false when the fragment has no activity. */
    fun pay(order: OrderViewModel, fragment: BaseFragment): Boolean {
        // Returns before any network call when the fragment is detached, so nothing is fetched and
        // the callback never runs.
        val activity = fragment.activity ?: return false
        paymentApiByOrder(activity, OrderPaymentViewModel(order.orderId, TradeType.ServiceOrder)) {
            // The callback gets true only from the set-password dialog's confirm, so this opens
            // the page for setting a password.
            if (it) fragment.go(SetPayPwdFragment::class.java)
        }
        return true
    }

    //获取订单支付数据，发起支付
    fun paymentApiByOrder(activity: Activity, orderPaymentViewModel: OrderPaymentViewModel, go: (Boolean) -> Unit) {
      
        // A null result does nothing; on failure the static finish listener, if one is set, is
        // told false.
        ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(orderPaymentViewModel, object : ExiuLoadingCallback<PaymentViewModel>(activity) {
            override fun onSuccess(result: PaymentViewModel?) {
                if (result != null) {

                    if (type == alipay) {
                        result.enumPaymentModeType = EnumPaymentModeType.AlipaySDK
                    } else if (type == wechat) {
                        // Without WeChat installed, a toast is shown and the flow stops without
                        // submitting or telling the finish listener.
                        var msgApi = WXAPIFactory.createWXAPI(activity, null)
                        if (!msgApi.isWXAppInstalled) {
                            ToastUtil.showShort(activity.getString(R.string.isWeiXinInstalled))
                            return
                        }
                        result.enumPaymentModeType = EnumPaymentModeType.WeiXinApp
                    } else if (type == bank) {
                        result.enumPaymentModeType = EnumPaymentModeType.Bank
                    } else if (type == PAY_WALLET) {
                        result.enumPaymentModeType = EnumPaymentModeType.Wallet
                        // The wallet path ends in a dialog instead of requestPay: with a password,
                        // the input dialog submits on its own; without one, the set-password
                        // dialog asks the user to create one.
                        var user = Const.getUSER()
                        if (user.isHavePaymentPassword) {
                            showInputPwdDialog(activity, result, go)
                            return
                        }else{
                            showSetPayPwdDialog(activity, go)
                            return
                        }
                    }
                    // Reached for Alipay, for bank, and for WeChat when it is installed.
                    requestPay(activity,result)
                }
            }

            override fun onFailure() {
                if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
                    OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(false);
                }
            }
        })
    }


    //按所选支付方式发起支付
    fun paymentApiByOrder(activity: Activity, result: PaymentViewModel, go: (Boolean) -> Unit) {
        if (type == alipay) {
            result.enumPaymentModeType = EnumPaymentModeType.AlipaySDK
        } else if (type == wechat) {
            var msgApi = WXAPIFactory.createWXAPI(activity, null)
            if (!msgApi.isWXAppInstalled) {
                ToastUtil.showShort(activity.getString(R.string.isWeiXinInstalled))
                return
            }
            result.enumPaymentModeType = EnumPaymentModeType.WeiXinApp
        } else if (type == bank) {
            result.enumPaymentModeType = EnumPaymentModeType.Bank
        } else if (type == PAY_WALLET) {
            result.enumPaymentModeType = EnumPaymentModeType.Wallet
            var user = Const.getUSER()
            if (user.isHavePaymentPassword) {
                showInputPwdDialog(activity, result, go)
                return
            } else {
                showSetPayPwdDialog(activity, go)
                return
            }
        }
        requestPay(activity, result)
    }



    /**
     * Submits the stamped model and stores the server's reply in OwnerPaymentFragment before
     * handing it on. Only Alipay, WeChat and bank have branches here; for any other type the reply
     * is only stored.
     */
    private fun requestPay(activity: Activity,result: PaymentViewModel){
        //提交支付
        ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(result, object : ExiuLoadingCallback<PaymentViewModel>(activity) {
            override fun onSuccess(result: PaymentViewModel) {
                OwnerPaymentFragment.setPaymentViewModel(result)
                if (type == alipay) {
                    AliPay.pay(result, activity)
                } else if (type == wechat) {
                    WeChat.pay(result, activity)
                } else if (type == bank) {
                    var intent = Intent(ExiuApplication.getContext(), BankPayActivity::class.java)
                    // The bank page reads the reply's pay HTML from the "BankPayInfo" extra.
                    intent.putExtra("BankPayInfo", result.getPayHtml())
                    activity.startActivity(intent)
                }
            }
        })
    }

    private fun showInputPwdDialog( activity: Activity, result: PaymentViewModel, go: (Boolean) -> Unit) {
        var inputDialog = InputPayPwdDialog(activity)
        // Shows the amount to pay. Cancel gives the callback false; finishing puts the password on
        // the model, submits it again and reports true to the finish listener on success.
        inputDialog.show(activity.getString(R.string.title_payment_price), result.amount, object : InputPayPwdDialog.OnInputFinishListenerIml() {
            override fun onInputCancel() {
                go.invoke(false)
            }

            override fun onInputFinish(psw: String?) {
                result.paymentPassword = psw
                ExiuNetWorkFactory.getInstance().paymentApiSubmitPayment(result, object : ExiuLoadingCallback<PaymentViewModel>(activity) {
                    override fun onSuccess(result: PaymentViewModel) {
                        if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
                            OwnerPaymentFragment.getOnPayFinishListener().onPayFinished(true);
                        }
                    }
                })
            }
        })
    }

    private fun showSetPayPwdDialog(activity: Activity, go: (Boolean) -> Unit) {
        var setPayPwdDialog = SetPayPwdDialog(activity)
        // Only confirm reaches the callback, with true; no other outcome is passed on from here.
        setPayPwdDialog.show(activity.getString(R.string.desc_set_pay_pwd), object : SetPayPwdDialog.SetPayPwdListener {
            override fun confirm() {
                go.invoke(true)
            }
        })
    }
}
