/*
 * Shows a block of text that can be collapsed to a set number of lines and expanded with an arrow
 * button, using ExiuExpandableTextView for the trimming. setInputValue sets the text and, after
 * layout, measures its full line count to decide whether the arrow is needed at all. The arrow
 * toggles the text view and switches its own icon to match.
 */
package com.ixradex.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.component.expand.ExiuExpandableTextView;
import net.draberex.components.validator.IValiator;

/**
 * 标题:ExiuExpandableInfoCtrl 类说明:简介或自述
 */

public class ExiuExpandableInfoCtrl extends LinearLayout implements IExiuControl<String> {

	private ExiuExpandableTextView expandableTextView;
	private IValiator valiator;
	private ImageView mExpandImg;

	public ExiuExpandableInfoCtrl(Context context) {
		super(context);
		init(context);
	}

	public ExiuExpandableInfoCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void cleanInput() {
		expandableTextView.setText("");
		// Hiding the arrow here keeps an empty control from offering expansion.
		mExpandImg.setVisibility(GONE);
	}

	@Override
	public String getInputValue() {
		return null;
	}

	@Override
	public void setEditable(boolean arg0) {

	}

	@Override
	public void setInputValue(final String v) {
		// Empty or null text only hides the arrow and leaves the old text in place.
		if (TextUtils.isEmpty(v)) {
			mExpandImg.setVisibility(GONE);
		} else {
			// v is non-empty here, so the trimmed text is what gets measured.
			expandableTextView.setText(v != null ? v.trim() : v);
			// Posting delays the measurement until after layout, when getLineCount reflects the
			// set text.
			this.post(new Runnable() {
				@Override
				public void run() {
					expandableTextView.setRealLineCount(expandableTextView
							.getLineCount());
					// After measuring, the untrimmed text is set back.
					expandableTextView.setText(v);

					// For example, with a trim line count of 3, text laid out over 5 lines shows
					// the arrow and 3 lines hides it.
					if (expandableTextView.getRealLineCounts() <= getTrimLineCount()) {

						mExpandImg.setVisibility(GONE);
					} else {
						mExpandImg.setVisibility(VISIBLE);
					}
				}
			});
		}
	}

	public void setTrimLength(int trimLength) {
		expandableTextView.setTrimLength(trimLength);
	}

	private void init(Context context) {
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.component_exiuexpandtext_layout, this);
		expandableTextView = (ExiuExpandableTextView) mainView
				.findViewById(R.id.ex_tv);
		mExpandImg = (ImageView) findViewById(R.id.ex_arrow);
		mExpandImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				expandableTextView.toggle();
				// The icon follows the state after toggling: expand while trimmed, collapse while
				// showing everything.
				boolean state = expandableTextView.isTrim();
				if (state) {
					mExpandImg.setImageResource(R.drawable.ic_expand);
				} else {
					mExpandImg.setImageResource(R.drawable.ic_collapse);
				}
			}
		});
	}

	/*
	 * 返回当前是否处于收起状态
	 */
	public boolean getState() {
		return expandableTextView.isTrim();
	}
	
	
	/**
	 * 获取设置的 字数的个数
	 * 
	 */
	public int gettrimLength() {
		return expandableTextView.getTrimLength();
	}

	public void setTrimLineCount(int trimLine) {
		// Values below 1 are raised to 1, so the text never collapses to zero lines.
		if (trimLine < 1) {
			trimLine = 1;
		}
		expandableTextView.setTrimLineCount(trimLine);
	}

	public int getTrimLineCount() {
		return expandableTextView.getTrimLineCount();
	}

	@Override
	public void setValiator(IValiator v) {
		valiator = v;
	}

	@Override
	public String validateCtrlInput() {
		String result = null;
		if (valiator != null) {
			if (valiator.validateInput() != null) {
				result = valiator.validateInput();
			}
		}
		return result;
	}
}
