/*
 * Popup form for adding a product service to the store held in Const.Dat.STOREID, or for editing
 * or deleting an existing one. The constructor fills the base view's field and button maps.
 * doAfterViewReady then treats a null m_ViewModel as add mode and creates an empty
 * ProductViewModel. It fills the single-choice name selector from the local categories under
 * mTopCategoryId, registers the buttons, restores the fields and adjusts the UI. Save, delete and
 * cancel all end in doCallBack, which reports to the IProcessDone and closes the dialog; only
 * cancel reports no refresh.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixradex.Const;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.enums.EnumProductType;
import com.ixradex.model.product.AddServicesRequest;
import com.ixradex.model.product.ProductViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuListSelectView;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

/*****************************

 产品服务发布时可编辑POPUP界面

 *****************************/

public class ExiuDataServiceEditView extends ExiuEditView {

    private List<ProductCategory> list;
    private ExiuSelectControl mServiceNameCtrl;
    private boolean mIsAdd;// 是新增还是修改
    private ProductViewModel mModel;
    private boolean mIsStandard;// 是不是标准服务
    private Dialog mDialog;
    private BaseFragment.IProcessDone mDone;
    private int mTopCategoryId;// 服务项大的分类
    private int bottomCategoryId;// 服务名称id
    private String bottomCategoryName;// 服务名称

    public ExiuDataServiceEditView(Context context, boolean isStandard, int topCategoryId, Dialog dialog, BaseFragment.IProcessDone done) {
        super(context);
        this.mIsStandard = isStandard;
        this.mDialog = dialog;
        this.mDone = done;
        this.mTopCategoryId = topCategoryId;
        // Keys are paired with view ids; "name" points at the same itemIII control that
        // initServiceNameCtrl uses as the service-name selector.
        m_ViewMap.put("marketPrice", R.id.realPrice);
        m_ViewMap.put("price", R.id.displayPrice);
        m_ViewMap.put("desc", R.id.item_decription);
        m_ViewMap.put("name", R.id.itemIII);

        // Each button id is paired with the exact name of a public handler method below.
        m_BtnlistnerMap.put(R.id.buttonyes, "addService");
        m_BtnlistnerMap.put(R.id.buttoncancel, "dismissDialog");
        m_BtnlistnerMap.put(R.id.buttondelete, "deleteService");
    }

    @Override
    protected void doAfterViewReady() {
        // A null view model means add mode, and an existing one means edit mode.
        this.mModel = (ProductViewModel) this.m_ViewModel;
        if (mModel == null) {
            // 添加服务状态下
            this.mIsAdd = true;
            // Gives add mode an empty model so mModel is not null in the handlers below.
            this.m_ViewModel = new ProductViewModel();
            mModel = (ProductViewModel) m_ViewModel;

        } else {
            // 修改服务状态
            this.mIsAdd = false;
        }
        // 初始化服务名称控件
        this.initServiceNameCtrl();
        registerBtnListener();
        // Runs before changeUI, which in edit mode puts mModel's name into the selector.
        this.restoreFromModel();
        // 根据是否为新增服务显示不同UI
        this.changeUI();

    }

    /**
     * 新增与修改获取的ViewModel相同，如果是修改的话，模型里面会有数据
     */
    private void changeUI() {
        Button btnDelete = (Button) findViewById(R.id.buttondelete);
        if (mIsAdd) {// 新增服务状态一般要隐藏删除按钮
            btnDelete.setVisibility(View.GONE);
            this.mServiceNameCtrl.setEnabled(true);// 新增服务可选，编辑服务不可选
        } else {// 编辑服务状态一般要显示删除按钮
            btnDelete.setVisibility(View.VISIBLE);
            this.mServiceNameCtrl.setEnabled(false);// 编辑服务不可选
            this.mServiceNameCtrl.setInputValue(mModel.getName());

        }

        LinearLayout linearLayout_realprice = (LinearLayout) findViewById(R.id.realPrice_layer);
        LinearLayout linearLayout_displayprice = (LinearLayout) findViewById(R.id.displayPrice_layer);
        // Only standard services show the two price rows; validateInput also checks prices only
        // for standard services, so custom services save without them.
        if (this.mIsStandard) {
            // 如果是标准服务，显示价格控件
            linearLayout_realprice.setVisibility(View.VISIBLE);
            linearLayout_displayprice.setVisibility(View.VISIBLE);
        } else {
            // 如果是定制服务，隐藏价格控件
            linearLayout_realprice.setVisibility(View.GONE);
            linearLayout_displayprice.setVisibility(View.GONE);
        }

    }

