/*
 * A two-option toggle that shows a left and a right label and flips between them each time the
 * control is clicked. state holds the choice: 0 is left, which getInputValue reports as true, and
 * 1 is right, reported as false. setInputValue restyles both labels, giving the chosen side a
 * green background and larger white text, and updates state. A click goes through setInputValue
 * and then tells the optional OnSelectListener which side is now chosen. The labels default to
 * "本地,外地" and can be replaced by calling initView with another comma-separated pair.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuSwitchSortCtrl extends LinearLayout implements IExiuControl<Boolean> {
    /**
     * Holds the first label from the last initView, not the current choice.
     */
    private String selected = null;// 选中值
    /**
     * Starts at 0 (left), but the labels keep their layout styling until setInputValue runs.
     */
    private int state = 0;
    private TextView tv_left;
    private TextView tv_right;
    private View view;
    private OnSelectListener onSelectListener;
    private IValiator validator;

    public ExiuSwitchSortCtrl(Context context) {
        super(context);
        initView("本地,外地");
    }

    public ExiuSwitchSortCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView("本地,外地");
    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Needs at least two comma-separated parts: "本地,外地" puts 本地 left and 外地 right, a value with no
     * comma throws at values[1], and extra parts are ignored. state is not reset here.
     */
    public void initView(String value) {
        // Clears the previous inflation so repeated calls do not stack layouts.
        this.removeAllViews();
        final String values[] = value.split(",");
        selected = values[0];
        view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.component_exiuswitchsortview_layout, this);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setText(selected);
        tv_right.setText(values[1]);
        // inflate with this as root returns this control, so the whole control is the click
        // target.
        view.setOnClickListener(new onclickLinteners());
    }

    public int getState() {
        return state;
    }

    private class onclickLinteners implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Each click moves to the other side: from left it selects right, otherwise it selects
            // left.
            if (state == 0) {
                setInputValue(false);
                if (onSelectListener != null) {
                    onSelectListener.onSelectedRight();
                }
            } else {
                setInputValue(true);
                if (onSelectListener != null) {
                    onSelectListener.onSelectedLeft();
                }
            }
        }
    }

    /**
     * 获取控件值
     *
     * @return 控件值
     */
    @Override
    public Boolean getInputValue() {
        if (state == 0) {
            return true;
        }
        return false;
    }

    /**
     * 设置控件值
     *
     * @param v 控件值
     */
    @Override
    public void setInputValue(Boolean v) {
        // A null value throws when it is unboxed here.
        if (!v) {
            tv_left.setBackgroundColor(Color.rgb(255, 255, 255));
            tv_left.setTextSize(13);
            tv_left.setTextColor(Color.rgb(153, 153, 153));
            tv_right.setBackgroundColor(Color.rgb(59, 162, 45));
            tv_right.setTextSize(16);
            tv_right.setTextColor(Color.WHITE);
            state = 1;
        } else {
            tv_left.setBackgroundColor(Color.rgb(59, 162, 45));
            tv_right.setTextSize(13);
            tv_right.setTextColor(Color.rgb(153, 153, 153));
            tv_right.setBackgroundColor(Color.rgb(255, 255, 255));
            tv_left.setTextSize(16);
            tv_left.setTextColor(Color.WHITE);
            state = 0;
        }
    }

    /**
     * 默认清空到左侧
     */
    @Override
    public void cleanInput() {
        // Selects the left side without notifying the OnSelectListener.
        setInputValue(true);
    }

    /**
     * 设置控件是否可编辑
     *
     * @param editable 是否可编辑
     */
    @Override
    public void setEditable(boolean editable) {
        // view is this control, so this enables or disables the click toggle.
        view.setEnabled(editable);
    }

    @Override
    public void setValiator(IValiator v) {
        this.validator = v;
    }

    /**
     * 验证编辑框值，并给出相应提示
     *
     * @return 错误信息
     */
    @Override
    public String validateCtrlInput() {
        // Null means no error, which is also the result when no validator was set.
        return validator != null ? validator.validateInput() : null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

    }

    public interface OnSelectListener {
        public void onSelectedLeft();

        public void onSelectedRight();
    }

}
