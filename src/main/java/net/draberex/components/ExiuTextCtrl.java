/*
 * A TextView that exposes its text as the control's String value; clearing sets empty text and
 * editability maps to the enabled state.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.draberex.components.validator.IValiator;

public class ExiuTextCtrl extends TextView implements IExiuControl<String> {
	
	public ExiuTextCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExiuTextCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ExiuTextCtrl(Context context) {
		super(context);
	}

	@Override
	public String getInputValue() {
		return getText().toString();
	}

	@Override
	public void setInputValue(String v) {
		this.setText(v);
	}

	@Override
	public void cleanInput() {
		this.setText("");
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	@Override
	public void setValiator(IValiator v) {
		
	}

	@Override
	public String validateCtrlInput() {
		// Returns null, the same value the other controls give when no validator is attached.
		return null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

}
