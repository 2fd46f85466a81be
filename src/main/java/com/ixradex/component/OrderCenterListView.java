/*
 * Shows a list of orders, each wrapped in a LongClickItem, and lets the user select several orders
 * to delete or, in the store build, to pay in one batch. Const.APP picks the behaviour. The
 * AcrStore build uses one row layout with a select/invert button and a delete button. The Store
 * build changes its row layout and buttons with OrderCenterView.mType. Every control shares one
 * selection state: the isDelete flag of each item in mList, which the row checkboxes, the
 * select-all controls and the delete and batch-pay requests all read or write. initView inflates
 * and binds every view, so it must run before refreshData or any show/hide method; results of
 * server calls come back as toasts, local broadcasts and screens launched through the host
 * fragment.
 */
package com.ixradex.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.mer.MerMainFragment;
import com.ixradex.fragment.owner.OwnerPaymentFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.DeleteOrderRequest;
import com.ixradex.model.acrorderrefund.AcrOrderAfterServiceViewModel;
import com.ixradex.model.custom.LongClickItem;
import com.ixradex.model.enums.EnumAcrOrderStatus;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LogUtil;
import net.draberex.components.utils.ScreenUtil;
import com.ixradex.util.ToastUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.OrderCenterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderCenterListView extends LinearLayout{
	
	/**
	 * Host fragment that receives values through put and opens the next screen through launch; set
	 * by initView and used by every click handler.
	 */
	private BaseFragment mBaseFragment;
	
	/**
	 * The three SELECTED_ values are used only by the AcrStore select button, together with
	 * selectStatus.
	 */
	private static final int SELECTED_NONE = 0;
	
	private static final int SELECTED_ALL = 1;
	
	private static final int SELECTED_PART = 2;

	/**
	 * Mirrors the AcrStore row checkboxes. The row listeners and clickSelectBtn update it, and
	 * clickSelectBtn reads it to decide whether the next press selects all rows or clears them.
	 */
	private int selectStatus = SELECTED_NONE;
	
	/**
	 * The view's own list, filled by copying in initView and refreshData. Removing items in
	 * requestDeleteOrder changes only this list, not the caller's. Every item's object field is
	 * cast to AcrOrderViewModel.
	 */
	private List<LongClickItem> mList = new ArrayList<LongClickItem>();

	private ListView mListView;
	
	private BaseAdapter mAdapter;
	
	private LinearLayout mAcrBottomLayout;
	
	private Button mAcrSelectBtn;
	
	private Button mAcrDeleteBtn;
	
	/**
	 * The Store bottom bar holds two alternative panels: control_1 with batch pay and its
	 * select-all box, and control_2 with delete and its select-all box. The showMer* methods
	 * switch between them.
	 */
	private RelativeLayout mMerBottomLayout;
	
	private CheckBox mMerBatchChooseAllCb;
	
	private RelativeLayout mMerControl1;
	
	private Button mMerBatchPayBtn;
	
	private RelativeLayout mMerControl2;
	
	private CheckBox mMerChooseAllCb;
	
	private Button mMerDeleteBtn;

	public OrderCenterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Meant to run once per view: it appends list to mList and adds a new inflated layout on each
	 * call.
	 */
	public void initView(BaseFragment baseFragment,List<LongClickItem> list) {
		mBaseFragment = baseFragment;
		
		mList.addAll(list);
		
		View view = View.inflate(getContext(), R.layout.component_order_center_lv_layout, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mListView = (ListView) view.findViewById(R.id.listview);
		
		mListView.setOnItemClickListener(onItemClickListener);
		
		// The Store build also reserves 45dp of bottom padding up front, matching the height
		// displayAcrStyle uses when the AcrStore bar is shown.
		if (Const.APP == TerminalSource.Android_AcrStore) {
			mAdapter = new AcrLongClickListViewAdapter();
		} else if (Const.APP == TerminalSource.Android_Store) {
			mAdapter = new MerLongClickListViewAdapter();
			setListPadding45();
		}
		
		mListView.setAdapter(mAdapter);
		
		mAcrBottomLayout = (LinearLayout) view.findViewById(R.id.acr_order_center_bottom);
		mAcrSelectBtn = (Button) view.findViewById(R.id.acr_all_btn);
		mAcrDeleteBtn = (Button) view.findViewById(R.id.acr_delete_btn);
		
		mMerBottomLayout = (RelativeLayout) view.findViewById(R.id.mer_order_center_bottom);
		mMerBatchChooseAllCb = (CheckBox) view.findViewById(R.id.batch_allpick_cb);
		mMerControl1 = (RelativeLayout) view.findViewById(R.id.control_1);
		mMerBatchPayBtn = (Button) view.findViewById(R.id.batch_pay_btn);
		mMerBatchPayBtn.setOnClickListener(onClickListener);
		mMerControl2 = (RelativeLayout) view.findViewById(R.id.control_2);
		mMerChooseAllCb = (CheckBox) view.findViewById(R.id.allpick_cb);
		mMerDeleteBtn = (Button) view.findViewById(R.id.delete_btn);
		mMerDeleteBtn.setOnClickListener(onClickListener);
		
		// clickSelectBtn only changes flags and the label; notifyDataSetChanged redraws the rows
		// so their checkboxes show the new flags.
		mAcrSelectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSelectBtn();
				mAdapter.notifyDataSetChanged();
			}
		});
		
		mAcrDeleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteOrderDialog();
			}
		});
		
		// isClickMerItem is true while a row listener sets this box in code; returning early then
		// keeps that change from selecting or clearing every row. Example: three rows with two
		// selected, and the user checks the third; the row listener sets the guard, finds all
		// selected, checks this box, and this listener returns without touching the flags.
		mMerBatchChooseAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (mList.isEmpty() || isClickMerItem) {
					return;
				}
				
				// The branch follows the current flags, not isChecked: if any row is unselected,
				// all rows are selected; otherwise all are cleared.
				if (!isAllSelected()) {
					setCheckBoxChooseAll();
				} else {

					// Also unchecks the delete panel's box. If that box was checked, its own
					// listener runs now with the guard off, finds every row still selected and
					// clears the flags before setCheckBoxDefault runs again.
					mMerChooseAllCb.setChecked(false);

					setCheckBoxDefault();
				}
				
			}
		});
		
		// Same toggle rule as the batch-pay box, used for the delete panel.
		mMerChooseAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (mList.isEmpty() || isClickMerItem) {
					return;
				}
				
				if (!isAllSelected()) {
					setCheckBoxChooseAll();
				} else {
					mMerChooseAllCb.setChecked(false);
					setCheckBoxDefault();
				}
			}
		});
		
		initDisplay();
	}

	/**
	 * Both builds start with the AcrStore bar hidden; displayAcrStyle shows it later only while
	 * mType is 12.
	 */
	private void initDisplay() {

		if (Const.APP == TerminalSource.Android_AcrStore) {

			hideAcrBottom();
			
			mMerBottomLayout.setVisibility(View.GONE);
			
		} else if (Const.APP == TerminalSource.Android_Store) {

			hideAcrBottom();
			
			mMerBottomLayout.setVisibility(View.VISIBLE);

		}
		
	}
	
	/**
	 * Adds 45dp of bottom padding to the list, the same amount displayAcrStyle uses while the
	 * AcrStore bar is visible.
	 */
	public void setListPadding45() {
		mListView.setPadding(0, 0, 0, ScreenUtil.dp2px(getContext(), 45));
	}
	
	public void setListPadding0() {
		mListView.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * Replaces every item and keeps the isDelete flags carried by the new items. The raw List must
	 * hold LongClickItem entries whose object is an AcrOrderViewModel, or the casts in getView
	 * fail.
	 */
	public void refreshData(List data) {
		mList.clear();
		mList.addAll(data);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reuses row views through ViewHolder tags, so every field set below must be set on each bind
	 * to clear values left by another position.
	 */
	private class AcrLongClickListViewAdapter extends BaseAdapter {

		class ViewHolder{
			TextView orderId;
			ImageView orderIv;
			ImageView refundingIv;
			ImageView aftersaleIv;
			TextView orderName;
			TextView orderFirstPrice;
			TextView orderFirstNum;
			TextView orderExpress;
			TextView orderAllNum;
			TextView orderFinalPrice;
			CheckBox orderCheckBox;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.acr_order_center_list_item, null);
				holder.orderId = (TextView) convertView.findViewById(R.id.order_center_orderid_tv);
				holder.orderIv = (ImageView) convertView.findViewById(R.id.order_center_content_img);
				holder.refundingIv = (ImageView) convertView.findViewById(R.id.order_center_order_refund_ing);
				holder.aftersaleIv = (ImageView) convertView.findViewById(R.id.order_center_order_aftersale_ing);
				holder.orderName = (TextView) convertView.findViewById(R.id.order_center_content_name);
				holder.orderFirstPrice = (TextView) convertView.findViewById(R.id.order_center_content_price);
				holder.orderFirstNum = (TextView) convertView.findViewById(R.id.order_center_content_num);
				holder.orderExpress = (TextView) convertView.findViewById(R.id.order_center_content_express_tv);
				holder.orderAllNum = (TextView) convertView.findViewById(R.id.order_center_content_final_num);
				holder.orderFinalPrice = (TextView) convertView.findViewById(R.id.order_center_content_final_price);
				holder.orderCheckBox = (CheckBox) convertView.findViewById(R.id.order_center_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// getProducts must hold at least one entry, since get(0) below throws on an empty
			// list.
			AcrOrderViewModel item = (AcrOrderViewModel) mList.get(position).object;

			holder.orderId.setText(item.getAcrOrderNo());

			// 有多件产品时，只显示第一项。进入详情后，查看全部
			AcrOrderDetailViewModel firstModel = item.getProducts().get(0);

			holder.orderName.setText(firstModel.getName());
			holder.orderFirstPrice.setText("￥" + firstModel.getUnitPrice());
			holder.orderFirstNum.setText("× " + firstModel.getCount());
			holder.orderExpress.setText("运费 " + item.getExpressAmount());
			holder.orderAllNum.setText("共 " + item.getAllCount() + " 件商品");
			holder.orderFinalPrice.setText("￥" + item.getFinalAmount());

			// The new listener is attached before setChecked, so the setChecked call reaches this
			// row's own listener. That listener writes back the same flag rather than a recycled
			// view's listener writing into another position.
			holder.orderCheckBox.setTag(position);
			holder.orderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mList.get(position).isDelete = isChecked;
					// Recomputes the button state from all flags. Example: four rows with two
					// checked gives isAllSelected false and isPartSelected true, so the state is
					// SELECTED_PART, the label stays "全选" and delete stays clickable; with none
					// checked, delete becomes unclickable.
					if(isAllSelected()) {
						selectStatus = SELECTED_ALL;
						mAcrSelectBtn.setText("反选");
						mAcrDeleteBtn.setClickable(true);
					} else if (isPartSelected()) {
						selectStatus = SELECTED_PART;
						mAcrSelectBtn.setText("全选");
						mAcrDeleteBtn.setClickable(true);
					} else {
						selectStatus = SELECTED_NONE;
						mAcrSelectBtn.setText("全选");
						mAcrDeleteBtn.setClickable(false);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			holder.orderCheckBox.setChecked(mList.get(position).isDelete);

			// Runs on every bind and also changes shared state, the AcrStore bar and the list
			// padding, based on OrderCenterView.mType.
			displayAcrStyle(holder);

			// getDetailStatus must not be null, since equals is called on it; the refund badge
			// appears only for the Buyer_Refund_Apply status.
			if (item.getDetailStatus().equals(EnumAcrOrderStatus.Buyer_Refund_Apply)) {
				holder.refundingIv.setVisibility(View.VISIBLE);
			} else {
				holder.refundingIv.setVisibility(View.GONE);
			}

			// The after-sale badge needs both a completed order and at least one after-service
			// record.
			if (item.getDetailStatus().equals(EnumAcrOrderStatus.Complete) && hasAfterSale(item)) {
				holder.aftersaleIv.setVisibility(View.VISIBLE);
			} else {
				holder.aftersaleIv.setVisibility(View.GONE);
			}

			requestImg(holder.orderIv, firstModel);

			return convertView;
		}

		/**
		 * 是否有售后记录
		 */
		private boolean hasAfterSale(AcrOrderViewModel model) {

			List<AcrOrderAfterServiceViewModel> list = model.getAfterServices();

			return list != null && !list.isEmpty();
		}

		// 类型为 12 时显示复选框和底部栏
		private void displayAcrStyle(ViewHolder holder) {

			// The bar and padding belong to the whole list, so each row bind sets them again. With
			// setClipToPadding(false), rows can scroll into the 45dp padding area.
			if (OrderCenterView.mType == 12) {

				showAcrBottom();

				holder.orderCheckBox.setVisibility(View.VISIBLE);
				mListView.setPadding(0, 0, 0, ScreenUtil.dp2px(getContext(), 45));
				mListView.setClipToPadding(false);

			} else {

				hideAcrBottom();

				holder.orderCheckBox.setVisibility(View.GONE);
				mListView.setPadding(0, 0, 0, 0);
				mListView.setClipToPadding(false);

			}
		}

	}
	
	/**
	 * Marks every row selected and redraws; does nothing for an empty list.
	 */
	private void setCheckBoxChooseAll() {
		if (!mList.isEmpty()) {
			for (LongClickItem longClickItem : mList) {
				longClickItem.isDelete = true;
			}

			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * True only while a Store row listener sets a select-all box in code; both select-all
	 * listeners return early while it is set.
	 */
	private boolean isClickMerItem;
	
	/**
	 * Picks its row layout from OrderCenterView.mType. Types 1, 2, 3 and 5 show the first product
	 * with action footers; type 12 lists every product with after-sale and review buttons.
	 */
	public class MerLongClickListViewAdapter extends BaseAdapter {

		class ViewHolder1{
			TextView orderTitle;
			ImageView orderIv;
			TextView orderName;
			TextView orderFirstPrice;
			TextView orderFirstNum;
			TextView orderExpress;
			TextView orderAllNum;
			TextView orderFinalPrice;
			CheckBox orderCheckBox;
			LinearLayout footerLayout1;
			LinearLayout footerLayout2;
			Button closeOrderBtn;
			Button payOrderBtn;
			Button loockExpressBtn;
			Button confirmBtn;
		}
		
		class ViewHolder2{
			TextView orderTitle;
			LinearLayout mContentLayout;
			TextView orderExpress;
			TextView orderAllNum;
			TextView orderFinalPrice;
			CheckBox orderCheckBox;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View rowView = null;
			
			ViewHolder1 holder1 = null ;
			ViewHolder2 holder2 = null;
			
			// mType is read once, so every branch for this row uses the same value.
			final int type = OrderCenterView.mType;
			
			// rowView starts null, so this block inflates a fresh row on each call; the product
			// views added to mContentLayout later start from an empty layout.
			if (rowView == null) {
				if (type == 1
						||
					type == 3
						||
					type == 2 ||
					type == 5) {
					
					holder1 = new ViewHolder1();
					
					rowView = View.inflate(getContext(), R.layout.mer_order_center_list_item_1, null);
					holder1.orderTitle = (TextView) rowView.findViewById(R.id.order_center_orderid_title);
					
					holder1.orderCheckBox = (CheckBox) rowView.findViewById(R.id.order_center_cb);
					
					holder1.orderIv = (ImageView) rowView.findViewById(R.id.order_center_content_img);
					holder1.orderName = (TextView) rowView.findViewById(R.id.order_center_content_name);
					holder1.orderFirstPrice = (TextView) rowView.findViewById(R.id.order_center_content_price);
					holder1.orderFirstNum = (TextView) rowView.findViewById(R.id.order_center_content_num);
					holder1.orderExpress = (TextView) rowView.findViewById(R.id.order_center_content_express_tv);
					holder1.orderAllNum = (TextView) rowView.findViewById(R.id.order_center_content_final_num);
					holder1.orderFinalPrice = (TextView) rowView.findViewById(R.id.order_center_content_final_price);
					
					holder1.footerLayout1 = (LinearLayout) rowView.findViewById(R.id.footer_order_layout_1);
					holder1.footerLayout2 = (LinearLayout) rowView.findViewById(R.id.footer_order_layout_2);
					holder1.closeOrderBtn = (Button) rowView.findViewById(R.id.close_order_btn);
					holder1.payOrderBtn = (Button) rowView.findViewById(R.id.pay_order_btn);
					holder1.loockExpressBtn = (Button) rowView.findViewById(R.id.look_express_btn);
					holder1.confirmBtn = (Button) rowView.findViewById(R.id.confirm_btn);

					rowView.setTag(holder1);
				}
				
				if( type == 12) {
					holder2 = new ViewHolder2();
					
					rowView = View.inflate(getContext(), R.layout.mer_order_center_list_item_2, null);
					holder2.orderTitle = (TextView) rowView.findViewById(R.id.order_center_orderid_title);
					holder2.orderCheckBox = (CheckBox) rowView.findViewById(R.id.order_center_cb);
					holder2.mContentLayout = (LinearLayout) rowView.findViewById(R.id.linearlayout);
					holder2.orderExpress = (TextView) rowView.findViewById(R.id.order_center_content_express_tv);
					holder2.orderAllNum = (TextView) rowView.findViewById(R.id.order_center_content_final_num);
					holder2.orderFinalPrice = (TextView) rowView.findViewById(R.id.order_center_content_final_price);
					rowView.setTag(holder2);
				}
			}
			
			if( type == 1 
					||  
				type == 3
					||
				type == 2
					||
				type == 5){
				
				// Footer layout 1 and the checkbox appear only for type 1, and footer layout 2
				// only for type 3; types 2 and 5 show neither footer.
				if (type == 1) {
					holder1.footerLayout1.setVisibility(View.VISIBLE);
				} else {
					holder1.footerLayout1.setVisibility(View.GONE);
				}
				
				if (type == 3) {
					holder1.footerLayout2.setVisibility(View.VISIBLE);
				} else {
					holder1.footerLayout2.setVisibility(View.GONE);
				}
				
				if(type == 1) {
					holder1.orderCheckBox.setVisibility(View.VISIBLE);
				} else {
					holder1.orderCheckBox.setVisibility(View.GONE);
				}
				
				final AcrOrderViewModel item = (AcrOrderViewModel) mList.get(position).object;
				
				holder1.orderTitle.setText(item.getAcrStoreName());
				
				// Throws if the order has no products, the same as the AcrStore adapter.
				final AcrOrderDetailViewModel firstModel = item.getProducts().get(0);
				holder1.orderName.setText(firstModel.getName());
				holder1.orderFirstPrice.setText("￥" + firstModel.getUnitPrice());
				holder1.orderFirstNum.setText("× " + firstModel.getCount());
				holder1.orderExpress.setText("运费 " + item.getExpressAmount());
				holder1.orderAllNum.setText("共 " + item.getAllCount() + " 件商品");
				holder1.orderFinalPrice.setText("￥" + item.getFinalAmount());
				holder1.orderCheckBox.setTag(position);
				holder1.orderCheckBox.setChecked(mList.get(position).isDelete);
				// Syncs the batch-pay select-all box, which is checked only when every row is
				// selected. The guard around it stops that box's listener from changing all the
				// flags.
				holder1.orderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						isClickMerItem = true;
						mList.get(position).isDelete = isChecked;
						
						if(isAllSelected()) {
							mMerBatchChooseAllCb.setChecked(true);
						} else {
							mMerBatchChooseAllCb.setChecked(false);
						} 
						
						isClickMerItem = false;
					}
				});
				
				// Each button captures this row's item, so the dialog or screen it opens is for
				// this order number.
				holder1.closeOrderBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showCloseOrderDialog(item.getAcrOrderNo());
					}
				});
				
				holder1.payOrderBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						requestPayOrder(item.getAcrOrderNo());
					}
				});
				
				holder1.loockExpressBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mBaseFragment.put("model", item);
						mBaseFragment.launch(true, BaseFragment.FragmentEnum.MerOrderLookExpressFragment);
					}
				});
				
				holder1.confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showConfirmOrderDialog(item.getAcrOrderNo());
					}
				});
				
				requestImg(holder1.orderIv, firstModel);
				
			}
			
			
			// Type 12 is the delete view: every product of the order gets its own sub-row.
			if( type == 12 ) {//删除
				
				holder2.orderCheckBox.setTag(position);
				// Keeps the delete panel's select-all box checked only while every row is
				// selected, using the same guard as type 1.
				holder2.orderCheckBox.setChecked(mList.get(position).isDelete);
				holder2.orderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						isClickMerItem = true;
						mList.get(position).isDelete = isChecked;
						if(isAllSelected()) {
							mMerChooseAllCb.setChecked(true);
						} else {
							mMerChooseAllCb.setChecked(false);
						} 
						isClickMerItem = false;
					}
				});
				
				final AcrOrderViewModel item = (AcrOrderViewModel) mList.get(position).object;
				
				List<AcrOrderDetailViewModel> list = item.getProducts();
				
				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
				// One sub-row per product, each with its own image, price, after-sale button and
				// review button built by addSubView.
				if (!list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						holder2.mContentLayout.addView(addSubView(item,list.get(i),item.getDetailStatus(),item.getAcrStoreName()), ll);
					}
				}
				
				holder2.orderTitle.setText(item.getAcrStoreName());
				holder2.orderExpress.setText("运费 " + item.getExpressAmount());
				holder2.orderAllNum.setText("共 " + item.getAllCount() + " 件商品");
				holder2.orderFinalPrice.setText("￥" + item.getFinalAmount());
			}
			
			return rowView;
		}
	}
	
	/**
	 * Builds one product sub-row. The after-sale button's text and target screen depend on whether
	 * the product already has an after-service record; which buttons show depends on the order
	 * status passed in, not on the product.
	 */
	private View addSubView(final AcrOrderViewModel outModel,final AcrOrderDetailViewModel model,String status,String acrstoreName) {
		
		View view = View.inflate(getContext(), R.layout.mer_order_center_list_item_2_sub, null);
		
		ImageView modelImg = (ImageView) view.findViewById(R.id.order_center_content_img);
		TextView modelName = (TextView) view.findViewById(R.id.order_center_content_name);
		TextView modelPrice = (TextView) view.findViewById(R.id.order_center_content_price);
		TextView modelNum = (TextView) view.findViewById(R.id.order_center_content_num);
		
		modelName.setText(model.getName());
		modelPrice.setText("￥" + model.getUnitPrice());
		modelNum.setText("× " + model.getCount());
		
		Button aftersales_btn = (Button) view.findViewById(R.id.order_aftersales_btn);
		
		final AcrOrderAfterServiceViewModel afterService = model.getAfterService();
		
		if ( afterService == null) {//还没申请过售后
			aftersales_btn.setText("申请售后");
			aftersales_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaseFragment.put("model", model);
					mBaseFragment.launch(true, BaseFragment.FragmentEnum.MerOrderChooseServiceFragment);
				}
			});
		} else {
			aftersales_btn.setText("售后详情");
			aftersales_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaseFragment.put("model", model);
					mBaseFragment.launch(true, BaseFragment.FragmentEnum.MerAfterSaleDetailFragment);
				}
			});
		}
		
		
		// Opens the review screen with the product model and a source tag the review screen
		// receives through put.
		final Button rating_btn = (Button) view.findViewById(R.id.order_rating_btn);
		
		rating_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaseFragment.put("model", model);
				mBaseFragment.put("source", "Store_OrderCenter_To_Review");
				mBaseFragment.launch(true, BaseFragment.FragmentEnum.MerOrderTradeRateFragment);
			}
		});
		
		// Example: for status Complete with getIsReview true, the after-sale button shows and the
		// review button becomes INVISIBLE, which keeps its space. Closed hides both buttons.
		// Refunded hides after-sale and shows review unless already reviewed. Any other status
		// shows both.
		if(status.equals(EnumAcrOrderStatus.Refunded)) {//退款关闭   
			aftersales_btn.setVisibility(View.GONE);
			rating_btn.setVisibility(model.getIsReview() ? View.INVISIBLE : View.VISIBLE);
		} else if (status.equals(EnumAcrOrderStatus.Closed)) {//关闭
			aftersales_btn.setVisibility(View.GONE);
			rating_btn.setVisibility(View.GONE);
		} else if (status.equals(EnumAcrOrderStatus.Complete)) {//完成
			aftersales_btn.setVisibility(View.VISIBLE);
			rating_btn.setVisibility(model.getIsReview() ? View.INVISIBLE : View.VISIBLE);
		} else {
			aftersales_btn.setVisibility(View.VISIBLE);
			rating_btn.setVisibility(View.VISIBLE);
		}
		
		requestImg(modelImg, model);
		
		return view;
	}
	
	/**
	 * Shows the first URL from the product's picture storages, passing R.drawable.sp_unupload to
	 * the helper as the fallback image.
	 */
	private void requestImg(ImageView imageView, AcrOrderDetailViewModel model) {
		String url = ImageViewHelper.getFirstUrlFromPicStorages(model.getProductPic());
		ImageViewHelper.displayImage(imageView, url, R.drawable.sp_unupload);
	}
	
	/**
	 * From NONE or PART it selects every row and sets the label to "反选"; from ALL it clears every
	 * row and sets "全选". Example: two of five checked is PART, so all five become selected. The
	 * caller redraws the list.
	 */
	private void clickSelectBtn() {	
		if(selectStatus == SELECTED_NONE || selectStatus == SELECTED_PART) {
			selectStatus = SELECTED_ALL;
			for (LongClickItem longClickItem : mList) {
				longClickItem.isDelete = true;
			}
			mAcrSelectBtn.setText("反选");
		} else if (selectStatus == SELECTED_ALL) {
			selectStatus = SELECTED_NONE;
			for (LongClickItem longClickItem : mList) {
				longClickItem.isDelete = false;
			}
			mAcrSelectBtn.setText("全选");
		}
	}
	
	/**
	 * Returns true for an empty list because the loop never runs, which is why the select-all
	 * listeners check isEmpty first.
	 */
	private boolean isAllSelected(){
		for (int i = 0; i < mList.size(); i++) {
			if(!mList.get(i).isDelete) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true if at least one row is selected. Callers check isAllSelected first, so true
	 * here means some but not all rows; for example, one of three selected.
	 */
	private boolean isPartSelected() {
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).isDelete) {
				return true;
			}
		}
		return false;
	}

	/**
	 * If a box was checked, its listener runs and may select or clear every row depending on the
	 * current flags. requestBatchPayOrder follows this with setCheckBoxDefault, so the flags end
	 * up cleared either way.
	 */
	public void merChooseNone() {
		mMerBatchChooseAllCb.setChecked(false);
		mMerChooseAllCb.setChecked(false);
	}
	
	public void showAcrBottom() {
		mAcrBottomLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideAcrBottom() {
		mAcrBottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the batch-pay panel and hides the delete panel.
	 */
	public void showMerBatchPayLayout() {
		mMerBottomLayout.setVisibility(View.VISIBLE);
		mMerControl1.setVisibility(View.VISIBLE);
		mMerControl2.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the delete panel and hides the batch-pay panel.
	 */
	public void showMerChooseAllLayout() {
		mMerBottomLayout.setVisibility(View.VISIBLE);
		mMerControl2.setVisibility(View.VISIBLE);
		mMerControl1.setVisibility(View.GONE);
	}
	
	public void showMerNullLayout() {
		mMerBottomLayout.setVisibility(View.GONE);
		mMerControl1.setVisibility(View.GONE);
		mMerControl2.setVisibility(View.GONE);
	}
	
	/**
	 * Tapping a row opens the order detail screen, passing that row's order number under
	 * "orderId".
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			AcrOrderViewModel model = (AcrOrderViewModel) mList.get(position).object;

			mBaseFragment.put("orderId", model.getAcrOrderNo());

			mBaseFragment.launch(true, BaseFragment.FragmentEnum.OrderDetailFragment);

		}
	};
	
	/**
	 * Clears every selection flag and redraws; does nothing for an empty list.
	 */
	private void setCheckBoxDefault() {
	
		if (!mList.isEmpty()) {
			for (LongClickItem longClickItem : mList) {
				longClickItem.isDelete = false;
			}
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Used by both builds; the deletion runs only after the user confirms in the dialog.
	 */
	private void showDeleteOrderDialog() {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确定删除吗？", new RepickDialog.RepickDialogListener() {
			@Override
			public void confirm() {
				requestDeleteOrder();
			}
		});
	}
	
	public void requestDeleteOrder() {
		
		// delList holds the order numbers sent to the server.
		ArrayList<String> delList = new ArrayList<String>();
		
		// Selected items leave mList only once the server confirms the deletion, and the adapter
		// is then notified.
		final ArrayList<LongClickItem> delItems = new ArrayList<LongClickItem>();
		Iterator<LongClickItem> iterator = mList.iterator();
		while(iterator.hasNext()) {
			LongClickItem item = iterator.next();
			if (item.isDelete) {
				delItems.add(item);
				delList.add(((AcrOrderViewModel) item.object).getAcrOrderNo());
			}
		}
		
		// With nothing selected, only a toast is shown and no request is sent.
		if (delList.isEmpty()) {
			ToastUtil.showToast(getContext(), "请先选择删除的列表");
		} else {
			
			DeleteOrderRequest request = new DeleteOrderRequest();
			request.setAcrOrderNoList(delList);
			
			// Marks which kind of store sends the request, along with its id from Const; in any
			// other build both fields stay unset.
			if (Const.APP == TerminalSource.Android_AcrStore) {
				request.setIsAcrStoreRequest(true);
				request.setStoreIdOrAcrStoreId(Const.ACRSTORE.getStoreId());
			} else if (Const.APP == TerminalSource.Android_Store) {
				request.setIsAcrStoreRequest(false);
				request.setStoreIdOrAcrStoreId(Const.STORE.getStoreId());
			}
			
			// Only onSuccess is handled here. After success, the confirmed items leave the list
			// and receivers registered with LocalBroadcastManager get the
			// MER_ORDER_CENTER_FINISH_REFRESH action.
			ExiuNetWorkFactory.getInstance().deleteAcrOrder(request, new ExiuCallBack() {
				@Override
				public void onSuccess(Object result) {
					ToastUtil.showToast(getContext(), "删除订单成功");
					mList.removeAll(delItems);
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent("MER_ORDER_CENTER_FINISH_REFRESH");
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				}
			});
			
		}

	}

	/**
	 * Shared by the two Store bottom-bar buttons, and dispatches by view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.batch_pay_btn) { // 批量支付
				requestBatchPayOrder();
			} else if (id == R.id.delete_btn) { // 删除订单
				showDeleteOrderDialog();
			}
		}
	};
	
	/**
	 * Uses the isDelete flags as the payment selection. Example: three orders with two flagged
	 * sends a list of two order numbers in one AcrOrder payment request.
	 */
	private void requestBatchPayOrder() {
		ArrayList<String> list = new ArrayList<String>();
		for (LongClickItem longClickItem : mList) {
			if (longClickItem.isDelete) {
				list.add(((AcrOrderViewModel) longClickItem.object).getAcrOrderNo());
			}
		}
		if (list.isEmpty()) {
			ToastUtil.showToast(getContext(), "请先选择付款的列表");
		} else {
			LogUtil.e(this, "--- size = " + list.size());
			OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
			orderPaymentViewModel.setOrderId(list);
			orderPaymentViewModel.setTradeType(TradeType.AcrOrder);
			ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(orderPaymentViewModel,new ExiuCallBack<PaymentViewModel>() {

				@Override
				public void onSuccess(final PaymentViewModel result) {
					
					// Clears the selection before leaving for the payment screen.
					merChooseNone();
					setCheckBoxDefault(); // 还原CheckBox设置
					
					mBaseFragment.put("PayOrderNo", result.getTradeNo());
					
					mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
					// The listener is a static field, so this assignment replaces any earlier one.
					// On any payment result, successful or not, it asks the host to pop the stack
					// by MerMainFragment's class name and broadcasts
					// MER_ORDER_CENTER_WAIT_SEND_REFRESH.
					OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
						
						@Override
						public void onPayFinished(Boolean successful) {
							
							LogUtil.e(this, "---- 支付回调：批量付款 successful = " + successful);
							
							mBaseFragment.popStack(MerMainFragment.class.getName());
							
							Intent intent = new Intent("MER_ORDER_CENTER_WAIT_SEND_REFRESH");
							LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
						}
					};
				}
			});
		}
	}
	
	
	/** 关闭订单 */
	private void requestCloseOrder(String acrOrderNo) {
		// On success, shows a toast and broadcasts MER_ORDER_CENTER_CLOSE_REFRESH; only onSuccess
		// is handled.
		ExiuNetWorkFactory.getInstance().closeAcrOrder(acrOrderNo, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				ToastUtil.showToast(getContext(), "关闭订单成功");

				Intent intent = new Intent("MER_ORDER_CENTER_CLOSE_REFRESH");
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

			}
		});
	}
	
	/**
	 * The order is closed only after the user confirms.
	 */
	private void showCloseOrderDialog(final String acrOrderNo) {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确定关闭订单？", new RepickDialog.RepickDialogListener() {
			@Override
			public void confirm() {
				requestCloseOrder(acrOrderNo);
			}
		});
	}
	
	/** 确认收货 */
	private void requestConfirmOrder(String acrOrderNo) {
		// On success, broadcasts MER_ORDER_DETAIL_CENTER_FINISH_REFRESH; only onSuccess is
		// handled.
		ExiuNetWorkFactory.getInstance().completeAcrOrder(acrOrderNo, new ExiuCallBack() {

			@Override
			public void onSuccess(Object result) {
				ToastUtil.showToast(getContext(), "确认收货成功");
				
				Intent intent = new Intent("MER_ORDER_DETAIL_CENTER_FINISH_REFRESH");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				
			}
		});
	}
	
	/**
	 * Receipt is confirmed only after the user confirms in the dialog.
	 */
	private void showConfirmOrderDialog(final String acrOrderNo) {
		RepickDialog dialog = new RepickDialog(getContext());
		dialog.show("确认收货？", new RepickDialog.RepickDialogListener() {
			@Override
			public void confirm() {
				requestConfirmOrder(acrOrderNo);
			}
		});
	}
	
	/**
	 * Sends the same payment request as the batch path, with a one-element list holding this order
	 * number.
	 */
	private void requestPayOrder(final String acrOrderNo) {
		
		List<String> list = new ArrayList<String>();
		list.add(acrOrderNo);
		
		OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
		orderPaymentViewModel.setOrderId(list);
		orderPaymentViewModel.setTradeType(TradeType.AcrOrder);
		ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(orderPaymentViewModel, new ExiuCallBack<PaymentViewModel>() {
			@Override
			public void onSuccess(final PaymentViewModel paymentViewModel) {
				
				mBaseFragment.put("PayOrderNo", paymentViewModel.getTradeNo());
				
				mBaseFragment.launch(true, BaseFragment.FragmentEnum.OwnerPaymentFragment);
				
				// Replaces the static pay-finish listener. On any payment result it opens the
				// detail screen for this order, without the stack pop used by the batch path.
				OwnerPaymentFragment.onPayFinishListener = new OwnerPaymentFragment.OnPayFinishListener() {
					
					@Override
					public void onPayFinished(Boolean successful) {
						
						LogUtil.e(this, "---- 支付回调：successful = " + successful);
						
						mBaseFragment.put("orderId", acrOrderNo);
						
						mBaseFragment.launch(true, BaseFragment.FragmentEnum.OrderDetailFragment);
					}
				};
			}
		});
	}

}