    private void initServiceNameCtrl() {
        this.mServiceNameCtrl = (ExiuSelectControl) findViewById(R.id.itemIII);

        // Kept in a field because setBottomInfo later maps the chosen name back to its category
        // id.
        this.list = DBHelper.queryProductCategories(this.mTopCategoryId);
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> listitemModels = new ArrayList<IExiuSelectView.SelectItemModel>();
        // Builds one item per category holding only its name, in query order; the id is recovered
        // by name at save time.
        for (int i = 0; i < list.size(); i++) {
            IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
            itemModel.setNode(list.get(i).getName());
            listitemModels.add(itemModel);
        }

        selectItemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        selectItemModel.setChildList(listitemModels);
        selectItemModel.setMulti(false);
        selectItemModel.setHeadTitle("数据采集");
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());

        this.mServiceNameCtrl.initView(selectItemModel, "请选择服务名称");
    }

    /**
     * 点击添加按钮触发事件
     */
    public void addService() {
        // Copies the inputs into mModel first, because validateInput reads both prices from
        // mModel.
        this.saveToModel();
        boolean isValidate = this.validateInput();
        if (isValidate) {
            if (mIsAdd) {
                String selectedName = this.mServiceNameCtrl.getInputValue();
                // Fills bottomCategoryId and bottomCategoryName from the name chosen in the
                // selector.
                setBottomInfo(list, selectedName);
                AddServicesRequest request = new AddServicesRequest();
                request.setStoreId(Const.Dat.STOREID);
                List<ProductViewModel> services = new ArrayList<ProductViewModel>();

                // The top category id comes from the login's data typist id; mTopCategoryId only
                // picks which categories the selector lists.
                mModel.setTopCategoryId(LoginInfo.getClientDataInfo().getDataTypistId());
                mModel.setBottomCategoryId(bottomCategoryId);
                mModel.setBottomCategoryName(bottomCategoryName);
                mModel.setProductType(mIsStandard ? EnumProductType.StandardService : EnumProductType.CustomizeService);

                services.add(mModel);
                // The request carries a one-item list holding this model.
                request.setServices(services);
                //新增服务
                ExiuNetWorkFactory.getInstance().productAddServices(request, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        doCallBack(true);
                    }
                });
                return;
            } else {

                // Edit mode sends the whole model; the selector is disabled in this mode, so its
                // category fields stay as they were loaded.
                ExiuNetWorkFactory.getInstance().productUpdateService(mModel, new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        doCallBack(true);
                    }
                });
            }
        }
    }

    /**
     * 点击删除按钮触发事件
     */
    public void deleteService() {
        // Reached only in edit mode, since changeUI hides the delete button when adding, so the
        // model carries a product id.
        ProductViewModel productModel = (ProductViewModel) this.m_ViewModel;
        ExiuNetWorkFactory.getInstance().productDelete(productModel.getProductId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                doCallBack(true);
            }
        });
    }

    /**
     * 点击取消按钮触发事件
     */
    public void dismissDialog() {
        // Reports false so a caller such as the service list skips its reload.
        doCallBack(false);
    }

    /**
     * 通知回调并关闭对话框
     *
     * @param isRefresh 是否刷新列表
     */
    private void doCallBack(boolean isRefresh) {
        // The callback runs before the dialog is dismissed; either may be null and is then
        // skipped.
        if (this.mDone != null) {
            this.mDone.done(isRefresh, null);
        }
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
    }

    private void setBottomInfo(List<ProductCategory> list, String selectedName) {
        // Scans every category, so with duplicate names the last match wins. With no match, both
        // fields keep their previous values, which are 0 and null on first use.
        for (int i = 0; i < list.size(); i++) {
            if (selectedName.equals(list.get(i).getName())) {
                bottomCategoryId = list.get(i).getProductCategoryID();
                bottomCategoryName = list.get(i).getName();
            }
        }
    }

    /**
     * Returns true only when a name is chosen and, for standard services, both prices are present,
     * not negative, and the store price does not exceed the market price. Example: a market price
     * of 100 with a store price of 120 shows "本店价格不能高于市场价格" and returns false, while a store price
     * of 80 passes.
     */
    private boolean validateInput() {
        boolean isValidate = false;
        String errorMsg = null;
        String name = this.mServiceNameCtrl.getInputValue();
        Double price = this.mModel.getPrice();
        Double priceMarket = this.mModel.getMarketPrice();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请选择服务名称");
            return isValidate;
        }

        if (this.mIsStandard) {
            // Null prices return here, before the comparisons, so the Double values are never
            // unboxed while null.
            if (priceMarket == null) {
                ToastUtil.showShort("请输入市场价格");
                return isValidate;

            } else if (price == null) {
                ToastUtil.showShort("请输入本店价格");
                return isValidate;

            } else if (price < 0 || priceMarket < 0) {
                errorMsg = "请输入正确的价格";

            } else {
                if (price > priceMarket) {
                    errorMsg = "本店价格不能高于市场价格";
                }
            }
        }
        // Only the range errors reach this point through errorMsg; the earlier failures have
        // already shown their toast and returned.
        if (!StringUtil.isEmpty(errorMsg)) {
            ToastUtil.showShort(errorMsg);
            return isValidate;
        }
        isValidate = true;
        return isValidate;
    }

}
