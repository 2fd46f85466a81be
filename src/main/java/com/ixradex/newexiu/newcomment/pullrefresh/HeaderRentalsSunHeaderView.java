package com.ixradex.newexiu.newcomment.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header that tells the user what pulling does now.
 */
public class HeaderRentalsSunHeaderView extends FrameLayout implements PtrUIHandler {

	private final TextView mText;
	private PtrFrameLayout mFrame;

	public HeaderRentalsSunHeaderView(Context context) {
		super(context);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The frame whose pull distance decides the text. */
	public void setUp(PtrFrameLayout frame) {
		mFrame = frame;
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		mText.setText("下拉刷新");
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mText.setText("下拉刷新");
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mText.setText("正在刷新…");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mText.setText("刷新完成");
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
		if (isUnderTouch && frame == mFrame && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
			mText.setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
		}
	}
}
