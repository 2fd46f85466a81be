/*
 * Text field that reads and writes an Integer, accepting signed whole numbers of up to 10
 * characters, with an optional validator.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import net.draberex.components.validator.IValiator;

/**
 * 只接受整数输入的输入框控件
 * 
 */
public class ExiuIntegerControl extends EditText implements IExiuControl<Integer> {

	private IValiator validator;

	public ExiuIntegerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		 this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		 // Ten characters fit every int value, but digits such as "9999999999" still exceed
		 // Integer.MAX_VALUE.
		 this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

	}

	@Override
	public Integer getInputValue() {
		//读取输入值
		Integer d = null;
		try {
			// Empty text, a lone "-" or an overflowing number throws, and the catch leaves the
			// result null.
			d = Integer.valueOf(this.getText().toString());
		} catch (Exception e) {}

		return d;
	}

	@Override
	public void setInputValue(Integer v) {
		//输入框设置输入的integer 类型变量
		if (null != v) {
			// A null value leaves the current text unchanged.
			this.setText(String.valueOf(v));
		}
	}

	@Override
	public void cleanInput() {
       //清空输入的number类型
		this.setText("");

	}

	@Override
	public void setEditable(boolean arg0) {
      //设置是否可用
		this.setEnabled(arg0);
	}

	@Override
	public void setValiator(IValiator v) {
      //设置验证
		this.validator = v;
	}

	@Override
	public String validateCtrlInput() {
		//验证number
		String result = null;
		if (this.validator != null) {
			if (this.validator.validateInput() != null) {
				// Null means valid or no validator; otherwise validateInput is called again and
				// its message returned.
				result = this.validator.validateInput();
			}
		}
		return result;
	}
}
