/*
 * Shows a text-entry dialog for a labelled value. showDialog inflates the dialog layout, titles
 * its header with leftText, colours the header with the main colour, and prefills the EditText
 * with the current value, cursor at the end. The shared headerClickListener closes the dialog on
 * back without saving. On the right button it stores the edited text with setInputValue and passes
 * getInputValue to onEditFinishListener.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.util.ExiuCommonUtil;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;

/**
 *
 * 普通文本录入控件--新版
 */
@Deprecated
public class InputEditTextItemCtrlNew extends CustomBaseFrameLayout {

    public InputEditTextItemCtrlNew(Context context) {
        super(context);
    }

    public InputEditTextItemCtrlNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditTextItemCtrlNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputEditTextItemCtrlNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void showDialog() {
        dialog = new Dialog(getContext(), R.style.Transparent);
        View container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edittext_item, null);
        TitleHeader header = (TitleHeader) container.findViewById(R.id.header);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(leftText);
        header.setBackgroundColor(BaseMainActivity.getMainColor());

        header.setHeaderClickListener(headerClickListener);
        content = (EditText) container.findViewById(R.id.content);
        setInputTextType(content);
        content.setText(getInputValue());
        content.setSelection(content.getText().length());
        dialog.setContentView(container);
        dialog.show();
        ExiuCommonUtil.KeyBoard(content,true);
    }

    /**
     * Created once per control and shared by every dialog that showDialog builds.
     */
    Header.HeaderClickListener headerClickListener = new Header.HeaderClickImpl() {
        @Override
        public void clickBack() {
            ExiuCommonUtil.KeyBoard(item,false);
            dismissDialog();
        }

        @Override
        public void clickRight() {
            // Without an edit-finish listener the right button does nothing and the dialog stays
            // open.
            if(onEditFinishListener!=null) {
                ExiuCommonUtil.KeyBoard(item,false);
                // The order is: hide the keyboard, close, store, then notify with the value as
                // stored.
                dismissDialog();
                setInputValue(content.getText().toString());
                onEditFinishListener.onEditFinish(getInputValue());
            }
        }
    };

    /**
     * Assigned only in showDialog; clickRight reads it, and that button exists only in a dialog
     * showDialog has built.
     */
    private EditText content;
}
