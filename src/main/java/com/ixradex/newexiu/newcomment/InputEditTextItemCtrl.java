/*
 * Builds a labelled text field on top of InputItemViewBase. The base constructor calls
 * createInputView, which creates the EditText, splits inputType into a type code plus a
 * must-not-be-empty flag, and lets setEditTextInputType apply a length limit, keyboard rules and
 * an optional verifier. In INLINE mode the user types in place, and losing focus runs
 * validateCtrlInput when there is text and a verifier. In NEW_PAGE mode the field is read-only,
 * and a tap opens a header dialog unless an external click listener is set; its confirm button
 * runs the same verifier, stores the text and notifies onEditFinishListener. The verifier and flag
 * are shared by the dialog and validateCtrlInput, and each setEditTextInputType call rebuilds the
 * verifier.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.ExiuCommonUtil;
import com.ixradex.util.UIHelper;

import java.lang.reflect.Field;

import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 普通的编辑框（弹框形式）
 */
public class InputEditTextItemCtrl extends InputItemViewBase {
    /**
     * Type codes read from the inputType attribute. A code OR-ed with TEXT_NO_NULL marks the same
     * type as required, e.g. phone 3 | -1024 = -1021. No constant has the value 4, so 4 matches no
     * case.
     */
    static class InputItemTypeEnum {
        static final int TEXT_TEXT = 0;//文本
        static final int TEXT_NUMBER = 1;//数字
        static final int TEXT_LETTER_NUMBER = 2;//字母和数字
        static final int TEXT_PHONE = 3;//电话
        static final int TEXT_IDENTITY = 5;//身份证号

        static final int TEXT_MAILBOX = 6;//邮箱
        static final int TEXT_VIN = 7;//VIN码
        static final int TEXT_ENGINE_NUM = 8;//引擎号码
        static final int TEXT_NICK_NAME = 9;//昵称

        /**
         * -1024 has its low ten bits clear, so OR-ing any code 0 to 9 into it keeps the code
         * recoverable and leaves the result negative, which createInputView tests with inputType <
         * 0.
         */
        static final int TEXT_NO_NULL = -1024;//不为空
    }
    /**
     * Returns an error message, or null or empty when the text passes; both callers treat any
     * non-empty return as a failure.
     */
    interface Verification {
        String onVerification(String text);
    }

    public InputEditTextItemCtrl(Context context) {
        super(context);
    }

