/*
 * Lists one store's real-goods products in a paged pull-to-refresh list and opens the detail page
 * or the order page from a row. A single condition object holds the store id, product type and
 * search keyword, and the pull-to-refresh control passes it to every page query together with the
 * current sort/filter map. Changing the keyword or the sort/filter state updates that shared state
 * and then calls refresh, which loads again through the same getData callback. Rows are built with
 * view-holder reuse, and each loaded non-empty page decides whether the search bar is shown.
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
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.product.ComprehensiveQueryProductCondition;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryProcutType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

public class OwnerStoreProductFragment2 extends BaseFragment {

    private ExiuPullToRefresh pullToRefresh;
    /**
     * Shared query state that each page load reads again, so any change to it takes effect on the
     * next refresh.
     */
    ComprehensiveQueryProductCondition condition = new ComprehensiveQueryProductCondition();
    private IExiuNetWork instance;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popStack();
        }
    };
    /**
     * Null until the first sort/filter change; it is passed to productQuery as it stands.
     */
    private FilterSortMap filterSortMap;
    private LinearLayout searchLayout;
    /**
     * Becomes true the first time the search bar is shown and is never reset, so the bar is not
     * hidden again.
     */
    private boolean isSearch = false;

    @Override
    public void onSortFilterStateChange(FilterSortMap filterSortMap) {
        super.onSortFilterStateChange(filterSortMap);
        // The map is stored before refresh, because getData reads the field when the new first
        // page is requested.
        this.filterSortMap = filterSortMap;
        pullToRefresh.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_product2, null);
        // The caller must have stored an Integer under Keys.STORE_ID; the list is limited to that
        // store.
        int storeId = (Integer) get(Keys.STORE_ID);
        condition.setStoreId(storeId);
        TitleHeader header = (TitleHeader) view.findViewById(R.id.topheader);
        header.setBackgroundColor(BaseMainActivity.getMainColor());
        header.setTitle("商品");
        condition.setQueryProductType(QueryProcutType.RealGoods);
        pullToRefresh = (ExiuPullToRefresh) view.findViewById(com.ixradex.exiucarowner.R.id.listView);
        final TextView searchimageView = (TextView) view.findViewById(R.id.searchimageView);
        final EditText keyEditText = (EditText) view.findViewById(R.id.searcheditText);
        searchLayout = (LinearLayout) view.findViewById(R.id.lin1);

        instance = ExiuNetWorkFactory.getInstance();
        pullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener<ProductViewModel>() {
            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                // The pull-to-refresh control supplies the page to load and the callback that
                // receives the results; condition and filterSortMap are read at call time.
                instance.productQuery(page, condition, exiuCallBack, filterSortMap);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, ProductViewModel object) {
                return getCellView(position, convertView, parent, object);
            }
        });
        pullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before indexing the loaded items, so row
                // position 1 maps to the first product.
                ProductViewModel model = (ProductViewModel) pullToRefresh.getItems().get(position - 1);
                // The detail fragment reads this id when its launching intent has no CarProductId
                // extra.
                put("CarProductId", model.getProductId());
                launch(true, OwnerStoreProductDetailFragment2.class);
            }
        });
        searchimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is taken from the text field only when the search button is tapped;
                // an empty field sets an empty keyword.
                condition.setKeyword(keyEditText.getText().toString());
                pullToRefresh.refresh();
            }
        });

        pullToRefresh.setGetPageListener(new ExiuPullToRefresh.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // Only non-empty pages reach the visibility check, so an empty result leaves the
                // search bar as it was.
                if (page != null && page.getDataList() != null && !page.getDataList().isEmpty()) {
                    isShowHeadAndSerarch(page);
                }

            }
        });
        return view;
    }

    // hide the search bar for short lists; once shown it stays visible
    private void isShowHeadAndSerarch(Page page) {
        // For example, a page of 4 items with isSearch false hides the bar, and a page of 10 shows
        // it and sets isSearch. A later page of 3 then takes the else branch and keeps it visible.
        if (page.getDataList().size() < 6 && !isSearch) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            isSearch = true;
        }
    }

    /**
     * A new holder inflates the row layout and is stored as the view's tag; a recycled view reuses
     * its tagged holder. In both cases setData rebinds every field for the current product.
     */
    protected View getCellView(final int position, View convertView, ViewGroup parent, final ProductViewModel object) {
        MyViewHolder<ProductViewModel> holder;
        if (convertView == null) {
            holder = new MyViewHolder<ProductViewModel>() {
                private ImageView icon;
                private TextView name;
                private TextView buy;
                private TextView count;
                private TextView price;
                private TextView odlPrice;
                public View discountIcon;

                @Override
                public View getView() {
                    View view = View.inflate(BaseMainActivity.getActivity(), R.layout.fragment_owner_store_product_lv_item, null);
                    icon = (ImageView) view.findViewById(R.id.ivItemCarProduct);
                    buy = ((TextView) view.findViewById(R.id.buy));
                    name = ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name));
                    price = ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.price));
                    odlPrice = ((TextView) view.findViewById(R.id.odlPrice));
                    // The strike-through flag is set once when the row is inflated, since the same
                    // TextView and paint are reused across rebinds.
                    odlPrice.getPaint().setFlags(odlPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    count = ((TextView) view.findViewById(com.ixradex.exiucarowner.R.id.count));
                    discountIcon = view.findViewById(R.id.discountIcon);
                    return view;
                }

                @Override
                public void setData(final ProductViewModel data, int position, View convertView, ViewGroup parent) {
                    // Visibility is set in both branches so that a recycled row never keeps the
                    // badge from an earlier product.
                    if (data.isPromotion()) {
                        discountIcon.setVisibility(View.VISIBLE);
                    } else {
                        discountIcon.setVisibility(View.GONE);
                    }
                    List<PicStorage> pics = data.getProductPics();
                    // Shows the first picture URL from the list, with a placeholder drawable as
                    // the fallback image.
                    ImageViewHelper.displayImage(icon, ImageViewHelper.getFirstUrlFromPicStorages(pics), R.drawable.sp_unupload);
                    name.setText(data.getName());
                    price.setText("￥ " + data.getPrice());
                    odlPrice.setText("￥ " + data.getMarketPrice());
                    count.setText("" + data.getSalesVolume());
                    // The listener is replaced on every bind, so a recycled row's button acts on
                    // the product now bound to it.
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the same stock rule as the detail page: blocked only when
                            // inventory is below one and there is no promotion.
                            if ((data.getInventory() < 1) && !data.isPromotion()) {
                                ToastUtil.showShort("没有货了！");
                            } else {
                                // pass a copy so the order page does not modify the list item
                                put("CarProduct", GsonHelper.fromJson(GsonHelper.toJson(data), ProductViewModel.class));
                                launch(true, OwnerPayOrderFragment.class);
                            }
                        }
                    });
                }
            };

            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder<ProductViewModel>) convertView.getTag();
        }
        holder.setData(object, position, convertView, parent);
        return convertView;
    }
}
