/*
 * A form view that collects car owner, car, policyholder and insured-person details for an
 * insurance quote and submits them to the server. bindId picks each model from the
 * shared-preferences cache, a fresh object, or the current QuerySolutionViewModel, and pairs view
 * ids with model fields. On submit, buildRequestModel assembles mBasicInfoViewModel from the
 * owner, car and the two switch items, verifyInputValue checks it field by field, and
 * saveDataToServer posts it and opens the next fragment. When useCache is set, saveTempModel and
 * clearTempModel write or blank the same three preference keys that bindId reads back.
 */
package com.ixradex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.ChooseVehicleTypeFragment;
import com.ixradex.model.insurance.InsuranceCarViewModel;
import com.ixradex.model.insurance.InsuranceUserViewModel;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.newexiu.newcomment.InputCarNumberCtrl;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.newexiu.newcomment.InputSwitchItemCtrl;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.utils.VerifyUtil;

public class InsuranceImproveView extends EditView {
    private SolutionBasicInfoViewModel mBasicInfoViewModel;
    private InsuranceCarViewModel mCarViewModel;
    private InsuranceUserViewModel mCarOwnerModel, mInsureModel, mRecognizeeModel;
    private InputSwitchItemCtrl mProposerItem, mRecognizeeItem;
    private Button mConfirmButton;
    private ImageView mQuestionIcon;
    private TextView mQuestionText;
    private BaseFragment baseFragment;

    private QuerySolutionViewModel querySolutionModel;

    public QuerySolutionViewModel getQuerySolutionModel() {
        return querySolutionModel;
    }

    /**
     * The model is stored before the base init and restoreAllModel run, so getQuerySolutionModel
     * already returns the new model while they execute.
     */
    public void setQuerySolutionModel(QuerySolutionViewModel querySolutionModel) {
        this.querySolutionModel = querySolutionModel;
        super.init();
        restoreAllModel();
    }

    /**
     * Gates the car owner, car and basic-info cache reads in bindId. It also gates saveTempModel
     * and clearTempModel.
     */
    private boolean useCache = false;

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public InsuranceImproveView(Context context) {
        super(context);
    }

