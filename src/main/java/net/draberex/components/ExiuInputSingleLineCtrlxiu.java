/*
 * Single-line input control that either edits its value in place or, when inputWay is 1, opens a
 * dialog with its own EditText and copies the text back on confirm. createInputView builds the
 * inline field, derives mNoNull from a negative inputType, maps that code to a base type and calls
 * setEditTextInputType, which sets the keyboard, the length cap and the mVerification checker. The
 * dialog's confirm button and validateCtrlInput both apply mVerification and the required-field
 * rule to the trimmed text, and validateCtrlInput also shows its message in mTvPrompt.
 * getInputValue, setInputValue, setEditable and setRightTextHint use mEditTextView without a null
 * check, so createInputView must run first.
 */
package net.draberex.components;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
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
import com.ixradex.util.UIHelper;

import java.lang.reflect.Field;

import net.draberex.components.iniputView.BaseHeaderDialog;
import net.draberex.components.iniputView.CommonUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 弹出dialog时，加入键盘
 *
 */
public class ExiuInputSingleLineCtrlxiu extends InputBaseCtrl {
    /**
     * 输入方式 1 弹出 dialog输入， 0 直接edittext直接输入
     */
    /**
     * edittext输入的类型
     * -1024 TEXT_NO_NULL 不能为空
     */


    /**
     * inputType 和 InputItemTypeEnum 结合使用
     */
    static class InputItemTypeEnum {
        /**
         * A required field is marked by OR-ing this with a base code: -1024|3 gives -1021, a
         * required phone field, which createInputView maps back to 3.
         */
        static final int TEXT_NO_NULL = -1024;
        static final int TEXT_TEXT = 0;
        static final int TEXT_NUMBER = 1;
        static final int TEXT_LETTER_NUMBER = 2;
        static final int TEXT_PHONE = 3;

        static final int TEXT_IDENTITY = 5;
        static final int TEXT_MAILBOX = 6;
        static final int TEXT_VIN = 7;
        static final int TEXT_ENGINE_NUM = 8;
        static final int TEXT_NICK_NAME = 9;
    }

    /**
     * Returns an error message for the given text; a null or empty result counts as valid, and
     * anything else blocks the dialog's confirm and is shown as the message.
     */
    interface Verification {
        String onVerification(String string);
    }

    public ExiuInputSingleLineCtrlxiu(Context context) {
        super(context);
    }

    public ExiuInputSingleLineCtrlxiu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * True when the configured inputType was negative, meaning the field may not be left empty; it
     * is set once in createInputView.
     */
    private boolean mNoNull;
    /**
     * The inline field built by createInputView; in dialog mode it is not focusable and only holds
     * the value.
     */
    protected EditText mEditTextView;
    /**
     * The dialog's EditText, replaced each time the dialog opens; the confirm handler reads from
     * it.
     */
    protected EditText content;
    /**
     * Chosen by setEditTextInputType for the current inputType and reset to null on every call, so
     * only the phone, identity, VIN, engine-number and nickname types carry a check.
     */
    private Verification mVerification;

    @Override
    protected void clickInputView(View v) {
        // A registered onClickInputViewListener takes over the click completely, and no dialog is
        // built.
        if (onClickInputViewListener != null) {
            onClickInputViewListener.clickInputView();
        } else {

            mCurrentDialog = new BaseHeaderDialog(getContext(), R.style.Transparent);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edittext_item, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(titleLeftStr);

            ((BaseHeaderDialog)mCurrentDialog).setClickRightListener(new BaseHeaderDialog.ClickRightListener() {

                @Override
                public void dialogClickRight() {
                    //点击确定按钮时，隐藏键盘
                    CommonUtil.KeyBoard(content, false);

                    // proStr stays empty without a verifier, so only the required-field rule can
                    // then block confirm.
                    String proStr = "";
                    if (mVerification != null){
                        proStr = mVerification.onVerification(content.getText().toString());
                    }

                    // On failure the dialog stays open and shows the toast; on success the value
                    // is copied to the inline field, and the listener receives it trimmed, because
                    // getInputValue trims.
                    if ((mNoNull && TextUtils.isEmpty(content.getText().toString())) || !TextUtils.isEmpty(proStr)) {
                        ToastUtil.showShort(proStr);
                    } else {
                        dismissDialog();
                        setInputValue(content.getText().toString());
                        if (onEditFinishListener != null) {
                            onEditFinishListener.onEditFinish(getInputValue() );
                        }
                    }
                }
            });

            content = (EditText) view.findViewById(R.id.content);
            // Starts from the current trimmed value, with the cursor placed after its last
            // character.
            content.setText(getInputValue());
            content.setSelection(content.getText().length());
            // Mirrors the length cap that setEditTextInputType puts on the inline field; a cap of
            // 0 or less means no limit.
            if (textRightLenth > 0){
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
            }

            mCurrentDialog.setContentView(view);

            mCurrentDialog.show();

            //弹出dialog时，显示键盘
            CommonUtil.KeyBoard(content, true);
        }
    }

