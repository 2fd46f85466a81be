/*
 * Collects a store application: a name, a location picked on a map dialog, up to two photos, and
 * agreement to the user protocol. mBaiDuData holds the chosen place, defaulting to the device's
 * current position. mImage keeps the photos in slot order, and mHasImgOne and mHasImgTwo record
 * which slots are filled. applyFor checks the form, sends an ApplyExiuBossViewModel, and on
 * success flags the current user and calls the host activity's onComplete.
 */
package com.ixradex.fragment.owner.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.webview.WebViewActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.exiuboss.ApplyExiuBossViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.LBSInfo;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.component.utils.ExiuProcessUtil;
import net.draberex.component.widget.StateTextView;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuBaiDuMapPoolingDriveView;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerExiuBossEnterpriseFragment extends BaseFragment {

    private EditText mEdtName;
    private LinearLayout mLlLocation;
    private TextView mTvLocationText;
    private RelativeLayout mRlAddImgOne;
    private ImageView mIvImgOne;
    private RelativeLayout mRlAddImgTwo;
    private ImageView mIvImgTwo;
    private CheckBox mCbAgree;
    private StateTextView mStvComplete;
    private OwnerExiuBossActivity mExiuBossActivity;

    /**
     * The framework recreates fragments through the no-argument constructor. The other
     * constructor sets mExiuBossActivity, which applyFor calls on success; otherwise applyFor
     * takes it from the host activity.
     */
    public OwnerExiuBossEnterpriseFragment(){}

    public OwnerExiuBossEnterpriseFragment(OwnerExiuBossActivity exiuBossActivity){
        this.mExiuBossActivity = exiuBossActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container but not attached, since the fragment manager adds the view
        // itself.
        View view = inflater.inflate(R.layout.activity_owner_exiu_boss_enterprise_fragment, container, false);
        mEdtName = (EditText) view.findViewById(R.id.edt_name);
        mLlLocation = (LinearLayout) view.findViewById(R.id.ll_location);
        mTvLocationText = (TextView) view.findViewById(R.id.tv_location_text);
        mRlAddImgOne = (RelativeLayout) view.findViewById(R.id.rl_add_img_one);
        mIvImgOne = (ImageView) view.findViewById(R.id.iv_img_one);
        mRlAddImgTwo = (RelativeLayout) view.findViewById(R.id.rl_add_img_two);
        mIvImgTwo = (ImageView) view.findViewById(R.id.iv_img_two);
        mCbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
        mStvComplete = (StateTextView) view.findViewById(R.id.stv_complete);

        // All five clickable views share one listener; ids it does not match fall through to photo
        // upload.
        view.findViewById(R.id.tv_protocol).setOnClickListener(onClickListener);
        mLlLocation.setOnClickListener(onClickListener);
        mRlAddImgOne.setOnClickListener(onClickListener);
        mRlAddImgTwo.setOnClickListener(onClickListener);
        mStvComplete.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Null until the picker first opens. After that it holds the last chosen place, so reopening
     * the map starts there.
     */
    private BaiDuData mBaiDuData;
    private void selectLoaction(){
        // A new map view and dialog are built on every call; the dismiss listener below tears the
        // map down again.
        final ExiuBaiDuMapPoolingDriveView baiDuMapPoolingDriveView = new ExiuBaiDuMapPoolingDriveView(activity);
        final Dialog dialog = new Dialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
        // The first time, the picker is seeded with the city, coordinates and short address from
        // LBSInfo.
        if (mBaiDuData == null) {
            mBaiDuData = new BaiDuData();
            mBaiDuData.setCity(LBSInfo.getInstance().getCity());
            mBaiDuData.setmLatLng(new LatLng(LBSInfo.getInstance().getLatitude(),LBSInfo.getInstance().getLongitude()));
            mBaiDuData.setName(LBSInfo.getInstance().getSimpleAddrStr());
        }
        baiDuMapPoolingDriveView.initView(dialog, ViewGroup.LayoutParams.FILL_PARENT, mBaiDuData);
        baiDuMapPoolingDriveView.setAddressDateListener(new ExiuBaiDuMapPoolingDriveView.ThrowPoolDriveDateListener() {
            @Override
            public void postAddressData(BaiDuData map) {
                // The dialog is closed for every callback; a null result keeps the previous place
                // and label.
                dialog.dismiss();
                if (map != null) {
                    mBaiDuData = map;
                    mTvLocationText.setText(map.getName());
                }
            }
        });
        dialog.setContentView(baiDuMapPoolingDriveView);
        dialog.show();
        // Pausing and destroying the map on every dismissal releases the map view built for this
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                baiDuMapPoolingDriveView.onPauseMap();
                baiDuMapPoolingDriveView.onDestoryMap();
            }
        });
    }

    /**
     * A field initializer, so the listener exists before onCreateView attaches it.
     */
    View.OnClickListener onClickListener =new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_location) {
                selectLoaction();
            } else if (id == R.id.tv_protocol) {
                WebViewActivity.show(activity,"用户许可协议", Const.getUserProtocol());
            } else if (id == R.id.stv_complete) {
                applyFor();
            } else {
                // Reached only by the two photo slots, rl_add_img_one and rl_add_img_two, which
                // pass their id on.
                uploadImage(id);
            }
        }
    };

    private void uploadImage(final int id) {
        // The picked photos come back through onUpload, which routes them to slot 0 or 1 by the
        // tapped view's id.
        ExiuProcessUtil.showMenu((Activity) getContext(), false, 1610, 1, EnumUploadPicType.UserAuthen, new ExiuProcessUtil.OnUploadImpl() {
            @Override
            public void onUpload(List<PicStorage> selected) {
                if(id == R.id.rl_add_img_one){
                    setImageData(0,selected,mIvImgOne);
                }else{
                    setImageData(1,selected,mIvImgTwo);
                }
            }
        });
    }

    /**
     * Photos in slot order. A slot's photos sit at index 0 when it is the only filled slot, so
     * slot two is at index 0 until slot one is filled.
     */
    private List<PicStorage> mImage = new ArrayList<>();
    private boolean mHasImgOne;
    private boolean mHasImgTwo;
    /**
     * Replaces one slot's photo in mImage. Example: with slot two filled first, pos is 0 and the
     * list becomes [two]. Filling slot one then inserts at 0, giving [one, two]. Replacing slot
     * two after that removes index 1 and inserts the new photo there. A single entry is removed
     * per slot.
     */
    private void setImageData( int i,List<PicStorage> selected,ImageView iv) {
        boolean filled = i == 0 ? mHasImgOne : mHasImgTwo;
        int pos = (i == 1 && !mHasImgOne) ? 0 : i;
        if(filled && mImage.size() >  pos){
            mImage.remove(pos);
        }
        // addAll(pos, ...) requires pos to be at most the list size, so an empty list is appended
        // to instead.
        if(CollectionUtil.isEmpty(mImage)){
            mImage.addAll(selected);
        }else {
            mImage.addAll(pos, selected);
        }
        if(i == 0){
            // A slot counts as filled only if the picker returned at least one photo.
            mHasImgOne = !CollectionUtil.isEmpty(selected);
        }else{
            mHasImgTwo = !CollectionUtil.isEmpty(selected);
        }
        // car_square_bg is the placeholder while the picture loads; the image view is shown after
        // the first selection.
        ExiuGlideUtil.display(iv, selected, R.drawable.car_square_bg);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * One instance is reused for every submit attempt, so fields set by an earlier attempt stay
     * set.
     */
    ApplyExiuBossViewModel applyExiuBossViewModel = new ApplyExiuBossViewModel();

    private void applyFor() {
        // Checks run in order and only the first failure shows a toast; nothing is sent unless all
        // three pass. The name is not trimmed, so spaces alone count as a name.
        if(TextUtils.isEmpty(mEdtName.getText().toString())){
            ToastUtil.showShort("请输入商家名称");
        }else if(CollectionUtil.isEmpty(mImage)){
            ToastUtil.showShort("请添加门店正面照片");
        }else if(!mCbAgree.isChecked()){
            ToastUtil.showShort("请同意用户协议");
        }else {
            // Location is optional. If no place was picked, the address, coordinates, area code
            // and isStoreExiuBoss keep the model's defaults.
            if(mBaiDuData != null){
                applyExiuBossViewModel.address = mBaiDuData.getAddress();
                applyExiuBossViewModel.isStoreExiuBoss =true;
                applyExiuBossViewModel.latitude = mBaiDuData.getmLatLng().latitude;
                applyExiuBossViewModel.longitude = mBaiDuData.getmLatLng().longitude;
                // CityHelper turns the map's city name into the area code sent with the request.
                applyExiuBossViewModel.areaCode = CityHelper.getBaiDuToExiuCityThree(mBaiDuData.getCity());
            }
            applyExiuBossViewModel.storeName = mEdtName.getText().toString();
            applyExiuBossViewModel.userId = Const.getUSER().getUserId();
            // The model holds the mImage list itself.
            applyExiuBossViewModel.storePic = mImage;
            ExiuNetWorkFactory.getInstance().exiuBossApplyExiuBoss(applyExiuBossViewModel, new ExiuLoadingCallback<Void>(activity) {
                @Override
                public void onSuccess(Void result) {
                    // Updates the cached user's flag locally.
                    Const.getUSER().isStoreExiuBoss = true;
                    // A fragment built with the no-argument constructor falls back to its host
                    // when the host is an OwnerExiuBossActivity.
                    if (mExiuBossActivity == null && getActivity() instanceof OwnerExiuBossActivity) {
                        mExiuBossActivity = (OwnerExiuBossActivity) getActivity();
                    }
                    // With neither available, success only sets the user flag and the form stays
                    // on screen.
                    if (mExiuBossActivity != null) {
                        mExiuBossActivity.onComplete();
                    }
                }
            });
        }
    }
}
