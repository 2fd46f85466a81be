/*
 * Drives a store record form. It binds store model fields and buttons to layout views, sets up the
 * category, brand and picture controls, and sends the form to the server through a
 * create-or-update call. Before each request, saveToModel copies the view values into m_ViewModel.
 * After each reply, restoreFromModel pushes the model back into the views, and a snapshot taken
 * with GsonHelper.clone restores the previous model if the request fails. The caller's edit mode
 * decides whether a save creates or updates, whether required fields are checked, and which
 * buttons appear. In mode 2, saves skip validation and count as intermediate until clickRight
 * marks the final step, and successful picture uploads also trigger a save.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuEditText;
import com.ixradex.component.ExiuStepCtrl;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.StoreCategory;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.data.IDataConst;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.dialog.StoreComplainDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import com.ixradex.component.ExiuMultiSelectCtrl;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.DialogUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * Form view typed on StoreViewModel, working on the inherited m_ViewModel and keeping it in step
 * with the views.
 */
@SuppressLint("UseSparseArrays")
public class ExiuDataStoreDetailView extends PictureProcessView<StoreViewModel> implements IDataConst {

    /**
     * Edit mode from the caller. Modes 0 and 2 send saves as new records, and 2 also splits the
     * save into steps. Mode 1 locks an existing user name, and mode 3 makes the form read-only
     * with a claim button. Modes 1, 3 and any other value send updates.
     */
    private int mEditMode;
    /**
     * Used to pop the back stack after a delete or a final add, and passed to the claim dialog;
     * null is checked only before the final-add pop.
     */
    private BaseFragment mFragment;
    /**
     * Receives done(true, null) after a final mode 2 add succeeds; null is allowed.
     */
    private BaseFragment.IProcessDone mDone;
    /**
     * Set by clickRight to mark the last step of a mode 2 add. It is reset to false whenever
     * validation or the request fails, so the next save is again an intermediate one.
     */
    private boolean isStoreAddDone = false;

    /**
     * Pairs model property names with the view ids that show them, and the save, delete and claim
     * buttons with method names. Keys such as sltCategory, name and storePicsForCtrl are the same
     * names validateInput passes to doValidate.
     */
    public ExiuDataStoreDetailView(Context con, BaseFragment fragment, int editmode, BaseFragment.IProcessDone done) {
        super(con);
        this.mFragment = fragment;
        mEditMode = editmode;
        mDone = done;
        m_ViewMap.put("userNameAndPassword", R.id.id_userName);
        m_ViewMap.put("name", R.id.id_storeName);
        m_ViewMap.put("baiDuDataCtrl", com.ixradex.exiucarowner.R.id.selectmack);
        m_ViewMap.put("contact", R.id.id_contact);
        m_ViewMap.put("contactTel", R.id.id_tel_list_region);
        m_ViewMap.put("contactMobile", com.ixradex.exiucarowner.R.id.id_mobile_list_region);
        m_ViewMap.put("mainFeatures", com.ixradex.exiucarowner.R.id.id_mainFeatures);
        m_ViewMap.put("openTime", com.ixradex.exiucarowner.R.id.id_clock);
        m_ViewMap.put("storeLabels", R.id.label_ctrl);

        m_ViewMap.put("sltCategory", R.id.ids_StoreMainBusiness);
        m_ViewMap.put("sltSecCategory", R.id.ids_storeSecBusiness);
        m_ViewMap.put("sltSpecialBrands", R.id.selectcontrol);

        m_ViewMap.put("businessLicencesForCtrl", R.id.id_business_linears);
        m_ViewMap.put("ownerIdentityForCtrl", R.id.id_personal_linears);

        m_ViewMap.put("storePicsForCtrl", R.id.id_storePics_linears);

        m_BtnlistnerMap.put(R.id.id_save, "doCommit");
        m_BtnlistnerMap.put(R.id.id_delete, "doDelete");
        m_BtnlistnerMap.put(R.id.store_bt_claim, "doClaim");
    }

