/*
 * Lists orders matching a search keyword in a pull-to-refresh list and opens an order's details
 * when a row is tapped. initView inflates the list layout, wires the click listener, then calls
 * request with the keyword. request gives the list a data source that builds a query scoped to the
 * current store type and fetches pages over the network. The list then calls getCellView for each
 * row. getCellView binds an order's first product, totals and either the order number or the store
 * name, depending on whether Const reports the Acr or Mer mode.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.OrderDetailFragment;
import com.ixradex.model.acrorder.AcrOrderDetailViewModel;
import com.ixradex.model.acrorder.AcrOrderViewModel;
import com.ixradex.model.acrorder.QueryAcrOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OrderSearchView extends LinearLayout {

	public OrderSearchView(Context context) {
		super(context);
	}

	public OrderSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fragment used to pass the selected order number and launch the detail screen; set in
	 * initView.
	 */
	private BaseFragment mBaseFragment;

	/**
	 * The list must be found and its click listener set before request runs, because request calls
	 * initView on the list.
	 */
	public void initView(BaseFragment baseFragment, String str) {
		this.mBaseFragment = baseFragment;
		View view = View.inflate(getContext(), R.layout.view_acr_mer_order_search_lv, null);
		this.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initSearchListView(view);
		request(str);

	}
	
	private AdapterView.OnItemClickListener	onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter position is one ahead of the items list, so position 1 maps to item 0.
			// The clicked order's number is put under "orderId" before OrderDetailFragment is
			// launched, and the soft keyboard is hidden afterwards.
			AcrOrderViewModel mOrder = (AcrOrderViewModel) mListView.getItems().get(position - 1);
				mBaseFragment.put("orderId",mOrder.getAcrOrderNo());
				mBaseFragment.launch(true, OrderDetailFragment.class);
				CommonUtil.hideImm(BaseMainActivity.getActivity(), view);	
		}
		
	};

	private ExiuPullToRefresh mListView;

	private void initSearchListView(View view) {
		mListView = (ExiuPullToRefresh) view.findViewById(R.id.order_search_lv);
		mListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * An empty or null keyword returns early, and the list is then never initialised with a data
	 * source.
	 */
	public void request(final String str) {
		if(TextUtils.isEmpty(str)){
			return;
		}
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				QueryAcrOrderRequest request = new QueryAcrOrderRequest();
				// In Acr mode the query is limited to the Acr store's id, in Mer mode to the
				// store's id; if neither mode holds, neither id is set.
				if (Const.isAcr()) {
					request.setAcrStoreId(Const.getACRSTORE().getStoreId());
				} else if (Const.isMer()) {
					request.setStoreId(Const.getSTORE().getStoreId());
				}
				request.setKeyword(str);
				ExiuNetWorkFactory.getInstance().queryAcrOrder(page, request, exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
				return getCellView(position, convertView, parent, object);
			}

		});
	}

	/**
	 * Standard holder reuse: the child views are looked up once when a row view is first inflated
	 * and stored as its tag, and recycled rows read them back from the tag.
	 */
	private View getCellView(int position, View convertView, ViewGroup parent, Object object) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.view_order_search_lv_item, null);
			holder.orderIdLayout = (RelativeLayout) convertView.findViewById(R.id.order_search_orderid_layout);
			holder.orderId = (TextView) convertView.findViewById(R.id.order_search_orderid_tv);
			holder.orderStoreName = (TextView) convertView.findViewById(R.id.order_search_order_store_name);
			holder.orderIv = (ImageView) convertView.findViewById(R.id.order_search_content_img);
			holder.orderName = (TextView) convertView.findViewById(R.id.order_search_content_name);
			holder.orderFirstPrice = (TextView) convertView.findViewById(R.id.order_search_content_price);
			holder.orderFirstNum = (TextView) convertView.findViewById(R.id.order_search_content_num);
			holder.orderExpress = (TextView) convertView.findViewById(R.id.order_search_content_express_tv);
			holder.orderAllNum = (TextView) convertView.findViewById(R.id.order_search_content_final_num);
			holder.orderFinalPrice = (TextView) convertView.findViewById(R.id.order_search_content_final_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AcrOrderViewModel item = (AcrOrderViewModel) object;
		// Only the first product's name, unit price, count and picture are shown; the item count
		// line reports how many products the order has.
		AcrOrderDetailViewModel firstModel = item.getProducts().get(0);
		holder.orderName.setText(firstModel.getName());
		holder.orderFirstPrice.setText("￥" + firstModel.getUnitPrice());
		holder.orderFirstNum.setText("× " + firstModel.getCount());
		holder.orderExpress.setText("运费 " + item.getExpressAmount());
		holder.orderAllNum.setText("共 " + item.getProducts().size() + " 件商品");
		holder.orderFinalPrice.setText("￥" + item.getFinalAmount());
		// Both branches set visibility explicitly, because a recycled row may still carry the
		// other mode's settings.
		if (Const.isAcr()) {
			holder.orderIdLayout.setVisibility(View.VISIBLE);
			holder.orderId.setText(item.getAcrOrderNo());
			holder.orderStoreName.setVisibility(View.GONE);
		} else if (Const.isMer()) {
			holder.orderIdLayout.setVisibility(View.GONE);
			holder.orderStoreName.setVisibility(View.VISIBLE);
			holder.orderStoreName.setText(item.getAcrStoreName());
		}
		requestImg(holder, firstModel);
		return convertView;
	}

	/**
	 * Loads the first stored picture URL of the product, with a placeholder drawable while loading
	 * or when none is available.
	 */
	private void requestImg(ViewHolder holder, AcrOrderDetailViewModel firstModel) {
			ImageViewHelper.displayImage(holder.orderIv,ImageViewHelper.getFirstUrlFromPicStorages(firstModel.getProductPic()), R.drawable.sp_unupload);
	}

	/**
	 * Caches the row's child views so getCellView does not call findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView orderName;
		ImageView orderIv;
		TextView orderFirstPrice;
		TextView orderFirstNum;
		TextView orderExpress;
		TextView orderAllNum;
		TextView orderFinalPrice;
		RelativeLayout orderIdLayout;
		TextView orderId;
		TextView orderStoreName;
	}
}
