/*
 * Bottom button bar for an after-sale service order, showing one button group chosen by app,
 * status and type. initView stores status and type, builds a numeric key, inflates the layout into
 * this view, pads it, wires every button to one shared click listener, hides all groups and then
 * reveals the one the key selects. Clicks are forwarded to the OnClickBtnListener given to
 * initView. initView must run before anything else, because mRoot and the button views exist only
 * after it inflates the layout.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.enums.TerminalSource;

import net.draberex.components.utils.ScreenUtil;

public class AfterSaleBottomBtnLayout extends LinearLayout {

	//区分不同app
	private static final int ACR = 100;
	private static final int MER = 200;
	
	private LinearLayout mRoot;
	private OnClickBtnListener mOnClickBtnListener;
	private int mKey;	//根据app  status type 等组成的key 用来显示不同的按钮
	private int mStatus;//服务单得状态
	private int mType;	//服务单类型
	
	public AfterSaleBottomBtnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AfterSaleBottomBtnLayout(Context context) {
		super(context);
	}
	
	
	public void initView(int status, int type, OnClickBtnListener onClickBtnListener){
		mStatus = status;
		mType = type;
		buildKey(status, type);
		mOnClickBtnListener = onClickBtnListener;
		// With this view passed as root, the layout is attached here and the returned view is this
		// layout itself, so view.findViewById and findViewById search the same tree.
		View view = View.inflate(getContext(), R.layout.component_after_sale_detail_bottom, this);
		mRoot = (LinearLayout) view.findViewById(R.id.root);
		// Replaces whatever layout params the parent gave, forcing full width and content height.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int dp25 = ScreenUtil.dp2px(getContext(), 25);
		setPadding(0, dp25, 0, dp25);
		displayUI(view);
	}

	private void displayUI(View view){
		//acr
		findViewById(R.id.acr_2_btn_center).setOnClickListener(onClickListener);
		findViewById(R.id.acr_4_btn_left).setOnClickListener(onClickListener);
		findViewById(R.id.acr_4_btn_right).setOnClickListener(onClickListener);
		findViewById(R.id.acr_5_btn_left).setOnClickListener(onClickListener);
		findViewById(R.id.acr_5_btn_right).setOnClickListener(onClickListener);
		//mer
		view.findViewById(R.id.mer_1_btn_center).setOnClickListener(onClickListener);
		findViewById(R.id.mer_2_btn_center).setOnClickListener(onClickListener);
		
		// Hiding every group first leaves only the one showBottomByKey reveals; the order matters
		// because showChildView never hides anything itself.
		hideAllChildView();
		showBottomByKey(mKey);
	}
	
	/**
	 * 根据app  status type 等组成的key 用来显示不同的按钮
	 * @param status
	 * @param type
	 */
	private void buildKey(int status, int type) {
		int app = MER;
		if (Const.getAPP().equals(TerminalSource.Android_AcrStore)) {
			app = ACR;
		}
		// Only the sum is kept, e.g. ACR 100 plus status 20 plus type 1 gives 121, which shows
		// acr_5; any status and type pair with the same sum gives the same key.
		mKey = app + status + type;
	}
	
	/**
	 * 根据key确定显示的按钮
	 * @param app
	 */
	private void showBottomByKey(int app){
		// Receives the full key built by buildKey, despite the parameter name; unlisted keys fall
		// to default and hide everything.
		switch (app) {
		case 121:
			showChildView(R.id.acr_5);
			break;
		case 122:
			showChildView(R.id.acr_4);
			break;
		case 131:
			// -1 tells showChildView to hide the whole root, so no buttons appear for this key.
			showChildView(-1);
			break;
		case 132:
			showChildView(-1);
			break;
		case 141:
			showChildView(-1);
			break;
		case 142:
			showChildView(-1);
			break;
		case 151:
			showChildView(R.id.acr_2);
			break;
		case 161:
			showChildView(-1);
			break;
		case 162:
			showChildView(-1);
			break;
		case 221:
			showChildView(-1);
			break;
		case 222:
			showChildView(-1);
			break;
		case 231:
			showChildView(R.id.mer_1);
			break;
		case 232:
			showChildView(-1);
			break;
		case 241:
			showChildView(-1);
			break;
		case 242:
			showChildView(-1);
			break;
		case 251:
			showChildView(-1);
			break;
		case 261:
			showChildView(R.id.mer_2);
			break;
		case 262:
			showChildView(R.id.mer_2);
			break;
		default:
			showChildView(-1);
			break;
		}
	}
	
	private void hideAllChildView(){
		// Hides only the direct children (the button groups) of mRoot; mRoot itself stays visible
		// here.
		for (int i = 0; i < mRoot.getChildCount(); i++) {
			mRoot.getChildAt(i).setVisibility(GONE);
		}
	}
	
	/**
	 *  showChildView影藏所有  有参数就只显示一个
	 * @param childViewId
	 */
	private void showChildView(int childViewId){
		if (childViewId != -1) {
			// The child groups were already hidden and mRoot is still visible, so this one group
			// becomes the only visible one.
			findViewById(childViewId).setVisibility(VISIBLE);
		} else { //全部隐藏
			// Hides the container instead of a child; the outer padding set in initView still
			// applies.
			mRoot.setVisibility(GONE);
		}
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves all seven buttons and dispatches by view id; clicks are ignored
			// while no OnClickBtnListener is set.
			int id = v.getId();
			if (id == R.id.mer_1_btn_center) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickMer1();
				}
			} else if (id == R.id.mer_2_btn_center) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickMer2();
				}
			} else if (id == R.id.acr_2_btn_center) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickAcr2();
				}
			} else if (id == R.id.acr_4_btn_left) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickAcr4_Left();
				}
			} else if (id == R.id.acr_4_btn_right) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickAcr4_Right();
				}
			} else if (id == R.id.acr_5_btn_left) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickAcr5_Left();
				}
			} else if (id == R.id.acr_5_btn_right) {
				if (mOnClickBtnListener != null) {
					mOnClickBtnListener.onClickAcr5_Right();
				}
			} 
		}
	};
	
	/**
	 * One callback per button, named after the group and the button position inside it.
	 */
	public interface OnClickBtnListener {
		void onClickMer1();
		void onClickMer2();
		void onClickAcr2();
		void onClickAcr4_Left();
		void onClickAcr4_Right();
		void onClickAcr5_Left();
		void onClickAcr5_Right();
	}
}
