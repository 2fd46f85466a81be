package net.draberex.components.iniputView;

import android.content.Context;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * 车牌输入: 省份简称下拉 + 其余字符(自动大写, 最多 7 位)
 */
public class LicensePlateView extends LinearLayout {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    private final Spinner mProvince;
    private final EditText mNumber;

    public LicensePlateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        String[] provinces = new String[PROVINCES.length()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = String.valueOf(PROVINCES.charAt(i));
        }
        mProvince = new Spinner(context);
        mProvince.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, provinces));
        mNumber = new EditText(context);
        mNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(7)});
        addView(mProvince);
        addView(mNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public Object getInputValue() {
        return mProvince.getSelectedItem() + mNumber.getText().toString().trim();
    }

    /**
     * 首字为省份简称时选中它, 其余放入输入框
     */
    public void setInputValue(String value) {
        if (value == null) {
            value = "";
        }
        int index = value.isEmpty() ? -1 : PROVINCES.indexOf(value.charAt(0));
        if (index >= 0) {
            mProvince.setSelection(index);
            value = value.substring(1);
        }
        mNumber.setText(value);
    }
}