    /**
     * Marks the final step, then runs the same save handler the upload callback uses; in mode 2
     * this turns the add into a validated, final request.
     */
    public void clickRight() {
        isStoreAddDone = true;
        if (onEditFinishListener != null) {
            onEditFinishListener.onEditFinish(null);
        }
    }

    /**
     * Order matters here. Every control is configured before restoreFromModel fills it,
     * showOrHideSpecial then reads the restored category values, and changeUI reads the restored
     * user name and owner id.
     */
    @Override
    protected void doAfterViewReady() {
        // 初始化 头部
        TitleHeader header = (TitleHeader) findViewById(R.id.header_store);
        if (mEditMode == 2) {
            header.setType(1);
        } else {
            header.setType(0);
        }
        //初始化用户
        setUserNameCtrlListener();
        ExiuTextViewMultiLineControl mobilectrl = (ExiuTextViewMultiLineControl) findViewById(com.ixradex.exiucarowner.R.id.id_mobile_list_region);
        mobilectrl.initview("添加手机号", BaseMainActivity.getMainColor(), 3, "手  机  号", "添加手机号", 11);
        ExiuTextViewMultiLineControl telctrl = (ExiuTextViewMultiLineControl) findViewById(R.id.id_tel_list_region);
        telctrl.initview("添加固定电话", BaseMainActivity.getMainColor(), 3, "固定电话", "添加固定电话", 13);

        initMainBusCtrl();
        initSecBusCtrl();
        initSpecialBrandCtrl();
        initPictureListCtrl();
        registerBtnListener();
        restoreFromModel();
        showOrHideSpecial();
        changeUI();
        setOnEditFinishListener(onEditFinishListener);
    }

    /**
     * Save handler shared by clickRight and successful picture uploads, and also installed through
     * setOnEditFinishListener.
     */
    private ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {

        // Example in mode 2: after an upload, isStoreAddDone is false, so validation is skipped
        // and the request goes out with isAddNew true and isFinalStep false. After clickRight the
        // flag is true, validation runs, and a valid form goes out with isFinalStep true. In every
        // other mode, validation always runs and isFinalStep is true.
        @Override
        public void onEditFinish(Object tag) {
            // A final save must pass the required-field check before anything is sent.
            if ((mEditMode != 2 || isStoreAddDone) && !validateInput()) {
                // Clearing the flag makes a later upload-triggered save count as intermediate
                // again.
                isStoreAddDone = false;
                return;
            }
            // Snapshot so the model can be restored if the request fails
            StoreViewModel clone = GsonHelper.clone(m_ViewModel);
            // Runs after the snapshot, so the snapshot keeps the model as it was before this
            // edit's values were copied in.
            saveToModel();
            boolean isAddNew = false;
            boolean isFinalStep = true;
            // Modes 2 and 0 create a new store; every other mode updates the existing one.
            if (mEditMode == 2) {
                isAddNew = true;
            }else if(mEditMode == 0){
                isAddNew = true;
            }

            if (mEditMode == 2) {
                isFinalStep = isStoreAddDone;
            }
            // When Const.isData() holds, the typist id from LoginInfo is stamped on the model;
            // when Const.isMer() holds, the current user id becomes the store owner id.
            if (Const.isData()) {
                m_ViewModel.setDataTypistId(LoginInfo.getClientDataInfo().getDataTypistId());
            }

            if (Const.isMer()) {
                m_ViewModel.setStoreOwnerId(Const.getUSER().getUserId());
            }
            // Captured at send time, because isStoreAddDone can change before the reply arrives,
            // for example when a failure resets it.
            final boolean requestIsFinalStep = isFinalStep;
            ExiuNetWorkFactory.getInstance().storeCreateOrUpdateStep(m_ViewModel,
                    new ExiuCallBack<StoreViewModel>() {

                        @Override
                        public void onSuccess(StoreViewModel result) {

                            // A null body is handled like a network failure, which restores the
                            // snapshot.
                            if (result == null) {
                                onFailure();
                            } else {
                                // The returned model replaces the local one and is pushed back
                                // into the views, so later saves send what the server returned.
                                m_ViewModel = result;
                                restoreFromModel();
                                // Once an account name exists it can no longer be edited and its
                                // password is hidden, the same step changeUI takes in mode 1.
                                if (!TextUtils.isEmpty(m_ViewModel.getUserName())) {
                                    ((ExiuStepCtrl) findViewById(R.id.id_userName)).setEditable(false);
                                    ((ExiuStepCtrl) findViewById(R.id.id_userName)).setHidePassword(true);
                                }


                                // Only the final step of a mode 2 add leaves the form. It pops the
                                // stack using the AccountLoginFragment class name, broadcasts a
                                // re-login and reports success; intermediate steps stay on the
                                // form.
                                if (mEditMode == 2 && requestIsFinalStep) {
                                    if (mFragment != null) {
                                        mFragment.popStack(AccountLoginFragment.class.getName());
                                    }
                                    AccountLoginFragment.sendBroadcastReLogin();
                                    doCallback(true);
                                }

                            }

                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            // Drops the final-step flag and puts the pre-save snapshot back into
                            // both model and views, so the values copied in by saveToModel are
                            // replaced by the earlier ones.
                            isStoreAddDone = false;
                            m_ViewModel = clone;
                            restoreFromModel();
                        }

                    }, isAddNew, isFinalStep);

        }
    };

