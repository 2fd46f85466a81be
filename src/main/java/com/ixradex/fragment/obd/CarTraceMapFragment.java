/*
 * Draws one trip's GPS track on a Baidu map, with start and end markers and a blue line, and then
 * fits the view to the track. The trip comes from the static data field, which callers set with
 * setData before navigating here. On view creation the field is restored from saved state if it is
 * unset, and initMap parses its GPS history JSON into points. playingCarTrack converts each point
 * from WGS-84 to BD-09 and posts the drawing to the application handler. onResume, onPause and
 * onDestroy forward the lifecycle to the map view.
 */
package com.ixradex.fragment.obd;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixradex.ExiuApplication;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.model.account.CarTraceVO;
import com.ixradex.model.account.DriverBehaviorVO;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.GPSUtil;

import java.util.ArrayList;
import java.util.List;

public class CarTraceMapFragment extends BasicFragment {
    private static final String TAG = "CarTraceMapFragment";
    private TextureMapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Static, so setData must be called before this fragment's view is created. It is also kept in
     * the saved state and read back when the system recreates the fragment after the process was
     * gone. initMap reads it directly, and every instance shares the last value set.
     */
    private static DriverBehaviorVO data;
    private List<CarTraceVO> list;

    /**
     * Collects the converted points. It is appended to once per playingCarTrack call.
     */
    private List<LatLng> latLngs = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.fragment_car_trace_map;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state is used only when the static field is null. A value still set from an
        // earlier setData call takes precedence.
        if (data == null && savedInstanceState != null) {
            data = GsonHelper.fromJson(savedInstanceState.getString("data"), DriverBehaviorVO.class);
        }

        initMap();

    }

    private void initMap() {
        mapView = getView(R.id.trajectoryplayback_bmapView);
        mBaiduMap = mapView.getMap();

        // A starting zoom of 15, which the bounds fit after drawing replaces.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

        // The GPS history JSON becomes the point list. A null or empty list skips drawing, so the
        // map stays at zoom 15.
        list = GsonHelper.fromJsonList(data.getGpsHis(), CarTraceVO.class);
        if (list != null && list.size() > 0) {
            playingCarTrack(list);
        }
    }


    private void playingCarTrack(List<CarTraceVO> list) {
        double[] ll;
        for(CarTraceVO carTraceVO : list){
            // The result holds latitude then longitude in BD-09, in the same order the LatLng
            // constructor takes them.
            ll = GPSUtil.gps84_To_bd09(carTraceVO.getLat(), carTraceVO.getLon());
            latLngs.add(new LatLng(ll[0], ll[1]));
        }

        // Drawing runs as a message on the application handler rather than inline.
        ExiuApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                drawTrajectoryBounds();
            }
        });
    }


    private void drawTrajectoryBounds() {
        //播放开始与结束添加小图标
        setMarker(com.ixradex.R.drawable.ic_car_manangertrajectoryplayback_comeback_start,
                latLngs.get(0));
        // With a single point, both markers sit at the same spot and no line is drawn.
        setMarker(com.ixradex.R.drawable.ic_car_manangertrajectoryplayback_comeback_end,
                latLngs.get(latLngs.size() - 1));
        if (latLngs.size() > 1) {
            //画线覆盖
            PolylineOptions polyline = new PolylineOptions().points(latLngs).color(Color.BLUE).visible(true);
            mBaiduMap.addOverlay(polyline);
        }

        // The bounds include every point, so the whole track fits on screen.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng obj : latLngs) {
            builder.include(obj);
        }
        LatLngBounds bounds = builder.build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngBounds(bounds));
    }

    private void setMarker(int drawableId, LatLng objPosition) {
        final BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(drawableId);
        OverlayOptions option = new MarkerOptions().position(objPosition)
                .icon(bitmap).anchor(.5f, .5f);
        mBaiduMap.addOverlay(option);
    }

    public static void setData(DriverBehaviorVO data) {
        CarTraceMapFragment.data = data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The trip is stored as JSON under "data", and onViewCreated reads it back under the same
        // key.
        outState.putString("data", GsonHelper.toJson(data));
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
