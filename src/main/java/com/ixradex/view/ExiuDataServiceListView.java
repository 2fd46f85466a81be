/*
 * Shows a store's services grouped by category in a header dialog, with two tabs that switch the
 * query between recommended and other items. initView must come first. It sets the store id,
 * including the shared Const.Dat.STOREID that ExiuDataServiceEditView sends with new services. It
 * then builds the dialog content, wires the tabs and the header's right action, shows the dialog
 * and loads the recommended list. Group add actions and row edit buttons open DatServiceDialogView
 * with mProcessDone, which reloads the current tab only when the popup reports a refresh.
 */
package com.ixradex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.QueryStoreServiceItemType;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;
import com.ixradex.util.dialog.RepickDialog;

import java.util.List;

import net.draberex.components.ExiuExpandListView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class ExiuDataServiceListView extends LinearLayout {
    private TextView mRecommendBt;
    private TextView mOtherBt;
    /**
     * Set only by the Context constructor; the popups opened from group and row actions are given
     * it.
     */
    private Activity mActivity;
    /**
     * Picks the header's initial type in initView.
     */
    private boolean mIsPullProductCenter;
    private ExiuExpandListView mExpandLv;
    private List<QueryStoreServicesViewModel> listServices;
    /**
     * The selected tab; refreshData sends it and drops any response that was requested under a
     * different value.
     */
    private QueryStoreServiceItemType mType = QueryStoreServiceItemType.Recommend;
    private TitleHeader header;

    /**
     * Reloads only on a true refresh flag, so a cancelled popup leaves the list as it is.
     */
    BaseFragment.IProcessDone mProcessDone = new BaseFragment.IProcessDone() {
        @Override
        public void done(boolean refresh, Object tag) {
            if (refresh) {
                refreshData();
            }
        }
    };
    /**
     * Both tabs share this listener. Each click sets both backgrounds, stores the tab's query type
     * and reloads, even when that tab was already selected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.radioButtontujian) {
                ExiuDataServiceListView.this.mRecommendBt
                        .setBackgroundResource(R.drawable.view_dat_service_nominate_hover);
                ExiuDataServiceListView.this.mOtherBt.setBackgroundResource(R.drawable.view_dat_service_other);
                ExiuDataServiceListView.this.mType = QueryStoreServiceItemType.Recommend;
                refreshData();

            } else if (viewId == R.id.radioButtonother) {
                ExiuDataServiceListView.this.mRecommendBt
                        .setBackgroundResource(R.drawable.view_dat_service_dat_nominate);
                ExiuDataServiceListView.this.mOtherBt
                        .setBackgroundResource(R.drawable.view_dat_service_other_hover);
                ExiuDataServiceListView.this.mType = QueryStoreServiceItemType.Other;
                refreshData();

            }

        }
    };
    private Integer mstoreId;
    private BaseHeaderDialog mContentDialog;

    public ExiuDataServiceListView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws a ClassCastException.
        mActivity = (Activity) context;
    }

    public ExiuDataServiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(Integer storeId, Boolean isPullProductCenter) {
        mstoreId = storeId;
        this.mIsPullProductCenter = isPullProductCenter;
        // Shared global read by ExiuDataServiceEditView when adding a service, so it follows the
        // last store opened here.
        Const.Dat.STOREID = storeId;


        mContentDialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);

        // Inflated without a parent and later set as the dialog's content; this view itself does
        // not hold the list.
        View parentview = LayoutInflater.from(getContext()).inflate(R.layout.view_dat_service_lv, null);
        header = (TitleHeader) parentview.findViewById(R.id.header_store);
        mContentDialog.setClickRightListener(new BaseHeaderDialog.ClickRightListener() {
            @Override
            public void dialogClickRight() {
                RepickDialog repickDialog = new RepickDialog(BaseMainActivity.getActivity());
                // The batch pull runs only after the user confirms in this dialog, and it sends
                // mstoreId.
                repickDialog.show("该操作将自动为商家批量新增商品和服务（名称，描述，图片等信息），这些商品服务系统根据商家的主营类型预置的。", new RepickDialog.RepickDialogListener() {
                    @Override
                    public void confirm() {
                        ExiuCallBack exiuCallBack = new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                String msg = (String)result;
                                ToastUtil.showLong(msg);
                                // After a successful pull, the result is shown as a long toast and
                                // the header gets type 0, the same type initView sets when
                                // isPullProductCenter is true.
                                header.setType(0);
                            }
                        };
                        ExiuNetWorkFactory.getInstance().pullProductsProductCenter(mstoreId, exiuCallBack);
                    }
                });
            }
        });
        header.setType(this.mIsPullProductCenter ? 0 : 1);
        mRecommendBt = (TextView) parentview.findViewById(R.id.radioButtontujian);
        mOtherBt = (TextView) parentview.findViewById(R.id.radioButtonother);
        mExpandLv = (ExiuExpandListView) parentview.findViewById(R.id.service_list);

        mRecommendBt.setOnClickListener(clickListener);
        mOtherBt.setOnClickListener(clickListener);

        // The dialog is shown before the first load, so the list fills in when the response
        // arrives.
        mContentDialog.setContentView(parentview);
        mContentDialog.show();
        this.refreshData();
    }

    /**
     * header is set in initView, so calling this earlier throws a NullPointerException.
     */
    public void setTitle(String time) {
        header.setTitle(time);
    }

    /**
     * 根据不同的类型更新数据
     */
    private void refreshData() {
        // Each call builds a new request from the current tab and store id.
        QueryStoreServicesRequest request = new QueryStoreServicesRequest();
        request.setQueryType(mType);
        request.setStoreId(mstoreId);
        // Captured when the request is sent, so the callback can compare it with mType when the
        // response arrives.
        final QueryStoreServiceItemType requestType = mType;
        ExiuCallBack exiuCallBack = new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Every call starts its own request, so a response for a tab that is no longer
                // selected is ignored.
                if (requestType != mType) {
                    return;
                }
                listServices = (List<QueryStoreServicesViewModel>) result;
                showListView(listServices);
            }
        };
        ExiuNetWorkFactory.getInstance().productQueryStoreServices(request, exiuCallBack);

    }

    /**
     * 展示ExpandListView
     */
    private void showListView(List<QueryStoreServicesViewModel> listServices) {
        // 给组赋值
        mExpandLv.initView(listServices, "name", "products", new ExiuExpandListView.IExiuExpendListViewListener() {
            @Override
            public View getItemView(Object parentObj, Object childObj) {
                // Rows are built by showServiceChildItem, with the group passed as parentObj and
                // the service as childObj.
                QueryStoreServicesViewModel parentModel = (QueryStoreServicesViewModel) parentObj;
                ProductViewModel service = (ProductViewModel) childObj;

                return showServiceChildItem(parentModel, service);
            }

            @Override
            public void onClick(Object mode) {
                // The group's action adds a service. The popup gets null instead of a service,
                // together with the group's standard flag and top category id; a null group is
                // ignored.
                QueryStoreServicesViewModel parentModel = (QueryStoreServicesViewModel) mode;
                if (parentModel != null) {
                    // 在该分类下新增服务
                    DatServiceDialogView servicedialogView = new DatServiceDialogView(mActivity, null, parentModel.getIsStandardService(), parentModel.getTopCategoryId());
                    servicedialogView.showServiceDialog(mProcessDone);

                }
            }
        });

        mExpandLv.setEditable(true);
    }

    /**
     * ExpandListView的第二个子布局
     *
     * @param parentModel 组布局实体产品实体类
     * @return 子布局对象
     */
    private View showServiceChildItem(final QueryStoreServicesViewModel parentModel, final ProductViewModel serviceModel) {

        // Each child is inflated anew, with no view reuse.
        View childItem = LayoutInflater.from(getContext()).inflate(R.layout.view_dat_service_lv_item, null);
        LinearLayout linearLayout = (LinearLayout) childItem.findViewById(R.id.service_child_item);
        Button editServiceBt = (Button) childItem.findViewById(R.id.edit_service);
        TextView category_service = (TextView) childItem.findViewById(R.id.category_service);
        LinearLayout has_price_layer = (LinearLayout) childItem.findViewById(R.id.has_price_layer);
        TextView txt_real_price = (TextView) childItem.findViewById(R.id.txt_real_price);
        TextView txt_display_price = (TextView) childItem.findViewById(R.id.txt_display_price);
        TextView decription_service = (TextView) childItem.findViewById(R.id.decription_service);

        // 赋值
        serviceModel.getProductId();
        String name = serviceModel.getName();
        String desc = serviceModel.getDesc();
        decription_service.setText(desc);
        category_service.setText(name);

        // Standard groups show both prices, and custom groups hide the price row, matching the
        // edit popup, which asks for prices only for standard services.
        if (parentModel.getIsStandardService()) {
            // 编辑标准服务的布局
            double realPrice = serviceModel.getMarketPrice();
            double displayPrice = serviceModel.getPrice();
            has_price_layer.setVisibility(View.VISIBLE);
            txt_real_price.setText(getContext().getResources().getString(R.string.symbol) + realPrice);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // market price is drawn crossed out.
            txt_real_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            txt_display_price.setText(getContext().getResources().getString(R.string.symbol) + displayPrice);

        } else {
            // 编辑定制服务的布局
            has_price_layer.setVisibility(View.GONE);
        }

        editServiceBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing passes the row's service to the popup; after a save or delete that
                // reports a refresh, mProcessDone reloads the current tab.
                DatServiceDialogView servicedialogView = new DatServiceDialogView(mActivity, serviceModel, parentModel.getIsStandardService(), parentModel.getTopCategoryId());
                servicedialogView.showServiceDialog(mProcessDone);

            }
        });

        return childItem;
    }

}
