/*
 * Base for a labelled input row. It reads layout attributes for a left title, right-side text
 * settings, paddings, divider lines and the input mode, inflates a fixed layout, and places
 * whatever view createInputView returns into the container. Subclasses supply the editor through
 * createInputView and override the value methods, which here do nothing or return null. The right
 * arrow icon is shown only in NEW_PAGE mode while the row is editable.
 */
package net.draberex.components;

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

import net.draberex.components.iniputView.ExiuBaseCtrlInstance;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.validator.IValiator;

public class InputBaseCtrl extends ExiuBaseCtrlInstance {
	protected LinearLayout mInputViewContainer;
    protected TextView mLeftTitle;
    protected TextView mTvPrompt;
    protected String titleLeftStr;
    protected Dialog mCurrentDialog;
    protected String rightTextHint;
    protected String rightText;
    protected ExiuEditView.OnEditFinishListener onEditFinishListener;
    protected int inputWay,inputType;
	private int titleLeftSize,titleLeftColor;
	private int inputViewGravity;
	private ImageView rightIcon;
	private boolean rightEnable;
	protected int rightTextColor,rightTextSize;
	private int leftPadding,rightPadding;
	protected int textRightLenth;
	private boolean hasTopLine,hasButtomLine;

    /**
     * Every attribute must be read before initView, since initView applies them to the inflated
     * views.
     */
    public InputBaseCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
        titleLeftStr = td.getString(R.styleable.InputEditTextItemCtrl_text_left);
        // Sizes are read in pixels, with defaults taken from dimension and color resources.
        titleLeftSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_left_size,
                getResources().getDimensionPixelSize(R.dimen._15dp));
        titleLeftColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_left_color,
                getResources().getColor(R.color._2a2a2a));
        inputWay = td.getInt(R.styleable.InputEditTextItemCtrl_isNewPage,INLINE);
		inputViewGravity = td.getInt(R.styleable.InputEditTextItemCtrl_gravity,INPUTVIEW_RIGHT);
		rightTextHint = td.getString(R.styleable.InputEditTextItemCtrl_text_right_hint);
		rightTextColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_right_color, getResources().getColor(R.color._2a2a2a));
		rightTextSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size,getResources().getDimensionPixelSize(R.dimen._15dp));
		rightText = td.getString(R.styleable.InputEditTextItemCtrl_text_right);
		leftPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_left_padding, 0);
		rightPadding = (int) td.getDimension(R.styleable.InputEditTextItemCtrl_right_padding, 0);
		rightEnable = td.getBoolean(R.styleable.InputEditTextItemCtrl_right_enable, true);
		inputType = td.getInt(R.styleable.InputEditTextItemCtrl_inputType, 0);
		textRightLenth =  td.getInt(R.styleable.InputEditTextItemCtrl_text_right_lenth,-1);
		hasTopLine = td.getBoolean(R.styleable.InputEditTextItemCtrl_has_topline,false);
		hasButtomLine = td.getBoolean(R.styleable.InputEditTextItemCtrl_has_buttomline,false);
        td.recycle();
        initView();
    }
    
	/**
	 * Builds the row without attributes, so every field keeps its Java default: inputWay is
	 * INLINE, the gravity code matches no case, and editability is false, which hides the icon.
	 */
	public InputBaseCtrl(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * INLINE and NEW_PAGE are the values of the isNewPage attribute; the gravity codes 1 to 3 map
	 * to left, center and right in setInputViewGravity.
	 */
	public static final int INLINE = 0,NEW_PAGE = 1;
	private static final int INPUTVIEW_LEFT = 1, INPUTVIEW_CENTER = 2, INPUTVIEW_RIGHT = 3;		

    /**
     * Runs inside the constructor, so a subclass override of createInputView executes before the
     * subclass's own constructor body and field initializers.
     */
    private void initView() {
    	setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.component_input_item_desplay_ctr, this);
        mLeftTitle = (TextView) findViewById(R.id.component_input_ctrl_item_title);
        mLeftTitle.setText(titleLeftStr);
        // The size is held in pixels and converted to sp because the text size is set with the SP
        // unit.
        mLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,  ScreenUtil.px2sp(getContext(),titleLeftSize));
        mLeftTitle.setTextColor(titleLeftColor);
        mLeftTitle.setPadding(leftPadding, 0, 0, 0);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        rightIcon = (ImageView) findViewById(R.id.component_input_ctrl_item_arrow);
        rightIcon.setPadding(0, 0, rightPadding, 0);
        if (inputWay == NEW_PAGE){
        	rightIcon.setVisibility(View.VISIBLE);
        }
        mInputViewContainer = (LinearLayout) findViewById(R.id.component_input_ctrl_item_container);
        // The container takes rightPadding only when the icon is still gone after the NEW_PAGE
        // check; otherwise the icon carries that padding.
        if(rightIcon.getVisibility() == View.GONE){
        	mInputViewContainer.setPadding(0, 0, rightPadding, 0);
        }
        View inputView = createInputView();
        // A null view, as this class's own createInputView returns, leaves the container empty and
        // skips the gravity setting.
        if(inputView!=null){
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mInputViewContainer.addView(inputView,lp);
            setInputViewGravity();
        }
        setEditable(rightEnable);
        View topLine  = findViewById(R.id.component_input_ctrl_item_topline);
        topLine.setVisibility(hasTopLine?View.VISIBLE:View.GONE);
        View buttomLine  = findViewById(R.id.component_input_ctrl_item_buttomline);
        buttomLine.setVisibility(hasButtomLine?View.VISIBLE:View.GONE);
    }
    
    
    private void setInputViewGravity() {
		// Any other code, such as 0 from the attribute-less constructor, leaves the container's
		// gravity as inflated.
		switch (inputViewGravity) {
		case INPUTVIEW_LEFT:
			mInputViewContainer.setGravity(Gravity.LEFT);
			break;
		case INPUTVIEW_RIGHT:
			mInputViewContainer.setGravity(Gravity.RIGHT);
			break;
		case INPUTVIEW_CENTER:
			mInputViewContainer.setGravity(Gravity.CENTER);
			break;

		default:
			break;
		}
	}

	/**
	 * Hook called once from initView; it returns the editor to place in the container, or null for
	 * none.
	 */
	protected View createInputView(){
        return null;
    }
	
	protected View createNewPageView(){
		return null;
	}
	
	public static interface OnClickInputViewListener{
		void clickInputView();
	}
	
	protected OnClickInputViewListener onClickInputViewListener;

	public void setOnClickInputViewListener(
			OnClickInputViewListener onClickInputViewListener) {
		this.onClickInputViewListener = onClickInputViewListener;
	}

	protected void clickInputView(View view){
	}
	
	/**
	 * Dismisses only a dialog that is currently showing; a null or hidden one is left alone.
	 */
	protected void dismissDialog(){
		if(mCurrentDialog!=null && mCurrentDialog.isShowing()){
			mCurrentDialog.dismiss();
		}
	}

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

	/**
	 * Turning editing on shows the icon only in NEW_PAGE mode and otherwise leaves its visibility
	 * unchanged; turning it off always hides it.
	 */
	@Override
	public void setEditable(boolean editable) {
		rightEnable = editable;
		if(editable == false){
			rightIcon.setVisibility(View.GONE);
		}else if(inputWay == NEW_PAGE){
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

    public void setTitleLeftStr(String left) {
        mLeftTitle.setText(left);
    }


    /**
     * Unlike initView, this passes the size straight to setTextSize, which treats it as sp rather
     * than pixels.
     */
    public void setTitleLeftSize(int size) {
        mLeftTitle.setTextSize(size);
    }

    public void setTitleLeftColor(int color) {
        mLeftTitle.setTextColor(color);
    }

	/**
	 * Only the icon follows the new mode; the input view built at construction is not replaced.
	 */
	public void setInputWay(int inputWay) {
		this.inputWay = inputWay;
		rightIcon.setVisibility(inputWay == NEW_PAGE && rightEnable ? View.VISIBLE : View.GONE);
	}
	public TextView getmLeftTitle() {
		return mLeftTitle;
	}
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener finishedListener) {
		onEditFinishListener = finishedListener;
	}
}
