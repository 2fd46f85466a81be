/*
 * Lets a merchant apply for after-sales service on an order: onCreate reads the numeric service
 * type and the order model from the fragment arguments, and that type drives the title, whether
 * the refund row is shown, and which EnumAfterServiceType is sent. For types 1 and 2 the refund
 * amount is fetched on its own as soon as the view is built, and it must have arrived before a
 * submit can go through. On submit the request is filled from the form, the attached pictures are
 * uploaded first, and only the upload's returned list triggers the add-after-service call. Success
 * pops back to MerMainFragment and sends a local broadcast.
 */
package com.ixradex.fragment.mer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.MerMainActivity;
import net.draberex.components.utils.ExiuBitmap;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPictureListControl;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.component.ExpandableListViewCtrl;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAfterServiceStatus;
import com.ixradex.model.enums.EnumAfterServiceType;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货退款=1   仅退款=2   换货=3  维修=4
 *
 */
public class MerOrderChooseServiceDetailFragment extends BaseFragment {
    private static final String TAG = MerOrderChooseServiceDetailFragment.class
            .getSimpleName();

    private TextView mRefundTv;
    private EditText mDescEdt;
    private ExpandableListViewCtrl ctrl;
    private MerMainActivity mActivity;
    /**
     * Stays null until requestRefundAmount succeeds; it is only sent for types 1 and 2, and a
     * submit for those types is refused while it is still null.
     */
    private Double mRefundAmount;
    /**
     * Read once in onCreate; the title, the refund row's visibility, the refund fetch and the
     * request's service type all branch on it.
     */
    private int mType;


