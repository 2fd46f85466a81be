/*
 * Builds the merchant home screen: a header with a share button and an area selector, an ad banner
 * filled from the network, and six tiles that each ask the parent MerMainFragment to open another
 * screen. onCreateView inflates the layout, then runs initTop, initBanner and initView in that
 * order, each adding views or listeners to containers in the inflated layout. The parent reference
 * comes from the constructor or, failing that, from getParentFragment in onCreate, and the tile
 * listener calls into it. The header reads and writes the area name on Const.USER and the shared
 * flag Const.hasShowCityChangeDialog.
 */
package com.ixradex.fragment.mer;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.MerMainActivity;
import com.ixradex.component.ExiuAutoViewPager;
import com.ixradex.component.ExiuCallBack;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ixradex.database.table.Area;
import com.ixradex.exiucarowner.wxapi.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.message.MerCustomerMangageFragment;
import com.ixradex.model.ad.AdViewModel;
import com.ixradex.model.ad.QueryAdRequest;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumAdType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.AdUtil;
import com.ixradex.util.CityHelper;
import com.ixradex.util.DialogUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;

import java.util.List;

/**
 * 商家中心首页
 *
 */
public class MerHomeFragment extends BaseFragment {
	private static final String TAG = MerHomeFragment.class.getSimpleName();
	/**
	 * Set in onCreate by casting the host activity, so a host of any other type throws
	 * ClassCastException; initTop needs it to build the header.
	 */
	private MerMainActivity mActivity;
	private MerMainFragment merMainFragment;

	/**
	 * Lets the framework recreate the fragment without arguments; the parent is then found in
	 * onCreate.
	 */
	public MerHomeFragment(){}
	/**
	 * Tile clicks call merMainFragment.launch. An instance built with the no-argument constructor
	 * takes the parent fragment in onCreate.
	 */
	public MerHomeFragment(MerMainFragment merMainFragment) {
		this.merMainFragment = merMainFragment;
	}
	
	/**
	 * MerMainFragment builds its home page through this method, passing itself as the target for
	 * tile clicks.
	 */
	public static MerHomeFragment newInstance(MerMainFragment merMainFragment){
		return new MerHomeFragment(merMainFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (MerMainActivity) getActivity();
		// The constructor's value takes priority; if neither source supplies a MerMainFragment,
		// the field stays null.
		if (merMainFragment == null && getParentFragment() instanceof MerMainFragment) {
			merMainFragment = (MerMainFragment) getParentFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mer_fragment_home, container, false);
		initTop(view);
		initBanner(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		RelativeLayout header = (RelativeLayout) view.findViewById(R.id.header);
		ExiuViewHeader1 exiuViewHeader1 = new ExiuViewHeader1(mActivity);
		View.OnClickListener listeners = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new ShareManager is made on each click, and the popup is anchored on the root
				// view with the global share URL, the shared title and text, and the app icon
				// decoded as a bitmap.
				ShareManager manager = new ShareManager(getActivity());
				manager.showSharePopupWindow(getView().getRootView(), Const.initResources.getShareUrl(), BaseActivity.getShareTitle(), BaseActivity.getShareContent(),
						BitmapFactory.decodeResource(getResources(), R.drawable.exiu_icon));
			}
		};
		final IExiuSelectView.SelectItemModel selectModel = getPermanentAreaData();
		exiuViewHeader1.initView("逸休联盟", null, 7, listeners,selectModel);

		// The city label is looked up in the header by a fixed id; the switch dialog and the
		// selection callback both write into it.
		final TextView city = (TextView) exiuViewHeader1.findViewById(105);

		String areaName = Const.USER.getAreaName();
		// A null or empty area name falls back to "上海市" and is stored on the user, so the
		// comparison below always has a value to match.
		if (TextUtils.isEmpty(areaName)) {
			areaName = "上海市";
			Const.USER.setAreaName(areaName);
		}
		// Runs only when a location fix exists; the located place is "province,city" unless both
		// parts are equal, e.g. "江苏省" and "南京市" give "江苏省,南京市", while a place whose province and
		// city match gives just the city.
		if (LBSInfo.getInstance().getBdLocation() != null) {
			areaName = CityHelper.getCity(areaName);
			city.setText(areaName);
			String province = LBSInfo.getInstance().getProvince();
			String locationCity = LBSInfo.getInstance().getCity();
			if (!province.equals(locationCity)) {
				locationCity = province + "," + locationCity;
			}
			// A mismatch offers the switch dialog once, because the flag is set before showing it;
			// a match also sets the flag, so no dialog appears later.
			if (!locationCity.equals(Const.USER.getAreaName())) {
				if (!Const.hasShowCityChangeDialog) {
					Const.hasShowCityChangeDialog = true;
					DialogUtil.citySwitchoverDialog(Const.USER.getAreaName(), locationCity, city);
				}
			} else {
				Const.hasShowCityChangeDialog = true;
			}
		}
		exiuViewHeader1.setOnchangeTextview(new ExiuViewHeader1.onChangeTextview() {

			@Override
			public void getvalues(String value) {
				// Saves the selected values held by selectModel, not the string passed in, and
				// refreshes the city label.
				DialogUtil.saveUserCity(selectModel.getSelectedValues(), null, city);
			}
		});
		
		exiuViewHeader1.setBgColor(getResources().getColor(R.color._5fbe2c));
		header.addView(exiuViewHeader1);
	}

