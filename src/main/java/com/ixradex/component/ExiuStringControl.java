/*
 * An EditText used as a string form control: the value is its text, clearing empties it, switching
 * off editing also hides the hint, and validation is left to the set validator.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import net.draberex.components.validator.IValiator;

public class ExiuStringControl extends EditText implements IExiuControl<String> {
	private IValiator validator;
	private CharSequence mHint;

	public ExiuStringControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getInputValue() {
		return this.getText().toString();
	}

	@Override
	public void setInputValue(final String inputVal) {
		this.setText(inputVal, null);
	}

	@Override
	public void cleanInput() {
		this.setText("");
	}

	@Override
	public void setEditable(boolean isEditable) {
		this.setEnabled(isEditable);
		// Disabling clears the hint so a read-only field shows nothing. Enabling again restores
		// it.
		if (!isEditable) {
			if (getHint() != null && getHint().length() > 0) {
				// Only a non-empty hint is saved, so disabling twice does not overwrite it with
				// "".
				mHint = getHint();
			}
			this.setHint("");
		} else if (mHint != null) {
			this.setHint(mHint);
		}

	}

	@Override
	public void setValiator(IValiator val) {
		this.validator = val;
	}

	@Override
	public String validateCtrlInput() {
		if (this.validator == null)
			return null;

		// Returns the validator's result as is, or null when no validator is set.
		return this.validator.validateInput() != null ? this.validator
				.validateInput() : null;
	}

}
