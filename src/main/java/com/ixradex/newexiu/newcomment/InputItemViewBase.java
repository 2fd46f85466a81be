/*
 * Lays out a labelled form row: a left title, a container for the input view that a subclass
 * returns from createInputView, an arrow icon, a prompt text view and optional top and bottom
 * lines. Both constructors end in initView, which inflates the row, asks the subclass for its
 * input view, applies gravity and then calls setEditable, so subclass hooks run while this
 * constructor is still executing. Attribute values are kept in protected and private fields that
 * subclasses read for text, hint, size, colour, type and length. inputWay is INLINE or NEW_PAGE,
 * and NEW_PAGE shows the arrow. Its IExiuControl methods are empty defaults for subclasses.
 */
package com.ixradex.newexiu.newcomment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.newexiu.newcomment.widget.EditableLinearLayout;

import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.validator.IValiator;

/**
 * 最基础最基础的样式
 */
public class InputItemViewBase extends EditableLinearLayout implements IExiuControl {
    /**
     * When set, InputEditTextItemCtrl calls this instead of opening its own dialog.
     */
    public interface OnClickInputViewListener{
        public void clickInputView();
    }

    /**
     * Values of the gravity attribute; any other value leaves the container's gravity untouched in
     * setInputViewGravity.
     */
    private static final int INPUTVIEW_LEFT = 1;
    private static final int INPUTVIEW_CENTER = 2;
    private static final int INPUTVIEW_RIGHT = 3;
    protected OnClickInputViewListener onClickInputViewListener;

    public static final int INLINE = 0;//页面内
    public static final int NEW_PAGE = 1;//新页面

    protected TextView mLeftTitle;
    protected TextView mTvPrompt;
    protected LinearLayout mInputViewContainer;
    protected Dialog mCurrentDialog;
    protected int inputWay;

    protected ExiuEditView.OnEditFinishListener onEditFinishListener;
    protected String titleLeftStr;
    private int titleLeftSize;
    private int titleLeftColor;
    private int inputViewGravity;
    private int leftPadding;
    private int rightPadding;
    protected String rightTextHint;
    protected int rightTextColor;
    protected int rightTextSize;
    private boolean rightEnable;
    protected String rightText;
    /**
     * Raw type code, possibly OR-ed with TEXT_NO_NULL; InputEditTextItemCtrl unpacks it in
     * createInputView.
     */
    protected int inputType;
    /**
     * Maximum input length; the attribute default -1, or 0 from the one-argument constructor, adds
     * no length filter.
     */
    protected int textRightLenth;
    private boolean hasTopLine;
    private boolean hasButtomLine;
    private ImageView rightIcon;

    /**
     * No attributes are read, so fields keep Java defaults: inputWay is INLINE, inputViewGravity 0
     * matches no gravity case, textRightLenth is 0, and rightEnable is false when initView passes
     * it to setEditable.
     */
    public InputItemViewBase(Context context) {
        super(context);
        initView();
    }

