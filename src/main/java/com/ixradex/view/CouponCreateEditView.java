/*
 * Builds a form that issues a store coupon, where the constructor's couponType picks a recharge
 * coupon (0) or a discount coupon (1). The constructor maps request property names to view ids and
 * the two buttons to doCreate and doCreateAndPush; doAfterViewReady takes the bound
 * IssueCouponRequest, sets up the header and scope selector, starts the joined-alliance query and
 * hides rows the type does not use. Scope options arrive only when that query returns, and picking
 * the alliance scope opens a dialog that writes the chosen alliance id into the request. Both
 * buttons validate, save the views into the request, fix type-specific fields and call
 * couponIssue.
 */
package com.ixradex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuCallBack;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuListSelectView;
import com.ixradex.component.ExiuSelectControl;
import com.ixradex.component.ExiuViewHeader1;
import net.draberex.components.IExiuSelectView;
import com.ixradex.component.utils.StringUtils;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.coupon.IssueCouponRequest;
import com.ixradex.model.coupon.StoreCouponViewModel;
import com.ixradex.model.enums.EnumCouponScopeType;
import com.ixradex.model.enums.EnumCouponType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponCreateEditView extends ExiuEditView {
    /**
     * Set by casting the constructor's context, so that context must be a BaseActivity; it hosts
     * the alliance dialog.
     */
    private BaseActivity mActivity;
    private BaseFragment mFragment;
    private IssueCouponRequest mModel;
    // 接口回调
    private BaseFragment.IProcessDone mDone;
    // 已加入的联盟列表
    private ArrayList<AllianceViewModel> mAllianceList;
    /**
     * Alliance names in the same order as mAllianceList, so one dialog index picks both the label
     * and the alliance id. Both stay null until the query returns a non-empty list.
     */
    private String[] mAllianceArray;
    // 0 表示充值卷，1 表示优惠卷
    private int mCurrentCouponType;

    /**
     * done may be null, in which case a successful issue only shows the toast and pops the
     * fragment.
     */
    public CouponCreateEditView(Context context, BaseFragment parentFragment, int couponType, BaseFragment.IProcessDone done) {
        super(context);
        this.mActivity = (BaseActivity) context;
        this.mFragment = parentFragment;
        this.mDone = done;
        this.mCurrentCouponType = couponType;

        m_ViewMap.put("name", R.id.coupon_create_tv_name);
        m_ViewMap.put("inventory", R.id.coupon_create_tv_num);
        m_ViewMap.put("faceValue", R.id.coupon_create_tv_price);
        m_ViewMap.put("periodOfValidityForCtrl", R.id.coupon_create_tv_day);
        m_ViewMap.put("scopeTypeForCtrl", R.id.coupon_create_ctrl_range);
        m_ViewMap.put("consumMaxCountForCtrl", R.id.coupon_create_tv_once);
        m_ViewMap.put("desc", R.id.coupon_create_tv_desc);

        // Buttons map to method names, so doCreate and doCreateAndPush must keep these exact
        // names.
        m_BtnlistnerMap.put(R.id.coupon_create_bt_left, "doCreate");
        m_BtnlistnerMap.put(R.id.coupon_create_bt_right, "doCreateAndPush");
    }

    @Override
    protected void doAfterViewReady() {

        // m_ViewModel is cast to IssueCouponRequest, so the model given to the base view must be
        // of that type.
        mModel = (IssueCouponRequest) m_ViewModel;
        ExiuViewHeader1 header = (ExiuViewHeader1) findViewById(R.id.coupon_header);
        header.initView("", 0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back id is handled; any other header click does nothing.
                if (v.getId() == ExiuViewHeader1.BACK_ID) {
                    mFragment.popStack();
                }
            }
        }, BaseActivity.getMainColor());

        final ExiuSelectControl ctrlScope = (ExiuSelectControl) findViewById(R.id.coupon_create_ctrl_range);
        ctrlScope.setCtrlSelectDone(new ExiuSelectControl.ICtrlSelectDone() {
            @Override
            public void selectStart() {

            }

            @Override
            public void selectDone(boolean isSelect) {
                // The alliance option is offered only when the query returned entries, so by the
                // time this branch opens the dialog, mAllianceArray and mAllianceList are filled.
                if (ctrlScope.getInputValue().equals(EnumCouponScopeType.Alliance)) {
                    // 选到联盟显示dialog
                    showAllianceDialog();
                }
            }
        });

        registerBtnListener();
        // The scope control gets its options only when this query returns; changeUI runs right
        // away without waiting for it.
        queryJoinedAlliance(ctrlScope);
        changeUI();
    }

    /**
     * Type 0 hides the coupon_create_view_price and coupon_create_view_once rows, whose values
     * request later fixes; type 1 hides coupon_create_view_num_desc. Any other type leaves every
     * row visible and the title unset here.
     */
    private void changeUI() {
        ExiuViewHeader1 header = (ExiuViewHeader1) findViewById(R.id.coupon_header);
        if (mCurrentCouponType == 0) {
            // 发行充值卷
            findViewById(R.id.coupon_create_view_price).setVisibility(View.GONE);
            findViewById(R.id.coupon_create_view_once).setVisibility(View.GONE);
            header.setTitle("发行充值券");
        } else if (mCurrentCouponType == 1) {
            // 发行优惠卷
            findViewById(R.id.coupon_create_view_num_desc).setVisibility(View.GONE);
            header.setTitle("发行优惠券");
        }
    }

    private void queryJoinedAlliance(final ExiuSelectControl ctrlScope) {
        ExiuNetWorkFactory.getInstance().allianceQueryJoin(Const.STORE.getStoreId(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast unchecked to a list of alliances. The scope selector is
                // initialized even for a null or empty list, and then offers only the store and
                // country scopes.
                final ArrayList<AllianceViewModel> list = (ArrayList<AllianceViewModel>) result;
                if (list != null && !list.isEmpty()) {
                    mAllianceList = list;
                    mAllianceArray = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        mAllianceArray[i] = list.get(i).getName();
                    }
                }
                ctrlScope.initView(getScopeItemModel(list), "请选择使用范围");
            }
        });
    }

    private void showAllianceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("选择一个联盟");
        // which indexes both mAllianceArray and mAllianceList, since they share one order.
        builder.setItems(mAllianceArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示联盟ctrl
                ExiuSelectControl ctrlScope = (ExiuSelectControl) findViewById(R.id.coupon_create_ctrl_range);
                // The chosen name is written straight into the scope control's text, bypassing its
                // option list, and the matching alliance id goes into the request's coupon
                // parameters.
                ctrlScope.getContentTv().setText(mAllianceArray[which]);
                // request中记录联盟信息
                mModel.getCouponPara().setPayto_Alli_Id(mAllianceList.get(which).getStoreAlliId());
            }
        });
        builder.show();
    }

    /**
     * Builds a single-select list whose children are Discount then Cash, shown with a main-color
     * header in an ExiuListSelectView.
     */
    private IExiuSelectView.SelectItemModel getTypeItemModel() {
        String[] types = new String[]{EnumCouponType.Discount, EnumCouponType.Cash};
        IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> childList = new ArrayList<IExiuSelectView.SelectItemModel>();
        for (String s : types) {
            IExiuSelectView.SelectItemModel m = new IExiuSelectView.SelectItemModel();
            m.setNode(s);
            childList.add(m);
        }
        itemModel.setChildList(childList);
        itemModel.setHeadTitle("券种类");
        itemModel.setHeaderColor(BaseActivity.getMainColor());
        itemModel.setMulti(false);//默认单次
        itemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        return itemModel;
    }

    /**
     * Options are Store and Country, with Alliance between them only for a non-empty list; one
     * joined alliance gives three options, none gives two.
     */
    private IExiuSelectView.SelectItemModel getScopeItemModel(ArrayList<AllianceViewModel> list) {
        String[] types = null;
        if (list == null || list.isEmpty())
            types = new String[]{EnumCouponScopeType.Store, EnumCouponScopeType.Country};
        else
            types = new String[]{EnumCouponScopeType.Store, EnumCouponScopeType.Alliance, EnumCouponScopeType.Country};
        IExiuSelectView.SelectItemModel itemModel = new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> childList = new ArrayList<IExiuSelectView.SelectItemModel>();
        for (String s : types) {
            IExiuSelectView.SelectItemModel m = new IExiuSelectView.SelectItemModel();
            m.setNode(s);
            childList.add(m);
        }
        itemModel.setChildList(childList);
        itemModel.setHeadTitle("适用范围");
        itemModel.setHeaderColor(BaseActivity.getMainColor());
        itemModel.setMulti(false);//默认单次
        itemModel.setiExiuSelectViewClass(ExiuListSelectView.class);
        return itemModel;
    }

    /**
     * saveToModel and the network call run only when validateInput passes; a failed check leaves
     * the request as it was.
     */
    public void doCreate() {
        if (validateInput()) {
            saveToModel();
            request(false);
        }
    }

    /**
     * Same as doCreate, except the issued coupon is passed on to the done callback.
     */
    public void doCreateAndPush() {
        if (validateInput()) {
            saveToModel();
            request(true);
        }
    }

    /**
     * Runs after saveToModel, so these assignments override the form: type 0 becomes a Cash coupon
     * with face value 1 and consumMaxCountForCtrl 0, type 1 a Discount coupon. On success the
     * fragment is popped before done is called, and done gets the issued coupon only when goOnPush
     * is true, otherwise null.
     */
    private void request(final boolean goOnPush) {

        if (mCurrentCouponType == 0) {
            // 充值券
            mModel.setCouponType(EnumCouponType.Cash);
            mModel.setFaceValue(1);
            mModel.setConsumMaxCountForCtrl(0);
        } else if (mCurrentCouponType == 1) {
            // 优惠券
            mModel.setCouponType(EnumCouponType.Discount);
        }

        ExiuNetWorkFactory.getInstance().couponIssue(mModel, new ExiuCallBack<StoreCouponViewModel>() {
            @Override
            public void onSuccess(StoreCouponViewModel result) {
                ToastUtil.showToast(getContext(), "创建成功");
                mFragment.popStack();
                if (mDone != null) {
                    mDone.done(true, goOnPush ? result : null);
                }
            }
        });
    }

    /**
     * Collects property keys in form order and passes them to doValidate; a non-empty result is
     * shown as a toast and fails validation. Type 0 checks five keys (name, inventory,
     * periodOfValidityForCtrl, scopeTypeForCtrl, desc); type 1 adds faceValue and
     * consumMaxCountForCtrl for seven, which are among the values request fixes for type 0.
     */
    private boolean validateInput() {
        boolean isOK = true;

        List<String> valList = new ArrayList<String>();
        valList.add("name");
        valList.add("inventory");

        if (mCurrentCouponType == 1) {
            // 优惠券需要验证面值
            valList.add("faceValue");
        }

        valList.add("periodOfValidityForCtrl");
        valList.add("scopeTypeForCtrl");

        if (mCurrentCouponType == 1) {
            valList.add("consumMaxCountForCtrl");
        }

        valList.add("desc");

        String result = doValidate(valList);
        if (!StringUtils.isEmpty(result)) {
            ToastUtil.showToast(getContext(), result);
            isOK = false;
        }

        return isOK;
    }
}
