/*
 * A text field holding a java.sql.Timestamp as text. Writing formats the value to whole seconds,
 * reading parses it with Timestamp.valueOf, and an optional validator supplies any error message.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import net.draberex.components.validator.IValiator;

public class ExiuTimestampCtrl extends EditText implements
		IExiuControl<Timestamp> {

	private IValiator validator;

	public ExiuTimestampCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExiuTimestampCtrl(Context context, AttributeSet attrs) {	
		super(context, attrs);	
	}
	
	public ExiuTimestampCtrl(Context context) {	
		super(context);	
	}
	
	@Override
	public Timestamp getInputValue() {
		// The text must match Timestamp.valueOf's "yyyy-mm-dd hh:mm:ss[.f...]" form. Empty text,
		// as left by cleanInput, reads as null.
		String text = this.getText().toString();
		if (text.length() == 0) {
			return null;
		}
		// Text not in that form makes valueOf throw IllegalArgumentException.
		return Timestamp.valueOf(text);	
	}

	@Override
	public void setInputValue(Timestamp v) {
		// The pattern has no fraction, so nanoseconds are dropped and a value read back after a
		// write has zero fractional seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		this.setText(sdf.format(v));	
	}

	@Override
	public void cleanInput() {
		this.setText("");
	}

	@Override
	public void setEditable(boolean editable) {
		this.setEnabled(editable);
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
