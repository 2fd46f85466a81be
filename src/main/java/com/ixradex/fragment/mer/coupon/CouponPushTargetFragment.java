package com.ixradex.fragment.mer.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuViewHeader1;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storecustomer.QueryStoreCustomerRequest;
import com.ixradex.model.storecustomer.StoreCustomerViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.Page;

/**
 * 推送对象: picks the receiver of the pushed coupons, a store (target type 2) or one of the store's
 * customers (0 and 1), then submits the order built by the earlier steps.
 */
public class CouponPushTargetFragment extends BaseFragment implements ICouponConst
{
	public static final String TARGET_TYPE = genkey(CouponPushTargetFragment.class, "target_type");
	public static final String SUBMIT_ORDER_REQUEST = genkey(CouponPushTargetFragment.class, "submit_order_request");

	private SubmitOrderRequest mRequest;
	private boolean mToStore;
	private ExiuPullToRefresh mListView;
	private Object mSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mRequest = (SubmitOrderRequest) get(SUBMIT_ORDER_REQUEST);
		mToStore = Integer.valueOf(2).equals(get(TARGET_TYPE));

		View view = inflater.inflate(R.layout.coupon_push_target, null);
		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.coupon_header);
		header.initView(mToStore ? "选择商家" : "选择车主", 0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getId() == ExiuViewHeader1.BACK_ID)
				{
					popStack();
				}
			}
		}, BaseActivity.getMainColor());

		mListView = (ExiuPullToRefresh) view.findViewById(R.id.coupon_push_target_lv);
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<Object>()
		{
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object data)
			{
				return getTargetItemView(convertView, data);
			}

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack)
			{
				if (mToStore)
				{
					QueryStoreForCRequest request = new QueryStoreForCRequest();
					List<Integer> exclude = new ArrayList<Integer>();
					exclude.add(Const.getSTORE().getStoreId());
					request.setExcludeStoreIds(exclude);
					ExiuNetWorkFactory.getInstance().storeQuery(page, request, null, exiuCallBack);
				} else
				{
					QueryStoreCustomerRequest request = new QueryStoreCustomerRequest();
					request.setStoreId(Const.getSTORE().getStoreId());
					ExiuNetWorkFactory.getInstance().storeCustomerQuery(page, request, exiuCallBack, null);
				}
			}
		});
		// List positions run one ahead of getItems().
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mSelected = mListView.getItems().get(position - 1);
				mListView.notifyAdapter();
			}
		});
		view.findViewById(R.id.coupon_push_target_bt_push).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submit();
			}
		});
		return view;
	}

	private View getTargetItemView(View convertView, Object data)
	{
		if (convertView == null)
		{
			convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_push_target_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.coupon_item_img);
		TextView tvName = (TextView) convertView.findViewById(R.id.coupon_item_tv_name);
		TextView tvCar = (TextView) convertView.findViewById(R.id.coupon_item_tv_car);
		TextView tvLoc = (TextView) convertView.findViewById(R.id.coupon_item_tv_loc);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.coupon_item_checkbox);
		cb.setClickable(false);
		cb.setChecked(data == mSelected);
		if (data instanceof StoreViewModel)
		{
			StoreViewModel store = (StoreViewModel) data;
			tvName.setText(store.getName());
			tvCar.setVisibility(View.GONE);
			tvLoc.setText(store.getAddress());
			ImageViewHelper.displayImage(img, ImageViewHelper.getFirstUrlFromPicStorages(store.getStorePics()), null);
		} else
		{
			StoreCustomerViewModel customer = (StoreCustomerViewModel) data;
			tvName.setText(customer.getName4Show());
			tvCar.setText(customer.getCarName());
			tvLoc.setText(customer.getCarNum());
			img.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void submit()
	{
		if (mSelected == null)
		{
			ToastUtil.showToast(BaseActivity.getActivity(), "请选择推送对象");
			return;
		}
		if (mSelected instanceof StoreViewModel)
		{
			mRequest.setRecieveStoreId(((StoreViewModel) mSelected).getStoreId());
		} else
		{
			mRequest.setUserId(((StoreCustomerViewModel) mSelected).getUser().getUserId());
		}
		ExiuNetWorkFactory.getInstance().orderSubmit(mRequest, new ExiuCallBack<OrderViewModel>()
		{
			@Override
			public void onSuccess(OrderViewModel result)
			{
				launch(true, CouponPushResultFragment.class);
			}
		});
	}
}
