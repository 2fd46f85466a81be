/*
 * Lists the packages of one store. The store id is read from BaseFragment.Keys.STORE_ID into a
 * QueryPackagesRequest, and refresh sends that query; on success a new adapter built on
 * getPackageHolder fills the list. Tapping a row stores its product id under "CarProductId" and
 * launches the detail fragment, which reads that same key.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryPackagesRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.ExiuCallBack;

public class MerchantStorePackageFragment extends BaseFragment {
	private ListView listView;

	private QueryPackagesRequest request;

	/**
	 * The key's value is the class's simple name followed by "StoreId", which gives
	 * "MerchantStorePackageFragmentStoreId".
	 */
	public static final String StoreId = MerchantStorePackageFragment.class
			.getSimpleName() + "StoreId";

	private IExiuNetWork instance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.fragment_owner_store_package_view, null);
		listView = (ListView) root.findViewById(R.id.storage_package_list);

		request = new QueryPackagesRequest();
		// Casting and unboxing expect an Integer stored under the shared store-id key.
		int storeId = (Integer) get(BaseFragment.Keys.STORE_ID);
		request.setStoreId(storeId);

		instance = ExiuNetWorkFactory.getInstance();
		// refresh reads both request and instance, so both must be set before this call.
		refresh();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's model is read from the adapter installed by the latest successful
				// query.
				ProductViewModel item = (ProductViewModel) listView.getAdapter()
						.getItem(position);
				MerchantStorePackageFragment.this.put("CarProductId", item.getProductId());
				launch(true, MerchantStorePackageDetailFragment.class);
			}
		});
		return root;
	}

	private void refresh() {
		instance.queryPackages(request, new ExiuCallBack<List<ProductViewModel>>() {
			@Override
			public void onSuccess(List<ProductViewModel> result) {
				// Each success installs a brand-new adapter instead of updating the old one, so a
				// repeated refresh replaces the list wholesale.
				listView.setAdapter(new MyBaseAdapter<ProductViewModel>(result) {
					@Override
					public MyViewHolder<ProductViewModel> getMyViewHolder() {
						return getPackageHolder();
					}
				});
			}
		});
	}

	private MyViewHolder<ProductViewModel> getPackageHolder() {
		return new MyViewHolder<ProductViewModel>() {
			private ImageView icon;

			private TextView name;

			private TextView price;

			private TextView odlPrice;

			private TextView soled;

			private TextView categoryName;

			@Override
			public View getView() {
				View view = View.inflate(BaseMainActivity.getActivity(),
						R.layout.fragment_owner_product_store_package_lv_item, null);
				icon = (ImageView) view.findViewById(R.id.store_package_icon);
				name = (TextView) view.findViewById(R.id.store_package_name);
				price = (TextView) view.findViewById(R.id.store_package_nowPrice);
				odlPrice = (TextView) view.findViewById(R.id.store_package_original_price);
				// The original price is drawn crossed out; setFlags replaces the paint's other
				// flags.
				odlPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				soled = (TextView) view.findViewById(R.id.store_package_soled);
				categoryName = (TextView) view
						.findViewById(R.id.store_package_detail_catrgoryName);
				return view;
			}

			@Override
			public void setData(ProductViewModel data, int position,
					View convertView, ViewGroup parent) {

				// Loads the first picture URL of the product, with the placeholder drawable as
				// fallback.
				ImageViewHelper.displayImage(icon,
						PicStoragesHelper.getFirstUrlFromPicStorages(data
								.getProductPics()), R.drawable.sp_unupload);
				name.setText(data.getName());
				// The currency sign is prepended here, so handleNowPrice always receives a
				// non-empty string and shrinks that sign to 10 dip.
				price.setText(handleNowPrice("￥" + data.getPrice()));
				odlPrice.setText("￥" + data.getMarketPrice());
				soled.setText("已售：" + data.getSalesVolume());
				categoryName.setText(data.getBottomCategoryName());
			}
		};
	}

	private SpannableStringBuilder handleNowPrice(String s) {
		SpannableStringBuilder ssb;
		// Empty or null input returns null rather than an empty builder.
		if (TextUtils.isEmpty(s)) {
			ssb = null;
		} else {
			ssb = new SpannableStringBuilder(s);
			ssb.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}
}
