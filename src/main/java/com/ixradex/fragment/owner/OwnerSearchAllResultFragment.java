/*
 * Lists stores matching a keyword, with paging and pull-to-refresh handled by ExiuPullToRefresh.
 * Its getData callback sends the shared request and the latest filterSortMap to storeQuery. The
 * request starts from the keyword under Key and the user's area code and location. City, position,
 * sort/filter and search callbacks then change it in place, and each ends with refresh(). Each
 * store row shows coupons, labels, rating, distance and a product preview in a nested ThisAdatper
 * list. Tapping more fetches the store's full product list and swaps it in only if the row still
 * shows that store; product rows open a detail screen chosen by product type.
 */
package com.ixradex.fragment.owner;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.MerchantStorePackageDetailFragment;
import com.ixradex.fragment.owner.store.OwnerStoreMainFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryProcutType;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.sortfilter.StoreSortFilter;
import com.ixradex.util.CityHelper;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SearchHistoryHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerSearchAllResultFragment extends BaseFragment {
	/**
	 * OwnerSearchAllFragment puts the keyword under this key before launching this fragment. It is
	 * built from the class name plus a suffix, so it stays distinct from keys of other classes.
	 */
	public static final String Key = OwnerSearchAllResultFragment.class.getName() + "key";
	
	private ExiuPullToRefresh exiuPullToRefresh;
	private SearchHeader header;
	/**
	 * One request object is shared by getData and all change callbacks. Each callback mutates it
	 * and then refreshes, so every later page query carries the combined state.
	 */
	private QueryStoreForCRequest request = new QueryStoreForCRequest();
	/**
	 * Null until the first sort/filter change, and passed to storeQuery as it stands.
	 */
	private FilterSortMap filterSortMap;
	private ExiuPullToRefresh listview;

	/**
	 * Area code and location are re-read from the current user and CityHelper. This relies on
	 * exiuPullToRefresh having been set in onCreateView, so it must run after the view is created.
	 */
	@Override
	public void onCityChange() {
		super.onCityChange();

		request.setAreaCode(Const.getUSER().getAreaCode());
		request.setUserLocation(CityHelper.getUserGisPoint());

		exiuPullToRefresh.refresh();

	}

	@Override
	public void onPositionChange(BaiDuData resultBaiDuData) {
		super.onPositionChange(resultBaiDuData);

		// GisPoint is built with longitude first, then latitude.
		GisPoint value = new GisPoint(resultBaiDuData.getmLatLng().longitude, resultBaiDuData.getmLatLng().latitude);

		request.setUserLocation(value);

		exiuPullToRefresh.refresh();
	}

	/**
	 * The map is assumed to be a FilterSortMap1; any other type throws ClassCastException. Only
	 * the Label filter is copied into the request. A missing or empty value clears labels, "12"
	 * becomes the single-item list [12], and a non-numeric value throws NumberFormatException. The
	 * whole map also reaches storeQuery through the filterSortMap field.
	 */
	@Override
	public void onSortFilterStateChange(FilterSortMap filterSortMap) {
		super.onSortFilterStateChange(filterSortMap);

		this.filterSortMap = filterSortMap;

		if (((FilterSortMap1) filterSortMap).getFilterMap().containsKey("Label")) {
			String s = (String) ((FilterSortMap1) filterSortMap).getFilterMap().get("Label");
			if (TextUtils.isEmpty(s)) {
				request.setLabels(null);
			} else {
				List<Integer> list = new ArrayList<Integer>();
				list.add(Integer.parseInt(s));
				request.setLabels(list);
			}
		}
		else {
			request.setLabels(null);
		}

		exiuPullToRefresh.refresh();
	}

	/**
	 * Unlike the entry screen, a new search here stays on this fragment: it saves history,
	 * replaces the keyword in the shared request and refreshes. Only a null or empty string is
	 * rejected; whitespace passes.
	 */
	@Override
	public void clickSearch(String string) {
		if (TextUtils.isEmpty(string)) {
			ToastUtil.showShort("搜索内容不能为空！");
		} else {
			SearchHistoryHelper.save(string);
			request.setFullTextKeyWord(string);
			exiuPullToRefresh.refresh();
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// This is the keyword the entry screen put under Key; whatever get returns, even null,
		// goes into the request.
		String keyWord = (String) get(Key);
		
		View view = inflater.inflate(R.layout.fragment_owner_search_all_result, null);

		exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listview);

		SearchHeader header = (SearchHeader) view.findViewById(net.draberex.R.id.header);
		StoreSortFilter filter = (StoreSortFilter) view.findViewById(R.id.filter);

		// The request is filled before initView, so the first getData call already carries area,
		// keyword and location.
		request.setAreaCode(Const.getUSER().getAreaCode());
		request.setFullTextKeyWord(keyWord);
		request.setUserLocation(CityHelper.getUserGisPoint());

		header.setSearchEditText(keyWord);
		ImageView newEmptyView = new ImageView(getActivity());
		newEmptyView.setImageDrawable(getResources().getDrawable(com.ixradex.exiucarowner.R.drawable.null_kt));

		exiuPullToRefresh.setBlankView(newEmptyView);
		exiuPullToRefresh.initView(new ExiuPullToRefreshListenerImpl() {

			// Reads the request and filterSortMap fields at each call, so changes made by the
			// callbacks apply to the next page load.
			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				ExiuNetWorkFactory.getInstance().storeQuery(page, OwnerSearchAllResultFragment.this.request, OwnerSearchAllResultFragment.this.filterSortMap, exiuCallBack );
			}

			@Override
			public MyViewHolder getHolder() {
				return new MyViewHolder<StoreViewModel>() {
					private LinearLayout wash2;
					private TextView wash2Info;
					private TextView wash2Price;
					private LinearLayout wash1;
					private TextView wash1Price;
					private LinearLayout storeLabel;
					private LinearLayout ll2;
					private TextView idmainFeatures2;
					private TextView distance2;
					private RatingBarCtrl rating2;
					private LinearLayout ll1;

					private View store;
					private TextView more;
					private ScrollListView listview;
					private TextView idmainFeatures;
					private TextView distance;
					private RatingBarCtrl rating;
					private LinearLayout layout;
					private TextView name;
					private ImageView coupon;
					private ImageView icon;
					private Drawable couponDrawable;
					// Holds the store this holder last bound. The more-products callback compares
					// against it so results for a row since reused for another store are dropped.
					private StoreViewModel current;

					@Override
					public View getView() {
						View view = inflater.inflate(R.layout.fragment_owner_search_all_result_item, null);

						wash2 = (LinearLayout) view.findViewById(R.id.wash2);
						wash2Info = (TextView) view.findViewById(R.id.wash2Info);
						wash2Price = (TextView) view.findViewById(R.id.wash2Price);

						wash1 = (LinearLayout) view.findViewById(R.id.wash1);
						wash1Price = (TextView) view.findViewById(R.id.wash1Price);
						storeLabel = (LinearLayout) view.findViewById(R.id.storeLabel);
						ll2 = (LinearLayout) view.findViewById(R.id.ll2);
						idmainFeatures2 = (TextView) view.findViewById(R.id.id_mainFeatures2);
						distance2 = (TextView) view.findViewById(R.id.distance2);
						rating2 = (RatingBarCtrl) view.findViewById(R.id.rating2);
						ll1 = (LinearLayout) view.findViewById(R.id.ll1);
						more = (TextView) view.findViewById(R.id.more);
						listview = (ScrollListView) view.findViewById(com.ixradex.exiucarowner.R.id.listview);
						idmainFeatures = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.id_mainFeatures);
						distance = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.distance);
						rating = (RatingBarCtrl) view.findViewById(R.id.rating);

						layout = (LinearLayout) view.findViewById(R.id.storeLabel);
						name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
						coupon = (ImageView) view.findViewById(R.id.coupon);
						// The original coupon image is kept because the walk-in case replaces the
						// image resource. A reused row with a store coupon needs this image back.
						couponDrawable = coupon.getDrawable();

						icon = (ImageView) view.findViewById(net.draberex.R.id.icon);
						rating.initView(7);
						rating2.initView(7);

						store = view.findViewById(R.id.store);
						return view;
					}

					@Override
					public void setData(final StoreViewModel data, int position, View convertView, ViewGroup parent) {

						current = data;
						final StoreCouponViewModel carWashCoupon = data.getCarWashCoupon();
						// Both wash badges are hidden first and shown only when the coupon, its
						// define and its face value are all non-null. This keeps a reused row from
						// keeping the previous store's badge.
						wash1.setVisibility(View.GONE);
						if (carWashCoupon != null && carWashCoupon.getCouponDefine() != null) {
							CouponDefineViewModel couponDefine = carWashCoupon.getCouponDefine();
							if (couponDefine.getCouponFaceValue() != null) {
								wash1.setVisibility(View.VISIBLE);
								wash1Price.setText("" + couponDefine.getCouponFaceValue4Show() + "元/次");
							}
						}

						final StoreCouponViewModel carWashCoupon7 = data.getCarWashCoupon7();
						wash2.setVisibility(View.GONE);
						if (carWashCoupon7 != null && carWashCoupon7.getCouponDefine() != null) {
							CouponDefineViewModel couponDefine = carWashCoupon7.getCouponDefine();
							if (couponDefine.getCouponFaceValue() != null) {
								wash2.setVisibility(View.VISIBLE);
								wash2Price.setText("" + couponDefine.getCouponFaceValue4Show() + "元/次");
							}
						}

						store.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								put(OwnerStoreMainFragment2.StoreId, data.getStoreId());
								launch(true, OwnerStoreMainFragment2.class);
							}
						});

						ImageViewHelper.display(icon, data.getStorePics(), R.drawable.sj_unupload);

						if (data.isHaseStoreCoupon()) {
							coupon.setVisibility(View.VISIBLE);
							coupon.setImageDrawable(couponDrawable);
						} else {
							coupon.setVisibility(View.GONE);
						}
						// Checked after the store-coupon case, so when both apply the walk-in
						// image wins and the icon stays visible.
						if (data.isHasNoAppointmentMaintenance) {
							coupon.setVisibility(View.VISIBLE);
							coupon.setImageResource(com.ixradex.exiucarowner.R.drawable.carowner_walk_in);
						}

						name.setText(data.getName());
						List<StoreLabelViewModel> storeLabels = data.getStoreLabels();
						// Old label views are removed first because rows are reused; without this,
						// labels from earlier stores would pile up.
						layout.removeAllViews();
						// Stores with labels show rating, distance and main category in ll1;
						// stores without use ll2. Each branch shows one of the two and hides the
						// other.
						if (!CollectionUtil.isEmpty(storeLabels)) {
							for (StoreLabelViewModel storeLabelViewModel : storeLabels) {
								View view = View.inflate(OwnerSearchAllResultFragment.this.getContext(), R.layout.fragment_owner_store_imageview, null);
								ImageView imageview = (ImageView) view.findViewById(net.draberex.R.id.image);
								ImageViewHelper.displayImage(imageview, PicStoragesHelper.getFirstUrlFromPicStorages(storeLabelViewModel.getPic()), null);
								layout.addView(view);

							}
							ll1.setVisibility(View.VISIBLE);
							ll2.setVisibility(View.GONE);
							rating.setInputValue(data.getScore());
							distance.setText(FormatHelper.formatDistance(data.getDistance()));
							idmainFeatures.setText("主营" + data.getSltCategory());
						} else {
							ll1.setVisibility(View.GONE);
							ll2.setVisibility(View.VISIBLE);
							rating2.setInputValue(data.getScore());
							distance2.setText(FormatHelper.formatDistance(data.getDistance()));
							idmainFeatures2.setText("主营" + data.getSltCategory());
						}

						// The product preview and the more button show only when the store came
						// with products.
						if (CollectionUtil.isEmpty(data.getProducts())) {
							more.setVisibility(View.GONE);
							listview.setVisibility(View.GONE);
						} else {
							more.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
							listview.setAdapter(new ThisAdatper(data.getProducts()));
							more.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tapping more hides the button and queries products of every
									// type for this store.
									Page<ProductViewModel> page = new Page<>(1, 9999);
									final View headerView = more;
									headerView.setVisibility(View.GONE);
									ComprehensiveQueryProductCondition condition = new ComprehensiveQueryProductCondition();
									condition.setStoreId(data.getStoreId());
									condition.setQueryProductType(QueryProcutType.All);
									ExiuNetWorkFactory.getInstance().productQuery(page, condition, new ExiuCallBack<Page<ProductViewModel>>() {

										@Override
										public void onSuccess(Page<ProductViewModel> result) {
											// The result is applied only when it is non-null, its
											// list is non-empty and this holder still shows the
											// very same store object. Otherwise the preview list
											// stays as it was.
											if (result != null && current == data) {
												List<ProductViewModel> dataList = result.getDataList();
												if(!CollectionUtil.isEmpty(dataList)) {
													listview.setAdapter(new ThisAdatper(dataList));
												}
											}
										}
									}, null);

								}
							});
						}

					}

				};
			}
		});

		
		
		return view;
	}

	/**
	 * Adapter for a store's nested product list, used both for the preview products and for the
	 * full list fetched by more.
	 */
	private class ThisAdatper extends MyBaseAdapter<ProductViewModel> {

		public ThisAdatper(List<ProductViewModel> data) {
			super(data);
		}

		@Override
		public MyViewHolder<ProductViewModel> getMyViewHolder() {
			return new MyViewHolder<ProductViewModel>() {
				public View inflate;
				private TextView save;
				private TextView marketPrice;
				private TextView name;
				private TextView price;
				private TextView icon;
				public TextView nonePrice;
				public View hasprice;

				@Override
				public View getView() {
					// Inflated with BaseMainActivity.getActivity() as the context rather than the
					// fragment's own.
					inflate = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_search_all_result_item2, null);
					save = (TextView) inflate.findViewById(R.id.save);
					marketPrice = (TextView) inflate.findViewById(R.id.marketPrice);
					name = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.name);
					price = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.price);
					icon = (TextView) inflate.findViewById(net.draberex.R.id.icon);
					nonePrice = (TextView) inflate.findViewById(R.id.nonePrice);
					hasprice = inflate.findViewById(R.id.hasPrice);
					return inflate;
				}

				@Override
				public void setData(final ProductViewModel data, int position, View convertView, ViewGroup parent) {
					// The product id is put under CarProductId before launching. Package opens the
					// package detail and RealGoods the goods detail. Any other type, including
					// null because equals(null) is false, opens the service detail.
					inflate.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							put("CarProductId", data.getProductId());

							if (EnumProductType.Package.equals(data.getProductType())) {
								launch(true, MerchantStorePackageDetailFragment.class);
							} else if (EnumProductType.RealGoods.equals(data.getProductType())) {
								launch(true, OwnerStoreProductDetailFragment2.class);
							} else {
								launch(true, OwnerStoreServiceDetailFragment2.class);
							}
						}
					});

					// Priced products show the price, the struck-through market price and the
					// saving; market price 100 and price 80 give a difference of 20, which
					// formatDoubleZeroOrTwo formats. Unpriced products hide all of these and show
					// nonePrice instead.
					if (data.isHavePrice()) {
						hasprice.setVisibility(View.VISIBLE);
						// The strike flag is OR-ed into the existing paint flags, so flags already
						// set stay set.
						marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						price.setVisibility(View.VISIBLE);
						price.setText("" + data.getPrice());
						name.setText(data.getName());
						marketPrice.setVisibility(View.VISIBLE);
						marketPrice.setText("￥" + data.getMarketPrice());
						// Any exception while computing or formatting the saving is only printed;
						// binding goes on and save is still made visible.
						try {
							save.setText("节省" + FormatHelper.formatDoubleZeroOrTwo(data.getMarketPrice() - data.getPrice()) + "元");
						} catch (Exception e) {
							e.printStackTrace();
						}
						save.setVisibility(View.VISIBLE);
						icon.setVisibility(View.VISIBLE);
						nonePrice.setVisibility(View.GONE);
					} else {
						hasprice.setVisibility(View.GONE);
						name.setText(data.getName());
						marketPrice.setVisibility(View.GONE);
						nonePrice.setVisibility(View.VISIBLE);
						price.setVisibility(View.GONE);
						save.setVisibility(View.GONE);
						icon.setVisibility(View.GONE);
					}
				}
			};
		}

	}
	
}
