/*
 * Shows only promoted real goods near the user in a pull-to-refresh list with keyword search.
 * onCreateView fixes a ComprehensiveQueryProductCondition to promotions, real goods, the user's
 * location and the user's area code. The list's getData callback sends that condition, with each
 * page and filterSortMap, to productQuery. clickSearch writes a keyword into the same condition
 * and refreshes, so a search narrows the fixed promotion query rather than replacing it.
 * getCellView binds each ProductViewModel to a recycled row, and a row click opens a detail
 * fragment chosen by the item's product type.
 */
package com.ixradex.fragment.owner;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.RatingBarCtrl;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.store.MerchantStorePackageDetailFragment;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.fragment.owner.store.OwnerStoreServiceDetailFragment2;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryProcutType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 说明 : 特价商品
 */
public class OwnerCarProductRealgoodsFragment extends BaseFragment {
	
	private ExiuPullToRefresh refresh;
	private IExiuNetWork instance;
	/**
	 * Built once in onCreateView and shared by every page request; afterwards only the keyword
	 * changes.
	 */
	private ComprehensiveQueryProductCondition condition;
	
	private FilterSortMap filterSortMap;
	
	public OwnerCarProductRealgoodsFragment(OwnerDiscoutFragment2 ownerDiscoutFragment2) {}
	
	public OwnerCarProductRealgoodsFragment() {}
	
	@Override
	public CharSequence getPageTitle() {
		return "特价商品";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout view = (LinearLayout)View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_car_product1, null);
		
		refresh = (ExiuPullToRefresh)view.findViewById(R.id.lvCarProduct);
			
		instance = ExiuNetWorkFactory.getInstance();
		
		condition = new ComprehensiveQueryProductCondition();
		condition.setUserLocation(CityHelper.getUserGisPoint());	//设置UserGisPoint
		// The area code comes from the user record returned by Const.getUSER(), while the location
		// comes from CityHelper.
		condition.setAreaCode(Const.getUSER().getAreaCode());
		
		//设置特价商品
		condition.setOnlyPromotion(true);
		condition.setQueryProductType(QueryProcutType.RealGoods);
		
		// Shown by the list when a load returns no items.
		View emptyView = inflater.inflate(R.layout.fragment_owner_car_product1_emtpy1, null);
		refresh.setBlankView(emptyView);	
		
		// getData is called for each page the list loads, including after refresh(), and reads
		// condition at that moment.
		refresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
			
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object object) 
			{
				return getCellView(position, convertView, parent, object);
			}
			
			@Override
			public void getData(Page page, ExiuCallBack callBack) 
			{
				instance.productQuery(page, condition, callBack, filterSortMap);			
			}
		});
				
		refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The click position is one more than the index in getItems(), so position 1 is
				// the first loaded item.
				ProductViewModel productViewModel = (ProductViewModel)refresh.getItems().get(position-1);
				
				// The id is stored before launch, so it is already set when the detail fragment is
				// started.
				put("CarProductId",productViewModel.getProductId());
				// Routing follows each item's own type, even though the query asks for real goods.
				// Enum equals returns false for null, so null, or any type besides RealGoods and
				// Package, opens the service detail.
				if (EnumProductType.RealGoods.equals(productViewModel.getProductType()))
					launch(true, OwnerStoreProductDetailFragment2.class);
				else if (EnumProductType.Package.equals(productViewModel.getProductType()))
					launch(true, MerchantStorePackageDetailFragment.class);
				else 
					launch(true, OwnerStoreServiceDetailFragment2.class);
			}
		});
		
		return view;
	}
	
	@Override
	public void clickSearch(String key) 
	{//搜索...
		// Hides the soft keyboard first; the keyword then stays in condition for every later page
		// and refresh.
		CommonUtil.hideImm(BaseMainActivity.getActivity(), getView());
		condition.setKeyword(key);
		refresh.refresh();
	}
	
	protected View getCellView(int position, View convertView, ViewGroup parent, Object object)
	{//设置cell的数据
		MyViewHolder<ProductViewModel> viewHolder = null;
		// With no row to reuse, the holder inflates one and caches its child views, and it is
		// stored as the row's tag for later reuse.
		if (convertView==null)
		{
			viewHolder = new MyViewHolder<ProductViewModel>() {

				private ImageView icon;
				private RatingBarCtrl bar;
				private TextView name;
				private TextView company;
				private TextView newPrice;
				private TextView oldPrice;
				private TextView count;
				private TextView distance;
				private LinearLayout layout;
				private View discountIcon;
				@Override
				public View getView() {
					View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_carproduct_lv_item, null);
					icon = (ImageView)view.findViewById(R.id.ivItemCarProduct);
					bar = (RatingBarCtrl)view.findViewById(R.id.rbProduct);
					bar.initView(7);
					name = (TextView)view.findViewById(R.id.tvProductName);
					company = (TextView)view.findViewById(R.id.tvCompany);
					newPrice = (TextView)view.findViewById(R.id.tvNewPrice);
					oldPrice = (TextView)view.findViewById(R.id.tvOldPrice);
					count = (TextView)view.findViewById(R.id.tvCount);
					distance = (TextView)view.findViewById(R.id.tvDistance);
					layout = (LinearLayout)view.findViewById(com.ixradex.exiucarowner.R.id.count);
					discountIcon = view.findViewById(R.id.discountIcon);
					return view;
				}

				@Override
				public void setData(ProductViewModel productViewModel, int position, View convertView, ViewGroup parent) 
				{
					ImageViewHelper.displayImage(icon, PicStoragesHelper.getFirstUrlFromPicStorages(productViewModel.getProductPics()), R.drawable.sp_unupload);
					name.setText(productViewModel.getName());
					int rating = productViewModel.getRating();
					bar.setInputValue(rating);
					company.setText(productViewModel.getStoreName());
					
					// Both branches set visibility because rows are recycled; otherwise a reused
					// row could keep the discount icon from its previous item.
					if (productViewModel.isPromotion()) {
						discountIcon.setVisibility(View.VISIBLE);
					}else {
						discountIcon.setVisibility(View.GONE);
					}
					
					// CustomizeService items hide price and sales count with INVISIBLE, which
					// keeps their space in the row. The other branch makes them VISIBLE again on
					// recycled rows.
					if (EnumProductType.CustomizeService.equals(productViewModel.getProductType()))
					{
						newPrice.setVisibility(View.INVISIBLE);
						oldPrice.setVisibility(View.INVISIBLE);
						layout.setVisibility(View.INVISIBLE);
					}
					else
					{
						newPrice.setVisibility(View.VISIBLE);
						oldPrice.setVisibility(View.VISIBLE);
						layout.setVisibility(View.VISIBLE);
						newPrice.setText("￥"+productViewModel.getPrice());
						// setFlags replaces every paint flag with strike-through plus
						// anti-aliasing, so the market price appears crossed out.
						oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						oldPrice.setText("￥"+productViewModel.getMarketPrice());
						long m = productViewModel.getSalesVolume();
						// The long is appended to an empty string, so 120 sales show as "120".
						count.setText(""+m);
					}
					
					distance.setText(FormatHelper.formatDistance(productViewModel.getDistance()));
				}
				
			};
			convertView = viewHolder.getView();
			convertView.setTag(viewHolder);
		}
		else
		{
			// The tag holds the holder created with this row, along with its cached child views.
			viewHolder = (MyViewHolder)convertView.getTag();
		}
		viewHolder.setData((ProductViewModel)object, position, convertView, parent);
		return convertView;
	}
}
