/*
 * Shows a pull-to-refresh list of the current store's coupon push orders, either to car owners
 * (type 0) or to other shops (type 1). The type is fixed when the fragment is built. It sets the
 * order type asked for in getData, how each row is labelled, and which detail page a tap opens.
 * The list widget drives the inner listener: it calls getData with a Page to load rows and
 * getItemView to draw each one. A tap fetches the user or store over the network and, on success,
 * launches its detail page.
 */
package com.ixradex.fragment.mer.coupon;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuPullToRefresh;
import net.draberex.components.utils.Page;
import net.draberex.component.utils.DateUtil;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.GetUserRequest;
import com.ixradex.model.account.GetUserResponse;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumOrderStatus;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderProductViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.QueryOrderRequest;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.HashMap;

/**
 * 卡券推送记录
 * 
 */
public class CouponPushRecordListFragment extends BaseFragment implements ICouponConst
{
	/**
	 * Holds 0 for car owner records and 1 for shop records. Any other value gives rows with a
	 * blank type and name, loads orders without an order type, and ignores taps.
	 */
	private int mType;
	private StoreCouponViewModel mCurrentModel;
	private Drawable mOwnerDrawable;
	private Drawable mShopDrawable;
	/**
	 * Fragment whose launch opens the owner detail page; set to this fragment when the hosting
	 * parent is not a BaseFragment.
	 */
	private BaseFragment mParentFragment;

	private HashMap<Integer, View> mCheckBoxMap = new HashMap<Integer, View>();
	private ExiuPullToRefresh mListView;

	/**
	 * The framework recreates fragments, and launch makes them, through this constructor;
	 * onCreateView then takes the type from the arguments and the parent from the hosting page, or
	 * uses this fragment when there is none.
	 */
	public CouponPushRecordListFragment()
	{
	}

	/**
	 * Stores the type in the arguments as well, so a copy rebuilt through the no-arg constructor
	 * can read it back in onCreateView.
	 */
	public CouponPushRecordListFragment(int type, BaseFragment parentFragment)
	{
		this.mType = type;
		this.mParentFragment = parentFragment;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A null parent means the no-arg constructor was used, so the type and parent are restored
		// here. When the arguments hold no type, getIntArg falls back to mType, which is still 0.
		if (mParentFragment == null)
		{
			mType = getIntArg("type", mType);
			mParentFragment = getParentFragment() instanceof BaseFragment ? (BaseFragment) getParentFragment() : this;
		}
		View view = inflater.inflate(R.layout.coupon_push_record_list, null);
		mListView = (ExiuPullToRefresh) view.findViewById(R.id.coupon_push_list_listview);

		mOwnerDrawable = getResources().getDrawable(R.drawable.coupon_item_owner);
		mShopDrawable = getResources().getDrawable(R.drawable.coupon_item_shop);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
		// minimum size as its bounds.
		mOwnerDrawable.setBounds(0, 0, mOwnerDrawable.getMinimumWidth(), mOwnerDrawable.getMinimumHeight());
		mShopDrawable.setBounds(0, 0, mShopDrawable.getMinimumWidth(), mShopDrawable.getMinimumHeight());

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// mListView is assigned in onCreateView, which runs before this, so the list can now be
		// wired to the listener that loads and draws its rows.
		mListView.initView(pullToRefreshListener);
	}

	ExiuPullToRefresh.IExiuPullToRefreshListener pullToRefreshListener = new ExiuPullToRefresh.IExiuPullToRefreshListener()
	{
		public View getItemView(int position, View convertView, ViewGroup parent, final Object object)
		{
			final OrderViewModel model = (OrderViewModel) object;
			ViewHolder viewHolder;
			// A recycled row brings its ViewHolder in its tag, so findViewById runs only for newly
			// inflated rows.
			if (null == convertView)
			{
				viewHolder = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(R.layout.coupon_push_record_list_item, null);

				viewHolder.tvType = (TextView) convertView.findViewById(R.id.coupon_item_tv_type);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.coupon_item_tv_name);
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id.coupon_item_tv_date);
				viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.coupon_item_tv_desc);

				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Drawable drawable = null;
			String type = "";
			String name = "";

			// type 0: car owner records, type 1: shop records
			if (mType == 0)
			{
				drawable = mOwnerDrawable;
				type = "车主";
				name = model.getUser().getUserName();
				// Owner names are masked before display; shop names are shown in full.
				name = hideUserName(name);
			} else if (mType == 1)
			{
				drawable = mShopDrawable;
				type = "商家";
				name = model.getRecieveStore().getStoreName();
			}

