/*
 * Shows the detail screen of one package product. It reads the product id stored under
 * "CarProductId", sends one productGet request and fills every view inside the success callback,
 * so until the response arrives the returned layout shows only its defaults. The callback also
 * wires several pieces: the buy and store links, phone and message actions, a package-item list
 * that can fold to three rows, an image pager whose selected page is kept in viewpagerPosition for
 * the full-screen gallery, and the review control. Buying hands the whole model on under
 * "CarProduct", and the store link hands on only the store id.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.product.PackageItemViewModel;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.view.ExiuAcrCommentCtr;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyPagerAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class MerchantStorePackageDetailFragment extends BaseFragment {
	/**
	 * Network client taken from the factory in onCreateView just before the product request is
	 * sent.
	 */
	private IExiuNetWork instance;
	// 记录轮播图的当前位置
	private int viewpagerPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = View.inflate(BaseMainActivity.getActivity(),
				R.layout.fragment_owner_store_package_detail, null);
		// Casting and unboxing expect an Integer under this key, which the package list fragment
		// puts there before launching this screen.
		int id = (Integer) get("CarProductId");
		instance = ExiuNetWorkFactory.getInstance();
		instance.productGet(id, new ExiuCallBack<ProductViewModel>() {
			@Override
			public void onSuccess(final ProductViewModel model) {
				TextView categoryName = (TextView) view
						.findViewById(R.id.store_package_detail_name);
				categoryName.setText(model.getBottomCategoryName());
				TextView alreadyBuy = (TextView) view
						.findViewById(R.id.store_package_detail_sales);
				alreadyBuy.setText("已售" + model.getSalesVolume() + "套");
				TextView name = (TextView) view
						.findViewById(R.id.store_package_detail_content);
				name.setText(model.getName());
				TextView nowPrice = (TextView) view
						.findViewById(R.id.store_package_detail_nowPrice);
				// handleprice prefixes the price with a currency sign drawn smaller than the
				// digits.
				nowPrice.setText(handleprice(model.getPrice()));
				TextView marketPrice = (TextView) view
						.findViewById(R.id.store_package_detail_price);
				// setFlags replaces every paint flag with strike-through plus anti-aliasing, so
				// the market price is drawn crossed out.
				marketPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				marketPrice.setText("原价:" + model.getMarketPrice());
				View buyNow = view
						.findViewById(R.id.store_package_detail_buyNow);
				buyNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The pay-order screen receives the complete product model, not just its
						// id.
						put("CarProduct", model);
						launch(true, OwnerPayOrderFragment.class);
					}
				});
				// 套餐内容的listview
				final ScrollListView listView = (ScrollListView) view
						.findViewById(R.id.store_package_detail_set_content_list);
				listView.setEnabled(false);
				final TextView seemore = (TextView) view
						.findViewById(R.id.store_package_detail_seemore);

				final List<PackageItemViewModel> packagemodels = model.getPackageItems();
				// The adapter starts with the full item list, which may be null; the branch below
				// narrows it when there are more than three items.
				final PackageContentAdapter adapter = new PackageContentAdapter(packagemodels);
				listView.setAdapter(adapter);
				// Only lists longer than three items get the toggle. With 5 items, rows 0 to 2
				// show and the see-more label and its divider line appear. With 3 or fewer items,
				// or none, every item shows and both views keep their layout visibility.
				if (packagemodels != null && packagemodels.size() > 3) {
					seemore.setVisibility(View.VISIBLE);
					view.findViewById(R.id.store_package_detail_seemore_line).setVisibility(View.VISIBLE);
					// subList returns a view backed by packagemodels, so the folded and full
					// states read the same item objects.
					final List<PackageItemViewModel> limitPackagemodels = packagemodels.subList(0, 3);
					adapter.setData(limitPackagemodels);
					seemore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The toggle keeps no flag and reads its state back from the label.
							// Text equal to the see-more string means folded, so the click shows
							// all items with the pack-up text and an up arrow. Any other text
							// folds back to three items with a down arrow, so both strings must
							// stay distinct.
							if (getResources()
									.getString(
											R.string.storage_package_detail_seemore)
									.equals(seemore.getText())) {
								adapter.setData(packagemodels);
								seemore.setText(getResources().getText(
										R.string.storage_package_detail_packup));
								seemore.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources()
												.getDrawable(
														com.ixradex.exiucarowner.R.drawable.arrow_up),
										null);
							} else {
								adapter.setData(limitPackagemodels);
								seemore.setText(getResources().getText(
										R.string.storage_package_detail_seemore));
								seemore.setCompoundDrawablesWithIntrinsicBounds(
										null,
										null,
										getResources().getDrawable(
												com.ixradex.exiucarowner.R.drawable.arrow_down), null);
							}
						}
					});
				}
				// 轮播图
				final ViewPager viewPager = (ViewPager) view
						.findViewById(R.id.storeicons);
				List<PicStorage> storePics = model.getProductPics();
				final TextView currentIcon = (TextView) view
						.findViewById(R.id.currenticon);
				TextView iconSize = (TextView) view.findViewById(R.id.iconsize);
				// The pager adapter and the total count are set only when pictures exist;
				// otherwise the pager stays empty and the count keeps its layout text.
				if (storePics != null && !storePics.isEmpty()) {
					viewPager.setAdapter(new MyPagerAdapter<PicStorage>(
							storePics) {
						@Override
						public View getView(PicStorage t) {
							ImageView imageView = new ImageView(
									MerchantStorePackageDetailFragment.this
											.getActivity());
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

							ImageViewHelper.displayImage(imageView, t.getPicPath(),
									R.drawable.sp_unupload);

							imageView
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// An empty picture list is ignored. Otherwise the
											// gallery opens at viewpagerPosition, which stays 0
											// until onPageSelected first fires.
											if (data == null || data.size() == 0) {
												return;
											}
											ExiuImageGallery
													.show(v,
															data,
															MerchantStorePackageDetailFragment.this.viewpagerPosition);
										}
									});
							return imageView;
						}
					});

					iconSize.setText("" + storePics.size());
				}
				// The page listener is registered even when there are no pictures.
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageScrollStateChanged(int state) {

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							@Override
							public void onPageSelected(int arg0) {
								MerchantStorePackageDetailFragment.this.viewpagerPosition = arg0;
								// arg0 is zero-based, so the first page shows "1/"; the total is
								// shown separately in iconSize.
								currentIcon.setText((arg0 + 1) + "/");
							}
						});

				// The image block's visibility follows getProductPicsForCtrl, a different getter
				// from the getProductPics list that feeds the pager.
				if (CollectionUtil.isEmpty(model.getProductPicsForCtrl())) {
					view.findViewById(R.id.ll_image).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.ll_image).setVisibility(
							View.VISIBLE);
				}

				// 跳转到商店
				View storeName_address = view
						.findViewById(R.id.store_package_detail_merchant_nameAndAddress);

				storeName_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The store screen is opened with only the store id, under the key that
						// fragment declares.
						put(OwnerStoreMainFragment2.StoreId, model.getStoreId());
						launch(true, OwnerStoreMainFragment2.class);
					}
				});
				TextView storeName = (TextView) view
						.findViewById(R.id.store_package_detail_merchant_name);
				TextView storeAddress = (TextView) view
						.findViewById(R.id.store_package_detail_merchant_address);
				storeName.setText(model.getStoreName());
				storeAddress.setText(model.getStoreAddress());
				TextView commentCount = (TextView) view
						.findViewById(R.id.storage_package_detail_commentCount);

				commentCount.setText(String.valueOf(model.getReviewCount())+ "人评价");

				TextView score = (TextView) view
						.findViewById(R.id.store_package_detail_score);
				score.setText(String.valueOf(model.getRating()) + "分");

				ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view
						.findViewById(R.id.store_package_detail_comment);
				RelativeLayout cmtLayout = (RelativeLayout) view
						.findViewById(R.id.cmtlayout);
				LinearLayout cmt_root = (LinearLayout) view
						.findViewById(R.id.cmt_root);
				// When reviews are disabled the whole comment root is hidden. Otherwise the
				// control is initialised with the same arguments either way; only the review list
				// differs, being the model's list when it is non-empty and null otherwise.
				if (model.isShowReviews()) {
					if (model.getReviews() != null && model.getReviews().size() > 0) {
						acrCommentCtr
								.initView(model.getReviews(),
										MerchantStorePackageDetailFragment.this,
										model.getProductId(),
										EnumReviewType.OrderDetail,
										2,
										ExiuApplication
												.getInstance()
												.getResources()
												.getColor(
														R.color._d62531),
										false, false, cmtLayout, model.getRating());
					} else {
						// With no reviews, the count's compound drawables are removed before the
						// control gets a null list.
						commentCount.setCompoundDrawables(null, null, null, null);
						acrCommentCtr.initView(null,
								MerchantStorePackageDetailFragment.this,
								model.getProductId(), EnumReviewType.OrderDetail,
								2, ExiuApplication.getInstance().getResources()
										.getColor(R.color._d62531),
								false, false,
								cmtLayout, model.getRating());
					}
				} else {
					cmt_root.setVisibility(View.GONE);
				}

				// Each contact icon either gets a gray image and no click listener, or keeps its
				// image and becomes clickable.
				boolean canSendMsg = model.canSendMsg();
				boolean canTel = model.canDelPhone();
				ImageView phoneIcon = (ImageView) view
						.findViewById(R.id.store_package_detail_phone);
				ImageView messageIcon = (ImageView) view
						.findViewById(R.id.store_package_detail_message);
				if (!canTel) {
					phoneIcon.setImageResource(R.drawable.phone_icon_gray);
				} else {
					phoneIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The phone dialog opens only when the model has at least one phone; a
							// null or empty list shows a toast instead.
							if (model.getPhones() != null && model.getPhones().size() > 0) {
								ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
								exiuPhoneListDialog.initView(model.getPhones(), BaseMainActivity.getMainColor());
							} else {
								ToastUtil.showShort("该商家暂无联系方式");
							}
						}
					});
				}
				if (!canSendMsg) {
					messageIcon.setImageResource(R.drawable.message_icon_gray);
				} else {
					messageIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens a chat with the store owner's id, passing the "c_" prefix
							// along with it.
							IMChatHelper.initChat("c_", model.getStoreOwnerId());
						}
					});
				}

				TextView useRange = (TextView) view
						.findViewById(R.id.store_package_detail_useRange);

				String range = model.getCouponScopeType();

				// An empty or null scope type is replaced with "不限" before the comparison below.
				if (TextUtils.isEmpty(range)) {
					range = "不限";
				}
				StringBuilder stringBuilder = new StringBuilder("使用范围:");
				// When the scope equals the Store constant, the store name comes first and the
				// scope follows in parentheses after the label. Any other scope is appended on its
				// own.
				if (EnumCouponScopeType.Store.equals(range)) {
					stringBuilder.append(model.getStoreName()).append("(")
							.append(range).append(")");
				} else {
					stringBuilder.append(range);
				}
				useRange.setText(stringBuilder.toString());

				TextView useDate = (TextView) view
						.findViewById(R.id.store_package_detail_useDate);
				// The validity period text comes preformatted from the model and is placed inside
				// a fixed sentence.
				useDate.setText("使用日期:自用户购买日起，" + model.getCouponPeriodOfValidity4Show() + "内有效");
				TextView packageCount = (TextView) view
						.findViewById(R.id.store_package_detail_packagecount);
				TextView bussinessDesc = (TextView) view
						.findViewById(R.id.store_package_detail_buinessDesc);
				String desc = model.getRemarks();

				// Empty or null remarks are shown as "无".
				if (TextUtils.isEmpty(desc)) {
					desc = "无";
				}
				bussinessDesc.setText("商家备注:" + desc);
			}
		});
		// The view is returned at once; the callback above fills it later on the same instance.
		return view;
	}

	/**
	 * Builds the currency sign followed by the boxed Double's string form, so 99.0 gives "￥99.0"
	 * and null gives "￥null". Only index 0, the sign, is set to 12 dip; the digits keep the
	 * TextView's size.
	 */
	private SpannableStringBuilder handleprice(Double x) {
		SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + x);
		ssb.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}
	/** 套餐内容listview的内容条目 */
	private class PackageContentAdapter extends MyBaseAdapter<PackageItemViewModel> {

		public PackageContentAdapter(List<PackageItemViewModel> data) {
			super(data);
		}

		/**
		 * Swaps the list reference without copying it and redraws the rows, so later changes to
		 * the passed list show up on the next redraw.
		 */
		public void setData(List<PackageItemViewModel> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public MyViewHolder getMyViewHolder() {
			// getView inflates a row and caches its three text views in the holder's fields.
			// setData must then fill them, for example count 2 becomes "X2".
			return new MyViewHolder<PackageItemViewModel>() {
				private TextView name;

				private TextView count;

				private TextView price;

				@Override
				public void setData(PackageItemViewModel data, int position,
						View convertView, ViewGroup parent) {
					name.setText(data.getName());
					count.setText("X" + data.getCount());
					price.setText("￥" + data.getPrice());
				}

				@Override
				public View getView() {
					View view = View.inflate(BaseMainActivity.getActivity(),
							R.layout.fragment_owner_store_package_detail_lv_item, null);
					name = (TextView) view.findViewById(R.id.owner_store_package_detail_item_name);
					count = (TextView) view.findViewById(R.id.owner_store_package_detail_item_count);
					price = (TextView) view.findViewById(R.id.owner_store_package_detail_item_price);
					return view;
				}
			};
		}

	}
}
