/*
 * Shows the coupons deducted on an order as a collapsible block. initView clears the control and
 * builds the block only when the order has deduction coupons. It fills a header with the total
 * coupon count and deducted amount, binds one row per coupon through CouponAdapter, and shows
 * order dates and the final amount at the bottom only for completed orders. The header sum and the
 * adapter both read mCouponList, which initView sets before either runs. Tapping the header hides
 * or shows the list and swaps the arrow image.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.util.FormatHelper;

import java.sql.Timestamp;
import java.util.List;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuEditView;
import net.draberex.components.IExiuControl;
import net.draberex.components.validator.IValiator;

/**
 * 显示可用劵列表控件
 * 
 */
public class MerCouponListViewCtrl extends LinearLayout implements IExiuControl<OrderViewModel>
{
	/**
	 * Created again on every initView; the header click toggles its visibility.
	 */
	private ScrollListView mListView;
	private RelativeLayout mHeader;
	private ImageView mArrowImg;
	
	/**
	 * Deduction coupons taken from the order in the latest initView; displayHeader and
	 * CouponAdapter both read it.
	 */
	private List<OrderCouponViewModel> mCouponList;

	public MerCouponListViewCtrl(Context context)
	{
		super(context);
	}

	public MerCouponListViewCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Nothing is shown until this is called, and the order must not be null. Each call first
	 * removes earlier content, so a later call with an order that has no coupons leaves the
	 * control empty.
	 */
	public void initView(OrderViewModel OrderViewModel){
		removeAllViews();
		mCouponList = OrderViewModel.getDeductionCoupons();
		// With a null or empty list the method returns before inflating, so no header, list or
		// bottom block appears.
		if(mCouponList == null || mCouponList.isEmpty()){
			return;
		}		
		
		// Inflated without a parent and attached by addView only after every part is filled in.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_mer_coupon_lv_ctrl, null);

		mHeader = (RelativeLayout) view.findViewById(R.id.coupon_list_header);
		// The listener uses mListView and mArrowImg, which are assigned just below; this works
		// because a tap can only happen after initView has returned.
		mHeader.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible list is hidden and the arrow points down; a hidden list is shown and
				// the arrow points up.
				if(mListView.isShown()){
					mListView.setVisibility(View.GONE);
					mArrowImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_down));
				}else{
					mListView.setVisibility(View.VISIBLE);
					mArrowImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_up));
				}
			}
		});
		
		mArrowImg = (ImageView) view.findViewById(R.id.coupon_list_title_arrow);
		mListView = (ScrollListView) view.findViewById(R.id.mer_coupon_lv);
		mListView.setAdapter(new CouponAdapter());
		displayHeader(view);
		displayBottom(view, OrderViewModel);
		
		addView(view);
	}
	
	/**
	 * Totals come from count times face value per coupon. For example, a 10 coupon with count 2
	 * and a 5 coupon with count 1 give count 3 and sum 2*10 + 1*5 = 25.
	 */
	private void displayHeader(View view){
		TextView mSummary = (TextView) view.findViewById(R.id.coupon_list_summary);
		double sum = 0.0;
		int count = 0;
		OrderCouponViewModel item;
		for(int i = 0; i < mCouponList.size(); i++){
			item = mCouponList.get(i);
			sum += item.getCount() * item.getCouponFaceValue();
			count += item.getCount();
		}	
		
		mSummary.setText("使用" + count + "张券共抵扣" + FormatHelper.formatDouble(sum)+"元");
	}
	
	/**
	 * Only for Seller_Complete_Order is the bottom block visible. A null create or pay date leaves
	 * that text view with its layout default rather than clearing it.
	 */
	private void displayBottom(View view, OrderViewModel OrderViewModel){
		LinearLayout mBottomLayout = (LinearLayout) view.findViewById(R.id.mer_coupon_lv_bottom);
		if(OrderViewModel.getStatus().equals(EnumOrderStatus.Seller_Complete_Order)){
			mBottomLayout.setVisibility(View.VISIBLE);		
			
			TextView mCreateDate = (TextView) view.findViewById(R.id.mer_coupon_lv_create_date);
			Timestamp createDate =  OrderViewModel.getCreateDate();
			if(createDate != null){
				mCreateDate.setText(DateUtil.formatTimestamp(createDate, "yyyy-MM-dd"));
			}
			
			Timestamp payDate =  OrderViewModel.getOrderPayDate();
			TextView mPayDate = (TextView) view.findViewById(R.id.mer_coupon_lv_pay_date);
			if(payDate != null){
				mPayDate.setText(DateUtil.formatTimestamp(payDate, "yyyy-MM-dd"));
			}
			
			TextView mFinalAmount = (TextView) view.findViewById(R.id.final_amount);
			mFinalAmount.setText(OrderViewModel.getFinalAmount() + "");
			
		}else{
			mBottomLayout.setVisibility(View.GONE);
		}
	}



	/**
	 * Maps list positions directly onto mCouponList, and the item id is simply the position.
	 */
	class CouponAdapter extends BaseAdapter{
		
		@Override
		public int getCount()
		{
		
			return mCouponList.size();
		}

		@Override
		public Object getItem(int position)
		{
		
			return mCouponList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
		
			return position;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_mer_coupon_lv_item, null);
				holder = new ViewHolder();

				holder.mRoot = (LinearLayout) convertView.findViewById(R.id.root);
				holder.mPrice = (TextView) convertView.findViewById(R.id.price);
				holder.mScopeName = (TextView) convertView.findViewById(R.id.name);
				holder.mCount = (TextView) convertView.findViewById(R.id.count);
				holder.mType = (TextView) convertView.findViewById(R.id.coupon_type);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			OrderCouponViewModel itemModel = mCouponList.get(position);

			// Face value and count are printed by plain string concatenation, unlike the header
			// sum, which goes through FormatHelper.
			holder.mPrice.setText(itemModel.getCouponFaceValue() + "");
			holder.mScopeName.setText(itemModel.getStoreOrAlliOrAllName());
			holder.mCount.setText("数量" + itemModel.getCount());
			holder.mType.setText(itemModel.getCouponName());
			return convertView;
		}

		class ViewHolder{
			LinearLayout mRoot;
			TextView mPrice;
			TextView mPeriod;
			TextView mScopeName;
			TextView mCount;
			TextView mType;
		}
		
	}

	@Override
	public OrderViewModel getInputValue() {
		return null;
	}

	@Override
	public void setInputValue(OrderViewModel v) {
		
	}

	@Override
	public void cleanInput() {
		
	}

	@Override
	public void setEditable(boolean editable) {
		
	}

	@Override
	public void setValiator(IValiator v) {
		
	}

	@Override
	public String validateCtrlInput() {
		return null;
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
		
	}


	
}
