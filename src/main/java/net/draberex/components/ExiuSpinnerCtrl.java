/*
 * Spinner form control whose options come from one comma-separated string. It keeps the chosen
 * text in selectValue, reports changes to an OnChange listener and hands validation to an optional
 * IValiator. An initView overload must run before the value is read or set, because only initView
 * splits the string, installs the adapter and adds the selection listener. The colored overload
 * stores colors and turns on the dropdown check mark before delegating. The inner adapter draws
 * the closed view and the dropdown rows from the same split array, using the shared color, icon
 * and bitmap fields.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.draberex.components.validator.IValiator;

@SuppressLint("InflateParams")
public class ExiuSpinnerCtrl extends Spinner implements IExiuControl<String> {
    private List<String> data;
    private String selectValue = null;
    private static final String CHILD_SEP = ",";
    private IValiator validator;
    private MyArrayAdapter myArrayAdapter;
    private String values = null;
    private Drawable rightIconId;
    private boolean m_rightIcon = false;
    private Integer mColor;
    private List<Bitmap> listBitMap;
    private boolean isSelectImg;
    private Integer mColorText;
    private OnChange changeListener;

    public ExiuSpinnerCtrl(Context context) {
        super(context);
    }

    public ExiuSpinnerCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void cleanInput() {
        // Resets to the first option. It does nothing before initView has run.
        if (data != null) {
            setInputValue(data.get(0));
        }
    }

    @Override
    public String getInputValue() {
        // This is the first option right after initView; after that it follows the selection
        // listener.
        return selectValue;
    }

    @Override
    public void setInputValue(String value) {
        // The string is split again on each pass. Every index whose text equals value is selected,
        // so with duplicates the last match wins, and no match leaves the selection unchanged.
        // selectValue updates only when the spinner fires its selection listener.
        for (int i = 0; i < values.split(ExiuSpinnerCtrl.CHILD_SEP).length; i++) {
            if (values.split(ExiuSpinnerCtrl.CHILD_SEP)[i].equals(value)) {
                setSelection(i);
            }
        }
    }

    public void initView(String values) {
        initView(values, null, true);
    }

    /**
     * 根据指定颜色绘制基本UI
     */
    @TargetApi(16)
    public void initView(String values, int color, int colorText) {
        this.mColor = color;
        setPopupBackgroundResource(R.color.white);
        // Turning this on makes each dropdown row show or hide a check mark for the current
        // selection and align its name to the left.
        isSelectImg = true;
        this.mColorText = colorText;
        initView(values, null, true);

    }

    public void initView(String values, List<Bitmap> listBitMap, boolean rightIcon) {
        this.values = values;
        this.listBitMap = listBitMap;
        m_rightIcon = rightIcon;
        data = new ArrayList<>();
        // For example, "A,B,C" gives A, B and C with A selected. String.split drops trailing empty
        // strings, so "A,B," gives only two options.
        Collections.addAll(data, values.split(ExiuSpinnerCtrl.CHILD_SEP));
        selectValue = data.get(0);

        // The adapter gets its own split array with the same order as data, so spinner positions
        // index both alike.
        myArrayAdapter = new MyArrayAdapter(getContext(), values.split(ExiuSpinnerCtrl.CHILD_SEP));
        setAdapter(myArrayAdapter);

        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                selectValue = data.get(position);
                if (changeListener != null) {
                    changeListener.onChange(selectValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }

    @Override
    public void setEditable(boolean isEditable) {
        this.setEnabled(isEditable);
    }

    @Override
    public void setValiator(IValiator validator) {
        this.validator = validator;
    }

    /**
     * Refreshing makes the closed view redraw at once with the new icon.
     */
    public void setRightIcon(Drawable drawable) {
        rightIconId = drawable;
        if (null != myArrayAdapter)
            myArrayAdapter.notifyDataSetChanged();
    }

    @Override
    public String validateCtrlInput() {
        // Returns null when no validator is set; otherwise it returns whatever the validator
        // reports.
        String str = null;
        if (null != validator)
            str = validator.validateInput();
        return str;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener onEditFinishListener) {

    }

    public void setOnChange(OnChange onItemSelected) {
        this.changeListener = onItemSelected;
    }

    public interface OnChange {
        void onChange(String selectValue);
    }

    private class MyArrayAdapter extends ArrayAdapter<String> {
        private Context m_Context;
        private String[] dataArray;

        public MyArrayAdapter(Context context, String[] objects) {
            super(context, R.layout.component_exiu_spinner, objects);
            m_Context = context;
            dataArray = objects;
        }

        @Override
        public View getDropDownView(int pos, View v, ViewGroup parent) {

            // A fresh row is inflated on every call, and any recycled view is ignored.
            View view = LayoutInflater.from(m_Context).inflate(R.layout.component_exiuspinnerctrl_downlayout, null);
            if (mColor != null)
                view.setBackgroundColor(mColor);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
            LinearLayout leftlayout = (LinearLayout) view.findViewById(R.id.leftlayout);
            LinearLayout name_ll = (LinearLayout) view.findViewById(R.id.name_ll);

            // Bitmaps are looked up by position, so the list needs one per option.
            if (listBitMap != null) {

                iv_img.setImageBitmap(listBitMap.get(pos));
                leftlayout.setVisibility(View.VISIBLE);

            }

            if (mColorText != null) {
                tv_name.setTextColor(mColorText);
            }

            tv_name.setText(dataArray[pos]);
            // The check mark shows only on the row whose text equals selectValue, and only after
            // the colored initView.
            if (isSelectImg) {
                name_ll.setGravity(Gravity.LEFT);
                iv_select.setVisibility(dataArray[pos].equals(selectValue) ? View.VISIBLE : View.INVISIBLE);

            } else {
                iv_select.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {

            View view;
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(m_Context);
                view = inflater.inflate(R.layout.component_exiu_spinner, parent, false);

            } else {
                view = v;
            }


            TextView tv = (TextView) view.findViewById(R.id.text1);
            // Clearing happens first, so an icon given to setRightIcon is still drawn even when
            // the right icon is turned off.
            if (!m_rightIcon)
                tv.setCompoundDrawables(null, null, null, null);
            if (null != rightIconId)
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIconId, null);
            tv.setText(dataArray[pos]);
            // The text is black unless the colored initView supplied a color.
            tv.setTextColor(mColorText == null ? Color.BLACK : mColorText);
            return view;
        }
    }
}
