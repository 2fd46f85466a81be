/*
 * A RelativeLayout row for one insurance-scheme item. It holds a title, a switch image, a value
 * text that opens a picker, and a price text that is shown when editing is off. The constructor
 * reads styled attributes for colors, sizes, lines, editability and picker style, then initView
 * inflates the layout and wires the clicks. Tapping the switch reports the pre-toggle state to the
 * listener, then flips mCurrentChoose and the value text's visibility. Tapping the value text
 * opens either a full-width bottom grid, committed or reverted by its save and close buttons, or a
 * dropdown list that commits on tap; both read mPopValues and write mCurrentSelectValues.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.draberex.components.utils.ScreenUtil;

/**
 * 保险方案:选择项控件
 */
public class InsuranceSchemeSwitchView extends RelativeLayout {
    /*标题位显示的文本内容*/
    private String mSwitchTitle = "";
    private int switchTitleColor;
    /**
     * Title size in pixels; initView applies it with COMPLEX_UNIT_PX, so no second scaling
     * happens.
     */
    private float switchTitleSize;
    /**
     * Left padding of the title in pixels; the fallback of 12 given to getDimension is a raw pixel
     * value, not dp.
     */
    private int leftPadding;
    private boolean mEditable = true; // 是否可编辑
    /*底部弹出框的标题文本内容*/
    private String mButtomDialogTitle = "";
    /*当前选中的值*/
    private String mCurrentSelectValues;
    // 打开开关时是否显示右边的选择项
    private boolean mHasPopWindow = false;
    // 选择框是否有底部边框
    private boolean hasButtomLine;
    // 选择框是否有顶边框
    private boolean hasTopLine;
    /*右边文本的颜色*/
    private int rightTextColor;
    /*弹出框中显示的选项列表*/
    private List<String> mPopValues;
    /**
     * Values shown checked in the bottom grid; the grid rows and the close button always reduce it
     * to a single entry.
     */
    private List<String> mSelectPopValues;

    /*右边选择框默认显示的文本内容*/
    private TextView mPopView;
    /*保险金额显示控件*/
    private TextView mPriceView;
    /*在选择框下方弹出的PopupWindow*/
    private PopupWindow mBelowPopWindow;
    /*下方出现全宽的PopupWindow*/
    private PopupWindow mButtomPopWindow;
    /*切换颗粒的打开与关闭*/
    private ImageView mSwitch;
    /*是否含有CheckBox*/
    private boolean mHasCheckbox = false;
    /*Switch开关的按钮默认值,false为关闭状态*/
    private boolean mCurrentChoose = false;
    // 显示标题的控件
    private TextView mTitle;
    /**
     * Matched against mShowPopDialogStyle in mClickListener; any other style value means tapping
     * the value text opens nothing.
     */
    private static final int SHOW_PARENTBUTTOM = 1;
    private static final int SHOW_BELOWVIEW = 2;
    /**
     * Stays 0 unless the attribute constructor runs, and 0 matches neither picker case.
     */
    private int mShowPopDialogStyle = 0;

    /**
     * Called from setSwitchOnAndOff before the flip; popValue is null if setDefaultPopValue was
     * never called and no picker has committed.
     */
    public interface OnSwitchListener {
        /**
         *
         * @param isOpen 切换前的开关状态，true为打开，false为关闭
         * @param popValue 当前的相应值,只有在显示颗粒时才有效
         */
        void onChanged(boolean isOpen, String popValue);
    }