    @Override
    public String validateCtrlInput() {
        // Without a verifier this returns null and leaves the prompt as it is, unless the field is
        // required and empty; that field then asks for its title.
        if (mVerification == null && !(mNoNull && TextUtils.isEmpty(getInputValue()))){
            return null;
        }

        String proStr = mVerification == null ? null : mVerification.onVerification(getInputValue());
        // The check passes only when the field is not a required empty one and the verifier
        // returned null or empty; "" is then returned and mTvPrompt hidden, so callers can tell a
        // passed check ("") from no check at all (null).
        if (!((mNoNull && TextUtils.isEmpty(getInputValue())) || !TextUtils.isEmpty(proStr))) {
            proStr = "";
            mTvPrompt.setVisibility(View.GONE);
        } else {
            // A required empty field whose verifier returned nothing falls back to the generic
            // prompt built from titleLeftStr.
            if (TextUtils.isEmpty(proStr)) {
                proStr = "请输入" + titleLeftStr;
            }
            mTvPrompt.setVisibility(View.VISIBLE);
            mTvPrompt.setText(proStr);
        }
        return proStr;
    }

    /**
     * 用代码来动态给ctrl添加一个绑定的view
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected View createInputView() {

        //根据配置项获取视图
        if (inputWay == 1) {
            // The layout is chosen by inputWay; the root of either layout must be an EditText for
            // this cast to hold.
            mEditTextView = (EditText) View.inflate(getContext(), R.layout.view_myedittext_textview, null);

        } else {
            mEditTextView = (EditText) View.inflate(getContext(), R.layout.view_myedittext_edittext, null);
        }
        // rightTextSize is passed through ScreenUtil.px2sp and applied in sp, unlike
        // setRightTextSize, which hands its size straight to setTextSize.
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(getContext(), rightTextSize));
        mEditTextView.setTextColor(rightTextColor);
        mEditTextView.setHint(rightTextHint);

        mEditTextView.setText(rightText);

        // This must read inputType before the loop below rewrites it to its base code.
        mNoNull = inputType < 0;

        //获取输入内容的类型
        for (int i = 0; i < 10; i++) {
            // Maps a code, bare or combined with TEXT_NO_NULL, to its base value 0..9: -1021
            // equals 3|-1024, so inputType becomes 3, and -1024 alone becomes 0. A code that
            // matches nothing, such as 12, is left as it is and meets no case in
            // setEditTextInputType.
            if (i == inputType || (i|InputItemTypeEnum.TEXT_NO_NULL) == inputType) {
                inputType = i;
                break;
            }
        }
        setEditTextInputType(mEditTextView);

        if (inputWay == 1) {
            // In dialog mode the inline field never takes focus; clicks anywhere on the control go
            // to clickInputView instead.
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


        mEditTextView.setCursorVisible(true);
        //重置光标颜色
        try {
            // Sets TextView's private cursor drawable through reflection; if the field does not
            // exist on the running platform, the exception is printed and the default cursor
            // stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditTextView, R.drawable.edittext_cursor_style);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        mEditTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //判断是否失去焦点
                if (!TextUtils.isEmpty(getInputValue()) && mVerification != null) {
                    // Only non-empty fields with a verifier react here: leaving the field shows
                    // the verifier's message, and returning to it hides the prompt during editing.
                    if (!hasFocus) {
                        validateCtrlInput();
                    } else {
                        mTvPrompt.setVisibility(View.GONE);
                    }
                }
            }
        });

        return mEditTextView;
    }

    //重写setEditable方法，调用父类的方法，添加自己的方法
    @Override
    public void setEditable(boolean enabled) {
        super.setEditable(enabled);
        if (!enabled) {
            // A disabled empty field shows no hint text; enabling it again restores the hint.
            mEditTextView.setHint("");
            mEditTextView.setFocusable(false);
        } else {
            mEditTextView.setHint(rightTextHint);
            // Only inline mode regains focus; dialog mode stays unfocusable because input goes
            // through the dialog.
            if (inputWay == 0) {
                mEditTextView.setFocusable(true);
                mEditTextView.setFocusableInTouchMode(true);
                mEditTextView.requestFocus();
            }
        }
    }

    @Override
    public String getInputValue() {

        //返回输入数据
        String string = mEditTextView.getText().toString().trim();
        if (TextUtils.isEmpty(string))
            string = "";
        return string;
    }


    @Override
    public void setInputValue(Object v) {
        // null clears the field; any other object is shown through toString().
        mEditTextView.setText(v == null ? "" : v.toString());
    }


    public void setRightTextHint(String hint) {
        // The hint is stored as well, so that setEditable(true) restores this hint rather than the
        // one from creation.
        rightTextHint = hint;
        mEditTextView.setHint(hint);
    }
    public void setRightTextStr(String rightTextStr) {
        if (mEditTextView != null) {
            mEditTextView.setText(rightTextStr);
        }
    }

    public void setRightTextSize(int size) {
        if (mEditTextView != null) {
            // TextView.setTextSize(float) takes sp units, so this size is not converted the way
            // rightTextSize is in createInputView.
            mEditTextView.setTextSize(size);
        }
    }

    public void setRightTextColor(int color) {
        if (mEditTextView != null) {
            mEditTextView.setTextColor(color);
        }
    }

    public void setRightTextGravity(int gravity) {
        if (mEditTextView != null) {
            mEditTextView.setGravity(gravity);
        }
    }

    public void setRightTextPadding(int left, int top, int right, int bottom) {
        if (mEditTextView != null) {
            mEditTextView.setPadding(left, top, right, bottom);
        }
    }



    /////////////////////////////////////////////////////键盘输入类型//////////////////////////////////////////////


    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void setInputType(int type) {
        // The code is applied as given: a required code such as -1021 is not mapped to its base
        // type here and mNoNull is not changed, so only 0..9 select a keyboard and a verifier.
        inputType = type;
        setEditTextInputType(mEditTextView);
    }

    /**
     * Returns null until createInputView has run.
     */
    public EditText getmEditTextView() {
        return mEditTextView;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void setEditTextInputType(EditText editText){
        // setFilters replaces every filter on the view, so this cap becomes its only filter; a cap
        // of 0 or less leaves the filters as they were.
        if (textRightLenth > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
        }

        // Cleared first so that switching type drops the previous checker; codes with no case
        // here, including TEXT_TEXT, leave the keyboard as the layout set it.
        mVerification = null;
        // Restricts the letter-number, identity, VIN and engine-number fields to ASCII digits and
        // Latin letters.
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        switch (inputType) {
            case InputItemTypeEnum.TEXT_TEXT: {
                break;
            }
            case InputItemTypeEnum.TEXT_NUMBER: {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            }
            case InputItemTypeEnum.TEXT_LETTER_NUMBER: {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));
                break;
            }
            case InputItemTypeEnum.TEXT_PHONE: {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        // UIHelper's returned string is used directly under the Verification
                        // contract.
                        return UIHelper.validPhoneNum(string);
                    }
                };
                break;
            }

            case InputItemTypeEnum.TEXT_IDENTITY: {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));

                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validParityBitNum(string);
                    }
                };
                break;
            }
            case InputItemTypeEnum.TEXT_MAILBOX: {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            }
            case InputItemTypeEnum.TEXT_VIN: {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));

                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validVin(string);
                    }
                };
                break;
            }
            case InputItemTypeEnum.TEXT_ENGINE_NUM: {
                editText.setKeyListener(DigitsKeyListener.getInstance(digits));

                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIHelper.validEngineNum(string);
                    }
                };
                break;
            }
            case InputItemTypeEnum.TEXT_NICK_NAME: {
                // Nickname fields keep the layout's keyboard and only add a check on confirm or
                // validation.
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



}
