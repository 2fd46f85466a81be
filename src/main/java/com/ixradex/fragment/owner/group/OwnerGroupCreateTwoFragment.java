/*
 * Step two of group creation starts a fresh IMGroupViewModel from the category chosen in step one.
 * It lets the user set the group name, avatar, location and professional level. The avatar is
 * uploaded as soon as it is picked, and the upload result fills the model's head portrait. On
 * Next, every input is copied into the model. The name and an uploaded avatar are required; if
 * both are present, the model goes to step three under its MODEL key.
 */
package com.ixradex.fragment.owner.group;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.table.Interest;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.newexiu.newcomment.ExiuPopSpinnerCtr;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.mapview.ExiuBaiDuMapSelectAddressCtr;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 车友圈创建 第二步
 */
public class OwnerGroupCreateTwoFragment extends BaseFragment {
    /**
     * Key that step one writes with put and this fragment reads with get.
     */
    public static final String INTEREST = "OwnerGroupCreateTwoFragmentInterest";
    /**
     * A new model is created on every onCreateView, so returning to this step starts from blank
     * values.
     */
    private IMGroupViewModel imGroupViewModel;
    private EditText tilGroupName;
    private Button btnNext;
    private ImageView ivGroupIcon;
    private ExiuPopSpinnerCtr levelSpinner;

    /**
     * Shows the photo menu and tags the chosen picture with the User upload type. The picture is
     * uploaded as a one-element list, and the uploaded list is stored as the head portrait and
     * shown rounded with a placeholder. If the upload does not succeed, the head portrait stays
     * unset and Next keeps asking for an avatar.
     */
    private void doUploadAvatar() {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler((BaseActivity) getActivity());
        photoHandler.setType("Portrait");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage picStorage) {
                List<PicStorage> picStorages = new ArrayList<>();
                picStorage.setType(EnumUploadPicType.User);
                picStorages.add(picStorage);
                ImageViewHelper.uploadPicStorages(picStorages, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        // This is the only place the head portrait is set. The check on Next
                        // depends on it.
                        imGroupViewModel.setHeadPortrait(result);
                        ImageViewHelper.displayRound(ivGroupIcon, result, R.drawable.car_head_personal_letter);
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixradex.R.layout.fragment_owner_group_create_two, container, false);
        // Requires step one to have called put(INTEREST, ...) with an Interest. Its name and code
        // become the group's subject.
        Interest interest = (Interest) get(INTEREST);
        imGroupViewModel = new IMGroupViewModel();
        imGroupViewModel.setSubjectName(interest.getName());
        imGroupViewModel.setSubjectCode(interest.getCode());
        final ExiuBaiDuMapSelectAddressCtr addressoption = (ExiuBaiDuMapSelectAddressCtr) view.findViewById(R.id.addressoption);
        ivGroupIcon = (ImageView) view.findViewById(com.ixradex.R.id.iv_group_icon);
        tilGroupName = (EditText) view.findViewById(com.ixradex.R.id.til_group_name);
        btnNext = (Button) view.findViewById(com.ixradex.R.id.btn_next);
        levelSpinner = (ExiuPopSpinnerCtr) view.findViewById(com.ixradex.R.id.level_spinner);
        // The spinner gets a white stroke drawable in the list divider colour as background, and
        // its choices come from UIHelper.levels.
        levelSpinner.initData(UIHelper.getStrokeDrawable(Color.WHITE, 0,
                UIHelper.getColor(R.color.list_divider), 1), UIHelper.levels.toArray(new String[UIHelper.levels.size()]));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is overwritten on each tap, before validation. The model therefore
                // always holds the latest inputs, even when a toast stops the step.
                imGroupViewModel.setName(tilGroupName.getText().toString());
                imGroupViewModel.setAddress(addressoption.getInputValue().getAddress());
                imGroupViewModel.setLatitude(addressoption.getInputValue().getmLatLng().latitude);
                imGroupViewModel.setLongitude(addressoption.getInputValue().getmLatLng().longitude);
                // The level code is derived from the selected label. The label itself is stored as
                // the level name.
                imGroupViewModel.setProfessionalLevel(UIHelper.getGroupLevel(levelSpinner.getInputValue()));
                imGroupViewModel.setProfessionalLevelName(levelSpinner.getInputValue());
                // The name is checked before the avatar, so only the first missing item is
                // reported.
                if (TextUtils.isEmpty(imGroupViewModel.getName())) {
                    ToastUtil.showShort("请填写群名称");
                } else if (CollectionUtil.isEmpty(imGroupViewModel.getHeadPortrait())) {
                    ToastUtil.showShort("请上传群头像");
                } else {
                    // put runs before launch so that step three's get(MODEL) finds this model.
                    put(OwnerGroupCreateThreeFragment.MODEL, imGroupViewModel);
                    launch(true, OwnerGroupCreateThreeFragment.class);
                }

            }
        });
        ivGroupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadAvatar();
            }
        });
        // The picker is centred on CityHelper's current coordinates, city and address.
        LatLng mLatLng = new LatLng(CityHelper.getLatitude(), CityHelper.getLongitude());
        String userAddress = CityHelper.getAddress();
        addressoption.initView(mLatLng, -1, CityHelper.getCity(), userAddress);
        // The address text cannot be typed in; it changes only through the picker.
        addressoption.setTextEditable(false);
        // The picker is preset with the current location from LBSInfo. That value is what Next
        // reads if the user never changes it.
        addressoption.setInputValue(LBSInfo.getInstance().getBaiDuData());
        return view;
    }
}
