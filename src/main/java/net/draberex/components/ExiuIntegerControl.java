/*
 * EditText control for a signed integer of at most 10 characters; it validates only through an
 * optional IValiator, and setOnEditFinishListener registers nothing.
 */
package net.draberex.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import net.draberex.components.validator.IValiator;

public class ExiuIntegerControl extends EditText implements IExiuControl<Integer> {
	private IValiator validator;
	
	
	public ExiuIntegerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
	}

	@Override
	public Integer getInputValue() {
		Integer value = null;
		try{
			// Empty text, a lone "-", or a value past int range such as 9999999999 throws here and
			// yields null.
			value = Integer.valueOf(getText().toString());
		}catch(Exception e){}
		return value;
	}

	@Override
	public void setInputValue(Integer v) {
		// null leaves the current text unchanged; cleanInput is what empties the field.
		if(v!=null)
			setText(String.valueOf(v));
	}

	@Override
	public void cleanInput() {
		setText("");
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		// Without a validator nothing is checked, and null is returned.
		return validator!=null ? validator.validateInput() : null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
		
	}
}
