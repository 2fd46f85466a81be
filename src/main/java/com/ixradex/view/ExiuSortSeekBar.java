package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.RangeSeekBar;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 双滑动块显示的价格区间控件
 */
public class ExiuSortSeekBar extends FrameLayout implements IExiuControl<Double> {
    public ExiuSortSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ExiuSortSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExiuSortSeekBar(Context context) {
        super(context);
        initView();
    }

    /**
     * Called from every constructor. startPrice and endPrice are written by the listener below,
     * by cleanInput and by setRange (startPrice also by setInputValue), so both stay 0 until the
     * user moves a thumb or the input is cleared or set.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.component_exiusortview_seekbar_layout, this);
        bar = (RangeSeekBar) findViewById(R.id.comboseekbar);
        end = (TextView) findViewById(R.id.endprice);
        start = (TextView) findViewById(R.id.startprice);
        //改变双滑块下面的 文字
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                endPrice = maxValue;
                startPrice = minValue;
                start.setText(minValue + "-");
                // 1000 is the top of the scale and is shown as no limit.
                if (maxValue == 1000) {
                    end.setText(getContext().getString(R.string.no_limit));
                } else {
                    end.setText(maxValue + "");

                }
            }
        });
    }

    private RangeSeekBar<Integer> bar;
    private TextView end;
    private TextView start;
    private int endPrice;
    private int startPrice;

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    public Double getMin() {
        if (startPrice == 0) {
        }
        return (double) startPrice;
    }

    /**
     * 获取最大值
     *
     * @return 最大值，不限时为null
     */
    public Double getMax() {
        // 1000 means no upper limit. 0 is also the field's value before any change, and both give
        // null.
        if (endPrice == 1000 || endPrice == 0) {
            return null;
        }
        return (double) endPrice;

    }

    /**
     * 获取控件值
     *
     * @return 控件值
     */
    @Override
    public Double getInputValue() {

        // Null for the full 0-1000 range; otherwise the upper bound is returned, not the
        // lower. Before any drag both fields are 0, which is also treated as the full range.
        if (startPrice == 0 && (endPrice == 1000 || endPrice == 0)) {
            return null;
        }
        return (double) endPrice;
    }


    /**
     * 设置控件值
     *
     * @param v 控件值
     */
    @Override
    public void setInputValue(Double v) {
        // Sets the lower bound: the lower thumb, its label and the value getMin returns.
        if (v != null) {
            startPrice = v.intValue();
            bar.setSelectedMinValue(v.intValue());
            start.setText(v.intValue() + "-");
        }
    }

    /**
     * 设置价格区间
     * A null min shows 0 and a null max shows no limit, as cleanInput leaves them.
     */
    public void setRange(Double min, Double max) {
        startPrice = min == null ? 0 : min.intValue();
        endPrice = max == null ? 1000 : max.intValue();
        bar.setSelectedMaxValue(endPrice);
        bar.setSelectedMinValue(startPrice);
        start.setText(startPrice + "-");
        end.setText(endPrice == 1000 ? getContext().getString(R.string.no_limit) : endPrice + "");
    }

    /**
     * 清理控件值
     */
    @Override
    public void cleanInput() {
        // Resets the thumbs, labels, startPrice and endPrice to 0 and no limit.
        startPrice = 0;
        endPrice = 1000;
        bar.setSelectedMinValue(0);
        bar.setSelectedMaxValue(1000);
        start.setText("0-");
        end.setText(getContext().getString(R.string.no_limit));
    }

    /**
     * 设置控件是否可编辑
     *
     * @param editable 是否可编辑
     */
    @Override
    public void setEditable(boolean editable) {
        setEnabled(editable);

    }

    @Override
    public void setValiator(IValiator v) {

    }

    /**
     * 验证编辑框值，并给出相应提示
     *
     * @return 错误信息
     */
    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {


    }
}
