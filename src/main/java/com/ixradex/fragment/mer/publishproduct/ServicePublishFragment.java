/*
 * Shows a store's service categories and their products in an expandable list loaded from the
 * network, and lets the user add, edit or delete products through dialogs. onCreateView builds the
 * store-scoped query request and the add request, then calls refresh, which fetches all services
 * and rebuilds the list with row views from getCellView. Each add, update or delete call goes
 * through the shared network instance, and once the server reports success the list is reloaded
 * through refresh with the same request. onCreateView must run before any dialog or row action,
 * since those read instance, request and expandListView, which are set there.
 */
package com.ixradex.fragment.mer.publishproduct;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuExpandListView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.QueryStoreServiceItemType;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.model.product.QueryStoreServicesRequest;
import com.ixradex.model.product.QueryStoreServicesViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.dialog.RepickDialog;
import com.ixradex.view.MerProductServiceEditView;

import java.util.ArrayList;
import java.util.List;

public class ServicePublishFragment extends BaseFragment {
    private ExiuExpandListView expandListView;
    private IExiuNetWork instance;
    private QueryStoreServicesRequest request;
    /**
     * Reused for every add; its store id is set once in onCreateView and its service list is
     * value.
     */
    protected AddServicesRequest addServicesRequest = new AddServicesRequest();
    /**
     * Scratch list sent with addServicesRequest; after each confirm it holds exactly one product,
     * the one being added.
     */
    private  List<ProductViewModel> value = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_mer_service_publish, null);

        addServicesRequest.setStoreId(Const.STORE.getStoreId());
        addServicesRequest.setServices(value);

        expandListView = (ExiuExpandListView) view.findViewById(R.id.elvShow);

        instance = ExiuNetWorkFactory.getInstance();
        // Kept as a field so each later refresh repeats the same query: this store's services of
        // every item type.
        request = new QueryStoreServicesRequest();
        request.setStoreId(Const.STORE.getStoreId());
        request.setQueryType(QueryStoreServiceItemType.All);

        // The fetch is asynchronous, so the list stays empty until productQueryStoreServices
        // reports success.
        refresh(expandListView, request);


        expandListView.setEditable(true);
        return view;
    }

    /**
     * Opened when a category header is clicked; the edit view gets a new empty ProductViewModel,
     * false where showEditDialog passes true, and the clicked category.
     */
    protected void showAddDialog(final QueryStoreServicesViewModel storeService) {
        final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
        final MerProductServiceEditView serviceEditView = new MerProductServiceEditView(BaseActivity.getActivity(), null);

        final ProductViewModel model = new ProductViewModel();
        serviceEditView.initView( model,new MerProductServiceEditView.MerProductOnClickListener() {
            @Override
            public void confirm() {

                // Clearing first keeps the request to one product even after earlier adds, because
                // value persists across dialogs.
                value.clear();
                value.add(model);

                instance.productAddServices(addServicesRequest, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                        // Only the success callback closes the dialog, so in any other outcome the
                        // dialog stays open with the entered data.
                        dialog.dismiss();
                        refresh(expandListView,request);
                    }
                });

            }

            @Override
            public void cancel() {
                // Hides the soft keyboard tied to the edit view before the dialog goes away.
                CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
                dialog.dismiss();
            }
        }, false,storeService);


        dialog.setContentView(serviceEditView);
        dialog.show();
    }

    /**
     * Both parameters shadow fields of the same names; every caller passes those fields.
     */
    private void refresh( final  ExiuExpandListView expandListView,QueryStoreServicesRequest request) {
        instance.productQueryStoreServices(request, new ExiuCallBack<List<QueryStoreServicesViewModel>>() {
            @Override
            public void onSuccess(List<QueryStoreServicesViewModel> queryStoreServicesViewModels) {

                // Rebuilds the whole list from the fresh result; each child row comes from
                // getCellView, and a header click opens the add dialog for that category.
                expandListView.initView(queryStoreServicesViewModels, "name", "products", new ExiuExpandListView.IExiuExpendListViewListener() {
                    @Override
                    public void onClick(Object o) {
                        showAddDialog((QueryStoreServicesViewModel) o);
                    }

                    @Override
                    public View getItemView(Object parentObj, Object childObj) {
                        return getCellView(parentObj,childObj);
                    }
                });

            }
        });

    }

    /**
     * Inflates a new row on every call with no view reuse; parentObj must be a
     * QueryStoreServicesViewModel and childObj a ProductViewModel, or the casts throw
     * ClassCastException.
     */
    private View getCellView(final Object parentObj, final Object childObj) {
        final QueryStoreServicesViewModel parentModel = (QueryStoreServicesViewModel) parentObj;
        final ProductViewModel model = (ProductViewModel) childObj;
        View view = View.inflate(BaseActivity.getActivity(), R.layout.item_mer_product, null);
        TextView tvProductName = (TextView) view.findViewById(R.id.tvProductName);
        tvProductName.setText(model.getName());
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        // Price is shown only for standard services; for example a price of 25.0 appears as "￥
        // 25.0", since a double is concatenated with its decimal part.
        if (!parentModel.getIsStandardService()) {
            tvPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            final double price = model.getPrice();
            tvPrice.setText("￥ " + price);
        }
        TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
        // The quantity field is always hidden in this list.
        tvNum.setVisibility(View.GONE);
        view.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(model, (QueryStoreServicesViewModel) parentObj);
            }
        });
        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms in the RepickDialog, and a successful
                // delete reloads the list.
                new RepickDialog(getActivity()).show(getActivity().getString(R.string.deleteConfrim), new RepickDialog.RepickDialogListener() {
                    @Override
                    public void confirm() {
                        instance.productDelete(model.getProductId(), new ExiuCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                refresh(expandListView, request);
                            }
                        });
                    }
                });
            }
        });
        return view;
    }

    /**
     * The row's own model object goes to the edit view and then to productUpdateService, so the
     * update sends whatever that object holds when confirm fires; true is passed where the add
     * dialog passes false.
     */
    protected void showEditDialog(final ProductViewModel model, final QueryStoreServicesViewModel parentObj) {
        final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.Transparent);
        final MerProductServiceEditView serviceEditView = new MerProductServiceEditView(BaseActivity.getActivity(), null);
        serviceEditView.initView( model,new MerProductServiceEditView.MerProductOnClickListener() {
            @Override
            public void confirm() {
                instance.productUpdateService(model, new ExiuCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        dialog.dismiss();
                        refresh(expandListView, request);
                    }
                });
            }

            @Override
            public void cancel() {
                CommonUtil.hideImm(BaseActivity.getActivity(), serviceEditView);
                dialog.dismiss();
            }
        }, true,parentObj);


        dialog.setContentView(serviceEditView);
        dialog.show();
    }

}
