/*
 * Checks whether the signed-in user holds the qualification for one of six service roles:
 * designated driving, carpooling and car rental, each as consumer or provider. It sends the user
 * id and a role string to the network layer and reacts to the returned CheckResult. Integer role
 * codes 1 to 6 become role strings through get. When the server reports incomplete information,
 * the other methods map the string back to its code and store it in a fragment. Two entry points
 * share the static isfast flag to drop repeated taps, and delayed Handler posts clear it. The
 * checkInfo overloads validate locally entered profile fields and show a toast for the first
 * problem found.
 */
package com.ixradex.util;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.CheckQualificationRequest;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.base.CheckResult;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

@Deprecated
public class CheckDPRHelper {

    /**
     * Callback that checkQualification2 fires only when the server accepts the qualification.
     */
    public static abstract interface OnCheckListener
    {
        public abstract void onSuccess();

    }

    /**
     * Set by each checkQualification2 call that gets past the isfast guard. The network callback
     * reads this field, not the argument, so a later call on the same instance can replace the
     * listener that a pending response will notify.
     */
    public OnCheckListener mOnCheckListener;

    /**
     * 点击重复标记
     */
    private static boolean isfast=false;

    /**
     * Result codes. Ok is reported when the server accepts. InfoNotFull is reported when the
     * failure text mentions incomplete information. Checking is reported when the request fails;
     * in checkQualificationView it is also reported after any non-null result.
     */
    public static abstract interface CheckQualificationResultListener{
        int Ok=0;
        int InfoNotFull=1;
        int Checking=2;
        void onCheckFinish(int result);
    }

    /**
     * The text means "information incomplete". It is matched as a substring of checkInfoType
     * concatenated with failType, so it may appear in either field.
     */
    private static final String CHECK_UserInfo="信息不完整";

    /**
     * Does nothing when listener is null. The role code goes through get, so a code outside 1 to 6
     * sends a null role. A rejected result whose text does not mention incomplete information
     * returns without calling the listener at all.
     */
    public static void checkQualification(final int type, final CheckQualificationResultListener listener){
        if (listener!=null){
            CheckQualificationRequest mCheckQualificationRequest = new CheckQualificationRequest();
            mCheckQualificationRequest.setUserId(Const.getUSER().getUserId());
            mCheckQualificationRequest.setEnumQualificationType(get(type));
            ExiuNetWorkFactory.getInstance().checkQualification(mCheckQualificationRequest, new ExiuCallBack<CheckResult>() {
                @Override
                public void onSuccess(CheckResult checkResult) {
                    if (checkResult==null){
                        // A missing body is handled like a network failure, so the listener still
                        // hears Checking.
                        onFailure();
                        return;
                    }
                    if (!checkResult.getIsSuccess()) {
                        if ((checkResult.getCheckInfoType()+checkResult.getFailType()).contains(CHECK_UserInfo)) {
                            listener.onCheckFinish(CheckQualificationResultListener.InfoNotFull);
                        }
                        return;
                    }
                    listener.onCheckFinish(CheckQualificationResultListener.Ok);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    listener.onCheckFinish(CheckQualificationResultListener.Checking);
                }
            });
        }
    }

    /**
     * Maps role codes to the role strings the server expects: 1 and 2 are designated-driving
     * consumer and provider, 3 and 4 carpool, 5 and 6 rental. Any other code returns null. The
     * reverse if-else chains in the methods below must stay in step with this table.
     */
    private static String get(int type){
        String str=null;
        switch (type){
            case 1:
                str="代驾消费者";
                break;
            case 2:
                str="代驾提供者";
                break;

            case 3:
                str="拼车消费者";
                break;

            case 4:
                str="拼车提供者";
                break;

            case 5:
                str="租车消费者";
                break;
            case 6:
                str="租车提供者";
                break;

        }
        return str;
    }

