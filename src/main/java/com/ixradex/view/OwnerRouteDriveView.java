/*
 * Form for a designated-driving route that pairs model fields with child views, builds the route
 * and time controls once the layout is ready, and checks the input when search is tapped. initView
 * stores the model, fragment, type and listener before handing off to super.initView, and
 * doAfterViewReady reads model and type, so they must be set first. When the checks pass, the
 * model may be sent over the network if publish is ticked. The model and type are then put into
 * the fragment, and the match fragment is launched.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixradex.R;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import com.ixradex.component.OwnerDateTimeCtrl;
import com.ixradex.component.route.RouteLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.BaseRouteViewModel;
import com.ixradex.model.drivingorder.DesignatedDrivingRouteViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.TimeUtils;

import java.util.Date;

public class OwnerRouteDriveView extends ExiuEditView {

	private OwnerRouteViewListener listener;
	private BaseFragment fragment;
	private DesignatedDrivingRouteViewModel model;
	private RouteLayout routeLayout;
	private CheckBox isPublish;
	private int type;

	public OwnerRouteDriveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		// Each key names a model field and is paired with the id of the child view that edits it.
		// Both constructors call init, so the map is filled before any layout is inflated.
		m_ViewMap.put("route", R.id.route);
		m_ViewMap.put("driveDateTime", R.id.timepicker);
		m_ViewMap.put("message", R.id.message);

	}
	public OwnerRouteDriveView(Context context) {
		super(context);
		this.init();
	}
	public void initView(DesignatedDrivingRouteViewModel model,BaseFragment fragment,int type,OwnerRouteViewListener listener) {
		this.fragment = fragment;
		this.model = model;
		this.type = type;
		this.listener = listener;
		super.initView(model, R.layout.owner_route_item);
	}
	@Override
	 protected void doAfterViewReady(){
		super.doAfterViewReady();
		routeLayout = (RouteLayout)this.findViewById(R.id.route);
		routeLayout.initView(model.getRoute(), 2);
		final OwnerDateTimeCtrl timePicker = (OwnerDateTimeCtrl)this.findViewById(R.id.timepicker);
		timePicker.initView(TimeUtils.formatDateDrive(new Date()), 2);
		LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.provide_all_time);
		// The all-time section stays visible only for type 2; any other type hides it.
		if(type != 2){
			linearLayout.setVisibility(View.GONE);
		}
		Button search = (Button)this.findViewById(R.id.search);
		isPublish = (CheckBox)this.findViewById(R.id.isPublish);
		final CheckBox box = (CheckBox)this.findViewById(R.id.always);
		// Restores the locked state from the model, so a model already marked any-place-and-time
		// opens with the box ticked and the route and time controls read-only.
		if(model.isAnyWhereAndTime()){
			box.setChecked(true);
			routeLayout.setEditable(false);
			timePicker.setEditable(false);
		}
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the model flag and the editability of both controls in step with the box.
				if(isChecked){
					model.setAnyWhereAndTime(true);
					routeLayout.setEditable(false);
					timePicker.setEditable(false);
				}else{
					model.setAnyWhereAndTime(false);
					routeLayout.setEditable(true);
					timePicker.setEditable(true);
				}
			}
		});
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the inputs into the model first, because every check below reads the
				// model, not the views.
				saveToModel();
				// In normal mode the time, start address and end address are checked in that
				// order, and the first missing one shows a toast and stops. In any-place-and-time
				// mode only the start's area code is required.
				if(!model.isAnyWhereAndTime()){
					if(model.getDriveDateTime() == null){
						Toast.makeText(getContext(), "请选择预约时间！", Toast.LENGTH_LONG).show();
						return;
					}
					if(model.getFrom().getAddress() == null){
						Toast.makeText(getContext(), "请选择起点！", Toast.LENGTH_LONG).show();
						return;
					}
					if(model.getTo().getAddress() == null){
						Toast.makeText(getContext(), "请选择终点！", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					String areaCode = model.getFrom().getSltAreaCode();
					if(TextUtils.isEmpty(areaCode)){
						Toast.makeText(getContext(), "请选择城市！", Toast.LENGTH_LONG).show();
						return;
					}
				}
					
				// When the box is ticked, the route's address strings are blanked and written
				// back, so no fixed addresses go out with an any-place request.
				if(box.isChecked()){
					BaseRouteViewModel.Route route = model.getRoute();
					route.fromAddress.setAddress("");
					route.toAddress.setAddress("");
					model.setRoute(route);
					model.setAnyWhereAndTime(true);
				}else{
					model.setAnyWhereAndTime(false);
				}
				// The message must be under 200 characters: 199 passes and 200 is rejected. A null
				// message passes.
				if(model.getMessage() != null && model.getMessage().length() >= 200){
					Toast.makeText(getContext(), "留言不能过长！", Toast.LENGTH_LONG).show();
				}else{
					// When publishing, success and failure both go on to the match fragment, but
					// only success notifies the listener.
					if(isPublish.isChecked()){
						IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
						netWork.addOrUpdateDesignatedDrivingRoute(model, new ExiuCallBack() {
							
							@Override
							public void onSuccess(Object result) {
								listener.onPublishSuccessFinished();
								fragment.put("OwnerRouteDriveModel", model);
								fragment.put("OwnerRouteType", type);
								fragment.launch(true, BaseFragment.FragmentEnum.OwnerRouteDriveMatchFragment);	
							}
							
							@Override
							public void onFailure(ErrorInfo errorInfo) {
								super.onFailure(errorInfo);
								fragment.put("OwnerRouteDriveModel", model);
								fragment.put("OwnerRouteType", type);
								fragment.launch(true, BaseFragment.FragmentEnum.OwnerRouteDriveMatchFragment);	
								
							}
						});
					}else{
						fragment.put("OwnerRouteDriveModel", model);
						fragment.put("OwnerRouteType", type);
						fragment.launch(true, BaseFragment.FragmentEnum.OwnerRouteDriveMatchFragment);	
					}
				}
			}
		});
		
	}
	
	/**
	 * routeLayout is assigned only in doAfterViewReady, so call this only after the view is ready.
	 */
	public void setDefault(){
		routeLayout.setDefaultAddress();
	}
	
	public interface OwnerRouteViewListener{
		public void onPublishSuccessFinished();
	}
	
}
