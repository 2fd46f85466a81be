package net.draberex.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixradex.component.AgeSeekBar;

/**
 * 年龄区间选择条(0~61, 61 表示不限), 监听回调带本控件
 */
public class SeekBar<T extends Number> extends AgeSeekBar<T> {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(SeekBar<?> bar, T minValue, T maxValue);
    }

    private OnRangeSeekBarChangeListener<T> mListener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected void notifyChanged() {
        super.notifyChanged();
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
