/*
 * Loads the vehicle models offered for the solution id stored under "insurance_solutionid" and
 * shows them as a single-choice list. It then saves the chosen model to the server, together with
 * the check fields from the same response, and opens the scheme screen. The model request starts
 * before the views are inflated. Its callbacks fill in the tips, the button and the list. The
 * adapter's checkbox listener records the choice in mCheckBoxMap and mCurrentVehicleModel, and the
 * confirm button reads it from there.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.insurance.InsuranceVehicleViewModel;
import com.ixradex.model.insurance.QueryCarModelRequest;
import com.ixradex.model.insurance.QueryCarModelResponse;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.VehicleSelectViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ToastUtil;

public class ChooseVehicleTypeFragment extends BaseFragment {

    /**
     * Kept so saveDataToNet can copy its check code, check flag and check number into the save
     * request.
     */
    private QueryCarModelResponse queryCarModelresponse;
    private ScrollListView mVehicleTypeList;
    private Button mConfirmBtn;
    private TextView mTips;
    /**
     * Null until the first success. When the response has no models it is replaced by an empty
     * list, so the adapter's getCount returns 0.
     */
    private List<InsuranceVehicleViewModel> mVehicleTypeDatas;
    /**
     * Holds at most one entry, the position of the checked row, because it is cleared before every
     * put.
     */
    private HashMap<Integer,View> mCheckBoxMap = new HashMap<>();
    /**
     * Null until a box is checked. Confirm will not save while it is null.
     */
    private InsuranceVehicleViewModel mCurrentVehicleModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Started first. Its callbacks write to mTips, mConfirmBtn and mVehicleTypeList, which are
        // assigned below.
        requestVehicleData();
        View view = inflater.inflate(R.layout.fragment_insurance_choose_vehicle_type,null);
        mVehicleTypeList = (ScrollListView) view.findViewById(R.id.insurance_choose_vehicle_type_list);
        mConfirmBtn = (Button) view.findViewById(R.id.insurance_choose_vehicle_type_btn);
        mConfirmBtn.setOnClickListener(mClickListener);
        mTips = (TextView)view.findViewById(R.id.insurance_choose_vehide_type_tips);
        return view;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.insurance_choose_vehicle_type_btn){
                // With no models loaded, whether the list is null or empty, confirm just goes back
                // instead of asking for a choice.
                if(mVehicleTypeDatas == null || mVehicleTypeDatas.size() < 1){
                    popStack();
                }else {
                    if (mCurrentVehicleModel == null) {
                        ToastUtil.showShort("请选择一个车型");
                    } else {
                        // 保存数据到服务器

                        saveDataToNet();

                    }
                }
            }
        }
    };

    /**
     * Confirm only calls this when the list is non-empty. That happens only after a
     * QueryCarModelResponse was stored, so queryCarModelresponse is set here.
     */
    private void saveDataToNet(){
        QuerySolutionViewModel querySolutionViewModel = new QuerySolutionViewModel();
        VehicleSelectViewModel vehicleSelectViewModel = new VehicleSelectViewModel();
        vehicleSelectViewModel.setVehicleModel(mCurrentVehicleModel);
        vehicleSelectViewModel.setCheckCode(queryCarModelresponse.getCheckCode());
        vehicleSelectViewModel.setCheckFlag(queryCarModelresponse.getCheckFlag());
        vehicleSelectViewModel.setCheckNo(queryCarModelresponse.getCheckNo());
        querySolutionViewModel.setVehicleSelect(vehicleSelectViewModel);
        querySolutionViewModel.setUserId(Const.getUSER().getUserId());
        // The stored value is unboxed from Integer, so the key must hold one. A missing value
        // throws on unboxing.
        int solutionid = (Integer) get("insurance_solutionid");

        querySolutionViewModel.setSolutionId(solutionid);

        IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        netWork.saveQuerySolution(querySolutionViewModel, new CallBack() {
            @Override
            public void onSuccess(Object result) {

                // The result is ignored. Any success moves on to the scheme screen.
                launch(true,InsuranceSchemeFragment.class);
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort("保存失败，请重试");
            }
        });
    }

    private void requestVehicleData(){
        QueryCarModelRequest queryCarModelRequest = new QueryCarModelRequest();
        int solutionid = (Integer) get("insurance_solutionid");
        queryCarModelRequest.setQuerySolutionId(solutionid);
        IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        netWork.queryCarModel(queryCarModelRequest, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                // Tips and button are shown on every success, whether or not models came back.
                mTips.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                if(mVehicleTypeDatas!=null)
                    mVehicleTypeDatas.clear();
                if (result instanceof QueryCarModelResponse){
                    queryCarModelresponse = (QueryCarModelResponse) result;
                    mVehicleTypeDatas = queryCarModelresponse.getVehicleModelList();
                }
                // An empty result shows the "no models" tip. Confirm then pops back instead of
                // saving.
                if (mVehicleTypeDatas == null || mVehicleTypeDatas.size() < 1) {
                    mVehicleTypeDatas = new ArrayList<>();
                    mTips.setText(UIUtils.getString(R.string.insurance_choose_vehide_type_tips_no));
                }else{
                    mTips.setText(UIUtils.getString(R.string.insurance_choose_vehide_type_tips));
                }


                // A fresh adapter is set on each success, so the list always reflects
                // mVehicleTypeDatas.
                mVehicleTypeList.setAdapter(new VehicleTypeAdapter());
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort("获取车型失败，请重试");
                // On failure only the button is shown. With no data, pressing it pops back.
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    private class VehicleTypeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mVehicleTypeDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mVehicleTypeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_vehicle_type_item,null);
                ViewHolder holder =new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.view_choose_vehicle_type_item_cb);
                holder.content = (TextView) convertView.findViewById(R.id.view_choose_vehicle_type_item_content);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.content.setText(mVehicleTypeDatas.get(position).getDisplayName());
            // The listener is set again on each bind, replacing the one a recycled checkbox
            // carried. That way position always refers to the row being drawn. Example: with row 2
            // checked, checking row 5 clears the map, stores 5, and the redraw shows row 2
            // unchecked. Tapping row 5 again to uncheck it leaves the map alone, so the redraw
            // checks it again and the choice stays.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        mCheckBoxMap.clear();
                        mCheckBoxMap.put(position,buttonView);
                        mCurrentVehicleModel = mVehicleTypeDatas.get(position);
                    }
                    notifyDataSetChanged();
                }
            });

            // A row shows checked whenever a box is stored for its position, whichever recycled
            // view it is drawn in.
            if (mCheckBoxMap.containsKey(position)){
                holder.checkBox.setChecked(true);
            }else {

                holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        /**
         * Caches the checkbox and text of one row view, so rebinding skips findViewById.
         */
        class ViewHolder{
            CheckBox checkBox;
            TextView content;
        }

    }

}