    private AcrOrderDetailViewModel mModel;
    private ExiuPictureListControl mPicCtrl;
    private List<String> mPicTypes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       mActivity = (MerMainActivity) getActivity();
       // The "type" argument must be present as an Integer; if get returns null, the unboxing cast
       // throws.
       mType=(int) get("type");//1-4
       mModel = (AcrOrderDetailViewModel) get("model");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mer_choose_service_detail,
                container, false);
        // initTop and displayUI only read mType, but initView must run before any network reply,
        // because the refund callback writes to mRefundTv, which initView assigns.
        initTop(v);
        displayUI(v);
        initView(v);
        return v;
    }

    private void initTop(View v) {
        ExiuViewHeader1 topbar = (ExiuViewHeader1) v
                .findViewById(R.id.mer_fragment_topbar);
        String topBarTitle="";
        // Any value outside 1-4 leaves the title as an empty string.
        switch (mType){
            case 1:
                topBarTitle="退货退款";
                break;
            case 2:
                topBarTitle="仅退款";
                break;
            case 3:
                topBarTitle="换货";
                break;
            case 4:
                topBarTitle="维修";
                break;
        }
        topbar.initView(topBarTitle, 0, onClickListener);
        topbar.setBgColor(getResources().getColor(R.color._5fbe2c));
    }
    private void displayUI(View view){
        TextView mNameTitleTv = (TextView) view.findViewById(R.id.mer_cs_detail_acquire_tv);
        LinearLayout mRefundLayout = (LinearLayout) view.findViewById(R.id.mer_cs_detail_refund_layout);
        // Types 3 and 4 hide the refund row, matching requestAcrOrderRefund, which sets an amount
        // only for types 1 and 2.
        if(mType==1){
            mNameTitleTv.setText("退货退款");
        }else if(mType==2){
            mNameTitleTv.setText("仅退款");
        }else if(mType==3){
            mNameTitleTv.setText("换货");
            mRefundLayout.setVisibility(View.GONE);
        }else if(mType==4){
            mNameTitleTv.setText("维修");
            mRefundLayout.setVisibility(View.GONE);
        }
    }
    private void initView(View v) {
        mRefundTv = (TextView) v.findViewById(R.id.mer_cs_detail_refund_tv);
        mDescEdt = (EditText) v.findViewById(R.id.mer_cs_detail_desc_tv);
        ctrl=(ExpandableListViewCtrl)v.findViewById(R.id.mer_cs_detail_status_ctrl);

        mPicCtrl = (ExiuPictureListControl) v.findViewById(R.id.mer_cs_detail_update_pic);
        mPicCtrl.initView(new ExiuPhotoHandler(), 3);
        // The control gets the service type; its getStatusString result later becomes the
        // request's reason.
        ctrl.initView(mType);

        Button mSubmitBtn = (Button)v.findViewById(R.id.mer_cs_detail_submit_btn);
        mSubmitBtn.setOnClickListener(onClickListener);

        // Only the two refund types need an amount, so the other types make no amount request at
        // all.
        if(mType==1 || mType==2) {
            requestRefundAmount();
        }
    }


    private void requestRefundAmount(){
        // Only onSuccess is overridden here, so until it runs mRefundAmount stays null and a
        // submit for types 1 and 2 stops at the "amount wrong" toast.
        ExiuNetWorkFactory.getInstance().acrOrderGetAfterServiceRefundAmount(mModel.getAcrOrderId(), new ExiuCallBack<Double>() {
            @Override
            public void onSuccess(Double result) {
                mRefundAmount=result;
                // The amount is appended to the yuan sign through Double's string form, so a
                // result of 25.5 shows "￥25.5".
                mRefundTv.setText("￥"+result);
            }
        });
    }

    /**
     * Checks run in this order: refund amount, then pictures. Only after both pass is anything
     * uploaded, and the service request itself waits for the upload callback.
     */
    private void requestAcrOrderRefund(){
        final AcrOrderAfterServiceViewModel request=new AcrOrderAfterServiceViewModel();
        request.setAcrOrderId(mModel.getAcrOrderId());
        request.setStoreId(Const.STORE.getStoreId());
        request.setStoreName(Const.STORE.getName());
        if(mType==1||mType==2) {
            // Blocks a submit made before the amount request has answered.
            if(mRefundAmount==null){
                ToastUtil.showToast(BaseActivity.getActivity(),"退款金额有误");
                return;
            }
            request.setAmount(mRefundAmount);
        }

        // The type is mapped to EnumAfterServiceType here; an out-of-range type leaves the service
        // type unset.
        switch (mType){
            case 1:
                request.setAfterServiceType(EnumAfterServiceType.ReturnsRefunds);
                break;
            case 2:
                request.setAfterServiceType(EnumAfterServiceType.Refunds);
                break;
            case 3:
                request.setAfterServiceType(EnumAfterServiceType.Exchange);
                break;
            case 4:
                request.setAfterServiceType(EnumAfterServiceType.Maintenance);
                break;
        }
        // Every application from this screen is created in the Apply status.
        request.setAfterServiceStatus(EnumAfterServiceStatus.Apply);

        request.setReason(ctrl.getStatusString());
        request.setDesc(mDescEdt.getText().toString().trim());

        // Chains the two calls: the upload callback's result list becomes the request's proofs. A
        // null upload result ends here without a message, and no application is sent.
        final ExiuCallBack exiuCallBack = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    request.setProofs((List)result);
                    ToastUtil.showToast(mActivity, "上传图片成功");
                    // The application goes out only after the proofs are attached, so the server
                    // never receives a request without them.
                    ExiuNetWorkFactory.getInstance().acrOrderAddAfterService(request,new ExiuCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null reply is the only failure signal handled; the user stays on
                            // this screen and can submit again.
                            if(result==null){
                                ToastUtil.showToast(mActivity, "申请售后失败");
                            }else{
                                ToastUtil.showToast(mActivity, "申请售后成功");
                                //通知订单中心关闭
                                MerOrderChooseServiceDetailFragment.this.popStack(MerMainFragment.class.getName());
                                Intent intent = new Intent("MER_ORDER_DETAIL_CENTER_FINISH_REFRESH");
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            }
                        }
                    });


                }
            }
        };

        // At least one picture is required; with none, only a toast is shown and nothing is sent.
        if (mPicCtrl.getInputValue() != null
                && mPicCtrl.getInputValue().size() > 0) {
            List<PicStorage> picStorages = new ArrayList<PicStorage>();
            List<ExiuBitmap> inputValue = mPicCtrl.getInputValue();
            for (int i = 0; i < inputValue.size(); i++) {
                // Each item from the picture control is cast to PicStorage so its upload type can
                // be set, so the control must hold PicStorage instances.
                PicStorage picStorage = (PicStorage) inputValue.get(i);
                picStorage.setType(EnumUploadPicType.AfterSalesService);  //售后
                picStorages.add(picStorage);
            }
            ImageViewHelper.uploadPicStorages(picStorages, exiuCallBack);
        }else{
            ToastUtil.showToast(mActivity,"亲，您还没上传图片");
            return;
        }


    }

    /**
     * One listener is shared by the header's back button and the submit button, and they are told
     * apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == ExiuViewHeader1.BACK_ID) {
                popStack();
            }else if(viewId==R.id.mer_cs_detail_submit_btn){
                requestAcrOrderRefund();
            }
        }
    };
}
