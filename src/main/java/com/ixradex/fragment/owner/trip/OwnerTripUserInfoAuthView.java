/*
 * Form view for the current user's profile and identity-card verification, kept in step with the
 * user model held by Const and with the server. initView binds the widgets and wires the
 * listeners, then calls initData to show the cached user at once and accountGet to load the server
 * copy. Finishing an edit in any input runs saveModel, which copies every input into the model and
 * calls requestUpdateUser(false). Tapping an ID-card frame opens an upload menu, stores the chosen
 * pictures and calls requestUpdateUser(true), which reloads the user. Each successful load
 * replaces the model and redraws; only the first one sets the review marks.
 */
package com.ixradex.fragment.owner.trip;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.InputEditAgeZodiacCtrl;
import com.ixradex.newexiu.newcomment.InputEditGenderCtrl;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.util.ExiuNoLoadingCallback;

import java.util.List;

import net.draberex.component.ExiuPicListCtrl;
import net.draberex.component.IExiuControl;
import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.component.utils.DateUtil;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.utils.ToastUtil;

/**
 * Describe: 身份验证View
 */

public class OwnerTripUserInfoAuthView extends LinearLayout {
    private LinearLayout mCarClickLayout;
    /**
     * Head-portrait picture control; its value is saved as the user's head portrait.
     */
    private ExiuPicListCtrl mEdisDemo;
    /**
     * Upload hint, shown only while the user has no head portrait.
     */
    private LinearLayout mLlLoadImg;
    private InputEditTextItemCtrl mPersonalAccount;
    private InputEditTextItemCtrl mInputName;
    private InputEditGenderCtrl mUserSex;
    private InputEditAgeZodiacCtrl mInputAgeZodiac;
    private InputEditTextItemCtrl mPersonalName;
    private InputEditTextItemCtrl mPersonalId;
    private TextView mPersonalTitleDetail;
    private RelativeLayout mRlShowId;
    private ImageView mPersonalIdImg;
    private ImageView mPersonalIdMark;
    /**
     * Add prompts and picture holders for the front and back of the ID card; the FrameLayouts are
     * the tap targets for uploading.
     */
    private LinearLayout mLlClickAdd;
    private RelativeLayout mRlShowIdBkside;
    private ImageView mPersonalIdBksideImg;
    private ImageView mPersonalIdBksideMark;
    private LinearLayout mLlClickAddBkside;
    private FrameLayout mFlIdBksideImg;
    private FrameLayout mFlIdImg;

    /**
     * Both constructors call initView, so the view starts a network load as soon as it is built,
     * including when it is inflated from XML through the two-argument constructor.
     */
    public OwnerTripUserInfoAuthView(@NonNull Context context) {
        super(context);
        initView();
    }

    public OwnerTripUserInfoAuthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        // Attaches the layout to this view; the findViewById calls below depend on it having run
        // first.
        inflate(getContext(), R.layout.activity_owner_trip_user_info_auth_view, this);
        mCarClickLayout = (LinearLayout) findViewById(R.id.car_click_layout);
        mEdisDemo = (ExiuPicListCtrl) findViewById(R.id.edis_demo);
        mLlLoadImg = (LinearLayout) findViewById(R.id.ll_load_img);
        mPersonalAccount = (InputEditTextItemCtrl) findViewById(R.id.personal_account);
        mInputName = (InputEditTextItemCtrl) findViewById(R.id.input_name);
        mUserSex = (InputEditGenderCtrl) findViewById(R.id.user_sex);
        mInputAgeZodiac = (InputEditAgeZodiacCtrl) findViewById(R.id.input_age_zodiac);
        mPersonalName = (InputEditTextItemCtrl) findViewById(R.id.personal_name);
        mPersonalId = (InputEditTextItemCtrl) findViewById(R.id.personal_id);
        mPersonalTitleDetail = (TextView) findViewById(R.id.personal_title_detail);
        mRlShowId = (RelativeLayout) findViewById(R.id.rl_show_id);
        mPersonalIdImg = (ImageView) findViewById(R.id.personal_id_img);
        mPersonalIdMark = (ImageView) findViewById(R.id.personal_id_mark);
        mLlClickAdd = (LinearLayout) findViewById(R.id.ll_click_add);
        mRlShowIdBkside = (RelativeLayout) findViewById(R.id.rl_show_id_bkside);
        mPersonalIdBksideImg = (ImageView) findViewById(R.id.personal_id_bkside_img);
        mPersonalIdBksideMark = (ImageView) findViewById(R.id.personal_id_bkside_mark);
        mLlClickAddBkside = (LinearLayout) findViewById(R.id.ll_click_add_bkside);
        mFlIdBksideImg = (FrameLayout) findViewById(R.id.fl_id_bkside_img);
        mFlIdImg = (FrameLayout) findViewById(R.id.fl_id_img);

