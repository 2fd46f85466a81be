/*
 * Shows a menu dialog of sixteen clickable entries and turns the tapped entry into one of the
 * TYPE_ codes for an OwnerHomeMoreListener. show builds a BaseHeaderDialog, inflates the layout
 * and wires every entry to one shared click listener. That listener maps the view id to a code,
 * calls the listener and then schedules the dialog to close. The listener and dialog are kept in
 * fields so that the shared click handler and the delayed close act on the ones set by the latest
 * show.
 */
package com.ixradex.util.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixradex.R;
import com.ixradex.sdk.BaseHeaderDialog;

/**
 * @FileName:com.ixradex.util.dialog.OwnerHomeMoreDialog.java
 * 
 * 车主跳转更多界面，3层
 */

public class OwnerHomeMoreDialog {
	/**
	 * The codes run without gaps from 1 to 16. TYPE_1_PRODUCT is 2, TYPE_2_FIX is TYPE_1_PRODUCT +
	 * 1 = 3, and so on up to TYPE_3_CARGLASS = 2 + 14 = 16, so each entry gets a distinct value.
	 * The 1, 2 and 3 prefixes group the codes into tiers.
	 */
	public static final int TYPE_1_SERVICE = 1;
	public static final int TYPE_1_PRODUCT = TYPE_1_SERVICE + 1;
	public static final int TYPE_2_FIX = TYPE_1_PRODUCT + 1;
	public static final int TYPE_2_WASH = TYPE_1_PRODUCT + 2;
	public static final int TYPE_2_PARK = TYPE_1_PRODUCT + 3;
	public static final int TYPE_2_KEY = TYPE_1_PRODUCT + 4;
	public static final int TYPE_2_GAS = TYPE_1_PRODUCT + 5;
	public static final int TYPE_2_4S = TYPE_1_PRODUCT + 6;
	public static final int TYPE_2_TIRE = TYPE_1_PRODUCT + 7;
	public static final int TYPE_2_ARTICLES = TYPE_1_PRODUCT + 8;
	public static final int TYPE_3_REFIT = TYPE_1_PRODUCT + 9;
	public static final int TYPE_3_OIL = TYPE_1_PRODUCT + 10;
	public static final int TYPE_3_GEAR = TYPE_1_PRODUCT + 11;
	public static final int TYPE_3_BATTERY = TYPE_1_PRODUCT + 12;
	public static final int TYPE_3_REPAIR = TYPE_1_PRODUCT + 13;
	public static final int TYPE_3_CARGLASS = TYPE_1_PRODUCT + 14;
	
	private Context context;
	private BaseHeaderDialog dialog;
	/**
	 * Set by show. If it is null, a tap only closes the dialog.
	 */
	private OwnerHomeMoreListener listener;
	
	public OwnerHomeMoreDialog(Context context){
		this.context = context;
	}
	
	public void show(OwnerHomeMoreListener listener){
		this.listener = listener;
		dialog = new BaseHeaderDialog(context,com.ixradex.exiucarowner.R.style.Transparent);
		final View view = View.inflate(context, R.layout.dialog_owner_home_more,null);
		dialog.setContentView(view);
		initView(view);
		dialog.show();
	}

	
	
	
	/**
	 * Each id registered here needs a matching branch in mOnClickListener. Otherwise a tap on that
	 * entry neither reports a type nor closes the dialog.
	 */
	private void initView(View view){
		view.findViewById(R.id.search_service).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.search_goods).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_fix).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_wash).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_park).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_key).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_gas_station).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_4s).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_tire_shop).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_articles).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_refit).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_oil_change).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_gear_case).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_xudianchi).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_xiufu).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.owner_home_boli).setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Matches the clicked view's id through an if-else chain; an id with no branch is ignored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if(id ==R.id.search_service){
				onClickPassType(TYPE_1_SERVICE);
			}else if(id ==R.id.search_goods){
				onClickPassType(TYPE_1_PRODUCT);
			}else if(id ==R.id.owner_home_fix){
				onClickPassType(TYPE_2_FIX);
			}else if(id ==R.id.owner_home_wash){
				onClickPassType(TYPE_2_WASH);
			}else if(id ==R.id.owner_home_park){
				onClickPassType(TYPE_2_PARK);
			}else if(id ==R.id.owner_home_key){
				onClickPassType(TYPE_2_KEY);
			}else if(id ==R.id.owner_home_gas_station){
				onClickPassType(TYPE_2_GAS);
			}else if(id ==R.id.owner_home_4s){
				onClickPassType(TYPE_2_4S);
			}else if(id ==R.id.owner_home_tire_shop){
				onClickPassType(TYPE_2_TIRE);
			}else if(id ==R.id.owner_home_articles){
				onClickPassType(TYPE_2_ARTICLES);
			}else if(id ==R.id.owner_home_refit){
				onClickPassType(TYPE_3_REFIT);
			}else if(id ==R.id.owner_home_oil_change){
				onClickPassType(TYPE_3_OIL);
			}else if(id ==R.id.owner_home_gear_case){
				onClickPassType(TYPE_3_GEAR);
			}else if(id ==R.id.owner_home_xudianchi){
				onClickPassType(TYPE_3_BATTERY);
			}else if(id ==R.id.owner_home_xiufu){
				onClickPassType(TYPE_3_REPAIR);
			}else if(id ==R.id.owner_home_boli){
				onClickPassType(TYPE_3_CARGLASS);
			}

		}
	};
	
	private void dismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	//延时关闭
	private void dismissDelay(){
		// A Handler created with no arguments uses the calling thread's looper. Clicks arrive on
		// the main thread, so the close runs there 250 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The isShowing check skips the close if the dialog was already dismissed during
				// the delay, for example by an earlier tap's scheduled close.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}, 250);
	}
	
	/**
	 * The listener runs before the close is scheduled, and the dialog stays on screen for the 250
	 * ms delay.
	 */
	private void onClickPassType(int type){
		if(listener != null){
			listener.onClickByType(type);
		}
		dismissDelay();
	}
	
	public interface OwnerHomeMoreListener {
		public void onClickByType(int type);
	}
}
