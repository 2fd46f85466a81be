/*
 * Lists the store's packages and lets the user push one to a client as an order, optionally as a
 * coupon. onCreateView queries packages for the store id in Const.STORE and, on success, sets a
 * list adapter whose row holders open the order dialog from each row's push view. The order dialog
 * gathers a client, a count that recomputes the total, and a coupon checkbox, then submits through
 * the same network instance. The coupon panel and the alliance picker store their input in the
 * dayNumber, countNumber, scope, alliance and range fields, which the order dialog reads at submit
 * time. Checked coupon orders are therefore rejected until the coupon panel has been confirmed.
 */
package com.ixradex.fragment.mer.budget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuDoubleControl;
import com.ixradex.component.ExiuNumSpinCtrl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.coupon.CouponParaViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumOrderType;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.order.SubmitOrderProductOrCoupon;
import com.ixradex.model.order.SubmitOrderRequest;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.ToastHelper;
import com.ixradex.util.ToastUtil;
import com.ixradex.view.MerClientEditView;

import java.util.ArrayList;
import java.util.List;

public class PackageBudgetFragment extends BaseFragment {

	/**
	 * 天数
	 */
	protected int dayNumber;

	/**
	 * 限制数量
	 */
	protected int countNumber;

	/**
	 * 优惠券适用范围
	 */
	private String scope;

	/**
	 * 当前联盟商家
	 */
	protected AllianceViewModel alliance;

	/**
	 * 优惠券适用范围文本
	 */
	private TextView range;

