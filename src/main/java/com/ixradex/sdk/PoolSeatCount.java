/*
 * Text view that shows a seat or passenger count and lets the user change it from a bottom popup
 * with a number picker. count and isServiceProvider drive refresh: in service-provider mode the
 * count gets a 个 suffix, otherwise a 人 suffix, and a count of 0 shows empty text with a "--" hint.
 * Each tap builds a new popup. Its confirm button stores the picked value through setCount, then
 * calls the optional OnEditFinishListener with null.
 */
package com.ixradex.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;

import java.lang.reflect.Field;

import net.draberex.components.ExiuEditView;

public class PoolSeatCount  extends TextView {

    private boolean isServiceProvider;

    /**
     * Picker upper bound: choices run from 1 to 7, so the displayed-values array has 7 entries.
     */
    private final int MAXVALUE=7;

    /**
     * Starts at 1, so a new view shows "1人" until setCount or setServiceProvider changes it.
     * setCount stores any int, and 0 means no count.
     */
    private int count = 1;

    public PoolSeatCount(Context context) {
        super(context);
        init();
    }

    public PoolSeatCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PoolSeatCount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PoolSeatCount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        refresh();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupWindow win = new PopupWindow(getContext());

                win.setBackgroundDrawable(new ColorDrawable(0));

                View view = LayoutInflater.from(getContext()).inflate(R.layout.sdk_pool_seat, null);
                final NumberPicker picker = view.findViewById(R.id.picker);
                initPick(picker);
                picker.setMinValue(1);
                picker.setMaxValue(MAXVALUE);
                // Labels replace the raw numbers. Slot i shows i + 1 with the mode's suffix, e.g.
                // 1个 to 7个 for a service provider and 1人 to 7人 otherwise.
                String[] vals = new String[MAXVALUE];
                String fix = isServiceProvider ?"个":"人";
                for (int i = 0; i < vals.length; i++) {
                    vals[i] = (i + 1)    +fix;
                }
                picker.setDisplayedValues(vals);
                // A count of 0 has no picker slot, so the picker opens on 1.
                picker.setValue(Math.max(count, 1));
                // Keeps focus off the picker's inner text field, so values are chosen by scrolling
                // rather than typed.
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                ImageView sure = view.findViewById(R.id.sure);
                sure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only path in the popup that changes the count. Cancel and dismissal
                        // close the popup without saving or notifying.
                        setCount(picker.getValue());
                        win.dismiss();
                        if (mListener != null) {
                            mListener.onEditFinish(null);
                        }
                    }
                });
                TextView title = view.findViewById(R.id.title);
                // The title, like the suffix, follows the mode: remaining seats for a service
                // provider, number of carpool riders otherwise.
                if (isServiceProvider) {
                    title.setText("请选择剩余座位数");
                } else {
                    title.setText("请选择拼车人数");
                }

                ImageView cancel = view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        win.dismiss();
                    }
                });
                win.setContentView(view);
                win.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                win.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                win.setOutsideTouchable(true);
                win.setFocusable(true);
                // The view's context must be an Activity; its decor view anchors the full-width
                // popup at the bottom of the screen.
                View decorView = ((Activity) getContext()).getWindow().getDecorView();
                win.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

            }
        });
    }

    public boolean isServiceProvider() {
        return isServiceProvider;
    }

    public void setServiceProvider(boolean serviceProvider) {
        isServiceProvider = serviceProvider;
        // Refreshes at once, so the shown suffix follows the new mode.
        refresh();
    }

    private void refresh() {
        if (count == 0) {
            setText("");
            if (isServiceProvider) {
                setHint("--");
            } else {
                setHint("--");
            }
        } else {
            if (isServiceProvider) {
                setText(count + "个");
            } else {
                setText(count + "人");
            }
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        refresh();
    }

    private ExiuEditView.OnEditFinishListener mListener;
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener l) {
        mListener = l;
    }

    /**
     * Restyles the picker's private selection divider by reflection: mSelectionDivider gets a
     * ColorDrawable of colour _646464, and mSelectionDividerHeight is set to 1. Fields are visited
     * in getDeclaredFields order, and the loop stops at the height field. When a field is absent
     * or rejects the value, nothing is set for it, or the exception is printed, and the picker
     * keeps its default look.
     */
    private void initPick(final NumberPicker mPikDate) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                Log.v("setDividerColor", "find......mSelectionDivider");
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(getResources().getColor(R.color._646464));
                    pf.set(mPikDate, colorDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(mPikDate, 1);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