    public InputEditTextItemCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void clickInputView(View view) {
        // An external listener fully replaces the built-in dialog, and nothing in the else branch
        // runs then.
        if (onClickInputViewListener != null) {
            onClickInputViewListener.clickInputView();
        }else {
            mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
            View container = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edittext_item, null);
            TextView title = (TextView) container.findViewById(R.id.title);
            title.setText(titleLeftStr);


            ((BaseHeaderDialog) mCurrentDialog).setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
                @Override
                public void dialogClickRight() {
                    ExiuCommonUtil.KeyBoard(content, false);
                    String prompt = "";
                    if (mVerification != null) {
                        prompt = mVerification.onVerification(content.getText().toString());
                    }
                    // Checks the raw, untrimmed dialog text; a failure keeps the dialog open and
                    // shows the verifier's message as a toast.
                    if ((InputEditTextItemCtrl.this.mNoNull && TextUtils.isEmpty(content.getText().toString())) || !TextUtils.isEmpty(prompt)) {
                        ToastUtil.showShort(prompt);
                    } else {
                        // On success the dialog closes before the value is stored, and the
                        // listener receives getInputValue, which is the trimmed text.
                        dismissDialog();
                        setInputValue(content.getText().toString());
                        if (onEditFinishListener != null) {
                            onEditFinishListener.onEditFinish(getInputValue());
                        }
                    }

                }
            });
            content = (EditText) container.findViewById(R.id.content);
            content.setText(getInputValue());
            // Puts the cursor after the prefilled value.
            content.setSelection(content.getText().length());
            if (textRightLenth > 0){
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
            }
            // Gives the dialog field the same keyboard rules; this also rebuilds mVerification
            // from the current inputType.
            setEditTextInputType(content);
            mCurrentDialog.setContentView(container);
            mCurrentDialog.show();
            ExiuCommonUtil.KeyBoard(content, true);
        }

    }
    /**
     * Returns null when nothing was checked, an empty string when the value passed (prompt
     * hidden), or the error text now shown in mTvPrompt.
     */
    @Override
    public String validateCtrlInput() {
        // Without a verifier only the must-not-be-empty flag is checked: an empty flagged field
        // asks for its title, and any other value returns null.
        if (mVerification == null && !(mNoNull && TextUtils.isEmpty(getInputValue()))) {
            return null;
        } else {
            String error = mVerification == null ? null : mVerification.onVerification(getInputValue());
            if ((mNoNull && TextUtils.isEmpty(getInputValue())) || !TextUtils.isEmpty(error)) {
                // A required field left empty can fail with no verifier message, so a message is
                // built as "请输入" plus titleLeftStr. For example, inputType -1024 with an empty
                // value: no verifier, so error is null and the title-based prompt is shown.
                if (TextUtils.isEmpty(error)) {
                    error = "请输入" + titleLeftStr;
                }
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(error);
            } else {
                mTvPrompt.setVisibility(GONE);
                error = "";
            }
            return error;
        }
    }
    /**
     * Runs from the base initView while the superclass constructor is still executing, so it can
     * only use base fields already filled from attributes.
     */
    @Override
    protected View createInputView() {
        // NEW_PAGE inflates a display-style layout, but the result is still used as an EditText.
        if (inputWay == NEW_PAGE) {
            mEditTextView = (EditText) View.inflate(getContext(), R.layout.view_myedittext_textview, null);
        } else {
            mEditTextView = (EditText) View.inflate(getContext(), R.layout.view_myedittext_edittext, null);
        }
        // rightTextSize is held in pixels, so it is converted to sp before setTextSize is called
        // with COMPLEX_UNIT_SP.
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(getContext(), rightTextSize));
        mEditTextView.setTextColor(rightTextColor);

        mEditTextView.setHint(rightTextHint);
        mEditTextView.setText(rightText);

        // 负值表示带有不为空标志，去掉标志后得到实际类型
        mNoNull = inputType < 0;
        // Only codes 0 to 9 are unpacked. A plain code is kept and a flagged one becomes i. Any
        // other value stays as it is and matches no case in setEditTextInputType.
        for (int i = 0; i < 10; i++) {
            // Example: inputType -1021 fails the first test for every i; at i = 3, 3 | -1024 =
            // -1021, so inputType becomes 3 (phone), and mNoNull was already set true. A plain 7
            // matches at i = 7 directly.
            if (i == inputType || ((i | InputItemTypeEnum.TEXT_NO_NULL) == inputType)) {
                inputType = i;
                break;
            }
        }

        setEditTextInputType(mEditTextView);

        // In NEW_PAGE the EditText cannot take focus, and a click anywhere on the row goes to
        // clickInputView.
        if (inputWay == NEW_PAGE) {
            mEditTextView.setFocusable(false);
            mEditTextView.setFocusableInTouchMode(false);
            setChildEditable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInputView(view);
                }
            });
        }
        mEditTextView.setCursorVisible(true);//设置输入框中的光标可见

        // Sets the cursor drawable through a private TextView field. If the field is missing or
        // inaccessible, the stack trace is printed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditTextView, R.drawable.edittext_cursor_style);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // Checks only when there is text and a verifier: losing focus validates and gaining focus
        // hides the prompt. Empty or unverified fields are checked only when validateCtrlInput is
        // called directly.
        mEditTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!TextUtils.isEmpty(getInputValue()) && mVerification != null){
                    if(!hasFocus ){
                        validateCtrlInput();
                    }else{
                        mTvPrompt.setVisibility(GONE);
                    }
                }
            }
        });
        return mEditTextView;
    }

    /**
     * Also runs from the base initView during construction, after createInputView. super first
     * updates rightEnable, the enabled state and the arrow.
     */
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Disabling also clears the hint, and enabling again brings it back.
        if (mEditTextView == null) {
            return; // a subclass's own input view (e.g. the inline plate selector)
        } else if (!editable) {
            mEditTextView.setHint("");
            mEditTextView.setFocusable(false);
        } else {
            mEditTextView.setHint(rightTextHint);
            // Only INLINE becomes focusable again; NEW_PAGE keeps its non-focusable field and
            // edits through the dialog.
            if (inputWay == INLINE) {
                mEditTextView.setFocusable(true);
                mEditTextView.setFocusableInTouchMode(true);
                mEditTextView.requestFocus();
            }
        }
    }

    /**
     * Never returns null: text is trimmed, so "  ab  " gives "ab" and blank input gives "".
     */
    @Override
    public String getInputValue() {
        String res = mEditTextView.getText().toString().trim();
        return TextUtils.isEmpty(res) ? "" : res;
    }

    @Override
    public void setInputValue(Object v) {
        // null is stored as empty text; any other object is stored as its toString().
        mEditTextView.setText(v == null ? "" : v.toString());
    }

    /**
     * The stored hint is what setEditable(true) restores after disabling cleared it.
     */
    public void setRightTextHint(String str){//设置右页hint
        rightTextHint = str;
        mEditTextView.setHint(str);
    }
    /**
     * These appearance setters do nothing while mEditTextView is null.
     */
    public void setRightTextStr(String str) {
        if(mEditTextView != null){
            mEditTextView.setText(str);
        }
    }
    public void setRightTextSize(int titleSize){
        if(mEditTextView != null){
            // TextView.setTextSize(float) takes sp, unlike the constructor path, which converts a
            // pixel size first.
            mEditTextView.setTextSize(titleSize);
        }
    }
    public void setRightTextColor(int rightTextColor){
        if(mEditTextView != null){
            mEditTextView.setTextColor(rightTextColor);
        }
    }
    public void setRightTextGravity(int gravity){
        if(mEditTextView != null){
            mEditTextView.setGravity(gravity);
        }
    }
    public void setRightTextPadding(int left,int top,int right,int bottom){
        if(mEditTextView != null){
            mEditTextView.setPadding(left, top, right, bottom);
        }
    }

    public EditText getmEditTextView() {
        return mEditTextView;
    }

    /**
     * These fields have no initializers, so values assigned by createInputView during the
     * superclass constructor are not overwritten when this class's initialization runs.
     */
    protected EditText content;
    protected EditText mEditTextView;
    /**
     * null means no content check; rebuilt on every setEditTextInputType call.
     */
    private Verification mVerification;
    /**
     * Set only in createInputView, from the sign of the raw inputType.
     */
    private boolean mNoNull;


    /**
     * The value is used as given: the flag is not unpacked and mNoNull is unchanged, so a flagged
     * code such as -1021 matches no case and only clears the verifier.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        setEditTextInputType(mEditTextView);
    }

    /**
     * Cases only add settings; an input type or key listener set by an earlier call is not undone,
     * so TEXT_TEXT and unknown codes leave the EditText as it was.
     */
    public void setEditTextInputType(EditText editText) {
        // textRightLenth of zero or less (the attribute default is -1) adds no filter and leaves
        // existing filters in place.
        if (textRightLenth > 0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
        }
        mVerification = null;
        // DigitsKeyListener accepts only these characters, ASCII digits and letters.
        String all_char = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        switch (inputType){
            case InputItemTypeEnum.TEXT_TEXT:
                break;
            case InputItemTypeEnum.TEXT_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case InputItemTypeEnum.TEXT_LETTER_NUMBER:
                editText.setKeyListener(DigitsKeyListener.getInstance(all_char));
                break;
            case InputItemTypeEnum.TEXT_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mVerification = new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validPhoneNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_IDENTITY:
                editText.setKeyListener(DigitsKeyListener.getInstance(all_char));
                mVerification =  new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validParityBitNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_MAILBOX:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case InputItemTypeEnum.TEXT_VIN:
                editText.setKeyListener(DigitsKeyListener.getInstance(all_char));
                mVerification = new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validVin(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_ENGINE_NUM:
                editText.setKeyListener(DigitsKeyListener.getInstance(all_char));
                mVerification = new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validEngineNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_NICK_NAME:
                mVerification = new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validNickName(string);
                    }
                };
                break;
        }
    }
}
