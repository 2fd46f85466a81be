/*
 * Checks a mobile number and starts an outgoing call once phone permissions are granted. Both call
 * overloads work out a display name, which is the contact's name or the number when the name is
 * empty, and pass it with the number to directCall. directCall rejects numbers shorter than 11
 * characters. It keeps the last 11 digits of longer numbers that start with "0", then rejects the
 * user's own number and any number not starting with "1". It also stops while the dial line is not
 * logged in. Only after all of these checks does it request permissions and dial.
 */
package com.ixradex.fragment.dial;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.activity.permissions.PhonePermissionsActivity;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.util.SaveDataHelper;

import exiu.DialUtils;

import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerCallUtil {

    public static void call(final Activity activity,ContactInfo contastInfo) {
        // The contact's own number is used unchanged, and it doubles as the display name when the
        // contact has an empty name.
        directCall(activity, contastInfo.getPhoneNum(), TextUtils.isEmpty(contastInfo.getName()) ? contastInfo.getPhoneNum() : contastInfo.getName());
    }

    /**
     * Dials a raw number. The saved contacts are searched for it with blanks removed. Otherwise a
     * nameless ContactInfo is built and the number itself is shown as the name.
     */
    public static void call(final Activity activity,String callNum) {
        // Blanks are removed before the lookup, so the number found or built here is the stripped
        // form that directCall checks.
        String phone = StringUtil.replaceBlank(callNum);
        ContactInfo contastInfo;
        if (SaveDataHelper.getContastInfo(phone) == null) {
            contastInfo = new ContactInfo(phone);
        } else {
            contastInfo = SaveDataHelper.getContastInfo(phone);
        }
        directCall(activity, contastInfo.getPhoneNum(), TextUtils.isEmpty(contastInfo.getName()) ? contastInfo.getPhoneNum() : contastInfo.getName());
    }

    private static void directCall(final Activity activity, final String num, final String name) {
        String phoneNumber = num;
        // A short number such as "10086" gets only the toast; the else branch is skipped, so
        // nothing is dialed.
        if (phoneNumber.length() < 11) { //eg: 10086
            Toast.makeText(activity, "不是合法的手机号", Toast.LENGTH_SHORT).show();
        } else {
            String finalPhoneNumber;
            // A longer number with a leading zero keeps its last 11 characters, e.g.
            // "013812345678" (12 characters) becomes "13812345678". An 11-character number
            // starting with "0" is left as is, so the check on "1" below rejects it.
            if (phoneNumber.length() > 11 && phoneNumber.startsWith("0")) { //eg: 01012345678
                finalPhoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
            } else {
                finalPhoneNumber = phoneNumber;
            }
            // The comparison uses the trimmed number against the logged-in user's user name, so a
            // leading-zero copy of one's own number is caught too.
            if (finalPhoneNumber.equals(Const.getUSER().getUserName())) {
                Toast.makeText(activity, "不能给自己打电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!finalPhoneNumber.startsWith("1")) {
                Toast.makeText(activity, "不是合法的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The number handed to DialUtils.callOutGo carries a "0" prefix, e.g. "13812345678"
            // becomes "013812345678"; the checks above use the unprefixed form.
            final String finalPhoneNumber1 = "0" + finalPhoneNumber;
            // Const.isLoginDialPhone must be true; otherwise the user is asked to wait and neither
            // the permission screen nor the call is started.
            if (!Const.isLoginDialPhone) {
                ToastUtil.showShort("电话未登录成功请稍等~");
                return;
            }

            // The call is placed only from onComplete, so dialing waits until
            // PhonePermissionsActivity reports completion.
            PhonePermissionsActivity.show(activity, new PermissionListener() {
                @Override
                public void onComplete() {
                    DialUtils.callOutGo(activity, name, finalPhoneNumber1);
                }
            },2);
        }
    }

}
