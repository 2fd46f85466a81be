/*
 * Shows one after-sale request for an order and lets the user accept it. init registers model
 * field keys against view ids in m_ViewMap, and doAfterViewReady reads the AcrOrderDetailViewModel
 * from m_ViewModel. From that model it shows the refund section only for refund types, loads the
 * product image and the proof pictures, and labels the confirm button by status. When the proof
 * download finishes, doneAfterDownload rebinds only the picture control. The confirm button goes
 * through requestConfirmDialog to requestConfirm, whose success handler pops the fragment given to
 * setFragment.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPictureListControl;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAfterServiceStatus;
import com.ixradex.model.enums.EnumAfterServiceType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;

import java.util.ArrayList;
import java.util.List;

public class AcrAfterSaleDetailView extends PictureProcessView {
    
	/**
	 * The fragment is used only to pop the back stack after a successful confirm, so it must be
	 * set before the confirm request returns.
	 */
	public void  setFragment (BaseFragment baseFragment) {
        this.mBaseFragment  = baseFragment;  
    }
	
	private BaseFragment mBaseFragment;
	
	public AcrAfterSaleDetailView(Context context) {
        super(context);
        init ();
    }
	
	public AcrAfterSaleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init ();
    }
	
	/**
	 * The keys registered here are the names that restoreFromModel works with, as
	 * doneAfterDownload shows by passing productPicsForCtrl alone.
	 */
	private void init() {
		m_ViewMap.put("orderNo", R.id.after_sale_orderno);
		m_ViewMap.put("name", R.id.after_sale_product_name);
		m_ViewMap.put("s_storeName", R.id.after_sale_store_name);
		m_ViewMap.put("s_applyDate", R.id.after_sale_apply_time);
		m_ViewMap.put("s_afterServiceType", R.id.after_sale_apply_type);
		m_ViewMap.put("s_reason", R.id.after_sale_apply_reason);
		
		m_ViewMap.put("s_amount", R.id.after_sale_apply_amount);
		// This key points at the same picture list control set up in doAfterViewReady, and it is
		// the key doneAfterDownload rebinds after the proofs arrive.
		m_ViewMap.put("productPicsForCtrl", R.id.after_sale_pic);
		m_ViewMap.put("s_desc", R.id.apply_service_desc);
		
	}

	@Override
	protected void doAfterViewReady() {
	
		super.doAfterViewReady();
		
		// m_ViewModel must be an AcrOrderDetailViewModel here, or the cast throws
		// ClassCastException.
		AcrOrderDetailViewModel viewModel = (AcrOrderDetailViewModel) m_ViewModel;
		LinearLayout mRefundLayout = (LinearLayout) findViewById(R.id.refund_layout);
		String afterserviceType= viewModel.getS_afterServiceType();
		// The refund section is shown only for the ReturnsRefunds and Refunds types and hidden for
		// every other type. equals is called on the model's string, so the type must not be null.
		if(afterserviceType.equals(EnumAfterServiceType.ReturnsRefunds)||afterserviceType.equals(EnumAfterServiceType.Refunds)){
			mRefundLayout.setVisibility(View.VISIBLE);
		}else{
			mRefundLayout.setVisibility(View.GONE);
		}
		
		//商品图片
		ImageView product_img = (ImageView) findViewById(R.id.after_sale_product_img);
        requestProductImg(product_img, viewModel.getProductPic());
		
		//申请图片
		ExiuPictureListControl mPictureListCtrl = (ExiuPictureListControl) findViewById(R.id.after_sale_pic);
		// The control is made read-only because this screen only shows the proofs the applicant
		// sent.
		mPictureListCtrl.initView(new ExiuPhotoHandler(), 3);
		mPictureListCtrl.setEditable(false);
		ImageSize picSize = ImageViewHelper.customImageSize(100, 100);
		// The proofs are fetched at 100x100. Their results reach the picture control only through
		// doneAfterDownload.
		downloadPictures(viewModel.getAfterService().getProofs(), picSize, BaseActivity.getActivity());
		
        Button confirm_btn = (Button) findViewById(R.id.after_sale_confirm_btn);
        confirm_btn.setOnClickListener( onClickListener );
        String status = viewModel.getAfterService().getAfterServiceStatus();
        // Both Confirm and Complete count as already accepted, the same test that
        // requestConfirmDialog uses to block a second request.
        if(status.equals(EnumAfterServiceStatus.Confirm) || status.equals(EnumAfterServiceStatus.Complete)) {
        	confirm_btn.setText("已受理");
        } else {
        	confirm_btn.setText("待受理");
        }
		
		// All registered fields are bound last, after the button and image setup.
		restoreFromModel();
	}

    @Override
    protected void doneAfterDownload(boolean isSuccess) {
        super.doneAfterDownload(isSuccess);
         // On failure nothing is rebound. On success only the picture key is restored, so the text
         // fields bound earlier are left as they are.
         if( isSuccess ) {
            List<String> ListStr = new ArrayList<String>();
            ListStr.add("productPicsForCtrl");
           restoreFromModel(ListStr);
         }
    }
	
    /**
     * Sends the order id to the confirm endpoint. Only the success path is handled here: it shows
     * a toast, then leaves the screen.
     */
    private void requestConfirm() {
    	AcrOrderDetailViewModel orderViewModel = (AcrOrderDetailViewModel) m_ViewModel;
        ExiuNetWorkFactory.getInstance().acrOrderAfterServiceConfirm(orderViewModel.getAcrOrderId(), new ExiuCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(getContext(), "受理成功");
                mBaseFragment.popStack();
            }
        });
    }
    
    /**
     * For statuses already accepted, the raw status string is toasted and no request is sent.
     * Otherwise a confirmation dialog is shown, and only its confirm callback calls
     * requestConfirm.
     */
    private void requestConfirmDialog () {
    	AcrOrderDetailViewModel orderViewModel = (AcrOrderDetailViewModel) m_ViewModel;
    	String status = orderViewModel.getAfterService().getAfterServiceStatus();
        
        if(status.equals(EnumAfterServiceStatus.Confirm) || status.equals(EnumAfterServiceStatus.Complete)) {
        	ToastUtil.showToast(getContext(), status);
        } else {
        	RepickDialog dialog = new RepickDialog(getContext());
        	dialog.show("确认受理？",  new RepickDialog.RepickDialogListener() {
                
                @Override
                public void confirm() {
                	requestConfirm();
                }
            });
        }
    }
    
  //商品图片
  	private void requestProductImg(ImageView imageView, List<PicStorage> picStorages) {
  		// Shows the first URL from the product's picture list, with the not-uploaded drawable as
  		// the placeholder.
  		ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(picStorages), R.drawable.sp_unupload);
  	}

    /**
     * Handles clicks only for the confirm button's id. Other ids fall through the switch and do
     * nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch( id ) {
                case R.id.after_sale_confirm_btn :
                	requestConfirmDialog ();
                    break;
            }
        }
    };
}
