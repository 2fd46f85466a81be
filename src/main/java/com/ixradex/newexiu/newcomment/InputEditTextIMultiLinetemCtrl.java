/*
 * Edits long text in a multi-line dialog titled with titleLeftStr. The dialog's field starts with
 * the current value and the caret at its end. The header's right button hides the keyboard, closes
 * the dialog, writes the field's text back and notifies the finish listener.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuCommonUtil;

public class InputEditTextIMultiLinetemCtrl extends InputEditTextItemCtrl {

    public InputEditTextIMultiLinetemCtrl(Context context) {
        super(context);
    }

    public InputEditTextIMultiLinetemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void clickInputView(View v) {
        mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edittext_multi_line_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleLeftStr);

        ((BaseHeaderDialog)mCurrentDialog).setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
            @Override
            public void dialogClickRight() {
                ExiuCommonUtil.KeyBoard(content,false);
                dismissDialog();
                setInputValue(content.getText().toString());

                if (onEditFinishListener != null)
                    onEditFinishListener.onEditFinish(getInputValue());
            }
        });

        content = (EditText) view.findViewById(R.id.content);
        content.setText(getInputValue());
        content.setSelection(content.getText().length());
        mCurrentDialog.setContentView(view);
        mCurrentDialog.show();
        // The keyboard is raised for the field right after showing, so typing can start at once.
        ExiuCommonUtil.KeyBoard(content,true);
    }
}
