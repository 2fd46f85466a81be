/*
 * Builds an insurance quote screen: a header spinner picks the insurer, switch rows pick coverage
 * items and their amounts, and each change sends a premium calculation whose result fills the item
 * prices, the compulsory-plus-tax line and the total. When isNoCodeRequest holds, requests first
 * fetch vehicle check info, which may prompt for a verification code; otherwise they go out at
 * once with an empty check response. Two quotes are kept: mAllSolutionViewModel from an every-item
 * request and mSolutionViewModel from the user's current choices, while lastTotalPrice holds the
 * shown total that switch toggles adjust locally. Submitting recalculates and hands the result to
 * a confirmation fragment through baseFragment, so initFragment must run before any callback
 * fires.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.activity.InsurancePayActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Enums;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.InsuranceSchemeConfirmFragment;
import com.ixradex.fragment.pay.OwnerPaymentFragment;
import com.ixradex.model.insurance.GetVhlCheckInfoRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoResponse;
import com.ixradex.model.insurance.InsuranceItemViewModel;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.PremiumCaculateRequest;
import com.ixradex.model.pay.OrderPaymentViewModel;
import com.ixradex.model.pay.PaymentViewModel;
import com.ixradex.model.pay.TradeType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.newexiu.newcomment.InputEditTextItemCtrl;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.dialog.InputVerifyCodeDialog;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.draberex.components.ExiuSpinnerRightCtrl;
import net.draberex.components.sdk.DisplayView;
import net.draberex.components.sdk.EditView;
import net.draberex.components.sdk.view.SpinnerTitleHeader;
import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class InsuranceSchemeView2 extends EditView {
    private ExiuSpinnerRightCtrl mCompany;//保险公司

    private InsuranceSchemeSwitchView2 mCarLoss;//车损
    private InsuranceSchemeSwitchView2 mThirdParty;//第三者
    private InsuranceSchemeSwitchView2 mDriver;//车主
    private InsuranceSchemeSwitchView2 mPassenger;//乘客
    private InsuranceSchemeSwitchView2 mGlassBroken;//玻璃破碎
    private InsuranceSchemeSwitchView2 mSelfIgnite;//自燃
    private InsuranceSchemeSwitchView2 mScratch;//划痕
    /**
     * Latest quote for the user's current selection; written by requestByShow, requestByHide,
     * requestByHide2 and requestByClick, whichever callback returns last.
     */
    private InsuranceSolutionViewModel mSolutionViewModel;//保险model 不全
    /**
     * Quote for the every-item request made by requestDefault; until it is non-null, switch
     * toggles leave the total unchanged.
     */
    private InsuranceSolutionViewModel mAllSolutionViewModel;//保险model 全
    /**
     * Dereferenced without a null check in the failure, payment and submit callbacks, so it must
     * be set through initFragment before any request completes.
     */
    private BaseFragment baseFragment;//指定Fragment
    /**
     * Sent as the query solution id in every check, premium and order request.
     */
    private int solutionId;//查询id
    /**
     * Only its prefix is read, in isNoCodeRequest, to choose between the check path and the direct
     * path.
     */
    private String areaCode;//地址编码
    private TextView mTotalPriceTv;//总价格
    private TextView mTotalPriceTv2;//总价格
    /**
     * Total currently on screen; toggles add to or subtract from it instead of requesting a new
     * quote.
     */
    private double lastTotalPrice;
    private WebView webView;
    /**
     * Stays null on the direct path, where handleClickEvent substitutes an empty response.
     */
    private GetVhlCheckInfoResponse mResponse;//车辆核查信息


    public InsuranceSchemeView2(Context context) {
        super(context);
    }

    public InsuranceSchemeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindId() {
    }

    public String getAreacode() {
        return areaCode;
    }

    public void setAreacode(String areacode) {
        this.areaCode = areacode;
    }

    public int getSolutionId() {
        return solutionId;
    }

    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
        // Calls the base class init directly, because this class overrides init with an empty body
        // that would do nothing.
        super.init();//更新数据

    }

    public void initFragment(BaseFragment f) {
        this.baseFragment = f;
    }

    /**
     * Empty; the refresh for a new solution id goes through super.init() in setSolutionId instead.
     */
    @Override
    protected void init() {

    }

    @Override
    protected int onCreateView() {
        return R.layout.view_insurance_scheme2;
    }

    @Override
    protected void onViewCreated(DisplayView mDisplay) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClickEvent(view);
            }
        };
        Button mSubmit = (Button) findViewById(R.id.insurance_scheme_submit);
        mSubmit.setOnClickListener(onClickListener);

        // Must run before any request, since packageSolutionModel and selectAllItemModel read the
        // switch rows it assigns.
        initSwitchView();
        SpinnerTitleHeader schemeHeader = (SpinnerTitleHeader) findViewById(R.id.scheme_header);
        mCompany = schemeHeader.getSpinnerCtrl();//拿到控件

        // Every insurer change repeats the full request, so both the selection quote and, on the
        // direct path, the every-item quote are refreshed for the new insurer.
        mCompany.setSelectedListener(new ExiuSpinnerRightCtrl.OnSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                request();
            }
        });
        mCompany.initView("中华保险,天安保险", -1, getResources().getColor(com.ixradex.exiucarowner.R.color.C3));
        mTotalPriceTv = (TextView) findViewById(R.id.total_price);
        mTotalPriceTv2 = (TextView) findViewById(R.id.total_price2);

        webView = (WebView) findViewById(R.id.webview_insurance);

        InputEditTextItemCtrl carTrffic = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_scheme_trffic);
        // Placeholder until a quote containing compulsory insurance replaces it in initValues.
        carTrffic.setRightTextStr("-----");

        // Runs last because the request reads mCompany's input value and the switch rows set up
        // above.
        request();
    }

    /**
     * True only for a non-empty areaCode beginning with "32"; null or empty codes take the direct
     * path.
     */
    private boolean isNoCodeRequest() {

        return !TextUtils.isEmpty(areaCode) && areaCode.startsWith("32");
    }

    /**
     * Direct path sends two quotes with empty check data: the current selection, which sets the
     * total, and the every-item one, which fills the rows.
     */
    private void request() {
        if (isNoCodeRequest()) {
            handleNetRequestPre();
        } else {
            requestByHide(new GetVhlCheckInfoResponse());
            requestDefault(new GetVhlCheckInfoResponse());
        }

    }

    /**
     * Used after an amount change; on the direct path it skips the every-item quote, so only the
     * selection quote and total are refreshed.
     */
    private void requestItem() {
        if (isNoCodeRequest()) {
            handleNetRequestPre();

        } else
            requestByHide(new GetVhlCheckInfoResponse());
    }

    /**
     * Same as requestItem but prices the selection through packageSolutionModel2, which includes
     * scratch whatever its switch state; the check path still goes through handleNetRequestPre and
     * packageSolutionModel.
     */
    private void requestItem2() {
        if (isNoCodeRequest()) {
            handleNetRequestPre();

        } else
            requestByHide2(new GetVhlCheckInfoResponse());
    }


    /**
     * Applies a selection quote to the whole screen: gift HTML into the web view, the total
     * through showTotalPrice, which also resets lastTotalPrice, the compulsory-plus-tax line and
     * each row's price; a null quote changes nothing.
     */
    private void initValues(InsuranceSolutionViewModel mInsuranceSolutionmodel) {

        if (mInsuranceSolutionmodel != null) {

            //设置保险文本
            String giftDescHtml = mInsuranceSolutionmodel.getGiftDescHtml();
            webView.loadDataWithBaseURL(null, giftDescHtml, "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());

            //初始化总计
            showTotalPrice(mInsuranceSolutionmodel.getPayPremium());

            //车船税与交强险
            InsuranceItemViewModel cIInsurance = mInsuranceSolutionmodel.getCIInsurance();//交强险
            double carShips = mInsuranceSolutionmodel.getCarShipTax();//车船税

            // Without compulsory insurance in the quote, the line keeps its previous text, such as
            // the "-----" placeholder.
            if (cIInsurance != null) {
                double ICInsurance = cIInsurance.getDiscountedPremium();

                InputEditTextItemCtrl mCarAndShipInsurance = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_scheme_trffic);
                mCarAndShipInsurance.setTitleLeftStr("交强险(" + ICInsurance + ")+车船税(" + carShips + ")");
                // The sum goes through handleDoubleAdd, so tax 300.0 and compulsory 855.0 show
                // "1155.0元" with a title of "交强险(855.0)+车船税(300.0)".
                mCarAndShipInsurance.setRightTextStr(String.valueOf(handleDoubleAdd(carShips, ICInsurance)) + "元");
            }

            // Items whose kind code matches no case are skipped, and a row whose code is absent
            // from the quote keeps its old price.
            List<InsuranceItemViewModel> commercialInsurances = mInsuranceSolutionmodel.getCommercialInsurance();
            if (commercialInsurances != null && commercialInsurances.size() > 0) {
                for (InsuranceItemViewModel commercialModel : commercialInsurances) {
                    String commercialKingcode = commercialModel.getKindCode();
                    // A switch on a String throws NullPointerException if getKindCode returns
                    // null.
                    switch (commercialKingcode) {
                        case "63"://车损
                            setItemPrice(mCarLoss, commercialModel, true);
                            break;
                        case "68"://第三者
                            setItemPrice(mThirdParty, commercialModel, true);

                            break;
                        case "73"://司机
                            setItemPrice(mDriver, commercialModel, true);

                            break;
                        case "89"://乘客
                            setItemPrice(mPassenger, commercialModel, true);

                            break;
                        default:
                            break;
                    }
                }
            }
            // Glass passes false, so its row price excludes the deductible premium, unlike every
            // other row.
            List<InsuranceItemViewModel> addationInsurances = mInsuranceSolutionmodel.getAdditionalInsurance();
            if (addationInsurances != null && addationInsurances.size() > 0) {
                for (InsuranceItemViewModel addationModel : addationInsurances) {
                    String kingcode = addationModel.getKindCode();
                    switch (kingcode) {
                        case "34"://玻璃
                            KLog.e("---->", "玻璃 = " + handleDoubleAdd(addationModel.getDiscountedPremium(), addationModel.getDeductableDiscountedPremium()));
                            setItemPrice(mGlassBroken, addationModel, false);

                            break;
                        case "75"://划痕
                            KLog.e("---->", "划痕 = " + handleDoubleAdd(addationModel.getDiscountedPremium(), addationModel.getDeductableDiscountedPremium()));
                            setItemPrice(mScratch, addationModel, true);

                            break;
                        case "36"://自燃
                            setItemPrice(mSelfIgnite, addationModel, true);

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Same row mapping as initValues but leaves the web view, total and compulsory line alone, so
     * the every-item quote can fill row prices without overwriting the total of the current
     * selection.
     */
    private void initItemValues(InsuranceSolutionViewModel mInsuranceSolutionmodel) {
        if (mInsuranceSolutionmodel != null) {

            List<InsuranceItemViewModel> commercialInsurances = mInsuranceSolutionmodel.getCommercialInsurance();
            if (commercialInsurances != null && commercialInsurances.size() > 0) {
                for (InsuranceItemViewModel commercialModel : commercialInsurances) {
                    String commercialKingcode = commercialModel.getKindCode();
                    switch (commercialKingcode) {
                        case "63"://车损
                            setItemPrice(mCarLoss, commercialModel, true);
                            break;
                        case "68"://第三者
                            setItemPrice(mThirdParty, commercialModel, true);

                            break;
                        case "73"://司机
                            setItemPrice(mDriver, commercialModel, true);

                            break;
                        case "89"://乘客
                            setItemPrice(mPassenger, commercialModel, true);

                            break;
                        default:
                            break;
                    }
                }
            }
            List<InsuranceItemViewModel> addationInsurances = mInsuranceSolutionmodel.getAdditionalInsurance();
            if (addationInsurances != null && addationInsurances.size() > 0) {
                for (InsuranceItemViewModel addationModel : addationInsurances) {
                    String kingcode = addationModel.getKindCode();
                    switch (kingcode) {
                        case "34"://玻璃
                            setItemPrice(mGlassBroken, addationModel, false);

                            break;
                        case "75"://划痕
                            setItemPrice(mScratch, addationModel, true);

                            break;
                        case "36"://自燃
                            setItemPrice(mSelfIgnite, addationModel, true);

                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * With canDeductable, the price is the discounted premium plus the deductible discounted
     * premium, e.g. 1200.5 + 180.08 = 1380.58; without it, the discounted premium alone.
     */
    private void setItemPrice(InsuranceSchemeSwitchView2 itemView, InsuranceItemViewModel mInsuranceItemViewModel, boolean canDeductable) {
        if (canDeductable) {
            itemView.setItemPrice(handleDoubleAdd(mInsuranceItemViewModel.getDiscountedPremium(),
                    mInsuranceItemViewModel.getDeductableDiscountedPremium()));
        } else {
            itemView.setItemPrice(mInsuranceItemViewModel.getDiscountedPremium());
        }
    }

    /**
     * Same price rule as setItemPrice, delivered through the row's setItemPriceOnlyValue setter
     * instead.
     */
    private void setItemPriceOnlyValue(InsuranceSchemeSwitchView2 itemView, InsuranceItemViewModel mInsuranceItemViewModel, boolean canDeductable) {
        if (canDeductable) {
            itemView.setItemPriceOnlyValue(handleDoubleAdd(mInsuranceItemViewModel.getDiscountedPremium(),
                    mInsuranceItemViewModel.getDeductableDiscountedPremium()));
        } else {
            itemView.setItemPriceOnlyValue(mInsuranceItemViewModel.getDiscountedPremium());
        }
    }

    /**
     * 处理double类型的数据运算
     */
    private double handleDoubleAdd(double d1, double d2) {
        // String.valueOf gives the shortest decimal form of each double, so 0.1 + 0.2 becomes
        // exactly 0.3 here instead of 0.30000000000000004.
        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(d1));
        BigDecimal bigDecimal2 = new BigDecimal(String.valueOf(d2));
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }


    /**
     * 公司名拼接
     */
    private String formatCompanyStr() {
        // Joins the value of each insurer row from the database with commas and no trailing comma,
        // e.g. values A and B give "A,B"; an empty result gives "".
        List<Enums> list = DBHelper.queryInsurances();
        if (CollectionUtil.isEmpty(list)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i).getValue());
            } else {
                sb.append(list.get(i).getValue()).append(",");
            }

        }
        return sb.toString();
    }

    /**
     * Ignores the switches: every listed item is requested with deductible on, using the rows'
     * current amounts; scratch is left out, and setDefault marks the request as the every-item
     * one.
     */
    private InsuranceSolutionViewModel selectAllItemModel() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();
        List<InsuranceItemViewModel> commercialInsurance = new ArrayList<>(5);

        // Car loss and self-ignite have no amount choice, so their amount type is "".
        commercialInsurance.add(createItemViewModel("63", true, ""));
        commercialInsurance.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        commercialInsurance.add(createItemViewModel("73", true, mDriver.getSelectPopupValue()));
        commercialInsurance.add(createItemViewModel("89", true, mPassenger.getSelectPopupValue()));

        List<InsuranceItemViewModel> additionalInsurance = new ArrayList<>(3);
        // Glass carries its popup choice in carMadeIn rather than amountType, unlike the other
        // items.
        InsuranceItemViewModel itemViewModel = new InsuranceItemViewModel();
        itemViewModel.setKindCode("34");
        itemViewModel.setDeductable(true);
        itemViewModel.setCarMadeIn(mGlassBroken.getSelectPopupValue());
        additionalInsurance.add(itemViewModel);
        additionalInsurance.add(createItemViewModel("36", true, ""));

        model.setAdditionalInsurance(additionalInsurance);
        model.setCommercialInsurance(commercialInsurance);

        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());
        model.setDefault(true);
        return model;
    }


    /**
     * Car loss and third party are always included with deductible on; every other item is added
     * only while its switch is on, with deductible taken from its checkbox, and compulsory
     * insurance is always requested.
     */
    private InsuranceSolutionViewModel packageSolutionModel() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();
        List<InsuranceItemViewModel> commercialInsurance = new ArrayList<>(5);
        commercialInsurance.add(createItemViewModel("63", true, ""));
        commercialInsurance.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        if (mDriver.getSwitchOn()) {
            commercialInsurance.add(createItemViewModel("73", mDriver.getCheckboxOn(), mDriver.getSelectPopupValue()));
        }
        if (mPassenger.getSwitchOn()) {
            commercialInsurance.add(createItemViewModel("89", mPassenger.getCheckboxOn(), mPassenger.getSelectPopupValue()));
        }

        List<InsuranceItemViewModel> additionalInsurance = new ArrayList<>(3);
        if (mGlassBroken.getSwitchOn()) {
            InsuranceItemViewModel itemViewModel = new InsuranceItemViewModel();
            itemViewModel.setKindCode("34");
            itemViewModel.setDeductable(mGlassBroken.getCheckboxOn());
            itemViewModel.setCarMadeIn(mGlassBroken.getSelectPopupValue());
            additionalInsurance.add(itemViewModel);
        }
        KLog.e("----", "mScratch.getSwitchOn() = " + mScratch.getSwitchOn());
        if (mScratch.getSwitchOn()) {
            additionalInsurance.add(createItemViewModel("75", mScratch.getCheckboxOn(), mScratch.getSelectPopupValue()));
        }
        if (mSelfIgnite.getSwitchOn()) {
            additionalInsurance.add(createItemViewModel("36", mSelfIgnite.getCheckboxOn(), ""));
        }

        model.setAdditionalInsurance(additionalInsurance);
        model.setCommercialInsurance(commercialInsurance);

        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());
        return model;
    }

    /**
     * Identical to packageSolutionModel except that scratch is always added with deductible on,
     * regardless of its switch and checkbox.
     */
    private InsuranceSolutionViewModel packageSolutionModel2() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();
        List<InsuranceItemViewModel> commercialInsurance = new ArrayList<>(5);
        commercialInsurance.add(createItemViewModel("63", true, ""));
        commercialInsurance.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        if (mDriver.getSwitchOn()) {
            commercialInsurance.add(createItemViewModel("73", mDriver.getCheckboxOn(), mDriver.getSelectPopupValue()));
        }
        if (mPassenger.getSwitchOn()) {
            commercialInsurance.add(createItemViewModel("89", mPassenger.getCheckboxOn(), mPassenger.getSelectPopupValue()));
        }

        List<InsuranceItemViewModel> additionalInsurance = new ArrayList<>(3);
        if (mGlassBroken.getSwitchOn()) {
            InsuranceItemViewModel itemViewModel = new InsuranceItemViewModel();
            itemViewModel.setKindCode("34");
            itemViewModel.setDeductable(mGlassBroken.getCheckboxOn());
            itemViewModel.setCarMadeIn(mGlassBroken.getSelectPopupValue());
            additionalInsurance.add(itemViewModel);
        }
        KLog.e("----", "mScratch.getSwitchOn() = " + mScratch.getSwitchOn());
        additionalInsurance.add(createItemViewModel("75", true, mScratch.getSelectPopupValue()));
        if (mSelfIgnite.getSwitchOn()) {
            additionalInsurance.add(createItemViewModel("36", mSelfIgnite.getCheckboxOn(), ""));
        }

        model.setAdditionalInsurance(additionalInsurance);
        model.setCommercialInsurance(commercialInsurance);

        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());
        return model;
    }

    /**
     * amountType is the row's popup label, such as "100万", or "" for items without an amount
     * choice.
     */
    private InsuranceItemViewModel createItemViewModel(String kindode, boolean hasCanDeductable, String amountType) {
        InsuranceItemViewModel itemViewModel = new InsuranceItemViewModel();
        itemViewModel.setKindCode(kindode);
        itemViewModel.setDeductable(hasCanDeductable);
        itemViewModel.setAmountType(amountType);
        return itemViewModel;
    }

    private void initSwitchView() {
        final String[] ThirdParty = {"5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万"};//第三者
        final String[] driverAndPassenger = {"1万", "2万", "3万", "5万", "10万", "20万"};//驾驶座 乘客座
        final String[] BodyScratch = {"2000", "5000", "10000", "20000"};//车身划痕
        final String[] carMadeIn = {"国产", "进口"};//玻璃破碎

        mCarLoss = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_business_carloss);
        // Car loss has no switch and no popup, matching its unconditional inclusion in every
        // request model.
        mCarLoss.setHasSwitch(false);
        mCarLoss.setHasPopDownInit(false);
        mThirdParty = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_business_third_party);
        mThirdParty.setHasSwitch(false);
        mThirdParty.setPopViewClickable(true);
        mThirdParty.setHasPopDownInit(true);
        mThirdParty.setPopValue(ThirdParty);
        // Index 6 makes "100万" the initial third-party amount.
        mThirdParty.setDefaultPopValue(ThirdParty[6]);
        mThirdParty.setOnPopSelectedListener(new InsuranceSchemeSwitchView2.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                requestItem();
            }
        });

        mDriver = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_business_driver);
        mDriver.setPopValue(driverAndPassenger);
        // Index 3 makes "5万" the initial driver amount; the passenger row below uses the same
        // default.
        mDriver.setDefaultPopValue(driverAndPassenger[3]);
        mDriver.setOnSwitchListener(new InsuranceSchemeSwitchView2.OnSwitchListener() {
            @Override
            public void onChanged(boolean isOn, String selectedStr) {
                // Toggling does not request a new quote; the row's current price is added to or
                // taken from the total, e.g. 5000.0 minus a 120.5 driver price shows 4879.5.
                getMinusItemPriceFromAmount(isOn, mDriver.getItemPrice());
            }
        });
        mDriver.setOnPopSelectedListener(new InsuranceSchemeSwitchView2.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                requestItem();
            }
        });

        mPassenger = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_business_passenger);
        mPassenger.setPopValue(driverAndPassenger);
        mPassenger.setDefaultPopValue(driverAndPassenger[3]);
        mPassenger.setOnSwitchListener(new InsuranceSchemeSwitchView2.OnSwitchListener() {
            @Override
            public void onChanged(boolean isOn, String selectedStr) {
                getMinusItemPriceFromAmount(isOn, mPassenger.getItemPrice());
            }
        });
        mPassenger.setOnPopSelectedListener(new InsuranceSchemeSwitchView2.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                requestItem();
            }
        });


        mGlassBroken = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_caddition_glassbroken);
        mGlassBroken.setPopValue(carMadeIn);
        mGlassBroken.setDefaultPopValue(carMadeIn[0]);
        mGlassBroken.setOnSwitchListener(new InsuranceSchemeSwitchView2.OnSwitchListener() {
            @Override
            public void onChanged(boolean isOn, String selectedStr) {
                getMinusItemPriceFromAmount(isOn, mGlassBroken.getItemPrice());
            }
        });
        mGlassBroken.setOnPopSelectedListener(new InsuranceSchemeSwitchView2.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                requestItem();
            }
        });

        mScratch = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_caddition_scratch);
        mScratch.setPopValue(BodyScratch);
        mScratch.setDefaultPopValue(BodyScratch[0]);
        mScratch.setOnSwitchListener(new InsuranceSchemeSwitchView2.OnSwitchListener() {
            @Override
            public void onChanged(boolean isOn, String selectedStr) {
                KLog.e("---", "isOpen = " + isOn + " , selectedValue = " + selectedStr);
                // Turning scratch on requests a new quote because its price depends on the chosen
                // amount; turning it off only subtracts its current price.
                if (isOn) {
                    requestItem2();
                } else {
                    getMinusItemPriceFromAmount(false, mScratch.getItemPrice());
                }
            }
        });
        mScratch.setOnPopSelectedListener(new InsuranceSchemeSwitchView2.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectedStr) {
                requestItem2();
            }
        });

        mSelfIgnite = (InsuranceSchemeSwitchView2) findViewById(R.id.insurance_scheme_caddition_selfignite);
        // Self-ignite has a switch but no amount popup, so only toggling affects it.
        mSelfIgnite.setHasPopDownInit(false);
        mSelfIgnite.setOnSwitchListener(new InsuranceSchemeSwitchView2.OnSwitchListener() {
            @Override
            public void onChanged(boolean isOn, String selectedStr) {
                getMinusItemPriceFromAmount(isOn, mSelfIgnite.getItemPrice());
            }
        });

    }

    /**
     * 更新总价
     */
    private void getMinusItemPriceFromAmount(boolean isOn, double itemPrice) {
        // Before the every-item quote arrives this does nothing; afterwards it adds or subtracts
        // from lastTotalPrice, so repeated toggles accumulate until the next initValues resets the
        // total from a quote.
        if (mAllSolutionViewModel != null) {
            KLog.e("--- all price  = " + mAllSolutionViewModel.getPayPremium());
            KLog.e("--- item price  = " + itemPrice);
            if (isOn) {
                showTotalPrice(lastTotalPrice + itemPrice);
            } else {
                showTotalPrice(lastTotalPrice - itemPrice);
            }
        }
    }

    /**
     * 显示总价
     */
    private void showTotalPrice(double showPrice) {
        // Recording lastTotalPrice here is what later toggles build on; both text views always
        // show the same formatted value.
        KLog.e("--- final price  = " + showPrice);
        lastTotalPrice = showPrice;
        mTotalPriceTv.setText("￥" + FormatHelper.formatDouble(showPrice));
        mTotalPriceTv2.setText("￥" + FormatHelper.formatDouble(showPrice));
    }

    private void handleClickEvent(View v) {
        if (v.getId() == R.id.insurance_scheme_submit) {
            // Uses the latest check info, which is null on the direct path, so an empty response
            // is sent in that case.
            requestByClick(mResponse != null ? mResponse : new GetVhlCheckInfoResponse());
        }
    }


    /**
     * 保存保险信息后直接进入支付页面
     */
    private void submit() {
        // Clears any pay-finish listener held by OwnerPaymentFragment before placing the order.
        if (OwnerPaymentFragment.getOnPayFinishListener() != null) {
            OwnerPaymentFragment.setOnPayFinishListener(null);
        }


        InsuranceOrderViewModel orderViewModel = new InsuranceOrderViewModel();
        orderViewModel.setQuerySolutionId(solutionId);
        orderViewModel.setUserId(Const.getUSER().getUserId());
        // The success data is cast to Integer as the new order id and passed to onPay; no failure
        // handling is given, so a failed order shows nothing.
        ExiuNetWorkFactory.getInstance().submitOrder(orderViewModel, new ExiuCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showLong(getResources().getString(R.string.suc_submit));
                onPay((Integer) data);

            }
        });
    }


    /**
     * 在线支付
     */
    private void onPay(int orderId) {


        // The payment API takes a list of order id strings; here it holds just the one new order.
        ArrayList<String> payList = new ArrayList<>();
        payList.add(String.valueOf(orderId));

        OrderPaymentViewModel orderPaymentViewModel = new OrderPaymentViewModel();
        orderPaymentViewModel.setOrderId(payList);
        orderPaymentViewModel.setTradeType(TradeType.Insurance.getValue());


        ExiuNetWorkFactory.getInstance().paymentApiGetPaymentViewModelByOrderId(orderPaymentViewModel, new ExiuCallBack<PaymentViewModel>() {
            @Override
            public void onSuccess(PaymentViewModel data) {
                Intent intent = new Intent(ExiuApplication.getContext(),
                        InsurancePayActivity.class);
                // The pay URL is passed under the extra key "BankPayInfo", and the activity is
                // started from baseFragment.
                intent.putExtra("BankPayInfo", data.getPayUrl());
                baseFragment.startActivity(intent);
            }
        });
    }


    private void handleNetRequestPre() {
        // Check path: fetches check info for the solution and current insurer and stores it in
        // mResponse; a null response is ignored.
        KLog.e("--- handleNetRequestPre");
        GetVhlCheckInfoRequest mGetVhlCheckInfoRequest = new GetVhlCheckInfoRequest();
        mGetVhlCheckInfoRequest.setQuerySolutionId(solutionId);
        mGetVhlCheckInfoRequest.setInsurers(mCompany.getInputValue());
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.insuranceGetVhlCheckInfo(mGetVhlCheckInfoRequest, new ExiuCallBack<GetVhlCheckInfoResponse>() {
            @Override
            public void onSuccess(GetVhlCheckInfoResponse data) {
                if (data != null) {
                    mResponse = data;
                    // When the check code must be entered, the every-item quote goes out at once
                    // with the response's own code while the selection quote waits for the dialog;
                    // otherwise only the selection quote is sent.
                    if (mResponse.isShowInFront()) {
                        requestByShow(mResponse);//需要输入验证码
                        requestDefault(mResponse);
                    } else {
                        requestByHide(mResponse);
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        });

    }


    /**
     * 请求默认所有保险总价格
     */
    private void requestDefault(GetVhlCheckInfoResponse checkNoModel) {
        // Sends the every-item quote and fills the rows through initItemValues without touching
        // the total; a failure pops the fragment, leaving the screen.
        KLog.e("--- requestDefault");
        InsuranceSolutionViewModel selectAllItemModel = selectAllItemModel();
        PremiumCaculateRequest premiumCaculateRequest = new PremiumCaculateRequest();
        premiumCaculateRequest.setInsuranceSolution(selectAllItemModel);
        premiumCaculateRequest.setQuerySolutionId(solutionId);

        premiumCaculateRequest.setCheckNo(checkNoModel.getCheckNo());
        premiumCaculateRequest.setCheckCode(checkNoModel.getCheckCode());
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.premiumCaculate(premiumCaculateRequest, new CallBack() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof InsuranceSolutionViewModel) {
                    mAllSolutionViewModel = (InsuranceSolutionViewModel) object;//默认所有总价
                    KLog.e("--- requestDefault 总计 = " + mAllSolutionViewModel.getPayPremium());
                    initItemValues(mAllSolutionViewModel);
                }
            }

            @Override
            public void onFailure() {
                baseFragment.popStack();
            }
        });
    }


    /**
     * 需要使用验证码
     */
    private void requestByShow(final GetVhlCheckInfoResponse checkNoModel) {
        // Nothing is sent until the user confirms the dialog; the typed code then replaces the
        // response's check code, and a failure pops the fragment.
        KLog.e("--- requestByShow");
        InputVerifyCodeDialog verifyCodeDialog = new InputVerifyCodeDialog(BaseMainActivity.getActivity());
        verifyCodeDialog.show(checkNoModel.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String code) {
                InsuranceSolutionViewModel solutionViewModel = packageSolutionModel();
                PremiumCaculateRequest request = new PremiumCaculateRequest();
                request.setInsuranceSolution(solutionViewModel);
                request.setQuerySolutionId(solutionId);
                request.setCheckNo(checkNoModel.getCheckNo());
                request.setCheckCode(code);


                IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
                instance.premiumCaculate(request, new CallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        if (object instanceof InsuranceSolutionViewModel) {
                            mSolutionViewModel = (InsuranceSolutionViewModel) object;//单项保险
                            initValues(mSolutionViewModel);
                        }
                    }


                    @Override
                    public void onFailure() {
                        baseFragment.popStack();
                    }
                });

            }
        });
    }


    /**
     * 不需要验证码
     */
    private void requestByHide(GetVhlCheckInfoResponse checkNoModel) {
        // Sends the current-selection quote and applies it through initValues; failures are
        // ignored, so the screen keeps its last values.
        KLog.e("--- requestByHide");
        InsuranceSolutionViewModel solutionViewModel = packageSolutionModel();
        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(solutionViewModel);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(checkNoModel.getCheckNo());
        request.setCheckCode(checkNoModel.getCheckCode());
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) object;//单项保险
                    initValues(mSolutionViewModel);
                }
            }


            @Override
            public void onFailure() {
            }
        });

    }


    /**
     * Same flow as requestByHide but built with packageSolutionModel2, so scratch is always
     * priced.
     */
    private void requestByHide2(GetVhlCheckInfoResponse checkNoModel) {
        KLog.e("--- requestByHide");
        InsuranceSolutionViewModel solutionViewModel = packageSolutionModel2();
        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(solutionViewModel);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(checkNoModel.getCheckNo());
        request.setCheckCode(checkNoModel.getCheckCode());
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) object;//单项保险
                    initValues(mSolutionViewModel);
                }
            }


            @Override
            public void onFailure() {
            }
        });

    }


    /**
     * 点击提交
     */
    private void requestByClick(GetVhlCheckInfoResponse checkNoModel) {
        // Recalculates the current selection, then stores the quote under CONFIRM_SCHEME_MODEL
        // before launching the confirmation fragment, so it is present when that fragment opens;
        // on failure the screen stays put.
        KLog.e("--- requestByHide");
        InsuranceSolutionViewModel solutionViewModel = packageSolutionModel();
        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(solutionViewModel);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(checkNoModel.getCheckNo());
        request.setCheckCode(checkNoModel.getCheckCode());
        IExiuNetWork instance = ExiuNetWorkFactory.getInstance();
        instance.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) object;//单项保险
                    baseFragment.put(InsuranceSchemeConfirmFragment.CONFIRM_SCHEME_MODEL, mSolutionViewModel);
                    baseFragment.launch(true, InsuranceSchemeConfirmFragment.class);//跳转方案确认页面
                }
            }


            @Override
            public void onFailure() {
            }
        });

    }

}
