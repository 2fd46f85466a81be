/*
 * A two-choice switch built from two labels taken from a comma-separated string. initView must run
 * first: it inflates the layout into this view, puts the first part on the left label and the
 * second on the right, and attaches one click listener to the whole layout. The state field
 * records which side is chosen, and getInputValue returns that side's label text. A click flips
 * the side, restyles both labels and calls the OnSelectListener; setInputValue restyles and sets
 * state but never calls the listener.
 */
package net.draberex.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

import net.draberex.components.validator.IValiator;

public class ExiuSwitchCtrl extends LinearLayout implements IExiuControl<String> {
	private TextView tv_left;
	private TextView tv_right;
	private IValiator validator;
	/**
	 * First part of the string given to initView; set only there.
	 */
	private String selected = null;
	private View view;
	
	private OnSelectListener onSelectListener;
	
	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}
	
	private int state = 0; // 0代表左边 ,1代表右边

	public ExiuSwitchCtrl(Context context) {
		super(context);
	}

	public ExiuSwitchCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(String value) {
		removeAllViews();
		// The string needs at least two comma-separated parts, since values[1] is read below;
		// parts after the second are ignored.
		String[] values = value.split(",");
		selected = values[0];

		LayoutInflater m_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout here and returns this view, so the click
		// listener below covers the whole control.
		view = m_Inflater.inflate(R.layout.component_exiuswitchview_layout, this);

		tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_right = (TextView) view.findViewById(R.id.tv_right);

		tv_left.setText(selected);
		tv_right.setText(values[1]);

		view.setOnClickListener(new onclickLinteners());
	}

	public int getState(){
		return state;
	}
	
	@Override
	public String getInputValue() {
		// Example: labels "Yes" and "No" with state 1 return "No".
		return state==0?tv_left.getText().toString():tv_right.getText().toString();
	}

	@Override
	public void setInputValue(String v) {
		// A value other than the left label styles the right side as selected and sets state to 1.
		// The left label styles the left side as selected and sets state to 0.
		if(!tv_left.getText().equals(v)){
			tv_left.setBackgroundResource(R.drawable.component_exiuswitchview_bg_gray);
			tv_left.setTextSize(13);
			tv_left.setTextColor(Color.rgb(153, 153, 153));
			
			tv_right.setBackgroundResource(R.drawable.component_exiuswitchview_bg_red2);
			tv_right.setTextSize(16);
			tv_right.setTextColor(Color.WHITE);

			state = 1;
		}else{
			tv_right.setBackgroundResource(R.drawable.component_exiuswitchview_bg_gray);
			tv_right.setTextSize(13);
			tv_right.setTextColor(Color.rgb(153, 153, 153));
			
			tv_left.setBackgroundResource(R.drawable.component_exiuswitchview_bg_red2);
			tv_left.setTextSize(16);
			tv_left.setTextColor(Color.WHITE);

			state = 0;
		}
	}

	@Override
	public void cleanInput() {
	}

	@Override
	public void setEditable(boolean editable) {
		// Disabling the view stops touches from reaching the toggle listener.
		view.setEnabled(editable);
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}

	@Override
	public String validateCtrlInput() {
		return validator != null ? validator.validateInput() : null;
	}

	private class onclickLinteners implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The chosen side gets the red2 background and 16sp white text; the other side gets
			// the gray background and 13sp gray text.
			if(state==0){
				tv_left.setBackgroundResource(R.drawable.component_exiuswitchview_bg_gray);
				tv_left.setTextSize(13);
				tv_left.setTextColor(Color.rgb(153, 153, 153));
				
				tv_right.setBackgroundResource(R.drawable.component_exiuswitchview_bg_red2);
				tv_right.setTextSize(16);
				tv_right.setTextColor(Color.WHITE);
		
				// Passing the new side's label lets setInputValue set state and apply the same
				// styling again.
				setInputValue(tv_right.getText().toString());
				state = 1;
				// Called after state is updated, so the listener can read getState or
				// getInputValue for the new side.
				if(onSelectListener!=null)
					onSelectListener.onSelectedRight();
			}else{
				tv_right.setBackgroundResource(R.drawable.component_exiuswitchview_bg_gray);
				tv_right.setTextSize(13);
				tv_right.setTextColor(Color.rgb(153, 153, 153));
				
				tv_left.setBackgroundResource(R.drawable.component_exiuswitchview_bg_red2);
				tv_left.setTextSize(16);
				tv_left.setTextColor(Color.WHITE);
				
				setInputValue(tv_left.getText().toString());
				state = 0;
				if(onSelectListener!=null)
					onSelectListener.onSelectedLeft();
			}
		}
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {

	}
	
	
	public interface OnSelectListener {
		public abstract void onSelectedLeft();
		public abstract void onSelectedRight();
	}
}