        mFlIdBksideImg.setOnClickListener(onClickListener);
        mFlIdImg.setOnClickListener(onClickListener);
        // The head-portrait control has its own listener type, but it also saves the whole model.
        mEdisDemo.setOnEditFinishListener(new IExiuControl.OnEditFinishListener() {
            @Override
            public void onEditFinish(@IdRes int id) {
                saveModel();

            }
        });
        mInputName.setOnEditFinishListener(onEditFinishListener);
        mUserSex.setOnEditFinishListener(onEditFinishListener);
        mInputAgeZodiac.setOnEditFinishListener(onEditFinishListener);
        mPersonalName.setOnEditFinishListener(onEditFinishListener);
        mPersonalId.setOnEditFinishListener(onEditFinishListener);
        // initData fills the form from the cached user first; accountGet then replaces it with the
        // server copy when the reply arrives.
        initData();
        accountGet();
    }

    /**
     * Overwrites every editable field of the user model, not just the one edited, then uploads
     * without reloading on success.
     */
    private void saveModel() {
        Const.getUSER().setBirth(mInputAgeZodiac.getBirthStr());
        Const.getUSER().setLunarBirth(mInputAgeZodiac.isLunarBitrh());
        Const.getUSER().setZodiac(mInputAgeZodiac.getZodiacStr());
        Const.getUSER().setConstellation(mInputAgeZodiac.getConstellationStr());
        // The birth string is parsed with the pattern yyyy-MM-dd, so a value such as 1990-05-20
        // becomes a Calendar that DateUtil turns into an age.
        int age = DateUtil.getAgeByBirthday(DateUtil.parseCalendar(mInputAgeZodiac.getBirthStr(), "yyyy-MM-dd"));
        Const.getUSER().setAge(age);
        Const.getUSER().setNickName(mInputName.getInputValue());
        Const.getUSER().setSex(mUserSex.getInputValue());
        Const.getUSER().setRealName(mPersonalName.getInputValue());
        Const.getUSER().setIdNumber(mPersonalId.getInputValue());
        Const.getUSER().setHeadPortrait(mEdisDemo.getInputValue());
        requestUpdateUser(false);
    }

    /**
     * Copies the user model into the inputs, the reverse of saveModel; it runs again after each
     * server load.
     */
    protected void initData() {
        mPersonalAccount.setInputValue(Const.getUSER().getUserName());
        mInputName.setInputValue(Const.getUSER().getNickName());
        mUserSex.setInputValue(Const.getUSER().getSex());
        mInputAgeZodiac.initModle(Const.getUSER());
        mPersonalName.setInputValue(Const.getUSER().getRealName());
        mPersonalId.setInputValue(Const.getUSER().getIdNumber());
        mEdisDemo.setInputValue(Const.getUSER().getHeadPortrait());
        // The upload hint tracks the head-portrait list, visible only when it is empty.
        if (CollectionUtil.isEmpty(Const.getUSER().getHeadPortrait())) {
            mLlLoadImg.setVisibility(VISIBLE);
        } else {
            mLlLoadImg.setVisibility(GONE);
        }
        initPhoto();
    }

    /**
     * Swaps each add prompt for its picture holder only when that side has pictures; nothing in
     * this view swaps them back, so once shown a holder stays shown.
     */
    private void initPhoto() {
        List<PicStorage> idNumberPics = Const.getUSER().getIdNumberPic();
        List<PicStorage> idNumberBackPics = Const.getUSER().getIdNumberBackPic();
        if (!CollectionUtil.isEmpty(idNumberPics)) {
            mLlClickAdd.setVisibility(GONE);
            mRlShowId.setVisibility(VISIBLE);
        }

        if (!CollectionUtil.isEmpty(idNumberBackPics)) {
            mLlClickAddBkside.setVisibility(GONE);
            mRlShowIdBkside.setVisibility(VISIBLE);
        }
        // display is called even for empty lists, with add_photo as the placeholder.
        ExiuGlideUtil.display(mPersonalIdImg, idNumberPics,  R.drawable.add_photo);
        ExiuGlideUtil.display(mPersonalIdBksideImg, idNumberBackPics,  R.drawable.add_photo);
    }
    /**
     * Set after the first successful load so the review marks and frame enabling are applied only
     * once.
     */
    boolean isDoValidate;

    /**
     * An approved status sets the authen mark and disables the frame so it cannot be re-uploaded;
     * a waiting status sets the wait mark and also disables it. Any other status, including null,
     * leaves the mark unchanged and enables the frame.
     */
    private void doValidateAuth(String status, int id, View imageView) {
        if ("审核通过".equals(status)) {
            ((ImageView) findViewById(id)).setImageResource(R.drawable.authen);
            imageView.setEnabled(false);
        } else if ("等待审核".equals(status)) {
            ((ImageView) findViewById(id)).setImageResource(R.drawable.authen_wait);
            imageView.setEnabled(false);
        } else {
            imageView.setEnabled(true);
        }
    }

    /**
     * Sends the whole user model with type CarOwnerUserCenterUpdate. With isGet true a success
     * reloads the user; any failure shows a toast and always reloads, so local values that were
     * not saved are replaced by the server copy.
     */
    public void requestUpdateUser(final boolean isGet) {
        UpdateUserRequest m = new UpdateUserRequest();
        m.setType(UpdateUserType.CarOwnerUserCenterUpdate);
        m.setUser(Const.getUSER());
        ExiuNetWorkFactory.getInstance().accountUpdate(m, new ExiuNoLoadingCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (isGet) {
                    accountGet();
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.fail_update_personal_info));
                accountGet();
            }

        });
    }

    /**
     * Requests the user by the current user id; a null response or null user is ignored and leaves
     * the form as it is.
     */
    private void accountGet() {
        ExiuNetWorkFactory.getInstance().accountGet(new GetUserRequest(Const.getUSER().getUserId()), new ExiuNoLoadingCallback<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse result) {
                if (result != null && result.getUser() != null) {
                    Const.setUSER(result.getUser());
                    initData();
                    if (!isDoValidate) {
                        isDoValidate = true;
                        // The front mark is always set from the ID-number status; the back mark
                        // uses the same status, but only when back pictures exist.
                        doValidateAuth(Const.getUSER().getIdNumberAuthStatus(), R.id.personal_id_mark, mFlIdImg);
                        if (!CollectionUtil.isEmpty(Const.getUSER().getIdNumberBackPic())) {
                            doValidateAuth(Const.getUSER().getIdNumberAuthStatus(), R.id.personal_id_bkside_mark, mFlIdBksideImg);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shared by the nickname, gender, age and zodiac, real-name and ID-number inputs; any of them
     * finishing saves everything.
     */
    ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
        @Override
        public void onEditFinish(Object tag) {
            saveModel();
        }
    };


    /**
     * Passes the tapped frame's id on so the upload result goes to the matching side.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            uploadUserIDImg(id);
        }
    };

    //身份证Img
    private void uploadUserIDImg(final int id) {
        // Casting getContext to Activity requires this view to be inflated with an Activity
        // context.
        ExiuProcessUtil.showMenu((Activity) getContext(), false, 1610, 1, EnumUploadPicType.UserAuthen, new ExiuProcessUtil.OnUploadImpl() {
            @Override
            public void onUpload(List<PicStorage> uploadInfo) {
                // Any id other than fl_id_img is treated as the back side; only the two frames use
                // this listener.
                if (id == R.id.fl_id_img) {
                    Const.getUSER().setIdNumberPic(uploadInfo);
                    // true makes the update reload the user, so initPhoto redraws with the new
                    // picture.
                    requestUpdateUser(true);
                } else {
                    Const.getUSER().setIdNumberBackPic(uploadInfo);
                    requestUpdateUser(true);
                }

            }
        });
    }

}
