/*
 * Lays out a base row control: a left title, a container for an input view that a subclass
 * supplies, an arrow icon and optional top and bottom lines. The attribute constructor copies each
 * styled attribute into fields and then builds the views in initView. The single-argument
 * constructor builds them with the fields left at their Java defaults. Subclasses plug in through
 * createInputView and the other protected hooks, which do nothing here. setEditable and inputWay
 * together decide whether the arrow shows.
 */
package net.draberex.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.draberex.R;
import net.draberex.components.utils.ScreenUtil;

/**
 * 
 * 带输入框父类控件
 * title传null 则不显示
 */

public class InputBaseCtrl extends ExiuBaseCtrlInstance {

    
    /**
     * 输入区域位置
     * 
     */
    private static final int INPUTVIEW_LEFT = 1;

    
    private static final int INPUTVIEW_CENTER = 2;

    
    /**
     * Default gravity when the attribute is absent; values other than 1, 2 and 3 leave the
     * container's gravity unchanged.
     */
    private static final int INPUTVIEW_RIGHT = 3;

    
    /**
     * 单行录入
     * 
     */
    public static final int INLINE = 0;

    
    /**
     * 录入新页面
     * 
     */
    public static final int NEW_PAGE = 1;

    
    protected IExiuControl.OnEditFinishListener onEditFinishListener;

    
    protected String titleLeftStr;

    
    private int titleLeftSize;

    
    private int titleLeftColor;

    
    private int inputViewGravity;

    
    protected String rightText;

    
    protected String rightTextHint;

    
    protected int rightTextColor;

    
    protected int rightTextSize;

    
    private int leftPadding;

    
    private int rightPadding;

    
    private boolean rightEnable;

    
    private boolean hasTopLine;

    
    private boolean hasButtomLine;

    
    protected TextView mTvPrompt;

    
    protected int textRightLenth;

    
    private ImageView rightIcon;

    
    protected LinearLayout mInputViewContainer;

    
    protected TextView mLeftTitle;

    
    /**
     * 输入框类型 0 单行录入 1 整页录入
     */
    protected int inputWay;

    
    protected int inputType;

    
    /**
     * Closed by dismissDialog while it is showing; nothing in this class assigns it.
     */
    protected Dialog mCurrentDialog;

    
    protected OnClickInputViewListener onClickInputViewListener;

    public InputBaseCtrl(Context context) {
        // Without attributes, inputWay is INLINE (0), rightEnable is false and inputViewGravity is
        // 0, so initView hides the arrow and sets no container gravity.
        super(context);
        initView();
    }

