/*
 * Collects car-owner, car, proposer and insured-person details for an insurance request, checks
 * them and sends them to the network, then opens vehicle-type selection. bindId picks a source for
 * each model (cached JSON in SPHelper, the supplied query model, or a fresh object) and binds
 * layout ids to model fields through put. On submit, buildRequestModel assembles the basic-info
 * model, verifyInputValue checks it and saveDatatoNet sends it. On success the returned id goes to
 * the host fragment. saveTempModel and clearTempModel write and blank the three cache keys that
 * bindId reads, and only when useCache is true.
 */
package com.ixradex.view.insurance;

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
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.newexiu.newcomment.InputSwitchItemCtrl;
import com.ixradex.util.SPHelper;

import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.utils.VerifyUtil;

public class InsuranceNewCarWhitoutRegView extends EditView{
    /**
     * The same text is passed as both key and value to baseFragment in saveDatatoNet, but there as
     * a literal, so changing this constant does not change that call.
     */
    public static final String NEWCAR_PAGE="InsuranceNewCarWhitoutRegView";
    private InputSwitchItemCtrl mProposerItem;
    private InputSwitchItemCtrl mRecognizeeItem;
    private Button mConfirmButton;
    private ImageView mQuestionIcon;
    private TextView mQuestionTextView;
    /**
     * Set only through initFragment. The success callback of saveDatatoNet dereferences it, so
     * initFragment must be called before the user can submit.
     */
    private BaseFragment baseFragment;

    private InsuranceUserViewModel mCarOwnerModel;
    private InsuranceCarViewModel mCarViewModel;
    /**
     * Assigned only in buildRequestModel when the proposer switch is off; otherwise the proposer
     * is mCarOwnerModel itself.
     */
    private InsuranceUserViewModel mInsureModel;
    /**
     * Assigned only in buildRequestModel when the insured switch is off; otherwise the insured
     * person is mCarOwnerModel itself.
     */
    private InsuranceUserViewModel mRecognizeeModel;
    private SolutionBasicInfoViewModel mBasicInfoViewModel;
    /**
     * Stays null until setQuerySolutionModel is called, or until saveDatatoNet creates one.
     */
    private QuerySolutionViewModel querySolutionModel;
    /**
     * Gates both reading drafts in bindId and writing or blanking them in saveTempModel and
     * clearTempModel.
     */
    private boolean useCache;




    public InsuranceNewCarWhitoutRegView(Context context) {
        super(context);
    }

    public InsuranceNewCarWhitoutRegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a random int from start to end inclusive. Math.random() lies in [0,1), so with
     * start=1 and end=6 the value lies in [1,7) and the int cast truncates it to 1 through 6.
     */
    public static int getNum(int start,int end) {
        return (int) (Math.random() * (end - start + 1) + start);
    }
    public QuerySolutionViewModel getQuerySolutionModel() {
        return  querySolutionModel;
    }
    public void setQuerySolutionModel(QuerySolutionViewModel querySolutionModel) {
        this.querySolutionModel = querySolutionModel;
        // The query model is assigned before super.init() and restoreAllModel() run, so
        // getQuerySolutionModel() already returns it during that setup.
        super.init();
        restoreAllModel();
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Overridden to do nothing, so the parent's setup runs only through the super.init() call in
     * setQuerySolutionModel.
     */
    @Override
    protected void init() {

    }

    /**
     * Models are chosen in this order: cached JSON, then the query model, then a new empty model.
     * The owner, car and base caches are read only when useCache is true and they are non-empty.
     * A non-null query model must have non-null getSolutionBasicInfo().
     */
    @Override
    protected void bindId() {
        String tempUserModel=SPHelper.getInstance().getString("insurance_newcar_user","");
        if (!TextUtils.isEmpty(tempUserModel)&&useCache){
            mCarOwnerModel=GsonHelper.fromJson(tempUserModel, InsuranceUserViewModel.class);
        }else{
            if (getQuerySolutionModel()==null){
                mCarOwnerModel = new InsuranceUserViewModel();
            } else{
                mCarOwnerModel=(getQuerySolutionModel().getSolutionBasicInfo().getCarOwner());
            }
        }

        // mCarOwnerModel has been chosen from one of the three sources by this point; each put
        // ties a layout id to a named field of that model.
        put(R.id.view_insurance_newcar_carowner, "name", mCarOwnerModel);
        put(R.id.view_insurance_newcar_idcard, "identifyNumber", mCarOwnerModel);
        put(R.id.view_insurance_newcar_phoneNo, "phone", mCarOwnerModel);
        put(R.id.view_insurance_newcar_email, "eMail", mCarOwnerModel);
        put(R.id.view_insurance_newcar_address, "address", mCarOwnerModel);
        put(R.id.view_insurance_newcar_first_get_licence, "acceptLicenseDate", mCarOwnerModel);


        String tempCarModel=SPHelper.getInstance().getString("insurance_newcar_car","");
        if (!TextUtils.isEmpty(tempCarModel)&&useCache){
            mCarViewModel=GsonHelper.fromJson(tempCarModel, InsuranceCarViewModel.class);
        }else{
            if (getQuerySolutionModel()==null){
                mCarViewModel = new InsuranceCarViewModel();
            } else{
                mCarViewModel=(getQuerySolutionModel().getSolutionBasicInfo().getCar());
            }
        }
        // 在车辆信息中加入车牌号
        mCarViewModel.setCarNumber("*_*");

        String tempBaseModel = SPHelper.getInstance().getString("insurance_newcar_base","");
        if (!TextUtils.isEmpty(tempBaseModel)&&useCache){
            mBasicInfoViewModel = GsonHelper.fromJson(tempBaseModel, SolutionBasicInfoViewModel.class);
        } else{
            if (getQuerySolutionModel()==null) {
                mBasicInfoViewModel = new SolutionBasicInfoViewModel();
            } else{
                mBasicInfoViewModel=(getQuerySolutionModel().getSolutionBasicInfo());
            }
        }
        // The area field is bound to the basic-info model, while brand, VIN, engine number and
        // dates below are bound to the car model.
        put(R.id.view_insurance_newcar_city, "areaCode4Show", mBasicInfoViewModel);

        put(R.id.view_insurance_newcar_carowner_brand_ctrl, "brandName", mCarViewModel);
        put(R.id.view_insurance_newcar_frameNo, "vIN", mCarViewModel);
        put(R.id.view_insurance_newcar_engineNo, "engineNumber", mCarViewModel);
        put(R.id.view_insurance_newcar_buycardate, "buyCarDate", mCarViewModel);
        // This id is taken from a different package's R class than the other ids.
        put(com.ixradex.exiucarowner.R.id.view_insurance_transfer_date, "transferDate", mCarViewModel);

    }

    @Override
    protected int onCreateView() {
        return R.layout.view_insurance_newcar_noreg;
    }

    @Override
    protected void onViewCreated(DisplayView displayView) {
        // One listener serves the submit button, the question icon and its text; handleClickEvent
        // tells them apart by view id.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickEvent(view);
            }
        };
        mConfirmButton=(Button)findViewById(R.id.view_insurance_newcar_submit);
        mConfirmButton.setOnClickListener(clickListener);
        mQuestionIcon=(ImageView)findViewById(R.id.ic_no_car_brand);
        mQuestionIcon.setOnClickListener(clickListener);
        mQuestionTextView=(TextView)findViewById(R.id.tv_no_car_brand);
        mQuestionTextView.setOnClickListener(clickListener);

