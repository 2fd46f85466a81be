/*
 * Text input that hands back its content as a String, Integer or Double, depending on the type of
 * the last value it was given. setInputValue records whether that value was an Integer or a Double
 * and shows it as text. getInputValue trims the text and parses it according to that recorded
 * kind.
 */
package net.draberex.components.sdk.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class EditTextControl extends EditText implements IExiuControl
{

	private static final int IntegerType = 1;// 整数
	private static final int DoubleType = 2;// 小数

	/**
	 * 0 means plain text. It changes only when an Integer or Double is set; a later String or null
	 * keeps the earlier kind, so the text is still parsed as a number.
	 */
	private int type = 0;

	public EditTextControl(Context context) {
		super(context);
	}

	public EditTextControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EditTextControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public Object getInputValue()
	{
		// With IntegerType, the text " 42 " is trimmed and returned as Integer 42; with type 0 it
		// comes back as the String "42".
		String content = getText().toString().trim();
		Object result = content;
		// Empty text gives null for numeric types. Non-numeric text makes parseInt/parseDouble throw.
		// In EditView that exception is printed and the property keeps its old value.
		if (this.type != 0 && content.isEmpty()) {
			result = null;
		} else if (this.type == IntegerType) {
			result = Integer.parseInt(content);

		} else if (this.type == DoubleType) {
			result = Double.parseDouble(content);
		}

		return result;
	}

	@Override
	public void setInputValue(Object src) {

		if (src instanceof Integer) {
			this.type = IntegerType;

		} else if (src instanceof Double) {

			this.type = DoubleType;

		}
		if (src == null) {
			this.setText(null);
		} else {
			this.setText(src.toString());
		}
	}

	@Override
	public String validateCtrlInput() {
		// The control has no check of its own, so it adds nothing to EditView.validateItem.
		return null;
	}

	@Override
	public void setValiator(IValiator v) {

	}

	@Override
	public void setEditable(boolean canEdit) {
		// Editability is mapped onto the enabled state of the view.
		setEnabled(canEdit);
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}

	@Override
	public void cleanInput() {
		setText(null);
	}

}
