package com.ixradex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.AfterSaleBottomBtnLayout;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.OrderAfterSaleDetailFragment;
import com.ixradex.fragment.OrderSendComplainFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AfterServiceBuyerLogistics;
import com.ixradex.model.acrorder.AfterServiceRefuseRequest;
import com.ixradex.model.acrorder.OrderFlowViewModel;
import com.ixradex.model.enums.EnumAfterServiceStatus;
import com.ixradex.model.enums.EnumAfterServiceType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.AfterSaleInputLogisticsDialog;
import com.ixradex.util.dialog.AfterSaleInputRefuseReasonDialog;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * Shows one after-sale request. Keys in m_ViewMap bind model fields to view ids. The bottom
 * buttons map to server actions, and every successful action sends the local broadcast
 * "AFTERSALE_DETAIL_REFRESH" rather than updating this view directly.
 */
public class OrderAfterSaleDetailView extends PictureProcessView {
	private OrderAfterSaleDetailFragment mFragment;
	private AcrOrderDetailViewModel mModel;
	private TextView processListTv;
	
	/**
	 * Acr4_Left and Acr5_Left both open the refuse dialog. Acr2 and Acr4_Right send the same
	 * complete request and differ only in the toast text.
	 */
	private AfterSaleBottomBtnLayout.OnClickBtnListener onClickBottomBtnListener=new AfterSaleBottomBtnLayout.OnClickBtnListener() {
		
		@Override
		public void onClickAcr2() {
			doClickAcr2();
		}

		@Override
		public void onClickAcr4_Left() {
			doClickAcr4_Left();
		}

		@Override
		public void onClickAcr4_Right()
		{
			doClickAcr4_Right();
		}

		@Override
		public void onClickAcr5_Left() {
			doClickAcr5_Left();
		}

		@Override
		public void onClickAcr5_Right() {
			doClickAcr5_Right();
		}
		
		@Override
		public void onClickMer1() {
			doClickMer1();
		}
		@Override
		public void onClickMer2() {
			doClickMer2();
		}
	};
	
	public OrderAfterSaleDetailView(Context context) {
		super(context);
		init();
	}

	public OrderAfterSaleDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setFragment(OrderAfterSaleDetailFragment fragemnt) {
		mFragment=fragemnt;
	}
	
	private void init() {
		m_ViewMap.put("orderNo", R.id.aftersale_orderid_ctrl);
		m_ViewMap.put("name", R.id.aftersale_order_name_ctrl);
		m_ViewMap.put("count", R.id.aftersale_order_number_ctrl);
		m_ViewMap.put("unitPrice",R.id.aftersale_order_price_ctrl);
		// The same name control shows the store for one app flavor and the buyer store for the
		// other. If neither flavor matches, it gets no binding.
		if(Const.isAcr()){
			m_ViewMap.put("s_storeName", R.id.aftersale_name_ctrl);
		}else if(Const.isMer()){
			m_ViewMap.put("s_acrStoreName", R.id.aftersale_name_ctrl);
		}
		m_ViewMap.put("s_applyDate", R.id.aftersale_apply_date_ctrl);
		m_ViewMap.put("s_afterServiceType", R.id.aftersale_apply_service_ctrl);
		m_ViewMap.put("s_reason", R.id.aftersale_apply_reason_ctrl);
		m_ViewMap.put("s_amount", R.id.aftersale_refund_amount_ctrl);
		m_ViewMap.put("s_afterServiceStatusDesc", R.id.aftersale_apply_process_ctrl);
		m_ViewMap.put("s_desc", R.id.aftersale_apply_service_content_ctrl);
		m_ViewMap.put("productPicsForCtrl", R.id.aftersale_pic_ctrl);
	}

	@Override
	protected void doAfterViewReady() {
		super.doAfterViewReady();
		// m_ViewModel must be an AcrOrderDetailViewModel here, or this cast throws.
		mModel = (AcrOrderDetailViewModel) m_ViewModel;
		List<PicStorage> mProductPics = mModel.getProductPic();

		// Only the first product picture is shown. A null or empty list leaves the layout's
		// default image.
		if (!CollectionUtil.isEmpty(mProductPics)) {
			ImageView img = (ImageView) findViewById(R.id.aftersale_order_img);
			ImageViewHelper.displayImage(img, mProductPics.get(0).getPicPath(),
					R.drawable.sp_unupload);
		}
		//退款金额
		LinearLayout mUnRefundAmountLayout= (LinearLayout) findViewById(R.id.aftersale_refund_amount_layout);
		// The type string must not be null, since equals is called on it. The refund amount row is
		// shown only for the two refund service types.
		String type= mModel.getS_afterServiceType();
		if(type.equals(EnumAfterServiceType.ReturnsRefunds)||type.equals(EnumAfterServiceType.Refunds)){
			mUnRefundAmountLayout.setVisibility(View.VISIBLE);
		}else{
			mUnRefundAmountLayout.setVisibility(View.GONE);
		}
		//门店 拦截点击事件
		RelativeLayout mNameLayout= (RelativeLayout) findViewById(R.id.aftersale_name_layout);
		// Setting a listener makes the row clickable, so taps are consumed here even though
		// nothing happens.
		mNameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//底部按钮
		AfterSaleBottomBtnLayout bottomLayout= (AfterSaleBottomBtnLayout) findViewById(R.id.bottom_root);
		// Status and type strings are converted to ints, and the button layout uses them to decide
		// which buttons to show.
		bottomLayout.initView(EnumAfterServiceStatus.convertStr2Int(mModel.getS_afterServiceStatus()),EnumAfterServiceType.convertStr2Int(mModel.getS_afterServiceType()),onClickBottomBtnListener);
        //进度列表
        processListTv= (TextView) findViewById(R.id.aftersale_apply_process_list);
        // Must run after processListTv is assigned, because the callback writes to it.
        requestProcess();
		//售后图片
		ExiuPictureListControl mCtrl = (ExiuPictureListControl)this.findViewById(R.id.aftersale_pic_ctrl);
		mCtrl.initView(new ExiuPhotoHandler(), 3);
		mCtrl.setEditable(false);
        // Runs last so every binding and the picture control are set up before values are filled
        // in.
        restoreFromModel();
	}

