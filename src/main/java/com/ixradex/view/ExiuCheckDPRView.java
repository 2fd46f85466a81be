/*
 * A profile-editing view for a verification screen, covering personal details, car details and
 * photos of the car, ID card and two licence documents. setType inflates the layout, fetches the
 * current user from the server and stores it globally. It then calls doAfterViewReady, which binds
 * every control to that user model and hides the sections the given type does not use. Tapping a
 * document photo opens an upload dialog and registers one local broadcast receiver for the
 * matching action; when a result arrives, the model is updated and saved at once. Confirm
 * validates the phone, copies the edited fields into the model, runs a per-type completeness check
 * and sends the update.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ConfirmPhotoView;
import com.ixradex.component.ExiuGridSelectCtrl;
import com.ixradex.component.SelectCarPlateNewCtrl;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.account.UserViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.CheckDPRHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.StringHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import net.draberex.components.ExiuSelectControl2;
import net.draberex.components.ExiuStringControl;
import net.draberex.components.ExiuSwitchCtrl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class ExiuCheckDPRView extends ExiuEditView {
    private ExiuStringControl name, phone, mPersonalId;
    private ExiuSelectControl2 mBrandCtrl;
    private SelectCarPlateNewCtrl mCarPlateCtrl;
    private ExiuSwitchCtrl mGearSwitchCtrl;
    private ExiuGridSelectCtrl mCarColorCtrl, mCarMileCtrl, mCarSeatCtrl;

    private UserViewModel mUserModel;

    /**
     * Screen type, read by doAfterViewReady to choose which sections to hide and by
     * requestUpdateUser to choose the update type; the shown code handles 2, 4, 5 and 6.
     */
    private int mType;
    private BaseFragment mFragment;
    private ImageView mCar, mDriverLicence, mDrivingLicence, mUserIdCard;
    private CircleImageView mAvatar;

    //图片类型
    private int mPicType;
    private static final int PIC_TYPE_CAR = 1;
    private static final int PIC_TYPE_DRIVE = 3;
    private static final int PIC_TYPE_ID = 4;
    private static final int PIC_TYPE_DRIVING = 5;

    public ExiuCheckDPRView(Context context) {
        super(context);
        init();
    }

    public ExiuCheckDPRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Pairs each user-model field name with the id of the control that edits it, in the inherited
     * m_ViewMap; a key typo here leaves that field unbound.
     */
    private void init() {
        m_ViewMap.put("realName", R.id.personal_name);
        m_ViewMap.put("phone", R.id.personal_phone);
        m_ViewMap.put("idNumber", R.id.personal_id);
        m_ViewMap.put("carCodeName", R.id.user_car_brand_ctrl);
        m_ViewMap.put("carNumber", com.ixradex.exiucarowner.R.id.select_car_plate_ctrl);
        m_ViewMap.put("gearBox", com.ixradex.exiucarowner.R.id.user_car_gear_ctrl);
        m_ViewMap.put("carColor", R.id.user_car_color_ctrl);
        m_ViewMap.put("drivingMileage", R.id.user_car_mile_ctrl);
        m_ViewMap.put("seatCount", R.id.user_car_seat_ctrl);
        m_ViewMap.put("nickName", R.id.nickName);
    }

    /**
     * Entry point that must be called before anything is shown. The layout is inflated before the
     * request so that every findViewById in the callback path finds its view.
     */
    public void setType(BaseFragment fragment, int type) {
        mType = type;
        mFragment = fragment;

        GetUserRequest request = new GetUserRequest();
        request.setUserId(Const.getUSER().getUserId());
        inflate(getContext(), R.layout.view_owner_check_dpr, this);
        ExiuNetWorkFactory.getInstance().accountGet(request, new ExiuCallBack<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse result) {
                if (result != null && result.getUser() != null) {
                    // The fetched user replaces the global one first, so the brand control's later
                    // read of Const.getUSER() and m_ViewModel refer to this same object.
                    Const.setUSER(result.getUser());
                    // Without a fragment nothing is bound, since both confirm and cancel later
                    // call mFragment.popStack().
                    if (mFragment != null) {
                        m_ViewModel = Const.getUSER();
                        doAfterViewReady();
                    }
                }
            }
        });
    }

    @Override
    protected void doAfterViewReady() {
        initData();
        switch (mType) {
            case 4:
                poolProvide();
                break;
            case 5:
            case 2:
                singleUserInfoView();
                break;
            case 6:
                rentProvideView();
                break;
        }
    }

    /**
     * Binds each control to mUserModel, which is the same object as m_ViewModel and the global
     * user. It then wires the click handlers and loads photos and auth marks.
     */
    private void initData() {

        mUserModel = (UserViewModel) m_ViewModel;

        name = (ExiuStringControl) findViewById(R.id.personal_name);
        phone = (ExiuStringControl) findViewById(R.id.personal_phone);
        mPersonalId = (ExiuStringControl) findViewById(R.id.personal_id);

        StringHelper.setStringChangeListener(name, phone, mPersonalId);

        mBrandCtrl = (ExiuSelectControl2) findViewById(R.id.user_car_brand_ctrl);

        // The wait dialog covers only the brand list load below; it is hidden in onPostExecute, so
        // it closes when that load finishes.
        DialogHelper.showWaitDialog(getContext(), "加载中...");

        new AsyncTask<Void, Void, IExiuSelectView.SelectItemModel>() {

            @Override
            protected IExiuSelectView.SelectItemModel doInBackground(Void... params) {
                // Reading the car codes from the local database happens off the main thread; the
                // control is only touched in onPostExecute, back on the UI thread.
                IExiuSelectView.SelectItemModel selectItemModel = CarCode.setSelectmodelSingle(DBHelper.queryCarCodes(), 3);
                selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
                selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
                return selectItemModel;
            }

            @Override
            protected void onPostExecute(IExiuSelectView.SelectItemModel selectItemModel) {
                super.onPostExecute(selectItemModel);
                mBrandCtrl.initView(selectItemModel);
                mBrandCtrl.changeContentTvOnClick();
                // The brand value is set after initView, because the list it must match is only
                // ready once the background load has finished.
                mBrandCtrl.setInputValue(Const.getUSER().getCarCodeName());

                DialogHelper.hideWaitDialog();
            }
        }.execute();

        mCarPlateCtrl = (SelectCarPlateNewCtrl) findViewById(com.ixradex.exiucarowner.R.id.select_car_plate_ctrl);
        mCarPlateCtrl.setInputValue(mUserModel.getCarNumber());
        mGearSwitchCtrl = (ExiuSwitchCtrl) findViewById(com.ixradex.exiucarowner.R.id.user_car_gear_ctrl);
        mGearSwitchCtrl.initView("自动,手动");

        mCarColorCtrl = (ExiuGridSelectCtrl) findViewById(R.id.user_car_color_ctrl);
        mCarColorCtrl.init(1, mUserModel.getCarColor());

        mCarMileCtrl = (ExiuGridSelectCtrl) findViewById(R.id.user_car_mile_ctrl);
        String mileString = mUserModel.getDrivingMileage();
        // Strips the unit suffix so the grid control receives the bare number, for example "5千公里"
        // has length 4, and substring(0, 1) gives "5". The three characters removed are assumed to
        // be that suffix at the end.
        if (!TextUtils.isEmpty(mileString) && mileString.contains("千公里")) {
            mileString = mileString.substring(0, mileString.length() - 3);
        }

        mCarMileCtrl.init(3, mileString);

        mCarSeatCtrl = (ExiuGridSelectCtrl) findViewById(R.id.user_car_seat_ctrl);
        mCarSeatCtrl.init(2, mUserModel.getSeatCount());

        findViewById(com.ixradex.exiucarowner.R.id.confirm_btn).setOnClickListener(onClickListener);
        findViewById(com.ixradex.exiucarowner.R.id.cancel_btn).setOnClickListener(onClickListener);

        mAvatar = (CircleImageView) findViewById(R.id.user_avatar);
        mAvatar.setOnClickListener(onClickListener);
        mCar = (ImageView) findViewById(R.id.user_car_img);
        mCar.setOnClickListener(onClickListener);
        mDriverLicence = (ImageView) findViewById(R.id.personal_drive_licence_img);
        mDriverLicence.setOnClickListener(onClickListener);
        mDrivingLicence = (ImageView) findViewById(R.id.personal_drive_verhicle_licence_img);
        mDrivingLicence.setOnClickListener(onClickListener);
        mUserIdCard = (ImageView) findViewById(R.id.personal_id_img);
        mUserIdCard.setOnClickListener(onClickListener);

        // Must run after the image views above are found, because it loads into them and enables
        // or disables them.
        initPhoto();

        restoreFromModel();
    }

    private void initPhoto() {
        //头像
        ImageViewHelper.displayImage(mAvatar,
                ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getHeadPortrait()), R.drawable.unportrait);
        ImageViewHelper
                .displayImage(mCar, ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getCarPics()), R.drawable.add_picture_dark);
        ImageViewHelper.displayImage(mDriverLicence,
                ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getDriverLicensePic()), R.drawable.driveing_licence);
        ImageViewHelper.displayImage(mDrivingLicence,
                ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getDrivingLicensePic()), R.drawable.car_add_picture_x);
        ImageViewHelper.displayImage(mUserIdCard,
                ImageViewHelper.getFirstUrlFromPicStorages(mUserModel.getIdNumberPic()), R.drawable.add_photo);

        // The ID card and both licences each get an auth mark; the car photo and the avatar have
        // none.
        doValidateAuth(mUserModel.getIdNumberAuthStatus(), R.id.personal_id_mark, mUserIdCard);
        doValidateAuth(mUserModel.getDriverLicenseAuthStatus(), R.id.personal_driver_mark, mDriverLicence);
        doValidateAuth(mUserModel.getDrivingLicenseAuthStatus(), R.id.personal_drive_mark, mDrivingLicence);

    }

    /**
     * Maps a review status to its mark image and to whether the photo can be tapped. An approved
     * photo gets the approved mark and stays tappable. A pending photo gets the waiting mark and
     * is disabled, so it cannot be re-uploaded during review. A rejected photo is re-enabled and
     * its mark left as it is, and any other value changes nothing.
     */
    private void doValidateAuth(String status, int resId, ImageView imageView) {
        if (status.equals("审核通过")) {
            ((ImageView) findViewById(resId)).setImageResource(R.drawable.authen);
            imageView.setEnabled(true);
        } else if (status.equals("等待审核")) {
            ((ImageView) findViewById(resId)).setImageResource(R.drawable.authen_wait);
            imageView.setEnabled(false);
        } else if (status.equals("拒绝")) {
            imageView.setEnabled(true);
        }
    }

    /**
     * Type 4 layout: hides the user-id rows and, through allGone, the car color, seat, mileage,
     * gearbox, car photo and related divider rows.
     */
    private void poolProvide() {
        findViewById(R.id.userid_num).setVisibility(View.GONE);
        findViewById(R.id.userid_num_line).setVisibility(View.GONE);
        findViewById(R.id.personal_userid).setVisibility(View.GONE);
        allGone();
    }

    private void allGone() {
        findViewById(R.id.user_car_color_layout).setVisibility(View.GONE);
        findViewById(R.id.user_car_seat_layout).setVisibility(View.GONE);
        findViewById(R.id.user_car_mile_layout).setVisibility(View.GONE);

        findViewById(R.id.user_car_color_layout_line).setVisibility(View.GONE);
        findViewById(R.id.user_car_mile_layout_line).setVisibility(View.GONE);
        findViewById(R.id.user_car_gear_layout_line).setVisibility(View.GONE);
        findViewById(R.id.user_car_gear_layout).setVisibility(View.GONE);
        findViewById(R.id.car_img).setVisibility(View.GONE);

        findViewById(R.id.line_width_2top_1px).setVisibility(View.GONE);
        findViewById(R.id.line_width_2).setVisibility(View.GONE);
        findViewById(R.id.line_width_2_1px).setVisibility(View.GONE);

    }

    /**
     * Types 2 and 5 layout: hides the licence section and the plate row on top of everything
     * allGone removes.
     */
    private void singleUserInfoView() {
        findViewById(R.id.drive).setVisibility(View.GONE);
        findViewById(R.id.user_car_plate_layout).setVisibility(View.GONE);
        findViewById(R.id.user_car_plate_layout_line).setVisibility(View.GONE);
        allGone();
    }

    /**
     * Type 6 layout keeps the car sections and hides only the driver-licence block.
     */
    private void rentProvideView() {
        findViewById(R.id.drive_licence).setVisibility(View.GONE);
    }

    /**
     * Saves the model to the server. isPop is true from the confirm button, which leaves the
     * screen on success, and false after a photo upload, which stays on it.
     */
    private void requestUpdateUser(final boolean isPop) {
        if (validateInput()) {
            // Only name, phone, brand and plate are copied from their controls here; the photo
            // fields are written into the model by the upload receiver.
            mUserModel.setRealName(name.getInputValue());
            mUserModel.setPhone(phone.getInputValue());
            mUserModel.setCarCodeName(mBrandCtrl.getInputValue());
            mUserModel.setCarNumber(mCarPlateCtrl.getInputValue());

            UpdateUserRequest request = new UpdateUserRequest();
            request.setUser(mUserModel);

            // Each type has its own completeness check and update type; a failed check returns
            // before any request is sent. For any other type no update type is set, and the
            // request still goes out.
            switch (mType) {
                case 4:
                    if (CheckDPRHelper.checkInfo(mUserModel, 4)) {
                        request.setType(UpdateUserType.CarpoolAuthFile);
                    } else {
                        return;
                    }
                    break;
                case 5:
                    if (CheckDPRHelper.checkInfo(mUserModel, 5)) {
                        request.setType(UpdateUserType.RentalCarConsumerAuthFile);
                    } else {
                        return;
                    }
                    break;
                case 6:
                    if (CheckDPRHelper.checkInfo(mUserModel, 6)) {
                        request.setType(UpdateUserType.RentalCarProviderAuthFile);
                    } else {
                        return;
                    }
                    break;
                // Type 2 is checked with the same argument as type 5 but sends its own update
                // type.
                case 2:
                    if (CheckDPRHelper.checkInfo(mUserModel, 5)) {
                        request.setType(UpdateUserType.DDAuthFile);
                    } else {
                        return;
                    }
                    break;
            }

            // The loading callback takes an Activity, so this view must be hosted in an Activity
            // context or the cast throws.
            ExiuNetWorkFactory.getInstance().accountUpdate(request, new ExiuLoadingCallback((Activity) getContext()) {
                @Override
                public void onSuccess(Object result) {
                    // m_ViewModel is the same object as mUserModel, so this stores the just-saved
                    // values as the global user.
                    Const.setUSER((UserViewModel) m_ViewModel);
                    ToastUtil.showShort(ExiuCheckDPRView.this.getContext().getString(R.string.suc_update_personal_info));
                    if (isPop)
                        mFragment.popStack();
                }

                @Override
                public void onFailure() {
                    ToastUtil.showShort(ExiuCheckDPRView.this.getContext()
                            .getString(com.ixradex.exiucarowner.R.string.fail_update_personal_info));
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on each call and keeps it in the dialog field, so the upload receiver
     * can close it when the result arrives.
     */
    private void showUploadDialog() {

        dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_upload_pic, null);

        TitleHeader mTop = (TitleHeader) view.findViewById(exiu.linphone.R.id.topbar);
        ConfirmPhotoView photoView = (ConfirmPhotoView) view.findViewById(R.id.photo_view);
        // Each photo slot gets its own title and its own pair of arguments for the photo view.
        switch (mPicType) {
            case PIC_TYPE_CAR:
                mTop.setTitle("上传车辆照片");
                photoView.initView(BaseMainActivity.getActivity(), view, 3, 1001);
                break;
            case PIC_TYPE_DRIVE:
                mTop.setTitle("上传驾驶证");
                photoView.initView(BaseMainActivity.getActivity(), view, 1, 1003);
                break;
            case PIC_TYPE_ID:
                mTop.setTitle("上传身份证");
                photoView.initView(BaseMainActivity.getActivity(), view, 0, 1004);
                break;
            case PIC_TYPE_DRIVING:
                mTop.setTitle("上传行驶证");
                photoView.initView(BaseMainActivity.getActivity(), view, 2, 1005);
                break;
        }

        dialog.setContentView(view);
        dialog.show();
    }

    private BaseHeaderDialog dialog;

    /**
     * The active receiver and its filter are kept so attach and detach can register and unregister
     * it again as the view leaves and returns to the window.
     */
    private BroadcastReceiver mUploadReceiver;
    private IntentFilter mUploadFilter;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mUploadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUploadReceiver, mUploadFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUploadReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUploadReceiver);
        }
    }

    /**
     * One listener shared by all clickable views, dispatching on view id. Each photo tap sets
     * mPicType, opens the dialog, then registers the receiver for that slot's action.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.user_car_img) {
                mPicType = PIC_TYPE_CAR;
                showUploadDialog();
                registerUploadPic();
            } else if (id == R.id.personal_insurance_img) {
                // insurance photo is not handled here
            } else if (id == R.id.personal_drive_verhicle_licence_img) {
                mPicType = PIC_TYPE_DRIVING;
                showUploadDialog();
                registerUploadPic();
            } else if (id == com.ixradex.exiucarowner.R.id.confirm_btn) {
                requestUpdateUser(true);
            } else if (id == com.ixradex.exiucarowner.R.id.cancel_btn) {
                // Cancel asks for confirmation and leaves the screen only if confirmed; nothing is
                // saved.
                RepickDialog repickDialog = new RepickDialog(BaseMainActivity.getActivity());

                repickDialog.show(getContext().getString(R.string.ifs_confirm_exit),
                        new RepickDialog.RepickDialogListener() {
                            @Override
                            public void confirm() {
                                mFragment.popStack();
                            }
                        });

            } else if (id == R.id.personal_id_img) {
                mPicType = PIC_TYPE_ID;
                showUploadDialog();
                registerUploadPic();
            } else if (id == R.id.personal_drive_licence_img) {
                mPicType = PIC_TYPE_DRIVE;
                showUploadDialog();
                registerUploadPic();
            } else if (id == R.id.user_avatar) {
                doUploadAvatar();
            }
        }
    };

    /**
     * Replaces any earlier upload receiver with one that listens only for the action of the
     * current mPicType, so at most one is registered at a time.
     */
    private void registerUploadPic() {

        BroadcastReceiver brocastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes the upload dialog only while the host activity is still running, so a
                // late broadcast does not touch a dialog of a finishing activity.
                if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() && dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                if (intent != null) {

                    String action = intent.getAction();
                    String picPath = intent.getStringExtra("path");
                    // Each action writes its path to one image view and one model field. Note the
                    // pairing: UPDATE_USER_DRIVE_LICENCE updates mDrivingLicence, and
                    // UPDATE_USER_DRIVING_LICENCE updates mDriverLicence, matching the filters
                    // chosen below.
                    if ("UPDATE_USER_CAR".equals(action)) {
                        ImageViewHelper.displayImage(mCar, picPath, R.drawable.add_picture_dark);
                        mUserModel.setCarPics(url2Pic(picPath));

                    } else if ("UPDATE_USER_INSURANCE".equals(action)) {
                        // insurance photo is not stored
                    } else if ("UPDATE_USER_DRIVE_LICENCE".equals(action)) {
                        ImageViewHelper.displayImage(mDrivingLicence, picPath, R.drawable.authen_wait);
                        mUserModel.setDrivingLicensePic(url2Pic(picPath));

                    } else if ("UPDATE_USER_ID_CARD".equals(action)) {
                        ImageViewHelper.displayImage(mUserIdCard, picPath, R.drawable.authen_wait);
                        mUserModel.setIdNumberPic(url2Pic(picPath));

                    } else if ("UPDATE_USER_DRIVING_LICENCE".equals(action)) {
                        ImageViewHelper.displayImage(mDriverLicence, picPath, R.drawable.authen_wait);
                        mUserModel.setDriverLicensePic(url2Pic(picPath));

                    }
                    // Saves at once, without leaving the screen, whenever a non-null intent
                    // arrives, including actions that change no field.
                    requestUpdateUser(false);
                }
            }
        };

        IntentFilter intentFilter = null;

        switch (mPicType) {
            case PIC_TYPE_CAR:
                intentFilter = new IntentFilter("UPDATE_USER_CAR");
                break;
            case PIC_TYPE_DRIVE:
                intentFilter = new IntentFilter("UPDATE_USER_DRIVING_LICENCE");
                break;
            case PIC_TYPE_ID:
                intentFilter = new IntentFilter("UPDATE_USER_ID_CARD");
                break;
            case PIC_TYPE_DRIVING:
                intentFilter = new IntentFilter("UPDATE_USER_DRIVE_LICENCE");
                break;
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseMainActivity.getActivity());
        // Unregisters the previous receiver so an earlier slot's action stops being handled. The
        // new pair is stored before registering so detach can remove it later.
        if (mUploadReceiver != null) {
            localBroadcastManager.unregisterReceiver(mUploadReceiver);
        }
        mUploadReceiver = brocastReceiver;
        mUploadFilter = intentFilter;
        localBroadcastManager.registerReceiver(brocastReceiver, intentFilter);
    }

    /**
     * Wraps a single path in a one-element list, the form the model's picture fields take.
     */
    private List<PicStorage> url2Pic(String url) {
        List<PicStorage> list = new ArrayList<>();
        PicStorage picStorage = new PicStorage();
        picStorage.setPicPath(url);
        list.add(picStorage);
        return list;
    }

    /**
     * Only the phone number is checked: an empty phone passes, and a non-empty one must satisfy
     * UIHelper.validPhone or a toast is shown and false returned.
     */
    private boolean validateInput() {

        TextView mPersonalPhone = (TextView) findViewById(R.id.personal_phone);
        TextView person_id = (TextView) findViewById(R.id.personal_id);

        String phone = mPersonalPhone.getText().toString();
        person_id.getText().toString();

        boolean flag = true;
        if (!TextUtils.isEmpty(phone)) {
            flag = UIHelper.validPhone(phone);
            if (!flag) {
                ToastUtil.showShort("手机号格式错误");
                return false;
            }
        }
        return flag;
    }

    /**
     * Avatar changes take a separate path: pick a photo, upload it, then store it on the global
     * user; no dialog or broadcast receiver is involved.
     */
    private void doUploadAvatar() {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {
                final List<PicStorage> list = new ArrayList<>();
                // Tagging the picture with the User upload type before adding it to the list, so
                // the upload sends it as that type.
                exiuBitmap.setType(EnumUploadPicType.User);
                list.add(exiuBitmap);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        // Stores the local list, captured as final, not the returned result list,
                        // on the global user; mUserModel is that same object once setType has run.
                        Const.getUSER().setHeadPortrait(list);
                    }
                });
            }
        });
    }
}
