/*
 * Shows a three-page verification form for a car owner inside one ScrollView, with Up and Down
 * buttons moving through the pages. Page two holds the driving-licence issue date and licence
 * photo. Page three holds car brand, plate number, vehicle-licence photo and car photos. All edits
 * are written into the shared user from Const.getUSER() and sent to the server. Uploads and
 * failures trigger accountGet, which replaces that user with the server copy and repaints the
 * views through initData. initTwo and initThree must run before accountGet, because its callback
 * reads their views.
 */
package com.ixradex.fragment.owner.trip;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UpdateUserCarRequest;
import com.ixradex.model.account.UpdateUserCarType;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.InputCarNumberCtrl;
import com.ixradex.newexiu.newcomment.InputDateItemCtrlT;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * Opened through show(context); a back tap or stepping past the last page simply finishes it.
 */
public class OwnerTripUserInfoAuthCarActivity extends BaseActivity {

    private TextView mTvBack;
    /**
     * Holds exactly one page at a time; every page switch removes all children before adding the
     * next page.
     */
    private ScrollView mSvAll;
    private StateTextView mStvUp;
    private StateTextView mStvDown;
    /**
     * Current page, 0 to 2; it reaches 3 only on the tap that finishes the activity.
     */
    private int index = 0;
    //2
    private InputDateItemCtrlT mInputDate;
    private FrameLayout mFlIdImgDriver;
    private RelativeLayout mRlShowIdDriver;
    private ImageView mDriverIdImg;
    private LinearLayout mLlClickAddDriver;
    /**
     * Kept as a field because accountGet looks up the mark image inside it after the network
     * reply.
     */
    private View inflateTwo;
    //3
    private ExiuSelectControl2 mBrandCtrl;
    private InputCarNumberCtrl mCarNumber;
    private FrameLayout mFlVehicleImg;
    private RelativeLayout mRlShowVehicle;
    private ImageView mPersonalVehicleImg;
    private LinearLayout mLlClickAddVehicle;
    private FrameLayout mFlIdCarImg;
    private RelativeLayout mRlShowIdCar;
    private ImageView mPersonalIdCarImg;
    private LinearLayout mLlClickAddCarImg;
    /**
     * Kept as a field for the same reason as inflateTwo: the auth marks for page three are found
     * in it later.
     */
    private View inflateThree;
    /**
     * Set on the first successful fetch so the auth marks and frame enabling are applied once, not
     * after every refresh.
     */
    boolean isDoValidate = false;

