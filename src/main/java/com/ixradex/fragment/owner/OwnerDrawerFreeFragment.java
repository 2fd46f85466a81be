/*
 * Fare calculator: the user enters a start and an end point in a RouteLayout, and the calculate
 * button sends both points under the CarPool charging rule to the pricing service. The result
 * panel stays hidden until a response arrives, then shows the distance and two prices. One click
 * listener serves the header back button, the protocol link that opens a dialog, and the calculate
 * button, telling them apart by view id.
 */
package com.ixradex.fragment.owner;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.route.RouteLayout;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.BaseRouteViewModel;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;
import com.ixradex.model.enums.EnumChargingRuleType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

public class OwnerDrawerFreeFragment extends BaseFragment {

	private RouteLayout mRouteLayout;
	private TextView mDistance;
	private TextView mRentPrice;
	private TextView mReferPrice;
	private LinearLayout mResultLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_dp_drawer_free,
				container, false);
		initTop(view);
		initView(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	private void initTop(View view) {
		ExiuViewHeader1 mTop = (ExiuViewHeader1) view.findViewById(R.id.topbar);
		mTop.initView("费用计算", 0, onClickListener);
		mTop.setBgColor(getResources().getColor(R.color._f4712d));
	}

	private void initView(View view) {
		mRouteLayout = (RouteLayout) view.findViewById(R.id.route);
		BaseRouteViewModel model = new BaseRouteViewModel();
		// Seeds the route editor with the route of a freshly created model.
		mRouteLayout.initView(model.getRoute(), 1);
		
		mResultLayout = (LinearLayout)view.findViewById(R.id.result_layout);
		// Hidden until the first successful calculation, so no empty figures are shown.
		mResultLayout.setVisibility(View.GONE);
		
		view.findViewById(R.id.free_protocol).setOnClickListener(onClickListener);

		mDistance = (TextView) view.findViewById(R.id.free_distance);
		mRentPrice = (TextView) view.findViewById(R.id.rent_price);
		mReferPrice = (TextView) view.findViewById(R.id.refer_price);

		view.findViewById(R.id.calculate_btn).setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == ExiuViewHeader1.BACK_ID){
				popStack();
			}
			else if(id == R.id.free_protocol){
				regulation();
			}
			else if(id == R.id.calculate_btn){
				// requestCalculateFree reads the coordinates of both the from and the to address,
				// so it is only called when the layout reports both are set; otherwise a toast
				// asks for them.
				if(mRouteLayout.hasFromTo()){
					requestCalculateFree();
				}else{
					ToastUtil.showToast(BaseActivity.getActivity(),"起始地点不完整");
				}
			}
			
		}

		private void regulation() {

			// The dialog is created before its content view is inflated so the finish button's
			// listener can capture it and dismiss it.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			final AlertDialog dialog = builder.create();
			View view = View.inflate(BaseActivity.getActivity(),
					R.layout.owner_free_protocol_dialog, null);
			dialog.setView(view);

			view.findViewById(R.id.finish).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
			dialog.show();

		}
		
	};
	
	private void showFreeResult(RouteMatrixResponse result){
		mResultLayout.setVisibility(View.VISIBLE);
		
		// The distance is divided by 1000 and shown with one decimal, e.g. 12345 becomes "12.3";
		// String.format uses the default locale, so the decimal mark can be a comma.
		mDistance.setText(String.format("%.1f", result.getDistance() / 1000.0) );
		mRentPrice.setText(result.getTaxiPrice() + "");
		mReferPrice.setText(result.getSpendPrice() + "");
		
		
	}
	
	private void requestCalculateFree(){
		BaseRouteViewModel.Route route = mRouteLayout.getInputValue();
		
		EvaluatePriceRequest request = new EvaluatePriceRequest();
		request.setChargingRuleType(EnumChargingRuleType.CarPool);
		request.setSltAreaName(route.fromAddress.getSltAreaCode());
		// Both points are built with longitude passed first and latitude second.
		request.setFrom(new GisPoint(route.fromAddress.getLng().doubleValue(), route.fromAddress.getLat().doubleValue()));
		request.setTo(new GisPoint(route.toAddress.getLng().doubleValue(), route.toAddress.getLat().doubleValue()));
		
		// Only onSuccess is overridden here, so the result panel changes only on a successful
		// response.
		ExiuNetWorkFactory.getInstance().getEvaluatePriceChargingRule(request, new ExiuCallBack<RouteMatrixResponse>() {

			@Override
			public void onSuccess(RouteMatrixResponse data) {
				showFreeResult(data);
			}
		});
		
	}

	
	

}
