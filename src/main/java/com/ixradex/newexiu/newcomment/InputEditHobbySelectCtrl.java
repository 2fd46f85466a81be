/*
 * Edits a space-separated list of hobbies. createInputView makes a single-line text field that is
 * cut off with an ellipsis at the end. With inputWay 1 the field cannot take focus, and clicking
 * the control opens the dialog. The dialog's HobbySelectCtrl starts from the current text split on
 * spaces. The header's right button copies its selection back through setListValue, closes the
 * dialog and notifies the finish listener.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.draberex.components.utils.ScreenUtil;

public class InputEditHobbySelectCtrl extends InputEditTextItemCtrl {
	private HobbySelectCtrl hobby_select_ctrl;
	private List<String> listValue = new ArrayList<String>();

	public InputEditHobbySelectCtrl(Context context) {
		super(context);
	}

	public InputEditHobbySelectCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createInputView() {
		mEditTextView = (EditText) View.inflate(getContext(), R.layout.view_myedittext_textview, null);
		mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(getContext(),	rightTextSize));
		mEditTextView.setTextColor(rightTextColor);
		mEditTextView.setHint(rightTextHint);
		mEditTextView.setText(rightText);
		mEditTextView.setSingleLine();
		mEditTextView.setEllipsize(TextUtils.TruncateAt.END);
		if (inputWay == 1) {
			// The field itself is never edited directly; changes come only through the dialog
			// opened by the control's click listener.
			mEditTextView.setFocusable(false);
			mEditTextView.setFocusableInTouchMode(false);
			setChildEditable(false);
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickInputView(v);
				}
			});
		}

		return mEditTextView;
	}

	@Override
	protected void clickInputView(View v) {
		mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
		View inflate = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_input_hobbyselect, null);
		hobby_select_ctrl = (HobbySelectCtrl) inflate.findViewById(R.id.hobby_select_ctrl);
		// An empty current text splits into a list holding one empty string, not an empty list.
		hobby_select_ctrl.setInputValue(Arrays.asList(getInputValue().split(" ")));
		((BaseHeaderDialog) mCurrentDialog).setClickRightListener(new BaseHeaderDialog.ClickRightListener() {

			@Override
			public void dialogClickRight() {
				setListValue(hobby_select_ctrl.getInputValue());
				dismissDialog();

                if (onEditFinishListener != null)
                    onEditFinishListener.onEditFinish(getInputValue());
			}
		});

		mCurrentDialog.setContentView(inflate);
		mCurrentDialog.show();
	}

	public List<String> getListValue() {
		return listValue;
	}

	/**
	 * Null is ignored; otherwise the passed list itself is kept and joined with single spaces, so
	 * ['a','b'] becomes 'a b'.
	 */
	public void setListValue(List<String> s) {
		if (s != null) {
			listValue = s;
			StringBuffer stringBuffer = new StringBuffer();
			for (String str : listValue) {
				stringBuffer.append(str+" ");
			}
			setInputValue(stringBuffer.toString().trim());
		}
	}
}
