/*
 * Shows where a store is, choosing the map mode from the "storeType" value in the fragment's
 * shared data. "acrstore" and "merstore" put the single store from "storeMapLocation" onto the
 * path map view. They differ only in the model type they cast it to. "ownerstore" hides that view,
 * shows the route-planning view and plans a route to the store. It plans once from the point given
 * by GisPoint.ToGisPoint() and again when a one-shot location fix arrives. The lifecycle overrides
 * forward pause, resume and destroy to whichever map views were looked up.
 */
package com.ixradex.fragment.acr.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuMapRoutePlanView;
import com.ixradex.component.ExiuMyPathView;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.baidumap.EXGeoPoint;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.util.LBSHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a store's location on a map, or a route to it for "ownerstore".
 */
public class StoreMapFragment extends BaseFragment {

	/**
	 * Set for every known store type and left null otherwise, so the lifecycle null checks also
	 * cover unknown types.
	 */
	private ExiuMyPathView myPathView;

	/**
	 * Set only in the "ownerstore" branch.
	 */
	private ExiuMapRoutePlanView mapPlanView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mer_store_map, null);
		initView(view);

		return view;
	}

	private void initView(View view) {
		// "storeType" must be present, because the comparisons below call equals on it. Any value
		// other than the three types leaves both map fields null.
		final String storeType = (String) get("storeType");
		ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) view.findViewById(R.id.my_path_header);
		exiuViewHeader1.initView("店铺位置", null,0, clickListener, BaseActivity.getMainColor());
		if (storeType.equals("acrstore")) {

			StoreViewModel mapdataMode = (StoreViewModel) get("storeMapLocation");
			List<StoreViewModel> datas=new ArrayList<>();
			datas.add(mapdataMode);
			myPathView = (ExiuMyPathView) view.findViewById(R.id.location_mapView);
			myPathView.initView(ExiuApplication.getInstance().getBMapManager(),false);
			myPathView.setOtherPoints(datas);
		}else if (storeType.equals("merstore")) {
			AcrStoreViewModel mapdataMode = (AcrStoreViewModel) get("storeMapLocation");
			List<AcrStoreViewModel> datas=new ArrayList<>();
			datas.add(mapdataMode);
			myPathView = (ExiuMyPathView) view.findViewById(R.id.location_mapView);
			myPathView.initView(ExiuApplication.getInstance().getBMapManager(),false);
			myPathView.setOtherPoints(datas);
		}
		else if(storeType.equals("ownerstore")){
			StoreViewModel  mapdataMode= (StoreViewModel) get("storeMapLocation");
			myPathView = (ExiuMyPathView) view.findViewById(R.id.location_mapView);
			mapPlanView = (ExiuMapRoutePlanView) view.findViewById(R.id.location_mapPlanView);

			myPathView.setVisibility(View.GONE);
			mapPlanView.setVisibility(View.VISIBLE);

			// Each received fix replans the route from the device's own position. This replaces
			// the route planned from the stored point below.
			LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
				@Override
				public void onStartLocate() {

				}

				@Override
				public void onReceive(BDLocation result) {
					EXGeoPoint stGeoPoint = new EXGeoPoint(result.getLatitude(), result.getLongitude());
					mapPlanView.planPath(stGeoPoint);
				}
			});

			// initView gets the store model, the map manager, the activity and the current user's
			// area name before the first planPath call.
			mapPlanView.initView(mapdataMode,ExiuApplication.getInstance().getBMapManager(),getActivity(), Const.USER.getAreaName());
			EXGeoPoint staGeoPoint = new EXGeoPoint(GisPoint.ToGisPoint().getLat(),GisPoint.ToGisPoint().getLng());
			mapPlanView.planPath(staGeoPoint);

		}


	}

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.id_backView:
                    popStack();
                    break;
                default:
					break;
            }
        }
    };

/**
 * Destroy is forwarded so the map views can release their resources along with the fragment.
 */
@Override
public void onDestroy() {
	super.onDestroy();
	if(myPathView != null){
		myPathView.onDestoryMap();
	}
	if(mapPlanView != null){
		mapPlanView.onDestoryMap();
	}

}

@Override
public void onPause() {
	super.onPause();
	if(myPathView != null){
		myPathView.onPauseMap();
	}
	if(mapPlanView != null){
		mapPlanView.onPauseMap();
	}
}

@Override
public void onResume() {
	super.onResume();
	if(myPathView != null){
		myPathView.onResumeMap();
	}
	if(mapPlanView != null){
		mapPlanView.onResumeMap();
	}
}




}
