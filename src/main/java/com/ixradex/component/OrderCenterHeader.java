/*
 * Builds an order-center header with an in-progress/completed pair of circle buttons showing
 * counts and a row of four status tabs, and reports taps on them to a listener as order status
 * codes. initView inflates the layout, caches its child views in fields and wires one shared click
 * handler to the six tappable views. It then applies the theme colour and the initial selection.
 * The other public methods read those cached fields, so initView must run first. The theme colour
 * and button drawables are chosen from Const.APP: red for Android_AcrStore, green for
 * Android_Store. showClickStyle and changeDoingStyle move the selection, and initCount fills in
 * the two counts.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.acrorder.LivingAndCompleteCountViewModel;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.util.LogUtil;

public class OrderCenterHeader extends LinearLayout{

	private LinearLayout mHeaderBg;
	private LinearLayout mContinueCircleLayout;
	private LinearLayout mFinishCircleLayout;

	private LinearLayout middleLayout;

	private TextView mContinueNumTv;
	private TextView mFinishNumTv;

	private TextView mContinueBtn;
	private TextView mFinishBtn;

	private View bottomLine;

	/**
	 * Holds the last counts passed to initCount: index 0 is the in-progress count, index 1 the
	 * completed count.
	 */
	private int[] mCount = new int[2];

	private View waitpayLine;
	private View waitsendLine;
	private View alreadysendLine;
	private View refundLine;

	/**
	 * Receives the status codes from the shared click handler; it may be null, in which case taps
	 * are ignored.
	 */
	private onClickTabListener onClickTabListener;

	public OrderCenterHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 状态码: 11 进行中, 12 已完成; 1 待付款, 2 待发货, 3 已发货, 5 退款
	private OnClickListener onClickListener = new OnClickListener() {
		// Shared by all six tappable views and dispatches on the tapped view's id. Circle taps go
		// to onClickCircle and tab taps to onClickTab, and an id matching none of the six does
		// nothing. The tab codes skip 4, so the refund tab sends 5.
		public void onClick(View v) {
			int v_id = v.getId();

			if(v_id == R.id.order_center_continue_layout){
				LogUtil.e(this, "--- click doing");
				if(onClickTabListener != null ) onClickTabListener.onClickCircle(11);

			}else if(v_id == R.id.order_center_finish_layout){
				if(onClickTabListener != null ) onClickTabListener.onClickCircle(12);

			}else if(v_id == R.id.order_center_tab_waitpay){
				if(onClickTabListener != null ) onClickTabListener.onClickTab(1);

			}else if(v_id == R.id.order_center_tab_waitsend){
				if(onClickTabListener != null ) onClickTabListener.onClickTab(2);

			}else if(v_id == R.id.order_center_tab_alreadysend){
				if(onClickTabListener != null ) onClickTabListener.onClickTab(3);

			}else if(v_id == R.id.order_center_tab_refund){
				if(onClickTabListener != null ) onClickTabListener.onClickTab(5);
			}

		}
	};

	public onClickTabListener getOnClickTabListener() {
		return onClickTabListener;
	}

	public void setOnClickTabListener(onClickTabListener onClickTabListener) {
		this.onClickTabListener = onClickTabListener;
	}

	/**
	 * 初始化订单中心headerview
	 */
	public void initView(int orderStatus){

		// Inflated without a parent, so the layout's root params are dropped; the view is attached
		// below with explicit MATCH_PARENT by WRAP_CONTENT params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.order_center_header, null);

		this.mHeaderBg = (LinearLayout) view.findViewById(R.id.order_header_root);
		this.middleLayout = (LinearLayout) view.findViewById(R.id.order_center_tab_layout);
		this.mContinueCircleLayout = (LinearLayout) view.findViewById(R.id.order_center_continue_layout);
		this.mFinishCircleLayout = (LinearLayout) view.findViewById(R.id.order_center_finish_layout);

		mContinueCircleLayout.setOnClickListener(onClickListener);
		mFinishCircleLayout.setOnClickListener(onClickListener);

		this.mContinueNumTv = (TextView) view.findViewById(R.id.order_center_continue_num);
		this.mFinishNumTv = (TextView) view.findViewById(R.id.order_center_finish_num);
		this.mContinueBtn = (TextView) view.findViewById(R.id.order_center_continue_tv);
		this.mFinishBtn = (TextView) view.findViewById(R.id.order_center_finish_tv);

		TextView waitpayTv = (TextView) view.findViewById(R.id.order_center_tab_waitpay);
		TextView waitsendTv = (TextView) view.findViewById(R.id.order_center_tab_waitsend);
		TextView alreadysendTv = (TextView) view.findViewById(R.id.order_center_tab_alreadysend);
		TextView refundTv = (TextView) view.findViewById(R.id.order_center_tab_refund);

		waitpayLine = view.findViewById(R.id.order_center_tab_line1);
		waitsendLine = view.findViewById(R.id.order_center_tab_line2);
		alreadysendLine = view.findViewById(R.id.order_center_tab_line3);
		refundLine = view.findViewById(R.id.order_center_tab_line4);
		bottomLine = view.findViewById(R.id.order_center_bottom_line);



		waitpayTv.setOnClickListener(onClickListener);
		waitsendTv.setOnClickListener(onClickListener);
		alreadysendTv.setOnClickListener(onClickListener);
		refundTv.setOnClickListener(onClickListener);

		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);

		// clickHeaderBtnStyle treats 12 as the completed state and every other value as in
		// progress, and showClickStyle then sets the tab lines. For example, initView(2)
		// highlights the in-progress button and underlines the wait-send tab.
		initColor();
		clickHeaderBtnStyle(orderStatus);
		showClickStyle(orderStatus);
	}


	/**
	 * 点击状态显示情况
	 * @param state : 二级页面类型
	 */
	public void showClickStyle(int state){

		//按钮、状态线显示判断
		this.waitpayLine.setVisibility(View.INVISIBLE);
		this.waitsendLine.setVisibility(View.INVISIBLE);
		this.alreadysendLine.setVisibility(View.INVISIBLE);
		this.refundLine.setVisibility(View.INVISIBLE);
		middleLayout.setVisibility(View.VISIBLE);

		// After all four lines are hidden and the tab row is shown, at most one line becomes
		// visible. Codes 1, 2, 3 and 5 underline their tab without restyling the circle buttons.
		// Code 12 highlights the completed button and hides the tab row with INVISIBLE, so the row
		// keeps its space. Any other code, such as 11, leaves no line shown.
		switch (state) {
		case 1:
			waitpayLine.setVisibility(View.VISIBLE);
			break;

		case 2:
			waitsendLine.setVisibility(View.VISIBLE);
			break;

		case 3:
			alreadysendLine.setVisibility(View.VISIBLE);
			break;

		case 5:
			refundLine.setVisibility(View.VISIBLE);
			break;
		case 12:
			clickHeaderBtnStyle(state);
			middleLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 继续(doing)按钮变化状态
	 */
	public void changeDoingStyle(){

		// The same reset as showClickStyle with no tab underlined, followed by selecting the
		// in-progress button. It needs initView to have run because it dereferences the cached
		// line views.
		this.waitpayLine.setVisibility(View.INVISIBLE);
		this.waitsendLine.setVisibility(View.INVISIBLE);
		this.alreadysendLine.setVisibility(View.INVISIBLE);
		this.refundLine.setVisibility(View.INVISIBLE);
		middleLayout.setVisibility(View.VISIBLE);
		clickHeaderBtnStyle(11);
	}

	/**
	 * 点击按钮样式变化
	 * @param state : 二级页面类型
	 */
	private void clickHeaderBtnStyle(final int state){

		// Only the two known terminal sources restyle the buttons; for any other Const.APP value
		// the layout's own styling stays. The selected button gets white text on the white-framed
		// drawable, and the other gets theme-coloured text on the dark drawable.
		if(Const.APP == TerminalSource.Android_AcrStore) {

			// 12 selects the completed button; every other state, including 11 and the tab codes,
			// selects the in-progress one.
			if(state == 12){

				this.mContinueBtn.setTextColor(getResources().getColor(R.color._d62531));
				this.mFinishBtn.setTextColor(getResources().getColor(R.color.white));

				this.mContinueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_red_dark_bg_frame));
				this.mFinishBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_red_bg_white_frame));

			}else{

				this.mContinueBtn.setTextColor(getResources().getColor(R.color.white));
				this.mFinishBtn.setTextColor(getResources().getColor(R.color._d62531));

				this.mContinueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_red_bg_white_frame));
				this.mFinishBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_red_dark_bg_frame));
			}

		}

		else if(Const.APP == TerminalSource.Android_Store) {

			if(state == 12){

				this.mContinueBtn.setTextColor(getResources().getColor(R.color._5fbe2c));
				this.mFinishBtn.setTextColor(getResources().getColor(R.color.white));

				this.mContinueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_green_dark_bg_frame));
				this.mFinishBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_green_bg_white_frame));

			}else{

				this.mContinueBtn.setTextColor(getResources().getColor(R.color.white));
				this.mFinishBtn.setTextColor(getResources().getColor(R.color._5fbe2c));

				this.mContinueBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_green_bg_white_frame));
				this.mFinishBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_green_dark_bg_frame));
			}
		}

	}

	/**
	 * 颜色主题初始化
	 */
	private void initColor(){
		// Colours the header background, all four tab underlines and the bottom line with the same
		// theme colour, so a visible underline matches the header.
		Resources r = getResources();

		if(Const.APP == TerminalSource.Android_AcrStore) {

			int red_color = r.getColor(R.color._d62531);

			this.mHeaderBg.setBackgroundColor(red_color);
			this.waitpayLine.setBackgroundColor(red_color);
			this.waitsendLine.setBackgroundColor(red_color);
			this.alreadysendLine.setBackgroundColor(red_color);
			this.refundLine.setBackgroundColor(red_color);
			this.bottomLine.setBackgroundColor(red_color);

		}else if(Const.APP == TerminalSource.Android_Store) {

			int green_color = r.getColor(R.color._5fbe2c);

			this.mHeaderBg.setBackgroundColor(green_color);
			this.waitpayLine.setBackgroundColor(green_color);
			this.waitsendLine.setBackgroundColor(green_color);
			this.alreadysendLine.setBackgroundColor(green_color);
			this.refundLine.setBackgroundColor(green_color);
			this.bottomLine.setBackgroundColor(green_color);

		}

	}
	
	/*
	 * 初始链接数字
	 */
	public void initCount(LivingAndCompleteCountViewModel mLivingAndCompleteCountViewModel){
		// The counts are stored before the null check, so they are kept even when initView has not
		// yet created the text views. In that case nothing is displayed, and initView itself never
		// reads mCount. For example, a living count of 3 and a complete count of 7 display as "3"
		// and "7".
		this.mCount[0] = mLivingAndCompleteCountViewModel.getLivingCount();
		this.mCount[1] = mLivingAndCompleteCountViewModel.getCompleteCount();
		
		if(mContinueNumTv != null && mFinishNumTv != null){
			mContinueNumTv.setText(mCount[0] + "");
			mFinishNumTv.setText(mCount[1] + "");
		}
	}

	
	/**
	 * Implemented by the host to react to header taps. onClickTab receives 1, 2, 3 or 5 and
	 * onClickCircle receives 11 or 12, the same codes showClickStyle and clickHeaderBtnStyle act
	 * on.
	 */
	public interface onClickTabListener{
		/**
		 * @param status : 订单状态码
		 */
		public void onClickTab(int status);
		
		/**
		 * @param status : 订单状态码
		 */
		public void onClickCircle(int status);
	}

}
