/*
 * Shows a read-only expandable list of store offerings inside an inflated layout. The caller
 * passes the group list, a mode flag and two strings that go straight to ExiuExpandListView, which
 * asks getItemView for each child row. The mode picks the item type: 2 casts to
 * PackageItemViewModel and 1 to ProductViewModel. Each row shows name, description, a
 * struck-through market price and the current price.
 */
package com.ixradex.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.PackageItemViewModel;
import com.ixradex.model.product.ProductViewModel;

import java.util.List;

import net.draberex.components.ExiuExpandListView;

/**
 * VIEW:门店套餐组合列表
 */
public class ExiuStorePackageView extends LinearLayout {
    public ExiuStorePackageView(Context context) {
        super(context);
    }

    public ExiuStorePackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates into this view on every call; a null result leaves only the empty layout with no
     * list set up.
     */
    public void initView(List result, final int i, String name, String childList) {
        View.inflate(getContext(), R.layout.view_storeservice, this);
        if (result != null) {
            ExiuExpandListView exiuExpandListView = (ExiuExpandListView) findViewById(R.id.expendlistview);
            exiuExpandListView.initView(result, name, childList, new ExiuExpandListView.IExiuExpendListViewListener() {
                @Override
                public View getItemView(Object parentObj, Object itemObject) {
                    View view = View.inflate(getContext(), R.layout.view_storeservice_lv_item, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView desc = (TextView) view.findViewById(R.id.desc);
                    TextView price = (TextView) view.findViewById(R.id.price);
                    // ORs in the strike-through flag so the paint's existing flags are kept.
                    price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView newprice = (TextView) view.findViewById(R.id.newprice);
                    // Any other value of i returns the row template with its texts unset.
                    if (i == 2) {
                        PackageItemViewModel item = (PackageItemViewModel) itemObject;
                        title.setText(item.getName());
                        desc.setText(item.getDesc());
                        price.setText("市场价￥" + item.getMarketPrice());
                        newprice.setText(item.getPrice() + "");

                    } else if (i == 1) {

                        ProductViewModel item = (ProductViewModel) itemObject;
                        title.setText(item.getName());
                        desc.setText(item.getDesc());
                        price.setText("市场价￥" + item.getMarketPrice());
                        newprice.setText(item.getPrice() + "");
                        // Customized-service products hide the whole price area instead of showing
                        // a price.
                        if (EnumProductType.CustomizeService.equals(item.getProductType())) {
                            view.findViewById(R.id.showPrice).setVisibility(GONE);
                        }
                    }
                    return view;
                }

                @Override
                public void onClick(Object model) {

                }
            });
            // Applied after initView so the list is shown without edit controls.
            exiuExpandListView.setEditable(false);
        }
    }
}