    /**
     * Only page 1 with up to 100 entries is fetched. The list stays hidden when the result is
     * empty, and only success is handled here.
     */
    private void requestProcess(){
        processListTv.setVisibility(GONE);
        ExiuNetWorkFactory.getInstance().acrOrderQueryAfterServiceProcess(new Page<>(1,100), mModel.getAcrOrderId(), new ExiuCallBack<Page<OrderFlowViewModel>>() {
            @Override
            public void onSuccess(Page<OrderFlowViewModel> viewModels) {
                List<OrderFlowViewModel> datas=viewModels.getDataList();
                if (CollectionUtil.isEmpty(datas)){
                    return;
                }
                processListTv.setVisibility(GONE);
                StringBuilder sb=new StringBuilder();
                processListTv.setVisibility(VISIBLE);
                for (int i=0;i<datas.size();i++){
                    // Each entry becomes one line of date, a space, then remark, e.g. two entries
                    // give "d1 r1\nd2 r2\n".
                    sb.append(datas.get(i).getCreateDate()).append(" ").append(datas.get(i).getRemark()).append("\n");
                }
                processListTv.setText(sb.toString());
            }
        });
    }

	private void doClickAcr2() {
		ExiuNetWorkFactory.getInstance().acrOrderAfterServiceComplete(mModel.getAcrOrderId(), new ExiuCallBack<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				ToastUtil.showShort("确认收货并退款成功");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("AFTERSALE_DETAIL_REFRESH"));
			}
		});
	}

	private void doClickAcr4_Left() {
		showRefuseReasonDialog();
	}

	private void doClickAcr4_Right() {
		ExiuNetWorkFactory.getInstance().acrOrderAfterServiceComplete(mModel.getAcrOrderId(), new ExiuCallBack<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				ToastUtil.showShort("确认退款成功");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("AFTERSALE_DETAIL_REFRESH"));
			}
		});
	}

	private void doClickAcr5_Left() {
		showRefuseReasonDialog();
	}

	private void doClickAcr5_Right() {
		// This accepts the request, unlike the complete call used by Acr2 and Acr4_Right.
		ExiuNetWorkFactory.getInstance().acrOrderAfterServiceConfirm(mModel.getAcrOrderId(), new ExiuCallBack<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				ToastUtil.showShort("确认受理成功");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("AFTERSALE_DETAIL_REFRESH"));
			}
		});
	}

	private void doClickMer1(){
		showBuyerLogisticsDialog();
	}
	private void doClickMer2(){
		// Order id and store user id are put on the fragment before the complaint page is
		// launched.
		mFragment.put("orderId",mModel.getAcrOrderId());
		mFragment.put("userId",mModel.getS_acrStoreUserId());
		mFragment.launch(true,OrderSendComplainFragment.class);
	}

	private void showRefuseReasonDialog(){
		AfterSaleInputRefuseReasonDialog dialog=new AfterSaleInputRefuseReasonDialog(BaseMainActivity.getActivity());
		// Empty input only shows a toast; the refuse request is sent only from confirm.
		dialog.show(new AfterSaleInputRefuseReasonDialog.InputRefuseReasonDialogListener() {
			@Override
			public void onInputEmpty() {
				ToastUtil.showShort("请输入拒绝的原因");
			}
			@Override
			public void confirm(String content) {
				requestRefuse(content);
			}
		});
	}

	private void requestRefuse(String reason){
		AfterServiceRefuseRequest request=new AfterServiceRefuseRequest();
		request.setAcrOrderId(mModel.getAcrOrderId());
		request.setReason(reason);
		ExiuNetWorkFactory.getInstance().acrOrderAfterServiceRefuse(request, new ExiuCallBack<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				ToastUtil.showShort("拒绝受理成功");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("AFTERSALE_DETAIL_REFRESH"));
			}
		});
	}

	private void showBuyerLogisticsDialog(){
		AfterSaleInputLogisticsDialog dialog=new AfterSaleInputLogisticsDialog(BaseMainActivity.getActivity());
		dialog.show(new AfterSaleInputLogisticsDialog.InputLogisticsListener() {
			@Override
			public void onNoEmpty() {
				ToastUtil.showShort("物流单号不能为空");
			}
			@Override
			public void onInfoEmpty() {
				ToastUtil.showShort("物流公司不能为空");
			}
			@Override
			public void confirm(String info, String no) {
				requestBuyerLogistics(info,no);
			}
		});
	}

	private void requestBuyerLogistics(String info,String no){
		AfterServiceBuyerLogistics request=new AfterServiceBuyerLogistics();
		request.setAcrOrderId(mModel.getAcrOrderId());
		request.setLogisticsCompanyName(info);
		request.setLogisticsOrderNo(no);
		ExiuNetWorkFactory.getInstance().acrOrderAfterServiceBuyerLogistics(request, new ExiuCallBack<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				ToastUtil.showShort("提交物流信息成功");
				LocalBroadcastManager.getInstance(BaseMainActivity.getActivity()).sendBroadcast(new Intent("AFTERSALE_DETAIL_REFRESH"));
			}
		});
	}

}