    public InputItemViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute read has a fallback, and the TypedArray is recycled before initView uses
        // the fields.
        TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
        titleLeftStr = td.getString(R.styleable.InputEditTextItemCtrl_text_left);
        titleLeftSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_left_size, getResources().getDimensionPixelSize(R.dimen._15dp));
        titleLeftColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_left_color, getResources().getColor(R.color._2a2a2a));//左边字段的颜色
        inputWay = td.getInt(R.styleable.InputEditTextItemCtrl_isNewPage, INLINE);
        inputViewGravity = td.getInt(R.styleable.InputEditTextItemCtrl_gravity, INPUTVIEW_RIGHT);
        rightTextHint = td.getString(R.styleable.InputEditTextItemCtrl_text_right_hint);//hint值
        rightTextColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_right_color, getResources().getColor(R.color._2a2a2a));//右边值的颜色
        rightTextSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size, getResources().getDimensionPixelSize(R.dimen._15dp));//右边字段大小
        rightText = td.getString(R.styleable.InputEditTextItemCtrl_text_right);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        leftPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_left_padding,0f);
        rightPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_right_padding,0f);
        rightEnable = td.getBoolean(R.styleable.InputEditTextItemCtrl_right_enable,true);
        inputType = td.getInt(R.styleable.InputEditTextItemCtrl_inputType, InputEditTextItemCtrl.InputItemTypeEnum.TEXT_TEXT);//输入框的格式
        textRightLenth = td.getInt(R.styleable.InputEditTextItemCtrl_text_right_lenth,-1);
        hasTopLine = td.getBoolean(R.styleable.InputEditTextItemCtrl_has_topline,false);
        hasButtomLine = td.getBoolean(R.styleable.InputEditTextItemCtrl_has_buttomline,false);
        td.recycle();
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout to this row, so the lookups below search
        // the row itself.
        View containerView = inflate(getContext(), R.layout.component_input_item_desplay_ctr, this);
        mLeftTitle = (TextView) containerView.findViewById(R.id.component_input_ctrl_item_title);
        mLeftTitle.setText(titleLeftStr);
        mLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(getContext(), titleLeftSize));
        mLeftTitle.setTextColor(titleLeftColor);
        mLeftTitle.setPadding(leftPadding,0,0,0);

        mTvPrompt = (TextView) containerView.findViewById(R.id.tv_prompt);
        rightIcon = (ImageView) containerView.findViewById(R.id.component_input_ctrl_item_arrow);
        rightIcon.setPadding(0, 0, rightPadding, 0);
        // Only NEW_PAGE makes the arrow visible here; otherwise it keeps the layout's own
        // visibility.
        if (inputWay == NEW_PAGE){
            rightIcon.setVisibility(VISIBLE);
        }
        mInputViewContainer = (LinearLayout) containerView.findViewById(R.id.component_input_ctrl_item_container);
        View inputView = createInputView();
        // A null view (the base default) adds nothing and skips gravity.
        if (inputView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mInputViewContainer.addView(inputView, params);
            setInputViewGravity();
        }
        // Runs after the input view is added, so setEditable overrides can reach it; disabling
        // also hides the arrow.
        setEditable(rightEnable);
        // When the arrow is hidden, its right padding moves to the container so the input keeps
        // the same inset from the edge.
        if (rightIcon.getVisibility() == View.GONE){
            mInputViewContainer.setPadding(0,0,rightPadding,0);
        }

        View topLine = findViewById(R.id.component_input_ctrl_item_topline);
        topLine.setVisibility(hasTopLine ? VISIBLE : GONE);
        View buttomLine = findViewById(R.id.component_input_ctrl_item_buttomline);
        buttomLine.setVisibility(hasButtomLine ? VISIBLE : GONE);
    }
    private void setInputViewGravity(){
        switch (inputViewGravity){
            case INPUTVIEW_LEFT:
                mInputViewContainer.setGravity(Gravity.LEFT);
                break;

            case INPUTVIEW_CENTER:
                mInputViewContainer.setGravity(Gravity.CENTER);
                break;

            case INPUTVIEW_RIGHT:
                mInputViewContainer.setGravity(Gravity.RIGHT);
                break;
        }
    }
    protected void clickInputView(View view) {
    }

    protected View createInputView() {
        return null;
    }

    protected  View createNewPageView(){
        return null;
    }

    protected View createBelowView(){
        return null;
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    protected void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    private View mCurrentBelowView;
    /**
     * The below view is created once and appended as the last child. If createBelowView returns
     * null, nothing is added, and the next call asks again.
     */
    protected void showBelowView(){
        if (mCurrentBelowView == null) {
            mCurrentBelowView = createBelowView();
            if (mCurrentBelowView == null) {
                return;
            }

            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(mCurrentBelowView, getChildCount());
        }

        mCurrentBelowView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the below view but keeps it, so showBelowView reuses it.
     */
    protected void hidenBelowView(){
        if(mCurrentBelowView!=null) {
            mCurrentBelowView.setVisibility(View.GONE);
        }
    }

    /**
     * Base defaults: no value, a no-op setter and cleaner, and validation that reports nothing
     * (null).
     */
    @Override
    public Object getInputValue() {
        return null;
    }

    @Override
    public void setInputValue(Object v) {

    }

    @Override
    public void cleanInput() {
    }

    @Override
    public void setEditable(boolean editable) {
        rightEnable = editable;
        // The layout's enabled state follows editable. Disabling hides the arrow; enabling shows
        // it again only for NEW_PAGE.
        setEnabled(editable);
        if (!editable) {
            rightIcon.setVisibility(View.GONE);
        } else if (inputWay == NEW_PAGE) {
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setValiator(IValiator v) {

    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener eventHandler) {
        // Only one listener is kept; a later call replaces it.
        onEditFinishListener = eventHandler;
    }

    public void setTitleLeftStr(String str) {
        mLeftTitle.setText(str);
    }

    public void setTitleLeftSize(int titleSize){
        // The size is taken in sp, the unit of TextView.setTextSize(float).
        mLeftTitle.setTextSize(titleSize);
    }

    public void setTitleLeftColor(int color){
        mLeftTitle.setTextColor(color);
    }

    public void setInputWay(int inputWay){
        // Only the arrow follows this change: shown for NEW_PAGE on an enabled row, else hidden.
        // The input view built in the constructor is kept.
        this.inputWay = inputWay;
        rightIcon.setVisibility(inputWay == NEW_PAGE && rightEnable ? VISIBLE : GONE);
    }

    public TextView getmLeftTitle() {
        return mLeftTitle;
    }

    /**
     * 外部自己点击事件，直接返回
     * @param onClickInputViewListener
     */
    public void setOnClickInputViewListener(OnClickInputViewListener onClickInputViewListener) {
        this.onClickInputViewListener = onClickInputViewListener;
    }
}
