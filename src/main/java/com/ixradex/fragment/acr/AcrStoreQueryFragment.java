/*
 * Lists repair shops with pull-to-refresh paging, driven by one QueryStoreForCRequest that the
 * header controls edit before each refresh. The keyword box, area picker, store-type spinner and
 * the rating/distance/area sort header each update the request or the shared filterSortMap, then
 * call refresh. getData then reads the keyword and passes the page, request and maps to
 * storeQuery. The request starts with repair factories, the current LBSInfo position and, when the
 * database knows the user's city, that city's area code. Tapping a row fetches the full store
 * record and opens the store page with it.
 */
package com.ixradex.fragment.acr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuListSortHeader;
import com.ixradex.component.ExiuPullToRefresh;
import com.ixradex.component.ExiuSpinnerCtrl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.Page;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.component.baidumap.BaiduMapHelper;
import net.draberex.components.sortheader.Exiu2LevelSortView;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.base.GisPoint;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.enums.EnumStoreCategory;
import com.ixradex.model.enums.TerminalSource;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.PicStoragesHelper;
import com.ixradex.util.SortHeaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修理厂查询页
 */
public class AcrStoreQueryFragment extends BaseFragment {


	/**
	 * Assigned in onCreateView; the header callbacks defined before that assignment read it only
	 * when they are invoked.
	 */
	private ExiuPullToRefresh exiuPullToRefresh;
	private QueryStoreForCRequest queryStoreForCRequest;

	/**
	 * Lets the spinner's first selection event, which fires when the spinner is laid out, pass
	 * without changing the category or reloading.
	 */
	private boolean isFirst = true;

