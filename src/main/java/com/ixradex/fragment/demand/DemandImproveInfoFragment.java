/*
 * Lets the user fill in a car's plate number and brand, then saves them to the server before going
 * on to post a request. onCreate reads the car view model stored under "car_model", and initView
 * fills the plate field and a letter-indexed brand picker from it. A brand pick is written to the
 * model as soon as it is made. Confirm checks that both fields are non-empty, copies the plate
 * into the model and sends an update request. On success this fragment is popped and
 * DemandPostFragment is launched.
 */
package com.ixradex.fragment.demand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuInfoTextCtr;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserCarType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class DemandImproveInfoFragment extends BaseFragment {

    /**
     * Receives the brand on every pick and the plate only on confirm; it is the object sent in the
     * update request.
     */
    private UserCarViewModel mCarModel;
    private ExiuInfoTextCtr mCarPlateCtrl;
    private ExiuSelectControl2 mBrandCtrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView dereferences this model without a null check, so a value must be stored under
        // "car_model" before the view is created.
        mCarModel = (UserCarViewModel) get("car_model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_demand_improve_info,
                container, false);

        initView(v);
        return v;


    }


    private void initView(View view) {
        //车牌号
        mCarPlateCtrl = (ExiuInfoTextCtr) view.findViewById(com.ixradex.exiucarowner.R.id.select_car_plate_ctrl);
        mCarPlateCtrl.setInputValue(mCarModel.getCarNumber());


        mBrandCtrl = (ExiuSelectControl2) view.findViewById(R.id.user_car_brand_ctrl);
        // Builds the picker items from the car codes in the local database.
        IExiuSelectView.SelectItemModel selectItemModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        mBrandCtrl.initView(selectItemModel);
        // Preselects the brand the model already has.
        mBrandCtrl.setInputValue(mCarModel.getSltCarCode());
        mBrandCtrl.changeContentTvOnClick();
        mBrandCtrl.setCompleteListen(new ExiuSelectControl2.CompleteListen() {
            @Override
            public void onValue(String value) {
                // Updates the model straight away, before any confirm, so a later confirm sends
                // the last brand picked.
                mCarModel.setSltCarCode(value);
            }

        });

        Button mConfirmBtn = (Button) view.findViewById(R.id.demand_info_confirm_btn);
        mConfirmBtn.setOnClickListener(onClickListener);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.demand_info_confirm_btn) {
                requestConfirmToUpdate();

            }
        }
    };

    private void requestConfirmToUpdate() {
        // The plate is checked before the brand. Only the first empty field is reported, and no
        // request is sent while either is empty.
        if (TextUtils.isEmpty(mCarPlateCtrl.getInputValue())) {
            ToastUtil.showShort("请输入车牌号");
            return;
        }
        if (TextUtils.isEmpty(mBrandCtrl.getInputValue())) {
            ToastUtil.showShort("请输入品牌型号");
            return;
        }

        UpdateUserCarRequest mRequest = new UpdateUserCarRequest();
        // The plate reaches the model only here, after validation, unlike the brand, which the
        // picker's callback already stored.
        mCarModel.setCarNumber(mCarPlateCtrl.getInputValue());
        mRequest.setUserCar(mCarModel);
        mRequest.setType(UpdateUserCarType.CarOwnerUserCarCenterUpdate.getValue());

        // Only onSuccess is overridden, so nothing here runs on failure and the user stays on this
        // form.
        ExiuNetWorkFactory.getInstance().updateUserCar(mRequest, new ExiuCallBack() {

            @Override
            public void onSuccess(Object t) {
                ToastUtil.showShort("更新车辆信息成功");
                // This fragment is popped before DemandPostFragment is launched, so going back
                // does not return to the finished form. The pop is queued before the launch
                // (popStack() would pop later and undo the launch).
                getFragmentManager().popBackStack();
                launch(true, DemandPostFragment.class);

            }
        });

    }
}
