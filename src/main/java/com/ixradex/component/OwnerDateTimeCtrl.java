/*
 * A single-line TextView that shows a date/time string and opens a DatePopupCtrl when tapped. The
 * dateTime field holds the value: setInputValue and non-empty popup selections write it, and
 * getInputValue reads it. initView must be called to store the popup type and attach the click
 * handler. A non-empty selection updates the field and the text, then notifies the change listener
 * if one is set.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixradex.component.popup.DatePopupCtrl;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class OwnerDateTimeCtrl extends TextView implements IExiuControl<String> {

	/**
	 * Stored by initView and passed unchanged to DatePopupCtrl.init on each click.
	 */
	private int type;
	private String dateTime;
	private OnChangeTextListener changeListener;
	
	public OwnerDateTimeCtrl(Context context) {
		super(context);
	}

	public OwnerDateTimeCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The given view is kept by the click handler and passed to DatePopupCtrl.init on every tap.
	 * The two-argument overload passes null.
	 */
	public void initView(String dateTime, int type, final View view) {
		this.type = type;
		setSingleLine(true);
		setInputValue(dateTime);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh(view);
			}
		});
	}

	private void refresh(View view) {
		// A new popup is created on every tap and given the current dateTime value.
		DatePopupCtrl datePopupCtrl = new DatePopupCtrl(getContext());
		datePopupCtrl.init(view, dateTime, type, new DatePopupCtrl.DatePopupListener() {

			@Override
			public void getSelectedValue(String value) {
				// An empty or null selection is ignored, so the field, the text and the listener
				// all stay as they were.
				if(!TextUtils.isEmpty(value)){
					dateTime = value;
					setText(dateTime);
					if(changeListener != null){
						changeListener.change(OwnerDateTimeCtrl.this);
					}
				}
			}
		});
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#getInputValue()
	 */
	@Override
	public String getInputValue() {
		return dateTime;
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setInputValue(java.lang.Object)
	 */
	@Override
	public void setInputValue(String text) {
		this.dateTime = text;
		// Null and "" are treated alike: the text is cleared and the hint prompts the user to pick
		// a time.
		if(!TextUtils.isEmpty(dateTime)){
			setText(dateTime);
		}else{
			setText(null);
			setHint("请选择时间");
		}
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#cleanInput()
	 */
	@Override
	public void cleanInput() {
		// Goes through setInputValue so that the hint is shown again.
		dateTime = null;
		setInputValue(dateTime);
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setEditable(boolean)
	 */
	@Override
	public void setEditable(boolean editable) {
		// A disabled view does not pass taps to its click listener, so the popup cannot open while
		// the control is not editable.
		this.setEnabled(editable);
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setValiator(net.draberex.components.validator.IValiator)
	 */
	@Override
	public void setValiator(IValiator valiator) {
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#validateCtrlInput()
	 */
	@Override
	public String validateCtrlInput() {
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see net.draberex.components.IExiuControl#setOnEditFinishListener(net.draberex.components.ExiuEditView.OnEditFinishListener)
	 */
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
	
	/**
	 * 初始化日期控件
	 */
	public void initView(String driveDateTime, int ownerdriver) {
		initView(driveDateTime, ownerdriver, null);
	}
	
	public void setOnChangeTextListener(OnChangeTextListener listener){
		this.changeListener = listener;
	}
	
	public interface OnChangeTextListener{
		void change(View v);
	}

}
