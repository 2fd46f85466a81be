/*
 * Collects the first insurance inputs: a city, and either a plate number or the choice to go
 * without one. It then asks the server whether insurance is offered in that city. onCreateView
 * binds the views, fills the city from the user's area, prefills the plate from the user's last
 * query, and wires the radio group, city picker and next button. On a positive answer the inputs
 * are stored through put and InsuranceUserInfoFragment is launched, which reads them back with
 * get. The right-hand action opens InsuranceRecentCarFragment instead.
 */
package com.ixradex.fragment.insurance2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.InsuranceImproveFragment;
import com.ixradex.fragment.insurance.InsuranceRecentCarFragment;
import com.ixradex.fragment.insurance.InsuranceWithoutRegistrationFragment;
import com.ixradex.model.insurance.IsEnableRequest;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.newexiu.newcomment.InputCarNumberCtrl;
import com.ixradex.util.CommonUtil;

import java.util.List;

import net.draberex.components.ExiuSelectViewBase;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.utils.VerifyUtil;

public class CarInsuranceInfoFragment2 extends BaseFragment {
    private RadioGroup    group;
    private RadioButton   btn2;
    private RadioButton   btn1;
    private TextView      city;
    private Button        btnnext;
    private InputCarNumberCtrl fragmentcarinsuranceinfocarNo;
    /**
     * Comma-separated text of the chosen area, shown in city and stored under
     * InsuranceUserInfoFragment.CITY; it stays null if the user's area has no children and nothing
     * has been picked.
     */
    private String selectedValues;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_insurance_info2, container, false);
        group = (RadioGroup) view.findViewById(R.id.group);
        btn2 = (RadioButton) view.findViewById(R.id.btn2);
        btn1 = (RadioButton) view.findViewById(R.id.btn1);
        btnnext = (Button) view.findViewById(R.id.btn_next);
        fragmentcarinsuranceinfocarNo = (InputCarNumberCtrl) view.findViewById(R.id.fragment_car_insurance_info_carNo);
        city = (TextView) view.findViewById(R.id.city);

        // The children of the user's area come from Area.getSelectModelOnly3; only the first
        // child's name is used for the default text.
        List<IExiuSelectView.SelectItemModel> childList = Area.getSelectModelOnly3(Const.getUSER().getAreaCode())
                .getChildList();

        if (!CollectionUtil.isEmpty(childList)) {
            Area area = (Area) childList.get(0).getNode();
            String areaName = Const.getUSER().getAreaName();
            // For the four names in this pattern the name is written twice, so the text has the
            // same number of parts as for other areas. For example, a matched area "A" with first
            // child "B" gives "A,A,B", while an unmatched area "C" with child "D" gives "C,D".
            if (areaName.matches("北京市|上海市|重庆市|天津市")) {
                areaName = areaName + "," + areaName;
            }
            selectedValues = areaName + "," + area.getName();
        }
        // When no default was built this sets null, which a TextView shows as empty text.
        city.setText(selectedValues);
        // One select model is built once and reused by every click, so the picker reopens with the
        // last choice still held in it.
        final IExiuSelectView.SelectItemModel selectItemModel = Area.getSelectModel3();
        city.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CommonUtil.keyBoard(city,false);
                ExiuSelectViewBase.buildSelectView(getContext(), selectItemModel, new IExiuSelectView.ISelectDone() {
                    @Override public void selectDone(boolean isOk) {
                        // Runs for both outcomes of the picker; isOk is not checked, so the text
                        // is refreshed from whatever the model holds.
                        selectedValues = selectItemModel.getSelectedValues();
                        city.setText(selectedValues);
                    }
                });
            }
        });
        // Asynchronous; if a plate number comes back it is written into the plate input, possibly
        // after the user has started typing.
        getLastQUery();
        // btn1 means the car has a plate, and only then is the plate input visible; that
        // visibility is what the next button and the stored values test.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == btn1.getId()) {
                    fragmentcarinsuranceinfocarNo.setVisibility(View.VISIBLE);
                } else {
                    fragmentcarinsuranceinfocarNo.setVisibility(View.GONE);
                }
            }
        });
        // Checked after the listener is attached, so the listener runs and makes the plate input
        // visible on first display.
        group.check(btn1.getId());
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // isShown is true only while the input and its parents are visible, so plate
                // validation is skipped when the no-plate option is checked.
                if (fragmentcarinsuranceinfocarNo.isShown()) {
                    VerifyUtil.VerifyResult result = VerifyUtil.verifyCarPlateNum(
                            fragmentcarinsuranceinfocarNo.getInputValue());
                    if (!result.success) {
                        ToastUtil.showShort(result.errmsg);
                        return;
                    }
                }
                IsEnableRequest request = new IsEnableRequest();
                // The area is looked up by the whole trimmed city text. A null result stops here
                // with the same message as a negative server answer, and no request is sent.
                Area area = DBHelper.queryAreaByName(city.getText().toString().trim());
                if (area == null) {
                    Toast.makeText(activity,"抱歉,该城市还没有开通保险!",Toast.LENGTH_SHORT).show();
                } else {
                    request.setAreaCode(area.getCode());
                    ExiuNetWorkFactory.getInstance().insuranceIsEnable(request, new ExiuCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A null result is treated like false.
                            if (result != null && result) {
                                put("use_cache", true);
                                // Falls back to the user's area name when no city text was built
                                // or picked.
                                put(InsuranceUserInfoFragment.CITY, TextUtils.isEmpty(selectedValues)?Const.getUSER().getAreaName():selectedValues);
                                put(InsuranceCarInfoFragment.CARCODE,
                                        fragmentcarinsuranceinfocarNo.isShown() ? fragmentcarinsuranceinfocarNo
                                                .getInputValue() : null);
                                put(InsuranceUserInfoFragment.MODEL, null);
                                // Stored as true when the plate input is hidden, that is, when the
                                // no-plate option is chosen; CARCODE is stored as null in that
                                // case.
                                put(InsuranceCarInfoFragment.ISNOBRAND,!fragmentcarinsuranceinfocarNo.isShown());
                                // All put calls come before launch, so the next fragment can read
                                // them when it creates its view.
                                launch(true, InsuranceUserInfoFragment.class);
                            } else {
                                Toast.makeText(activity,"抱歉,该城市还没有开通保险!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    @Override
    public void clickRight() {
        launchLately();
    }

    /***
     * 获取上次查询的记录
     */
    private void getLastQUery() {
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.getLastQuery(Const.getUSER().getUserId(), new CallBack() {
            // Only a SolutionBasicInfoViewModel is used; any other payload, and a failure, leave
            // the plate input as it is.
            @Override public void onSuccess(Object dataObj) {
                if (dataObj instanceof SolutionBasicInfoViewModel) {
                    SolutionBasicInfoViewModel basicInfoViewModel = (SolutionBasicInfoViewModel) dataObj;
                    String carNum = basicInfoViewModel.getCar().getCarNumber();
                    basicInfoViewModel.getCarOwner().getName();
                    // An empty or null plate number leaves the input unchanged.
                    if (!TextUtils.isEmpty(carNum)) {
                        fragmentcarinsuranceinfocarNo.setInputValue(carNum);
                    }
                }
            }

            @Override public void onFailure() {

            }
        });
    }

    /**
     * Validates the plate, then stores it with the use_cache flag and a null model under
     * InsuranceImproveFragment's keys before launching that fragment; an invalid plate shows the
     * error and stops.
     */
    private void doNext() {
        VerifyUtil.VerifyResult result = VerifyUtil.verifyCarPlateNum(fragmentcarinsuranceinfocarNo.getInputValue());
        if (!result.success) {
            ToastUtil.showShort(result.errmsg);
            return;
        }
        put("use_cache", true);
        put(InsuranceImproveFragment.CARCODE, fragmentcarinsuranceinfocarNo.getInputValue());
        put(InsuranceImproveFragment.MODEL, null);
        launch(true, InsuranceImproveFragment.class);
    }

    /**
     * Opens InsuranceWithoutRegistrationFragment with use_cache set and a null model, without any
     * plate.
     */
    private void launchNoBrand() {
        put("use_cache", true);
        put(InsuranceWithoutRegistrationFragment.MODEL, null);
        launch(true, InsuranceWithoutRegistrationFragment.class);
    }

    private void launchLately() {
        launch(true,InsuranceRecentCarFragment.class);
    }
}
