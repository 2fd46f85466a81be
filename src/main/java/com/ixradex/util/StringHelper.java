package com.ixradex.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.AcrProductCategory;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ExiuDoubleWatcher;

/**
 * 字符串处理
 */
public class StringHelper {

    private static final String CAR_CODE_SEPARATOR = "[\\s\\-/]+";

    /**
     * 车型名称的第一级(品牌)
     */
    public static String getCarCodeNameFirstLevel(String carCodeName) {
        if (TextUtils.isEmpty(carCodeName)) {
            return "";
        }
        return carCodeName.trim().split(CAR_CODE_SEPARATOR)[0];
    }

    /**
     * 车型名称的前两级(品牌 车系)
     */
    public static String getCarCodeNameTwoLevel(String carCodeName) {
        if (TextUtils.isEmpty(carCodeName)) {
            return "";
        }
        String[] levels = carCodeName.trim().split(CAR_CODE_SEPARATOR);
        return levels.length > 1 ? levels[0] + " " + levels[1] : levels[0];
    }

    public static String showStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * 日期时间去掉秒: "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"
     */
    public static String getTimeSimple(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        return time.replaceFirst("^(.*\\d{1,2}:\\d{2}):\\d{2}(\\.\\d+)?$", "$1");
    }

    /**
     * 逗号分隔的主营类别
     */
    public static List<String> getMainCategories(String categories) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(categories)) {
            for (String category : categories.split("[,，]")) {
                if (!TextUtils.isEmpty(category.trim())) {
                    list.add(category.trim());
                }
            }
        }
        return list;
    }

    public static String mainCategories(String categories) {
        return TextUtils.join("、", getMainCategories(categories));
    }

    /**
     * 主营类别的二级分类名称
     */
    public static List<String> getMainCategories2(List<String> categories) {
        List<String> list = new ArrayList<>();
        for (AcrProductCategory category : DBHelper.queryAcrProductCategories()) {
            if (categories.contains(category.getName())) {
                List<AcrProductCategory> children = DBHelper.queryAcrProductCategories(2, category.getCode());
                if (children != null) {
                    for (AcrProductCategory child : children) {
                        list.add(child.getName());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 价格最多两位小数
     */
    public static void setPricePoint(EditText editText) {
        editText.addTextChangedListener(new ExiuDoubleWatcher(editText));
    }

    /**
     * 姓名、电话、身份证号中不允许空格
     */
    public static void setStringChangeListener(EditText... editTexts) {
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (text.contains(" ")) {
                        editText.setText(text.replace(" ", ""));
                        editText.setSelection(editText.getText().length());
                    }
                }
            });
        }
    }
}
