/*
 * A settings row that shows a title, an on/off switch image, a price text and a tappable value
 * picker, all inflated from one layout. The constructor reads XML attributes for title style,
 * padding, divider lines, editability and which picker a tap opens: a drop-down list under the
 * value or a bottom-sheet grid. Toggling the switch flips mCurrentChoose, recolors the texts,
 * enables or disables the picker and reports the new state to OnSwitchListener. Picking a value
 * updates mCurrentSelectValues and the shown text and reports it to OnPopSelectedListener. When
 * not editable, every touch is swallowed and the price text replaces the switch.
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

public class InsuranceSchemeSwitchView2 extends RelativeLayout {
    private TextView mTitle, mPopView, mPriceView;
    private ImageView mSwitch;
    private TextView mItemPrice;
    /**
     * Holds SHOW_PARENTBUTTOM (1) or SHOW_BELOWVIEW (2); the switch in mClickListener has no
     * default branch, so any other value makes a tap on the picker open nothing.
     */
    private int mShowPopDialogStyle = 0;
    private String mSwitchTitle = "";
    private String mButtomDialogTitle = "";
    private boolean mHasPopWindow = false;
    /**
     * The options listed by both popups; both adapters read this field on every call, so they use
     * whatever list setPopValue last stored.
     */
    private List<String> mPopValues;
    /**
     * The values drawn as checked in the bottom-sheet grid; a grid tap leaves exactly one entry,
     * but setDefaultPopValue only appends.
     */
    private List<String> mSelectPopValues;

    /**
     * Both windows are built on first show and reused on every later show, so their layouts and
     * adapters are created only once.
     */
    private PopupWindow mBelowPopWindow;
    private PopupWindow mButtomPopWindow;
    private static final int SHOW_PARENTBUTTOM = 1;
    private static final int SHOW_BELOWVIEW = 2;
    private boolean mEditable = true;
    private boolean mHasCheckbox = true;

    private boolean mHasSwitch = true;
    /**
     * Drives picker visibility through displayPopInit; false gives INVISIBLE, which keeps the
     * picker's space in the row.
     */
    private boolean mHasPopDownInit = false;
    private float switchTitleSize;
    private int switchTitleColor;
    private int leftPadding;
    private int rightTextColor;
    private boolean hasButtomLine;
    private boolean hasTopLine;
    private String mCurrentSelectValues;
    private boolean mCurrentChoose = false;      //当前是否是按下去的开关
    private OnSwitchListener onSwitchListener;

    /**
     * Kept apart from the price text, so setItemPriceOnlyValue can change it without touching what
     * is shown.
     */
    private double mItemPriceValue;
    /**
     * Snapshot of the selection taken each time the bottom sheet opens; the close button restores
     * from these two fields.
     */
    private String mSavedSelectValues;
    private List<String> mSavedSelectPopValues;

    public InsuranceSchemeSwitchView2(Context context) {
        super(context);
    }

    public InsuranceSchemeSwitchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lists are created before initView and before any setter, so the adapters and
        // setDefaultPopValue can rely on them being non-null.
        mPopValues = new ArrayList<String>(12);
        mSelectPopValues = new ArrayList<String>(12);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InsuranceSchemeSwitchView);
        // Without the attribute the picker opens as the bottom sheet.
        mShowPopDialogStyle = typedArray.getInt(R.styleable.InsuranceSchemeSwitchView_popDialogStyle, SHOW_PARENTBUTTOM);
        mSwitchTitle = typedArray.getString(R.styleable.InsuranceSchemeSwitchView_switchTitle);
        // The 16dp default is converted to pixels here, and initView applies the size with
        // COMPLEX_UNIT_PX, so both the attribute and the default are in pixels.
        switchTitleSize = typedArray.getDimensionPixelSize(R.styleable.InsuranceSchemeSwitchView_switchTitleSize, ScreenUtil.dp2px(getContext(), 16));
        switchTitleColor = typedArray.getColor(R.styleable.InsuranceSchemeSwitchView_switchTitleColor, getResources().getColor(com.ixradex.exiucarowner.R.color._646464));
        mButtomDialogTitle = typedArray.getString(R.styleable.InsuranceSchemeSwitchView_buttomDialogTitle);
        // getDimension returns pixels for a set attribute, but the default of 12 is used as is, so
        // it is 12 raw pixels rather than 12dp.
        leftPadding = (int) typedArray.getDimension(R.styleable.InsuranceSchemeSwitchView_leftPadding, 12);
        rightTextColor = typedArray.getColor(R.styleable.InsuranceSchemeSwitchView_rightTextColor, getResources().getColor(com.ixradex.exiucarowner.R.color._646464));
        mHasPopWindow = typedArray.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasPopWindow, false);
        mEditable = typedArray.getBoolean(R.styleable.InsuranceSchemeSwitchView_isEditable, true);
        mHasCheckbox = typedArray.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasCheckBox, true);
        hasTopLine = typedArray.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasTopLine, false);
        hasButtomLine = typedArray.getBoolean(R.styleable.InsuranceSchemeSwitchView_hasButtomLine, false);
        typedArray.recycle();
        // Must run after the attribute reads, because it applies the title, colors, padding and
        // line flags read above.
        initView(context);
        // This sets the visibility of the switch and price, and the mEditable value that touch
        // blocking in dispatchTouchEvent follows.
        setEditable(mEditable);
    }

    /**
     * 根据开关状态改变文字颜色
     */
    private void showTextColor() {
        // Texts are dark while the switch is on and grey while it is off; it reads getSwitchOn, so
        // it has to run after mCurrentChoose is flipped.
        boolean isChecked = getSwitchOn();
        mTitle.setTextColor(isChecked ? getContext().getResources().getColor(R.color._333333) : getContext().getResources().getColor(R.color._8e8e8e));
        mPopView.setTextColor(isChecked ? getContext().getResources().getColor(R.color._333333) : getContext().getResources().getColor(R.color._8e8e8e));
        mItemPrice.setTextColor(isChecked ? getContext().getResources().getColor(R.color._333333) : getContext().getResources().getColor(R.color._8e8e8e));
    }

    public OnSwitchListener getOnSwitchListener() {
        return onSwitchListener;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }


    public boolean isHasSwitch() {
        return mHasSwitch;
    }

    public void setHasSwitch(boolean hasSwitch) {
        mHasSwitch = hasSwitch;
        displaySwitch();
    }

    public boolean isHasPopDownInit() {
        return mHasPopDownInit;
    }

    public void setHasPopDownInit(boolean hasPopDownInit) {
        mHasPopDownInit = hasPopDownInit;
        displayPopInit();
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so the cast and the lookups below search this row.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_insurance_scheme_switch2, this);
        mTitle = (TextView) view.findViewById(R.id.view_insurance_scheme_switch_title);
        mTitle.setText(mSwitchTitle);
        mTitle.setTextColor(switchTitleColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, switchTitleSize);
        mTitle.setPadding(leftPadding, 0, 0, 0);
        // mHasSwitch still holds its field default of true here, so the grey branch runs and
        // replaces the title color set just above.
        if (mHasSwitch) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        } else {
            mTitle.setTextColor(getContext().getResources().getColor(R.color._333333));
        }

        mPopView = (TextView) view.findViewById(R.id.view_insurance_scheme_switch_popValue);
        mPopView.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        // The picker and the switch share one listener, which tells them apart by view id.
        mPopView.setOnClickListener(mClickListener);
        if (mHasSwitch) {
            mPopView.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
            // While a switch is present the picker starts unclickable; showPopViewClickable makes
            // it clickable once the switch turns on.
            mPopView.setClickable(false);
        } else {
            mPopView.setTextColor(getContext().getResources().getColor(R.color._333333));
            mPopView.setClickable(true);
        }
        // With the field defaults (mHasSwitch true, mHasPopDownInit false) this block does not run
        // during construction.
        if (!mHasSwitch && mHasPopDownInit) {
            KLog.e("---- SAN");
            mPopView.setClickable(true);
        }
        mSwitch = (ImageView) view.findViewById(R.id.view_insurance_scheme_switch_switchCompat);
        mSwitch.setOnClickListener(mClickListener);
        // mCurrentChoose is false at construction, so the row starts with the closed switch
        // drawable.
        if (mCurrentChoose) {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_open_btn);
        } else {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_close_btn);
        }
        mItemPrice = (TextView) view.findViewById(R.id.view_insurance_scheme_item_price);
        // Placeholder shown until setItemPrice is called.
        mItemPrice.setText("-----");
        if (mHasSwitch) {
            mItemPrice.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        } else {
            mItemPrice.setTextColor(getContext().getResources().getColor(R.color._333333));
        }
        mPriceView = (TextView) view.findViewById(R.id.view_insurance_scheme_show_money);
        mPriceView.setTextColor(rightTextColor);
        View topLine = findViewById(R.id.view_insurance_scheme_switch_topline);
        topLine.setVisibility(hasTopLine ? VISIBLE : GONE);
        View buttomLine = findViewById(R.id.view_insurance_scheme_switch_buttomline);
        buttomLine.setVisibility(hasButtomLine ? VISIBLE : GONE);
    }


    public void setPopViewClickable(boolean isClick) {
        mPopView.setClickable(isClick);
    }

    private void displaySwitch() {
        // GONE removes the switch's space; the text colors then follow only whether a switch
        // exists, not whether it is on.
        mSwitch.setVisibility(mHasSwitch ? VISIBLE : GONE);
        if (mHasSwitch) {
            mItemPrice.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        } else {
            mItemPrice.setTextColor(getContext().getResources().getColor(R.color._333333));
        }

        if (mHasSwitch) {
            mPopView.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        } else {
            mPopView.setTextColor(getContext().getResources().getColor(R.color._333333));
        }

        if (mHasSwitch) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color._8e8e8e));
        } else {
            mTitle.setTextColor(getContext().getResources().getColor(R.color._333333));
        }

    }

    private void displayPopInit() {
        mPopView.setVisibility(mHasPopDownInit ? VISIBLE : INVISIBLE);
    }


    public double getItemPrice() {
        return mItemPriceValue;
    }

    public void setItemPrice(double price) {
        mItemPriceValue = price;
        // Double concatenation keeps the decimal part, e.g. 1200 is shown as "1200.0元" and 99.5 as
        // "99.5元".
        mItemPrice.setText(price + "元");
    }

    public void setItemPriceOnlyValue(double price) {
        mItemPriceValue = price;
    }

    public void setPopValue(String[] popValues) {
        // Arrays.asList returns a fixed-size list backed by the given array; the adapters read it
        // on their next getView.
        mPopValues = Arrays.asList(popValues);
    }

    /**
     * 设置默认显示的内容
     *
     * @param popValue
     */
    public void setDefaultPopValue(String popValue) {
        // Null or empty input becomes "--", and that placeholder is also stored as the current
        // selection and returned by getSelectPopupValue.
        if (TextUtils.isEmpty(popValue)) {
            popValue = "--";
        }
        mCurrentSelectValues = popValue;
        // The value is appended without clearing, so each call adds one more entry that the grid
        // may draw as checked.
        mSelectPopValues.add(mCurrentSelectValues);
        mPopView.setText(popValue);

    }


    /**
     * 在选择框下方显示下拉框
     */
    private void showPopDialogBelow() {
        // With no options a tap does nothing.
        if (mPopValues.size() > 0) {
            if (mBelowPopWindow == null) {
                ListView listView = new ListView(getContext());
                listView.setDivider(getResources().getDrawable(R.color._9f9f9f));
                listView.setDividerHeight(2);
                listView.setBackgroundColor(getResources().getColor(R.color.novel_bottombar_background));
                BelowListAdapter belowListAdapter = new BelowListAdapter();
                listView.setAdapter(belowListAdapter);
                // Fixed width of 400 px and content height; the final true makes the window
                // focusable so it takes key and touch focus.
                mBelowPopWindow = new PopupWindow(listView, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mBelowPopWindow.setOutsideTouchable(true);
                mBelowPopWindow.setFocusable(true);
                // Returning false lets each touch reach the list rows as usual.
                mBelowPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                // A background drawable is set so that touches outside the window dismiss it along
                // with setOutsideTouchable.
                mBelowPopWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            int[] location = new int[2];
            mPopView.getLocationOnScreen(location);
            // The x offset is half the picker width minus 50 px; e.g. a 300 px wide picker places
            // the list 100 px right of the picker's left edge.
            mBelowPopWindow.showAsDropDown(mPopView, mPopView.getWidth() / 2 - 50, 0);
        }
    }

    /**
     * 显示底部弹出框
     */
    private void showPopDialogAlignParentButtom() {
        // As with the drop-down, no options means no sheet.
        if (mPopValues.size() > 0) {
            if (mButtomPopWindow == null) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_scheme_popwindow_buttom, null);
                ImageView close = (ImageView) view.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_close);
                close.setOnClickListener(mClickParentButtomPopWindowListener);
                ImageView save = (ImageView) view.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_save);
                save.setOnClickListener(mClickParentButtomPopWindowListener);
                TextView title = (TextView) view.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_title);
                title.setText(mButtomDialogTitle);

                GridView gridView = (GridView) view.findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_container);
                // Selection is handled by each cell's own click listener in buttomGridAdapter, not
                // by this item listener.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int currentIndex, long l) {
                    }
                });
                buttomGridAdapter buttomGridAdapter = new buttomGridAdapter();
                gridView.setAdapter(buttomGridAdapter);

                // Spans the full width of the window, height fits the grid.
                mButtomPopWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mButtomPopWindow.setOutsideTouchable(true);
                mButtomPopWindow.setFocusable(true);
                mButtomPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });

                mButtomPopWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // showAtLocation uses the anchor only for its window token; the search climbs
            // ancestors until it reaches the activity's content FrameLayout, or uses this view
            // when that frame is the direct parent.
            View parent = (View) getParent();
            if (parent instanceof FrameLayout && parent.getId() == android.R.id.content) {
                parent = this;
            } else {
                // 向上查找内容根布局作为弹窗的锚点
                while (true) {
                    parent = (View) parent.getParent();
                    if (parent instanceof FrameLayout && parent.getId() == android.R.id.content) {
                        break;
                    }
                }
            }
            // Taken on every open, with the list copied, so grid taps that clear and refill
            // mSelectPopValues leave the snapshot unchanged.
            mSavedSelectValues = mCurrentSelectValues;
            mSavedSelectPopValues = new ArrayList<String>(mSelectPopValues);
            mButtomPopWindow.showAtLocation(parent, 94, 0, 0);
        }
    }

    /**
     * One plain TextView per option, built in code and reused through convertView.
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
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(getContext());
            }
            textView.setTextColor(getResources().getColor(com.ixradex.exiucarowner.R.color.white));
            textView.setPadding(15, 15, 15, 15);
            textView.setText(mPopValues.get(position));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This list only sets mCurrentSelectValues and the picker text; it does not
                    // touch mSelectPopValues, so the grid's checked cell is not changed by it.
                    mCurrentSelectValues = mPopValues.get(position);
                    if (mBelowPopWindow != null && mBelowPopWindow.isShowing()) {
                        mPopView.setText(mCurrentSelectValues);
                        mBelowPopWindow.dismiss();
                        if (onPopSelectedListener != null) {
                            onPopSelectedListener.onSelected(mCurrentSelectValues);
                        }
                    }
                }
            });
            return textView;
        }
    }

    /**
     * Single-choice grid: a tap marks one value as chosen, but nothing reaches the picker text
     * until the save button is pressed.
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
            ViewHolder holder;
            // ViewHolder keeps the three child lookups on the recycled cell, so findViewById runs
            // once per cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(com.ixradex.exiucarowner.R.layout.view_select_grid_ctrl_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_tv);
                holder.layout = (LinearLayout) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item);
                holder.checkbox = (CheckBox) convertView.findViewById(com.ixradex.exiucarowner.R.id.select_grid_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String value = mPopValues.get(position);
            holder.textView.setText(value);
            // The checked state is set on each bind because a recycled cell still carries the
            // state of the value it showed before.
            if (mSelectPopValues.contains(value)) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            // A new listener is set on each bind so it captures this cell's current position, not
            // the one the cell was first built for.
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing before adding leaves one checked value, and notifyDataSetChanged
                    // rebinds every cell so the previous one unchecks.
                    mSelectPopValues.clear();
                    mCurrentSelectValues = mPopValues.get(position);
                    mSelectPopValues.add(mCurrentSelectValues);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView textView;
            LinearLayout layout;
            CheckBox checkbox;
        }
    }


    /**
     * parentbottom弹窗中的确定和取消按钮的点击事件监听器
     */
    private OnClickListener mClickParentButtomPopWindowListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both buttons act only while the sheet is showing, so a stray click after dismissal
            // changes nothing.
            int id = view.getId();
            if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_save) {//点击确定按钮的事件
                if (mButtomPopWindow != null && mButtomPopWindow.isShowing()) {
                    // Only save copies the choice into the picker text and notifies the listener.
                    // Close restores the value and the checked item from when the sheet opened.
                    mPopView.setText(mCurrentSelectValues);
                    mButtomPopWindow.dismiss();
                    if (onPopSelectedListener != null) {
                        onPopSelectedListener.onSelected(mCurrentSelectValues);
                    }
                }
            } else if (id == R.id.view_insurance_scheme_popDialog_parentbuttom_close) {//点击取消按钮的事件
                if (mButtomPopWindow != null && mButtomPopWindow.isShowing()) {
                    // Restoring from the snapshot and refreshing the grid means the next open
                    // shows the check that was there when this one opened.
                    mCurrentSelectValues = mSavedSelectValues;
                    mSelectPopValues.clear();
                    mSelectPopValues.addAll(mSavedSelectPopValues);
                    GridView gridView = (GridView) mButtomPopWindow.getContentView().findViewById(R.id.view_insurance_scheme_popDialog_parentbuttom_container);
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    mButtomPopWindow.dismiss();
                }
            }
        }
    };


    /**
     * 监听供选择框的点击事件
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids are compared because this listener serves both the switch and the picker.
            if (id == R.id.view_insurance_scheme_switch_switchCompat) { //开关按钮的点击事件
                setSwitchOnAndOff();
            } else if (id == R.id.view_insurance_scheme_switch_popValue) { //供选择按钮的点击事件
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

    /**
     * 开关被要按下去的时候
     */
    private void setSwitchOnAndOff() {
        KLog.e("---", "setSwitchOnAndOff");
        // The listener gets the new state, computed as !mCurrentChoose before the field flips, so
        // getSwitchOn still returns the old state during the callback.
        if (onSwitchListener != null) {
            onSwitchListener.onChanged(!mCurrentChoose, mCurrentSelectValues);
        }

        if (!mCurrentChoose) {  //如果当前状态是关闭
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_open_btn);
        } else {
            mSwitch.setBackgroundResource(com.ixradex.exiucarowner.R.drawable.switch_close_btn);
        }
        // The flip must come before showTextColor and showPopViewClickable, since both read
        // getSwitchOn.
        mCurrentChoose = !mCurrentChoose;
        showTextColor();
        showPopViewClickable();
    }


    /**
     * 当开关被按下去的时候，要不要设置供选中的框是可以点击还是不可以点击
     */
    private void showPopViewClickable() {
        // The picker can be tapped only while the switch is on, e.g. switching off also blocks
        // reopening the popups.
        boolean isChecked = getSwitchOn();
        if (isChecked) {
            mPopView.setClickable(true);
        } else {
            mPopView.setClickable(false);
        }
    }


    private OnPopSelectedListener onPopSelectedListener;

    public OnPopSelectedListener getOnPopSelectedListener() {
        return onPopSelectedListener;
    }

    public void setOnPopSelectedListener(OnPopSelectedListener onPopSelectedListener) {
        this.onPopSelectedListener = onPopSelectedListener;
    }

    public interface OnPopSelectedListener {
        void onSelected(String currentValue);
    }


    public interface OnSwitchListener {
        /**
         * boo is the state the switch is turning to; value is the selection at the time of the
         * toggle, which may be null.
         */
        void onChanged(boolean boo, String value);
    }


    //设置是否可编辑状态
    public void setEditable(boolean isEditable) {
        // Not editable shows the price text and hides the switch; setHasSwitch can later change
        // the switch's visibility on its own.
        mEditable = isEditable;
        if (!isEditable) {
            if (mPriceView != null) {
                mPriceView.setVisibility(VISIBLE);
            }
            if (mSwitch != null) {
                mSwitch.setVisibility(GONE);
            }
        } else {
            if (mPriceView != null) {
                mPriceView.setVisibility(GONE);
            }
            if (mSwitch != null) {
                mSwitch.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture, so neither the switch nor the picker receives
        // any touch while not editable.
        if (!mEditable) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean getCheckboxOn() {
        return true;
    }

    public String getSelectPopupValue() {
        // Null until setDefaultPopValue or a pick sets it.
        return mCurrentSelectValues;
    }

    public boolean getSwitchOn() {
        return mCurrentChoose;
    }


    public void setCheckBoxSelect(boolean isChecked) {

    }

    public void setRightTextStr(String rightTextStr) {
        // Text is set only while the price view is visible, which follows from setEditable(false);
        // calls made while editable are dropped, not kept.
        if (mPriceView == null || mPriceView.getVisibility() != View.VISIBLE)
            return;
        mPriceView.setText(rightTextStr);

    }

    public void setPopValueVisiable(String popValue) {
        if (mPopView != null) {
            // Shows the text regardless of mHasPopDownInit and leaves mCurrentSelectValues as it
            // was, so getSelectPopupValue still returns the earlier choice.
            mPopView.setVisibility(View.VISIBLE);
            mPopView.setText(popValue);
        }
    }
}
