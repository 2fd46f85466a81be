package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

/**
 * Text folded to a few lines with a button (R.id.expand_collapse) that unfolds and folds it. The
 * text view is the child R.id.expandable_text; both are made when the layout has none.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 8;

	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private TextView mTv;
	private View mButton;
	private boolean mCollapsed = true;
	private OnExpandStateChangeListener mListener;
	private SparseBooleanArray mCollapsedStatus;
	private int mPosition;

	public ExpandableTextView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	private void findViews() {
		if (mTv != null) {
			return;
		}
		mTv = (TextView) findViewById(R.id.expandable_text);
		mButton = findViewById(R.id.expand_collapse);
		if (mTv == null) {
			mTv = new TextView(getContext());
			addView(mTv, 0);
		}
		if (mButton == null) {
			ImageView button = new ImageView(getContext());
			button.setImageResource(R.drawable.arrow_down);
			mButton = button;
			addView(mButton);
		}
		mButton.setOnClickListener(this);
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		mListener = listener;
	}

	public void setText(CharSequence text) {
		findViews();
		mTv.setMaxLines(Integer.MAX_VALUE);
		mTv.setText(text);
		post(new Runnable() {
			@Override
			public void run() {
				boolean longer = mTv.getLineCount() > MAX_COLLAPSED_LINES;
				mButton.setVisibility(longer ? VISIBLE : GONE);
				mTv.setMaxLines(longer && mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
			}
		});
	}

	/** Shows text folded or unfolded as status keeps it for position (folded when unknown). */
	public void setText(CharSequence text, SparseBooleanArray status, int position) {
		mCollapsedStatus = status;
		mPosition = position;
		mCollapsed = status.get(position, true);
		setText(text);
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		if (mCollapsedStatus != null) {
			mCollapsedStatus.put(mPosition, mCollapsed);
		}
		mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		if (mListener != null) {
			mListener.onExpandStateChanged(mTv, !mCollapsed);
		}
	}
}
