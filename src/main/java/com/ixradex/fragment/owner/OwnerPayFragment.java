/*
 * Shows the car owner's pending payment page: a header, an order row that shows or hides a
 * pull-to-refresh list of orders awaiting payment, and a link to the payment store screen. The
 * list loads pages through the network instance using one request fixed to the current user and
 * the waiting-for-buyer-payment status. Each row shows the store, the first product and the order
 * totals. Tapping a row stores its order id and opens the order detail screen. Every launch goes
 * through getMainFragment, which falls back to the parent fragment or to this fragment.
 */
package com.ixradex.fragment.owner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.utils.Page;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import java.util.List;

public class OwnerPayFragment extends BaseFragment {
	
	private static final String TAG=OwnerPayFragment.class.getSimpleName();
	
	private TextView order;
	/**
	 * Starts true and changeUI is not called at creation, so the first tap on the order row sets
	 * it to false and hides the list.
	 */
	private boolean isShowDetail = true;

	private RelativeLayout bottom;
	private IExiuNetWork instance;
	private ExiuPullToRefresh exiuPullToRefresh;
	private BaseFragment mainFragment;
	
	public OwnerPayFragment(){
	}
	
	/**
	 * The no-arg constructor leaves mainFragment null; launches then go through the parent fragment,
	 * or this fragment when there is none.
	 */
	public OwnerPayFragment(BaseFragment ownerMainFragment){
		mainFragment = ownerMainFragment;
	}
	
	public static OwnerPayFragment newInstance(OwnerMainFragment ownerMainFragment){
		return new OwnerPayFragment(ownerMainFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_pay, container,false);
		
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
		header.initView("支付", 3, null,BaseActivity.getMainColor());
		
		order = (TextView) view.findViewById(R.id.order);
		order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowDetail = !isShowDetail;
				changeUI();
				
			}
		});
		
		TextView store = (TextView) view.findViewById(R.id.store);
		store.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMainFragment().launch(true, FragmentEnum.OwnerPaymentStoreFragment);
				
			}
		});
		
		
		
		//订单列表
		instance = ExiuNetWorkFactory.getInstance();
		exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.listView);
		// Built once per view and captured by getData, so every page request uses the same status
		// and the user id read when the view was created.
		final QueryOrderRequest request = new QueryOrderRequest();
		request.setUserId(Const.USER.getUserId());
		request.setStatus(EnumOrderStatus.Waiting_Buyer_ToPay);
		exiuPullToRefresh.initView(new ExiuPullToRefreshListenerImpl<OrderViewModel>() {

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				// The list component supplies the page to load, and results come back through its
				// callback.
				instance.orderGetList(page, request, exiuCallBack);
				
			}

			@Override
			public MyViewHolder<OrderViewModel> getHolder() {
				// The holder's fields are assigned in getView and then reused by setData for the
				// same row.
				return new MyViewHolder<OrderViewModel>() {

                    private TextView storeName;
                    private ImageView firstIv;
                    private TextView firstName;
					private TextView finalNum;
					private TextView finalPrice;

					@Override
					public View getView() {
						View inflate = View.inflate(BaseActivity.getActivity(), R.layout.view_owner_user_order_center_view_list_item2, null);
						storeName = (TextView) inflate.findViewById(R.id.owner_order_store_name);
						firstIv = (ImageView) inflate.findViewById(R.id.owner_order_product_iv);
						firstName = (TextView) inflate.findViewById(R.id.owner_order_product_name);
						finalNum = (TextView) inflate.findViewById(R.id.owner_order_final_num);
						finalPrice = (TextView) inflate.findViewById(R.id.owner_order_final_price);
						return inflate;
					}

					@Override
					public void setData(OrderViewModel item, int position,
							View convertView, ViewGroup parent) {
						storeName.setText(item.getStore().getStoreName());

                        // Only the first product's name and picture are shown, so each order's
                        // product list must hold at least one entry.
                        OrderProductViewModel firstModel = item.getProducts().get(0);
                        firstName.setText(firstModel.getName());

                        List<PicStorage> picStorages = firstModel.getProductPics();
                        ImageViewHelper.displayImage(firstIv, PicStoragesHelper.getFirstUrlFromPicStorages(picStorages), R.drawable.sp_unupload);

						// The count is appended as is, e.g. a count of 3 gives "共 3 件商品".
						finalNum.setText("共 "+item.getAllProductCount()+ " 件商品");
						finalPrice.setText("￥"+item.getFinalAmount());
					}
				};
			}
		});
		
		exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position is shifted down by one before indexing the loaded items, so
				// position 1 selects the first item.
				OrderViewModel object = (OrderViewModel) exiuPullToRefresh.getItems().get(arg2-1);
				// The order id is stored with put before the detail screen is launched.
				put("orderId", object.getOrderId());
				getMainFragment().launch(FragmentEnum.OwnerUserOrderDetailFragment);
				
			}
		});
		
		return view;
	}

	/**
	 * A fragment given to the constructor is used as is. Otherwise the first call caches the
	 * parent if it is a BaseFragment; with neither, this fragment launches itself.
	 */
	private BaseFragment getMainFragment() {
		if (mainFragment == null && getParentFragment() instanceof BaseFragment) {
			mainFragment = (BaseFragment) getParentFragment();
		}
		return mainFragment != null ? mainFragment : this;
	}
	
	protected void changeUI() {
		// setCompoundDrawables uses each drawable's bounds as they are, so all three get bounds
		// from their minimum sizes first; without that they would draw with empty bounds.
		Drawable wallet = getResources().getDrawable(R.drawable.wallet);
		wallet.setBounds(0, 0, wallet.getMinimumWidth(), wallet.getMinimumHeight());
		Drawable arrowUp = getResources().getDrawable(R.drawable.arrow_up);
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
		Drawable arrowDown = getResources().getDrawable(R.drawable.arrow_down);
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		// True shows the up arrow and the list; false shows the down arrow and hides the list with
		// GONE, so it takes no space.
		if(isShowDetail){
			order.setCompoundDrawables(wallet, null, arrowUp, null);
			exiuPullToRefresh.setVisibility(View.VISIBLE);
		}else{
			order.setCompoundDrawables(wallet, null, arrowDown, null);
			exiuPullToRefresh.setVisibility(View.GONE);
		}
		
	}
}