    /**
     * Takes the role as a string and ignores calls while isfast is set. On acceptance it launches
     * classFragment. On incomplete information it stores the numeric role code under "type" in the
     * fragment and shows a toast asking the user to complete the profile. Any other rejection
     * clears isfast at once, so the user can retry immediately.
     */
    public static void CheckQualification(final Class<?> classFragment, final String type, final BaseFragment fragment){
        if (!isfast) {
            isfast = true;
            CheckQualificationRequest mCheckQualificationRequest = new CheckQualificationRequest();
            mCheckQualificationRequest.setUserId(Const.getUSER().getUserId());
            mCheckQualificationRequest.setEnumQualificationType(type);
            ExiuNetWorkFactory.getInstance().checkQualification(mCheckQualificationRequest, new ExiuCallBack<CheckResult>() {
                @Override
                public void onSuccess(CheckResult checkResult) {
                    if (checkResult==null){
                        onFailure();
                        return;
                    }
                    if (!checkResult.getIsSuccess()) {
                        if ((checkResult.getCheckInfoType()+checkResult.getFailType()).contains(CHECK_UserInfo)) {
                            // Reverse of get, e.g. the carpool consumer string stores 3. A string
                            // outside the six roles stores nothing but still shows the toast.
                            if ("拼车消费者".equals(type)) {
                                fragment.put("type", 3);
                            } else if ("拼车提供者".equals(type)) {
                                fragment.put("type", 4);
                            } else if ("代驾消费者".equals(type)) {
                                fragment.put("type", 1);
                            } else if ("代驾提供者".equals(type)) {
                                fragment.put("type", 2);
                            } else if ("租车消费者".equals(type)) {
                                fragment.put("type", 5);
                            } else if ("租车提供者".equals(type)) {
                                fragment.put("type", 6);
                            }
                            ToastUtil.showShort("请完善信息");
                            sendIsfast();
                        }else{isfast=false;}
                        return;
                    }
                    // The accepted path launches first and then holds the guard another 800 ms, so
                    // a double tap cannot open the screen twice.
                    fragment.launch(true, classFragment);
                    sendIsfast();
                }

                private void sendIsfast() {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one, normally the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isfast = false;
                        }
                    }, 800);
                }
            });
            // Separate fallback that clears isfast 1500 ms after the request is sent, even if no
            // callback arrives. This covers, for example, a null result routed to onFailure, which
            // this callback does not override.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isfast = false;
                }
            }, 1500);
        }
    }

    /**
     * Checks the profile fields a role code needs before submission. Codes 2 and 5 need driver
     * licence photos, ID card photos and an ID number. Code 4 needs a plate number of at least 6
     * characters. Code 6 needs car photos, vehicle licence photos, plate, ID photos and number,
     * mileage, seat count, colour and model. Every other code, including 1 and 3, returns false
     * without a toast.
     */
    public static  boolean checkInfo(UserViewModel mUserModel,int type){
        boolean isPass = true;
        switch (type){
            case 2:
            case 5: 
                // The else-if chain stops at the first missing item, so each call shows at most
                // one toast and checks fields in the listed order.
                if (CollectionUtil.isEmpty(mUserModel.getDriverLicensePic())) {
                    ToastUtil.showShort("请上传驾驶证照片");
                    isPass =false;
                } else if (CollectionUtil.isEmpty(mUserModel.getIdNumberPic())) {
                    ToastUtil.showShort("请上传身份证照片");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getIdNumber())) {
                    ToastUtil.showShort("请输入身份证号");
                    isPass =false;
                }
                break;
            case 4:
                // A plate of 1 to 5 characters gets the same "plate cannot be empty" toast as a
                // missing one.
                if (TextUtils.isEmpty(mUserModel.getCarNumber()) || mUserModel.getCarNumber().length() < 6) {
                    ToastUtil.showShort("车牌号不能为空");
                    isPass =false;
                }
                break;
            case 6:
                // Photo fields are lists checked with CollectionUtil.isEmpty; text fields use
                // TextUtils.isEmpty, which also treats null as empty.
                if (CollectionUtil.isEmpty(mUserModel.getCarPics())) {
                    ToastUtil.showShort("请上传车辆图片");
                    isPass =false;
                } else if (CollectionUtil.isEmpty(mUserModel.getDrivingLicensePic())) {
                    ToastUtil.showShort("请上传行驶证照片");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getCarNumber())) {
                    ToastUtil.showShort("车牌号不能为空");
                    isPass =false;
                }else if (CollectionUtil.isEmpty(mUserModel.getIdNumberPic())) {
                    ToastUtil.showShort("请上传身份证照片");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getIdNumber())) {
                    ToastUtil.showShort("请输入身份证号");
                    isPass =false;
                }
                else if (TextUtils.isEmpty(mUserModel.getDrivingMileage())) {
                    ToastUtil.showShort("请填写行驶里程");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getSeatCount())) {
                    ToastUtil.showShort("请填写座位");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getCarColor())) {
                    ToastUtil.showShort("请填写车辆颜色");
                    isPass =false;
                } else if (TextUtils.isEmpty(mUserModel.getCarCodeName())) {
                    ToastUtil.showShort("请填写车辆型号");
                    isPass =false;
                }
                break;
            default:
                isPass =false;
                break;
        }
        return isPass;
    }

    /**
     * 信息校验
     * @param info
     *              信息
     */
    public static boolean checkInfo(String info,int checkout){
        // Checkout codes: 21 is a phone number checked by UIHelper.validPhone, 22 an ID card
        // number, 23 a vehicle frame number and 24 an engine number. The result starts false, so
        // empty input or an unknown code returns false. Empty input shows a "not entered" toast;
        // an unknown code shows none.
        boolean isPass = false;
        switch (checkout){
            case 21:
                //校验电话号
                if (!TextUtils.isEmpty(info)){
                    if (!UIHelper.validPhone(info)){
                        // The message is resolved through BaseMainActivity.getActivity(), so an
                        // activity must be available when this runs.
                        ToastUtil.showShort(BaseMainActivity.getActivity().getString(R.string.vfy_phone_invalid));
                    }else{
                        isPass=true;
                    }
                }else{
                    ToastUtil.showShort("没输入手机号，请重新填写");
                }
                break;
            case 22:
                //校验身份证
                if (!TextUtils.isEmpty(info)){
                    // Requires exactly 17 digits followed by a digit, x or X; for example,
                    // seventeen digits then "X" (18 characters) passes the pattern.
                    // UIHelper.validParityBit must then also accept the check character.
                    if( info.matches("(^\\d{17}(?:\\d|x|X)$)")&&UIHelper.validParityBit(info)){
                        isPass=true;
                    }else{
                        ToastUtil.showShort("身份证号格式有误请检查");
                    }
                }else{
                    ToastUtil.showShort("没输入身份证号，请重新填写");
                }
                break;
            case 23:
                //校验车架号
                if (!TextUtils.isEmpty(info)){
                    // Exactly 17 ASCII letters or digits; 16 characters, or any space or dash,
                    // fails.
                    String regex ="^[A-Za-z0-9]{17}$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(info);
                    if (!matcher.matches()){
                        ToastUtil.showShort("车架号格式有误请检查");
                    }else{
                        isPass=true;
                    }
                }else{
                    ToastUtil.showShort("没输入车架号，请重新填写");
                }
                break;
            case 24:
                //校验发动机号
                if (!TextUtils.isEmpty(info)){
                    // One or more ASCII letters or digits, with no length limit.
                    String regex ="^[A-Za-z0-9]+$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(info);
                    if (!matcher.matches()){
                        ToastUtil.showShort("发动机号格式有误请检查");
                    }else{
                        isPass=true;
                    }
                }else{
                    ToastUtil.showShort("没输入发动机号，请重新填写");
                }
                break;
        }
        return isPass;
    }



    /**
     * Fetches the qualification for role code type and reshapes the confirm button and failType
     * label. If accepted, the button is enabled with pre-publish text and the label is hidden. If
     * information is incomplete, the button is enabled as "complete info". Any other rejection
     * shows the server's failReason and disables the button as "under review". No isfast throttle
     * applies here.
     */
    public static void checkQualificationView(final int type,
                                                     final Button confirm,final TextView failType,
                                                     final BaseFragment fragment,final CheckQualificationResultListener listener){
        CheckQualificationRequest mCheckQualificationRequest = new CheckQualificationRequest();
        mCheckQualificationRequest.setUserId(Const.getUSER().getUserId());
        mCheckQualificationRequest.setEnumQualificationType(get(type));
        ExiuNetWorkFactory.getInstance().checkQualification(mCheckQualificationRequest, new ExiuCallBack<CheckResult>() {
            @Override
            public void onSuccess(CheckResult checkResult) {
                if (checkResult==null){
                    onFailure();
                    return;
                }
                if (!checkResult.getIsSuccess()) {
                    if ((checkResult.getCheckInfoType()+checkResult.getFailType()).contains(CHECK_UserInfo)) {
                        failType.setVisibility(View.VISIBLE);
                        failType.setText("你的资料不完善,请完善信息");
                        confirm.setEnabled(true);
                        confirm.setText("完善信息");
                        // Round trip through get and back: code 4 becomes the carpool provider
                        // string and stores 4. Codes 1 to 6 are therefore stored unchanged, and
                        // other codes store nothing.
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String typeStr = get(type);
                                if ("拼车消费者".equals(typeStr)) {
                                    fragment.put("type", 3);
                                } else if ("拼车提供者".equals(typeStr)) {
                                    fragment.put("type", 4);
                                } else if ("代驾消费者".equals(typeStr)) {
                                    fragment.put("type", 1);
                                } else if ("代驾提供者".equals(typeStr)) {
                                    fragment.put("type", 2);
                                } else if ("租车消费者".equals(typeStr)) {
                                    fragment.put("type", 5);
                                } else if ("租车提供者".equals(typeStr)) {
                                    fragment.put("type", 6);
                                }
                            }
                        });
                    } else {
                        failType.setVisibility(View.VISIBLE);
                        failType.setText(checkResult.getFailReason());
                        confirm.setEnabled(false);
                        confirm.setText("信息审核中");
                    }
                } else {
                    confirm.setEnabled(true);
                    failType.setVisibility(View.GONE);
                    confirm.setText("预发布");
                }
                // Runs after every non-null result, whatever the outcome, so the listener cannot
                // tell acceptance from rejection. On network failure or a null result the listener
                // is not called.
                if (listener!=null){listener.onCheckFinish(CheckQualificationResultListener.Checking );}
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        });
    }

    /**
     * 资质校验，通过后回调监听器
     */
    public void checkQualification2(final String type, final BaseFragment fragment,OnCheckListener listener) {
        // Instance variant of CheckQualification that notifies mOnCheckListener instead of
        // launching a fragment. It shares the static isfast flag, so a pending call from either
        // method blocks both, across all instances.
        if (!isfast) {
            mOnCheckListener = listener;
            isfast = true;
            CheckQualificationRequest mCheckQualificationRequest = new CheckQualificationRequest();
            mCheckQualificationRequest.setUserId(Const.getUSER().getUserId());
            mCheckQualificationRequest.setEnumQualificationType(type);
            ExiuNetWorkFactory.getInstance().checkQualification(mCheckQualificationRequest, new ExiuCallBack<CheckResult>() {
                @Override
                public void onSuccess(CheckResult checkResult) {
                    if (checkResult==null){
                        onFailure();
                        return;
                    }
                    if (!checkResult.getIsSuccess()) {
                        if ((checkResult.getCheckInfoType()+checkResult.getFailType()).contains(CHECK_UserInfo)) {
                            if ("拼车消费者".equals(type)) {
                                fragment.put("type", 3);
                            } else if ("拼车提供者".equals(type)) {
                                fragment.put("type", 4);
                            } else if ("代驾消费者".equals(type)) {
                                fragment.put("type", 1);
                            } else if ("代驾提供者".equals(type)) {
                                fragment.put("type", 2);
                            } else if ("租车消费者".equals(type)) {
                                fragment.put("type", 5);
                            } else if ("租车提供者".equals(type)) {
                                fragment.put("type", 6);
                            }
                            ToastUtil.showShort("请完善信息");
                            sendIsfast();
                        }else{isfast=false;}
                    } else {
                        // Reads the field, not the parameter, so whichever listener is current
                        // when the response arrives is the one called.
                        if (mOnCheckListener!=null){
                            mOnCheckListener.onSuccess();
                        }
                        sendIsfast();
                    }
                }

                private void sendIsfast() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isfast = false;
                        }
                    }, 800);
                }
            });
            // Same 1500 ms fallback as in CheckQualification, covering responses that never reach
            // onSuccess.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isfast = false;
                }
            }, 1500);
        }

    }

}