	/**
	 * The pager is attached at once and stays empty until the ad query succeeds with a non-null
	 * list; the ads become PicStorage entries, are downloaded at 300x100, and only the download
	 * callback hands them to the pager.
	 */
	private void initBanner(View view) {
		RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);
		final ExiuAutoViewPager exiuAutoViewPager = new ExiuAutoViewPager();
		final View pagerView = exiuAutoViewPager.getView();
		QueryAdRequest request = new QueryAdRequest();
		request.setAdType(EnumAdType.Store_Index);
		ExiuNetWorkFactory.getInstance().queryAd(request, new ExiuCallBack() {
			@Override
			public void onSuccess(Object result) {
				if (result != null) {
					final List<AdViewModel> models = (List<AdViewModel>) result;
					final List<PicStorage> picStorages = AdUtil.createPS(models);
					ImageSize imageSize = ImageViewHelper.customImageSize(300, 100);
					ImageViewHelper.downloadPicStorages(picStorages, imageSize, new ExiuCallBack() {
						@Override
						public void onSuccess(Object result) {
							exiuAutoViewPager.setData(picStorages);
						}
					});
				}
			}
		});
		head.addView(pagerView);
	}

	/**
	 * All six tiles share one listener that branches on the clicked view's id.
	 */
	private void initView(View view) {
		view.findViewById(R.id.wx_commodity).setOnClickListener(onClickListener);
		view.findViewById(R.id.wx_customer).setOnClickListener(onClickListener);
		view.findViewById(R.id.wx_pay).setOnClickListener(onClickListener);
		view.findViewById(R.id.wx_maintain).setOnClickListener(onClickListener);
		view.findViewById(R.id.wx_parts).setOnClickListener(onClickListener);
		view.findViewById(R.id.wx_publish).setOnClickListener(onClickListener);
	}

	private IExiuSelectView.SelectItemModel getPermanentAreaData() {

		return Area.getSelectModel2();
		
	}

	/**
	 * Each tile calls launch with true and a FragmentEnum value, except the customer tile, which
	 * passes a fragment class; an unmatched id does nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.wx_commodity) {// 商品管理（优惠券）
				merMainFragment.launch(true, FragmentEnum.CouponMainFragment);
			} else if (id == R.id.wx_customer) {// 客户管理（客户消息）
				merMainFragment.launch(true, MerCustomerMangageFragment.class);
			} else if (id == R.id.wx_pay) {// 结算中心（商家交易）
				merMainFragment.launch(true, FragmentEnum.MerTradeFragment);
			} else if (id == R.id.wx_maintain) {// 维修中心
				merMainFragment.launch(true, FragmentEnum.MerBudgetMainFragment);
			} else if (id == R.id.wx_parts) {// 配件中心
				merMainFragment.launch(true, FragmentEnum.MERSTOREQUERRY);
			} else if (id == R.id.wx_publish) {// 发布商品
				merMainFragment.launch(true, FragmentEnum.MerPublishProductMainFragment);
			}
		}
	};
}
