/*
 * Shows the car models the server returns for the stored solution id, lets the user tick exactly
 * one, and saves that choice back to the server. The solution id and area code arrive through get
 * under "insurance_solutionid" and "insurance_areaode". The model list is requested as the view is
 * created and drawn by VehicleTypeAdapter, whose checkbox listener records the choice in
 * mCurrentVehicleModel. The confirm button sends that choice with the check fields of the last
 * response, and a successful save opens InsuranceSchemeFragment2.
 */
package com.ixradex.fragment.insurance2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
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

/**
 * 选择车型详情
 */
public class ChooseVehicleTypeFragment2 extends BaseFragment {
    private ScrollListView         mVehicleTypeList;
    private Button                 mConfirmBtn;
    private List<InsuranceVehicleViewModel> mVehicleTypeDatas;
    /**
     * Maps the selected row position to its checkbox view. It is cleared before each put, so it
     * holds at most one entry, and getView checks a row only when its position is a key.
     */
    private HashMap<Integer, View> mCheckBoxMap = new HashMap<>();
    private InsuranceVehicleViewModel mCurrentVehicleModel;//当前选择车型信息
    private TextView               mTips;
    /**
     * Last server response; its check code, flag and number are sent with the chosen model, so a
     * save needs a successful response first.
     */
    private QueryCarModelResponse queryCarModelresponse;
    /**
     * Stays null when nothing was stored under "insurance_areaode"; it is passed on as is.
     */
    private String areaCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the value must be a String, or the cast below throws.
        Object areaCode2 = get("insurance_areaode");
        if (areaCode2 != null) {
            areaCode = (String) areaCode2;
        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The request is sent before the layout is inflated; its callback uses mTips, mConfirmBtn
        // and mVehicleTypeList, which are assigned below.
        requestVehicleData();
        View view = inflater.inflate(R.layout.fragment_insurance_choose_vehicle_type2, null);

        mVehicleTypeList = (ScrollListView) view.findViewById(R.id.insurance_choose_vehicle_type_list);
        mConfirmBtn = (Button) view.findViewById(R.id.insurance_choose_vehicle_type_btn);
        mConfirmBtn.setOnClickListener(mClickListener);
        mTips = (TextView) view.findViewById(R.id.insurance_choose_vehide_type_tips);
        return view;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.insurance_choose_vehicle_type_btn) {
                // With no models the button just returns to the previous screen; with models, a
                // choice is required before saving.
                if (mVehicleTypeDatas == null || mVehicleTypeDatas.size() < 1) {
                    popStack();
                } else {
                    if (mCurrentVehicleModel == null) {
                        ToastUtil.showShort("请选择一个车型");
                    } else {
                        saveDataToNet();
                    }
                }
            }
        }
    };

    private void saveDataToNet() {
        QuerySolutionViewModel solutionViewModel = new QuerySolutionViewModel();

        VehicleSelectViewModel vehicleSelectViewModel = new VehicleSelectViewModel();
        vehicleSelectViewModel.setVehicleModel(mCurrentVehicleModel);
        vehicleSelectViewModel.setCheckCode(queryCarModelresponse.getCheckCode());
        vehicleSelectViewModel.setCheckFlag(queryCarModelresponse.getCheckFlag());
        vehicleSelectViewModel.setCheckNo(queryCarModelresponse.getCheckNo());
        solutionViewModel.setVehicleSelect(vehicleSelectViewModel);
        solutionViewModel.setUserId(Const.getUSER().getUserId());
        // Unboxing cast: the store must hold an Integer under this key, or this throws.
        final int solutionid = (int) get("insurance_solutionid");
        solutionViewModel.setSolutionId(solutionid);

        IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        netWork.saveQuerySolution(solutionViewModel, new CallBack() {
            @Override public void onSuccess(Object dataObj) {
                // Both values are put again because InsuranceSchemeFragment2 reads them in
                // onCreate. A failed save shows a message and the user stays here.
                put("insurance_solutionid", solutionid);
                put("insurance_areaode", areaCode);
                launch(true, InsuranceSchemeFragment2.class);
            }

            @Override public void onFailure() {
                ToastUtil.showShort("保存失败，请重试");
            }
        });
    }

    /***
     * 获取某一方案车型
     */
    private void requestVehicleData() {
        QueryCarModelRequest request = new QueryCarModelRequest();
        int solutionid = (int) get("insurance_solutionid");
        request.setQuerySolutionId(solutionid);
        IExiuNetWork netWork = ExiuNetWorkFactory.getInstance();
        netWork.queryCarModel(request, new CallBack() {
            @Override public void onSuccess(Object dataObj) {
                // Both are shown first, and the button is hidden again below if the list turns out
                // empty.
                mTips.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                // Empties the previous list in place. A response of another type leaves this
                // emptied list, which then falls into the empty branch below.
                if (mVehicleTypeDatas != null) {
                    mVehicleTypeDatas.clear();
                }
                if (dataObj instanceof QueryCarModelResponse) {
                    queryCarModelresponse = (QueryCarModelResponse) dataObj;
                    mVehicleTypeDatas = queryCarModelresponse.getVehicleModelList();
                }
                // A null or empty list becomes a new empty ArrayList, so the adapter's getCount
                // can always call size(); the "no models" tip is shown and the button hidden.
                if (mVehicleTypeDatas == null || mVehicleTypeDatas.size() < 1) {
                    mVehicleTypeDatas = new ArrayList<>();
                    mTips.setText(UIUtils.getString(R.string.insurance_choose_vehide_type_tips_no));
                    mConfirmBtn.setVisibility(View.GONE);
                } else {
                    mConfirmBtn.setVisibility(View.VISIBLE);
                    mTips.setText(UIUtils.getString(R.string.insurance_choose_vehide_type_tips));
                }
                // A new adapter is set for each response; mCheckBoxMap and mCurrentVehicleModel
                // are not reset here, so an earlier pick by position carries over.
                mVehicleTypeList.setAdapter(new VehicleTypeAdapter());
            }

            @Override public void onFailure() {
                ToastUtil.showShort("获取车型失败，请稍后重试");
            }
        });
    }

    /**
     * Reads mVehicleTypeDatas directly, so it is only created after requestVehicleData has
     * assigned a non-null list.
     */
    private class VehicleTypeAdapter extends BaseAdapter {


        @Override public int getCount() {
            return mVehicleTypeDatas.size();
        }

        @Override public Object getItem(int position) {
            return mVehicleTypeDatas.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is given; its child views are
                // cached in a ViewHolder stored as the view's tag.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_vehicle_type_item,
                        null);
                ViewHolder holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.view_choose_vehicle_type_item_cb);
                holder.content = (TextView) convertView.findViewById(R.id.view_choose_vehicle_type_item_content);
                convertView.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final InsuranceVehicleViewModel vehicleModel = mVehicleTypeDatas.get(position);
            // Builds two lines of HTML: the names on the first, and the seat count, optional
            // market date and a large coloured price on the second. For example, car name "A",
            // display name null, 5 seats, no date and price 100 give "A  <br>5座      <big><font
            // color='#f6711c'>￥100</font></big>". Runs of spaces collapse when the HTML is parsed.
            Spanned spanned = Html.fromHtml(
                    (vehicleModel.getCarName() != null ? vehicleModel.getCarName() : "") + "  " +
                            (vehicleModel.getDisplayName() != null ? vehicleModel.getDisplayName() : "")
                            + "<br>" + vehicleModel.getSeatCount() + "座 " +
                            (vehicleModel
                            .getMarketDate()
                            != null ? "(" + vehicleModel.getMarketDate() + ")" : "") +
                            "     <big><font color='#f6711c'>￥" +
                            vehicleModel.getPurchasePrice() + "</font></big>");
            holder.content.setText(spanned);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box makes its row the only selection and updates
                    // mCurrentVehicleModel. Unchecking changes neither, so the last chosen model
                    // stays selected.
                    if (isChecked) {
                        mCheckBoxMap.clear();
                        mCheckBoxMap.put(position, buttonView);
                        mCurrentVehicleModel = mVehicleTypeDatas.get(position);
                    }
                    // Redraws every row, so the block below unchecks any row whose position is no
                    // longer mapped.
                    notifyDataSetChanged();
                }
            });
            // A tap anywhere on the row checks its box, which goes through the listener above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    holder.checkBox.setChecked(true);
                }
            });
            // Rows are recycled, so a row shows as checked whenever its position is mapped,
            // whichever checkbox it is drawn in.
            if (mCheckBoxMap.containsKey(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        /**
         * Holds a row's child views so getView does not look them up again for a recycled row.
         */
        class ViewHolder {
            CheckBox checkBox;
            TextView content;
        }
    }


}
