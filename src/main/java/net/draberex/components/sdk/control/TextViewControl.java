/*
 * Read-only text label: setInputValue shows the value's text form with surrounding whitespace
 * trimmed, or clears the text for null. getInputValue returns null, and the editing, validation
 * and clearing methods do nothing.
 */
package net.draberex.components.sdk.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class TextViewControl extends TextView implements IExiuControl
{

	public TextViewControl(Context context) {
		super(context);
	}

	public TextViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TextViewControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	public Object getInputValue() {
		// Returns null, so a save through EditView hands null to the bound setter or field.
		return null;
	}

	@Override
	public void setInputValue(Object src) {
		if (src == null) {
			setText(null);
		} else {

			this.setText(src.toString().trim());
		}
	}

	@Override
	public void cleanInput() {

	}

	@Override
	public void setEditable(boolean canEdit) {

	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public void setValiator(IValiator v) {

	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}
}
