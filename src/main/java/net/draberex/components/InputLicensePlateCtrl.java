/*
 * Input row for a license plate. In INLINE mode the row hosts a LicensePlateView, and in NEW_PAGE
 * mode a plain EditText carrying the right-side hint. The value methods read or write whichever of
 * the two was built for the mode.
 */
package net.draberex.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixradex.R;

import net.draberex.components.iniputView.LicensePlateView;
import net.draberex.components.utils.ScreenUtil;

public class InputLicensePlateCtrl extends InputBaseCtrl {
    private LicensePlateView mSelectCarNumCtrl;
    private EditText mCurrentEditText;
    
    public InputLicensePlateCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createInputView has already run inside the base constructor, so the EditText exists here
        // only in NEW_PAGE mode. The text size and color apply to it alone, with a 15 dp default
        // converted to pixels.
        TypedArray td = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextItemCtrl);
        int rightTextSize = td.getDimensionPixelSize(R.styleable.InputEditTextItemCtrl_text_right_size,
        		ScreenUtil.dp2px(getContext(), 15.0F));
        int rightTextColor = td.getColor(R.styleable.InputEditTextItemCtrl_text_right_color, getResources().getColor(R.color._2a2a2a));
        td.recycle();
        if(mCurrentEditText!=null){
        	mCurrentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        	mCurrentEditText.setTextColor(rightTextColor);
        }
    }
    
	/**
	 * Without attributes, inputWay stays INLINE, so a LicensePlateView is built.
	 */
	public InputLicensePlateCtrl(Context context) {
		super(context);
	}
	
	@Override
	protected View createInputView() {
		View createInputView;
		switch (inputWay) {
		case INLINE:
			createInputView = buildLicensePlateView();
			break;
		case NEW_PAGE:
			createInputView = buildEditTextView();
			break;
		default:
			createInputView = super.createInputView();
			break;
		}
		return createInputView;
	}

	private View buildEditTextView() {
		mCurrentEditText = new EditText(getContext());
		mCurrentEditText.setHint(rightTextHint);
		return mCurrentEditText;
	}

	private View buildLicensePlateView() {
		mSelectCarNumCtrl = new LicensePlateView(getContext());
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity=Gravity.CENTER_VERTICAL;
		mSelectCarNumCtrl.setGravity(Gravity.CENTER_VERTICAL);
		mSelectCarNumCtrl.setLayoutParams(llp);
		return mSelectCarNumCtrl;
	}
	
	@Override
	protected void clickInputView(View view) {
		super.clickInputView(view);
	}
	

	/**
	 * inputWay must still match the mode used at construction, because only that mode's view was
	 * created.
	 */
	@Override
	public Object getInputValue() {
		Object obj;
		switch (inputWay) {
		case INLINE:
			obj = mSelectCarNumCtrl.getInputValue();
			break;
		case NEW_PAGE:
			obj = mCurrentEditText.getText().toString();
			break;
		default:
			obj = super.getInputValue();
			break;
		}
		return obj;
	}
	
	/**
	 * The value must be a String; after writing it, the base no-op is still called.
	 */
	@Override
	public void setInputValue(Object v) {
		switch (inputWay) {
		case INLINE:
			mSelectCarNumCtrl.setInputValue((String)v);
			break;
		case NEW_PAGE:
			mCurrentEditText.setText((String)v);
			break;
		default:
			break;
		}
		super.setInputValue(v);
	}

}
