/*
 * Text field with an edit/save toggle button. Each tap on the button flips the editing flag, makes
 * the inner field editable or read-only and relabels the button; on leaving edit mode the save
 * listener runs only if the text differs from the last value set through setInputValue. isEditing
 * starts false, so the first tap enters editing.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

public class ExiuAcrStringControl2 extends LinearLayout implements IExiuControl<String> {


    private ExiuStringControl exiuStringControl;
    private Button editButton;
    private boolean isEditing;
    private OnClickSaveBtnListener listener;
    private IValiator validator;
    /**
     * Baseline for change detection, written only by setInputValue; a save does not update it, so
     * later saves still compare against the same value.
     */
    private String mLastContent;

    public ExiuAcrStringControl2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExiuAcrStringControl2(Context context) {
        super(context);
        initView();
    }

    /**
     * Hiding the button leaves no way to toggle editing from this control.
     */
    public void hideEditButton() {
        editButton.setVisibility(View.GONE);
    }

    @Override
    public void cleanInput() {
        // Leaves mLastContent unchanged, so saving after a clear still counts as a change.
        exiuStringControl.setText("");
    }

    @Override
    public String getInputValue() {

        return exiuStringControl.getText().toString();
    }

    @Override
    public void setInputValue(String v) {
        exiuStringControl.setText(v);
        // Records the value so an edit that ends with the same text does not trigger a save.
        mLastContent = v;
    }

    public OnClickSaveBtnListener getOnClickSaveBtnListener() {
        return listener;
    }

    public void setOnClickSaveBtnListener(OnClickSaveBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEditable(boolean editable) {
        exiuStringControl.setEditable(editable);
    }

    private void initView() {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the full-width ones passed to addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_exiustringcontroltwo, null);
        exiuStringControl = (ExiuStringControl) view.findViewById(R.id.editString);
        editButton = (Button) view.findViewById(R.id.buttonedit);
        editButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
    }


    public void setCtrlHint(String hint) {
        exiuStringControl.setHint(hint);
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buttonedit) {
                toggleEditStatus();

            }

        }
    };



    private void toggleEditStatus() {
        isEditing = !isEditing;
        // Only the inner text field changes; the button stays clickable.
        setEditable(isEditing);

        // The label shows the next action: save while editing, edit otherwise.
        editButton.setText(isEditing ? getContext().getString(R.string.save) : getContext().getString(R.string.edit));
        if (!isEditing) {
            // After setInputValue("a"), editing to "b" and tapping save calls the listener, while
            // leaving "a" does not; if setInputValue was never called, mLastContent is null and
            // equals is always false, so every save calls it.
            if (listener != null)
                if (!getInputValue().equals(mLastContent))
                    listener.onClickSaveBtn(exiuStringControl);
        }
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

    /**
     * Receives the inner text control so the handler can read its current text.
     */
    public interface OnClickSaveBtnListener {
        void onClickSaveBtn(ExiuStringControl stringControl);
    }


}