			viewHolder.tvType.setCompoundDrawables(drawable, null, null, null);
			viewHolder.tvType.setText(type);
			viewHolder.tvName.setText(name);
			viewHolder.tvDate.setText(DateUtil.formatTimestamp(model.getCreateDate(), "yyyy/MM/dd HH:mm:ss"));
			viewHolder.tvDesc.setText(getDesc(model));

			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Stays -1 only when mType is neither 0 nor 1, and in that case no request
					// below is sent.
					int id = -1;
					if (mType == 0)
					{
						id = model.getUser().getUserId();
					} else if (mType == 1)
					{
						id = model.getRecieveStore().getStoreId();
					}

					if (mType == 0)
					{
						GetUserRequest getUserRequest = new GetUserRequest();
						getUserRequest.setUserId(id);
						ExiuNetWorkFactory.getInstance().accountGet(getUserRequest, new ExiuCallBack<GetUserResponse>()
						{

							@Override
							public void onSuccess(GetUserResponse result)
							{
								// The user is stored before the launch because the detail page
								// reads it from this key; this launch goes through
								// mParentFragment, not this fragment.
								put(CouponOwnerDetailFragment.USER_VIEW_MODEL, result.getUser());
								mParentFragment.launch(true, FragmentEnum.CouponOwnerDetailFragment);
							}
						});
					} else if (mType == 1)
					{
						ExiuNetWorkFactory.getInstance().storeGet(id, new ExiuCallBack()
						{

							@Override
							public void onSuccess(Object result)
							{
								// The whole store result is stored under Keys.StoreDetailModel,
								// and the store page is launched from this fragment itself.
								put(Keys.StoreDetailModel, result);
								launch(true, FragmentEnum.StoreMainFragment);
							}
						});
					}

				}
			});

			return convertView;
		}

		class ViewHolder
		{
			TextView tvType;
			TextView tvName;
			TextView tvDate;
			TextView tvDesc;
		}

		@SuppressWarnings("unchecked")
		public void getData(Page page, ExiuCallBack exiuCallBack)
		{
			// Each page uses the same request, with only the current store id and the order type
			// for mType set; the list passes in the page and the callback that receives the
			// orders.
			QueryOrderRequest request = new QueryOrderRequest();
			request.setStoreId(Const.STORE.getStoreId());
			if (mType == 0)
			{
				request.setOrderType(EnumOrderType.CarOwnerCoupon);
			} else if (mType == 1)
			{
				request.setOrderType(EnumOrderType.StoreCoupon);
			}

			ExiuNetWorkFactory.getInstance().orderGetList(page, request, exiuCallBack);
		}

		// The name keeps its first three characters and everything from index 7 on, with "****" in
		// between. For example, "abcdefghij" becomes "abc****hij". A null or empty name, or one
		// shorter than seven characters, is returned unchanged.
		private String hideUserName(String userName)
		{
			if (!TextUtils.isEmpty(userName) && userName.length() >= 7)
			{
				userName = userName.substring(0, 3) + "****" + userName.substring(7, userName.length());
			}
			return userName;
		}

		private String getDesc(OrderViewModel model)
		{
			StringBuilder sb = new StringBuilder();

			String status = model.getStatus();
			// Seller_Complete_Order reads as received, and rejected or cancelled orders read as
			// rejected. Every other status reads as awaiting payment.
			if (status.equals(EnumOrderStatus.Seller_Complete_Order))
			{
				sb.append("已接收您的");
			} else if (status.equals(EnumOrderStatus.Rejected_Order) || status.equals(EnumOrderStatus.Canceled_Order))
			{
				sb.append("已拒绝您的");
			} else
			{
				sb.append("待支付您的");
			}

			// Only the first product is described, so the order is expected to hold at least one.
			// A rejected order whose first product has type T, a price that prints as 20.0 and
			// name N gives 已拒绝您的T,￥20.0 N.
			OrderProductViewModel orderProductViewModel = model.getProducts().get(0);
			sb.append(orderProductViewModel.getCouponType() + ",");
			sb.append("￥" + orderProductViewModel.getPrice() + " ");
			sb.append(orderProductViewModel.getName());
			return sb.toString();
		}
	};
}
