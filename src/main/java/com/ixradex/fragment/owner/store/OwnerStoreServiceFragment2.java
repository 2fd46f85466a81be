/*
 * Lists a store's services grouped by category, requesting every group
 * (QueryStoreServiceItemType.All) for the store id stored under Keys.STORE_ID. On success the
 * first group is marked expanded and the outer list adapter binds one row per group. Expanded rows
 * show an inner ScrollListView of products through ProductAdapter, and collapsed rows hide it.
 * Tapping a group header flips its productsShown flag and rebinds the whole list. A product tap
 * opens OwnerStoreServiceDetailFragment2 via "CarProductId", and its buy icon opens
 * OwnerPayOrderFragment via "CarProduct".
 */
package com.ixradex.fragment.owner.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.component.common.ScrollListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.QueryStoreServiceItemType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;

public class OwnerStoreServiceFragment2 extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_owner_store_service_list, null);
        // The list id comes from the com.ixradex.exiucarowner R class, not this package's R;
        // several ids below mix R classes in the same way.
        final ListView listview = (ListView) inflate.findViewById(com.ixradex.exiucarowner.R.id.listview);
        QueryStoreServicesRequest queryStoreServicesRequest = new QueryStoreServicesRequest();
        queryStoreServicesRequest.setQueryType(QueryStoreServiceItemType.All);
        // The caller must have stored the store id as an Integer under Keys.STORE_ID.
        queryStoreServicesRequest.setStoreId(((Integer) get(Keys.STORE_ID)));
        ExiuNetWorkFactory.getInstance().productQueryStoreServices(queryStoreServicesRequest, new ExiuCallBack<List<QueryStoreServicesViewModel>>() {

            @Override
            public void onSuccess(List<QueryStoreServicesViewModel> result) {
                // Only the first group starts expanded; every other group starts with whatever
                // productsShown value the server model carries.
                QueryStoreServicesViewModel fistItem = CollectionUtil.getFirstItem(result);
                if (fistItem != null) {
                    fistItem.setProductsShown(true);
                }
                // The server list is handed to the adapter as is; the expanded flag lives on each
                // model, so it survives rebinding.
                listview.setAdapter(new MyBaseAdapter<QueryStoreServicesViewModel>(result) {
                    @Override
                    public MyViewHolder<QueryStoreServicesViewModel> getMyViewHolder() {
                        // getView inflates the row and caches its views in these fields, and
                        // setData writes into them, so setData depends on getView having run for
                        // this holder.
                        return new MyViewHolder<QueryStoreServicesViewModel>() {
                            private TextView name;
                            private ImageView icon;
                            private ScrollListView list;
                            private TextView button;
                            private LinearLayout parentlayout;

                            @Override
                            public View getView() {

                                View view = inflater.inflate(R.layout.fragment_owner_store_service_list_lv1, null);
                                parentlayout = (LinearLayout) view.findViewById(com.ixradex.exiucarowner.R.id.parent_layout);
                                icon = (ImageView) view.findViewById(net.draberex.R.id.icon);
                                button = (TextView) view.findViewById(R.id.button);
                                list = (ScrollListView) view.findViewById(R.id.list);
                                name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);

                                return view;
                            }

                            @Override
                            public void setData(final QueryStoreServicesViewModel data, int position, View convertView, ViewGroup parent) {
                                name.setText(data.getName());
                                if (data.isProductsShown()) {
                                    icon.setImageResource(com.ixradex.exiucarowner.R.drawable.arrow_up);
                                    list.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.VISIBLE);
                                    // A null partial list means the group's products are shown in
                                    // full and the "more" button is hidden; otherwise the partial
                                    // list is shown first.
                                    if (data.getPartProducts() == null) {
                                        ProductAdapter adapter = new ProductAdapter(data.getProducts());
                                        list.setAdapter(adapter);
                                        button.setVisibility(View.GONE);
                                    } else {
                                        final ProductAdapter adapter = new ProductAdapter(data.getPartProducts());
                                        list.setAdapter(adapter);
                                        button.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // The button swaps the inner adapter's data to the
                                                // full product list and then hides itself.
                                                adapter.refreshData(data.getProducts());
                                                button.setVisibility(View.GONE);
                                            }
                                        });

                                    }

                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Stores the product id under "CarProductId", the key
                                            // the detail fragment reads before loading.
                                            put("CarProductId", (data.getProducts().get(position).getProductId()));
                                            launch(true, OwnerStoreServiceDetailFragment2.class);
                                        }
                                    });

                                } else {
                                    icon.setImageResource(com.ixradex.exiucarowner.R.drawable.arrow_down);
                                    list.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                }

                                parentlayout.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The flag is flipped on the model and
                                        // notifyDataSetChanged rebinds every row, so setData
                                        // redraws this group as expanded or collapsed. For
                                        // example, tapping the open first group closes it.
                                        data.setProductsShown(!data.isProductsShown());
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                    }
                });
            }
        });

        return inflate;
    }


    /**
     * Binds one product row in a group's inner list: name, promotion badge, prices or a no-price
     * label, and a buy icon.
     */
    private class ProductAdapter extends MyBaseAdapter<ProductViewModel> {

        public ProductAdapter(List<ProductViewModel> data) {
            super(data);
        }

        @Override
        public MyViewHolder<ProductViewModel> getMyViewHolder() {
            return new MyViewHolder<ProductViewModel>() {
                private ImageView buy;
                private TextView nonePrice;
                private TextView marketPrice;
                private TextView price;
                private ImageView hasDiscount;
                private TextView name;

                @Override
                public View getView() {
                    // The row is inflated from this fragment's context with a null parent, so only
                    // the layout's own attributes apply.
                    View inflate = LayoutInflater.from(OwnerStoreServiceFragment2.this.getContext()).inflate(R.layout.fragment_owner_store_service_list_lv2, null);
                    buy = (ImageView) inflate.findViewById(R.id.buy);
                    nonePrice = (TextView) inflate.findViewById(R.id.nonePrice);
                    marketPrice = (TextView) inflate.findViewById(R.id.marketPrice);
                    price = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.price);
                    hasDiscount = (ImageView) inflate.findViewById(R.id.hasDiscount);
                    name = (TextView) inflate.findViewById(com.ixradex.exiucarowner.R.id.name);
                    // Strike-through is added to the paint's flags, anti-aliasing included.
                    marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    return inflate;
                }

                @Override
                public void setData(final ProductViewModel data, int position, View convertView, ViewGroup parent) {

                    name.setText(data.getName());
                    // The discount icon is set both ways because rows are bound again on each
                    // refresh.
                    if (data.isPromotion()) {
                        hasDiscount.setVisibility(View.VISIBLE);
                    } else {
                        hasDiscount.setVisibility(View.GONE);
                    }
                    //是否显示价格
                    if (data.isHavePrice()) {
                        price.setVisibility(View.VISIBLE);
                        marketPrice.setVisibility(View.VISIBLE);
                        price.setText("￥" + data.getPrice());
                        marketPrice.setText("￥" + data.getMarketPrice());
                        nonePrice.setVisibility(View.GONE);
                        buy.setVisibility(View.VISIBLE);
                    } else {
                        price.setVisibility(View.GONE);
                        marketPrice.setVisibility(View.GONE);
                        nonePrice.setVisibility(View.VISIBLE);
                        buy.setVisibility(View.GONE);
                    }

                    // The listener is attached on every bind, but it can only be tapped when the
                    // buy icon is visible, which requires a price.
                    buy.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            put("CarProduct", data);
                            // This launch passes no boolean, unlike the other launches in these
                            // pages, which pass true.
                            launch(OwnerPayOrderFragment.class);
                        }
                    });

                }
            };
        }
    }

}
