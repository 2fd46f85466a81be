/*
 * Form for a carpool route that pairs model fields with child views and adapts its labels and
 * buttons to the type given to initView. Type 4 relabels the count as remaining seats. Type 3
 * shows a second button, whose handler checks the input and opens the partner fragment. Any other
 * type hides that button and centres the search button. The search button checks the same fields
 * plus the message length and opens the match fragment. Both handlers may publish the model over
 * the network first, and they go on to the next fragment whether the call succeeds or fails.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.ExiuStringControl;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.component.RegularWeekCtrl;
import com.ixradex.component.route.RouteLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.carpool.CarpoolRouteViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.TimeUtils;

import java.util.Date;

public class OwnerRoutePoolView extends ExiuEditView {

	private OwnerRoutePoolViewListener listener;
	private BaseFragment fragment;
	private CarpoolRouteViewModel model;
	private RouteLayout routeLayout;
	private CheckBox isPublish;
	private int type;
	private CheckBox box;

	public OwnerRoutePoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		// Keys name model fields and are paired with the ids of the views that edit them,
		// registered from both constructors.
		m_ViewMap.put("route", R.id.route);
		m_ViewMap.put("driveTime", R.id.timepicker);
		m_ViewMap.put("departureStartDate", R.id.datepicker);
		m_ViewMap.put("siteCount", R.id.seatnumber);
		m_ViewMap.put("departureSchedule", R.id.week);
		m_ViewMap.put("message", R.id.message);
		

	}
	public OwnerRoutePoolView(Context context) {
		super(context);
		this.init();
	}
	public void initView(CarpoolRouteViewModel model,BaseFragment fragment,int type,OwnerRoutePoolViewListener listener) {
		this.fragment = fragment;
		this.model = model;
		this.type = type;
		this.listener = listener;
		super.initView(model, R.layout.owner_route_pool_item);
	}
	@Override
	 protected void doAfterViewReady(){
		super.doAfterViewReady();
		routeLayout = (RouteLayout)this.findViewById(R.id.route);
		routeLayout.initView(model.getRoute(), 3);
		OwnerDateTimeCtrl timePicker = (OwnerDateTimeCtrl)this.findViewById(R.id.timepicker);
		timePicker.initView(TimeUtils.formatDatePoolTime(new Date()), 3);
		final OwnerDateTimeCtrl datePicker = (OwnerDateTimeCtrl)this.findViewById(R.id.datepicker);
		final RegularWeekCtrl week = (RegularWeekCtrl)this.findViewById(R.id.week);
		TextView people = (TextView)this.findViewById(R.id.people);
		ExiuStringControl seatNumber = (ExiuStringControl)this.findViewById(R.id.seatnumber);
		// Type 4 asks for the number of remaining seats, not the number of people.
		if(this.type == 4){
			people.setText("剩余座位");
			seatNumber.setHint("请输入剩余的座位数");
		}
		box = (CheckBox)this.findViewById(R.id.box);
		// Unticking hides the weekly schedule and clears its input, so days picked earlier are not
		// saved with the model.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					week.setVisibility(View.VISIBLE);
				}else{
					week.setVisibility(View.GONE);
					week.cleanInput();
				}
			}
		});
		datePicker.initView(TimeUtils.formatDatePool(new Date()), 1);
		Button search = (Button)this.findViewById(R.id.search);
		isPublish = (CheckBox)this.findViewById(R.id.isPublish);
		Button findPartner = (Button)this.findViewById(R.id.findPartner);
		// Only type 3 gets the partner button and its handler, and the search button is
		// relabelled.
		if(type == 3){
			search.setText("找车主");
			findPartner.setVisibility(View.VISIBLE);
			this.findViewById(R.id.findPartner).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Inputs are copied into the model before any check reads them.
					saveToModel();
					int siteCount = 0;
					try{
						// The count is parsed from its string form, so text such as "abc" or a
						// null value throws and is rejected here. "0" parses but fails the check
						// below.
						siteCount = Integer.parseInt(String.valueOf(model.getSiteCount()));
					}catch(Exception e){
						if(type == 4){
							Toast.makeText(getContext(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getContext(), "请输入正确的人数", Toast.LENGTH_LONG).show();
						}
						return;
					}
					if(siteCount < 1){
						if(type == 4){
							Toast.makeText(getContext(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getContext(), "请输入正确的人数", Toast.LENGTH_LONG).show();
						}
					}else{
						// A start date is needed only when no weekly schedule is set. After that a
						// time is required, then the start's area code.
						if(TextUtils.isEmpty(model.getDepartureStartDate()) && !model.hasSchedule()){
							Toast.makeText(getContext(), "请设置日期！", Toast.LENGTH_LONG).show();
							
						}else if(model.getDriveTime() == null){
							Toast.makeText(getContext(), "请选择预约时间！", Toast.LENGTH_LONG).show();
							
						} else{
							String areaCode = model.getFrom().getSltAreaCode();
							if(TextUtils.isEmpty(areaCode)){
								Toast.makeText(getContext(), "请选择城市！", Toast.LENGTH_LONG).show();
								return;
							}
							// Both callbacks put the model and type into the fragment and open the
							// partner fragment, and only success notifies the listener.
							if(isPublish.isChecked()){
								IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
								netWork.addRouteCarpool(model, new ExiuCallBack() {
									
									@Override
									public void onSuccess(Object result) {
										listener.onPublishSuccessFinished();
										fragment.put("OwnerRoutePoolModel", model);
										fragment.put("OwnerRouteType", type);
										fragment.launch(true, BaseFragment.FragmentEnum.OwnerPoolPartnerFragment);	
									}
									
									@Override
									public void onFailure(ErrorInfo errorInfo) {
										super.onFailure(errorInfo);
										fragment.put("OwnerRoutePoolModel", model);
										fragment.put("OwnerRouteType", type);
										fragment.launch(true, BaseFragment.FragmentEnum.OwnerPoolPartnerFragment);	
										
									}
								});
							}else{
								fragment.put("OwnerRoutePoolModel", model);
								fragment.put("OwnerRouteType", type);
								fragment.launch(true, BaseFragment.FragmentEnum.OwnerPoolPartnerFragment);	
							}
						
						}
					}
					
				}
			});
		}else{
			search.setText("找拼车");
			// With the partner button gone, the search button is centred in its parent. This cast
			// assumes the parent is a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)search.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			findPartner.setVisibility(View.GONE);
			
		}
		// Runs the same checks as the partner handler, in the same order, and adds the
		// message-length check before going to the match fragment.
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveToModel();
				int siteCount = 0;
				try{
					siteCount = Integer.parseInt(String.valueOf(model.getSiteCount()));
				}catch(Exception e){
					if(type == 4){
						Toast.makeText(getContext(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getContext(), "请输入正确的人数", Toast.LENGTH_LONG).show();
					}
					return;
				}
				if(siteCount < 1){
					if(type == 4){
						Toast.makeText(getContext(), "请输入正确的座位数", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getContext(), "请输入正确的人数", Toast.LENGTH_LONG).show();
					}
				}else{
					if(TextUtils.isEmpty(model.getDepartureStartDate()) && !model.hasSchedule()){
						Toast.makeText(getContext(), "请设置日期！", Toast.LENGTH_LONG).show();
						
					}else if(model.getDriveTime() == null){
						Toast.makeText(getContext(), "请选择预约时间！", Toast.LENGTH_LONG).show();
						
					} else{
						String areaCode = model.getFrom().getSltAreaCode();
						if(TextUtils.isEmpty(areaCode)){
							Toast.makeText(getContext(), "请选择城市！", Toast.LENGTH_LONG).show();
							return;
						}
						// The message must be shorter than 200 characters: 199 passes and 200 is
						// rejected. A null message passes.
						if(model.getMessage() != null && model.getMessage().length() >= 200){
							Toast.makeText(getContext(), "留言不能过长！", Toast.LENGTH_LONG).show();
						}else{
							if(isPublish.isChecked()){
								IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
								netWork.addRouteCarpool(model, new ExiuCallBack() {
									
									@Override
									public void onSuccess(Object result) {
										listener.onPublishSuccessFinished();
										fragment.put("OwnerRoutePoolModel", model);
										fragment.put("OwnerRouteType", type);
										fragment.launch(true, BaseFragment.FragmentEnum.OwnerRoutePoolMatchFragment);	
									}
									
									@Override
									public void onFailure(ErrorInfo errorInfo) {
										super.onFailure(errorInfo);
										fragment.put("OwnerRoutePoolModel", model);
										fragment.put("OwnerRouteType", type);
										fragment.launch(true, BaseFragment.FragmentEnum.OwnerRoutePoolMatchFragment);	
										
									}
								});
							}else{
								fragment.put("OwnerRoutePoolModel", model);
								fragment.put("OwnerRouteType", type);
								fragment.launch(true, BaseFragment.FragmentEnum.OwnerRoutePoolMatchFragment);	
						
							}
						}
					}
				}
			}
		});
	}
	/**
	 * Also unticks the schedule box, which through its listener hides and clears the week control.
	 * box is set in doAfterViewReady, so call this only after the view is ready.
	 */
	@Override
	public void clean(){
		super.clean();
		this.box.setChecked(false);
	}
	
	/**
	 * Needs routeLayout, which is assigned in doAfterViewReady.
	 */
	public void setDefault(){
		routeLayout.setDefaultAddress();
	}

	public interface OwnerRoutePoolViewListener{
		public void onPublishSuccessFinished();
	}
}
