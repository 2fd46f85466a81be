/*
 * Lets the owner submit a card binding, or see how far a past submission has got. On creation it
 * fetches any existing card record. It then shows one of four states: an editable form when there
 * is no record, an approved view that links to coupons, a pending view, or a rejected view that
 * allows editing again. The chosen picture is uploaded and its result stored in listMap, keyed by
 * the image view's id. The confirm button reads listMap and the name field to build a
 * create-or-update request. Click listeners are attached only in the no-record and rejected
 * states, so the approved and pending views stay read-only.
 */
package com.ixradex.fragment.owner.CCBPreferential;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.coupon2.OwnerMyCouponFragment;
import com.ixradex.model.ccb.CarCardBaseViewModel;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.draberex.component.image.PicStorage;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerBindingCCBFragment extends BaseFragment {

    private LinearLayout ll_status_layout;
    private ImageView iv_other;
    private TextView tv_statu_info;
    private Button btn_confirm;
    private EditText et_name;
    private TextView tv_statu;
    private LinearLayout ll_adopt;
    private TextView tv_boon;
    private TextView tv_go_carcaid;
    /**
     * Stays null until an existing record is loaded; only then is the id copied into the submitted
     * model.
     */
    private Integer carcaidId;
    private TextView tv_redtext;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_owner_binding_ccb, null);

        et_name = (EditText) inflate.findViewById(R.id.et_name);

        iv_other = (ImageView) inflate.findViewById(R.id.iv_other);

        btn_confirm = (Button) inflate.findViewById(R.id.btn_confirm);

        ll_status_layout = (LinearLayout) inflate.findViewById(R.id.ll_status_layout);

        tv_statu = (TextView) inflate.findViewById(R.id.tv_statu);

        tv_statu_info = (TextView) inflate.findViewById(R.id.tv_statu_info);

        ll_adopt = (LinearLayout) inflate.findViewById(R.id.ll_adopt);

        tv_boon = (TextView) inflate.findViewById(R.id.tv_boon);

        tv_go_carcaid = (TextView) inflate.findViewById(R.id.tv_go_carcaid);
        tv_redtext = (TextView) inflate.findViewById(R.id.tv_redtext);
        TextView tvBindInfoText= (TextView) inflate.findViewById(R.id.tv_bindinfotext);

        // The HTML lets the middle clause (card number's first eight digits and the pinyin name
        // must be legible) render grey inside the single instruction line.
        tvBindInfoText.setText(Html.fromHtml("请上传卡片正面,卡号不做要求," +
                "<font color='#555555'>但卡片上卡号前8位和名字拼音部分必须清晰,</font>否则会影响最终审核结果。"));
        // Only onSuccess is handled; a null result means there is no record yet, so the empty form
        // is wired for a first submission.
        ExiuNetWorkFactory.getInstance().carCardGet(new ExiuCallBack<CarCardBaseViewModel>() {
            @Override
            public void onSuccess(CarCardBaseViewModel result) {
                if (result == null){
                    initListener();
                }else {
                    carcaidId = result.getCarCardId();
                    ll_status_layout.setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.GONE);

                    // The status is matched against exact server strings (approved, pending,
                    // rejected). Any other value leaves the status layout shown, the button hidden
                    // and no listeners attached.
                    if (result.getAuthStatus().equals("审核通过")){

                        tv_redtext.setVisibility(View.GONE);

                        /**
                         * 审核通过
                         */
                        setApproval(result);
                    }else if (result.getAuthStatus().equals("等待审核")){

                        tv_redtext.setVisibility(View.GONE);
                        /**
                         * 正在审核
                         */
                        setAppling(result);
                    }else if (result.getAuthStatus().equals("拒绝")){
                        // The red notice is shown only in the rejected state; the other two
                        // branches hide it.
                        tv_redtext.setVisibility(View.VISIBLE);
                        /**
                         * 审核失败
                         */
                        setRefuse(result);
                    }
                }
            }
        });

        return inflate;
    }

    /**
     * Approved state: the form is filled and locked, the explanatory text is hidden, and the
     * coupon link is enabled.
     */
    private void setApproval(CarCardBaseViewModel result){

        setData(result);
        tv_statu.setText("恭喜您，审核通过!");
        tv_statu_info.setVisibility(View.GONE);
        ll_adopt.setVisibility(View.VISIBLE);
        tv_go_carcaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去抵用券
                launch(true,OwnerMyCouponFragment.class);
            }
        });

    }

    /**
     * Fills and locks the name, shows the first stored picture, and seeds listMap with it. This
     * lets a resubmission after rejection pass validation and carry the old picture without a new
     * upload. A null or empty picture list throws inside the try, so the image stays blank and
     * listMap is not seeded.
     */
    private void setData(CarCardBaseViewModel result) {

        et_name.setText(result.getUserName());
        et_name.setEnabled(false);

        try {
            final PicStorage picStorageOther = result.getCarCardPics().get(0);
            ImageViewHelper.displayImage(iv_other, picStorageOther.getPicPath(),null);
            ArrayList<PicStorage> picStoragesOther = new ArrayList<>();
            picStoragesOther.add(picStorageOther);
            listMap.put(iv_other.getId(),picStoragesOther);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pending state: the form stays locked and no listeners are attached, so nothing can be
     * resubmitted while the review runs.
     */
    private void setAppling(CarCardBaseViewModel result){
        setData(result);
        tv_statu.setText("审核中");
        tv_statu_info.setText("审核需要2-3天时间,审核结果将以短信形式通知您");
    }

    private void setRefuse(CarCardBaseViewModel result){
        setData(result);
        // The server's rejection reason from getAuthDesc is shown in place of fixed text.
        tv_statu.setText("未通过审核");
        tv_statu_info.setText(result.getAuthDesc());
        btn_confirm.setText("重新提交");
        btn_confirm.setVisibility(View.VISIBLE);
        // setData disabled the name field, so it is turned back on here before initListener
        // attaches the submit handler.
        et_name.setEnabled(true);
        initListener();
    }

    /**
     * Only iv_other's id is ever used as a key, so a size of at least one means a picture is
     * present, either uploaded or seeded by setData.
     */
    Map<Integer, List<PicStorage>> listMap = new HashMap<Integer, List<PicStorage>>();
    private void initListener() {

        iv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadAvatar(iv_other);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission requires a non-empty name and a picture entry; otherwise a short
                // "please confirm the information is complete" toast is shown and nothing is sent.
                if (TextUtils.isEmpty(et_name.getText().toString()) || listMap.size() < 1){
                    ToastUtil.showShort("请确认信息完整");
                    return;
                }

                CarCardBaseViewModel carCardBaseViewModel = new CarCardBaseViewModel();
                if (carcaidId != null){
                    carCardBaseViewModel.setCarCardId(carcaidId);
                }
                carCardBaseViewModel.setUserName(et_name.getText().toString());
                // The pictures are copied into a fresh list, so the request does not share the
                // list held in listMap.
                ArrayList<PicStorage> picStorages = new ArrayList<PicStorage>();
                picStorages.addAll(listMap.get(iv_other.getId()));
                carCardBaseViewModel.setCarCardPics(picStorages);
                ExiuNetWorkFactory.getInstance().carCardCreateOrUpdate(carCardBaseViewModel, new ExiuCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        ToastUtil.showShort("提交成功");
                        // After a successful save, the fragment leaves this screen rather than
                        // refreshing the status view.
                        popStack();
                    }
                });
            }
        });
    }

    /**
     * Opens the photo menu. The chosen picture is tagged as the Moment upload type and uploaded on
     * its own. Only on a successful upload is the map entry replaced and the image shown, so a
     * failed upload leaves the previous picture in place.
     */
    private void doUploadAvatar( final ImageView iv) {
        ExiuPhotoHandler photoHandler = new ExiuPhotoHandler("License_Store");
        photoHandler.showMenu(new PhotoChangeListener() {
            @Override
            public void onPhotoChange(PicStorage exiuBitmap) {
                List<PicStorage> list = new ArrayList<>();
                exiuBitmap.setType(EnumUploadPicType.Moment);
                list.add(exiuBitmap);
                ImageViewHelper.uploadPicStorages(list, new ExiuCallBack<List<PicStorage>>() {
                    @Override
                    public void onSuccess(List<PicStorage> result) {
                        listMap.put(iv.getId(),result);
                        ImageViewHelper.display(iv, result, null);
                    }
                });
            }
        });

    }
}
