package net.draberex.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.draberex.R;
import net.draberex.components.utils.VerifyUtil;

/**
 * 界面工具; valid* 校验通过返回 null, 否则返回提示语
 */
public class UIUtil {

    public static View inflate(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * 右侧显示选中图标
     */
    public static void setRightSelect(Context context, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.car_selected_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setNoneDrawable(Context context, TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    public static String validPhoneNum(String phone) {
        return VerifyUtil.verifyTelPhoneNo(phone).errmsg;
    }

    public static String validEngineNum(String engineNum) {
        return VerifyUtil.verifyEngineNumber(engineNum).errmsg;
    }

    public static String validVin(String vin) {
        return VerifyUtil.verifyVin(vin).errmsg;
    }

    public static String validParityBitNum(String id) {
        return VerifyUtil.verifyIDCard(id).errmsg;
    }

    public static String validNickName(String nickName) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
            return "请输入昵称";
        }
        return nickName.length() > 16 ? "昵称不能超过16个字" : null;
    }
}