	/**
	 * Network client obtained in onCreateView and reused for order submission.
	 */
	private IExiuNetWork instance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_mer_product_package_budget, null);

		final ListView listView = (ListView) view.findViewById(R.id.elvShow);

		QueryPackagesRequest request = new QueryPackagesRequest();
		request.setStoreId(Const.STORE.getStoreId());

		instance = ExiuNetWorkFactory.getInstance();
		// Only onSuccess is handled, so the list stays without an adapter until a result arrives.
		instance.queryPackages(request, new ExiuCallBack<List<ProductViewModel>>() {

			@Override
			public void onSuccess(List<ProductViewModel> result) {

				listView.setAdapter(new MyBaseAdapter<ProductViewModel>(result) {

					@Override
					public MyViewHolder<ProductViewModel> getMyViewHolder() {

						return getPackageHolder();
					}
				});
			}

		});

		return view;
	}

	/**
	 * getView inflates a row and caches its child views in the holder fields, and setData writes
	 * into those fields, so getView must run before setData on the same holder.
	 */
	private MyViewHolder<ProductViewModel> getPackageHolder() {

		return new MyViewHolder<ProductViewModel>() {

			private TextView name;
			private ImageView icon;
			private TextView oldPrice;
			private TextView newPrice;
			private TextView desc;
			private View push;

			@Override
			public View getView() {
				View view = View.inflate(BaseActivity.getActivity(), R.layout.item_mer_product_package_budget, null);

				name = (TextView) view.findViewById(R.id.tvProductName);
				icon = (ImageView) view.findViewById(R.id.packageIcon);
				oldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
				newPrice = (TextView) view.findViewById(R.id.tvNewPrice);
				desc = (TextView) view.findViewById(R.id.desc);
				push = view.findViewById(R.id.push);

				return view;
			}

			@Override
			public void setData(final ProductViewModel data, int position, View convertView, ViewGroup parent) {
		
				name.setText(data.getName());
				oldPrice.setText("￥" + data.getMarketPrice());
				// Strike-through is added to the market-price paint's flags.
				oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				newPrice.setText("￥" + data.getPrice());

				desc.setText(data.getRemarks());

				// The listener is set on every bind so it captures the package of the row
				// currently shown.
				push.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						showPushDialog(data);
					}
				});

				// Uses the first picture URL of the package, with R.drawable.sp_unupload passed as
				// the default.
				ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(data.getProductPics()),
						R.drawable.sp_unupload);
			}
		};
	}

	/**
	 * 结算参数弹窗
	 */
	private void showPushDialog(final ProductViewModel data) {

		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);

		View view = View.inflate(BaseActivity.getActivity(), R.layout.dialog_mer_package_budget, null);

		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
		header.initView("套餐推送", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, BaseActivity.getMainColor());

		// One request per opened dialog: the client picker fills the user id and the submit
		// handler fills the rest.
		final SubmitOrderRequest orderRequest = new SubmitOrderRequest();
		orderRequest.setStoreId(Const.STORE.getStoreId());
		orderRequest.setOrderType(EnumOrderType.ServiceOrProduct);

		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(data.getName());

		final TextView client = (TextView) view.findViewById(R.id.client);

		final ExiuDoubleControl totalPrice = (ExiuDoubleControl) view.findViewById(R.id.totalPrice);
		// Starts at the unit price, matching the count of 1 set below.
		totalPrice.setText("" + data.getPrice());

		client.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This local dialog shadows the outer one, so confirming or cancelling the client
				// picker closes only the picker.
				final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);

				MerClientEditView clientEditView = new MerClientEditView(BaseActivity.getActivity(), null);
				clientEditView.initView(new MerClientEditView.MerClientEditViewListener() {

					@Override
					public void onConfirm(String userRealName, int userId) {
						// Submit treats a null or 0 user id as no client chosen.
						orderRequest.setUserId(userId);

						client.setText(userRealName);

						dialog.dismiss();
					}

					@Override
					public void onCancel() {
						dialog.dismiss();
					}
				});

				dialog.setContentView(clientEditView);
				dialog.show();
			}
		});

		final ExiuNumSpinCtrl count = (ExiuNumSpinCtrl) view.findViewById(R.id.count);
		count.initView(1, false);
		count.setNumListener(new ExiuNumSpinCtrl.changeNumListener() {

			@Override
			public void getNum(Number num) {
				int getnumer = num.intValue();
				// Total equals unit price times count; for example 25.5 with a count of 3 gives
				// 76.5, passed through FormatHelper.formatDouble.
				double oprice = data.getPrice() * getnumer;

				totalPrice.setText("" + FormatHelper.formatDouble(oprice));

			}
		});

		final CheckBox box = (CheckBox) view.findViewById(R.id.cb);

		view.findViewById(R.id.coupon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCouponDialog();
			}
		});

		view.findViewById(R.id.push).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (orderRequest.getUserId() == null || orderRequest.getUserId() == 0) {
					ToastHelper.show(getActivity().getString(R.string.clientIsEmpty));
					return;
				}

				if (count.getInputValue() == null) {
					ToastHelper.show(getActivity().getString(R.string.numIsEmpty));
					return;
				}

				// The order always carries exactly one entry: this package with the chosen count.
				List<SubmitOrderProductOrCoupon> list = new ArrayList<SubmitOrderProductOrCoupon>();
				SubmitOrderProductOrCoupon object = new SubmitOrderProductOrCoupon();
				object.setProductId(data.getProductId());
				object.setCount(count.getInputValue().intValue());

				list.add(object);

				// Reset on each click so an earlier checked attempt does not leave the coupon
				// order type in place after the box is unchecked.
				orderRequest.setOrderType(EnumOrderType.ServiceOrProduct);
				if (box.isChecked()) {

					// dayNumber is tested first and only becomes non-zero in the coupon panel,
					// which also assigns range, so range is only read once it exists.
					if (dayNumber == 0 || TextUtils.isEmpty(range.getText().toString().trim())) {
						ToastHelper.show(getActivity().getString(R.string.FinishCouponFirst));
						return;
					}

					CouponParaViewModel value = new CouponParaViewModel();
					value.setPeriodOfValidity(dayNumber);
					value.setConsumMaxCount(countNumber);

					// Matches the range text against the two fixed scope strings; any other text
					// means an alliance was picked and the alliance's id is sent instead.
					if (EnumCouponScopeType.Country.equals(range.getText().toString())
							|| EnumCouponScopeType.Store.equals(range.getText().toString())) {
						value.setScopeType(range.getText().toString().trim());
					} else {
						value.setScopeType(EnumCouponScopeType.Alliance);
						// Range text other than the fixed scopes comes from the alliance picker,
						// which assigns alliance before writing the name.
						value.setPayto_Alli_Id(alliance.getStoreAlliId());
					}

					object.setCouponPara(value);

					orderRequest.setOrderType(EnumOrderType.ServiceOrProductAsCoupon);
				}

				orderRequest.setProductsOrCoupons(list);

				// Sends whatever totalPrice currently holds; it is not recomputed from price and
				// count here.
				orderRequest.setFinalAmount(totalPrice.getInputValue());

				instance.orderSubmit(orderRequest, new ExiuCallBack<OrderViewModel>() {

					@Override
					public void onSuccess(OrderViewModel result) {
						// The reply can arrive after the fragment has left its activity, when
						// getActivity returns null.
						if(getActivity() != null){
							ToastHelper.show(getActivity().getString(R.string.pushSucceed));
						}
						// Closes the order dialog captured from showPushDialog, not the client
						// picker.
						dialog.dismiss();
					}
				});
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 设置优惠券选项面板
	 */
	protected void showCouponDialog() {

		final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);

		View view = View.inflate(BaseActivity.getActivity(), R.layout.dialog_mer_package_coupon, null);

		ExiuViewHeader1 header = (ExiuViewHeader1) view.findViewById(R.id.header);
		header.initView("券卡参数", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, BaseActivity.getMainColor());

		final EditText days = (EditText) view.findViewById(R.id.days);
		final EditText number = (EditText) view.findViewById(R.id.number);
		// Reopening the panel shows the last confirmed values; dayNumber 0 means nothing has been
		// confirmed yet.
		if (dayNumber > 0) {

			days.setText(String.valueOf(dayNumber));
			number.setText(String.valueOf(countNumber));
		}

		range = (TextView) view.findViewById(R.id.range);
		// With no alliance picked, scope is empty and the range defaults to the store scope.
		range.setText(TextUtils.isEmpty(scope) ? EnumCouponScopeType.Store : scope);

		view.findViewById(R.id.push).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String day = days.getText().toString().trim();
				String num = number.getText().toString().trim();

				if (TextUtils.isEmpty(day)) {

					ToastUtil.showToast(BaseActivity.getActivity(), "有效期不能为空");
				} else if (TextUtils.isEmpty(num)) {
					ToastUtil.showToast(BaseActivity.getActivity(), "限制数量不能为空");
				} else {

					// Only emptiness is checked; Integer.parseInt throws NumberFormatException for
					// text that is not a whole number.
					dayNumber = Integer.parseInt(day);
					countNumber = Integer.parseInt(num);

					// Closing via the header instead leaves dayNumber and countNumber unchanged.
					dialog.dismiss();
				}
			}
		});

		dialog.setContentView(view);

		dialog.show();
	}

	/**
	 * 联盟选择弹窗
	 */
	private void showAllianceDialog(final DialogInterface dialog, final List<AllianceViewModel> result) {

		// Opened over a parent dialog; both the back action and a selection close this dialog and
		// the parent together.
		final Dialog dialog2 = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
		View view = View.inflate(BaseActivity.getActivity(), R.layout.dialog_mer_choose_alliance, null);

		ExiuViewHeader1 header1 = (ExiuViewHeader1) view.findViewById(R.id.header);
		header1.initView("我的联盟", 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				dialog.dismiss();
			}
		}, BaseActivity.getMainColor());

		ListView exiuPullToRefresh = (ListView) view.findViewById(R.id.listView);
		exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				// Picking sets alliance, scope and the range text, so the next coupon submit uses
				// alliance scope and a reopened coupon panel shows this name.
				alliance = result.get(position);

				scope = alliance.getName();

				range.setText(scope);

				dialog2.dismiss();
				dialog.dismiss();
			}
		});

		exiuPullToRefresh.setAdapter(new MyBaseAdapter<AllianceViewModel>(result) {

			@Override
			public MyViewHolder<AllianceViewModel> getMyViewHolder() {
				return new MyViewHolder<AllianceViewModel>() {

					private ImageView icon;
					private TextView name;
					private TextView address;
					private TextView people;
					private TextView theme;
					private TextView look;

					@Override
					public View getView() {
						View view = View.inflate(BaseActivity.getActivity(), R.layout.store_alliance_item, null);

						icon = (ImageView) view.findViewById(R.id.icon);

						name = (TextView) view.findViewById(R.id.name);
						address = (TextView) view.findViewById(R.id.address);
						people = (TextView) view.findViewById(R.id.people);
						theme = (TextView) view.findViewById(R.id.theme);
						look = (TextView) view.findViewById(R.id.look);

						// The look view is hidden in this picker.
						look.setVisibility(View.GONE);

						return view;
					}

					@Override
					public void setData(AllianceViewModel data, int position, View convertView, ViewGroup parent) {

						List<PicStorage> storePic = data.getPics();

						ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(storePic),
								R.drawable.sj_unupload);

						name.setText(data.getName());
						address.setText(data.getSltAreaCode());
						// Member count shown with the 人 suffix, for example 12 becomes "12人".
						people.setText(data.getAlliMemCount() + "人");
						theme.setText(data.getSltStoreCategorys());
					}
				};
			}
		});

		dialog2.setContentView(view);
		dialog2.show();
	}
}
