/*
 * Text field that reads and writes a Double, accepting signed decimals of up to 19 characters,
 * with an optional validator.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixradex.component.validator.DoubleValidator;
import net.draberex.components.validator.IValiator;

public class ExiuDoubleControl extends EditText implements IExiuControl<Double> {

	private IValiator validator;
	
	public ExiuDoubleControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		 // Caps the text at 19 characters.
		 this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
	}

	@Override
	public Double getInputValue() {
		
		
		Double d = null;
		
		
		String str=this.getText().toString();
		// Empty text reads as 0 rather than null.
		if (str ==null||str.equals("")) {
			d=Double.valueOf("0");			
		}else {
			// Partial text such as "-" or "." makes Double.valueOf throw NumberFormatException.
			d=Double.valueOf(str);
		}
		return d;
	}

	@Override
	public void setInputValue(Double v) {
		// A null value leaves the current text unchanged.
		if (null != v) {
			this.setText(String.valueOf(v));
		}
	}

	@Override
	public void cleanInput() {
		// Resets to "0", the same value getInputValue reports for empty text.
		this.setText("0");

	}

	

	@Override
	public void setEditable(boolean v) {
		this.setEnabled(v);
	}

	@Override
	public void setValiator(IValiator v) {
		// The cast requires a DoubleValidator; any other IValiator throws ClassCastException.
		this.validator = (DoubleValidator) v;
	}

	@Override
	public String validateCtrlInput() {
		String result = null;
		if (this.validator != null) {
			if (this.validator.validateInput() != null) {
				result = this.validator.validateInput();
			}
		}
		return result;
	}
}
