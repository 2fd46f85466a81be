/*
 * Provides a single-line labelled input control. It is edited in place, or, when inputWay is 1,
 * through a dialog opened by tapping the control. createInputView builds the EditText and reads
 * the no-null flag out of inputType. It then calls setEditTextInputType, which sets the keyboard,
 * the allowed characters and an optional Verification for the chosen type. validateCtrlInput, the
 * focus listener and the dialog's confirm button all use that Verification together with mNoNull,
 * so the type must be set before any validation runs.
 */
package net.draberex.component;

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

import java.lang.reflect.Field;

import net.draberex.R;
import net.draberex.components.iniputView.CommonUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.component.utils.ToastUtil;
import net.draberex.component.utils.UIUtil;

/**
 *       文本输入（单行的）
 */

public class ExiuInputSingleLineCtrlxiu extends InputBaseCtrl {
    /**
     * Created by createInputView; most methods below use it without a null check, so they need the
     * view built first.
     */
    protected EditText mEditTextView;

    public ExiuInputSingleLineCtrlxiu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuInputSingleLineCtrlxiu(Context context) {
        super(context);
    }

    /**
     * Runs on a tap in dialog mode. A new header dialog is built on every tap; no earlier dialog
     * is reused.
     */
    @Override
    protected void clickInputView(View clickView) {
        // An outside listener replaces the built-in dialog entirely; the value is then not changed
        // here.
        if (onClickInputViewListener != null)
            onClickInputViewListener.clickInputView();
        else {
            mCurrentDialog = new BaseHeaderDialog(getContext(),
                    R.style.Transparent);

            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.dialog_input_edittext_item, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titleLeftStr);
            ((BaseHeaderDialog) mCurrentDialog)
                    .setClickRightListener(new BaseHeaderDialog.ClickRightListener() {

                        @Override
                        public void dialogClickRight() {
                            // The keyboard is hidden first, then the untrimmed dialog text goes to
                            // the verifier. An empty required field or a non-empty verifier
                            // message shows proStr as a toast and leaves the dialog open.
                            CommonUtil.KeyBoard(content, false);
                            String proStr = "";
                            if (mVerification != null) {
                                proStr = mVerification.onVerification(content
                                        .getText().toString());
                            }
                            if ((mNoNull && TextUtils.isEmpty(content.getText()
                                    .toString())) || !TextUtils.isEmpty(proStr)) {

                                ToastUtil.showShort(getContext(), proStr);

                            } else {
                                // On success the dialog closes, the text is copied into the field,
                                // and the finish listener gets this control's view id.
                                dismissDialog();
                                setInputValue(content.getText().toString());
                                if (onEditFinishListener != null){
                                    onEditFinishListener.onEditFinish(getId());
                                }

                            }
                        }
                    });

            // Assigned after the confirm listener is registered; that works because the listener
            // only reads content once the dialog is shown and confirmed.
            content = (EditText) view.findViewById(R.id.content);
            // The dialog opens with the current trimmed value and the cursor after its last
            // character; the same length limit as the inline field is applied.
            content.setText(getInputValue());
            content.setSelection(content.getText().length());
            if (textRightLenth > 0)
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
            mCurrentDialog.setContentView(view);
            mCurrentDialog.show();

            CommonUtil.KeyBoard(content, true);
        }
    }

    /**
     * The dialog's EditText, replaced each time a dialog opens; null until the first one.
     */
    protected EditText content;

    /**
     * Callers can tell three outcomes apart: null when no check applies, "" when the checks pass,
     * and a message when they fail.
     */
    @Override
    public String validateCtrlInput() {
        String proStr = null;
        // Without a verifier only the no-null rule is checked: an empty required field asks for its
        // title, and any other value returns null.
        if (mVerification == null && !(mNoNull && TextUtils.isEmpty(getInputValue()))) {
            return null;
        } else {
            proStr = mVerification == null ? null : mVerification.onVerification(getInputValue());
            // On failure the prompt shows the verifier's message, or the title's request when there
            // is none, and that message is returned. On success the prompt is hidden and "" is
            // returned.
            if ((mNoNull && TextUtils.isEmpty(getInputValue()))
                    || !TextUtils.isEmpty(proStr)) {
                if (TextUtils.isEmpty(proStr)) {
                    proStr = "请输入" + titleLeftStr;
                }
                mTvPrompt.setVisibility(View.VISIBLE);
                mTvPrompt.setText(proStr);
            } else {
                mTvPrompt.setVisibility(View.GONE);
                proStr = "";
            }
        }
        return proStr;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected View createInputView() {
        // inputWay 1 inflates a display layout, still cast to EditText, that is edited through the
        // dialog; any other value gives a field typed into directly.
        if (inputWay == 1) {
            mEditTextView = (EditText) View.inflate(getContext(),
                    R.layout.view_myedittext_textview, null);
        } else {
            mEditTextView = (EditText) View.inflate(getContext(),
                    R.layout.view_myedittext_edittext, null);
        }
        // rightTextSize is converted from pixels with ScreenUtil.px2sp and then applied in sp
        // units.
        mEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(
                getContext(), rightTextSize));
        mEditTextView.setTextColor(rightTextColor);
        mEditTextView.setHint(rightTextHint);
        mEditTextView.setText(rightText);
        // Must be read before the loop below replaces a flagged negative inputType with its plain
        // type; a negative value means the field may not be left empty.
        mNoNull = inputType < 0 ? true : false;
        // TEXT_NO_NULL is -1024, whose low ten bits are clear, so OR-ing a type into it gives
        // -1024 + type. For example, TEXT_PHONE with the flag is -1021 and unpacks to 3. Only
        // types 0 to 9 are unpacked; any other value is left as it is.
        for (int type = 0; type < 10; type++)
            if (type == inputType
                    || (type | InputItemTypeEnum.TEXT_NO_NULL) == inputType) {
                inputType = type;
                break;
            }
        // Applies keyboard, character limits and verifier for the now unpacked type.
        setEditTextInputType(mEditTextView);
        // In dialog mode the field can't take focus, and a tap anywhere on the control opens the
        // dialog through clickInputView.
        if (inputWay == 1) {
            mEditTextView.setFocusable(false);
            mEditTextView.setFocusableInTouchMode(false);
            setChildEditable(false);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInputView(view);
                }
            });
        }

        // The cursor drawable is set by reflection on TextView's private field. If the field is
        // missing or can't be accessed, the stack trace is printed and the default cursor stays.
        mEditTextView.setCursorVisible(true);
        Field f;
        try {
            f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditTextView, R.drawable.edittext_cursor_style);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View paramView, boolean hasFocus) {
                // Checks run only for a non-empty value that has a verifier. Leaving the field
                // validates and shows any prompt; entering it hides the prompt. An empty required
                // field is reported only by validateCtrlInput or the dialog.
                if (!TextUtils.isEmpty(getInputValue())
                        && mVerification != null) {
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

    /**
     * Set only by setEditTextInputType, which clears it before choosing one for the type.
     */
    private Verification mVerification;
    /**
     * True when inputType was negative, that is, carried the TEXT_NO_NULL flag, at the time
     * createInputView ran.
     */
    private boolean mNoNull;

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Disabling clears the hint, and enabling restores it. Only mode 0 takes focus
        // back, since mode 1 edits through the dialog.
        if (!editable) {
            mEditTextView.setHint("");
            mEditTextView.setFocusable(false);
        } else {
            mEditTextView.setHint(rightTextHint);
            if (inputWay == 0) {
                mEditTextView.setFocusable(true);
                mEditTextView.setFocusableInTouchMode(true);
                mEditTextView.requestFocus();
            }
        }
    }

    @Override
    public String getInputValue() {
        // Whitespace is trimmed, so a value made only of spaces counts as empty in every check
        // that reads it.
        String getTemp = mEditTextView.getText().toString().trim();
        if (TextUtils.isEmpty(getTemp)) {
            return "";
        }
        return getTemp;
    }

    @Override
    public void setInputValue(Object v) {
        // null clears the field; any other object is shown through its toString.
        mEditTextView.setText(v == null ? "" : v.toString());
    }

    /**
     * The hint is also stored so that setEditable(true) can restore it after disabling cleared it.
     */
    public void setRightTextHint(String result) {
        rightTextHint = result;
        mEditTextView.setHint(result); // 输入框默认提示文
    }

    public void setRightTextStr(String rightText) {
        if (mEditTextView != null) {
            mEditTextView.setText(rightText); // 输入框文字
        }
    }

    public void setRightTextSize(int size) {
        if (mEditTextView != null) {
            // setTextSize(int) takes sp units, while createInputView converts a pixel size.
            mEditTextView.setTextSize(size);
        }
    }

    public void setRightTextColor(int color) {
        if (mEditTextView != null) {
            mEditTextView.setTextColor(color); // 输入框文字颜色
        }
    }

    public void setRightTextGravity(int gravity) {
        if (mEditTextView != null) {
            mEditTextView.setGravity(gravity); // 输入框对齐方式
        }
    }

    public void setRightTextPadding(int left, int top, int right, int bottom) {
        if (mEditTextView != null) {
            mEditTextView.setPadding(left, top, right, bottom); // 输入框边距
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void setInputType(int type) {
        // Only createInputView unpacks TEXT_NO_NULL and sets mNoNull, so a plain type from 0 to 9
        // is expected here.
        this.inputType = type;
        setEditTextInputType(mEditTextView);
    }

    public EditText getmEditTextView() {
        return mEditTextView;
    }

    // 设置输入类型
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void setEditTextInputType(EditText infoEdit) {
        // setFilters replaces any filters already on the field. Clearing mVerification means a
        // type with no checks drops the previous type's verifier.
        if (textRightLenth > 0)
            infoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textRightLenth)});
        mVerification = null;
        // Letter-number, engine number, VIN and identity fields accept only these ASCII letters
        // and digits through a DigitsKeyListener.
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        switch (inputType) {
            // Plain text, and any value with no case such as 4, keeps the layout's input settings
            // and gets no verifier.
            case InputItemTypeEnum.TEXT_TEXT:
                break;
            case InputItemTypeEnum.TEXT_NUMBER:
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case InputItemTypeEnum.TEXT_LETTER_NUMBER:
                infoEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
                break;
            case InputItemTypeEnum.TEXT_PHONE:
                infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIUtil.validPhoneNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_MAILBOX:

                infoEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case InputItemTypeEnum.TEXT_ENGINE_NUM:
                infoEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIUtil.validEngineNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_VIN:
                infoEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIUtil.validVin(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_IDENTITY:
                infoEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
                mVerification = new Verification() {

                    @Override
                    public String onVerification(String string) {
                        return UIUtil.validParityBitNum(string);
                    }
                };
                break;
            case InputItemTypeEnum.TEXT_NICK_NAME:
                mVerification = new Verification() {
                    @Override
                    public String onVerification(String string) {
                        return UIUtil.validNickName(string);
                    }
                };
                break;
        }

    }

    /**
     * Returns an error message for invalid text; an empty or null result counts as valid.
     */
    interface Verification {
        String onVerification(String string);
    }

    /**
     * Plain types occupy the low bits, and TEXT_NO_NULL is a negative flag OR-ed onto them; no
     * constant has the value 4.
     */
    static class InputItemTypeEnum {
        static final int TEXT_NO_NULL = -1024; // 不为空
        static final int TEXT_TEXT = 0;
        static final int TEXT_NUMBER = 1; // 数字
        static final int TEXT_LETTER_NUMBER = 2; // 数字与字母 大小写
        static final int TEXT_PHONE = 3; // 手机号验证
        static final int TEXT_IDENTITY = 5;
        static final int TEXT_VIN = 7;
        static final int TEXT_ENGINE_NUM = 8;
        static final int TEXT_MAILBOX = 6;
        static final int TEXT_NICK_NAME = 9;
    }
}
