/*
 * Read-only IExiuControl that shows text in an expandable text view with an arrow toggle.
 * setInputValue sets the text, then in a posted runnable stores the laid-out line count and shows
 * the arrow only when it exceeds the trim line count. Validation goes to an optional validator,
 * while editability and edit-finish listeners are ignored.
 */
package net.draberex.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;

import com.ixradex.component.expand.ExiuExpandableTextView;
import net.draberex.components.validator.IValiator;

public class ExiuExpandableInfoCtrl extends LinearLayout implements IExiuControl<String>{
	private ExiuExpandableTextView expandableTextView;
	private ImageView mExpandImg;
	private IValiator validator;


	public ExiuExpandableInfoCtrl(Context context) {
		super(context);
		init(context);
	}

	public ExiuExpandableInfoCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Only true clears the text; false leaves it as is.
	 */
	public void setIsNullText(boolean isnull){
		if(expandableTextView !=null){
			if(isnull)
			expandableTextView.setText("");
		}
	}

	@Override
	public void setGravity(int gravity) {
		expandableTextView.setGravity(gravity);
	}

	@Override
	public void cleanInput() {
		expandableTextView.setText("");
		mExpandImg.setVisibility(View.GONE);
	}

	@Override
	public String getInputValue() {
		return  expandableTextView.getText().toString().trim();
	}

	@Override
	public void setInputValue(final String v) {

		// Null or empty input hides the arrow and clears the text; in the other branch v is
		// non-null, so the trimmed text is set.
		if(TextUtils.isEmpty(v)){
			mExpandImg.setVisibility(GONE);
			expandableTextView.setText("");
		}else{
			expandableTextView.setText(v==null?v:v.trim());
			// Posting waits for layout so getLineCount reflects the new text; the untrimmed v is
			// then set again. E.g. with a trim line count of 3 and text laid out in 5 lines, the
			// arrow becomes visible.
			post(new Runnable() {
                @Override
                public void run() {
                    expandableTextView.setRealLineCount(expandableTextView.getLineCount());
                    expandableTextView.setText(v);
                    //显示展开更多的按钮
                    if (expandableTextView.getRealLineCounts()<=getTrimLineCount()) {
                        mExpandImg.setVisibility(GONE);
                    } else {
                        mExpandImg.setVisibility(View.VISIBLE);
                    }
                }
            });
		}
	}

	@Override
	public void setEditable(boolean editable) {

	}

	public void setTrimLength (int length) {
		expandableTextView.setTrimLength(length);
	}




	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.component_exiuexpandtext_layout, this);
		expandableTextView = (ExiuExpandableTextView) view.findViewById(R.id.ex_tv);
		mExpandImg = (ImageView) findViewById(R.id.ex_arrow);
		//设置展开的监听器
		mExpandImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				expandableTextView.toggle();
				boolean state = expandableTextView.isTrim();
				if (state) {
					mExpandImg.setImageResource(R.drawable.ic_expand);
				} else {
					mExpandImg.setImageResource(R.drawable.ic_collapse);
				}
			}
		});
	}

	public boolean getState(){
		return expandableTextView.isTrim();
	}

	public int gettrimLength(){
		return expandableTextView.getTrimLength();
	}
	public int getTrimLineCount(){
		return expandableTextView.getTrimLineCount();
	}
	public void setTrimLineCount(int trimLine){
		// Values below 1 are raised to 1, e.g. 0 or -2 become 1.
		if(trimLine<1){
			trimLine=1;
		}
		expandableTextView.setTrimLineCount(trimLine);
	}

	@Override
	public void setValiator(IValiator v) {
		validator = v;
	}
	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}


	@Override
	public String validateCtrlInput() {
		// Without a validator every input passes with null.
		if( validator != null)
			return validator.validateInput();
		return null;
	}

}
