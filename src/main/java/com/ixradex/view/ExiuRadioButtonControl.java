/*
 * Wraps a RadioButton as an IExiuControl<Boolean>: the value is the checked state and editability
 * is the enabled state. Validation goes to an optional IValiator given through setValiator, and
 * without one no error is reported.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 提供CheckIn形式的按钮组件
 * 
 *
 */
public class ExiuRadioButtonControl extends RadioButton implements IExiuControl<Boolean> {

	private IValiator validator;

	public ExiuRadioButtonControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取控件值
	 * 
	 * @return 控件值
	 */
	@Override
	public Boolean getInputValue() {
		return isChecked() ? true : false;
	}

	/**
	 * 设置控件值
	 * 
	 * @param v
	 *            控件值
	 */
	@Override
	public void setInputValue(Boolean v) {
		// A null value leaves the current checked state unchanged rather than clearing it.
		if (v != null)
			setChecked(v);
	}

	/**
	 * 清理控件值
	 */
	@Override
	public void cleanInput() {
		setChecked(false);
	}

	/**
	 * 设置控件是否可编辑
	 * 
	 * @param editable
	 *            是否可编辑
	 */
	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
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

	/**
	 * The listener is not stored, so no edit-finish callback is ever raised by this control.
	 */
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}
}
