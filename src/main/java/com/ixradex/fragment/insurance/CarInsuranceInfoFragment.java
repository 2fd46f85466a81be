/*
 * Collects a car plate number and the owner's name, fills both in from the user's last query, and
 * passes them to the next insurance screen. Values for the next screen are stored with put before
 * launch is called. The views must be found before the last-query request is made, because its
 * callback writes into the two input controls. A single click listener sends each of the three
 * buttons to its own action.
 */
package com.ixradex.fragment.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.newexiu.newcomment.InputCarNumberCtrl;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.utils.VerifyUtil;

/**
 * 车险信息
 */

public class CarInsuranceInfoFragment extends BaseFragment {
    private InputCarNumberCtrl mCarPlateCtrl;
    private InputEditTextItemCtrl mName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before getLastQUery, since the request callback writes into
        // mCarPlateCtrl and mName.
        View view = inflater.inflate(R.layout.fragment_car_insurance_info,container,false);
        initView(view);
        getLastQUery();
        return view;
    }

    /**
     * Asks the server for the current user's last query. Only a SolutionBasicInfoViewModel result
     * is used. Failure and any other result type leave the fields untouched.
     */
    private void getLastQUery(){
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.getLastQuery(Const.getUSER().getUserId(), new CallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof SolutionBasicInfoViewModel){
                    SolutionBasicInfoViewModel basicInfoViewModel = (SolutionBasicInfoViewModel) result;
                    String carNum = basicInfoViewModel.getCar().getCarNumber();
                    String name = basicInfoViewModel.getCarOwner().getName();
                    // A null or empty plate or name is skipped, so whatever is already in the
                    // field stays.
                    if (!TextUtils.isEmpty(carNum)){
                        mCarPlateCtrl.setInputValue(carNum);
                    }
                    if (!TextUtils.isEmpty(name)){
                        mName.setInputValue(name);
                    }
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void initView(View view){
        mCarPlateCtrl = (InputCarNumberCtrl) view.findViewById(R.id.fragment_car_insurance_info_carNo);
        RelativeLayout noBrandTv = (RelativeLayout) view.findViewById(R.id.rl_no_car_brand);
        noBrandTv.setOnClickListener(onClickListener);
        Button nextBtn = (Button) view.findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(onClickListener);
        ImageView searchLatelyBtn = (ImageView) view.findViewById(R.id.search_lately);
        searchLatelyBtn.setOnClickListener(onClickListener);
        mName = (InputEditTextItemCtrl) view.findViewById(R.id.fragment_car_insurance_info_Name);
    }

    /**
     * Shared by the next button, the no-brand row and the recent-search icon. Each is told apart
     * by its view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_next) {
                doNext();

            } else if (i == R.id.rl_no_car_brand) {
                launchNoBrand();

            } else if (i == R.id.search_lately) {
                launchLately();

            }
        }
    };

    /**
     * The plate is checked first and the name second. The first check that fails shows its message
     * and returns without launching.
     */
    private void doNext(){

        VerifyUtil.VerifyResult verifyResult = VerifyUtil.verifyCarPlateNum(mCarPlateCtrl.getInputValue());
        if(!verifyResult.success){
            ToastUtil.showShort(verifyResult.errmsg);
            return;
        }

        if (TextUtils.isEmpty(mName.getInputValue())){
            ToastUtil.showShort("请输入您的姓名");
            return;
        }

        // InsuranceImproveFragment reads "use_cache" on launch; a missing value counts as false.
        put("use_cache",true);
        put(InsuranceImproveFragment.NAME,mName.getInputValue());
        put(InsuranceImproveFragment.CARCODE, mCarPlateCtrl.getInputValue());
        // MODEL is stored as null, so the quote screen starts with no prefilled solution model.
        put(InsuranceImproveFragment.MODEL, null);
        launch(true, InsuranceImproveFragment.class);
    }

    /**
     * The plate is not checked and not passed here. The name is passed even when it is empty.
     */
    private void launchNoBrand(){

        put("use_cache",true);
        put(InsuranceWithoutRegistrationFragment.NAME,mName.getInputValue());
        put(InsuranceWithoutRegistrationFragment.MODEL, null);
        launch(true, InsuranceWithoutRegistrationFragment.class);
    }
    /**
     * Opens the recent-car list without storing any values for it.
     */
    private void launchLately(){
        launch(true,InsuranceRecentCarFragment.class);
    }
}
