/*
 * A form view for choosing a car insurance scheme: it fills eight coverage switch rows, a
 * start-date picker and an insurer spinner, then submits the choices. On submit it first asks the
 * network layer for check info for the solution id stored in the host fragment. Depending on that
 * response, it either asks the user for a code in a dialog or reuses the server's code. It then
 * sends a premium calculation request built from the current controls. A successful result is
 * stored in the fragment under a shared key and the confirm fragment is launched.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Enums;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.InsuranceSchemeConfirmFragment;
import com.ixradex.model.insurance.GetVhlCheckInfoRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoResponse;
import com.ixradex.model.insurance.InsuranceItemViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.PremiumCaculateRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.newexiu.newcomment.InputDateItemCtrl;
import com.ixradex.util.dialog.InputVerifyCodeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.draberex.components.ExiuSpinnerRightCtrl;
import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class InsuranceSchemeView extends EditView
{
    /**
     * The key works out to the simple class name followed by "model", so it reads
     * "InsuranceSchemeViewmodel"; the confirm screen must read the result back with this same
     * constant.
     */
    public   static final  String CONFIRM_SCHEME_MODEL  = InsuranceSchemeView.class.getSimpleName()+"model";
    private Button insuranceSchemeSubmit;
    /**
     * All eight rows must be assigned before packageSolutionModel runs, because it reads every one
     * of them without a null check; onViewCreated assigns five through initSwitchView and the
     * other three directly.
     */
    private InsuranceSchemeSwitchView mCarLoss,mThirdParty,mDriver,mPassenger,mGlassBroken,mScratch,mSelfIgnite,mSteal;
    private InputDateItemCtrl mStartDate;
    private ExiuSpinnerRightCtrl mCompany;

    /**
     * This must be set through initFragment before the submit button is used; every request path
     * reads the solution id from it and stores the result in it.
     */
    private BaseFragment baseFragment;

    public InsuranceSchemeView(Context context)
    {
        super(context);
    }

    public InsuranceSchemeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public  void  initFragment(BaseFragment  baseFragment){
        this.baseFragment =  baseFragment;
    }


    @Override protected void bindId()
    {
    }

    @Override protected int onCreateView()
    {
        return R.layout.view_insurance_scheme;
    }

    @Override protected void onViewCreated(DisplayView displayView)
    {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleClickEvent(v);
            }
        };

        insuranceSchemeSubmit= (Button) findViewById(R.id.insurance_scheme_submit);
        insuranceSchemeSubmit.setOnClickListener(clickListener);

        initSwitchView();

        mCarLoss = (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_business_carloss);
        mSteal =  (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_business_steal);
        mSelfIgnite = (InsuranceSchemeSwitchView)findViewById(R.id.insurance_scheme_caddition_selfignite);

        // The picker accepts a time only if it lies between this moment plus one day and that
        // point plus a further 30 days. Both bounds are captured once, here, so they are not
        // recomputed when the user later confirms a date.
        mStartDate = (InputDateItemCtrl)findViewById(R.id.view_insurance_scheme_time);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date());
        endCal.add(Calendar.DATE, 1);

        final long startTime = endCal.getTimeInMillis();

        endCal.add(Calendar.DATE, 30);

        final  long endTime = endCal.getTimeInMillis();
        mStartDate.setClickButtonListener(new InputDateItemCtrl.ClickButtonListener() {
            @Override
            public void clickCancelButton() {

            }
            @Override
            public boolean clickOkButton(long t) {
                boolean valid = true;
                // For example, if the view is created at 10:00 on day D, times from 10:00 on D+1
                // through 10:00 on D+31 pass. Anything else shows a long toast and returns false
                // to the picker.
                if(t > endTime || t < startTime) {
                    ToastUtil.showLong("亲，投保时间只能选择次日到30日之间");
                    valid = false;
                }

                return valid;
            }
        });

        mCompany = (ExiuSpinnerRightCtrl)findViewById(R.id.insurance_scheme_company);
        // The spinner options come from the comma-joined insurer values that formatCompanyStr
        // reads from the database.
        mCompany.initView(formatCompanyStr());

    }

    /**
     * This decodes Base64 text with the default flags into a Bitmap. It returns null if decoding
     * throws, and the null from BitmapFactory is passed through unchanged when the bytes are not
     * an image.
     */
    private Bitmap base64ToBitmap( String verifycode ){
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode( verifycode, Base64.DEFAULT );
            bitmap = BitmapFactory.decodeByteArray( bitmapArray, 0, bitmapArray.length );
        } catch( Exception e ) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * This sets the picker's range to this moment plus one day through that point plus 29 days,
     * stepping by day of year.
     */
    private  void  handleDateRange(){
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date());
        endCal.add(Calendar.DAY_OF_YEAR,1);
        final long startTime = endCal.getTimeInMillis();

        endCal.add(Calendar.DAY_OF_YEAR,29);
        final  long endTime = endCal.getTimeInMillis();

        mStartDate.setDataRange(startTime,endTime);
    }

    /**
     * The values are joined with commas and no trailing separator; for example, entries A, B and C
     * give "A,B,C". An empty result from DBHelper, as judged by CollectionUtil.isEmpty, gives an
     * empty string.
     */
    private  String formatCompanyStr(){
        List<Enums> list = DBHelper.queryInsurances();
        if( CollectionUtil.isEmpty(list) ){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for( int i = 0; i < list.size(); i++ ){
            if( i == list.size() - 1 ) {
                sb.append(list.get(i).getValue());
            }else{
                sb.append(list.get(i).getValue()).append(",");
            }
        }

        return  sb.toString();
    }

    /**
     * This builds the solution from the controls as they are at call time. Only rows whose switch
     * is on add an item, and the order of items within each list follows the order of the checks
     * below.
     */
    private InsuranceSolutionViewModel packageSolutionModel(){
        InsuranceSolutionViewModel mInsuranceModel =  new InsuranceSolutionViewModel();


        // The capacity of 5 matches the five commercial rows checked below, and the capacity of 3
        // for the additional list matches its three rows. Capacity is only a sizing hint, so
        // neither limits the list.
        List<InsuranceItemViewModel> commercialList = new ArrayList<InsuranceItemViewModel>(5);
        if(mCarLoss.getSwitchOn()){
            // Rows without an amount popup pass an empty amount string.
            commercialList.add(createItemViewModel("63",mCarLoss.getCheckboxOn(),""));
        }
        if(mThirdParty.getSwitchOn()){
            commercialList.add(createItemViewModel("68",mThirdParty.getCheckboxOn(),mThirdParty.getSelectPopupValue()));
        }

        if(mDriver.getSwitchOn()){
            commercialList.add(createItemViewModel("73",mDriver.getCheckboxOn(),mDriver.getSelectPopupValue()));
        }

        if(mPassenger.getSwitchOn()){
            commercialList.add(createItemViewModel("89",mPassenger.getCheckboxOn(),mPassenger.getSelectPopupValue()));
        }

        if(mSteal.getSwitchOn()){
            commercialList.add(createItemViewModel("74",mSteal.getCheckboxOn(),""));
        }

        List<InsuranceItemViewModel> additionalList = new ArrayList<InsuranceItemViewModel>(3);
        if(mGlassBroken.getSwitchOn()){
            // This row is built by hand because its popup value, the made-in choice, goes into
            // carMadeIn instead of amountType.
            InsuranceItemViewModel model =  new InsuranceItemViewModel();
            model.setKindCode("34");
            model.setDeductable(mGlassBroken.getCheckboxOn());
            model.setCarMadeIn(mGlassBroken.getSelectPopupValue());
            additionalList.add(model);
        }

        if(mScratch.getSwitchOn()){
            additionalList.add(createItemViewModel("75",mScratch.getCheckboxOn(),mScratch.getSelectPopupValue()));
        }

        if(mSelfIgnite.getSwitchOn()){
            additionalList.add(createItemViewModel("36",mSelfIgnite.getCheckboxOn(),""));
        }

        mInsuranceModel.setAdditionalInsurance(additionalList);
        mInsuranceModel.setCommercialInsurance(commercialList);
        // Compulsory insurance is requested on every submission, regardless of the switches.
        mInsuranceModel.setIsBuyCompulsoryInsurance(true);
        mInsuranceModel.setStartDate(mStartDate.getInputValue());
        mInsuranceModel.setInsurers(mCompany.getInputValue());

        return mInsuranceModel;
    }

    /**
     * The popup value is stored as the amount type, and the checkbox state is stored as the
     * deductible flag.
     */
    private InsuranceItemViewModel createItemViewModel(String kindcode,boolean ddb,String num){
        InsuranceItemViewModel model = new InsuranceItemViewModel();
        model.setKindCode(kindcode);
        model.setDeductable(ddb);
        model.setAmountType(num);
        return model;
    }
    private void initSwitchView()
    {
        // Each array lists the popup labels for one row, and the index picks the preselected
        // label. For example, thirdPartyPop[5] is "50万" for third party, while the other rows
        // start at their first entry.
        final String[] thirdPartyPop = {"5万","10万","15万","20万","30万","50万","100万","150万"};
        final String[] carOwnerPop = {"1万","2万","3万","5万","10万","20万"},bodyScratchPop = {"2000","5000","10000","20000"},carPop = {"国产","进口"};

        mThirdParty = (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_business_third_party);
        mThirdParty.setPopValue(thirdPartyPop);
        mThirdParty.setDefaultPopValue(thirdPartyPop[5]);

        mDriver = (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_business_driver);
        mDriver.setPopValue(carOwnerPop);
        mDriver.setDefaultPopValue(carOwnerPop[0]);

        mPassenger =(InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_business_passenger);
        mPassenger.setPopValue(carOwnerPop);
        mPassenger.setDefaultPopValue(carOwnerPop[0]);

        mGlassBroken = (InsuranceSchemeSwitchView) findViewById(R.id.insurance_scheme_caddition_glassbroken);
        mGlassBroken.setPopValue(carPop);
        mGlassBroken.setDefaultPopValue(carPop[0]);

        mScratch = (InsuranceSchemeSwitchView)findViewById(R.id.insurance_scheme_caddition_scratch);
        mScratch.setPopValue(bodyScratchPop);
        mScratch.setDefaultPopValue(bodyScratchPop[0]);
    }

    private void handleClickEvent( View view )
    {
        // Only the submit button is handled here; clicks from any other id fall through and do
        // nothing.
        switch( view.getId() ) {
            case R.id.insurance_scheme_submit:
                if(verifyinput()){
                    handleNetRequestPre();
                }
               break;
        }
    }


    /**
     * The only check is that a start date has been chosen; the date range itself was already
     * enforced by the picker's OK handler.
     */
    private boolean verifyinput(){
        boolean valid = true;

        if(TextUtils.isEmpty(mStartDate.getInputValue())){
            valid = false;
            ToastUtil.showShort("请选择正确的起保日期");
        }

        return valid;
    }

    private  void handleNetRequestPre(){
        // The fragment must hold an Integer under "insurance_solutionid". If the value is missing,
        // unboxing null to int throws NullPointerException, and any other type fails the cast.
        int soulationid = (Integer)baseFragment.get("insurance_solutionid");
        GetVhlCheckInfoRequest preparerRequest = new GetVhlCheckInfoRequest();
        preparerRequest.setQuerySolutionId(soulationid);
        preparerRequest.setInsurers(mCompany.getInputValue());
        ExiuNetWorkFactory.getInstance().insuranceGetVhlCheckInfo(preparerRequest, new ExiuCallBack<GetVhlCheckInfoResponse>() {
            @Override
            public void onSuccess(GetVhlCheckInfoResponse response) {
                // A null response ends the flow silently. Otherwise isShowInFront decides whether
                // the user types the code or the server's code is sent back as is.
                if(response != null) {
                    if(response.isShowInFront()){
                        requestByShow(response);
                    }else{
                        requestByHide(response);
                    }
                }
            }
        });

    }


    private void requestByShow(final GetVhlCheckInfoResponse response){
        // The server's check code is handed to the dialog, and the text the user confirms replaces
        // it in the request. The scheme is read from the controls only at confirm time, so edits
        // made while the dialog is open are included.
        new InputVerifyCodeDialog(BaseMainActivity.getActivity()).show(response.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String verifycode) {

                InsuranceSolutionViewModel solutionViewModel = packageSolutionModel();
                PremiumCaculateRequest premiumCaculateRequest =  new PremiumCaculateRequest();
                int soulationid = (Integer)baseFragment.get("insurance_solutionid");

                premiumCaculateRequest.setInsuranceSolution(solutionViewModel);
                premiumCaculateRequest.setQuerySolutionId(soulationid);
                // The check number always comes from the check-info response, whichever path
                // supplies the check code.
                premiumCaculateRequest.setCheckNo(response.getCheckNo());
                premiumCaculateRequest.setCheckCode(verifycode);

                IExiuNetWork netWork =  ExiuNetWorkFactory.getInstance();

                netWork.premiumCaculate(premiumCaculateRequest, new CallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Only an InsuranceSolutionViewModel result moves the flow on; the model
                        // is stored before launch so the confirm fragment can read it under
                        // CONFIRM_SCHEME_MODEL. Any other result type is ignored.
                        if(object instanceof  InsuranceSolutionViewModel){
                            InsuranceSolutionViewModel model = (InsuranceSolutionViewModel)object;
                            baseFragment.put(CONFIRM_SCHEME_MODEL,model);
                            baseFragment.launch(true, InsuranceSchemeConfirmFragment.class);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }

    /**
     * Same request as the dialog path, except that the check code comes straight from the
     * check-info response instead of from user input.
     */
    private  void  requestByHide(GetVhlCheckInfoResponse response){
        InsuranceSolutionViewModel solutionViewModel = packageSolutionModel();
        PremiumCaculateRequest premiumCaculateRequest =  new PremiumCaculateRequest();
        int soulationid = (Integer)baseFragment.get("insurance_solutionid");

        premiumCaculateRequest.setInsuranceSolution(solutionViewModel);
        premiumCaculateRequest.setQuerySolutionId(soulationid);
        premiumCaculateRequest.setCheckNo(response.getCheckNo());
        premiumCaculateRequest.setCheckCode(response.getCheckCode());

        IExiuNetWork netWork =  ExiuNetWorkFactory.getInstance();

        netWork.premiumCaculate(premiumCaculateRequest, new CallBack() {
            @Override
            public void onSuccess(Object object) {
                // As on the dialog path, the result is stored under CONFIRM_SCHEME_MODEL before
                // the confirm fragment is launched; a result of any other type leaves the user on
                // this view.
                if(object instanceof  InsuranceSolutionViewModel){
                    InsuranceSolutionViewModel model = (InsuranceSolutionViewModel)object;
                    baseFragment.put(CONFIRM_SCHEME_MODEL,model);
                    baseFragment.launch(true, InsuranceSchemeConfirmFragment.class);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }
}
