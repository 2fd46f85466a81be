/*
 * A two-option radio control exposed through IExiuControl with a String value, the label of the
 * checked button. The constructor inflates the layout and keeps radioBtnStr in step with the
 * checked button; initView relabels the buttons and setInputValue checks the button whose label
 * matches. Editing, validation and clearing do nothing.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixradex.R;

import java.util.List;

import net.draberex.components.validator.IValiator;

public class ExiuCheckBoxControl extends LinearLayout implements IExiuControl<String>{
	
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * Cached answer; null until a button is checked or setInputValue runs.
	 */
	private String radioBtnStr;
	public ExiuCheckBoxControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.component_checkbox_select, this);
		radioGroup = (RadioGroup) findViewById(R.id.group1);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(group.getCheckedRadioButtonId()==R.id.radio1){
					radioBtnStr = (String) radioButton1.getText();
				}else if(group.getCheckedRadioButtonId()==R.id.radio2){
					radioBtnStr =  (String) radioButton2.getText();
				}
			}
		});
	}

	/**
	 * Only the first two entries are read, so a non-empty list needs at least two; null or empty
	 * keeps the layout's labels.
	 */
	public void initView(List<String> dataSource){
		if(dataSource!=null&&!dataSource.isEmpty()){
		    radioButton1.setText(dataSource.get(0));
		    radioButton2.setText(dataSource.get(1));
		}
	}
	@Override
	public void cleanInput() {
	}

	@Override
	public void setEditable(boolean isEditable) {
	}

	@Override
	public void setValiator(IValiator newValidator) {
	}

	@Override
	public String validateCtrlInput() {
		// Returns null, as the numeric controls do when they have no validator.
		return null;
	}

	@Override
	public String getInputValue() {
		
		// Returns the cache rather than reading the group.
		return radioBtnStr;
	}

	@Override
	public void setInputValue(String value) {
		// Stored even when it matches neither label, so getInputValue then returns it with no
		// button checked; check() fires the listener, which writes the same label back.
		radioBtnStr = value;
		if(radioBtnStr != null && radioBtnStr.equals(radioButton1.getText())){
			radioGroup.check(R.id.radio1);
		}else if(radioBtnStr != null && radioBtnStr.equals(radioButton2.getText())){
			radioGroup.check(R.id.radio2);
		}
		
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) { //不做处理
	}
}