    /**
     * Shared by the date and plate inputs; finishing either one saves all text fields together.
     */
    ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
        @Override
        public void onEditFinish(Object tag) {
            saveModel();
        }
    };

    public static void show(Context context) {
        Intent intent = new Intent(context, OwnerTripUserInfoAuthCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_owner_trip_user_info_auth_car;
    }

    @Override
    protected void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mSvAll = (ScrollView) findViewById(R.id.sv_all);
        mStvUp = (StateTextView) findViewById(R.id.stv_up);
        mStvDown = (StateTextView) findViewById(R.id.stv_down);

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View inflateOne = UIHelper.inflate(this, R.layout.activity_owner_trip_user_info_auth_car_one);
        inflateTwo = UIHelper.inflate(this, R.layout.activity_owner_trip_user_info_auth_car_two);
        inflateThree = UIHelper.inflate(this, R.layout.activity_owner_trip_user_info_auth_car_three);

        //2
        initTwo();

        //3
        initThree();

        accountGet();

        final ArrayList<View> viewArrayList = new ArrayList<>();
        viewArrayList.add(inflateOne);
        viewArrayList.add(inflateTwo);
        viewArrayList.add(inflateThree);
        mStvUp.setEnabled(false);
        // Page one is shown first, so Up starts disabled.
        mSvAll.addView(viewArrayList.get(index));

        mStvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, and the Down label is reset because it may still read "完成认证" from
                // the last page.
                index--;
                if (index < 0) {
                    index = 0;
                }
                mStvDown.setText("下一步");
                mSvAll.removeAllViews();
                mSvAll.addView(viewArrayList.get(index));
                if (index == 0) mStvUp.setEnabled(false);
            }
        });
        mStvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                // Tapping Down on the last page finishes the activity instead of showing a page;
                // no save happens here beyond earlier edits.
                if (index > 2) {
                    finish();
                } else {

                    if (index == 2) {
                        mStvDown.setText("完成认证");
                    }
                    mSvAll.removeAllViews();
                    mSvAll.addView(viewArrayList.get(index));
                    mStvUp.setEnabled(true);
                }
            }
        });
    }

    private void initThree() {
        mBrandCtrl = (ExiuSelectControl2) inflateThree.findViewById(R.id.user_car_brand_ctrl);
        mCarNumber = (InputCarNumberCtrl) inflateThree.findViewById(R.id.fragment_car_insurance_info_carNo);
        mFlVehicleImg = (FrameLayout) inflateThree.findViewById(R.id.fl_vehicle_img);
        mRlShowVehicle = (RelativeLayout) inflateThree.findViewById(R.id.rl_show_vehicle);
        mPersonalVehicleImg = (ImageView) inflateThree.findViewById(R.id.personal_vehicle_img);
        mLlClickAddVehicle = (LinearLayout) inflateThree.findViewById(R.id.ll_click_add_vehicle);
        mFlIdCarImg = (FrameLayout) inflateThree.findViewById(R.id.fl_id_car_img);
        mRlShowIdCar = (RelativeLayout) inflateThree.findViewById(R.id.rl_show_id_car);
        mPersonalIdCarImg = (ImageView) inflateThree.findViewById(R.id.personal_id_car_img);
        mLlClickAddCarImg = (LinearLayout) inflateThree.findViewById(R.id.ll_click_add_car_img);

        mFlVehicleImg.setOnClickListener(onClickListener);
        mFlIdCarImg.setOnClickListener(onClickListener);
        mCarNumber.setOnEditFinishListener(onEditFinishListener);
        mBrandCtrl.setCompleteListen(new ExiuSelectControl2.CompleteListen() {
            @Override
            public void onValue(final String value) {
                saveModel();
            }
        });

        // Car codes are read from the database on a background thread. The control is only
        // initialised in onPostExecute on the main thread, so brand selection is not available
        // until then.
        new AsyncTask<Void, Void, IExiuSelectView.SelectItemModel>() {

            @Override
            protected IExiuSelectView.SelectItemModel doInBackground(Void... params) {
                IExiuSelectView.SelectItemModel selectItemModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 2);
                selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
                selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);

                return selectItemModel;
            }

            @Override
            protected void onPostExecute(IExiuSelectView.SelectItemModel selectItemModel) {
                super.onPostExecute(selectItemModel);
                mBrandCtrl.initView(selectItemModel);
                mBrandCtrl.changeContentTvOnClick();
                // Preselects the brand already stored on the shared user.
                mBrandCtrl.setInputValue(Const.getUSER().getCarCodeName());
            }
        }.execute();

    }

    private void initTwo() {
        mInputDate = (InputDateItemCtrlT) inflateTwo.findViewById(R.id.input_d_date);
        mFlIdImgDriver = (FrameLayout) inflateTwo.findViewById(R.id.fl_id_img_driver);
        mRlShowIdDriver = (RelativeLayout) inflateTwo.findViewById(R.id.rl_show_id_driver);
        mDriverIdImg = (ImageView) inflateTwo.findViewById(R.id.driver_id_img);
        mLlClickAddDriver = (LinearLayout) inflateTwo.findViewById(R.id.ll_click_add_driver);

        mFlIdImgDriver.setOnClickListener(onClickListener);
        mInputDate.setOnEditFinishListener(onEditFinishListener);
    }

    @Override
    protected void initData() {
        mInputDate.setInputValue(Const.getUSER().getDriverLicenseIssueDate());

        mCarNumber.setInputValue(Const.getUSER().getCarNumber());

        List<PicStorage> idDriverPic = Const.getUSER().getDriverLicensePic();
        List<PicStorage> drivingLicensePic = Const.getUSER().getDrivingLicensePic();
        List<PicStorage> carPics = Const.getUSER().getCarPics();

        if (!CollectionUtil.isEmpty(idDriverPic)) {
            mLlClickAddDriver.setVisibility(View.GONE);
            mRlShowIdDriver.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtil.isEmpty(drivingLicensePic)) {
            mLlClickAddVehicle.setVisibility(View.GONE);
            mRlShowVehicle.setVisibility(View.VISIBLE);
        }

        if (!CollectionUtil.isEmpty(carPics)) {
            mLlClickAddCarImg.setVisibility(View.GONE);
            mRlShowIdCar.setVisibility(View.VISIBLE);
        }

        ExiuGlideUtil.display(mPersonalVehicleImg, drivingLicensePic, R.drawable.car_id_drive);
        ExiuGlideUtil.display(mPersonalIdCarImg, carPics, R.drawable.car_id_car_icon);
        ExiuGlideUtil.display(mDriverIdImg, idDriverPic, R.drawable.driveing_licence);

    }

    /**
     * Copies the three text values into the shared user and sends the whole user; false means no
     * refetch on success, so views keep the local values.
     */
    private void saveModel() {
        Const.getUSER().setDriverLicenseIssueDate(mInputDate.getInputValue());
        Const.getUSER().setCarCodeName(mBrandCtrl.getInputValue());
        Const.getUSER().setCarNumber(mCarNumber.getInputValue());
        requestUpdateUser(false);
    }

    /**
     * Driving-licence photos are stored on the car record, so the car is fetched, its photo list
     * replaced, and the record sent back. If the fetch returns null, nothing is sent. The user is
     * refetched only after the car update succeeds.
     */
    private void requestConfirmToUpdate(final List<PicStorage> selected) {
        // 先取回车辆信息，再更新其中的行驶证照片
        ExiuNetWorkFactory.getInstance().getUserCar(Const.getUSER().getUserId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    UpdateUserCarRequest request = new UpdateUserCarRequest();
                    request.setUserCar((UserCarViewModel) result);
                    request.getUserCar().setDrivingLicensePic(selected);
                    request.setType(UpdateUserCarType.CarOwnerUserCarCenterUpdate.getValue());
                    ExiuNetWorkFactory.getInstance().updateUserCar(request, new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            accountGet();
                        }

                    });
                }
            }
        });
    }

    /**
     * Sends the whole shared user. On success it refetches only when isGet is true. On failure it
     * always refetches, so the views are overwritten with the server copy and unsaved local edits
     * are lost.
     */
    public void requestUpdateUser(final boolean isGet) {
        UpdateUserRequest request = new UpdateUserRequest();
        request.setType(UpdateUserType.CarOwnerUserCenterUpdate);
        request.setUser(Const.getUSER());
        ExiuNetWorkFactory.getInstance().accountUpdate(request, new ExiuNoLoadingCallback<Integer>() {

            @Override
            public void onSuccess(Integer result) {
                if (isGet) {
                    accountGet();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort(getString(com.ixradex.exiucarowner.R.string.fail_update_personal_info));
                accountGet();
            }

        });
    }

    private void accountGet() {
        // The stored user id is converted with Integer.valueOf, so it must be a numeric string.
        ExiuNetWorkFactory.getInstance().accountGet(new GetUserRequest(Integer.valueOf(Const.getUSER().getUserId())), new ExiuNoLoadingCallback<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse result) {
                if (result != null && result.getUser() != null) {
                    // Replaces the shared user before initData, since initData reads everything
                    // from Const.getUSER().
                    Const.setUSER(result.getUser());
                    initData();
                    if (!isDoValidate) {
                        isDoValidate = true;
                        doValidateAuth(Const.getUSER().getDriverLicenseAuthStatus(), (ImageView) inflateTwo.findViewById(R.id.driver_id_mark), mFlIdImgDriver);
                        // Both the car-photo frame and the vehicle-licence frame follow the
                        // driving-licence status and share one mark image, so the mark is set
                        // twice with the same result.
                        doValidateAuth(Const.getUSER().getDrivingLicenseAuthStatus(), (ImageView) inflateThree.findViewById(R.id.personal_vehicle_mark), mFlIdCarImg);
                        doValidateAuth(Const.getUSER().getDrivingLicenseAuthStatus(), (ImageView) inflateThree.findViewById(R.id.personal_vehicle_mark), mFlVehicleImg);
                    }
                }
            }
        });
    }

    /**
     * "审核通过" (approved) and "等待审核" (waiting for review) each set their mark and disable the frame
     * so it cannot be tapped to re-upload. Any other status, including null, only re-enables the
     * frame and leaves the mark as it was.
     */
    private void doValidateAuth(String strAuthText, ImageView markImageView, View itemFlImge) {
        if ("审核通过".equals(strAuthText)) {
            markImageView.setImageResource(R.drawable.authen);
            itemFlImge.setEnabled(false);
        } else if ("等待审核".equals(strAuthText)) {
            markImageView.setImageResource(R.drawable.authen_wait);
            itemFlImge.setEnabled(false);
        } else {
            itemFlImge.setEnabled(true);
        }
    }

    /**
     * Passes the tapped frame's id through to the upload callback, where it selects which user
     * field receives the photos.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            uploadUserIDImg(id);
        }
    };

    private void uploadUserIDImg(final int id) {
        ExiuProcessUtil.showMenu(OwnerTripUserInfoAuthCarActivity.this, false,
                1610, 1, EnumUploadPicType.UserAuthen, new ExiuProcessUtil.OnUploadImpl() {

                    @Override
                    public void onUpload(List<PicStorage> selected) {
                        // Driver-licence and car photos go through the user update with a refetch.
                        // The vehicle-licence photo is set on the user and also pushed through the
                        // car record. An id matching none of the three frames is ignored.
                        if (id == R.id.fl_id_img_driver) {
                            Const.getUSER().setDriverLicensePic(selected);
                            requestUpdateUser(true);
                        } else if (id == R.id.fl_vehicle_img) {
                            Const.getUSER().setDrivingLicensePic(selected);
                            requestConfirmToUpdate(selected);
                        } else if (id == R.id.fl_id_car_img) {
                            Const.getUSER().setCarPics(selected);
                            requestUpdateUser(true);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards every result to the picker helper used by showMenu. Exceptions are printed
            // and not rethrown, so a failing result leaves the activity running.
            ExiuProcessUtil.HintMethod.processActivityResult(this, requestCode,
                    resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
