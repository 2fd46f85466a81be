/*
 * Builds an editable expert profile screen. It links ExpertViewModel fields to views and fills the
 * grade, address, brand, skill and picture controls with option data. It then restores the model
 * into the views, adjusts visibility and locks some fields. Finished edits, successful picture
 * uploads, a passed store phone check and clickRight all route into onEditFinishListener. That
 * listener snapshots the model, saves the views into it and sends it to expertCreateOrUpdateStep.
 * The server's model replaces the current one on success, and the snapshot is restored on failure.
 * mEditMode decides whether a request counts as adding new, whether it is the final step, and
 * whether the screen is read-only.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.component.ExiuEditText;
import com.ixradex.component.ExiuStepCtrl;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.database.table.CarCode;
import com.ixradex.database.table.Enums;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.account.AccountLoginFragment;
import com.ixradex.fragment.data.IDataConst;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.model.expert.CheckAddStoreExpertRequest;
import com.ixradex.model.expert.CheckAddStoreExpertResponse;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuEditView;
import net.draberex.components.ExiuLetterListView;
import com.ixradex.component.ExiuMultiSelectCtrl;
import net.draberex.components.ExiuPictureListControl;
import net.draberex.components.ExiuSelectControl;
import net.draberex.components.ExiuSelectDlg;
import net.draberex.components.IExiuSelectView;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * Silences the lint advice to use SparseArray for integer-keyed maps, such as the button map
 * filled with view ids in the constructor.
 */
@SuppressLint("UseSparseArrays")
public class ExiuExpDetailView extends PictureProcessView<ExpertViewModel> implements IDataConst {


    /**
     * Used only in edit mode 2, to pop back to AccountLoginFragment once the final step has been
     * saved.
     */
    private BaseFragment mFragment;
    /**
     * Mode 0 or 2 submits as a new expert, and mode 2 also waits for clickRight before a request
     * counts as final. Mode 5 hides the header, portrait and name sections and turns editing off.
     * Any other value submits as an update.
     */
    private int mEditMode;
    private BaseFragment.IProcessDone mDone;

    public ExiuExpDetailView(Context context, BaseFragment iBaseFragment, int editmode,
                             BaseFragment.IProcessDone callback) {
        super(context);
        mFragment = iBaseFragment;
        mEditMode = editmode;
        mDone = callback;
        // Keys are model field names and values are view ids, so the screen and the
        // ExpertViewModel stay linked by these strings. Two ids come from the car-owner R class,
        // not com.ixradex.R.
        m_ViewMap.put("userNameAndPassword", R.id.id_userName);
        m_ViewMap.put("joinedStoreName", R.id.id_ownStoreName);
        m_ViewMap.put("realName", R.id.expertName);
        m_ViewMap.put("homeTown", R.id.expertHome);
        m_ViewMap.put("workStartYears", com.ixradex.exiucarowner.R.id.num_spin_ctrl);
        m_ViewMap.put("workYears4S", R.id.expert_edt_Worktime4S);
        m_ViewMap.put("resume", R.id.expertDesc);
        m_ViewMap.put("sltTechGrade", R.id.expertGrade);
        m_ViewMap.put("sltAddress", com.ixradex.exiucarowner.R.id.longAddressCtrl);
        m_ViewMap.put("sltGoodBrands", R.id.btn_brand_add);
        m_ViewMap.put("sltGoodSkills", R.id.skill_add);
        m_ViewMap.put("personalPhotoForCtrl", R.id.id_personalPics_linears);
        m_ViewMap.put("credentialsPicsForCtrl", R.id.id_honorPics_linears);
        // Values name methods of this view by string, so renaming imExpter or telPhone without
        // updating these entries unhooks their buttons.
        m_BtnlistnerMap.put(R.id.id_save, "doCommit");
        m_BtnlistnerMap.put(R.id.customer, "imExpter");
        m_BtnlistnerMap.put(R.id.telephone, "telPhone");
    }

    /**
     * Sets isStoreAddDone before submitting. In mode 2 this request therefore goes out as the
     * final step, and on success it pops to the login fragment and broadcasts a relogin.
     */
    public void clickRight() {
        isStoreAddDone = true;
        if (onEditFinishListener != null) {
            onEditFinishListener.onEditFinish(null);
        }
    }

    @Override
    protected void doAfterViewReady() {
        TitleHeader header = (TitleHeader) findViewById(R.id.header_expert);

        // Only the store-add flow, mode 2, gets title header type 1; every other mode gets type 0.
        if(mEditMode == 2) {
            header.setType(1);
        } else {
            header.setType(0);
        }
        // The controls receive their listeners and option lists here, before restoreFromModel
        // writes the model's values into them.
        setUserNameCtrlListener();
        initCtrlTechGrade();
        initCtrlAddress();
        initCtrlCarCodes();
        initCtrlSkills();
        initCtrlPicture();

        registerBtnListener();

        // changeUI and lockUI read m_ViewModel, so they run after the model has been restored into
        // the views.
        restoreFromModel();
        changeUI();
        lockUI();

        // Hands the shared submit listener to the base view, so edits in its fields also trigger
        // the create-or-update request.
        setOnEditFinishListener(onEditFinishListener);
    }

