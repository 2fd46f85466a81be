package com.ixradex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.fragment.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 界面相关的公共方法
 */
public class UIHelper {

    private static final String APP_USER_UPDATE = "AppUserUpdate";

    /**
     * 群专业级别, 下标即级别代码(0基本功 | 1入门 | 2 中等 | 3 高 | 4 专家)
     */
    public static final List<String> levels = Arrays.asList("基本功", "入门", "中等", "高", "专家");

    private static Context context() {
        return ExiuApplication.getContext();
    }

    public static View inflate(int layoutId) {
        return inflate(context(), layoutId);
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(context(), colorId);
    }

    public static ColorStateList getColorStateList(int colorId) {
        return ContextCompat.getColorStateList(context(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(context(), drawableId);
    }

    /**
     * xml 中定义的尺寸, 换算为 sp
     */
    public static int getXmlDef(Context context, int dimenId) {
        return (int) (context.getResources().getDimension(dimenId) / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static Drawable getStrokeDrawable(int fillColor, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static void setBtnColor(Button button) {
        button.setBackgroundColor(getColor(R.color.C1));
        button.setTextColor(Color.WHITE);
    }

    // ---------------- 空页面 ----------------

    private static View getEmpty(String text) {
        TextView textView = new TextView(context());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 60, 0, 60);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        // callers reach the text through this id to change it per tab
        textView.setId(com.ixradex.exiucarowner.R.id.tv_ematy);
        return textView;
    }

    public static View getNormalEmpty(String text) {
        return getEmpty(text);
    }

    public static View getSmallExpertEmpty(String text) {
        return getEmpty(text);
    }

    public static View getCollectEmpty(String text) {
        return getEmpty(text);
    }

    public static View getExpertEmpty(String text) {
        return getEmpty(text);
    }

    public static View getCryEmpty(String text) {
        return getEmpty(text);
    }

    public static View getFirEmpty(String text) {
        return getEmpty(text);
    }

    public static View getOrderEmpty(String text) {
        return getEmpty(text);
    }

    public static View getStoreSearchEmpty() {
        return getEmpty("没有找到相关商家");
    }

    // ---------------- 用户信息更新 ----------------

    public static void updateUserInfoRxBus() {
        RxBus.getInstance().send(true, APP_USER_UPDATE);
    }

    public static void addAppUserUpdateListener(BaseFragment fragment, RxBusSubscriber subscriber) {
        RxBus.getInstance().toObservable(Object.class, APP_USER_UPDATE)
                .compose(fragment.bindToLifecycle())
                .subscribe(subscriber);
    }

    public static void launchADSWeb(BaseFragment fragment, String url) {
        if (!TextUtils.isEmpty(url)) {
            fragment.launchWeb("", url);
        }
    }

    // ---------------- 校验, 返回错误信息, 通过时为 null ----------------

    public static boolean validPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static String validPhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号码";
        }
        return validPhone(phone) ? null : "请输入正确的手机号码";
    }

    /**
     * 18 位身份证号校验位
     */
    public static boolean validParityBit(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dxX]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return checks.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static String validParityBitNum(String id) {
        if (TextUtils.isEmpty(id)) {
            return "请输入身份证号码";
        }
        return validParityBit(id) ? null : "请输入正确的身份证号码";
    }

    public static String validVin(String vin) {
        if (TextUtils.isEmpty(vin)) {
            return "请输入车架号";
        }
        return vin.matches("^[A-HJ-NPR-Za-hj-npr-z0-9]{17}$") ? null : "请输入正确的17位车架号";
    }

    public static String validEngineNum(String engineNum) {
        if (TextUtils.isEmpty(engineNum)) {
            return "请输入发动机号";
        }
        return engineNum.matches("^[A-Za-z0-9]{4,20}$") ? null : "请输入正确的发动机号";
    }

    public static String validNickName(String nickName) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
            return "请输入昵称";
        }
        return nickName.length() > 16 ? "昵称不能超过16个字" : null;
    }

    // ---------------- 显示 ----------------

    /**
     * 手机号中间四位隐藏
     */
    public static String handleUserName(String userName) {
        if (userName != null && userName.matches("^1\\d{10}$")) {
            return userName.substring(0, 3) + "****" + userName.substring(7);
        }
        return userName == null ? "" : userName;
    }

    public static String handleOrderStatus(String status) {
        return status == null ? "" : status;
    }

    /**
     * 银行卡号只显示后四位
     */
    public static String handelBankAccount(String bankAccount) {
        if (bankAccount == null || bankAccount.length() <= 4) {
            return bankAccount == null ? "" : bankAccount;
        }
        return "**** **** **** " + bankAccount.substring(bankAccount.length() - 4);
    }

    public static String showPositiveDouble(double value) {
        return FormatHelper.formatDoubleZeroOrTwo(Math.abs(value));
    }

    public static Integer getGroupLevel(String levelName) {
        int index = levels.indexOf(levelName);
        return index < 0 ? null : index;
    }

    public static int getBankImageResource(String bankName) {
        return R.drawable.car_cry_icon;
    }

    // ---------------- ListView 高度 ----------------

    public static int getTotalHeightOfListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView.getAdapter() == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getTotalHeightOfListView(listView);
        listView.setLayoutParams(params);
    }
}
