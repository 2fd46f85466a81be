/*
 * Builds a form that collects the user's car plate and car brand, saves both onto the shared user
 * object from Const.getUSER(), and then chains two network calls: an account update followed by a
 * coupon request. The brand selector is filled from car codes read through DBHelper, and it is
 * prefilled with the user's current brand name. The coupon call is made only after the account
 * update succeeds, and the screen moves on to OwnerMyCouponFragment only after that call succeeds
 * too.
 */
package com.ixradex.fragment.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.coupon2.OwnerMyCouponFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.UIHelper;

import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerAdvertisementCouponsApp extends BaseFragment {

    /**
     * Plate input; the length of its text is the only plate check made before submitting.
     */
    private SelectCarPlateNewCtrl plate;
    private ExiuSelectControl2 user_car_brand_ctrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = UIHelper.inflate(R.layout.fragment_owner_advertisement_coupons_temp_app);
        plate = (SelectCarPlateNewCtrl) root.findViewById(R.id.move_car_plate);
        user_car_brand_ctrl = (ExiuSelectControl2) root.findViewById(R.id.user_car_brand_ctrl);
        // The selectable brands are built from the car codes stored in the local database.
        IExiuSelectView.SelectItemModel carCodesModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
        carCodesModel.setHeaderColor(BaseMainActivity.getMainColor());
        carCodesModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        user_car_brand_ctrl.initView(carCodesModel);
        user_car_brand_ctrl.changeContentTvOnClick();
        // Prefills the selector with the brand already saved on the shared user, so the form can
        // be resubmitted without changing the brand.
        user_car_brand_ctrl.setInputValue(Const.getUSER().getCarCodeName());
        root.findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plate passes with 7 or more characters, so a 7-character entry is accepted and
                // a 6-character one shows the incomplete-information toast; the brand text must
                // also be non-empty.
                if (plate.getInputValue().length() >= 7
                        && !TextUtils.isEmpty(user_car_brand_ctrl.getInputValue())) {
                    // The shared user is changed before the request is sent, so these values stay
                    // on it in memory even if the update never succeeds.
                    Const.getUSER().setCarNumber(plate.getInputValue());
                    Const.getUSER().setCarCodeName(user_car_brand_ctrl
                            .getInputValue());
                    UpdateUserRequest model = new UpdateUserRequest();
                    model.setUser(Const.getUSER());
                    model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                    // Each callback here defines only onSuccess, so both the coupon request and
                    // the navigation happen on the success path.
                    ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            ExiuNetWorkFactory.getInstance().orderSendRegCoupon(new ExiuCallBack<OrderViewModel>() {
                                @Override
                                public void onSuccess(OrderViewModel result) {
                                    launch(true, OwnerMyCouponFragment.class);
                                }
                            });
                        }
                    });

                } else {
                    ToastUtil.showShort("信息不完整");
                }
            }
        });
        return root;
    }

}
