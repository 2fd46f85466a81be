/*
 * Spinner-based dropdown whose options come from one comma-separated string. initView splits the
 * string into the data list and the adapter array and makes the first entry the current value.
 * Each later pick is recorded in selectValue and forwarded to an OnChange listener. The adapter
 * draws the closed spinner as one text line with an optional right drawable. Each popup row can
 * show a left bitmap, custom colours and a tick on the current entry. setInputValue needs initView
 * to have run, because it splits the stored option string.
 */
package net.draberex.component;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.draberex.R;

@SuppressLint("InflateParams")
public class    ExiuDropdownListCtrl extends AppCompatSpinner implements
        IExiuControl<String> {
    /**
     * String.split drops trailing empty pieces, so "A,B," gives two options.
     */
    private final static String CHILD_SEP = ",";
    private List<String> data;
    /**
     * Text of the current option: initView sets it to the first option, and afterwards only the
     * selection listener changes it.
     */
    private String selectValue = null;
    private String values = null;
    /**
     * When false, getView clears every compound drawable from the closed spinner's text view.
     */
    private boolean m_rightIcon = false; // 是否使用右边图标
    /**
     * Bitmaps indexed by option position for popup rows. When set, the list needs an entry for
     * every option index.
     */
    private List<Bitmap> listBitMap;
    private OnChange changeListener;
    private MyArrayAdapter myArrayAdapter;
    /**
     * Placed on the right of the closed spinner's text. It is applied after the m_rightIcon
     * clearing, so it shows even when that flag is false.
     */
    private Drawable rightIconId;
    private boolean isSelectImg;// 是否显示右边勾勾
    /**
     * Null means no override, so popup rows keep the layout's background.
     */
    private Integer mColor;
    /**
     * Null leaves popup text in the layout's default colour and the closed text opaque black.
     */
    private Integer mColorText;

    public ExiuDropdownListCtrl(Context context) {
        super(context);
    }

    public ExiuDropdownListCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void cleanInput() {
        // Resets to the first option; does nothing before initView has built data.
        if (data != null)
            setInputValue(data.get(0));
    }

    @Override
    public String getInputValue() {
        return selectValue;
    }

    @Override
    public void setInputValue(String value) {
        // Selects every index whose option equals value, so with duplicates the last one wins. For
        // example, "A,B,A" with "A" calls setSelection(0) and then setSelection(2). No match
        // leaves the selection unchanged.
        for (int i = 0; i < values.split(CHILD_SEP).length; i++) {
            if (values.split(CHILD_SEP)[i].equals(value))
                setSelection(i);
        }
    }

    public void initView(String value) {
        initView(value, null, true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView(String value, int color, int colorText) {
        // These values turn on the styled popup: the row background, left-aligned names with a
        // tick on the current option, and the text colour for both views.
        mColor = color;
        this.setPopupBackgroundResource(R.color.white);
        isSelectImg = true;
        mColorText = colorText;
        initView(value, null, true);
    }

    public void initView(final String value, List<Bitmap> bitmap, boolean rightIcon) {
        this.values = value;
        this.listBitMap = bitmap;
        this.m_rightIcon = rightIcon;
        this.data = new ArrayList<>();
        // data and the adapter's array come from the same split, so positions match in both.
        Collections.addAll(this.data, value.split(CHILD_SEP));
        this.selectValue = this.data.get(0);
        myArrayAdapter = new MyArrayAdapter(getContext(),
                value.split(CHILD_SEP));
        this.setAdapter(myArrayAdapter);
        this.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Maps the spinner position back to option text through data.
                selectValue = ExiuDropdownListCtrl.this.data.get(position);
                if (changeListener != null)
                    changeListener.onChange(selectValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void setEditable(boolean flag) {
        // Disabling the spinner keeps the user from opening the list.
        this.setEnabled(flag);
    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    public void setRightIcon(Drawable rightIconId) {
        this.rightIconId = rightIconId;
        // Redraws existing rows so the new icon shows. Before initView there is no adapter, so the
        // drawable is only stored.
        if (myArrayAdapter != null)
            myArrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOnEditFinishListener(OnEditFinishListener listener) {

    }

    public void setOnChange(OnChange listener) {
        changeListener = listener;
    }

    public interface OnChange {
        void onChange(String selectText);
    }

    private class MyArrayAdapter extends ArrayAdapter<String> {
        private String[] dataArray;
        private Context m_Context;

        public MyArrayAdapter(Context context, String[] stringArray) {
            super(context, R.layout.component_exiu_spinner, stringArray);
            this.m_Context = context;
            dataArray = stringArray;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(m_Context).inflate(R.layout.component_exiuspinnerctrl_downlayout, null);
            if (mColor != null)
                view.setBackgroundColor(mColor);
            TextView tv_name;
            ImageView iv_img, iv_select;
            LinearLayout leftlayout, name_ll;
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            leftlayout = (LinearLayout) view.findViewById(R.id.leftlayout);
            name_ll = (LinearLayout) view.findViewById(R.id.name_ll);
            if (listBitMap != null) {
                // The left bitmap area becomes visible only when bitmaps were given.
                iv_img.setImageBitmap(listBitMap.get(position));
                leftlayout.setVisibility(View.VISIBLE);
            }
            if (mColorText != null)
                tv_name.setTextColor(mColorText);
            tv_name.setText(dataArray[position]);
            if (isSelectImg) {
                name_ll.setGravity(Gravity.LEFT);
                // The tick compares text, so every option equal to selectValue shows one.
                iv_select.setVisibility(dataArray[position].equals(selectValue) ? View.VISIBLE
                        : View.INVISIBLE);
            } else
                iv_select.setVisibility(View.GONE);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled view when the spinner offers one.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(m_Context);
                convertView = inflater.inflate(R.layout.component_exiu_spinner, parent,
                        false);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.text1);
            if (!m_rightIcon) {
                tv.setCompoundDrawables(null, null, null, null);
            }
            if (rightIconId != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIconId, null);
            }
            tv.setText(dataArray[position]);
            // 0xff000000 is opaque black, used when no text colour was given.
            tv.setTextColor(mColorText == null ? 0xff000000 : mColorText);
            return convertView;
        }
    }
}
