/*
 * An abstract form row that shows a left label beside a value field and, in its `NEWPAGE` mode, a
 * trailing arrow. `init` reads styled attributes into the fields and inflates the row layout into
 * this frame. It then applies sizes, colours, alignment and one of two modes. In `LINES` mode the
 * value is typed inline under an input-type restriction. In `NEWPAGE` mode the field is disabled
 * and a tap on the row calls the subclass's `showDialog`. The `IExiuControl` methods read and
 * write the field's text, and subclasses can close the shared `dialog` through `dismissDialog`.
 */
package com.ixradex.newexiu.newcomment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.validator.IValiator;

/**
 * Subclasses supply `showDialog`, which is only wired up in `NEWPAGE` mode.
 */
@Deprecated
public abstract class CustomBaseFrameLayout extends FrameLayout implements IExiuControl<String>{

    /**
     * Stored for subclasses; nothing in this class calls it.
     */
    protected ExiuEditView.OnEditFinishListener onEditFinishListener;
    protected String leftText;
    private String rightHintText;
    private String rightText;
    private int leftTextSize;
    private int leftTextColor;
    private boolean rightEnable;
    private LinearLayout ll_item;
    private TextView left_text;
    private EditText display_text;
    private ImageView iv_arrow;
    protected Dialog dialog;

    /**
     * Values of the `isNewPage` attribute; its default of 0 selects `LINES`.
     */
    public final static int LINES = 0;
    public final static int NEWPAGE = 1;
    private int isNewPage;
    /**
     * Values of the `gravity` attribute for the value field; the default of 0 selects right
     * alignment.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 0;
    private int gravity;
    private int rightTextSize;
    private int rightTextColor;
    /**
     * Values of the `inputTextType` attribute, read by `setInputTextType`; the default of 0 is
     * `STRING`.
     */
    public static final int STRING = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int PHONE = 3;
    public static final int IDCARD = 4;
    private int inputTextType;

    public CustomBaseFrameLayout(Context context) {
        super(context);
        init(null);
    }

    public CustomBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public CustomBaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(21)
    public CustomBaseFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    /**
     * `View.inflate` with this frame as root attaches the layout here and returns the root, so
     * `item` is this view.
     */
    protected View item;
    protected void init(AttributeSet attrs) {
        // Without attributes every field keeps its Java default: sizes and colours 0, `gravity`
        // `RIGHT`, mode `LINES`, `rightEnable` false and input type `STRING`.
        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
            leftText = ta.getString(R.styleable.InputEditTextItemCtrl_text_left);
            rightHintText = ta.getString(R.styleable.InputEditTextItemCtrl_text_right_hint);
            rightText = ta.getString(R.styleable.InputEditTextItemCtrl_text_right);
            // Sizes arrive in pixels and are converted back with `px2sp` below, because
            // `setTextSize(float)` expects sp.
            leftTextSize = ta.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_left_size, getResources().getDimensionPixelSize(R.dimen._17sp));
            leftTextColor = ta.getColor(R.styleable.InputEditTextItemCtrl_text_left_color, getResources().getColor(R.color.black));
            rightTextSize = ta.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size, getResources().getDimensionPixelSize(R.dimen._15sp));
            rightTextColor = ta.getColor(R.styleable.InputEditTextItemCtrl_text_right_color, getResources().getColor(R.color.introduction_enter_textcolor));
            gravity = ta.getInt(R.styleable.InputEditTextItemCtrl_gravity, 0);
            isNewPage = ta.getInt(R.styleable.InputEditTextItemCtrl_isNewPage, 0);
            rightEnable = ta.getBoolean(R.styleable.InputEditTextItemCtrl_right_enable, true);
            inputTextType = ta.getInt(R.styleable.InputEditTextItemCtrl_inputTextType, 0);
            ta.recycle();
        }
        item = View.inflate(getContext(), R.layout.component_input_edittext_item_desplay_ctr, this);
        ll_item = (LinearLayout) item.findViewById(R.id.ll_item);
        left_text = (TextView)item.findViewById(R.id.left_text);
        display_text = (EditText)item.findViewById(R.id.display_text);
        iv_arrow = (ImageView) item.findViewById(R.id.iv_arrow);
        left_text.setTextColor(leftTextColor);
        left_text.setTextSize(ScreenUtil.px2sp(getContext(), leftTextSize));
        display_text.setTextColor(rightTextColor);
        display_text.setTextSize(ScreenUtil.px2sp(getContext(), rightTextSize));
        left_text.setText(leftText);
        display_text.setHint(rightHintText);
        // Any other `gravity` value leaves the field's gravity as the layout sets it.
        switch (gravity) {
            case RIGHT:
                display_text.setGravity(Gravity.RIGHT);
                break;
            case LEFT:
                display_text.setGravity(Gravity.LEFT);
                break;
        }
        // Any other mode value skips both branches, so enabled state, arrow and click handling
        // stay as inflated.
        switch (isNewPage) {
            case LINES:
                ll_item.setBackgroundColor(Color.WHITE);
                display_text.setEnabled(rightEnable);
                // Input restrictions apply only in `LINES` mode, where the user types directly.
                setInputTextType(display_text);
                iv_arrow.setVisibility(GONE);
                break;
            case NEWPAGE:
                display_text.setEnabled(false);
                iv_arrow.setVisibility(View.VISIBLE);
                // The listener sits on the whole frame, so a tap anywhere on the row opens the
                // subclass's dialog.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
                break;
        }
        // `setInputValue` ignores null, so a missing `text_right` attribute leaves the field as
        // inflated.
        setInputValue(rightText);
    }
    protected abstract void showDialog();

    @Override
    public String   validateCtrlInput() {
        return null;
    }

    @Override
    public String getInputValue() {
        return display_text.getText().toString();
    }

    @Override
    public void setInputValue(String v) {
        if(v != null){
            display_text.setText(v);
        }
    }

    @Override
    public void cleanInput() {
        display_text.setText("");
    }

    @Override
    public void setEditable(boolean editable) {
        // In `NEWPAGE` mode the call is ignored and the field stays disabled.
        if(isNewPage == LINES){
            rightEnable = editable;
            display_text.setEnabled(editable);
        }
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
        onEditFinishListener = listener;
    }

    /**
     * The character set accepted by the `IDCARD` input type.
     */
    private final String DIGITS = "0123456789xyzXYZ";
    /**
     * Each branch passes a new single-element filter array, so it replaces any filters set
     * earlier, including an XML `maxLength`; `STRING` leaves filters untouched. For example,
     * `PHONE` allows 11 digits and `INTEGER` allows 12.
     */
    protected void setInputTextType(EditText content ) {
        switch (inputTextType) {
            case STRING :
                content.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case INTEGER :
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

                break;

            case DOUBLE:
                // Adds the sign and decimal-point flags, so values such as -3.5 can be typed.
                content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                break;

            case PHONE:
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case IDCARD:
                // The key listener limits typed characters to `DIGITS`, and the length filter caps
                // input at 18.
                content.setKeyListener(DigitsKeyListener.getInstance(DIGITS));
                content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
        }
    }

    /**
     * Does nothing when no dialog exists or it is not currently showing.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setLeftText(String text) {
        left_text.setText(text);
    }
}
