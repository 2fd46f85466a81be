/*
 * Lists rescue stores near the user as a paged pull-to-refresh list. initView inflates the layout,
 * finds the list and gives it an empty view that reads "暂无商家". request(rescueType) installs a
 * listener: its getData sends a QueryRescueStoresRequest with the user's location and that type,
 * and its holder binds each StoreViewModel to a row. refresh lets outside code push items into the
 * list, and getListData reads the loaded items back as StoreViewModel. initView must come before
 * the other methods, since they all use mListView.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.GisPoint;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryRescueStoresRequest;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PhoneListHelper;
import com.ixradex.util.PicStoragesHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerRescueListView extends LinearLayout {

	private ExiuPullToRefresh mListView;
	private BaseFragment mBaseFragment;

	public OwnerRescueListView(Context context) {
		super(context);
	}

	public OwnerRescueListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment baseFragment) {
		this.mBaseFragment = baseFragment;
		View parent = View.inflate(getContext(), R.layout.view_owner_rescue_lv,
				null);
		addView(parent,
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
		// The list is looked up inside the inflated parent, not on this view.
		mListView = (ExiuPullToRefresh) parent.findViewById(R.id.rescue_lv);
		// The empty layout and its extra id come from com.ixradex.exiucarowner.R, not the app's
		// own R.
		View empty = View.inflate(getContext(),
				com.ixradex.exiucarowner.R.layout.nearbyallfragment_empty, null);
		TextView mExtra = (TextView) empty
				.findViewById(com.ixradex.exiucarowner.R.id.extra);
		mExtra.setText("暂无商家");
		mListView.setBlankView(empty);
	}

	public ExiuPullToRefresh getListView() {
		return mListView;
	}

	/**
	 * A null or empty list is ignored, so it leaves the items already shown as they are.
	 */
	public void refresh(List datas) {
		if (datas != null && !datas.isEmpty()) {
			mListView.refreshList(datas);
		}
	}

	/**
	 * Copies the list's items into a new typed list and casts each one, so an item that is not a
	 * StoreViewModel throws ClassCastException.
	 */
	@SuppressWarnings({ "unchecked" })
	public List<StoreViewModel> getListData() {
		List<Object> allDatas = mListView.getItems();
		List<StoreViewModel> list = new ArrayList<StoreViewModel>();
		for (int i = 0; i < allDatas.size(); i++) {
			list.add((StoreViewModel) allDatas.get(i));
		}
		return list;
	}

	/**
	 * rescueType is captured by getData, so every page this list loads uses the same type until
	 * request is called again.
	 */
	public void request(final String rescueType) {
		mListView.initView(new ExiuPullToRefreshListenerImpl<StoreViewModel>() {
			@Override
			public MyViewHolder<StoreViewModel> getHolder() {
				return new MyViewHolder<StoreViewModel>() {

					private ImageView icon;
					private ImageView has_coupon;
					private TextView name;
					private RatingBarCtrl ratingBar;
					private TextView address;
					private TextView distance;
					private TextView visit;
					private LinearLayout layout;
					private View invite;

					// Inflates the row once per holder and keeps its children in fields, so
					// setData only has to fill them.
					@Override
					public View getView() {
						View view = LayoutInflater
								.from(getContext())
								.inflate(
										R.layout.view_owner_s_rescue_lv_item,
										null);
						icon = (ImageView) view
								.findViewById(net.draberex.R.id.icon);
						has_coupon = (ImageView) view
								.findViewById(R.id.has_coupon);
						name = (TextView) view
								.findViewById(com.ixradex.exiucarowner.R.id.name);
						ratingBar = (RatingBarCtrl) view
								.findViewById(R.id.rating);
						address = (TextView) view
								.findViewById(com.ixradex.exiucarowner.R.id.address);
						distance = (TextView) view
								.findViewById(com.ixradex.exiucarowner.R.id.distance);
						visit = (TextView) view.findViewById(R.id.visit);
						ratingBar.initView(7);
						layout = (LinearLayout) view
								.findViewById(R.id.StoreLabel);
						invite = view.findViewById(R.id.invite);
						return view;
					}

					@Override
					public void setData(final StoreViewModel data,
							int position, View convertView, ViewGroup parent) {
						List<PicStorage> list = data.getStorePics();
						ImageViewHelper.displayImage(icon,
								PicStoragesHelper.getFirstUrlFromPicStorages(list),
								R.drawable.sj_unupload);

						List<StoreLabelViewModel> labels = data.getStoreLabels();
						// Label images are cleared first because the row is reused; without this,
						// a store with 1 label shown after one with 2 would display 3.
						layout.removeAllViews();
						if (!CollectionUtil.isEmpty(labels)) {
							layout.setVisibility(View.VISIBLE);
							for (StoreLabelViewModel sl : labels) {
								View d = View
										.inflate(
												getContext(),
												R.layout.fragment_owner_store_imageview,
												null);
								ImageView v = (ImageView) d
										.findViewById(net.draberex.R.id.image);
								ImageViewHelper
										.displayImage(
												v,
												PicStoragesHelper.getFirstUrlFromPicStorages(sl
														.getPic()), null);
								layout.addView(d);
							}
						} else {
							layout.setVisibility(View.GONE);
						}
						// The invite view is shown or hidden on every bind. Its listener captures
						// the current store, so the SMS goes to that store's phone number.
						if (!data.isAllowInvited()) {
							invite.setVisibility(View.GONE);
						} else {
							invite.setVisibility(View.VISIBLE);
							invite.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The message text is read from the logged-in user at click
									// time, not at bind time.
									String content = Const.getUSER()
											.getShareMyPromotionSMSContent();
									String phone = data.Telphone();
									PhoneListHelper.sendMsg(phone, content);
								}
							});
						}
						visit.setText(data.getPvPretty() + "人浏览过");
						name.setText(data.getName());
						ratingBar.setInputValue(data.getScore());
						address.setText(data.getAddress());
						distance.setText(FormatHelper.formatDistance(data
								.getDistance()));
						// The coupon badge is set both ways because a recycled row may still show
						// it from an earlier store.
						has_coupon.setVisibility(data.isHaseStoreCoupon() ? View.VISIBLE
								: View.GONE);
					}
				};
			}

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				// A new request is built for each page, and the location is read again each time,
				// so each page uses the position at the moment it is requested.
				QueryRescueStoresRequest request = new QueryRescueStoresRequest();
				request.setUserLocation(GisPoint.ToGisPoint());
				request.setRescueType(rescueType);
				ExiuNetWorkFactory.getInstance().storeQueryRescueStores(page,
						request, exiuCallBack);
			}
		});
	}

}
