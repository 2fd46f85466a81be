/*
 * Builds a store detail page for a car owner. onCreate reads the store id from the fragment
 * arguments, and onCreateView records the visit, sets up the fading header and starts the store
 * request. When a non-null StoreViewModel arrives, initView fills each page section from the
 * shared mModel and the root view field. Most click handlers either put values and launch another
 * fragment, or submit an order and then open the order detail with the returned order id. The wash
 * price is fetched when the coupon section is built and again on each "WASH_PRICE" bus event while
 * the fragment's lifecycle lasts.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.ShareManager;
import com.ixradex.activity.BaseMainActivity;
import net.draberex.component.ExiuImageGallery;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.ExiuLabelView;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.component.common.FilterFlowLayout;
import com.ixradex.component.common.ObservableScrollView;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.component.popup.StoreLabelPopup;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance2.CarInsuranceInfoFragment2;
import com.ixradex.fragment.owner.OwnerReservationServiceActivity;
import com.ixradex.fragment.owner.StoreAllianceFragmentOwner;
import com.ixradex.fragment.owner.coupon2.OwnerCouponStoreFragment2;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentCardFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceFragment;
import com.ixradex.fragment.owner.pay.OwnerQuickPaymentMaintenanceWashFragment;
import com.ixradex.fragment.owner.user.OwnerUserOrderDetailFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.account.favorite.FavoriteStoreRequest;
import com.ixradex.model.coupon.CouponDefineViewModel;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.creditrecord.CreditStarInfo;
import com.ixradex.model.enums.EnumReviewType;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.model.enums.EnumStatisticsType;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.order.OrderCouponViewModel;
import com.ixradex.model.order.OrderViewModel;
import com.ixradex.model.product.OBDCoupon;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.store.AppointmentViewModel;
import com.ixradex.model.store.ExiuStoreMaintenanceViewModel;
import com.ixradex.model.store.ExiuStoreOrderRequestViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.BundleHelper;
import com.ixradex.util.DialogHelper;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.VisitedHistoryHelper;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.ExiuAcrCommentCtr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.ExiuExpandableInfoCtrl;
import net.draberex.components.ExiuIntegerControl;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.ExiuTimePickerCtrl;
import net.draberex.components.creditview.ExiuCreditTextView;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.BaseApplication;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.ClickUtil;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class OwnerStoreMainFragment2 extends BaseFragment {
	private static final String TAG = "OwnerStoreMainFragment2";
	/**
	 * Argument key made from the class name plus "StoreID". onCreate reads an Integer under this
	 * key, so a caller must put the store id with this exact key before launching the fragment.
	 */
	public static final String StoreId = OwnerStoreMainFragment2.class.getName() + "StoreID";
	private static int UP = 0;
	private static int DOWN = 1;
	/**
	 * 品牌展开收缩
	 */
	private FilterFlowLayout brand_flow;
	/**
	 * Chip layout params shared by initMainBrand and expandMainBrand. They are created only when
	 * the store has a brand string, so expandMainBrand relies on initMainBrand having run that
	 * branch first.
	 */
	private FilterFlowLayout.LayoutParams lp;
	/**
	 * Serves as the page size of the expert request, as the most avatars drawn, and as the divisor
	 * that splits the screen width into avatar columns.
	 */
	private static final int NUM_EXPERT = 6;
	private View topView;
	private TextView title_text;
	/**
	 * Null until getModelById gets a non-null response. Every init method reads it without
	 * checking, so they may run only after initView's guard.
	 */
	private StoreViewModel mModel;
	/**
	 * Boxed, so it is null when the arguments lack the key. That null is passed on to the visit
	 * history and to the store request.
	 */
	private Integer mStoreId;
	private LinearLayout expert_layout;
	/**
	 * Last result of refreshWashPrice. It stays null until the first response, and the card
	 * payment button treats null the same as a price of zero or less.
	 */
	private Double washPrice;
	/**
	 * Root of the inflated layout. Every section looks up its child views from here.
	 */
	private View view;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which uses mStoreId both for the visit history and for the
		// store request.
		mStoreId = (Integer) get(StoreId);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_owner_store_main, container, false);
		VisitedHistoryHelper.getInstance().save(mStoreId);
		// Marks the statistics type before any request goes out. getModelById sets it again and
		// clears it to null on both success and failure.
		ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.StoreView);
		initTop(view);
		// Runs asynchronously, so every content section stays empty until the response arrives and
		// initView fills it.
		getModelById();
		return view;
	}

	private void initTop(View view) {
		// Floating back button over the photo. It fades out as the title bar fades in.
		final View back_iv = view.findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popStack();
			}
		});
		topView = view.findViewById(R.id.title_view);
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popStack();
			}
		});
		title_text = (TextView) view.findViewById(R.id.title_text);
		final ObservableScrollView scroll_con = (ObservableScrollView) view.findViewById(R.id.scroll_con);
		// Giving the scroll view focus before its descendants, and requesting that focus here,
		// stops a focusable child from taking the first focus.
		scroll_con.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scroll_con.setFocusable(true);
		scroll_con.setFocusableInTouchMode(true);
		scroll_con.requestFocus();
		scroll_con.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Both alphas ramp over 250 px of scroll. At y = 0 the title bar is transparent
				// and the back button opaque; at y = 125 both are 0.5; at y = 250 the title bar is
				// opaque and the back button transparent.
				topView.setAlpha(y / 250f);
				back_iv.setAlpha((250.0f - y) / 250f);
			}
		});
	}


	private void initView() {
		// Both fields must be set because every section below finds its views in view and reads
		// its data from mModel.
		if (view == null || mModel == null) return;
		obdSetMeal();
		initDialAndMsg();
		initStoreInfo();
		creditBindData(mModel.getCreditStarInfo());
		((TextView) view.findViewById(R.id.visit)).setText(mModel.getPvPretty() + "人浏览过");
		initFav();
		initInsurance();
		initEntrance();
		// Besides the labels, this call also writes the photo count shown on the header image.
		initLabel();
		// Also subscribes to the wash price bus event, so each call to initView adds one more
		// lifecycle-bound subscription.
		initStoreCouponView();
		initMainBrand();
		initExpTeam();
		initAlliance();
		initStoreAdvantage();
		initComments();
		initPic();
		initOil();

	}

	/**
	 * Fills the fuel price grid and the convenience service grid. It then hides the whole block
	 * when neither section is showing.
	 */
	private void initOil() {
		LinearLayout oilLayout = (LinearLayout) view.findViewById(R.id.oilLayout);
		LinearLayout oilService = (LinearLayout) view.findViewById(R.id.oilService);
		ScrollGridView other = (ScrollGridView) view.findViewById(R.id.other);
		LinearLayout otherService = (LinearLayout) view.findViewById(R.id.otherService);
		ScrollGridView oilList = (ScrollGridView) view.findViewById(R.id.oilList);
		// A null or empty fuel list hides only the fuel section. The convenience section is
		// decided on its own below.
		if (CollectionUtil.isEmpty(mModel.getOilService())) {
			oilService.setVisibility(View.GONE);
		} else {
			// MyBaseAdapter uses a holder: getView inflates one row and caches its child views,
			// then setData binds each position into those cached views.
			oilList.setAdapter(new MyBaseAdapter<ProductViewModel>(mModel.getOilService()) {


				@Override
				public MyViewHolder<ProductViewModel> getMyViewHolder() {
					return new MyViewHolder<ProductViewModel>() {
						private TextView price;
						private TextView name;

						@Override
						public View getView() {
							View inflate = inflater.inflate(R.layout.oil_service_oil, null);
							price = (TextView) inflate.findViewById(R.id.price);
							name = (TextView) inflate.findViewById(R.id.name);
							return inflate;
						}

						@Override
						public void setData(ProductViewModel data, int position, View convertView, ViewGroup parent) {
							name.setText(data.getBottomCategoryName());
							// Shows the raw price value followed by the currency unit, with no
							// number formatting applied.
							price.setText(data.getPrice() + "元");
						}
					};
				}

			});
		}

		// The convenience section is made visible explicitly when the list has items, and hidden
		// otherwise.
		if (!CollectionUtil.isEmpty(mModel.getConvenientService())) {
			otherService.setVisibility(View.VISIBLE);
			other.setAdapter(new MyBaseAdapter<ProductViewModel>(mModel.getConvenientService()) {


				@Override
				public MyViewHolder<ProductViewModel> getMyViewHolder() {
					return new MyViewHolder<ProductViewModel>() {
						private TextView name;

						@Override
						public View getView() {
							View inflate = inflater.inflate(R.layout.oil_service_other, null);
							name = (TextView) inflate.findViewById(R.id.name);
							return inflate;
						}

						@Override
						public void setData(ProductViewModel data, int position, View convertView, ViewGroup parent) {
							name.setText(data.getBottomCategoryName());

						}
					};
				}

			});


		} else {
			otherService.setVisibility(View.GONE);
		}
		// isShown is true only when the view and all its ancestors are visible and attached to a
		// window. This check therefore collapses oilLayout when both sections are hidden.
		if (!otherService.isShown() && !oilService.isShown()) {
			oilLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The arrow and the click handler exist only for stores with an alliance. Otherwise the status
	 * text is shown and the row gets no listener.
	 */
	private void initAlliance() {
		RelativeLayout allianceLayout = (RelativeLayout) view.findViewById(R.id.store_alliance_layout);
		TextView allianceTv = (TextView) view.findViewById(R.id.store_alliance_status);
		ImageView allianceArrow = (ImageView) view.findViewById(R.id.store_alliance_arrow);
		if (mModel != null && mModel.isHaseAlliance()) {
			allianceTv.setVisibility(View.GONE);
			allianceArrow.setVisibility(View.VISIBLE);
			allianceLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 门店联盟
					if (mModel != null && mModel.isHaseAlliance()) {
						// put stages the store id for the fragment that launch opens next.
						put(Keys.STORE_ID, mModel.getStoreId());
						launch(true, StoreAllianceFragmentOwner.class);
					}
				}
			});
		} else {
			allianceTv.setVisibility(View.VISIBLE);
			allianceArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Also writes the photo count. Fewer than four labels are all shown, and each opens its help
	 * page. Four or more show the first three, then the fourth drawn in mode 2, which opens a
	 * popup of every label. For example, six labels give rows for labels 0, 1 and 2, plus label 3
	 * as the summary row.
	 */
	private void initLabel() {
		LinearLayout labelLayout = (LinearLayout) view.findViewById(R.id.label_layout);
		final List<PicStorage> storePics = mModel.getStorePics();
		((TextView) view.findViewById(R.id.pic_count)).setText(CollectionUtil.isEmpty(storePics) ? "0张" : (storePics.size() + "张"));
		List<StoreLabelViewModel> list = mModel.getStoreLabels();
		if (CollectionUtil.isEmpty(list)) {
			labelLayout.setVisibility(View.GONE);
		} else {
			// The margins are raw pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 5;
			params.topMargin = 5;
			params.rightMargin = 0;
			// Threshold for switching from listing every label to showing three labels plus a
			// summary row.
			int showItemCount = 4;
			if (list.size() < showItemCount) {
				for (int i = 0; i < list.size(); i++) {
					ExiuLabelView item = new ExiuLabelView(ExiuApplication.getContext());
					item.inflate(1, list.get(i));
					labelLayout.addView(item, params);
					// Name and URL are copied into finals inside each iteration, so every listener
					// keeps its own label's values.
					final String name = list.get(i).getName();
					final String url = list.get(i).getLabelHelpUrl();
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Labels without a help URL ignore taps.
							if (!TextUtils.isEmpty(url)) {
								launchWeb(name, url);
							}
						}
					});
				}
			} else {
				for (int i = 0; i < showItemCount-1; i++) {
					ExiuLabelView item = new ExiuLabelView(ExiuApplication.getContext());
					item.inflate(1, list.get(i));
					labelLayout.addView(item, params);
					final String name = list.get(i).getName();
					final String url = list.get(i).getLabelHelpUrl();
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(url)) {
								launchWeb(name, url);
							}
						}
					});
				}
				ExiuLabelView itemAll = new ExiuLabelView(ExiuApplication.getContext());
				// The fourth label, at index showItemCount minus 1, is drawn in mode 2 and opens
				// the full popup instead of its own help page.
				itemAll.inflate(2, list.get(showItemCount-1));
				labelLayout.addView(itemAll, params);
				itemAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAllLabel();
					}
				});
			}
		}
	}

	@SuppressWarnings("unchecked")
    private void showAllLabel() {
		final StoreLabelPopup popup = new StoreLabelPopup(ExiuApplication.getContext());
		popup.initView(view, mModel.getStoreLabels(), new StoreLabelPopup.OnSelectLabelListener() {
			@Override
			public void onSelected(String name, String url) {
				popup.dismiss();
				launchWeb(name, url);
			}
		});
	}

	/**
	 * The phone icon's image follows canDelPhone, but its tap depends only on the phone list: a
	 * non-empty list opens a selection dialog in the main color, and a null or empty list shows a
	 * toast. The message icon either shows an unavailable toast or starts a chat with the store
	 * owner id under the "s_" prefix.
	 */
	private void initDialAndMsg() {
		ImageView phoneIcon = (ImageView) view.findViewById(R.id.phone);
		ImageView messageIcon = (ImageView) view.findViewById(R.id.message);
		if (!mModel.canDelPhone()) {
			phoneIcon.setImageResource(R.drawable.mer_iphone_null);
		} else {
			phoneIcon.setImageResource(R.drawable.mer_iphone);
		}
		phoneIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mModel.getPhoneList() != null && mModel.getPhoneList().size() > 0) {
					ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(getActivity());
					exiuPhoneListDialog.initView(mModel.getPhoneList(), BaseMainActivity.getMainColor());
				} else {
					ToastUtil.showShort("该商家暂无联系方式");
				}
			}
		});
		if (!mModel.isCanOnlineTalk()) {
			messageIcon.setImageResource(R.drawable.mer_talk_null);
			messageIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.showShort("该商家暂时无法在线沟通");
				}
			});
		} else {
			messageIcon.setImageResource(R.drawable.mer_talk);
			messageIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IMChatHelper.initChat("s_", mModel.getStoreOwnerId());
				}
			});
		}
	}

	/**
	 * Each entrance switches to its highlighted drawable only when that section has content. All
	 * four get the shared listener, which checks the same flags again, so tapping an empty
	 * entrance does nothing.
	 */
	private void initEntrance() {
		ImageView enter_service_img = (ImageView) view.findViewById(R.id.enter_service_img);
		if (mModel.isHaseService()) {
			enter_service_img.setBackgroundResource(R.drawable.seve_icon_s);
		}
		ImageView enter_product_img = (ImageView) view.findViewById(R.id.enter_product_img);
		if (mModel.isHaseRealGoods()) {
			enter_product_img.setBackgroundResource(R.drawable.com_icon_s);
		}
		ImageView enter_package_img = (ImageView) view.findViewById(R.id.enter_package_img);
		if (mModel.isHasePackage()) {
			enter_package_img.setBackgroundResource(R.drawable.set_icon_s);
		}
		ImageView enter_alliance_img = (ImageView) view.findViewById(R.id.enter_coupon_img);
		if (mModel.isHaseStoreCoupon()) {
			enter_alliance_img.setBackgroundResource(R.drawable.car_vou_cards_icon_s);
		}
		view.findViewById(R.id.enter_service).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.enter_product).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.enter_package).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.enter_coupon).setOnClickListener(mOnClickListener);
	}


	private void initPic() {
		ImageView pic = (ImageView) view.findViewById(R.id.store_pic);
		ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
		// Sets the photo to full screen width and a 15:9 shape. With a 1080 px screen, height =
		// 1080 * 9 / 15 = 648. The multiply happens first, so integer division drops little.
		layoutParams.width = ScreenUtil.getDisplayW(BaseMainActivity.getActivity());
		layoutParams.height = layoutParams.width * 9 / 15;
		final List<PicStorage> pics = mModel.getStorePics();
		ImageViewHelper.display(pic, pics, null);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no photos the tap does nothing. Otherwise the gallery opens at the first
				// photo.
				if (pics == null || pics.size() == 0) return;
				ExiuImageGallery.show(v, pics, 0);
			}
		});
	}

    private void initStoreInfo() {
		TextView storeName = (TextView) view.findViewById(R.id.store_name);
		storeName.setText(mModel.getName());
		// The store name is written both to the body and to the header title that fades in on
		// scroll.
		title_text.setText(mModel.getName());
		storeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView storeAddress = (TextView) view.findViewById(R.id.store_address_2);
		if (!TextUtils.isEmpty(mModel.getAddress())) {
			String address = mModel.getAddress();
			// One placeholder character is appended so the ImageSpan can cover it. For the address
			// "AB" (length 2), the span covers [2, 3), which is exactly the appended character.
			SpannableStringBuilder builder = new SpannableStringBuilder(address + '.'); // 末尾的占位字符会被替换成箭头图片
			Drawable d = UIUtils.getResources().getDrawable(net.draberex.R.drawable.exp_arrow_look);
			// The bounds are set to the drawable's intrinsic size because ImageSpan draws the
			// drawable within its bounds.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), address.length(), address.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			storeAddress.setText(builder);
		} else {
			storeAddress.setText("");
		}
		// The address row opens the map even when the address is empty.
		storeAddress.setOnClickListener(new MyAddressListener());
		ExiuTimePickerCtrl pickerCtrl = (ExiuTimePickerCtrl) view.findViewById(R.id.store_time_2);
		pickerCtrl.setInputValue(mModel.getOpenTime());
		// The opening time is shown through the picker control with editing turned off.
		pickerCtrl.setEditable(false);
	}

	private void initFav() {
		view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the share content for this store's detail page. The share sheet appears
				// only when the response is not null.
				GetShareRequest request = new GetShareRequest();
				request.setSubjectId(mModel.getStoreId());
				request.setType(EnumShareType.StoreDetail);
				ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
					@Override
					public void onSuccess(ShareViewModel result) {
						if (result != null) {
							ShareManager.showShare(result);
						}
					}
				});
			}
		});
		final ImageView favIv = (ImageView) view.findViewById(R.id.mer_fav);
		if (mModel.isHasFavorite()) {
			displayFav(favIv, true);
		} else {
			displayFav(favIv, false);
		}
		favIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request carries a one-element store id list and the current user's id.
				List<Integer> list = new ArrayList<>();
				list.add(mModel.getStoreId());
				FavoriteStoreRequest model = new FavoriteStoreRequest();
				model.setUserId(Const.getUSER().getUserId());
				model.setStoreIds(list);
				// The current flag on mModel picks delete or add. The flag and the icon change
				// only in onSuccess, so a failed request leaves both as they were.
				if (mModel.isHasFavorite()) {
					ExiuNetWorkFactory.getInstance().favoriteDeleteFavoriteStore(model, new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							ToastUtil.showShort("取消收藏");
							if (mModel != null)
								mModel.setHasFavorite(false);
							if (favIv != null)
								displayFav(favIv, false);
						}
					});

				} else {
					ExiuNetWorkFactory.getInstance().favoriteAddFavoriteStore(model, new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							ToastUtil.showShort("收藏成功");
							if (mModel != null)
								mModel.setHasFavorite(true);
							if (favIv != null)
								displayFav(favIv, true);
						}
					});
				}
			}
		});
	}

	/**
	 * Selected drawable when favourited, normal drawable otherwise.
	 */
	private void displayFav(ImageView favIv, boolean faved) {
		if (faved) {
			favIv.setImageResource(R.drawable.car_collection_s);
		} else {
			favIv.setImageResource(R.drawable.car_collection_n);
		}
	}

	private void initInsurance() {
		((LinearLayout) view.findViewById(R.id.layout_insurance)).setVisibility(View.GONE);
		TextView insuranceTv = (TextView) view.findViewById(R.id.tv_insurance_instruction);
		insuranceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an H5 description of the insurance offer in a dialog shown from the
				// bottom.
				DialogHelper.showTextFromBottomDialogByH5(getActivity(), "https://docs.example/mobile/doc/eula/insurance_ad.html");
			}
		});
		if (mModel.isCanSellInsurance()) {
			ImageView insuranceIv = (ImageView) view.findViewById(R.id.insurance_buy_2);
			insuranceIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					put(Keys.STORE_ID, mModel.getStoreId());
					launch(true, CarInsuranceInfoFragment2.class);
				}
			});
		} else {
			// Stores that cannot sell insurance get replacement text, no compound icons and a
			// disabled text view, so taps no longer open the description.
			insuranceTv.setText("商家暂不提供此服务");
			insuranceTv.setCompoundDrawables(null, null, null, null);
			insuranceTv.setEnabled(false);
		}
	}

	private void initComments() {
		ExiuAcrCommentCtr acrCommentCtr = (ExiuAcrCommentCtr) view.findViewById(R.id.comment);
		LinearLayout cmtLayout = (LinearLayout) view.findViewById(R.id.cmtlayout);
		// A null or empty review list is passed as null. The control still gets the store id,
		// Store review type, highlight color, comment layout and score.
		if (mModel.getReviews() != null && mModel.getReviews().size() > 0) {
			acrCommentCtr.initView(mModel.getReviews(), this, mModel.getStoreId(), EnumReviewType.Store, 1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout, mModel.getScore());
		} else {
			acrCommentCtr.initView(null, this, mModel.getStoreId(), EnumReviewType.Store, 1, UIUtils.getResources().getColor(R.color._d62531), false, false, cmtLayout, mModel.getScore());
		}
		// With fewer than two reviews, the comment control and its layout are disabled and the
		// left-side label is hidden.
		if (mModel.getReviewCount() < 2) {
			acrCommentCtr.setEditable(false);
			cmtLayout.setEnabled(false);
			view.findViewById(R.id.textViewleft).setVisibility(View.GONE);
		}
		TextView textViewCount = (TextView) view.findViewById(R.id.rb_count_point);
		textViewCount.setText(mModel.getScore() + "分");
		ExiuIntegerControl tv_num = (ExiuIntegerControl) view.findViewById(R.id.tv_num);
		tv_num.setEditable(false);
		// Shows the review count in a read-only integer control.
		tv_num.setInputValue(mModel.getReviewCount());
	}

	private final String OMPETITIVE_PRODUCTS = "精品保养";
	private final String SENIOR = "高级保养";
	private final String LUXURIOUS = "豪华保养";

	/**
	 * Brands arrive as one string separated by ';', so "A;B;C" becomes three chips with the arrow
	 * shown, while a string without ';' becomes one chip with no arrow. The flow starts limited to
	 * two lines. The arrow toggles between expandMainBrand and shrinkMainBrand.
	 */
	private void initMainBrand() {
		final LinearLayout mainFix_root = (LinearLayout) view.findViewById(R.id.mainFix_root);
		LinearLayout brand_layout = (LinearLayout) view.findViewById(R.id.mainFixCarBrand);
		// When the store chose not to relate car brands, the whole main-brand block is hidden and
		// no listeners are set.
		if (!mModel.isRelateCarBrand()) {//如果设置不显示主修品牌
			mainFix_root.setVisibility(View.GONE);
		} else {
			final RelativeLayout brand_none = (RelativeLayout) view.findViewById(R.id.mainFix_none);
			brand_flow = (FilterFlowLayout) view.findViewById(R.id.mainBrand_flow);
			final ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
			String mainBrandOrigin = mModel.getSltSpecialBrands();
			brand_flow.setMaxLines(2);
			if (TextUtils.isEmpty(mainBrandOrigin)) {//如果没有品牌
				brand_none.setVisibility(View.VISIBLE);
				brand_layout.setVisibility(View.GONE);
			} else {
				brand_none.setVisibility(View.GONE);
				brand_layout.setVisibility(View.VISIBLE);
				brand_flow.removeAllViews();
				lp = new FilterFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Margins are raw pixels, 8 on every side, not dp.
				lp.setMargins(8, 8, 8, 8);
				if (mainBrandOrigin.contains(";")) {
					arrow.setVisibility(View.VISIBLE);
                    String[] list = mainBrandOrigin.split(";");
                    for (int i = 0; i < list.length; i++) {
                        // This local view shadows the fragment's root field. Inside the loop it
                        // refers to the new chip.
                        View view = LayoutInflater.from(BaseMainActivity.getActivity()).inflate(R.layout.owner_store_main_flow_item, null);
                        TextView flowTv = (TextView) view.findViewById(R.id.flow_tv);
                        flowTv.setText(list[i]);
                        brand_flow.addView(view, lp);
                    }
                } else {
                    arrow.setVisibility(View.GONE);
                    View view = LayoutInflater.from(BaseMainActivity.getActivity()).inflate(R.layout.owner_store_main_flow_item, null);
                    TextView flowTv = (TextView) view.findViewById(R.id.flow_tv);
                    flowTv.setText(mainBrandOrigin);
                    brand_flow.addView(view, lp);
                }
				// Re-evaluated after every layout pass of the flow. At two lines or fewer without
				// shrinking, the arrow hides; when shrunk, it shows the unfold drawable;
				// otherwise, while expanded, it stays hidden.
				brand_flow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						if (brand_flow.getAllLine() <= 2 && !brand_flow.isShrink()) {
							arrow.setVisibility(View.GONE);
						} else {
							if (brand_flow.isShrink()) {
								arrow.setBackgroundResource(R.drawable.btn_unfold_);
							} else {
								arrow.setVisibility(View.GONE);
							}
						}
					}
				});
			}
			arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expanding rebuilds every chip with no line limit and hides the arrow.
					// Shrinking only restores the two-line limit and shows the unfold drawable.
					if (brand_flow.isShrink()) {
						//展开
						expandMainBrand();
						arrow.setVisibility(View.GONE);
					} else {
						shrinkMainBrand();
						arrow.setBackgroundResource(R.drawable.btn_unfold_);
					}

				}
			});
		}
	}

	/**
	 * Empty or null features show the placeholder. Otherwise the text goes into the expandable
	 * control, trimmed to three lines until expanded.
	 */
	private void initStoreAdvantage() {
		LinearLayout advantageLayout = (LinearLayout) view.findViewById(R.id.store_advantage_layout);
		RelativeLayout advantageNone = (RelativeLayout) view.findViewById(R.id.store_advantage_none);
		ExiuExpandableInfoCtrl infoCtrl = (ExiuExpandableInfoCtrl) view.findViewById(R.id.desc);
		if (TextUtils.isEmpty(mModel.getMainFeatures())) {
			advantageLayout.setVisibility(View.GONE);
			advantageNone.setVisibility(View.VISIBLE);
		} else {
			advantageLayout.setVisibility(View.VISIBLE);
			advantageNone.setVisibility(View.GONE);
			infoCtrl.setTrimLineCount(3);
			infoCtrl.setInputValue(mModel.getMainFeatures());
		}
	}

	/**
	 * Set in initExpTeam and read later by showExpNone and by the expert request callback. The
	 * callback fires after initExpTeam returns, so these must stay fields.
	 */
	private LinearLayout expert_have;
	private RelativeLayout expert_none;
	private TextView expert_more;

	// 维修专家
	private void initExpTeam() {
			// All lookups happen before the fixer check so that the asynchronous callback finds
			// these fields set. The empty placeholder starts hidden and shows only if the request
			// returns nothing.
			LinearLayout expert_root = (LinearLayout) view.findViewById(R.id.expert_root);
			expert_have = (LinearLayout) view.findViewById(R.id.expert_have);
			expert_none = (RelativeLayout) view.findViewById(R.id.expert_none);
			expert_none.setVisibility(View.GONE);
			expert_more = (TextView) view.findViewById(R.id.expert_more);
			expert_layout = (LinearLayout) view.findViewById(R.id.expert_team_list);
		if (mModel.isHaveFixer()) {
			requestExperts();
		} else {
			expert_root.setVisibility(View.GONE);
		}

	}

	/**
	 * Swaps the expert list area for the empty placeholder.
	 */
	private void showExpNone() {
		expert_have.setVisibility(View.GONE);
		expert_none.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignores rapid repeated taps. It passes the whole store model and the "ownerstore" type to
	 * the map fragment.
	 */
	private class MyAddressListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!ClickUtil.isFastClick()) {
				put("storeMapLocation", mModel);
				put("storeType", "ownerstore");
				launch(true, StoreMapFragment.class);
			}
		}
	}

	/**
	 * Dispatches on the tapped view's id. Each branch returns early when the model is missing or
	 * its content flag is false; otherwise it stages the store id and opens the matching list
	 * fragment.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.enter_service) {
				if (mModel == null || !mModel.isHaseService()) {
					return;
				}
				put(Keys.STORE_ID, mModel.getStoreId());
				launch(true, OwnerStoreServiceFragment2.class);
			} else if (v.getId() == R.id.enter_product) {
				if (mModel == null || !mModel.isHaseRealGoods()) {
					return;
				}
				put(Keys.STORE_ID, mModel.getStoreId());
				launch(true, OwnerStoreProductFragment2.class);
			} else if (v.getId() == R.id.enter_package) {
				if (mModel == null || !mModel.isHasePackage()) {
					return;
				}
				put(Keys.STORE_ID, mModel.getStoreId());
				launch(true, MerchantStorePackageFragment.class);
			} else if (v.getId() == R.id.enter_coupon) {
				if (mModel == null || !mModel.isHaseStoreCoupon()) {
					return;
				}
				put(Keys.STORE_ID, mModel.getStoreId());
				launch(true, OwnerCouponStoreFragment2.class);
			}
		}
	};
	private void initStoreCouponView() {
		LinearLayout carwashview = (LinearLayout) view.findViewById(R.id.carwashview);
		final StoreCouponViewModel carWashCoupon5 = mModel.getCarWashCoupon();
		final StoreCouponViewModel carWashCoupon7 = mModel.getCarWashCoupon7();
		// The wash area shows when at least one of the five-seat and seven-seat coupons exists.
		// Each button below also needs its coupon define to be present.
		carwashview.setVisibility(
				carWashCoupon5 == null && carWashCoupon7 == null
						? View.GONE : View.VISIBLE);
		final View tvFive = view.findViewById(R.id.tv_five);
		String desc = "";

		if (carWashCoupon5 != null && carWashCoupon5.getCouponDefine() != null) {
			CouponDefineViewModel couponDefine5 = carWashCoupon5.getCouponDefine();
			((TextView) view.findViewById(R.id.tv_five)).
					setText("五座洗车 " + couponDefine5.getCouponFaceValue4Show() + "元");
			String couponDesc = couponDefine5.getCouponDesc();
			if (!TextUtils.isEmpty(couponDesc)) {
				desc = "五座洗车" + '\n' + couponDesc + '\n';
			}
			view.findViewById(R.id.tv_five).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new RepickDialog(BaseMainActivity.getActivity()).showThree("确定要购买五座洗车吗?", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
						@Override
						public void clickRightButton() {
							// The list order is user id first, then store id; the wash order
							// request takes its ids in this order.
							ArrayList<Integer> integers = new ArrayList<>();
							integers.add(Const.getUSER().getUserId());
							integers.add(mModel.getStoreId());
							ExiuNetWorkFactory.getInstance().washMaintenanceCarSubmitWashOrder(integers, new ExiuCallBack<OrderViewModel>() {
								@Override
								public void onSuccess(OrderViewModel result) {
									if (result != null) {
										put("orderId", result.getOrderId());
										launch(true, OwnerUserOrderDetailFragment.class);
									}
								}
							});
						}
					});
				}
			});
		} else {
			tvFive.setVisibility(View.GONE);
		}

		final View tvSeven = view.findViewById(R.id.tv_seven);
		if (carWashCoupon7 != null && carWashCoupon7.getCouponDefine() != null) {
			CouponDefineViewModel couponDefine = carWashCoupon7.getCouponDefine();
			((TextView) view.findViewById(R.id.tv_seven)).setText("七座洗车  " + couponDefine.getCouponFaceValue4Show() + "元");
			String couponDesc = couponDefine.getCouponDesc();
			if (!TextUtils.isEmpty(couponDesc)) {
				desc += "七座洗车" + '\n' + couponDesc;
			}
			view.findViewById(R.id.tv_seven).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new RepickDialog(BaseMainActivity.getActivity()).showThree("确定要购买七座洗车吗?", "确定", new RepickDialog.RepickClickButtonListenerAdapter() {
						@Override
						public void clickRightButton() {
							ArrayList<Integer> integers = new ArrayList<>();
							integers.add(Const.getUSER().getUserId());
							integers.add(mModel.getStoreId());
							ExiuNetWorkFactory.getInstance().washMaintenanceCarSubmit7SiteWashOrder(integers, new ExiuCallBack<OrderViewModel>() {
								@Override
								public void onSuccess(OrderViewModel result) {
									if (result != null) {
										put("orderId", result.getOrderId());
										launch(true, OwnerUserOrderDetailFragment.class);
									}
								}
							});
						}
					});
				}
			});
		} else {
			tvSeven.setVisibility(View.GONE);
		}
		// Listens for Integer events tagged "WASH_PRICE" and ignores the payload, fetching the
		// price again instead. bindToLifecycle ends the subscription with the fragment.
		RxBus.getInstance().toObservable(Integer.class, "WASH_PRICE")
				.compose(this.bindToLifecycle())
				.subscribe(new RxBusSubscriber<Integer>() {
					@Override
					public void onReceive(Integer data) {
						refreshWashPrice(view);
					}
				});
		// First fetch of the price when the section is built. Until it returns, washPrice stays
		// null.
		refreshWashPrice(view);
		view.findViewById(R.id.card_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Card payment needs a positive wash price. It sends the store-entry flag, store
				// id and name together in the bundle.
				if (washPrice == null || washPrice <= 0) {
					ToastUtil.showShortCenter("请通过“保养送洗车”获得免费洗车");
				} else {
					Bundle isStoreGo = BundleHelper.getInstance().putBoolean("isStoreGo", true)
							.putInt("storeID", mModel.getStoreId())
							.putString("storeName", mModel.getName())
							.getBundle();
					go(OwnerQuickPaymentCardFragment.class, isStoreGo);
				}
			}
		});
		view.findViewById(R.id.maintenance_wash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike card payment, these two stage the store id and name through put and pass
				// only the store-entry flag in the bundle.
				put("storeID", mModel.getStoreId());
				put("storeName", mModel.getName());
				Bundle isStoreGo = BundleHelper.getInstance().putBoolean("isStoreGo", true).getBundle();
				go(OwnerQuickPaymentMaintenanceWashFragment.class, isStoreGo);
			}
		});
		view.findViewById(R.id.maintenance_maintenance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				put("storeID", mModel.getStoreId());
				put("storeName", mModel.getName());
				Bundle isStoreGo = BundleHelper.getInstance().putBoolean("isStoreGo", true).getBundle();
				go(OwnerQuickPaymentMaintenanceFragment.class, isStoreGo);
			}
		});
		view.findViewById(R.id.ll_reservation_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the argument mStoreId, not the id from the loaded model.
				OwnerReservationServiceActivity.show(activity, mStoreId);
			}
		});
		// When the model has no maintenance product list, the maintenance header and its frame are
		// hidden.
		if (mModel == null || mModel.exiuStoreMaintenanceProducts == null) {
			view.findViewById(R.id.rl_maintenance_top).setVisibility(View.GONE);
			view.findViewById(R.id.fl_maintenance).setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter shadows the root field. The fetched value is stored in washPrice for the card
	 * payment check. A price of zero or less shows the description instead of the amount; a
	 * positive price is formatted by the helper inside the coupon sentence.
	 */
	private void refreshWashPrice(View view) {
		final TextView tvWashPrice = (TextView) view.findViewById(R.id.tv_wash_price);
		final View washDesc = view.findViewById(R.id.ll_wash_desc);
		ExiuNetWorkFactory.getInstance().couponGetUserWashCouponPrice(null, new ExiuNoLoadingCallback<Double>() {
			@Override
			public void onSuccess(Double result) {
				washPrice = result;
				if (result <= 0) {
					tvWashPrice.setVisibility(View.GONE);
					washDesc.setVisibility(View.VISIBLE);
				} else {
					tvWashPrice.setVisibility(View.VISIBLE);
					washDesc.setVisibility(View.GONE);
					tvWashPrice.setText(new StringBuilder("您有").append(FormatHelper.formatDoubleZeroOrTwo(result)).append("元免费洗车券").toString());
				}
			}
		});
	}

	private void showDateSelect(final ExiuStoreMaintenanceViewModel item, final BaseQuickAdapter baseQuickAdapter) {
		// An item without an appointment time gets a new appointment; otherwise its existing one
		// is updated.
		final boolean isAdd = TextUtils.isEmpty(item.appointmentTime);
		Calendar instance = Calendar.getInstance();
		// The picker shows year, month and day only. The range runs from today to 2100-01-01, and
		// it starts on today when adding or on the item's parsed date when updating.
		TimePickerView timePV = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				AppointmentViewModel appointmentViewModel = new AppointmentViewModel();
				appointmentViewModel.userId = Const.getUSER().getUserId();
				appointmentViewModel.storeId = mModel.getStoreId();
				appointmentViewModel.appointmentTime = DateUtil.formatDate(date, "yyyy-MM-dd");
				// When deduction coupons exist, the first one supplies the coupon name and store
				// coupon id.
				if (!CollectionUtil.isEmpty(item.deductionCoupons)) {
					appointmentViewModel.couponName = item.deductionCoupons.get(0).getCouponName();
					appointmentViewModel.couponStoreId = item.deductionCoupons.get(0).getCouponId();
				}
				appointmentViewModel.productId = item.productId;
				appointmentViewModel.couponName = item.orderName;
				if (isAdd) {
					ExiuNetWorkFactory.getInstance().appointmentAddAppointment(appointmentViewModel, new ExiuNoLoadingCallback<Void>() {
						@Override
						public void onSuccess(Void result) {
							ToastUtil.showShortCenter("预约成功");
						}
					});

				} else {
					ExiuNetWorkFactory.getInstance().appointmentUpdateAppointment(appointmentViewModel, new ExiuNoLoadingCallback<Void>() {
						@Override
						public void onSuccess(Void result) {
							ToastUtil.showShortCenter("更新预约成功");
						}
					});

				}
				// The item's date is set locally and the list redrawn right after the request is
				// sent, without waiting for its callback.
				item.appointmentTime = DateUtil.formatDate(date, DateUtil.YYYMMDD);
				baseQuickAdapter.notifyDataSetChanged();
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(true)
				.setDividerColor(Color.DKGRAY)
				.setContentSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T1))
				.setDate(isAdd ? instance : DateUtil.parseCalendar(item.appointmentTime, DateUtil.YYYMMDD))
				.setDecorView(null)
				.setRangDate(Calendar.getInstance(), DateUtil.parseCalendar("2100-01-01", "yyyy-MM-dd"))
				.setCancelColor(UIHelper.getColor(R.color.C4))
				.setSubCalSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T3))
				.setSubmitColor(UIHelper.getColor(R.color.C1))
				.setTitleBgColor(UIHelper.getColor(R.color.white))
				.build();
		timePV.show();
	}

	/**
	 * Each of the four known brand names gets its selected (_s) drawable when select equals it, or
	 * its normal (_n) drawable otherwise. Any other name leaves the image unchanged, and a null
	 * brandName throws NullPointerException from the string switch.
	 */
	private void setMaintenanceImg(ImageView inflateTab, String brandName, String select) {
		switch (brandName) {
			case "壳牌":
				inflateTab.setImageResource("壳牌".equals(select) ? R.drawable.car_shell_s : R.drawable.car_shell_n);
				break;
			case "纳克":
				inflateTab.setImageResource("纳克".equals(select) ? R.drawable.car_naco_s : R.drawable.car_naco_n);
				break;
			case "美孚":
				inflateTab.setImageResource("美孚".equals(select) ? R.drawable.car_mobil_s : R.drawable.car_mobil_n);
				break;
			case "嘉实多":
				inflateTab.setImageResource("嘉实多".equals(select) ? R.drawable.car_castrol_s : R.drawable.car_castrol_n);
				break;
		}
	}

	/**
	 * Sends a maintenance order built from the given amount, type, name and deduction coupons.
	 * Only a non-null result marks the item paid, redraws the list and opens the order detail.
	 */
	private void payMaintenanceOrder(final BaseQuickAdapter baseQuickAdapter, final ExiuStoreMaintenanceViewModel item, Double price, String type, String name, List<OrderCouponViewModel> couponViewModels) {
		ExiuStoreOrderRequestViewModel exiuStoreOrderRequestViewModel = new ExiuStoreOrderRequestViewModel();
		exiuStoreOrderRequestViewModel.setStoreId(mModel.getStoreId());
		exiuStoreOrderRequestViewModel.setFinalAmount(price);
		exiuStoreOrderRequestViewModel.setOrderType(type);
		exiuStoreOrderRequestViewModel.setProductName(name);
		exiuStoreOrderRequestViewModel.deductionCoupons = couponViewModels;
		ExiuNetWorkFactory.getInstance().exiuStoreSubmitExiuStoreMaintenanceOrder(exiuStoreOrderRequestViewModel, new ExiuLoadingCallback<OrderViewModel>(activity) {
			@Override
			public void onSuccess(OrderViewModel result) {
				if (result != null) {
					item.isPay = true;
					baseQuickAdapter.notifyDataSetChanged();
					put("orderId", result.getOrderId());
					launch(true, OwnerUserOrderDetailFragment.class);
				}
			}
		});
	}

	private void payMaintenance(final ProductViewModel ompetitive_products) {
		// A product id of -1 sends a free-form order built from the product's price, type and
		// name. Any other id sends user id, store id and product id, in that order, to the wash
		// maintenance endpoint.
		if (ompetitive_products.getProductId() == -1) {
			ExiuStoreOrderRequestViewModel exiuStoreOrderRequestViewModel = new ExiuStoreOrderRequestViewModel();
			exiuStoreOrderRequestViewModel.setStoreId(mModel.getStoreId());
			exiuStoreOrderRequestViewModel.setFinalAmount(ompetitive_products.getPrice());
			exiuStoreOrderRequestViewModel.setOrderType(ompetitive_products.getProductType());
			exiuStoreOrderRequestViewModel.setProductName(ompetitive_products.getMaintenanceName());
			ExiuNetWorkFactory.getInstance().exiuStoreSubmitExiuStoreMaintenanceOrder(exiuStoreOrderRequestViewModel, new ExiuLoadingCallback<OrderViewModel>(activity) {
				@Override
				public void onSuccess(OrderViewModel result) {
					if (result != null) {
						put("orderId", result.getOrderId());
						launch(true, OwnerUserOrderDetailFragment.class);
					}
				}
			});
		} else {
			ArrayList<Integer> integers = new ArrayList<>();
			integers.add(Const.getUSER().getUserId());
			integers.add(mModel.getStoreId());
			integers.add(ompetitive_products.getProductId());
			ExiuNetWorkFactory.getInstance().washMaintenanceCarSubmitMaintenanceOrder(integers, new ExiuCallBack<OrderViewModel>() {
				@Override
				public void onSuccess(OrderViewModel result) {
					if (result != null) {
						put("orderId", result.getOrderId());
						launch(true, OwnerUserOrderDetailFragment.class);
					}
				}
			});
		}
	}

	/**
	 * A null coupon list hides the package list and disables its description text. A non-null
	 * list, even an empty one, gets an adapter. Each row shows the coupon name, bound price and
	 * description, and its pay button submits an order for that coupon.
	 */
	private void obdSetMeal() {
		final List<OBDCoupon> obdCoupon = mModel.getObdCoupon();
		TextView obdsetmeal_desc = (TextView) view.findViewById(R.id.obdsetmeal_desc);
		final View obdsetmeal_layout = view.findViewById(R.id.obdsetmeal_layout);
		if (obdCoupon == null) {
			obdsetmeal_layout.setVisibility(View.GONE);
			obdsetmeal_desc.setText("商家暂不提供此服务");
			obdsetmeal_desc.setCompoundDrawables(null, null, null, null);
			obdsetmeal_desc.setEnabled(false);
		} else {
			ListView obdsetmodel_list = (ListView) view.findViewById(R.id.obdsetmodel_list);
			obdsetmodel_list.setAdapter(new MyBaseAdapter<OBDCoupon>(obdCoupon) {
				@Override
				public MyViewHolder<OBDCoupon> getMyViewHolder() {
					return new MyViewHolder<OBDCoupon>() {
						private TextView cleaning_price_describe;
						private TextView cleaning_name;
						private TextView cleaning_price;
						private TextView cleaning_desc;
						private View pay;

						@Override
						public View getView() {
							View inflate = View.inflate(getContext(), R.layout.view_owner_store_obdmaintenance_item, null);
							cleaning_name = (TextView) inflate.findViewById(R.id.cleaning_name);
							cleaning_price_describe = (TextView) inflate.findViewById(R.id.cleaning_price_describe);
							cleaning_price = (TextView) inflate.findViewById(R.id.cleaning_price);
							cleaning_desc = (TextView) inflate.findViewById(R.id.cleaning_desc);
							pay = inflate.findViewById(R.id.obd_vehicle_cleaning);
							return inflate;
						}

						@Override
						public void setData(final OBDCoupon data, int position, View convertView, ViewGroup parent) {
							cleaning_name.setText(data.getCouponDefine().getCouponName());
							cleaning_price.setText(data.getCouponDefine().getBindPrice() + "元");
							cleaning_desc.setText(data.getCouponDefine().getCouponDesc());
							pay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ArrayList<Integer> integers = new ArrayList<>();
									// Ids go as coupon store id first, then the store id.
									integers.add(data.getCouponStoreId());
									integers.add(mModel.getStoreId());
									ExiuNetWorkFactory.getInstance().washMaintenanceCarSubmitOBDCouponOrder(integers, new ExiuCallBack<OrderViewModel>() {
										@Override
										public void onSuccess(OrderViewModel result) {
											if (result != null) {
												put("orderId", result.getOrderId());
												launch(true, OwnerUserOrderDetailFragment.class);
											}
										}
									});
								}
							});
						}
					};
				}
			});
			obdsetmeal_desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty list ignores the tap. Otherwise the first coupon's rich description
					// is shown, or a placeholder when it is empty.
					if (CollectionUtil.isEmpty(obdCoupon)) return;
					DialogHelper.showTextDescDialog(getActivity(), TextUtils.isEmpty(obdCoupon.get(0).getCouponDefine().getRichDesc()) ? "暂无" : obdCoupon.get(0).getCouponDefine().getRichDesc(), "套餐说明");
				}
			});
		}

	}

	/**
	 * Linear search by maintenance name. It returns a new empty model rather than null when
	 * nothing matches. The list must not be null, and every model in it must have a non-null name,
	 * because equals is called on that name.
	 */
	private ProductViewModel getSeries(List<ProductViewModel> lists, String value) {
		for (ProductViewModel model : lists) {
			if (model.getMaintenanceName().equals(value))
				return model;
		}
		return new ProductViewModel();
	}

	private void expandMainBrand() {
		// Rebuilds every chip instead of revealing hidden ones, with the limit lifted. It needs lp
		// and a non-null brand string, which initMainBrand guarantees only on its non-empty
		// branch.
		brand_flow.removeAllViews();
		brand_flow.setMaxLines(Integer.MAX_VALUE);
		String[] list = mModel.getSltSpecialBrands().split(";");
		for (int i = 0; i < list.length; i++) {
			View view = LayoutInflater.from(BaseMainActivity.getActivity()).inflate(R.layout.owner_store_main_flow_item, null);
			TextView flowTv = (TextView) view.findViewById(R.id.flow_tv);
			flowTv.setText(list[i]);
			brand_flow.addView(view, lp);
		}
	}

    private void shrinkMainBrand() {
        // Only the line limit changes. The chips added by expandMainBrand stay in the flow.
        brand_flow.setMaxLines(2);
    }

	private void getModelById() {
		ClientCommonInfo.getInstance().setStatisticsType(EnumStatisticsType.StoreView);
		// The statistics type is cleared on both outcomes, so it applies only to this request. A
		// null model leaves the page unfilled.
		ExiuNetWorkFactory.getInstance().storeGet(mStoreId, new ExiuLoadingCallback<StoreViewModel>(activity) {
			@Override
			public void onFailure() {
				super.onFailure();
				ClientCommonInfo.getInstance().setStatisticsType(null);
			}

			@Override
			public void onSuccess(StoreViewModel model) {
				ClientCommonInfo.getInstance().setStatisticsType(null);
				if (model != null) {
					mModel = model;
					// initView is delayed by 80 ms through a Handler created on the thread that
					// runs this callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					}, 80);
				}
			}
		});
	}

	/**
	 * 信誉评分
	 */
	private void creditBindData(CreditStarInfo info) {
		ExiuCreditTextView tvCredit = (ExiuCreditTextView) view.findViewById(R.id.tv_credit);
		// After the prefix, one symbol is appended per unit of each tier, in fixed order: crown
		// '@', diamond '#', sun '$', moon '%', star '&'. For example, 1 crown and 3 stars give the
		// prefix followed by "@&&&". A null info leaves only the prefix.
		StringBuilder sb = new StringBuilder("店铺信誉  ");
		if (info != null) {
			for (int j = 0; j < info.getCrown(); j++) {
				sb.append("@");
			}
			for (int j = 0; j < info.getDiamond(); j++) {
				sb.append("#");
			}
			for (int j = 0; j < info.getSun(); j++) {
				sb.append("$");
			}
			for (int j = 0; j < info.getMoon(); j++) {
				sb.append("%");
			}
			for (int j = 0; j < info.getStar(); j++) {
				sb.append("&");
			}
		}
		tvCredit.setText(sb.toString());
	}

	private void requestExperts() {
		QueryStoreExpertRequest request = new QueryStoreExpertRequest();
		request.setStoreId(mModel.getStoreId());
		// Asks for the first page, sized NUM_EXPERT. A null page or an empty list shows the empty
		// placeholder instead.
		ExiuNetWorkFactory.getInstance().expertQueryStoreExperts(new Page<ExpertViewModel>(1, NUM_EXPERT), request, new ExiuCallBack<Page<ExpertViewModel>>() {
			@Override
			public void onSuccess(Page<ExpertViewModel> result) {
				if (result == null)
					showExpNone();
				else {
					final List<ExpertViewModel> list = result.getDataList();
					if (CollectionUtil.isEmpty(list)) {
						showExpNone();
					} else {
						expert_more.setVisibility(View.VISIBLE);
						expert_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								put("FromOwner", true);
								put(Keys.StoreDetailModel, mModel);
								launch(true, MerMyExpertFragment.class);
							}
						});
						// The layout is cleared first so a repeated response does not duplicate
						// avatars.
						expert_layout.removeAllViews();
						int screen_W = ScreenUtil.getDisplayW(BaseApplication.getInstance());
						// Subtracts 34 dp of padding from the screen and splits the rest into
						// NUM_EXPERT columns; the avatar is 5 dp narrower. For 1080 px at density
						// 3: (1080 - 102) / 6 = 163 px per item and 163 - 15 = 148 px per avatar.
						final int item_W = (screen_W - ScreenUtil.dp2px(getContext(), 34)) / NUM_EXPERT;
						int avatar_W = item_W - ScreenUtil.dp2px(getContext(), 5);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item_W, LinearLayout.LayoutParams.WRAP_CONTENT);
						// Stops at the list size or at NUM_EXPERT, whichever comes first.
						for (int i = 0; i < list.size() && i < NUM_EXPERT; i++) {
							View view = LayoutInflater.from(BaseMainActivity.getActivity()).inflate(R.layout.owner_store_main_expert_item, null);
							CircleImageView avatar = (CircleImageView) view.findViewById(R.id.exp_img);
							avatar.setLayoutParams(new LinearLayout.LayoutParams(avatar_W, avatar_W));
							ImageViewHelper.displayImage(avatar, ImageViewHelper.getFirstUrlFromPicStorages(list.get(i).getPersonalPhoto()), R.drawable.head_portrait_un);
							TextView tv = (TextView) view.findViewById(R.id.exp_tv);
							tv.setText(list.get(i).getSltTechGrade());
							final int current = i;
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Opens the tapped expert's home page in view-only mode.
									// current is captured per iteration so each listener keeps its
									// own index.
									put(ExpHomeFragment.VIEW_MODEL, list.get(current));
									put(ExpHomeFragment.ONLY_SEE, true);
									launch(true, ExpHomeFragment.class);
								}
							});
							expert_layout.addView(view, params);
						}
					}
				}
			}
		});

	}

	/**
	 * Inflates the empty-state view and appends it to the given group. A null group does nothing.
	 */
	private void setShowNone(ViewGroup viewGroup) {
		if (viewGroup != null) {
			View view = LayoutInflater.from(ExiuApplication.getInstance()).inflate(R.layout.owner_store_main_show_none, null);
			viewGroup.addView(view);
		}
	}
}
