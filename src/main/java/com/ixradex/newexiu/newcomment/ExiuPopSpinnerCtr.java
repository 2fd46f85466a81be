/*
 * A text view that acts as a drop-down picker: tapping it toggles a `PopupWindow` holding a
 * `ListView` of strings. Choosing an item records it in the adapter, sets this view's text, closes
 * the pop-up and forwards the click to an optional listener. The right compound drawable's level
 * is animated when the pop-up opens and closes. `initData` creates the adapter and sets the first
 * item as the text, and must run before `setInputValue`, `setData` or a tap on the view, since
 * these reach the adapter. The control's value is its current text.
 */
package com.ixradex.newexiu.newcomment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.util.UIHelper;

import java.util.Arrays;

import net.draberex.component.widget.StateTextView;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 自定义pop
 * 实现IExiuControl接口实现比较好的扩展
 *
 */
public class ExiuPopSpinnerCtr extends StateTextView implements IExiuControl<String> {
    /**
     * Drawable levels run from 0 to 10000, so animating between the ends moves a level-driven
     * drawable across its full range.
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * One listener at most; a later `addOnItemClickListener` call replaces it.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private Drawable drawable;
    private PopupWindow popupWindow;
    private ListView listView;
    private ExiuPopSpinnerBaseAdapter adapter;

    public ExiuPopSpinnerCtr(Context context) {
        super(context);
        init(context);
    }

    public ExiuPopSpinnerCtr(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExiuPopSpinnerCtr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    private void init(Context context) {
        setClickable(true);
        listView = new ListView(context);
        listView.setDividerHeight(1);
        listView.setItemsCanFocus(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item becomes the text before the pop-up closes, so the outside
                // listener sees the new value.
                adapter.notifyItemSelected(adapter.getItem(position));
                setText(adapter.getItem(position));
                dismissDropDown();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);

        // 设置焦点点击popupwindown能自动消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });

        // Index 2 is the right-hand compound drawable, read once here, so a drawable set later is
        // not animated.
        drawable = getCompoundDrawables()[2];
    }

    public void addOnItemClickListener(@NonNull AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void initData( @DrawableRes int popBg, String[] dataset) {
        initData(null, popBg, dataset, true);
    }

    public void initData(Drawable popBg, String[] dataset) {
        initData(popBg, -1, dataset, false);
    }

    /**
     * Elevation is applied only on API 21+ when `isShadow` is true. A positive `popBg` resource
     * wins over `popBgDraw`, and the `Drawable` overload passes -1 to force the drawable.
     * `dataset` needs at least one item, because `setAdapterInternal` reads item 0.
     */
    public void initData(Drawable popBgDraw, @DrawableRes int popBg, String[] dataset, boolean isShadow) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && isShadow) {
            popupWindow.setElevation(16.0f);
        }
        // 设置背景
         popupWindow.setBackgroundDrawable(popBg > 0 ? getResources().getDrawable(popBg) : popBgDraw);

        // The pop-up takes this view's unconstrained measured width, which can differ from its
        // laid-out width.
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setWidth(getMeasuredWidth());
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The selector argument is a resource id, applied to each row with
        // `setBackgroundResource`.
        adapter = new NiceSpinnerAdapter(dataset, getResources().getColor(R.color.C2), R.color.transparent);
        setAdapterInternal(adapter);
    }

    private void setAdapterInternal(ExiuPopSpinnerBaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);

        setText(adapter.getItem(0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger lift toggles the pop-up. The event still goes to `super`, so normal click
        // handling runs as well.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {
                showDropDown();
            } else {
                dismissDropDown();
            }
        }
        return super.onTouchEvent(event);

    }

    /**
     * Rotating up runs the level from 0 to 10000, and rotating down runs it back.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : MAX_LEVEL;
        int end = shouldRotateUp ? MAX_LEVEL : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    /**
     * The animation runs here and again from the dismiss listener, which also covers dismissals by
     * outside touch.
     */
    public void dismissDropDown() {
        animateArrow(false);
        popupWindow.dismiss();
    }

    public void showDropDown() {
        animateArrow(true);
        popupWindow.showAsDropDown(this);
    }

    /**
     * `mSelected` is stored, but the row tick in `NiceSpinnerAdapter` compares against the
     * control's text instead.
     */
    public static abstract class ExiuPopSpinnerBaseAdapter extends BaseAdapter {

        protected String[] mItems;
        protected String mSelected;

        public ExiuPopSpinnerBaseAdapter(String[] mItems) {
            this.mItems = mItems;
        }

        public String[] getmItems() {
            return mItems;
        }

        public void setmItems(String[] mItems) {
            this.mItems = mItems;
        }

        public void notifyItemSelected(String selected) {
            mSelected = selected;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public String getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    class NiceSpinnerAdapter extends ExiuPopSpinnerBaseAdapter {
        private int mTextColor;
        private int mBackgroundSelector;

        NiceSpinnerAdapter(String[] items, int textColor, int backgroundSelector) {
            super(items);
            mTextColor = textColor;
            mBackgroundSelector = backgroundSelector;
            mItems = items;
        }

        /**
         * Colour and background are set only when a row is inflated, and reused rows keep them.
         * The tick is re-evaluated on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = UIHelper.inflate(R.layout.exiupop_spinner_list_item);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
                viewHolder.textView.setTextColor(mTextColor);
                convertView.setBackgroundResource(mBackgroundSelector);

                viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(getItem(position));
            viewHolder.ivSelect.setVisibility(ExiuPopSpinnerCtr.this.getText().toString().equals(getItem(position)) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }


    private static class ViewHolder {
        TextView textView;
        ImageView ivSelect;
    }


    //================IExiuControl========================
    @Override
    public String getInputValue() {
        return getText().toString();
    }

    @Override
    public void setInputValue(String s) {
        // Empty values are ignored. Any other value is shown even if it is not one of the items.
        if(!TextUtils.isEmpty(s) && adapter.getmItems() != null) {
            adapter.notifyItemSelected(s);
            setText(s);
        }
    }



    /**
     * This method and the four that follow do nothing, apart from `validateCtrlInput` returning
     * null.
     */
    @Override
    public void cleanInput() {

    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }


    /**
     * Keeps the current text if it is in the new items, otherwise switches to the first item. For
     * example, text "B" with new items {"A", "C"} becomes "A". An empty array swaps the items but
     * leaves the text, and null is ignored.
     */
    public void setData(String[] items) {
        if (items != null) {

            if(items.length > 0 && !Arrays.asList(items).contains(getText().toString())){
                setText(items[0]);
            }
            adapter.setmItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
