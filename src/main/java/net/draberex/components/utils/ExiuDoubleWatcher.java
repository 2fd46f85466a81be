/*
 * A text watcher that trims decimal input in its EditText. A leading dot clears the field, and the
 * fraction is cut to one digit when isFraction1 is set or to two digits otherwise.
 */
package net.draberex.components.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ExiuDoubleWatcher implements TextWatcher {

	private EditText editText;
	private boolean isFraction1;

	public ExiuDoubleWatcher(EditText editText) {
		this.editText = editText;
	}

	public ExiuDoubleWatcher(EditText editText, boolean isFraction1) {
		this.editText = editText;
		this.isFraction1 = isFraction1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			String string = s.toString();
			if (string.startsWith(".")) {
				editText.setText("");
			} else {
				// Trimming is checked only from four characters on. Example with two digits:
				// "3.14159" has its dot at 1 and 7-1 > 3, so it becomes substring(0, 4) = "3.14".
				// With one digit, "1.23" has 4 > 3 and becomes "1.2".
				if (string.length() >= 4 && string.contains(".")) {
					int indexOf = string.indexOf(".");
					if (isFraction1) {
						if (string.length() > indexOf + 2) {
							editText.setText(string.substring(0, indexOf + 2));
							// setText moves the cursor to the start, so it is put back at the end.
							// The new text triggers this watcher again, and the trimmed value then
							// passes unchanged.
							editText.setSelection(editText.getText().length());
						}
					} else {
						if (string.length() - 1 > indexOf + 2) {
							editText.setText(string.substring(0, indexOf + 3));
							editText.setSelection(editText.getText().length());
						}
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
