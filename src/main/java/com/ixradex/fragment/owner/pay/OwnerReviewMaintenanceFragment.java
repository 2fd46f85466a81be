/*
 * Screen for writing a review of a store for one order detail. It reads three ids handed in by the
 * caller, loads the store to show its picture and name, and shows the selected star count live. On
 * submit it builds a review from the text and stars and posts it. After a success it notifies an
 * optional caller callback and closes itself.
 */
package com.ixradex.fragment.owner.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.ixradex.Const;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.review.ReviewViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;

import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ToastUtil;

/**
 * 写商家评论
 * 
 */
public class OwnerReviewMaintenanceFragment extends BaseFragment {
	private ImageView mIvBack;
	private ImageView mIvHead;
	private TextView mTvName;
	private XLHRatingBar mOwnerReviewRatingbar;
	private TextView mOwnerReviewNum;
	private EditText mOwnerSendReviewEdt;
	private ImageView mOwnerSendReviewConfirmBtn;
	/**
	 * Optional listener, set through setCallback before the screen is used. It gets true once a
	 * review has been posted.
	 */
	private CallBack<Boolean> mCallback;
	
	/**
	 * 设置回调
	 * 
	 * @param noLoadingCallback
	 */
	public void setCallback(ExiuNoLoadingCallback<Boolean> noLoadingCallback) {
		mCallback = noLoadingCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_owner_send_review_store, null);
		
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mIvHead = (ImageView) view.findViewById(com.ixradex.R.id.iv_head);
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mOwnerReviewRatingbar = (XLHRatingBar) view.findViewById(com.ixradex.R.id.owner_review_ratingbar);
		mOwnerReviewNum = (TextView) view.findViewById(com.ixradex.R.id.owner_review_num);
		mOwnerSendReviewEdt = (EditText) view.findViewById(R.id.owner_send_review_edt);
		mOwnerSendReviewConfirmBtn = (ImageView) view.findViewById(R.id.owner_send_review_confirm_btn);
		
		mIvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the screen without posting anything.
				popStack();
			}
		});
		
		mOwnerReviewRatingbar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int countSelected) {
				// For example, four selected stars show "好评:  4 分".
				mOwnerReviewNum.setText("好评: " + " "+countSelected + " 分");
			}
		});
		
		// The caller must have put all three ids before launching. If one is absent, the Integer
		// cast unboxes null and throws.
		final int orderID = (Integer) get("orderID");
		int storeID = (Integer) get("storeID");
		final int detailID = (Integer) get("detailID");
		
		// The store is loaded only for the header. No loading indicator is shown for it.
		ExiuNetWorkFactory.getInstance().storeGet(storeID, new ExiuNoLoadingCallback<StoreViewModel>() {
			
			@Override
			public void onSuccess(StoreViewModel result) {
				
				ExiuGlideUtil.displayCircle(mIvHead, result.getStorePics(), com.ixradex.R.drawable.component_baidumapview_head_portrait);
				mTvName.setText("待评商家: " + result.getName());
			}
		});
		
		mOwnerSendReviewConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Leading and trailing whitespace is removed before sending.
				String content = mOwnerSendReviewEdt.getText().toString().trim();
				
				ReviewViewModel m = new ReviewViewModel();
				// The order id goes in as reviewsId, the detail id as the subject, and the score
				// is the star count at the moment of the tap.
				m.setReviewsId(orderID);
				m.setContent(content);
				m.setUserId(Const.getUSER().getUserId());
				m.setScore(mOwnerReviewRatingbar.getCountSelected());
				m.setSubjectId(detailID);
				m.setType(EnumReviewType.EnumReviewType_OrderDetail);
				
				// This callback is built with the activity, unlike the store lookup above.
				ExiuNetWorkFactory.getInstance().addReview(m, new ExiuLoadingCallback<Integer>(activity) {

					@Override
					public void onSuccess(Integer result) {
						
						// Only a non-null result counts as success. The caller is notified before
						// popStack, while this fragment is still on the stack.
						if(result != null){
							ToastUtil.showShort("发表评论成功");
							if(mCallback != null) mCallback.onSuccess(true);
							popStack();
						}
					}
				});
			}
		});
		
		return view;
	}
}
