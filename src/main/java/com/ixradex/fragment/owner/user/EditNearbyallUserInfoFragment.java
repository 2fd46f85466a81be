/*
 * Edits the current user's profile in one of two modes, chosen by the integer argument stored
 * under TYPE. Mode 1 shows gender, age, zodiac and blood type inputs, and saves right away
 * whenever any of them finishes an edit. Mode 2 shows car brand and plate. It loads the brand list
 * from the local database on a background thread and saves only from clickRight after a
 * completeness check. Both modes write into the shared user from Const.getUSER(), send
 * accountUpdate with CarOwnerUserCenterUpdate, and call UIHelper.updateUserInfoRxBus on success.
 */
package com.ixradex.fragment.owner.user;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.InputAgeZodiacCtrl;
import com.ixradex.newexiu.newcomment.InputEditBloodType;
import com.ixradex.newexiu.newcomment.InputEditGenderCtrl;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.UIHelper;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class EditNearbyallUserInfoFragment extends BaseFragment {
    /**
     * Argument key for the mode. Its value is read as an int, and only 1 and 2 change which
     * section is visible.
     */
    public static final String TYPE = "EditNearbyallUserInfoFragmentType";
    /**
     * Kept as fields because clickRight reads the car brand and plate after onCreateView has
     * returned.
     */
    private ExiuSelectControl2 user_car_brand_ctrl;
    private SelectCarPlateNewCtrl plate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_edit_nearbyall_info_view, null);
        final TitleHeader title_header = (TitleHeader) inflate.findViewById(com.ixradex.exiucarowner.R.id.title_header);

        //性别年龄星座
        LinearLayout ll_user_info = (LinearLayout) inflate.findViewById(R.id.ll_user_info);
        final InputEditGenderCtrl input_gender = (InputEditGenderCtrl) inflate.findViewById(R.id.input_gender);
        final InputAgeZodiacCtrl input_age_zodiac = (InputAgeZodiacCtrl) inflate.findViewById(R.id.input_age_zodiac);
        final InputEditBloodType input_bloodtype = (InputEditBloodType) inflate.findViewById(R.id.input_bloodtype);
        input_bloodtype.setRightTextPadding(ScreenUtil.dp2px(20), 0, 0, 0);
        // setCompoundDrawables draws a drawable using its current bounds, so setBounds must come
        // first or the arrow has zero size.
        Drawable drawable = getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        input_bloodtype.getmEditTextView().setCompoundDrawables(null, null, drawable, null);
        input_bloodtype.getmEditTextView().setCompoundDrawablePadding(ScreenUtil.dp2px(3));

        //车型车牌
        LinearLayout ll_user_car_info = (LinearLayout) inflate.findViewById(R.id.ll_user_car_info);
        plate = (SelectCarPlateNewCtrl) inflate.findViewById(R.id.plate);
        user_car_brand_ctrl = (ExiuSelectControl2) inflate.findViewById(R.id.user_car_brand_ctrl);

        // The shared user object is edited in place, so other readers see the new values even
        // before the server responds.
        final UserViewModel user = Const.getUSER();

        // The cast unboxes, so a missing or null argument throws a NullPointerException here.
        int storeid = (int) get(TYPE);

        switch (storeid) {
            case 1:
                //显示年龄性别星座
                title_header.setType(0);
                ll_user_info.setVisibility(View.VISIBLE);
                ll_user_car_info.setVisibility(View.GONE);
                input_gender.setInputValue(user.getSex());
                input_age_zodiac.initModle(user);
                input_bloodtype.setInputValue(user.getBloodType());

                // One listener serves all three inputs. Any finished edit copies the values of
                // every control into the user, so the whole set is sent each time.
                ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
                    @Override
                    public void onEditFinish(Object tag) {
                        user.setSex(input_gender.getInputValue());
                        user.setBirth(input_age_zodiac.getBirthStr());
                        user.setZodiac(input_age_zodiac.getZodiacStr());
                        user.setLunarBirth(input_age_zodiac.isLunarBitrh());
                        user.setPrivacy(input_age_zodiac.isPrivacy());
                        user.setConstellation(input_age_zodiac.getConstellationStr());
                        user.setBloodType(input_bloodtype.getInputValue());

                        UpdateUserRequest model = new UpdateUserRequest();
                        model.setUser(user);
                        model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
                        ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // After a successful save, the age is computed locally from the
                                // birth string in yyyy-MM-dd form. The age control is then
                                // refreshed so it shows the new age.
                                int ageByBirthday = DateUtil.getAgeByBirthday(DateUtil.parseCalendar(user.getBirth(), "yyyy-MM-dd"));
                                user.setAge(ageByBirthday);
                                input_age_zodiac.initModle(user);
                                UIHelper.updateUserInfoRxBus();
                            }
                        });
                    }
                };

                input_gender.setOnEditFinishListener(onEditFinishListener);
                input_age_zodiac.setOnEditFinishListener(onEditFinishListener);
                input_bloodtype.setOnEditFinishListener(onEditFinishListener);
                break;
            case 2:
                //显示车型车牌
                ll_user_info.setVisibility(View.GONE);
                ll_user_car_info.setVisibility(View.VISIBLE);
                title_header.setType(1);
                title_header.setRightText("保存");

                // The wait dialog covers the database query and is hidden in onPostExecute once
                // the control has been filled.
                DialogHelper.showWaitDialog(getContext(), "加载中...");
                // queryCarCodes runs in doInBackground, keeping the database read off the UI
                // thread.
                new AsyncTask<Void, Void, IExiuSelectView.SelectItemModel>() {
                    @Override
                    protected IExiuSelectView.SelectItemModel doInBackground(Void... voids) {
                        IExiuSelectView.SelectItemModel selectItemModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
                        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
                        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
                        return selectItemModel;
                    }

                    @Override
                    protected void onPostExecute(IExiuSelectView.SelectItemModel selectItemModel) {
                        super.onPostExecute(selectItemModel);
                        // onPostExecute runs on the UI thread. initView comes before
                        // setInputValue, so the saved brand is set on a control that already holds
                        // its list.
                        user_car_brand_ctrl.initView(selectItemModel);
                        user_car_brand_ctrl.changeContentTvOnClick();
                        user_car_brand_ctrl.setInputValue(Const.getUSER().getCarCodeName());
                        plate.setInputValue(Const.getUSER().getCarNumber());
                        DialogHelper.hideWaitDialog();
                    }
                }.execute();
                break;
        }

        return inflate;
    }

    @Override
    public void clickRight() {
        // Values are copied into the shared user before validation, so they stay there even when
        // the check below fails.
        Const.getUSER().setCarCodeName(user_car_brand_ctrl.getInputValue());
        Const.getUSER().setCarNumber(plate.getInputValue());

        // Saving needs a plate of at least 7 characters and a non-empty area name and car code
        // name. For example, a 6-character plate shows the incomplete-information toast and sends
        // nothing.
        if (plate.getInputValue().length() >= 7 && !TextUtils.isEmpty(Const.getUSER().getAreaName()) && !TextUtils.isEmpty(Const.getUSER().getCarCodeName())) {
            UpdateUserRequest model = new UpdateUserRequest();
            model.setUser(Const.getUSER());
            model.setType(UpdateUserType.CarOwnerUserCenterUpdate);
            ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // The fragment is popped only after the server confirms, and then the
                    // user-info update is broadcast.
                    EditNearbyallUserInfoFragment.this.popStack();
                    UIHelper.updateUserInfoRxBus();
                }
            });
            // Runs straight after the request is sent, not after its response arrives.
            super.clickRight();
        } else {
            ToastUtil.showShort("信息不完整");
        }
    }
}
