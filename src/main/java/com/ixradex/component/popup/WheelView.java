package com.ixradex.component.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of texts. The listener hears each step while the wheel turns (selecting) and the item it
 * stops on (endSelect).
 */
public class WheelView extends NumberPicker {

	public interface OnSelectListener {
		void selecting(int id, String text);

		void endSelect(int id, String text);
	}

	private List<String> mData = new ArrayList<String>();
	private OnSelectListener mListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mListener != null) {
					mListener.selecting(newVal, getSelectedText());
					if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						mListener.endSelect(newVal, getSelectedText());
					}
				}
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				mScrollState = scrollState;
				if (scrollState == SCROLL_STATE_IDLE && mListener != null) {
					mListener.endSelect(getValue(), getSelectedText());
				}
			}
		});
	}

	/** Replaces the texts; the selection stays at its index when the new list is long enough. */
	public void setData(ArrayList<String> data) {
		mData = data == null ? new ArrayList<String>() : data;
		int value = getValue();
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(0, mData.size() - 1));
		if (!mData.isEmpty()) {
			setDisplayedValues(mData.toArray(new String[mData.size()]));
		}
		setValue(Math.min(value, getMaxValue()));
		setWrapSelectorWheel(false);
	}

	public void setDefault(int index) {
		setValue(index);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	/** The selected text, "" while there is none. */
	public String getSelectedText() {
		return getValue() < mData.size() ? mData.get(getValue()) : "";
	}
}
