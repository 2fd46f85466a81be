/*
 * Shows a store's position on a map, choosing the map by the "storeType" string in the shared
 * store. For "acrstore" and "merstore" the single model under "storeMapLocation" is drawn as one
 * point on the path view. For "ownerstore" the path view is hidden and the route-planning view is
 * given the model instead. The lifecycle methods pass pause, resume and destroy on to whichever
 * map views were set.
 */
package com.ixradex.fragment.owner.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrstore.AcrStoreViewModel;
import com.ixradex.model.store.StoreViewModel;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.mapview.ExiuMapRoutePlanView;
import net.draberex.components.mapview.ExiuMyPathView;

public class StoreMapFragment extends BaseFragment {

    /**
     * Set only by the "acrstore" and "merstore" branches, so it stays null for "ownerstore" and
     * for any other type.
     */
    private ExiuMyPathView myPathView;
    /**
     * Set only by the "ownerstore" branch, otherwise null; the lifecycle methods check both fields
     * for null for this reason.
     */
    private ExiuMapRoutePlanView mapPlanView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mer_store_map, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // storeType must be present, since equals is called on it; an unknown value matches no
        // branch and leaves the map views untouched.
        String storeType =(String) get("storeType");

        if (storeType.equals("acrstore")) {
            // The "acrstore" branch reads a StoreViewModel and "merstore" reads an
            // AcrStoreViewModel; each must match what the caller stored under "storeMapLocation".
            StoreViewModel mapdataMode = (StoreViewModel)get("storeMapLocation");
            List<StoreViewModel> datas=new ArrayList<>();
            datas.add(mapdataMode);
            myPathView= (ExiuMyPathView) view.findViewById(R.id.location_mapView);
            // initView(false) runs before the point list is set, and the single point is wrapped
            // in a one-item list.
            myPathView.initView(false);
            myPathView.setOtherPoints(datas);
        }else if (storeType.equals("merstore")) {
            AcrStoreViewModel mapdataMode = (AcrStoreViewModel)get("storeMapLocation");
            List<AcrStoreViewModel> datas=new ArrayList<>();
            datas.add(mapdataMode);
            myPathView= (ExiuMyPathView) view.findViewById(R.id.location_mapView);
            myPathView.initView(false);
            myPathView.setOtherPoints(datas);
        }else if (storeType.equals("ownerstore")) {
            StoreViewModel mapdataMode = (StoreViewModel)get("storeMapLocation");
            myPathView= (ExiuMyPathView) view.findViewById(R.id.location_mapView);
            mapPlanView = (ExiuMapRoutePlanView) view.findViewById(R.id.location_mapPlanView);
            // The path view is hidden and the route-planning view is shown in its place, and only
            // the latter gets the store model.
            myPathView.setVisibility(View.GONE);
            mapPlanView.setVisibility(View.VISIBLE);
            mapPlanView.initView(getActivity(), mapdataMode);
        }
    }

    @Override
    public void onDestroy() {
        // The base class is told first, then each created map view is torn down.
        super.onDestroy();
        if (myPathView!=null) {
            myPathView.onDestoryMap();
        }
        if (mapPlanView!=null) {
            mapPlanView.onDestoryMap();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is passed to the map views so they stop while the page is hidden.
        if (myPathView!=null) {
            myPathView.onPauseMap();
        }
        if (mapPlanView!=null) {
            mapPlanView.onPauseMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume mirrors onPause, restarting each map view that was created.
        if (myPathView!=null) {
            myPathView.onResumeMap();
        }
        if (mapPlanView!=null) {
            mapPlanView.onResumeMap();
        }
    }

}