	/**
	 * Holds the latest sort and filter maps from the sort header; it is sent with every page
	 * request.
	 */
	final FilterSortMap filterSortMap = new  FilterSortMap();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts a one-shot location with no callback; the request built in onCreateView reads the
		// position from LBSInfo instead.
		LBSHelper.getInstance().startOnceLocate(null);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.activity_acr_store_layout,
				null);
		final ExiuViewHeader1 exiuViewHeader1 = (ExiuViewHeader1) view
				.findViewById(R.id.header);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == ExiuViewHeader1.BACK_ID) {
					popStack();

				} else if (id == 100) { // 搜索按钮
					// Hides the soft keyboard before reloading the list.
					CommonUtil.hideImm(BaseActivity.getActivity(), exiuViewHeader1);
					exiuPullToRefresh.refresh();
				}
			}
		};
		exiuViewHeader1.initView("请输入关键字", "搜索", 4, clickListener,
				getPermanentAreaData());
		// 地区
		TextView city = (TextView) exiuViewHeader1
				.findViewById(105);
		city.setFocusable(true);
		city.requestFocus();

		// 类型下拉框
		final ExiuSpinnerCtrl serach = (ExiuSpinnerCtrl) exiuViewHeader1
				.findViewById(106);

		final EditText text = (EditText) exiuViewHeader1
				.findViewById(ExiuViewHeader1.SEARCH_CONTENT_ID);

		exiuViewHeader1.setOnchangeTextview(new ExiuViewHeader1.onChangeTextview() {

			@Override
			public void getvalues(String areaName) {
				Area area = DBHelper.queryAreaByName(areaName);
				// An area name not found in the database leaves the previous area code in place,
				// but the list still reloads.
				if(area != null) {
					queryStoreForCRequest.setAreaCode(area.getCode());
				}
				exiuPullToRefresh.refresh();
			}
		});

		exiuPullToRefresh = (ExiuPullToRefresh) view
				.findViewById(R.id.exiuPullToRefresh1);
		//头部分类
		LinearLayout acrStorelayout = (LinearLayout) view.findViewById(R.id.acr_store_listHead);

		ExiuListSortHeader.MenuItem acrStoreMenuItem = getAcrStoreMenuItem();
		final ExiuListSortHeader acrStoreSortHeader = new ExiuListSortHeader(acrStoreMenuItem,getActivity());
		View acrStorListHeadView = acrStoreSortHeader.buildHeader(new ExiuListSortHeader.IHeaderResultListener(){
			@Override
			public void getResult(List<HashMap<String, Object>> list) {
				List<HashMap<String, Object>> mSortResultList = list;
				// Index 0 is the sort map and index 1 the filter map. A null or empty result keeps
				// the previous maps and still refreshes.
				if(mSortResultList != null && !mSortResultList.isEmpty()){
					filterSortMap.setSortMap((HashMap) mSortResultList.get(0));
					filterSortMap.setFilterMap((HashMap) mSortResultList.get(1));
				}
				exiuPullToRefresh.refresh();
			}
		}, BaseActivity.getMainColor(), SortHeaderUtil.getIndicator(getActivity()));

		acrStorelayout.addView(acrStorListHeadView);

		// Created after the callbacks above are registered. Those callbacks read the field only
		// when they run, and it exists before the list is initialised at the end.
		queryStoreForCRequest = new QueryStoreForCRequest();
		queryStoreForCRequest.setSltCategory(EnumStoreCategory.RepairFactory);

		// Takes whatever position LBSInfo holds at this moment; nothing shown here updates the
		// request's location afterwards.
		GisPoint geoPoint = new GisPoint(LBSInfo.getInstance().getLongitude(),
				LBSInfo.getInstance().getLatitude());
		queryStoreForCRequest.setUserLocation(geoPoint);
		// The area code is derived from the displayed city name, so a name missing from the area
		// table leaves the request with no area code.
		city.setText(CityHelper.getCity(Const.USER.getAreaName()));
		String name = city.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			Area area = DBHelper.queryAreaByName(name);
			if (area != null) {
				queryStoreForCRequest.setAreaCode(area.getCode());
			}
		}

		serach.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isFirst) {
					isFirst = false;
				} else {

					// Position 0 selects repair factories; any other position selects
					// EnumStoreCategory.FourS.
					if (0 == position) {
						queryStoreForCRequest
								.setSltCategory(EnumStoreCategory.RepairFactory);
					} else {
						queryStoreForCRequest
								.setSltCategory(EnumStoreCategory.FourS);
					}
					exiuPullToRefresh.refresh();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		exiuPullToRefresh
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ExiuCallBack<StoreViewModel> exiuCallBack = new ExiuCallBack<StoreViewModel>() {
							@Override
							public void onSuccess(StoreViewModel result) {
								// The fetched model is stored under Keys.StoreDetailModel before
								// launching, so it is in place when StoreMainFragment opens.
								put(Keys.StoreDetailModel,
										result);
								launch(true,FragmentEnum.StoreMainFragment);
							}
						};
						// The click position is one ahead of the item index, so position 1 maps to
						// item 0. The list entry only supplies the store id; the full record comes
						// from storeGet.
						StoreViewModel	object = (StoreViewModel) exiuPullToRefresh
								.getItems().get(position - 1);
						ExiuNetWorkFactory.getInstance().storeGet(
								object.getStoreId(), exiuCallBack);
					}
				});

		ExiuPullToRefresh.IExiuPullToRefreshListener listener = new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public void getData(Page page, ExiuCallBack exiuCallBack) {
				// The keyword is read from the box on every page load, so typed text also applies
				// to later pages and to refreshes not started by the search button.
				queryStoreForCRequest.setKeyword(text.getText().toString());
				ExiuNetWorkFactory.getInstance().storeQuery(page,
						queryStoreForCRequest,filterSortMap, exiuCallBack);
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object object) {
				return getCellView(position, convertView, parent, object);
			}
		};
		exiuPullToRefresh.initView(listener);

		return view;
	}

	/**
	 * Builds the sort header tree: rating and distance as type-1 entries, plus a type-2 two-level
	 * area menu filled by SortHeaderUtil.getAreas only in the car-owner app. In the shop app the
	 * list holds just the two sort entries.
	 */
	private ExiuListSortHeader.MenuItem getAcrStoreMenuItem(){
		ExiuListSortHeader.MenuItem rootItem = new ExiuListSortHeader.MenuItem();
		List<ExiuListSortHeader.MenuItem> itemList = new ArrayList<ExiuListSortHeader.MenuItem>();

		ExiuListSortHeader.MenuItem item1 = new ExiuListSortHeader.MenuItem();

		//按属性
		item1 = new ExiuListSortHeader.MenuItem();
		item1.setNode("按好评");
		item1.setType(1);
		item1.setKey("rating");
		itemList.add(item1);
		
		//按属性
		item1 = new ExiuListSortHeader.MenuItem();
		item1.setNode("按距离");
		item1.setType(1);
		item1.setKey("distance");
		itemList.add(item1);

		//自定义地区二级菜单
		if(Const.APP== TerminalSource.Android_CarOwner){
			item1 = new ExiuListSortHeader.MenuItem();
			item1.setNode("地区");
			item1.setType(2);
			item1.setKey("SltAreaCode");
			item1.setDisplayClassName(Exiu2LevelSortView.class);
			item1.setChildList(SortHeaderUtil.getAreas(item1));
			itemList.add(item1);
		}else if(Const.APP== TerminalSource.Android_AcrStore){

		}
		rootItem.setChildList(itemList);
		return rootItem;
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		public ImageView icon;
		public TextView name;
		public RatingBarCtrl ratingBar;
		public TextView address;
		public TextView distance;
	}

	/**
	 * 填充修理厂列表的数据
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param object
	 * @return
	 */
	private View getCellView(int position, View convertView, ViewGroup parent,
			Object object) {
		ViewHolder holder;
		 StoreViewModel storeModel = (StoreViewModel) object;
		// A new row is inflated only when there is no view to recycle; otherwise its holder comes
		// back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(BaseActivity.getActivity(),
					R.layout.storeitem, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ratingBar = (RatingBarCtrl) convertView
					.findViewById(R.id.rating);
			holder.address = (TextView) convertView
					.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shows the store's first stored picture, with sj_unupload as the fallback image.
		List<PicStorage> storePic = storeModel.getStorePics();
		ImageViewHelper.displayImage(holder.icon, PicStoragesHelper.getFirstUrlFromPicStorages(storePic),
				R.drawable.sj_unupload);
		
		

		holder.name.setText(storeModel.getName());
		int score = storeModel.getScore();
		holder.ratingBar.initView(1);
		holder.ratingBar.setInputValue(score);
		holder.address.setText(storeModel.getAddress());
		// The distance is truncated, not rounded, to an int before formatting; for example, 1234.9
		// becomes 1234.
		int distancs = new Double(storeModel.getDistance()).intValue();
		holder.distance.setText(BaiduMapHelper
				.convertDistanceToStr(distancs));

		return convertView;
	}

	/**
	 * Supplies the area choices for the header's area picker passed to initView.
	 */
	private IExiuSelectView.SelectItemModel getPermanentAreaData() {
		return Area.getSelectModel2();
	}

}