    /**
     * Only the model's single contact phone is offered. A null phone shows a toast instead of the
     * dialog, but an empty string still passes the null check.
     */
    public void telPhone() {
        ExiuSelectDlg exiuPhoneListDialog = new ExiuSelectDlg(BaseMainActivity.getActivity());
        List<String> phonelist = new ArrayList<String>();
        if (this.m_ViewModel.getContactPhone() != null) {
            phonelist.add(this.m_ViewModel.getContactPhone());
            exiuPhoneListDialog.initView(phonelist, BaseMainActivity.getMainColor());
        } else {
            ToastUtil.showShort("暂无联系方式");
        }


    }

    /**
     * Opens a chat with the expert, identified by the prefix "e_" and the model's userId.
     */
    public void imExpter() {
        IMChatHelper.initChat("e_", this.m_ViewModel.getUserId());
    }

    /**
     * Only restoreFromModel runs here. The visibility set by changeUI and the locks set by lockUI
     * stay as they were set in doAfterViewReady.
     */
    public void refreshView(ExpertViewModel model) {
        this.m_ViewModel = model;
        restoreFromModel();
    }


    /*
    在此处处理所有的事件，不管有什么改变
     */
    private ExiuEditView.OnEditFinishListener onEditFinishListener = new ExiuEditView.OnEditFinishListener() {
        @Override
        public void onEditFinish(Object tag) {
            // 提交数据到网络去，成功后，再在本地刷新；失败则恢复原数据
            final ExpertViewModel clone = GsonHelper.clone(m_ViewModel);
            saveToModel();
            // Modes 0 and 2 ask the server to create; every other mode asks it to update.
            boolean isAddNew = mEditMode == 0 || mEditMode == 2;

            // When the signed-in user is an expert and the model has no userId yet, the signed-in
            // user's id is used.
            if(Const.isExp() && m_ViewModel.getUserId() == null) {
                m_ViewModel.setUserId(Const.getUSER().getUserId());
            }

            // Outside mode 2 every request is final. In mode 2 a request is final only after
            // clickRight has set isStoreAddDone, so field edits made before that are sent as
            // intermediate steps.
            boolean isFinalStep = true;
            if(mEditMode == 2) {
                isFinalStep = isStoreAddDone;
            }
            // A final copy is made so the anonymous callback can read the value that was sent with
            // this request.
            final boolean requestIsFinalStep = isFinalStep;
            ExiuNetWorkFactory.getInstance().expertCreateOrUpdateStep(m_ViewModel, new ExiuCallBack<ExpertViewModel>() {
                @Override
                public void onSuccess(ExpertViewModel model) {
                    // A null reply is handled like a failed request, so the snapshot is restored.
                    if (model == null) {
                        onFailure();
                    } else {
                        m_ViewModel = model;
                        restoreFromModel();
                        // Once the server has returned a user name, the account field is locked
                        // and its password is masked.
                        if (!TextUtils.isEmpty(model.getUserName())) {
                            ((ExiuStepCtrl) findViewById(R.id.id_userName)).setEditable(false);
                            ((ExiuStepCtrl) findViewById(R.id.id_userName)).setHidePassword(true);
                        }
                        if(mEditMode == 2) {
                            if(requestIsFinalStep) {
                                mFragment.popStack(AccountLoginFragment.class.getName());
                                AccountLoginFragment.sendBroadcastReLogin();
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // Clearing the flag means a later submit in mode 2 is not final until
                    // clickRight is pressed again.
                    isStoreAddDone = false;
                    m_ViewModel = clone;
                    restoreFromModel();
                }
            }, isAddNew,isFinalStep);
        }
    };

    /**
     * Set only by clickRight and cleared on any failed submit; it is read only in mode 2.
     */
    private boolean isStoreAddDone = false;
    /**
     * 校验mobile
     */
    private void setUserNameCtrlListener() {
        // Adds a check button to the user-name step dialog. The button asks the server whether the
        // entered phone can join the model's store.
        final ExiuStepCtrl userNameCtrl = (ExiuStepCtrl) findViewById(R.id.id_userName);
        userNameCtrl.setStepCtrlListener(new ExiuStepCtrl.ExiuStepCtrlListener() {
            @Override
            public void onStepCtrlDailogShow() {
                final View dialogView = userNameCtrl.getDaialogView();
                final TitleHeader top = (TitleHeader) dialogView.findViewById(exiu.linphone.R.id.topbar);
                final Button CheckBt = (Button) dialogView.findViewById(R.id.check_bt);
                final ExiuEditText contentEdit = (ExiuEditText) dialogView.findViewById(com.ixradex.exiucarowner.R.id.content);
                CheckBt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckAddStoreExpertRequest request = new CheckAddStoreExpertRequest();
                        request.setStoreId(m_ViewModel.getJoinedStoreId());
                        // The phone is trimmed, so surrounding spaces never reach the check
                        // request.
                        request.setPhone(contentEdit.getText().toString().trim());
                        ExiuNetWorkFactory.getInstance().checkAddStoreExpert(request, new ExiuCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                CheckAddStoreExpertResponse rep = (CheckAddStoreExpertResponse) result;
                                // On a pass, the server's expert becomes the model but keeps the
                                // current store id and name, and is then locked and submitted at
                                // once. A pass with a null expert only changes the title and shows
                                // the toast.
                                if (rep.getResults()) {
                                    ToastUtil.showShort("校验成功,可以添加");
                                    top.setType(1);
                                    ExpertViewModel expert = rep.getExpert();
                                    if (expert != null) {
                                        expert.setJoinedStoreId(m_ViewModel.getJoinedStoreId());
                                        expert.setJoinedStoreName(m_ViewModel.getJoinedStoreName());
                                        m_ViewModel = expert;
                                        restoreFromModel();
                                        lockUI();
                                        if (onEditFinishListener != null) {
                                            onEditFinishListener.onEditFinish(null);
                                        }
                                    }
                                } else {
                                    // On a refusal the title returns to type 0 and the server's
                                    // message is shown as a toast.
                                    top.setType(0);
                                    ToastUtil.showShort(rep.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 图片相关
     */
    private void initCtrlPicture() {
        ExiuPictureListControl mCtrlHead = (ExiuPictureListControl) findViewById(R.id.id_personalPics_linears);
        ExiuPictureListControl mCtrlHonor = (ExiuPictureListControl) findViewById(R.id.id_honorPics_linears);

        ExiuPhotoHandler handler = new ExiuPhotoHandler("Portrait");
        // Both picture controls share one listener, so a successful upload in either one resubmits
        // the whole model.
        UploadListener uploadListener = new UploadListener();

        mCtrlHead.initView(handler, 1);
        mCtrlHead.setPictureType(EnumUploadPicType.Expert);
        mCtrlHead.setUploadPicListener(uploadListener);

        ExiuPhotoHandler exiuPhotoHandler = new ExiuPhotoHandler();
        mCtrlHonor.initView(exiuPhotoHandler, 4);
        mCtrlHonor.setPictureType(EnumUploadPicType.ExpertAuthen);
        mCtrlHonor.setUploadPicListener(uploadListener);
    }

    /**
     * 获取并设置技工等级选项
     */
    private void initCtrlTechGrade() {
        ExiuSelectControl ctrl = (ExiuSelectControl) findViewById(R.id.expertGrade);
        ctrl.initView(Enums.getTechGradeListData(), "请选择技工等级");
    }

    /**
     * 获取并设置常驻地址
     *
     */
    private void initCtrlAddress() {
        ExiuSelectControl ctrl = (ExiuSelectControl) findViewById(com.ixradex.exiucarowner.R.id.longAddressCtrl);
        // Address options come from Area.getSelectModel3 with a display converter attached before
        // the control is initialised.
        IExiuSelectView.SelectItemModel model = Area.getSelectModel3();
        model.setConvertForShow(new IExiuSelectView.SelectItemModel.IConvertForShow() {
            @Override
            public String convert(String result, List<String> detail) {
                // Commas are stripped for display only, so a result of "A,B,C" is shown as "ABC".
                return result.replace(",", "");
            }
        });
        ctrl.initView(model, "请选择常住区域");
    }

    /**
     * 获取并设置车辆品牌
     */
    private void initCtrlCarCodes() {
        // Each CarCode row becomes one child item carrying its first letter, name, hot flag and
        // brand icon URL, in query order.
        List<CarCode> list = DBHelper.queryCarCodes();
        net.draberex.components.IExiuSelectView.SelectItemModel selectItemModel;
        selectItemModel = new net.draberex.components.IExiuSelectView.SelectItemModel();
        List<net.draberex.components.IExiuSelectView.SelectItemModel> childlist = new ArrayList<net.draberex.components.IExiuSelectView.SelectItemModel>();
        for (int i = 0; i < list.size(); i++) {
            CarCode code = list.get(i);

            net.draberex.components.IExiuSelectView.SelectItemModel model = new net.draberex.components.IExiuSelectView.SelectItemModel();
            model.setFirstLetter(code.getCodeFirstLetter());
            model.setNode(code.getName());
            model.setHot(code.isHot());
            model.setIconUrl(code.getBrandPicUrl());

            model.setShowIconListener(new net.draberex.components.IExiuSelectView.SelectItemModel.ShowIconListener() {
                @Override
                public void showIcon(ImageView iv, String url) {
                    // qc_unupload is passed as the default image for a brand icon.
                    ImageViewHelper.displayImage(iv, url, com.ixradex.exiucarowner.R.drawable.qc_unupload);
                }
            });
            childlist.add(model);
        }
        // The brand picker is a multi-select letter list with the app's main colour on its header.
        selectItemModel.setiExiuSelectViewClass(ExiuLetterListView.class);
        selectItemModel.setChildList(childlist);
        selectItemModel.setMulti(true);
        selectItemModel.setHeadTitle("品牌选择");
        selectItemModel.setHeaderColor(BaseMainActivity.getMainColor());
        ExiuMultiSelectCtrl ctrl = (ExiuMultiSelectCtrl) findViewById(R.id.btn_brand_add);

        ctrl.initView(selectItemModel);
    }

    /**
     * 获取并设置专长项目
     */
    private void initCtrlSkills() {
        ExiuMultiSelectCtrl ctrl = (ExiuMultiSelectCtrl) findViewById(R.id.skill_add);
        ctrl.initView(Enums.getSkillListData());
    }

    /**
     * 检查，如果全部输入正确，则继续
     */
    private boolean validateInput() {
        // The keys must match field names known to doValidate; the first non-empty message it
        // returns is shown and stops the check.
        List<String> valList = new ArrayList<String>();
        valList.add("userName");
        valList.add("joinedStoreName");
        valList.add("realName");
        valList.add("homeTown");
        valList.add("sltTechGrade");
        valList.add("sltAddress");
        valList.add("workStartYears");
        valList.add("workYears4S");
        valList.add("sltGoodBrands");
        valList.add("sltGoodSkills");
        String valResult = doValidate(valList);
        if (!StringUtil.isEmpty(valResult)) {
            ToastUtil.showShort(valResult);
            return false;
        }
        return true;
    }

    /**
     * 上传用户选择的图片，成功后提交资料
     */
    private class UploadListener implements ExiuPictureListControl.UploadPicListener {

        @Override
        public void doUpload(PicStorage exiuBitmap, String pictureType) {
            PicStorage picStorage = exiuBitmap;
            // The picture type is set on the PicStorage object passed in, not on a copy, before it
            // is uploaded.
            picStorage.setType(pictureType);
            ImageViewHelper.uploadPicStorage(picStorage, new ExiuCallBack<PicStorage>() {
                @Override
                public void onSuccess(PicStorage model) {
                    // A successful upload shows a toast and then resubmits the model, so the new
                    // picture is saved with the profile.
                    ToastUtil.showShort(getContext().getString(com.ixradex.exiucarowner.R.string.suc_upload));
                    if (onEditFinishListener != null) {
                        onEditFinishListener.onEditFinish(null);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    // A failed upload only shows a toast; the model is not submitted.
                    ToastUtil.showShort(getContext().getString(R.string.fail_upload));
                }

            });
        }

        @Override
        public void onShowMenu() {

        }

    }

    /**
     * 修改ui
     */
    private void changeUI() {
        // For experts, car owners and merchants the account block is hidden. The store row is also
        // hidden unless the model has both a store name and a store id.
        if (Const.isExp() || Const.isCarOwner() || Const.isMer()) {
            findViewById(R.id.exp_layout_account_info).setVisibility(View.GONE);
            if(mEditMode == 5) {
                findViewById(R.id.header_expert).setVisibility(View.GONE);
                findViewById(R.id.exp_layout_portrait).setVisibility(View.GONE);
                findViewById(R.id.exp_layout_name).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(m_ViewModel.getJoinedStoreName()) || m_ViewModel.getJoinedStoreId() == null) {
                findViewById(R.id.id_ownStoreName_layout).setVisibility(View.GONE);
            }

        }
        // The phone and chat row is shown only to car owners.
        findViewById(R.id.phone_im).setVisibility(Const.isCarOwner() ? VISIBLE : GONE);

        // Only mode 5 makes the whole view read-only.
        setEditable(mEditMode != 5);
    }

    private void lockUI() {
        ExiuStepCtrl storeName = (ExiuStepCtrl) findViewById(R.id.id_ownStoreName);
        // The joined store name is never editable on this screen.
        storeName.setEditable(false);
        boolean isNew = true;
        // The account field is locked only when the model already has a userId; with a null userId
        // it stays editable.
        if(m_ViewModel.getUserId() == null ) {
            isNew = false;
        }
        if(isNew) {
            ((ExiuStepCtrl) findViewById(R.id.id_userName)).setEditable(false);
            ((ExiuStepCtrl) findViewById(R.id.id_userName)).setHidePassword(true);
        }
    }

}
