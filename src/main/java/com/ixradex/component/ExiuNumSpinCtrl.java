/*
 * Provides a number spinner: a text field between a decrease and an increase button, kept within
 * mMin and mMax and read as either an Integer or a Double. The layout is inflated in the
 * constructor, but the buttons and text watcher are only attached by initView, so initView must
 * run before the control reacts to taps or typing. Both buttons parse the field, step it by one
 * and write it back, and the text watcher then clamps the new text, stores it in num and reports
 * it to the number listener. The shop listener hears only about an emptied field.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.draberex.components.validator.IValiator;

public class ExiuNumSpinCtrl extends LinearLayout implements IExiuControl<Number> {
	/**
	 * Holds the last value parsed from the field or set by a caller; the buttons and the text
	 * watcher overwrite it on every change.
	 */
	private Number num = 1;
	//数字输入框
	private EditText numEditText;
	//增加按钮
	private ImageView addButton;
	//减少按钮
	private ImageView reductionbutton;
	private View mParentView;
	private IValiator validator;
	//是否Double型
	private boolean mIsDouble=false;
	//最小值默认为1
	private int mMin=1;
	//最大值默认为9999
	private int mMax=9999;
	private changeNumListener numListener;
	private changeShopNumListener shopNumListener;

	public void setShopNumListener(changeShopNumListener shopNumListener) {
		this.shopNumListener = shopNumListener;
	}

	public ExiuNumSpinCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mParentView=LayoutInflater.from(getContext()).inflate(R.layout.component_exiunumspinctr, this);
		numEditText=(EditText)mParentView.findViewById(R.id.et_editText1);
		addButton=(ImageView)mParentView.findViewById(R.id.addbutton);
		reductionbutton=(ImageView)mParentView.findViewById(R.id.reductionbutton1);
	}
	/**
	 * Sets the upper bound before delegating, so the bound already applies to the default value
	 * written by the two-argument overload.
	 */
	public void initView(Number defaultNum,boolean isDouble,int max){
		mMax=max;
		initView(defaultNum,isDouble);
	}
	/**
	 * Each call registers another text watcher on the field, so calling it twice makes every text
	 * change run the watcher logic twice.
	 */
	public void initView(Number number,boolean isDouble){
		mIsDouble=isDouble;
		num=number;
		numEditText.setText(""+num);
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed text is tested for emptiness, but the untrimmed text is what gets
				// parsed below.
				String str=numEditText.getText().toString().trim();
				//根据num的类型来确定输入框是否能输入小数
				if(mIsDouble==true){
					if(TextUtils.isEmpty(str))
					{
						Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						
					}else{
					num=Double.valueOf(numEditText.getText().toString());
					// Only a non-negative value is stepped up; a negative number in the field
					// leaves the click with no effect.
					if(num.doubleValue()>=0){
						Double inputcalue = (Double)num;
						inputcalue=inputcalue+1;
						// With mMax 9999 and 9999.0 in the field, 10000.0 exceeds the bound, so
						// only a toast is shown and the text stays as it is.
						if(inputcalue>mMax){
							//操作不能超过最大值
							Toast.makeText(getContext(), "亲，最大数不能超过" + mMax, Toast.LENGTH_SHORT).show();
						}else{
							// Writing the text fires the watcher below, which updates num and
							// notifies the listeners.
							numEditText.setText(inputcalue+"");
						}
					}
					}
				}
				else{
					if(TextUtils.isEmpty(str))
					{
						Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						
					}else{
					num=Integer.parseInt(numEditText.getText().toString());
					if(num.intValue()>=0){
						int inputcalue = (Integer)num;
						 inputcalue++;
						if(inputcalue>mMax){
							Toast.makeText(getContext(), "亲，最大数不能超过" + mMax, Toast.LENGTH_SHORT).show();
						}else{
							numEditText.setText(inputcalue+"");
						}
					   }
					 }
				   }
			}
		});	
		reductionbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str=numEditText.getText().toString().trim();
				if(mIsDouble==true){
					if(TextUtils.isEmpty(str))
					{
						Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						
					}else{
					num=Double.valueOf(numEditText.getText().toString());
					// Decreasing starts only when the value is strictly above mMin. A result below
					// mMin is dropped without a message: with mMin 1, the value 1.5 would give
					// 0.5, so the field keeps 1.5.
					if(num.doubleValue()>mMin){
						Double inputvalue = (Double)num;
						inputvalue=inputvalue-1;
						if(inputvalue<mMin){
							//操作不能小于最小值
						}else{
							numEditText.setText(inputvalue+"");
						}
						}
					}
				}else{
					if(TextUtils.isEmpty(str))
					{
						Toast.makeText(getContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						
					}else{
					num=Integer.parseInt(numEditText.getText().toString());
					if(num.intValue()>mMin){
						int inputvalue = (Integer)num;
						inputvalue=inputvalue-1;
						if(inputvalue<mMin){
							//操作不能小于最小值
						}else{
							numEditText.setText(inputvalue+"");
						}
					}
					}
				}
			}
		});
		numEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Each change reapplies the input type, allowing signed digits and adding the
				// decimal flag only in double mode.
				numEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | (mIsDouble ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				if(arg0.toString() != null && !"".equals(arg0.toString())){
					try {
						// Text that is not a number, such as a lone "-", ends the watcher here, so
						// num and the listeners keep the previous value.
						Double.valueOf(arg0.toString());
					} catch (NumberFormatException e) {
						return;
					}
					if(Double.valueOf(arg0.toString()) > mMax){
						// Setting the text re-enters this watcher with mMax itself, which then
						// passes the check and reaches the update branch.
						numEditText.setText(mMax+"");
						Toast.makeText(getContext(), "亲，最大数不能超过" + mMax, Toast.LENGTH_SHORT).show();
					}else if(Double.valueOf(arg0.toString()) < mMin && arg0.toString().equals("0")){
						numEditText.setText(mMin+"");
						numEditText.setFocusable(true);
						numEditText.requestFocus();
					} else {
						if(mIsDouble==true){
							num =Double.valueOf(arg0.toString());
						} else {
							num =Integer.parseInt(arg0.toString());
						}
						if (numListener != null){
							numListener.getNum(num);
						}
						//限制光标始终在最后
						Selection.setSelection(numEditText.getText(), 
								numEditText.getText().length());
					}
				}else if((arg0.toString() == null || "".equals(arg0.toString()))){
					if (shopNumListener != null) {
						shopNumListener.getShopNum(1);
					}
				}
			}
		});
	}

	@Override
	public Number getInputValue() {
		String str=numEditText.getText().toString().trim();
		// Empty, blank or unparsable text gives null. Otherwise the trimmed text is parsed by type.
		try {
			return TextUtils.isEmpty(str)?null:(mIsDouble==true?(Number)Double.valueOf(str):Integer.valueOf(str));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setmMin(int mMin) {
		this.mMin = mMin;
	}

	/**
	 * The text set here passes through the watcher as well, so a value above mMax is clamped and
	 * reported to the number listener.
	 */
	@Override
	public void setInputValue(Number v) {
		this.num=v;
		numEditText.setText(""+num);
	}
	@Override
	public void cleanInput() {
	}

	@Override
	public void setEditable(boolean editable) {
		addButton.setEnabled(editable);
		reductionbutton.setEnabled(editable);
		numEditText.setEnabled(editable);
		// In read-only mode the input background becomes plain white and both buttons are removed
		// from the layout, not only disabled.
		numEditText.setBackgroundResource(editable?R.drawable.component_middle_num_input:R.color.white);
		reductionbutton.setVisibility(editable?View.VISIBLE:View.GONE);
		addButton.setVisibility(editable?View.VISIBLE:View.GONE);
	}
	
	public EditText getNumEditText() {
		return numEditText;
	}

	public void setNumListener(changeNumListener numListener) {
		this.numListener = numListener;
	}

	@Override
	public void setValiator(IValiator v) {
		this.validator=v;
	}

	@Override
	public String validateCtrlInput() {
		if(validator != null && validator.validateInput() != null)
			return validator.validateInput();
		return null;
	}
	
	public interface changeNumListener{
		public void getNum(Number num);
	}

	public interface changeShopNumListener{
		public void getShopNum(Number num);
	}
}