    /**
     * Only the confirm dialog's click starts the delete request. A true result shows a toast and
     * pops the fragment stack, false shows a failure toast, and onFailure is not overridden here.
     */
    public void doDelete() {
        DialogUtil.showDialog(BaseMainActivity.getActivity(), getContext().getString(R.string.confirm_to_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                ExiuNetWorkFactory.getInstance().deleteStore(m_ViewModel.getStoreId(), new ExiuCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        Boolean bol = (Boolean) result;
                        if (bol) {
                            ToastUtil.showShort(getContext().getString(R.string.suc_delete));
                            mFragment.popStack();
                        } else {
                            ToastUtil.showShort(getContext().getString(R.string.fail_delete));
                        }
                    }
                });

            }
        });

    }

    /**
     * Opens the complaint dialog with type 1 when the store has no owner id and type 0 when it has
     * one, matching the two button labels changeUI sets in mode 3.
     */
    public void doClaim() {
        if (m_ViewModel.getStoreOwnerId() == null) {
            StoreComplainDialog dialog = new StoreComplainDialog(getContext(), 1, m_ViewModel,mFragment);
            dialog.show();
        } else {
            StoreComplainDialog dialog = new StoreComplainDialog(getContext(), 0, m_ViewModel,mFragment);
            dialog.show();
        }

    }

    /*
     * 初始化账户
     */
    private void setUserNameCtrlListener() {
        final ExiuStepCtrl userNameCtrl = (ExiuStepCtrl) findViewById(R.id.id_userName);
        // The check button and header are looked up in the step control's dialog view, and the
        // click listener is attached each time that dialog is shown.
        userNameCtrl.setStepCtrlListener(new ExiuStepCtrl.ExiuStepCtrlListener() {

            @Override
            public void onStepCtrlDailogShow() {
                View dialogView = userNameCtrl.getDaialogView();
                final TitleHeader top = (TitleHeader) dialogView.findViewById(exiu.linphone.R.id.topbar);
                final Button CheckBt = (Button) dialogView.findViewById(R.id.check_bt);
                final ExiuEditText contentEdit = (ExiuEditText) dialogView.findViewById(com.ixradex.exiucarowner.R.id.content);
                CheckBt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the trimmed field text. A true result shows a fixed success
                        // message and sets header type 1. Otherwise the server message is shown,
                        // or the fail_verify string when that message is empty, and the header is
                        // set to type 0.
                        CheckAccountRequest request = new CheckAccountRequest();
                        request.setUserName(contentEdit.getText().toString().trim());
                        ExiuNetWorkFactory.getInstance().storeCheckStoreAccount(request, new ExiuCallBack<CheckAccountResponse>() {

                            @Override
                            public void onSuccess(CheckAccountResponse result) {

                                String s;
                                if (result.getResult()) {
                                    s = "该号码可以使用";
                                    top.setType(1);
                                } else {

                                    s = StringUtil.isEmpty(result.getMessage()) ? getContext().getString(R.string.fail_verify) : result.getMessage();
                                    top.setType(0);
                                }
                                ToastUtil.showShort(s);

                            }

                        });
                    }
                });
            }
        });
    }

    /*
     * 初始化主营选择框
     */
    private void initMainBusCtrl() {
        ExiuSelectControl mainBusCtrl = (ExiuSelectControl) findViewById(R.id.ids_StoreMainBusiness);
        mainBusCtrl.initView(StoreCategory.getCategoryData(false, "主营类别"), "请选择主营类别");
        // selectDone ignores the confirm flag, so brand visibility is recomputed every time the
        // picker closes.
        mainBusCtrl.setCtrlSelectDone(new ExiuSelectControl.ICtrlSelectDone() {

            @Override
            public void selectStart() {
            }

            @Override
            public void selectDone(boolean confirm) {
                showOrHideSpecial();
            }
        });
    }

    /*
     * 初始化兼营选择框
     */
    private void initSecBusCtrl() {
        ExiuSelectControl secBusCtrl = (ExiuSelectControl) findViewById(R.id.ids_storeSecBusiness);
        IExiuSelectView.SelectItemModel secBusItemModel = StoreCategory.getCategoryData(true, "兼营类别");
        secBusItemModel.getChildList();
        // Entries whose node is 4S店 are removed from the secondary choices through the iterator,
        // which allows deleting while looping without a ConcurrentModificationException.
        Iterator<IExiuSelectView.SelectItemModel> iter = secBusItemModel.getChildList().iterator();
        while (iter.hasNext()) {
            IExiuSelectView.SelectItemModel s = iter.next();
            if (s.getNode().toString().equals("4S店")) {
                iter.remove();
            }
        }
        secBusItemModel.setConfimBtText(getContext().getString(net.draberex.R.string.save));
        // At most 4 secondary categories can be picked.
        secBusItemModel.setMax(4);
        secBusItemModel.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {

            // Turns the semicolon-joined value into display text and always leaves detail empty.
            // For example, A;B becomes A, two spaces, B, two spaces, while a value without a
            // semicolon is returned unchanged.
            @Override
            public String convert(String result, List<String> detail) {
                StringBuffer sb = new StringBuffer();
                detail.clear();
                if (result.contains(";")) {
                    String[] all = result.split(";");
                    for (int i = 0; i < all.length; i++) {
                        sb.append(all[i]);
                        sb.append("  ");
                    }
                } else {
                    sb.append(result);
                }

                return sb.toString();
            }
        });

        secBusCtrl.initView(secBusItemModel, "请选择兼营类别");
        secBusCtrl.setCtrlSelectDone(new ExiuSelectControl.ICtrlSelectDone() {

            @Override
            public void selectStart() {
            }

            @Override
            public void selectDone(boolean confirm) {
                showOrHideSpecial();

            }
        });
    }

    /*
     * 初始化特约品牌选择器
     */
    private void initSpecialBrandCtrl() {
        // Builds a letter-indexed, multi-select list holding one entry per row of the local car
        // code table. Each entry carries its first letter, name, hot flag and brand picture URL,
        // and its icon is loaded with the qc_unupload drawable passed along.
        List<CarCode> list = DBHelper.queryCarCodes();
        IExiuSelectView.SelectItemModel selectItemModel = new IExiuSelectView.SelectItemModel();
        List<IExiuSelectView.SelectItemModel> childList = new ArrayList<IExiuSelectView.SelectItemModel>();
        for (int i = 0; i < list.size(); i++) {
            CarCode carCode = list.get(i);

            IExiuSelectView.SelectItemModel model = new IExiuSelectView.SelectItemModel();
            model.setFirstLetter(carCode.getCodeFirstLetter());
            model.setNode(carCode.getName());
            model.setHot(carCode.isHot());
            model.setIconUrl(carCode.getBrandPicUrl());
            model.setShowIconListener(new IExiuSelectView.SelectItemModel.ShowIconListener() {

                @Override
                public void showIcon(ImageView imageView, String url) {
                    ImageViewHelper.displayImage(imageView, url, com.ixradex.exiucarowner.R.drawable.qc_unupload);

                }
            });
            childList.add(model);
        }

        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setChildList(childList);
        selectItemModel.setMulti(true);
        selectItemModel.setHeadTitle("品牌选择");
        selectItemModel.setConfimBtText(getContext().getString(net.draberex.R.string.save));
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());

        ExiuMultiSelectCtrl ctrl = (ExiuMultiSelectCtrl) findViewById(R.id.selectcontrol);
        ctrl.initView(selectItemModel);
    }

    /*
     * 初始化图片上传控件
     */
    private void initPictureListCtrl() {
        // The business licence and owner identity controls share one photo handler and the
        // StoreAuthen type, and both are initialised with 1. Store photos get their own handler
        // tagged License_Store, the Store type and 20. One UploadListener serves all three, so any
        // successful upload triggers a save.
        ExiuPictureListControl mBusinessCtrl = (net.draberex.components.ExiuPictureListControl) findViewById(R.id.id_business_linears);
        ExiuPictureListControl mPersonalCtrl = (net.draberex.components.ExiuPictureListControl) findViewById(R.id.id_personal_linears);
        ExiuPictureListControl mStorePicsCtrl = (net.draberex.components.ExiuPictureListControl) findViewById(R.id.id_storePics_linears);
        ExiuPhotoHandler handler1 = new ExiuPhotoHandler();
        UploadListener uploadListener = new UploadListener();
        mBusinessCtrl.initView(handler1, 1);
        mBusinessCtrl.setPictureType(EnumUploadPicType.StoreAuthen);
        mBusinessCtrl.setUploadPicListener(uploadListener);

        mPersonalCtrl.initView(handler1, 1);
        mPersonalCtrl.setPictureType(EnumUploadPicType.StoreAuthen);
        mPersonalCtrl.setUploadPicListener(uploadListener);

        ExiuPhotoHandler handler = new ExiuPhotoHandler("License_Store");
        mStorePicsCtrl.initView(handler, 20);
        mStorePicsCtrl.setPictureType(EnumUploadPicType.Store);
        mStorePicsCtrl.setUploadPicListener(uploadListener);
    }



    /**
     * Shows the special-brand selector when the main category or any secondary category is 修理厂,
     * 4S店 or 变速箱专修店. Each non-matching entry sets GONE until a match sets VISIBLE and ends the
     * loop. For example, main 停车场 with secondary 修理厂;洗车 hides the selector, then shows it. With
     * both values empty the loop never runs and the visibility stays unchanged.
     */
    private void showOrHideSpecial() {
        List<String> businessList = new ArrayList<String>();
        ExiuSelectControl mainBusCtrl = (ExiuSelectControl) findViewById(R.id.ids_StoreMainBusiness);
        ExiuSelectControl secBusCtrl = (ExiuSelectControl) findViewById(R.id.ids_storeSecBusiness);

        ExiuMultiSelectCtrl mSpecialCtrl = (ExiuMultiSelectCtrl) findViewById(R.id.selectcontrol);
        String temp = mainBusCtrl.getInputValue();
        if (!TextUtils.isEmpty(temp)) {
            businessList.add(temp);
        }
        temp = secBusCtrl.getInputValue();

        // Secondary values come joined by semicolons, so they are split into separate entries
        // before matching.
        if (temp.contains(";")) {
            String[] all = temp.split(";");
            Collections.addAll(businessList, all);
        } else {
            if (!TextUtils.isEmpty(temp)) {
                businessList.add(temp);
            }
        }
        for (String result : businessList) {
            if (result.equals("修理厂") || result.equals("4S店") || result.equals("变速箱专修店")) {
                mSpecialCtrl.setVisibility(View.VISIBLE);
                break;
            } else {
                mSpecialCtrl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The category and name are always required, and store pictures are required unless the main
     * category is exactly 停车场. A non-empty message from doValidate is shown as a toast and blocks
     * the save.
     */
    private boolean validateInput() {
        List<String> valList = new ArrayList<String>();
        valList.add("sltCategory");
        valList.add("name");
        ExiuSelectControl exiuSelectCtrl = (ExiuSelectControl) findViewById(R.id.ids_StoreMainBusiness);
        if (!exiuSelectCtrl.getInputValue().equals("停车场")) {
            valList.add("storePicsForCtrl");
        }

        String result = doValidate(valList);

        if (!StringUtil.isEmpty(result)) {
            ToastUtil.showShort(result);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only success has an effect: a toast, then mDone.done(true, null) when a listener was given;
     * false does nothing.
     */
    private void doCallback(boolean success) {
        if (success) {
            ToastUtil.showShort(getContext().getString(R.string.suc_submit));
            if (mDone != null) {
                mDone.done(true, null);
            }
        }
    }

    /**
     * Shared by all three picture controls; the menu hook does nothing.
     */
    private class UploadListener implements ExiuPictureListControl.UploadPicListener {

        @Override
        public void onShowMenu() {

        }

        @Override
        public void doUpload(PicStorage exiuBitmap, String pictureType) {
            ToastUtil.showShort(getContext().getString(R.string.ing_upload_pic));
            // The type is set on the same PicStorage object that was passed in, since this is only
            // a second reference to it.
            PicStorage picStorage = exiuBitmap;
            picStorage.setType(pictureType);
            ImageViewHelper.uploadPicStorage(picStorage, new ExiuCallBack<PicStorage>() {

                @Override
                public void onSuccess(PicStorage result) {
                    ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.suc_upload));
                    // A successful upload saves the whole form at once. In mode 2 before
                    // clickRight this is an unvalidated intermediate save; in other modes
                    // validation may reject it and show its message instead.
                    if (onEditFinishListener != null) {
                        onEditFinishListener.onEditFinish(null);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    ToastUtil.showShort(getContext().getString(R.string.fail_upload));
                }
            });

        }
    }


    /**
     * Role rules run first, then mode rules. A Const.isData() login hides delete and the label
     * control, and a Const.isMer() login hides the account password region and delete.
     */
    private void changeUI() {
        if (Const.isData()) {
            findViewById(R.id.id_delete).setVisibility(View.GONE);
            findViewById(R.id.label_ctrl).setVisibility(View.GONE);
        } else if (Const.isMer()) {
            findViewById(R.id.cus_store_actpwd).setVisibility(View.GONE);
            findViewById(R.id.id_delete).setVisibility(View.GONE);
        }

        switch (mEditMode) {
            case 1:
                // Mode 1 locks an existing account name and hides its password, the same step the
                // save callback takes after a reply.
                if (!TextUtils.isEmpty(m_ViewModel.getUserName())) {
                    ((ExiuStepCtrl) findViewById(R.id.id_userName)).setEditable(false);
                    ((ExiuStepCtrl) findViewById(R.id.id_userName)).setHidePassword(true);
                }
                break;
            case 2:
                this.findViewById(R.id.label_ctrl).setVisibility(View.GONE);
                break;
            // Mode 3 makes the whole form read-only, hides the labels and shows the claim button.
            // The button's text depends on whether an owner id is set, the same test doClaim uses
            // to pick the dialog type.
            case 3:
                this.setEditable(false);
                this.findViewById(R.id.label_ctrl).setVisibility(View.GONE);
                Button clainBt = (Button) this.findViewById(R.id.store_bt_claim);
                clainBt.setVisibility(View.VISIBLE);
                if (m_ViewModel.getStoreOwnerId() == null) {
                    clainBt.setText("这是我的店铺     我要领取");
                }else{
                    clainBt.setText("这是我的店铺     我要申诉");
                }
                break;

        }
    }

}