    public InputBaseCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All attributes are copied into fields before recycle, and initView runs only afterwards
        // because it reads those fields rather than the TypedArray.
        TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
        // 左侧label
        titleLeftStr = td.getString(R.styleable.InputEditTextItemCtrl_text_left);
        // The size comes in pixels, and initView converts it to sp for setTextSize.
        titleLeftSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_left_size,
                getResources().getDimensionPixelSize(R.dimen._15dp));
        titleLeftColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_left_color,
                getResources().getColor(R.color._2a2a2a));
        inputWay = td.getInt(R.styleable.InputEditTextItemCtrl_isNewPage, INLINE);
        inputViewGravity = td.getInt(R.styleable.InputEditTextItemCtrl_gravity, INPUTVIEW_RIGHT);

        // 右侧输入框
        rightTextHint = td.getString(R.styleable.InputEditTextItemCtrl_text_right_hint);
        rightTextColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_right_color,
                getResources().getColor(R.color._2a2a2a));
        rightTextSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size,
                getResources().getDimensionPixelSize(R.dimen._15dp));
        rightText = td.getString(R.styleable.InputEditTextItemCtrl_text_right);
        // 与边界留白
        leftPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_left_padding, 0);
        rightPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_right_padding, 0);
        // 控件可编辑
        rightEnable = td.getBoolean(R.styleable.InputEditTextItemCtrl_right_enable, true);
        // 输入内容限制类型
        inputType = td.getInt(R.styleable.InputEditTextItemCtrl_inputType, 0);
        // 内容长度
        textRightLenth = td.getInt(R.styleable.InputEditTextItemCtrl_text_right_lenth, -1);

        // 顶部线
        hasTopLine = td.getBoolean(R.styleable.InputEditTextItemCtrl_has_topline, false);
        // 底部线
        hasButtomLine = td.getBoolean(R. styleable.InputEditTextItemCtrl_has_buttomline, false);

        td.recycle();
        initView();
    }

    
    /**
     * Runs inside the constructors, so a subclass's createInputView override executes before that
     * subclass's own field initializers and constructor body.
     */
    private void initView() {
        inflate(getContext(), R.layout.component_input_item_desplay_ctr, this);
        mLeftTitle = (TextView) findViewById(R.id.component_input_ctrl_item_title);
        mLeftTitle.setText(titleLeftStr);
        mLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.px2sp(getContext(), titleLeftSize));
        mLeftTitle.setTextColor(titleLeftColor);
        mLeftTitle.setPadding(leftPadding, 0, 0, 0);

        // 提示语
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        // 箭头图标
        rightIcon = (ImageView) this.findViewById(R.id.component_input_ctrl_item_arrow);
        rightIcon.setPadding(0, 0, rightPadding, 0);
        // Only NEW_PAGE makes the arrow visible here; for INLINE the layout's own visibility stays
        // unless setEditable below hides it.
        if (inputWay == NEW_PAGE) {
            rightIcon.setVisibility(View.VISIBLE);
        }

        // 输入区域
        mInputViewContainer = (LinearLayout) this.findViewById(R.id.component_input_ctrl_item_container);

        // Right padding goes on the arrow when it shows and on the container otherwise; the check
        // uses the visibility before setEditable below may hide the arrow.
        if (rightIcon.getVisibility() == View.GONE) {
            mInputViewContainer.setPadding(0, 0, rightPadding, 0);
        }

        View inputView = createInputView();
        // Gravity is applied only when a subclass supplies an input view.
        if (inputView != null) {
            FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mInputViewContainer.addView(inputView, paras);
            setInputViewGravity();
        }

        // Passing false hides the arrow even for NEW_PAGE.
        setEditable(rightEnable);
        View topLine = this.findViewById(R.id.component_input_ctrl_item_topline);
        topLine.setVisibility(hasTopLine ? View.VISIBLE : View.GONE);
        View buttomLine = this.findViewById(R.id.component_input_ctrl_item_buttomline);
        buttomLine.setVisibility(hasButtomLine ? View.VISIBLE : View.GONE);
    }

    
    /**
     * 设置右侧输入区域位置
     */
    private void setInputViewGravity() {
        switch (inputViewGravity) {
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

    
    /**
     * 创建输入控件,初始化和扩展用
     * 
     * @return
     */
    protected View createInputView() {
        // Hook for subclasses; returning null leaves the container empty.
        return null;
    }

    
    @Override
    public Object getInputValue() {
        return null;
    }

    
    @Override
    public void setInputValue(Object value) {
    }

    
    protected View createNewPageView() {
        return null;
    }

    @Override
    public void cleanInput() {
    }

    
    protected void clickInputView(View inputView) {
    }

    
    protected void dismissDialog() {
        // Does nothing when no dialog was set or it is already hidden.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Setting true shows the arrow only for NEW_PAGE and otherwise leaves its visibility
        // unchanged.
        rightEnable = editable;
        if (!editable) {
            rightIcon.setVisibility(View.GONE);
        } else {
            if (inputWay == NEW_PAGE) {
                rightIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String validateCtrlInput() {
        return null;
    }

    /**
     * Updates only the view; the titleLeftStr field keeps the value read from the attributes.
     */
    public void setTitleLeftStr(String titleLeftStr) {
        mLeftTitle.setText(titleLeftStr);
    }

    /**
     * The one-argument TextView.setTextSize uses sp units, unlike the pixel attribute that
     * initView converts.
     */
    public void setTitleLeftSize(int titleLeftSize) {
        mLeftTitle.setTextSize(titleLeftSize);
    }

    public void setTitleLeftColor(int titleLeftColor) {
        mLeftTitle.setTextColor(titleLeftColor);
    }

    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
        // The arrow shows only for NEW_PAGE on an enabled control; INLINE hides it.
        rightIcon.setVisibility(inputWay == NEW_PAGE && rightEnable ? View.VISIBLE : View.GONE);
    }

    public TextView getmLeftTitle() {
        return mLeftTitle;
    }

    public void setOnClickInputViewListener(OnClickInputViewListener onClickInputViewListener) {
        this.onClickInputViewListener = onClickInputViewListener;
    }

    @Override
    public void setOnEditFinishListener(
            IExiuControl.OnEditFinishListener onEditFinishListener) {
        this.onEditFinishListener = onEditFinishListener;
    }

    public interface OnClickInputViewListener {
        void clickInputView();
    }
}
