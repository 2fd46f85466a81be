/*
 * Reads JSON text from a TextView and turns it into an instance of the given model class through
 * GsonHelper.
 */
package com.ixradex.sdk.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixradex.net.netutils.GsonHelper;

/**
 * View工具类
 */
public class ViewUtilOld {

    /**
     * 反序列化获取控件中的json数据
     *
     * @param view  控件
     * @param clazz 模型
     * @return clazz模型实例化
     */
    public static <T> T getValue(View view, Class<T> clazz) {
        if (view == null || clazz == null) {
            throw new IllegalArgumentException("参数错误");
        }
        if (view instanceof TextView) {
            // The text is trimmed first, so whitespace-only content counts as empty and yields
            // null without parsing.
            String json = ((TextView) view).getText().toString().trim();
            return TextUtils.isEmpty(json) ? null : GsonHelper.fromJson(json, clazz);
        } else {
            // Any view that is not a TextView is rejected with an unchecked exception.
            throw new RuntimeException("暂时不支持" + view.getClass());
        }
    }

}
