/*
 * A text row showing a fixed label with an arrow; tapping it opens a dialog for typing a note. The
 * note lives in the dialog's EditText, and getInputValue returns it. The dialog is built on the
 * first tap and then reused, so the text persists between openings. Confirming reports the text to
 * finishListener and sets the arrow to arrow_down when text is present, or back to arrow_right
 * with the C4 color when it is empty; going back reports nothing.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuCommonUtil;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuTextCtrl;
import net.draberex.components.sdk.view.Header;
import net.draberex.components.utils.ScreenUtil;

/**
 * 行程备注 控件
 */
public class LeaveAMessageCtrl extends ExiuTextCtrl {
    private BaseHeaderDialog mDialog;
    private View mDaialogView;
    private EditText message;

    /**
     * Set through setOnEditFinishListener. It may stay null, and every call site checks for that.
     */
    ExiuEditView.OnEditFinishListener finishListener;

    public LeaveAMessageCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
        this.finishListener = listener;
    }

    private void init() {
        // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
        // they are first set to its minimum size; otherwise the icon would take no space.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_right);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        setCompoundDrawables(null, null, rightDrawable, null);
        setCompoundDrawablePadding(ScreenUtil.dp2px(5));
        setText("行程备注");
        setTextSize(15);
        setTextColor(getResources().getColor(R.color.C4));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeTextDialog();
            }
        });

        // Inflated here, before any dialog exists, so getInputValue, setInputValue and cleanInput
        // can use message even if the dialog was never opened.
        mDaialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.component_leave_message_ctrl_dialog_text, null);
        message = (EditText) mDaialogView.findViewById(R.id.message);
        message.setFocusable(true);
        message.setFocusableInTouchMode(true);
        message.requestFocus();
    }

    protected void showTypeTextDialog() {
        // Created and wired only on the first call. Later calls reuse the same dialog and content
        // view.
        if (mDialog == null) {
            mDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
            mDialog.HeaderClickImpl(new Header.HeaderClickImpl() {
                @Override
                public void clickRight() {
                    ExiuCommonUtil.KeyBoard(LeaveAMessageCtrl.this, false);
                    if (TextUtils.isEmpty(message.getText())) {

                        if (finishListener != null)
                            finishListener.onEditFinish("");

                        Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_right);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                                rightDrawable.getMinimumHeight());
                        setCompoundDrawables(null, null, rightDrawable, null);
                        setTextColor(getResources().getColor(R.color.C4));
                        mDialog.dismiss();
                    } else {
                        if (finishListener != null)
                            finishListener.onEditFinish(message.getText().toString());
                        Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_down);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                                rightDrawable.getMinimumHeight());
                        setCompoundDrawables(null, null, rightDrawable, null);
                        setText("行程备注");
                        mDialog.dismiss();
                    }
                }

                @Override
                public void clickBack() {
                    if (TextUtils.isEmpty(message.getText()))
                        cleanInput();

                    ExiuCommonUtil.KeyBoard(LeaveAMessageCtrl.this, false);

                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(mDaialogView);
        }
        mDialog.show();
        ExiuCommonUtil.KeyBoard(message, true);
    }

    @Override
    public String getInputValue() {
        return message.getText().toString();
    }

    /**
     * Null or empty values are ignored, so this cannot clear the note; cleanInput does that. A
     * non-empty value gives the same arrow_down state as confirming non-empty text, but without
     * calling finishListener.
     */
    @Override
    public void setInputValue(String v) {
        if (!TextUtils.isEmpty(v)) {
            message.setText(v);
            ExiuCommonUtil.KeyBoard(LeaveAMessageCtrl.this, false);
            Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_down);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                    rightDrawable.getMinimumHeight());
            setCompoundDrawables(null, null, rightDrawable, null);
            setText("行程备注");
        }
    }

    /**
     * Empties the note and resets the label and the color. The right drawable is left as it is.
     */
    @Override
    public void cleanInput() {
        message.setText("");
        setText("行程备注");
        setTextColor(getResources().getColor(R.color.C4));
    }
}