    public InsuranceImproveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        KLog.e("init");
    }


    @Override
    protected void bindId() {
        //车主信息的ID
        String tempUserModel = SPHelper.getInstance().getString("insurance_improve_user", "");
        // Source order for each of the three models: cached JSON only when it is non-empty and
        // useCache is true, otherwise a new empty model if there is no query solution, otherwise
        // the one held by the query solution. For example, with useCache false and a stored owner
        // string, the owner still comes from the query solution.
        if (!TextUtils.isEmpty(tempUserModel) && useCache) {
            mCarOwnerModel = GsonHelper.fromJson(tempUserModel, InsuranceUserViewModel.class);
        } else if (getQuerySolutionModel() == null) {
            mCarOwnerModel = new InsuranceUserViewModel();
        } else {
            mCarOwnerModel = getQuerySolutionModel().getSolutionBasicInfo().getCarOwner();
        }
        // Each call pairs a view id with the named field of mCarOwnerModel, so these six inputs
        // read and write the owner object chosen above.
        put(R.id.view_insurance_improve_carowner, "name", mCarOwnerModel);
        put(R.id.view_insurance_improve_idcard, "identifyNumber", mCarOwnerModel);
        put(R.id.view_insurance_improve_phoneNo, "phone", mCarOwnerModel);
        put(R.id.view_insurance_improve_email, "eMail", mCarOwnerModel);
        put(R.id.view_insurance_improve_address, "address", mCarOwnerModel);
        put(R.id.view_insurance_improve_first_get_licence, "acceptLicenseDate", mCarOwnerModel);


        //车辆信息的ID
        String tempCarModel = SPHelper.getInstance().getString("insurance_improve_car", "");
        if (!TextUtils.isEmpty(tempCarModel) && useCache) {
            mCarViewModel = GsonHelper.fromJson(tempCarModel, InsuranceCarViewModel.class);
        } else if (getQuerySolutionModel() == null) {
            mCarViewModel = new InsuranceCarViewModel();
        } else {
            mCarViewModel = getQuerySolutionModel().getSolutionBasicInfo().getCar();
        }


        //车辆基本信息的ID
        String tempBaseModel = SPHelper.getInstance().getString("insurance_improve_base", "");
        if (!TextUtils.isEmpty(tempBaseModel) && useCache) {
            // When restored from cache, this object is deserialized separately from mCarOwnerModel
            // and mCarViewModel; buildRequestModel re-attaches those two to it before submit.
            mBasicInfoViewModel = GsonHelper.fromJson(tempBaseModel, SolutionBasicInfoViewModel.class);
        } else if (getQuerySolutionModel() == null) {
            mBasicInfoViewModel = new SolutionBasicInfoViewModel();
        } else {
            mBasicInfoViewModel = getQuerySolutionModel().getSolutionBasicInfo();
        }
        // Only the city input binds to the basic-info model; the remaining car inputs bind to
        // mCarViewModel.
        put(R.id.view_insurance_improve_city, "areaCode4Show", mBasicInfoViewModel);
        put(R.id.view_insurance_improve_brand_ctrl, "brandName", mCarViewModel);
        put(R.id.insurance_improve_carplate, "carNumber", mCarViewModel);
        put(R.id.view_insurance_improve_frameNo, "vIN", mCarViewModel);
        put(R.id.view_insurance_improve_engineNo, "engineNumber", mCarViewModel);
        put(R.id.view_insurance_improve_firstRegister, "drvingLicenseRegistDate", mCarViewModel);
        // These two ids come from the com.ixradex.exiucarowner R class, not com.ixradex.R.
        put(com.ixradex.exiucarowner.R.id.view_insurance_transfer_date, "transferDate", mCarViewModel);
        put(com.ixradex.exiucarowner.R.id.view_insurance_transfer_date2, "buyCarDate", mCarViewModel);
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_insurance_improve;
    }

    @Override
    protected void onViewCreated(DisplayView displayView) {
        KLog.e("onViewCreated");


        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickEvent(v);
            }
        };
        mConfirmButton = (Button) findViewById(R.id.view_insurance_improve_submit);
        mConfirmButton.setOnClickListener(clickListener);

        mQuestionIcon = (ImageView) findViewById(R.id.view_insurance_improve_tips_how_icon);
        mQuestionIcon.setOnClickListener(clickListener);

        mQuestionText = (TextView) findViewById(R.id.view_insurance_improve_tips_text);
        mQuestionText.setOnClickListener(clickListener);

        mProposerItem = (InputSwitchItemCtrl) findViewById(R.id.view_insurance_improve_proposer);

        mRecognizeeItem = (InputSwitchItemCtrl) findViewById(R.id.view_insurance_improve_recognizee);
    }

    private void handleClickEvent(View v) {
        int viewId = v.getId();
        // buildRequestModel runs before verification because verifyInputValue reads the car owner,
        // car, proposer and insured person through mBasicInfoViewModel, which are attached only
        // there.
        if (viewId == R.id.view_insurance_improve_submit) {
            buildRequestModel();
            if (verifyInputValue()) {
                saveDataToServer();
            }
        } else if (viewId == R.id.view_insurance_improve_tips_how_icon
                || viewId == R.id.view_insurance_improve_tips_text) {
            showQuestionDialog();
        }
    }

    private boolean verifyInputValue() {
        VerifyUtil.VerifyResult verifyResult;
        // Checks run in a fixed order and stop at the first failure, which shows a short toast and
        // returns false. If mBasicInfoViewModel is null every check is skipped and true is
        // returned; after buildRequestModel it is never null.
        if (mBasicInfoViewModel != null) {
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getName())) {
                ToastUtil.showShort("请输入车主姓名");
                return false;
            }
            verifyResult = VerifyUtil.verifyIDCard(mBasicInfoViewModel.getCarOwner().getIdentifyNumber());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            verifyResult = VerifyUtil.verifyTelPhoneNo(mBasicInfoViewModel.getCarOwner().getPhone());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            verifyResult = VerifyUtil.verifyIDCard(mBasicInfoViewModel.getCarOwner().getIdentifyNumber());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            verifyResult = VerifyUtil.isEmail(mBasicInfoViewModel.getCarOwner().getEMail());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getAddress())) {
                ToastUtil.showShort("请输入地址");
                return false;
            }
            verifyResult = VerifyUtil.verifyVin(mBasicInfoViewModel.getCar().getVIN());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCar().getBrandName())) {
                ToastUtil.showShort("请输入品牌型号");
                return false;
            }
            verifyResult = VerifyUtil.verifyEngineNumber(mBasicInfoViewModel.getCar().getEngineNumber());
            if (!verifyResult.success) {
                ToastUtil.showShort(verifyResult.errmsg);
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCar().getDrvingLicenseRegistDate())) {
                ToastUtil.showShort("请输入车辆登记日期");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getAcceptLicenseDate())) {
                ToastUtil.showShort("请输入初次领证日期");
                return false;
            }


            // Policyholder and insured-person fields are only checked for emptiness, unlike the
            // owner's ID card, phone and email, which go through VerifyUtil. When a switch item
            // maps one of them to the car owner, these checks look at the owner's fields again.
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getName())) {
                ToastUtil.showShort("请输入投保人姓名");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getIdentifyNumber())) {
                ToastUtil.showShort("请输入投保人身份证号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getPhone())) {
                ToastUtil.showShort("请输入投保人手机号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getEMail())) {
                ToastUtil.showShort("请输入投保人邮箱");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getAddress())) {
                ToastUtil.showShort("请输入投保人地址");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getName())) {
                ToastUtil.showShort("请输入被保人姓名");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getIdentifyNumber())) {
                ToastUtil.showShort("请输入被保人身份证号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getPhone())) {
                ToastUtil.showShort("请输入被保人手机号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getEMail())) {
                ToastUtil.showShort("请输入被保人邮箱");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getAddress())) {
                ToastUtil.showShort("请输入被保人地址");
                return false;
            }

        }
        return true;
    }

    /**
     * 显示帮助详情弹窗
     */
    private void showQuestionDialog() {
        // Builds a full-screen translucent dialog whose content is a match-parent layout holding
        // the help image centred inside it.
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_fullscreen_translucence);

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView layoutChildImage = new ImageView(getContext());
        layoutChildImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layoutChildImage.setImageResource(R.drawable.insurance_question_pop);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(layoutChildImage, params);
        dialog.setContentView(layout);

        final Dialog finalDialog = dialog;
        dialog.setCanceledOnTouchOutside(true);
        // The layout fills the dialog, so a tap anywhere on it dismisses the dialog, in addition
        // to the touch-outside cancel set above.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Must be called before submitting, since buildRequestModel reads the store id from this
     * fragment and the success callback launches the next screen through it.
     */
    public void initFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    private void saveDataToServer() {
        // Creates a query model when none was supplied, then attaches the assembled basic info and
        // the current user's id before sending it.
        if (getQuerySolutionModel() == null) {
            querySolutionModel = new QuerySolutionViewModel();
        }
        querySolutionModel.setSolutionBasicInfo(mBasicInfoViewModel);
        querySolutionModel.setUserId(Const.getUSER().getUserId());
        IExiuNetWork iExiuNetWork = ExiuNetWorkFactory.getInstance();
        iExiuNetWork.saveQuerySolution(querySolutionModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object obj) {
                baseFragment.put("insurance_solutionid", obj);
                baseFragment.launch(true, ChooseVehicleTypeFragment.class);
            }
        });


    }


    /**
     * 仅用于测试
     */
    public void mockModel() {
        mCarOwnerModel.setName("李小明");
        mCarOwnerModel.setIdentifyNumber("629561200610288102");
        mCarOwnerModel.setPhone("13800000000");
        mCarOwnerModel.setAcceptLicenseDate("2016-07-23T00:00:00+08:00");

        mBasicInfoViewModel.setAreaCode("330100");
        mCarViewModel.setBrandName("HG7240");
        mCarViewModel.setCarNumber("苏CJS919");
        mCarViewModel.setVIN("2838R12U0KZGSEBVF");
        mCarViewModel.setEngineNumber("2838R12U0KZGS");
        mCarViewModel.setDrvingLicenseRegistDate("2016-06-02T00:00:00+08:00");
    }

    private void buildRequestModel() {
        KLog.e("buildRequestModel");
        // A new basic-info model is created only when none exists, so one loaded from the query
        // solution or the cache is reused and updated in place.
        if (mBasicInfoViewModel == null) {
            mBasicInfoViewModel = new SolutionBasicInfoViewModel();
        }
        // saveAllModel runs before the owner and car models are attached and before the switch
        // items are read.
        saveAllModel();
        mBasicInfoViewModel.setCarOwner(mCarOwnerModel);
        mBasicInfoViewModel.setCar(mCarViewModel);
        // A false switch value means a separate person: the model from the item's lower section
        // becomes the proposer. A true value reuses the car owner object itself. The insured
        // person below follows the same rule.
        if (!mProposerItem.getInputValue()) {
            mInsureModel = (InsuranceUserViewModel) mProposerItem.getBelowViewModel();
            mBasicInfoViewModel.setProposer(mInsureModel);
        } else {
            mBasicInfoViewModel.setProposer(mCarOwnerModel);
        }


        if (!mRecognizeeItem.getInputValue()) {
            mRecognizeeModel = ((InsuranceUserViewModel) mRecognizeeItem.getBelowViewModel());
            mBasicInfoViewModel.setInsuredPerson(mRecognizeeModel);
        } else {
            mBasicInfoViewModel.setInsuredPerson(mCarOwnerModel);
        }
        // The store id is read from the fragment's shared values and cast to int before being set
        // on the request.
        int soreid = (int) baseFragment.get(BaseFragment.Keys.STORE_ID);
        mBasicInfoViewModel.setStoreId(soreid);


    }

    public void setCarOwnerName(String name) {
        // Writes straight into the owner-name control rather than into mCarOwnerModel.
        InputEditTextItemCtrl controller = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_improve_carowner);
        controller.setInputValue(name);
    }

    public void setCarNumber(String name) {
        InputCarNumberCtrl controller = (InputCarNumberCtrl) findViewById(R.id.insurance_improve_carplate);
        controller.setInputValue(name);
    }

    public void saveTempModel() {
        // Does nothing unless useCache is true. Otherwise it runs saveAllModel and then serializes
        // the three models to the keys bindId reads on the next bind.
        if (useCache) {
            saveAllModel();
            SPHelper.getInstance().putString("insurance_improve_user", GsonHelper.toJson(mCarOwnerModel));
            SPHelper.getInstance().putString("insurance_improve_car", GsonHelper.toJson(mCarViewModel));
            SPHelper.getInstance().putString("insurance_improve_base", GsonHelper.toJson(mBasicInfoViewModel));
        }
    }


    public void clearTempModel() {
        if (useCache) {
            // Blank strings count as no cache in bindId, because TextUtils.isEmpty treats them as
            // empty, so the next bind falls back to the query solution or to new models.
            SPHelper.getInstance().putString("insurance_improve_user", "");
            SPHelper.getInstance().putString("insurance_improve_car", "");
            SPHelper.getInstance().putString("insurance_improve_base", "");
        }
    }
}
