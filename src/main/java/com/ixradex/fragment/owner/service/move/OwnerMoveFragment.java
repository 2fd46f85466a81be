/*
 * Builds the move-car request form: a plate input, a spinner of preset messages, a submit button
 * and a header popup menu. At setup, getMyCarNumber asynchronously fetches the user's own plate
 * into mMyCarNumber. On submit, the plate must be non-empty, match the plate pattern and differ
 * from that stored plate. Only then is the owner looked up by plate. The lookup result and chosen
 * message are put under "isEnter", "model" and "message", and OwnerMoveFeedbackFragment is
 * launched to read them.
 */
package com.ixradex.fragment.owner.service.move;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.message.OwnerMessageFragment2;
import com.ixradex.fragment.owner.user.OwnerUserCarInfoFragment;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.draberex.components.ExiuSpinnerCtrl;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 车主APP-移车
 *
 */
public class OwnerMoveFragment extends BaseFragment {

    private SelectCarPlateNewCtrl mCarPlateCtrl;
    private ExiuSpinnerCtrl mOwnerMsgCtrl;
    /**
     * Null until the getMyCarNumber callback succeeds with a non-null result; while it is empty,
     * the own-plate check in requestIsEnterd is skipped.
     */
    private String mMyCarNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owner_move, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCarPlateCtrl = (SelectCarPlateNewCtrl) view.findViewById(R.id.move_car_plate);
        mOwnerMsgCtrl = (ExiuSpinnerCtrl) view.findViewById(R.id.move_owner_msg_ctrl);

        // Four preset requests are joined with commas into a single string, which is handed whole
        // to the spinner control.
        String mStringArray = "亲，您的爱车占用了我的车位,亲，您的爱车挡住了我的座驾,亲，您的车窗（车门）没关好,亲，交警来贴牌了";
        mOwnerMsgCtrl.initView(mStringArray, -1, getResources().getColor(com.ixradex.exiucarowner.R.color.C3));

        view.findViewById(R.id.move_btn).setOnClickListener(onClickListener);

        // Fetched at setup so that the own-plate comparison usually has a value by the time the
        // user submits.
        getMyCarNumber();
    }

    @Override
    public void clickRight() {
        // The header's right action opens the menu popup instead of using any default behaviour.
        showMorePopup();
    }

    private void showMorePopup() {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_owner_s_move_more, null);

        final PopupWindow popWind = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popView.findViewById(R.id.move_pop_my_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each menu item dismisses the popup before launching, so it does not remain
                // showing over the next screen.
                if (popWind != null && popWind.isShowing()) {
                    popWind.dismiss();
                }

                // Marks where the car-info screen was opened from and clears any "FromIllegal"
                // value left by an earlier launch.
                put("source", "Move_To_MyCarInfo");
                put("FromIllegal", null);
                launch(true, OwnerUserCarInfoFragment.class);
            }
        });

        popView.findViewById(R.id.move_pop_owner_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popWind != null && popWind.isShowing()) {
                    popWind.dismiss();
                }

                launch(true, OwnerMessageFragment2.class);
            }
        });

        // Along with the focusable and outside-touchable flags, a background drawable lets a touch
        // outside the popup close it.
        popWind.setBackgroundDrawable(new BitmapDrawable());
        popWind.setFocusable(true);
        popWind.setOutsideTouchable(true);

        // Pinned to the top-right corner of this fragment's root view, shifted down by 60dp
        // converted to pixels.
        popWind.showAtLocation(getView(), Gravity.RIGHT | Gravity.TOP, 0, ScreenUtil.dp2px(BaseMainActivity.getActivity(), 60.0F));

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int viewId = view.getId();

            // The shared listener is attached only to the move button, so this is the single id it
            // acts on.
            if (viewId == R.id.move_btn) {

                requestIsEnterd();
            }
        }
    };

    private boolean doValidate(String carNumber) {

        Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
        Matcher matcher = pattern.matcher(carNumber);
        return matcher.matches();
    }

    private void requestIsEnterd() {

        String carNumber = mCarPlateCtrl.getInputValue();
        // The checks run in order, and each shows its own toast: empty input, then bad format,
        // then the user's own plate. The network lookup runs only when all three pass.
        if (TextUtils.isEmpty(carNumber)) {
            ToastUtil.showShort("请输入车牌号");
        } else if (!doValidate(carNumber)) {
            ToastUtil.showShort("车牌号格式有误");
        } else if (!TextUtils.isEmpty(mMyCarNumber) && carNumber.equals(mMyCarNumber)) {
            ToastUtil.showShort("不能输入本人的车牌号");
        } else {
            ExiuNetWorkFactory.getInstance().userCarGetUserCarByCarNumber(carNumber, new ExiuCallBack<UserCarViewModel>() {
                @Override
                public void onSuccess(final UserCarViewModel result) {
                    CommonUtil.hideImm(BaseMainActivity.getActivity(), getView());

                    // An empty spinner value falls back to a default request message, so the
                    // feedback screen always receives a non-empty message.
                    String msgString = mOwnerMsgCtrl.getInputValue();
                    if (TextUtils.isEmpty(msgString)) {
                        msgString = "亲，您的爱车占用了我的车位！";
                    }

                    // A null lookup result leads to the feedback screen's no-enter view; a
                    // non-null result is passed on as the model for the entered view.
                    if (result == null) {
                        put("isEnter", false);
                        put("message", msgString);
                        put("model", null);
                        launch(true, OwnerMoveFeedbackFragment.class);
                    } else {
                        put("isEnter", true);
                        put("model", result);
                        put("message", msgString);
                        launch(true, OwnerMoveFeedbackFragment.class);
                    }

                }
            });
        }
    }

    private void getMyCarNumber() {
        // Uses the raw callback type, so the result arrives as Object and is cast to
        // UserCarViewModel after the null check.
        ExiuNetWorkFactory.getInstance().getUserCar(Const.getUSER().getUserId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    UserCarViewModel carViewModel = (UserCarViewModel) result;
                    mMyCarNumber = carViewModel.getCarNumber();
                }
            }
        });
    }
}
