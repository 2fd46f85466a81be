/*
 * Picks a blood type from a radio-button dialog. Opening checks the button whose label equals the
 * current text. Choosing a button writes its label, notifies the finish listener at once and
 * closes the dialog 200 ms later.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;

public class InputEditBloodType extends InputEditTextItemCtrl {
	public InputEditBloodType(Context context) {
		super(context);
	}

	public InputEditBloodType(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEnabled(true);
	}

	@Override
	protected void clickInputView(View v) {
		mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.TRANSDIALOG_flating);
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_blood_type, null);
		view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		final RadioGroup readio = (RadioGroup) view.findViewById(R.id.blood_type);
		for (int i = 0; i< readio.getChildCount(); i++) {
			RadioButton childAt = (RadioButton) readio.getChildAt(i);
			// Matching is exact text equality, so a value with no matching label leaves every
			// button unchecked.
			if (childAt.getText().toString().equals(getInputValue())) {
				childAt.setChecked(true);
			}
		}

		readio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton viewById = (RadioButton)view.findViewById(checkedId);
				setInputValue(viewById.getText());
				// Only the dismissal is delayed; the value and the finish callback are handled
				// before it.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dismissDialog();
					}
				}, 200);

				if (onEditFinishListener != null)
					onEditFinishListener.onEditFinish(getInputValue());
			}
		});

		mCurrentDialog.setContentView(view);
		mCurrentDialog.show();
	}

	@Override
	public void setInputValue(Object v) {
		if (v != null) {
			// Null is ignored so the old text stays, while an empty value is replaced by a fixed
			// placeholder.
			mEditTextView.setText(TextUtils.isEmpty(v.toString())?"不清楚":v.toString());
		}
	}
}
