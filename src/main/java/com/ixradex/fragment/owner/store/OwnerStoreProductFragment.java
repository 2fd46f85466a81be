/*
 * Shows a store's physical-goods products as a paged pull-to-refresh list with a sort/filter
 * header and keyword search, and sends taps to a product detail page or the order page.
 * onCreateView reads the store model kept under Keys.StoreDetailModel and puts its id into the
 * shared query condition. It then wires three inputs: the header result, the search icon and the
 * list's own paging. All three end in the same productQuery call, which uses the condition and
 * filterSortMap fields. getAcrStoreMenuItem builds the header's menu tree, and getCellView binds
 * each row and hands the chosen product to the hosting OwnerStoreMainFragment through put and
 * launch.
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuListSortHeader;
import com.ixradex.component.ExiuPullToRefresh;
import net.draberex.components.utils.Page;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sortheader.Exiu2LevelSortView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import net.draberex.component.image.PicStorage;
import com.ixradex.model.product.ComprehensiveQueryProduct;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryProcutType;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SortHeaderUtil;
import com.ixradex.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnerStoreProductFragment extends BaseFragment {
    /**
     * Holds the sort and filter maps last chosen in the header. Every page request passes it, so a
     * choice stays in effect for later pages and refreshes until the header reports again.
     */
    final FilterSortMap filterSortMap = new FilterSortMap();
    private StoreViewModel storeViewModel;

    public OwnerStoreProductFragment() {
    }

    /**
     * Keeps the hosting page so that list and buy taps can call its launch method. The no-argument
     * constructor leaves it null until onCreateView falls back to the parent fragment.
     */
    public OwnerStoreProductFragment(OwnerStoreMainFragment fragment) {
        this.fragment = fragment;
    }

    private OwnerStoreMainFragment fragment;


    /**
     * Query condition shared by all fetches. The store id is set once in onCreateView, the keyword
     * changes only on a search-icon tap, and the product type is set again before every page
     * request.
     */
    ComprehensiveQueryProductCondition condition = new ComprehensiveQueryProductCondition();
    private IExiuNetWork instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the system through the no-argument constructor: the hosting page is the parent.
        if (fragment == null && getParentFragment() instanceof OwnerStoreMainFragment) {
            fragment = (OwnerStoreMainFragment) getParentFragment();
        }
        final View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_owner_store_product, null);
        // Reads the store chosen earlier from the shared key store. It must already have been put
        // under Keys.StoreDetailModel, since its id is read at once to fill the condition.
        storeViewModel = (StoreViewModel) get(Keys.StoreDetailModel);
        condition.setStoreId(storeViewModel.getStoreId());
        final ExiuPullToRefresh pullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.listView);

        ImageView searchimageView = (ImageView) view.findViewById(R.id.searchimageView);
        final EditText keyEditText = (EditText) view.findViewById(R.id.searcheditText);
        LinearLayout layouthead = (LinearLayout) view.findViewById(R.id.owner_store_listHead);

        ExiuListSortHeader.MenuItem storeItem =  getAcrStoreMenuItem();
        ExiuListSortHeader storeHeader = new ExiuListSortHeader(storeItem,getActivity());
        layouthead.addView(storeHeader.buildHeader(new ExiuListSortHeader.IHeaderResultListener() {
            @Override
            public void getResult(List<HashMap<String, Object>> mSortResultList) {
                // A null or empty result keeps the previous sort and filter but still refreshes
                // the list. Otherwise entry 0 is taken as the sort map and entry 1 as the filter
                // map.
                if (mSortResultList != null && !mSortResultList.isEmpty()) {
                    filterSortMap.setSortMap((HashMap) mSortResultList.get(0));
                    filterSortMap.setFilterMap((HashMap) mSortResultList.get(1));
                }
                pullToRefresh.refresh();
            }
        }, BaseActivity.getMainColor(), SortHeaderUtil.getIndicator(getActivity())));


        instance = ExiuNetWorkFactory.getInstance();
        // The list calls getData for each page with its own Page and callback. Paging state stays
        // inside ExiuPullToRefresh, while the query criteria come from this fragment's fields.
        pullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<ComprehensiveQueryProduct>() {
            @Override
            public void getData(Page page, ExiuCallBack callback) {
                condition.setQueryProductType(QueryProcutType.RealGoods);
                instance.productQuery(page, condition, callback, filterSortMap);
            }

            @Override
            public View getItemView(int position, View convertView,
                                    ViewGroup parent, ComprehensiveQueryProduct object) {

                return getCellView(position, convertView, parent, object);
            }

        });
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row position is one ahead of the item index, so a tap at position 1
                // reads item 0. The product id is stored under "CarProductId" before the detail
                // page is launched.
                ComprehensiveQueryProduct model = (ComprehensiveQueryProduct) pullToRefresh.getItems().get(position - 1);
                put("CarProductId",model.getProductId());
                fragment.launch(true,FragmentEnum.OwnerStoreProductDetailFragment);
            }
        });

        searchimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typing alone does not requery. The text is copied into the condition only here,
                // and refresh starts over with the new keyword plus the current sort and filter.
                condition.setKeyword(keyEditText.getText().toString());
                pullToRefresh.refresh();
            }
        });
        return view;
    }
    /**
     * Builds the header's menu tree: a root with three children. Two are single-choice sorts keyed
     * "rating" and "sales". The third is a type-2 item keyed "ProductCategory" that opens a
     * two-level view filled from SortHeaderUtil.getProduct. These keys are what the header reports
     * back in its result maps.
     */
    private  ExiuListSortHeader.MenuItem getAcrStoreMenuItem()
    {
        ExiuListSortHeader.MenuItem  root = new ExiuListSortHeader.MenuItem();
        List<ExiuListSortHeader.MenuItem> childList = new ArrayList<>();
        new ExiuListSortHeader.MenuItem();
        ExiuListSortHeader.MenuItem menuItem = new ExiuListSortHeader.MenuItem();
        menuItem.setNode("按好评");
        menuItem.setType(1);//单选
        menuItem.setKey("rating");
        childList.add(menuItem);
        menuItem = new ExiuListSortHeader.MenuItem();
        menuItem.setNode("按销量");
        menuItem.setType(1);//单选
        menuItem.setKey("sales");
        childList.add(menuItem);
        menuItem = new ExiuListSortHeader.MenuItem();
        menuItem.setNode("筛选");
        menuItem.setType(2);
        menuItem.setKey("ProductCategory");
        menuItem.setDisplayClassName(Exiu2LevelSortView.class);
        menuItem.setChildList(SortHeaderUtil.getProduct(menuItem));
        childList.add(menuItem);
        root.setChildList(childList);
        return root;
    }
    /**
     * Uses view recycling. A new row inflates the layout once and stores its holder as the tag,
     * while a recycled row reuses that holder. setData must therefore rebind every field,
     * including the buy listener, for the current product.
     */
    protected View getCellView(int position, View convertView,
                               ViewGroup parent, final ComprehensiveQueryProduct data) {

        MyViewHolder<ComprehensiveQueryProduct> holder;
        if (convertView == null) {
            holder = new MyViewHolder<ComprehensiveQueryProduct>() {
                private ImageView icon;
                private TextView name;
                private TextView price;
                private TextView odlPrice;
                private TextView count;
                private TextView buy;

                @Override
                public View getView() {
                    View view = View.inflate(BaseActivity.getActivity(), R.layout.item_owner_store_product, null);
                    icon = (ImageView) view.findViewById(R.id.icon);
                    buy = (TextView) view.findViewById(R.id.buy);
                    name = (TextView) view.findViewById(R.id.name);
                    price = (TextView) view.findViewById(R.id.price);
                    odlPrice = (TextView) view.findViewById(R.id.odlPrice);
                    // OR-ing keeps the paint's existing flags and adds strike-through, so the
                    // market price shows as a crossed-out former price.
                    odlPrice.getPaint().setFlags(odlPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    count = (TextView) view.findViewById(R.id.count);
                    return view;
                }

                @Override
                public void setData(final ComprehensiveQueryProduct data, int position,
                                    View convertView, ViewGroup parent) {

                    List<PicStorage> pics = data.getProductPics();
                    // With no pictures, the icon shows the placeholder.
                    if (pics != null && !pics.isEmpty()) {
                        ImageViewHelper.displayImage(icon, ImageViewHelper
                                        .getFirstUrlFromPicStorages(pics),
                                R.drawable.sp_unupload);
                    } else {
                        icon.setImageResource(R.drawable.sp_unupload);
                    }

                    name.setText(data.getName());
                    // Prices are shown as-is after a yuan sign, with no rounding or number
                    // formatting applied here.
                    price.setText("￥ " + data.getPrice());
                    odlPrice.setText("￥ " + data.getMarketPrice());
                    count.setText(data.getSalesVolume() + "");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An inventory below 1 stops here with an out-of-stock toast;
                            // otherwise the product goes on to the order page.
                            if (data.getInventory() < 1) {
                                ToastHelper.show("没有货了！");
                                return;
                            }

                            // The list item and ProductViewModel are different types, so Gson
                            // serializes the item and parses it back as ProductViewModel. This
                            // carries over the fields whose JSON names match in both types.
                            put("CarProduct", GsonHelper.fromJson(GsonHelper.toJson(data), ProductViewModel.class));
                            fragment.launch(true,FragmentEnum.OwnerPayOrderFragment);
                        }
                    });
                }
            };
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<ComprehensiveQueryProduct>) convertView.getTag();
        }
        holder.setData(data, position, convertView, parent);
        return convertView;
    }
}