        mProposerItem=(InputSwitchItemCtrl)findViewById(R.id.view_insurance_newcar_proposer);
        mRecognizeeItem=(InputSwitchItemCtrl)findViewById(R.id.view_insurance_newcar_recognizee);

    }

    private void handleClickEvent(View view){
        int id=view.getId();
        if (id==R.id.view_insurance_newcar_submit){
            // The request model is built first, so the checks below read the values just
            // collected, and the data is sent only when every check passes.
            buildRequestModel();
            if (verifyInputValue()){
                saveDatatoNet();
            }

        }else if (id==R.id.ic_no_car_brand||id==R.id.tv_no_car_brand){
            showQuestionDialog();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and returns
     * false. Owner ID card, phone and email go through VerifyUtil, while proposer and insured
     * fields only need to be non-empty. A null mBasicInfoViewModel returns true, but on the submit
     * path buildRequestModel has already created it and set carOwner, car, proposer and
     * insuredPerson, which the getters here assume.
     */
    private boolean verifyInputValue(){
        VerifyUtil.VerifyResult verify;
        if (mBasicInfoViewModel!=null){
            //检查车主信息
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getName())){
                ToastUtil.showShort("请输入车主姓名");
                return false;
            }
            verify=VerifyUtil.verifyIDCard(mBasicInfoViewModel.getCarOwner().getIdentifyNumber());
            if (!verify.success){
                ToastUtil.showShort(verify.errmsg);
                return false;
            }
            verify=VerifyUtil.verifyTelPhoneNo(mBasicInfoViewModel.getCarOwner().getPhone());
            if (!verify.success){
                ToastUtil.showShort(verify.errmsg);
                return false;
            }
            verify=VerifyUtil.isEmail(mBasicInfoViewModel.getCarOwner().getEMail());
            if (!verify.success){
                ToastUtil.showShort(verify.errmsg);
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getAddress())){
                ToastUtil.showShort("请输入地址");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getCarOwner().getAcceptLicenseDate())){
                ToastUtil.showShort("请输入初次领证日期");
                return false;
            }
            //检查车辆信息品牌型号，发动机号

            if (TextUtils.isEmpty(mBasicInfoViewModel.getCar().getBrandName())){
                ToastUtil.showShort("请输入品牌型号");
                return false;
            }

            verify=VerifyUtil.verifyEngineNumber(mBasicInfoViewModel.getCar().getEngineNumber());
            if (!verify.success){
                ToastUtil.showShort(verify.errmsg);
                return false;
            }
            //检查投保人信息
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getName())){
                ToastUtil.showShort("请输入投保人姓名");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getIdentifyNumber())){
                ToastUtil.showShort("请输入投保人身份证号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getPhone())){
                ToastUtil.showShort("请输入投保人手机号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getEMail())){
                ToastUtil.showShort("请输入投保人邮箱");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getProposer().getAddress())){
                ToastUtil.showShort("请输入投保人地址");
                return false;
            }
            //检查被保人信息
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getName())){
                ToastUtil.showShort("请输入被保人姓名");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getIdentifyNumber())){
                ToastUtil.showShort("请输入被保人身份证号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getPhone())){
                ToastUtil.showShort("请输入被保人手机号码");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getEMail())){
                ToastUtil.showShort("请输入被保人邮箱");
                return false;
            }
            if (TextUtils.isEmpty(mBasicInfoViewModel.getInsuredPerson().getAddress())){
                ToastUtil.showShort("请输入被保人地址");
                return false;
            }

        }
        return true;
    }
    private void saveDatatoNet(){
        // A new query model is created only when none was supplied; a supplied one is updated in
        // place and sent again.
        if (getQuerySolutionModel()==null){
            querySolutionModel=new QuerySolutionViewModel();
        }
        querySolutionModel.setSolutionBasicInfo(mBasicInfoViewModel);
        // Const.getUSER() must return a user here, since its id is read without a null check.
        querySolutionModel.setUserId(Const.getUSER().getUserId());
        IExiuNetWork iExiuNetWork = ExiuNetWorkFactory.getInstance();
        iExiuNetWork.saveQuerySolution(querySolutionModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The callback result is stored as-is under the solution-id key; the page marker
                // stored next identifies this page to the next fragment.
                baseFragment.put("insurance_solutionid", result);
                baseFragment.put("InsuranceNewCarWhitoutRegView", "InsuranceNewCarWhitoutRegView");
                baseFragment.launch(true, ChooseVehicleTypeFragment.class);
            }

            @Override
            public void onFailure() {
                ToastUtil.showLong("保存数据失败了");
            }
        });

    }

    /**
     * Builds the request in mBasicInfoViewModel, creating it if needed. Proposer and insured
     * person are each either a separate model or the owner object, depending on its switch.
     */
    private void buildRequestModel(){
        if (mBasicInfoViewModel==null){
            mBasicInfoViewModel = new SolutionBasicInfoViewModel();
        }
        // saveAllModel runs before the owner and car models are attached to the basic-info model.
        saveAllModel();
        mBasicInfoViewModel.setCarOwner(mCarOwnerModel);
        mBasicInfoViewModel.setCar(mCarViewModel);
        // getInputValue() false means the details entered under the switch are used; true makes
        // the proposer the very same instance as the owner, so changes to one show in the other.
        if(!mProposerItem.getInputValue()){
            mInsureModel=(InsuranceUserViewModel) mProposerItem.getBelowViewModel();
            mBasicInfoViewModel.setProposer(mInsureModel);
        }else{
            mBasicInfoViewModel.setProposer(mCarOwnerModel);
        }
        // Same switch rule as for the proposer, applied to the insured person.
        if (!mRecognizeeItem.getInputValue()){
            mRecognizeeModel=(InsuranceUserViewModel)mRecognizeeItem.getBelowViewModel();
            mBasicInfoViewModel.setInsuredPerson(mRecognizeeModel);
        }else{
            mBasicInfoViewModel.setInsuredPerson(mCarOwnerModel);
        }
        // STORE_ID must hold an Integer; a null value throws NullPointerException when unboxed to
        // int.
        int soreid=(Integer) BaseFragment.get(BaseFragment.Keys.STORE_ID);
        mBasicInfoViewModel.setStoreId(soreid);

    }
    private void showQuestionDialog(){
        // Shows a full-screen translucent dialog with one image centred in a layout that fills it.
        final Dialog dialog=new Dialog(getContext(), R.style.dialog_fullscreen_translucence);
        RelativeLayout relativeLayout=new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView=new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.insurance_newcar_pop);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView,layoutParams);

        dialog.setContentView(relativeLayout);
        final Dialog finalDialog1 = dialog;
        // Touching outside closes the dialog, and the listener below closes it on a tap anywhere
        // on the layout; the isShowing check skips dismiss when it is already closed.
        dialog.setCanceledOnTouchOutside(true);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalDialog1!=null&&finalDialog1.isShowing()){
                    finalDialog1.dismiss();
                }
            }
        });
        dialog.show();

    }




    /**
     * Supplies the fragment that saveDatatoNet uses to store results and launch the next page.
     */
    public void initFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setCarOwnerName(String name){
        // Writes the name into the owner-name input, the view bound to the owner's name field in
        // bindId.
        InputEditTextItemCtrl editTextItemCtrl=(InputEditTextItemCtrl)findViewById(R.id.view_insurance_newcar_carowner);
        editTextItemCtrl.setInputValue(name);
    }
    /**
     * saveAllModel runs before serializing, then the three models are written under the keys
     * bindId reads back when useCache is true; with useCache false nothing is written.
     */
    public void saveTempModel(){
        if (useCache){
            saveAllModel();
            SPHelper.getInstance().putString("insurance_newcar_user", GsonHelper.toJson(mCarOwnerModel));
            SPHelper.getInstance().putString("insurance_newcar_car",GsonHelper.toJson(mCarViewModel));
            SPHelper.getInstance().putString("insurance_newcar_base", GsonHelper.toJson(mBasicInfoViewModel));
        }
    }
    /**
     * An empty string is treated by bindId as "no cache". This method does nothing when useCache
     * is false, and bindId does not read the drafts in that case.
     */
    public void clearTempModel(){
        if (useCache){
            SPHelper.getInstance().putString("insurance_newcar_user", "");
            SPHelper.getInstance().putString("insurance_newcar_car","");
            SPHelper.getInstance().putString("insurance_newcar_base","");
        }
    }

}
