/*
 * Shows the signed-in user's car with its traffic-violation totals and lets the user pick a city
 * and run a violation query there. When the view is created it fetches the user's car and the
 * supported province and city list. The car decides whether the bottom button adds a car or starts
 * a query. The city list fills a name-to-code map, preselects the located city and feeds the
 * province-then-city picker. A query sends the user id and the code of the city shown in mCityTv,
 * and its result updates the totals and is handed to a detail screen when the car row is tapped. A
 * local broadcast can switch the screen to query mode with a newly added car.
 */
package com.ixradex.fragment.owner.service.illegal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.CallBack;
import com.ixradex.component.ErrorInfo;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuLetterListView;
import com.ixradex.component.ExiuSelectViewBase;
import net.draberex.components.ExiuSlideSelectView;
import net.draberex.components.IExiuSelectView.ISelectDone;
import net.draberex.components.IExiuSelectView.SelectItemModel;
import net.draberex.components.IExiuSelectView.SelectItemModel.IConvertForShow;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserCarViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.trafficviolation.ApiCityDataViewModel;
import com.ixradex.model.trafficviolation.ApiProvinceDataViewModel;
import com.ixradex.model.trafficviolation.QueryTrafficViolationRequest;
import com.ixradex.model.trafficviolation.QueryTrafficViolationResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.DisplayUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnerIllegalFragment extends BaseFragment {

    private RelativeLayout mCarItem;
    private ImageView mCarImg;
    private TextView mCarPlate;
    private TextView mIllegalNum;
    private TextView mFineNum;
    private TextView mPointNum;
    private RelativeLayout mCarBottom;
    private TextView mBottomTv;
    private TextView mCityTv;
    /**
     * Holds TYPE_ADD_CAR or TYPE_QUERY and picks both the bottom label and what the bottom button
     * does. As an int it starts at 0, so the screen acts in add-car mode until the car request or
     * a broadcast sets it. Each path that sets TYPE_QUERY also sets mModel first, which
     * requestIllegal relies on.
     */
    private int type;
    private static final int TYPE_ADD_CAR = 0;
    private static final int TYPE_QUERY = 1;
    private BroadcastReceiver mItemReceiver;
    /**
     * The car being queried, taken from the car request or from a broadcast; its plate and first
     * picture are redrawn after each query.
     */
    private UserCarViewModel mModel;
    /**
     * Maps a city name to its city code. It is filled by autoLocate and by toMap, and
     * requestIllegal looks up the name currently shown in mCityTv.
     */
    private Map<String, String> city_name_codeMap = new HashMap<>();
    /**
     * Last non-null query result. It stays null until a query succeeds, and while it is null the
     * car row opens nothing.
     */
    private QueryTrafficViolationResponse response;
    /**
     * Stays null until requestCity succeeds, so the city button does nothing before then.
     */
    private List<ApiProvinceDataViewModel> mProviceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_s_illegal, container, false);
        // initTop runs first so that mCityTv exists before requestCity, started inside initView,
        // can call autoLocate and write to it. Both run before requestGetCar, whose checkStatus
        // uses the car row views.
        initTop(view);
        initView(view);
        requestGetCar();
        return view;
    }

    private void initTop(View view) {
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(onClickListener);

        mCityTv = (TextView) view.findViewById(R.id.choose_city_tv);
        mCityTv.setOnClickListener(onClickListener);
    }
    private void initView(View view) {
        mCarItem = (RelativeLayout) view.findViewById(R.id.my_car_item);
        mCarItem.setVisibility(View.GONE);
        mCarItem.setOnClickListener(onClickListener);

        mCarBottom = (RelativeLayout) view.findViewById(R.id.add_car_bottom_layout);
        mBottomTv = (TextView) view.findViewById(R.id.add_car_bottom_tv);
        mCarBottom.setOnClickListener(onClickListener);
        
        mCarImg = (ImageView) view.findViewById(R.id.my_car_item_img);
        mCarPlate = (TextView) view.findViewById(R.id.my_car_item_plate);
        mIllegalNum = (TextView) view.findViewById(R.id.my_car_illegal_num);
        mFineNum = (TextView) view.findViewById(R.id.my_car_fine_num);
        mPointNum = (TextView) view.findViewById(R.id.my_car_point_num);
        
        mCarItem.setVisibility(View.GONE);

        registerAddItem();
        requestCity();
    }
    
    /**
     * A null response leaves the three totals showing whatever they held before. checkStatus
     * passes null because no query has run yet. The violation count is the size of the results
     * list, or 0 when that list is null.
     */
    private void showItem(QueryTrafficViolationResponse response, String carNumber, String picPath){
        mCarItem.setVisibility(View.VISIBLE);
        displayBottom();
        if (response != null) {
            mIllegalNum.setText((response.getResults() == null ? 0 : response.getResults().size()) + "");
            mFineNum.setText("" + DisplayUtil.showPositiveDouble(response.getTotalAmount()));
            mPointNum.setText(response.getTotalScore() + "");
        }
        mCarPlate.setText(carNumber);
        displayCarInfo(mCarImg, picPath);
    }

    /**
     * Any other value of type leaves the label unchanged. In add-car mode this method is only
     * reached through showItem.
     */
    private void displayBottom() {
        if (type == TYPE_ADD_CAR) {
            mBottomTv.setText("添加车辆");
        } else if (type == TYPE_QUERY) {
            mBottomTv.setText("开始查询");
        }

    }

    /**
     * Loads pic_url into mCarImg and passes the qc_unupload drawable to ImageViewHelper as well.
     * Callers pass an empty string when the car has no pictures.
     */
    private void displayCarInfo(ImageView imageView, String pic_url) {
        ImageViewHelper.displayImage(mCarImg, pic_url,
        R.drawable.qc_unupload
        );
        
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back) { // 返回
                popStack();
            } else if (id == R.id.choose_city_tv) { // 选择城市
                // With no province list yet, the tap is ignored rather than building an empty
                // picker.
                if (mProviceList != null) {
                    displayCitys(getSelectModel());
                }
            } else if (id == R.id.add_car_bottom_layout) { // 底部，添加车辆 or 查询
                if (type == TYPE_ADD_CAR) {
                    put("FromIllegal", true);
                    put("source", null);
                    launch(true, BaseFragment.FragmentEnum.OwnerUserCarInfoFragment);
                } else if (type == TYPE_QUERY) {
                    requestIllegal();
                }
            } else if (id == R.id.my_car_item) {
                // A tap before any successful query does nothing, because the detail screen is
                // given the stored response.
                if(response != null){
                    put("response", response);
                    launch(true, BaseFragment.FragmentEnum.OwnerIllegalDetailFragment);
                }
            }
        }
    };

    /**
     * Listens on the local broadcast manager for UPDATE_CAR_ILLEGAL. The intent carries the plate,
     * a picture URL and the car model.
     */
    private void registerAddItem() {
        mItemReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("UPDATE_CAR_ILLEGAL")) {
                    String carNumber = intent.getStringExtra("carNumber");
                    String carPic_url = intent.getStringExtra("carPic_url");
                    mModel = (UserCarViewModel) intent.getSerializableExtra("model");
                    // A received car always switches to query mode. It reuses the current
                    // response, so the totals from the last query stay on screen until a new query
                    // runs.
                    type = TYPE_QUERY;
                    showItem( response, carNumber, carPic_url);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("UPDATE_CAR_ILLEGAL");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mItemReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver from this view's lifecycle, paired with the registration made in
     * initView on each view creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mItemReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemReceiver);
        }
    }

    private void requestCity() {
        // Fetches the supported provinces with their cities. A null result is dropped, which
        // leaves mProviceList null and the picker disabled.
        ExiuNetWorkFactory.getInstance().trafficViolationQueryCitySupport(0, new ExiuCallBack<List<ApiProvinceDataViewModel>>() {

            @Override
            public void onSuccess(List<ApiProvinceDataViewModel> result) {
               if ( result != null ) {
                   mProviceList = result;
                   autoLocate(result);
               }
            }
        });
    }

    /**
     * Compares the located city against every supported city name by prefix, so a located "X市"
     * matches a listed "X". Each match overwrites the label, so if several names match, the last
     * one in list order is shown. Each match is also recorded in city_name_codeMap so a query can
     * run without opening the picker.
     */
    private void autoLocate(List<ApiProvinceDataViewModel> result) {
        String myCity = LBSInfo.getInstance().getCity();
        for(int i =0; i < result.size(); i++){
            List<ApiCityDataViewModel> citys = result.get(i).getcitys();
            for(int j = 0; j < citys.size(); j++){
                String cityName = citys.get(j).getcity_name();
                if (myCity.startsWith(cityName)){
                    mCityTv.setText(cityName);
                    city_name_codeMap.put(cityName, citys.get(j).getcity_code());
                }
            }
        }
    }
    
    private SelectItemModel getSelectModel(){
        // Builds a two-level picker: level 1 for provinces, level 2 for cities.
        return getSelectModel(2, toMap());
    }

    /**
     * The root is a letter-indexed list of provinces at level 1 with 300 of slide padding. The
     * listener builds children at level + 1, so cities come out at level 2 with 2 * 300 = 600 of
     * padding. A child keeps the listener only when its level is below both 3 and nodeLevel. With
     * nodeLevel 2 a city has level 2, which is not below 2, so cities are leaves.
     */
    private SelectItemModel getSelectModel(final int nodeLevel, final Map<String, List<String>> map) {
        // 省份下的城市列表
        final SelectItemModel.SelectListener listener = new SelectItemModel.SelectListener() {
            @Override
            public List<SelectItemModel> getChildList(final int level, final Object query) {

                // The query is the province name. A province absent from the map, such as one with
                // no cities, yields an empty child list instead of a null.
                List<String> citys = map.get((String) query);
                if (citys == null) {
                    citys = new ArrayList<String>();
                }
                List<SelectItemModel> secondSelectItemModels = new ArrayList<SelectItemModel>();

                for (int i = 0; i < citys.size(); i++) {

                    SelectItemModel cityItemModel = new SelectItemModel();
                    cityItemModel.setNode(citys.get(i));
                    cityItemModel.setNodeLevel(level + 1);
                    cityItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
                    cityItemModel.setMulti(false);
                    cityItemModel.setSlideLeftPadding(cityItemModel.getNodeLevel() * 300);
                    if (cityItemModel.getNodeLevel() < 3 && cityItemModel.getNodeLevel() < nodeLevel) {
                        cityItemModel.setListener(this);
                    }
                    secondSelectItemModels.add(cityItemModel);
                }
                return secondSelectItemModels;
            }

        };

        final List<SelectItemModel> Firstmodels = new ArrayList<SelectItemModel>();
        for (int i = 0; i < mProviceList.size(); i++) {
            SelectItemModel firstSelectItemModel = new SelectItemModel();
            firstSelectItemModel.setNode(mProviceList.get(i).getprovince());
            firstSelectItemModel.setMulti(false);
            firstSelectItemModel.setFirstLetter(mProviceList.get(i).getProviceFirstLetter());
            firstSelectItemModel.setNodeLevel(1);
            firstSelectItemModel.setListener(listener);
            firstSelectItemModel.setiExiuSelectViewClass(ExiuSlideSelectView.class);
            firstSelectItemModel.setSlideLeftPadding(300);
            Firstmodels.add(firstSelectItemModel);
        }
        
        SelectItemModel selectItemModel = new SelectItemModel();
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("地区选择");
        selectItemModel.setChildList(Firstmodels);
        selectItemModel.setHeaderColor(BaseActivity.getMainColor());
        return  selectItemModel;
    }

    /**
     * Besides building the province-to-city-names map, this records every city's code, so any city
     * picked later can be queried. A province is only added from inside the city loop, so a
     * province with no cities never becomes a key.
     */
    private Map<String, List<String>> toMap() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (int i = 0; i < mProviceList.size(); i++) {
            List<ApiCityDataViewModel> citys = mProviceList.get(i).getcitys();
            List<String> list = new ArrayList<String>();
            for(int j = 0; j < citys.size(); j++) {
                list.add(citys.get(j).getcity_name());
                city_name_codeMap.put(citys.get(j).getcity_name(), citys.get(j).getcity_code());
                map.put(mProviceList.get(i).getprovince(), list);
            }
        }
        return map;
    }
    
    private void displayCitys(final SelectItemModel model){
        // An empty or missing province list opens nothing.
        if (mProviceList == null || mProviceList.isEmpty()) {
        } else {
            model.setConvertForShow(new IConvertForShow() {
                @Override
                public String convert(String result, List<String> details) {
                    // Shows only the second comma-separated part of the selected value string. For
                    // a selection of "A,B", the label becomes "B", and requestIllegal then looks
                    // that name up in city_name_codeMap.
                    String[] resultS = result.split(",");
                    return resultS[1];
                }
            });

            ExiuSelectViewBase.buildSelectView(BaseActivity.getActivity(), model, new ISelectDone() {
                @Override
                public void selectDone(boolean multi) {
                    IConvertForShow convert = model.getConvertForShow();
                    if (convert != null) {
                        mCityTv.setText(convert.convert(model.getSelectedValues(), null));
                    }
                }
            });
        }
    }
    private void requestGetCar(){
        ExiuNetWorkFactory.getInstance().getUserCar(Const.USER.getUserId(), new ExiuCallBack() {
            
            @Override
            public void onSuccess(Object result) {
                UserCarViewModel model = (UserCarViewModel) result;
                checkStatus(model);
            }
        });
    }
    /**
     * Queries need a plate, a VIN and an engine number. If any of them is empty, the car row is
     * hidden and the screen stays in add-car mode.
     */
    private void checkStatus(UserCarViewModel model){
        String carNumber = model.getCarNumber();
        String vin = model.getVin();
        String engineNumber = model.getEngineNumber();
        if(TextUtils.isEmpty(carNumber) || TextUtils.isEmpty(vin) 
                || TextUtils.isEmpty(engineNumber) ){
            mCarItem.setVisibility(View.GONE);
            type = TYPE_ADD_CAR;
        }else{
            mModel = model;
            mCarItem.setVisibility(View.VISIBLE);
            type = TYPE_QUERY;
            // The first stored picture is used as the car image, or an empty path when there are
            // none.
            List<PicStorage> picStorages = mModel.getCarPics();
            if(picStorages != null && !picStorages.isEmpty()){
               showItem(null, mModel.getCarNumber(), mModel.getCarPics().get(0).getPicPath());
            }else{
                showItem(null, mModel.getCarNumber(), "");
            }
        }
    }
    
    private void requestIllegal(){
        
        // Only a city name present in city_name_codeMap counts as chosen, through either
        // autoLocate or the picker. Otherwise a toast asks the user to pick a city first and no
        // request is sent.
        if(TextUtils.isEmpty(city_name_codeMap.get(mCityTv.getText()))){
            ToastUtil.showToast(BaseActivity.getActivity(), "请先选择要查询的城市");
            return;
        }
        
        QueryTrafficViolationRequest request = new QueryTrafficViolationRequest();
        request.setUserId(Const.USER.getUserId());
        request.setCityCode(city_name_codeMap.get(mCityTv.getText()));
        ExiuNetWorkFactory.getInstance().trafficViolationQueryTrafficViolation(request, new CallBack() {
            
            @Override
            public void onSuccess(Object result) {
                if(result == null){
                    ToastUtil.showToast(BaseActivity.getActivity(), "查询违章信息失败");
                }else{
                    // The result is stored before the row is redrawn so a tap on the car row opens
                    // these results.
                    response = (QueryTrafficViolationResponse) result;
                    List<PicStorage> picStorages = mModel.getCarPics();
                    if(picStorages != null && !picStorages.isEmpty()){
                       showItem(response, mModel.getCarNumber(), mModel.getCarPics().get(0).getPicPath());
                    }else{
                        showItem(response, mModel.getCarNumber(), "");
                    }
                    // An empty or null results list is reported as no violations in that city, not
                    // as a failure.
                    if(response.getResults() != null && !response.getResults().isEmpty()){
                        ToastUtil.showToast(BaseActivity.getActivity(), "查询违章信息成功");
                    }else{
                        ToastUtil.showToast(BaseActivity.getActivity(), "该地区无违章记录");
                    }
                }
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Failures with no message are silent, and the previous totals stay as they were.
                if(errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorMessage())){
                    ToastUtil.showToast(BaseActivity.getActivity(), errorInfo.getErrorMessage());
                }
            }
        });
    }
    
}