    public OnSwitchListener getOnSwitchListener() {
        return onSwitchListener;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    private OnSwitchListener onSwitchListener;

    /**
     * Attributes are read before initView because initView applies them, and setEditable runs
     * after it so the views it toggles already exist.
     */
    public InsuranceSchemeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopValues = new ArrayList<String>(12);
        mSelectPopValues = new ArrayList<String>(12);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InsuranceSchemeSwitchView);
        // The default 0x01 equals SHOW_PARENTBUTTOM, so the bottom grid is used when the attribute
        // is absent.
        mShowPopDialogStyle = ta.getInt(R.styleable.InsuranceSchemeSwitchView_showPopDialogType, 0x01);
        // Null when the attribute is absent; TextView then shows empty text.
        mSwitchTitle = ta.getString(R.styleable.InsuranceSchemeSwitchView_switchTitle);
        // The 16dp default is converted to pixels here so it matches the pixel unit used in
        // initView.
        switchTitleSize = ta.getDimensionPixelSize(R.styleable.InsuranceSchemeSwitchView_switchTitleSize, ScreenUtil.dp2px(getContext(), 16));
        leftPadding = (int) ta.getDimension(R.styleable.InsuranceSchemeSwitchView_leftPadding, 12);
        switchTitleColor = ta.getColor(R.styleable.InsuranceSchemeSwitchView_switchTitleColor, getResources().getColor(com.ixradex.exiucarowner.R.color._646464));
        mButtomDialogTitle = ta.getString(R.styleable.InsuranceSchemeSwitchView_switchdialogTitle);
        rightTextColor = ta.getColor(R.styleable.InsuranceSchemeSwitchView_rightTextColor, getResources().getColor(com.ixradex.exiucarowner.R.color._646464));
        mHasPopWindow = ta.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasPopWindow, false);
        mEditable = ta.getBoolean(R.styleable.InsuranceSchemeSwitchView_editable, true);
        mHasCheckbox = ta.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasCheckbox, true);
        hasTopLine = ta.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasTopLine, false);
        hasButtomLine = ta.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasButtomLine, false);
        // Recycled only after the last read, since the TypedArray cannot be used afterwards.
        ta.recycle();
        initView(context);
        setEditable(mEditable);
    }

    /**
     * Only the superclass is set up: the lists and child views stay null, so any method that reads
     * them needs the attribute constructor.
     */
    public InsuranceSchemeSwitchView(Context context) {
        super(context);
    }

    /**
     * 构造显示的控件与初始化
     * @param context 上下文
     */
    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this, which is
        // why the cast to RelativeLayout holds.
        RelativeLayout mView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.view_insurance_scheme_switch, this);
        mTitle = (TextView)mView.findViewById(R.id.view_insurance_scheme_switch_title);
        mTitle.setText(mSwitchTitle);
        mTitle.setTextColor(switchTitleColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, switchTitleSize);
        mTitle.setPadding(leftPadding, 0, 0, 0);
        mPopView = (TextView)mView.findViewById(R.id.view_insurance_scheme_switch_popValue);
        mPopView.setOnClickListener(mClickListener);
        mSwitch = (ImageView)mView.findViewById(R.id.view_insurance_scheme_switch_switchCompat);
        mSwitch.setOnClickListener(mClickListener);
        // mCurrentChoose is still false here, so the closed image is set; the branch keeps image
        // and state in step.
        if (mCurrentChoose) {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_open_btn);
        }else {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_close_btn);
        }
        mPriceView = (TextView)mView.findViewById(R.id.view_insurance_scheme_show_money);
        mPriceView.setTextColor(rightTextColor);

        View topLine = findViewById(R.id.view_insurance_scheme_switch_topline);
        // GONE rather than INVISIBLE, so a hidden line takes no space in the row.
        topLine.setVisibility(hasTopLine ? VISIBLE : GONE);
        View buttomLine = findViewById(R.id.view_insurance_scheme_switch_buttomline);
        buttomLine.setVisibility(hasButtomLine ? VISIBLE : GONE);
    }

    public void setPopValue(String[] values) {
        // Arrays.asList gives a fixed-size list backed by the array, so a null array throws here;
        // both adapters read this field at bind time.
        mPopValues = Arrays.asList(values);
    }

    public void setDefaultPopValue(String defalutPopValue) {
        // Null and empty are both replaced, so getSelectPopupValue returns "--" rather than null
        // after this call; mPopView must exist, so initView must have run.
        if (TextUtils.isEmpty(defalutPopValue)) {
            defalutPopValue = "--";
        }
        this.mCurrentSelectValues = defalutPopValue;
        mPopView.setText(defalutPopValue);
    }

    private void showPopDialogBelow() {
        // With no values nothing is shown; the window is built once and reused on later taps.
        if (mPopValues.size() > 0) {
            if (mBelowPopWindow == null) {
                ListView listView = new ListView(getContext());
                listView.setDivider(getResources().getDrawable(R.color._9f9f9f));
                listView.setDividerHeight(2);
                listView.setBackgroundColor(getResources().getColor(R.color.novel_bottombar_background));
                listView.setAdapter(new BelowListAdapter());
                // The list is 400 pixels wide and as tall as its rows.
                mBelowPopWindow = new PopupWindow(listView, 400
                        ,ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mBelowPopWindow.setOutsideTouchable(true);
                mBelowPopWindow.setFocusable(true);
                mBelowPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false lets every touch reach the window's own handling.
                        return false;
                    }
                });
                // A non-null background is set together with outside touch so taps outside the
                // window can close it.
                mBelowPopWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // Shifts the list right of the value text's left edge: a 300-pixel-wide value text
            // gives 150 - 50 = 100 pixels.
            int offsetX = mPopView.getWidth() / 2 - 50;
            int[] location=new int[2];
            mPopView.getLocationOnScreen(location);
            mBelowPopWindow.showAsDropDown(mPopView, offsetX, 0);
        }
    }

    private void showPopDialogAlignParentButtom() {
        // Like the dropdown, nothing opens on an empty list, and the window and its grid are built
        // only on the first tap.
        if (mPopValues.size() > 0) {
            if (mButtomPopWindow == null) {
                final LinearLayout popView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_scheme_popwindow_buttom, null);
                ImageView closeImg = (ImageView)popView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_close);
                closeImg.setOnClickListener(mClickParentButtomPopWindowListener);
                ImageView saveImg = (ImageView)popView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_save);
                saveImg.setOnClickListener(mClickParentButtomPopWindowListener);
                TextView titleTxt = (TextView)popView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_title);
                titleTxt.setText(mButtomDialogTitle);
                GridView gridView = (GridView)popView.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_container);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
                // Selection is handled by each row's own click listener in buttomGridAdapter, not
                // by the grid's item listener.
                gridView.setAdapter(new buttomGridAdapter());
                // The window is full width and wraps its height.
                mButtomPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mButtomPopWindow.setOutsideTouchable(true);
                mButtomPopWindow.setFocusable(true);
                mButtomPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                mButtomPopWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // Finds the view used as anchor; the window is then shown over the whole screen, not
            // beside the anchor.
            View parentView = ((View)getParent());
            if (!(parentView instanceof FrameLayout && parentView.getId() == android.R.id.content)) {
                // 向上查找 android.R.id.content 作为弹出框的锚点
                while (true) {
                    View view = (View)parentView.getParent();
                    if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
                        parentView = (View)parentView.getParent();
                        break;
                    }
                    parentView = (View)parentView.getParent();
                }
            } else {
                // When the direct parent is already the content frame, this view itself is the
                // anchor.
                parentView = this;
            }
            mButtomPopWindow.showAtLocation(parentView
                    , 94, 0, 0);
        }
    }

    private View.OnClickListener mClickParentButtomPopWindowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Save copies the value chosen in the grid onto the value view. Close dismisses the
            // window and puts mCurrentSelectValues back to the value shown.
            if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_save) {
                // The isShowing check means a tap on save does nothing while the window is hidden.
                if (mButtomPopWindow != null && mButtomPopWindow.isShowing()) {
                    mPopView.setText(mCurrentSelectValues);
                    mButtomPopWindow.dismiss();
                }
            } else if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_close) {
                if (mButtomPopWindow != null && mButtomPopWindow.isShowing()) {
                    // The value text holds the last committed value, so a grid tap on "B" after
                    // "A" was saved reverts mCurrentSelectValues and the check mark to "A".
                    mCurrentSelectValues = mPopView.getText().toString();
                    mSelectPopValues.clear();
                    mSelectPopValues.add(mCurrentSelectValues);
                    mButtomPopWindow.dismiss();
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.view_insurance_scheme_switch_switchCompat) {
                setSwitchOnAndOff();
            } else if (id == R.id.view_insurance_scheme_switch_popValue) {
                // Only the value text's tap depends on the style; the switch is handled the same
                // way for every style.
                switch (mShowPopDialogStyle) {
                    case SHOW_PARENTBUTTOM:
                        showPopDialogAlignParentButtom();
                        break;
                    case SHOW_BELOWVIEW:
                        showPopDialogBelow();
                        break;
                }
            }
        }
    };

    private void setSwitchOnAndOff() {
        KLog.e("---", "setSwitchOnAndOff");
        KLog.e("---", "onSwitchListener = " + onSwitchListener);
        if (onSwitchListener != null) {
            // The listener sees the old state, so turning the switch on reports false.
            onSwitchListener.onChanged(mCurrentChoose, mCurrentSelectValues);
        }
        // Turning on shows the value text only when the hasPopWindow attribute is set; turning off
        // always hides it.
        if (!mCurrentChoose) {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_open_btn);
            if (!mHasPopWindow) {
                // INVISIBLE keeps the value text's space, so the row layout does not shift when
                // toggling.
                mPopView.setVisibility(INVISIBLE);
            }else {
                mPopView.setVisibility(VISIBLE);
            }
        }else {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_close_btn);
            mPopView.setVisibility(INVISIBLE);
        }
        // Flipped last, so the listener and both branches above all read the state before the tap.
        mCurrentChoose = !mCurrentChoose;
    }

    /**
     * 设置当前控件是可编辑
     * @param editable
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        // Non-editable rows swap the switch for the price text; the null checks cover calls made
        // before initView.
        if (!editable) {
            if (mPriceView != null) {
                mPriceView.setVisibility(VISIBLE);
            }
            if (mSwitch != null) {
                mSwitch.setVisibility(GONE);
            }
        }else {
            if (mPriceView != null) {
                mPriceView.setVisibility(GONE);
            }
            if (mSwitch != null) {
                mSwitch.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are swallowed only by mEditable, which is set from the XML attribute in the
        // constructor and by setEditable.
        if (!mEditable) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getCheckboxOn() {
        // Returns true whatever the row's state.
        return true;
    }

    public String getSelectPopupValue() {
        return mCurrentSelectValues;
    }

    public boolean getSwitchOn() {
        return mCurrentChoose;
    }

    public void setRightTextStr(String value) {
        // Writes only while the price text is visible, which is after setEditable(false);
        // otherwise the value is dropped.
        if (mPriceView != null && mPriceView.getVisibility() == VISIBLE) {
            mPriceView.setText(value);
        }
    }

    /**
     * Sets only the displayed text: getSelectPopupValue keeps its old value until a grid close,
     * which reads this text, or a picker commit.
     */
    public void setPopValueVisiable(String value) {
        if (mPopView != null) {
            mPopView.setVisibility(VISIBLE);
            mPopView.setText(value);
        }
    }

    /**
     * Bottom-grid adapter; each row shows a value and a check box driven by mSelectPopValues.
     */
    private class buttomGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPopValues.size();
        }

        @Override
        public Object getItem(int position) {
            return mPopValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are reused via the ViewHolder tag, so every field below is reset on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(com.ixradex.exiucarowner.R.layout.view_select_grid_ctrl_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView)convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_tv);
                viewHolder.layout = (LinearLayout)convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item);
                viewHolder.checkbox = (CheckBox)convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_cb);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            String value = mPopValues.get(position);
            viewHolder.textView.setText(value);
            // Checked by value, so duplicate entries in mPopValues are checked together.
            if (mSelectPopValues.contains(value)) {
                viewHolder.checkbox.setChecked(true);
            }else {
                viewHolder.checkbox.setChecked(false);
            }

            // Set on every bind because a reused row must use its current position, not the one it
            // was built for.
            viewHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps exactly one checked value; the value text is left alone until save
                    // copies it.
                    mSelectPopValues.clear();
                    mCurrentSelectValues = mPopValues.get(position);
                    mSelectPopValues.add(mCurrentSelectValues);
                    // Rebinds all rows so the previous check box clears.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            CheckBox checkbox;
            LinearLayout layout;
        }
    }

    /**
     * Dropdown adapter; each row is a plain TextView, reused when convertView is given.
     */
    private class BelowListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPopValues.size();
        }

        @Override
        public Object getItem(int position) {
            return mPopValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(getContext());
            }else {
                textView = (TextView)convertView;
            }
            textView.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.white));
            // Padding of 15 pixels on all sides, not dp.
            textView.setPadding(15, 15, 15, 15);
            textView.setText(mPopValues.get(position));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits at once: unlike the grid there is no save step, and the value text
                    // updates as the list closes.
                    mCurrentSelectValues = mPopValues.get(position);
                    if (mBelowPopWindow != null && mBelowPopWindow.isShowing()) {
                        mPopView.setText(mCurrentSelectValues);
                        mBelowPopWindow.dismiss();
                    }
                }
            });
            return textView;
        }
    }

}
