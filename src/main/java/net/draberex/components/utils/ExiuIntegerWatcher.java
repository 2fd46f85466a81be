/*
 * A text watcher that strips leading zeros from integer input and caps the value at max, which is
 * 9999 unless given.
 */
package net.draberex.components.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ExiuIntegerWatcher implements TextWatcher {

	private EditText editText;
	private int max = 9999;

	public ExiuIntegerWatcher(EditText editText) {
		this.editText = editText;
	}

	public ExiuIntegerWatcher(EditText editText, int max) {
		this.editText = editText;
		this.max = max;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Single characters are left alone, so a lone "0" stays, while "05" becomes "5" through
		// parseInt.
		if (s != null && s.length() > 1) {
			String string = s.toString();
			//如果第一位是0就自动去掉第一位0
			if (string.startsWith("0")) {
				editText.setText(Integer.parseInt(string) + "");
				editText.setSelection(editText.getText().length());
			} else {
				//如果大于最大值就修改最大值
				int intValue = Integer.parseInt(string);
				// Example with max 9999: typing "12345" shows a toast, replaces the text with
				// "9999", and moves the cursor to the end.
				if (intValue > max) {
					ToastUtil.showShort("请输入正确的数字");
					editText.setText(max + "");
					editText.setSelection(editText.getText().length());
				}
			}
			

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
