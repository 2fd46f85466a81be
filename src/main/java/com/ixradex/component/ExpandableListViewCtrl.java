package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Reason picker for an after-sale request: a header with the chosen reason that opens and closes
 * the list of reasons for the request type (1 return and refund, 2 refund, 3 exchange, 4 repair).
 */
public class ExpandableListViewCtrl extends LinearLayout {

	private static final String[][] REASONS = {
			{ "商品质量问题", "商品与描述不符", "发错货", "其他" },
			{ "未收到货", "少发漏发", "商品与描述不符", "其他" },
			{ "商品质量问题", "尺寸规格不符", "发错货", "其他" },
			{ "商品损坏", "无法正常使用", "其他" } };

	private TextView mHeader;
	private RadioGroup mList;
	private String mStatus = "";

	public ExpandableListViewCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void initView(int type) {
		removeAllViews();
		mHeader = new TextView(getContext());
		mHeader.setText("请选择原因");
		mHeader.setPadding(0, 20, 0, 20);
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mList.setVisibility(mList.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		addView(mHeader);
		mList = new RadioGroup(getContext());
		mList.setVisibility(GONE);
		String[] reasons = REASONS[type >= 1 && type <= REASONS.length ? type - 1 : REASONS.length - 1];
		for (final String reason : reasons) {
			RadioButton button = new RadioButton(getContext());
			button.setText(reason);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mStatus = reason;
					mHeader.setText(reason);
					mList.setVisibility(GONE);
				}
			});
			mList.addView(button);
		}
		addView(mList);
	}

	/** The chosen reason, "" while none is chosen. */
	public String getStatusString() {
		return mStatus;
	}
}
