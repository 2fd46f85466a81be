/*
 * Same numeric EditText as ExiuDouble2Control except at the null edges: empty text reads back as
 * 0.0, and setInputValue(null) leaves the current text unchanged. The isFormat attribute from
 * numberFormat picks a fixed two-decimal display or Double's own string.
 */
package net.draberex.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixradex.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.draberex.components.validator.IValiator;

public class ExiuDoubleControl extends EditText implements IExiuControl<Double> {

	private IValiator validator;
	private boolean isFormat;

	public ExiuDoubleControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// At most 19 characters can be entered.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.numberFormat);
		isFormat = typedArray.getBoolean(R.styleable.numberFormat_isFormat, false);// getBoolean是获取属性的值，里面的两个值，一个是属性，一个默认值
		typedArray.recycle();
	}

	@Override
	public void cleanInput() {
		setText("0");
	}

	@Override
	public void setEditable(boolean isEditable) {
		setEnabled(isEditable);
	}

	@Override
	public void setValiator(IValiator newValidator) {
		validator = newValidator;
	}

	@Override
	public String validateCtrlInput() {
		if (validator != null) {
			return validator.validateInput();
		} else {
			return null;
		}
	}

	@Override
	public Double getInputValue() {
		String text = getText().toString();
		if (text == null || text.equals("")) {
			// Empty reads as 0.0, so callers cannot tell an empty field from a typed zero.
			return 0.0;
		} else {
			return Double.valueOf(Double.valueOf(text));
		}
	}

	@Override
	public void setInputValue(Double value) {
		// The else below binds to the inner if, so a null value changes nothing and the field
		// keeps its text.
		if (value != null)
			if (isFormat) {
				if (value != 0.00) {
					// US symbols keep '.' as the separator; e.g. 7 shows as "7.00" and 0.5 as
					// "0.50".
					DecimalFormat dF = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
					String displayStr = dF.format(value);
					setText(displayStr);
				} else {
					setText("0.00");
				}
			} else {
				// Unformatted, Double's own string is used, e.g. 7.0 shows as "7.0".
				setText(String.valueOf(value));
			}
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
}
