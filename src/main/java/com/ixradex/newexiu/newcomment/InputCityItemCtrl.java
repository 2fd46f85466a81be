/*
 * A city input row. A click hides the keyboard and opens a selection view built from
 * Area.getSelectModel2. The selected values string is kept in mSelectValues, which getInputValue
 * returns in place of the text field's contents.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixradex.database.table.Area;
import com.ixradex.util.ExiuCommonUtil;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;

public class InputCityItemCtrl extends InputEditTextItemCtrl {

    private String mSelectValues;
    public InputCityItemCtrl(Context context) {
        super(context);
    }

    public InputCityItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // --- -----------------------------------------------城市相关-----------------------------------------------start

    @Override
    protected void clickInputView(View view) {
        final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel2();
        ExiuCommonUtil.KeyBoard(mEditTextView, false);
        ExiuSelectViewBase.buildSelectView(getContext(), selectItemModel, new IExiuSelectView.ISelectDone() {
            @Override
            public void selectDone(boolean confirm) {
                // selectDone ignores the confirm flag. An empty selection leaves both the stored
                // value and the text unchanged.
                String selectCity = selectItemModel.getSelectedValues();
                mSelectValues = selectCity;
                if (!TextUtils.isEmpty(selectCity)) {
                    // For a comma-separated selection such as "a,b,c", the text first shows the
                    // last part "c".
                    if (selectCity.contains(",")) {
                        String[] citys = selectCity.split(",");
                        mEditTextView.setText(citys[citys.length - 1]);
                    } else {
                        mEditTextView.setText(selectCity);
                    }
                    // Stores the full comma-separated string; setInputValue also writes that full
                    // string into the text view.
                    setInputValue(selectCity);
                }
            }
        });
    }

    @Override
    public String getInputValue() {
        return mSelectValues;
    }

    @Override
    public void setInputValue(Object v) {
        // The cast accepts null but throws ClassCastException for a non-String value.
        mSelectValues = (String) v;
        mEditTextView.setText(mSelectValues);
    }

    // --- -----------------------------------------------城市相关-----------------------------------------------end
}
