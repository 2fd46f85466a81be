/*
 * A text field bound to a String value: reading returns the current text, writing replaces it,
 * clearing empties it, and disabling hides the hint until editing is enabled again. Validation
 * goes to an optional validator, and null is returned when none is set.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import net.draberex.components.validator.IValiator;

@SuppressWarnings("unused")
public class ExiuStringControl extends EditText implements IExiuControl<String> {

	private IValiator validator;
	/**
	 * Hint saved while the field is disabled.
	 */
	private CharSequence mHint;
	
	public ExiuStringControl(Context context, AttributeSet attrs) {	
		super(context, attrs);	
	}
	
	
	
	@Override
	public String getInputValue() {
		return getText().toString();
	}

	@Override
	public void setInputValue(String v) {
		this.setText(v, null);
	}

	@Override
	public void cleanInput() {
		this.setText("");
	}
	
	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
		// A disabled field loses its hint, so an empty read-only field shows nothing. The hint is
		// restored when the field is enabled again.
		if(editable==false) {
			// Only a non-empty hint is saved, so disabling twice keeps the original hint instead
			// of the blank one.
			if(getHint()!=null && getHint().length()>0)
				mHint = getHint();
			this.setHint("");
		} else if(mHint!=null)
			this.setHint(mHint);
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		return validator != null ? validator.validateInput() : null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

}
