/*
 * Quotes a car insurance scheme: it sets up item rows with switches and amount pickers, sends the
 * chosen items to a premium calculation service, and shows each item's price, a running total and
 * an HTML gift description. Quotes start from onViewCreated and from changes to the insurer, an
 * amount or a switch. When the area code starts with "32", each quote first fetches vehicle check
 * info, which may ask the user to type a verification code into a dialog before the premium
 * request is sent. Replies flow through initValues into the item rows and then into
 * showTotalPrice, which stores lastTotalPrice and requests the gift HTML for the WebView. Turning
 * most switches on or off changes lastTotalPrice by that item's last quoted price without a new
 * quote, and the submit button sends the selected items to the confirm fragment, so initFragment
 * must be called first.
 */
package com.ixradex.view.insurance;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Enums;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.insurance.InsuranceSchemeConfirmFragment;
import com.ixradex.model.insurance.GetGiftDescHtmlRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoResponse;
import com.ixradex.model.insurance.InsuranceItemViewModel;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.PremiumCaculateRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.net.netutils.GsonHelper;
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

/**
 * Every network callback below writes into the same fields (the three quote results,
 * lastTotalPrice and the item rows), so the most recent reply to arrive decides what is shown.
 */
public class InsuranceSchemeView3 extends EditView {
    /**
     * Chooses the request path through isNoCodeRequest; a null or empty value always takes the
     * direct path with no check-info query.
     */
    private String areaCode;
    /**
     * Sent as the query solution id in every check-info, premium and gift request.
     */
    private int solutionId;
    private ExiuSpinnerRightCtrl mCompany;//保险公司

    //商业险
    private InsuranceSchemeSwitchView3 mCarLoss;
    private InsuranceSchemeSwitchView3 mThirdParty;
    private InsuranceSchemeSwitchView3 mDriver;
    private InsuranceSchemeSwitchView3 mPassenger;

    //精品险
    private InsuranceSchemeSwitchView3 mGlassBroken;
    private InsuranceSchemeSwitchView3 mScratch;
    private InsuranceSchemeSwitchView3 mSelfIgnite;


    private TextView mTotalPriceTopTv;
    private TextView mTotalPriceBottomTv;

    private WebView webView;

    /**
     * The unrounded total last passed to showTotalPrice, which switch toggles add item prices to
     * or subtract them from.
     */
    private double lastTotalPrice;

    /**
     * Set only by the all-items quotes (requestByShowAll and requestByHideAll); while it is null,
     * showTotalPriceFromItemPrice leaves the total unchanged.
     */
    private InsuranceSolutionViewModel mAllSolutionViewModel;

    /**
     * Latest quote for the selected items only; the submit paths store it and hand it to the
     * confirm fragment.
     */
    private InsuranceSolutionViewModel mSolutionViewModel;

    /**
     * Latest check-info reply; a submit outside the "32" path reuses its check number and code
     * when it is set.
     */
    private GetVhlCheckInfoResponse mResponse;

    /**
     * Must be set through initFragment before a submit succeeds or a quote in the dialog path
     * fails, because both call it without a null check.
     */
    private BaseFragment baseFragment;


    public void initFragment(BaseFragment fragment) {
        baseFragment = fragment;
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

    /**
     * Stores the id before calling the base class's init() (not the empty override below), so the
     * id is already in place when that setup runs.
     */
    public void setSolutionId(int solutionId) {
        this.solutionId = solutionId;
        super.init();
    }

    public InsuranceSchemeView3(Context context) {
        super(context);
    }

    public InsuranceSchemeView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindId() {

    }

    /**
     * Order matters here: the item rows, the insurer spinner and the total labels are all looked
     * up before request() runs, because building the request and handling its reply read every one
     * of them.
     */
    @Override
    protected void onViewCreated(DisplayView view) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickEvent(v);
            }
        };

        // The submit button shares one listener that dispatches on the view id in
        // handleClickEvent.
        Button submitView = (Button) findViewById(R.id.insurance_scheme_submit);
        submitView.setOnClickListener(listener);


        initSwitchView();
        SpinnerTitleHeader header = (SpinnerTitleHeader) findViewById(R.id.scheme_header);
        // The insurer spinner comes from the header view; its input value is sent as the insurers
        // of every request.
        mCompany = header.getSpinnerCtrl();

        // Choosing an insurer asks for a full all-items quote again with isDefault true, which
        // also resets the displayed total.
        mCompany.setSelectedListener(new ExiuSpinnerRightCtrl.OnSelectedListener() {
            @Override
            public void onSelected(String value) {
                request();
            }
        });
        mCompany.initView("中华保险,天安保险", -1, getResources().getColor(com.ixradex.exiucarowner.R.color.C3));

        mTotalPriceBottomTv = (TextView) findViewById(R.id.total_price);
        mTotalPriceTopTv = (TextView) findViewById(R.id.total_price2);

        webView = (WebView) findViewById(R.id.webview_insurance);
        // These WebView settings apply to the gift-description HTML that requestGiftDesc loads
        // later.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        InputEditTextItemCtrl InputEditTextItemCtrl = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_scheme_trffic);
        // Placeholder text for the compulsory-plus-tax row; initValues replaces it only when a
        // quote contains compulsory insurance.
        InputEditTextItemCtrl.setRightTextStr("-----");

        // First quote: all items with default totals.
        request();
    }


    @Override
    protected int onCreateView() {
        return R.layout.view_insurance_scheme3;
    }

    /**
     * Left empty; setSolutionId calls the base class's init directly instead.
     */
    @Override
    protected void init() {
    }

    /**
     * Configures the seven item rows. Car loss and third party have no switch and are always
     * quoted. The other rows adjust the total when switched and ask for a new quote when their
     * amount changes.
     */
    private void initSwitchView() {
        String[] dueAmountList = new String[]{"5万", "10万", "15万", "20万", "30万", "50万", "100万", "150万"};
        String[] selfAmountList = new String[]{"1万", "2万", "3万", "5万", "10万", "20万"};
        String fixAmountList[] = new String[]{"2000", "5000", "10000", "20000"};
        String[] break_glass = new String[]{"国产", "进口"};

        //商业险
        mCarLoss = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_business_carloss);
        // Car loss has neither a switch nor an amount picker, so it is in every request with an
        // empty amount type.
        mCarLoss.setHasSwitch(false);
        mCarLoss.setHasPopDownInit(false);
        mCarLoss.initTitleColor(2);

        mThirdParty = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_business_third_party);
        // Third party has no switch but has a picker defaulting to the seventh amount,
        // dueAmountList[6]; a new amount asks for a new quote of the selected items.
        mThirdParty.setHasSwitch(false);
        mThirdParty.setPopViewClickable(true);
        mThirdParty.setHasPopDownInit(true);
        mThirdParty.setPopValue(dueAmountList);
        mThirdParty.setDefaultPopValue(dueAmountList[6]);
        mThirdParty.initTitleColor(2);
        mThirdParty.setOnPopSelectedListener(new InsuranceSchemeSwitchView3.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectStr) {
                requestItem();
            }
        });

        mDriver = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_business_driver);
        // Driver defaults to the fourth entry of selfAmountList; toggling only adjusts the total
        // by the row's last price, while a new amount asks for a new quote.
        mDriver.setPopValue(selfAmountList);
        mDriver.setDefaultPopValue(selfAmountList[3]);
        mDriver.initTitleColor(1);
        mDriver.setOnSwitchListener(new InsuranceSchemeSwitchView3.OnSwitchListener() {
            @Override
            public void onChanged(boolean switchOn, String popSelectedStr) {
                showTotalPriceFromItemPrice(switchOn, mDriver.getItemPrice());
            }
        });
        mDriver.setOnPopSelectedListener(new InsuranceSchemeSwitchView3.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectStr) {
                requestItem();
            }
        });

        mPassenger = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_business_passenger);
        // Passenger uses the same amount list, default and handlers as driver.
        mPassenger.setPopValue(selfAmountList);
        mPassenger.setDefaultPopValue(selfAmountList[3]);
        mPassenger.initTitleColor(1);
        mPassenger.setOnSwitchListener(new InsuranceSchemeSwitchView3.OnSwitchListener() {
            @Override
            public void onChanged(boolean switchOn, String popSelectedStr) {
                showTotalPriceFromItemPrice(switchOn, mPassenger.getItemPrice());
            }
        });
        mPassenger.setOnPopSelectedListener(new InsuranceSchemeSwitchView3.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectStr) {
                requestItem();
            }
        });

        //精品险
        mGlassBroken = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_caddition_glassbroken);
        // Glass offers two made-in choices instead of an amount; the choice is sent as carMadeIn
        // and its price is set without the deductible premium.
        mGlassBroken.setPopValue(break_glass);
        mGlassBroken.setDefaultPopValue(break_glass[0]);
        mGlassBroken.initTitleColor(1);
        mGlassBroken.setOnSwitchListener(new InsuranceSchemeSwitchView3.OnSwitchListener() {
            @Override
            public void onChanged(boolean switchOn, String popSelectedStr) {
                showTotalPriceFromItemPrice(switchOn, mGlassBroken.getItemPrice());
            }
        });

        mGlassBroken.setOnPopSelectedListener(new InsuranceSchemeSwitchView3.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectStr) {
                requestItem();
            }
        });


        // Scratch is left out of selectAllItemModel, so it has no quoted price until requestItem2
        // asks for one; switching it off just subtracts its last price.
        mScratch = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_caddition_scratch);
        mScratch.setPopValue(fixAmountList);
        mScratch.setDefaultPopValue(fixAmountList[0]);
        mScratch.initTitleColor(1);
        mScratch.setOnSwitchListener(new InsuranceSchemeSwitchView3.OnSwitchListener() {
            @Override
            public void onChanged(boolean switchOn, String popSelectedStr) {
                // switching on needs a fresh quote for the scratch item
                if (switchOn) {
                    requestItem2();
                } else {
                    showTotalPriceFromItemPrice(false, mScratch.getItemPrice());
                }

            }
        });

        // A new amount re-quotes with scratch included only while its switch is on.
        mScratch.setOnPopSelectedListener(new InsuranceSchemeSwitchView3.OnPopSelectedListener() {
            @Override
            public void onSelected(String selectStr) {
                if (mScratch.getSwitchOn()) {
                    requestItem2();
                }
            }
        });

        // Self-ignite has no amount picker, so only its switch matters and its request carries an
        // empty amount type.
        mSelfIgnite = (InsuranceSchemeSwitchView3) findViewById(R.id.insurance_scheme_caddition_selfignite);
        mSelfIgnite.setHasPopDownInit(false);
        mSelfIgnite.initTitleColor(1);
        mSelfIgnite.setOnSwitchListener(new InsuranceSchemeSwitchView3.OnSwitchListener() {
            @Override
            public void onChanged(boolean switchOn, String popSelectedStr) {
                showTotalPriceFromItemPrice(switchOn, mSelfIgnite.getItemPrice());
            }
        });
    }

    // area codes starting with "32" go through the vehicle check info query first
    private boolean isNoCodeRequest() {
        // Returns false for a null or empty code, so those requests skip the check-info query.
        KLog.e("--- isNoCodeRequest");
        if (!TextUtils.isEmpty(areaCode))
            return areaCode.startsWith("32");
        else return false;
    }

    /**
     * Quotes every item except scratch with isDefault true; initValues then adds up the total
     * itself instead of using the server's pay premium.
     */
    private void request() {
        KLog.e("--- isNoCodeRequest areaCode = " + areaCode);
        if (isNoCodeRequest())
            handleNetRequestPre(true, true);
        else requestByHideAll(new GetVhlCheckInfoResponse(), true);
    }

    /**
     * Quotes only the switched-on items (plus car loss and third party) with isDefault false, so
     * the server's pay premium becomes the total.
     */
    private void requestItem() {
        if (isNoCodeRequest()) {
            handleNetRequestPre(false, false);
        } else {
            requestByHideSelect(new GetVhlCheckInfoResponse(), false);
        }
    }

    /**
     * Like requestItem, but the built model always includes scratch, whatever its switch shows.
     */
    private void requestItem2() {
        if (isNoCodeRequest()) {
            handleNetRequestPre2(false);
        } else {
            requestByHide2(new GetVhlCheckInfoResponse(), false);
        }
    }

    /**
     * Writes a quote into the rows and then sets the total; a null model changes nothing. Only
     * kind codes known here reach a row, and each item must carry a non-null kind code because
     * switching on a null String throws NullPointerException.
     */
    private void initValues(final InsuranceSolutionViewModel mInsuranceSolutionmodel, boolean isDefault) {
        if (mInsuranceSolutionmodel == null) return;

        InsuranceItemViewModel cIInsurance = mInsuranceSolutionmodel.getCIInsurance();


        double carShips = mInsuranceSolutionmodel.getCarShipTax();

        // With compulsory premium 950.0 and tax 300.0 the title shows both figures and the right
        // text reads "1250.0元"; without compulsory insurance the row keeps its previous text.
        if (cIInsurance != null) {
            double ICInsurance = cIInsurance.getDiscountedPremium();
            InputEditTextItemCtrl mCarAndShipInsurance = (InputEditTextItemCtrl) findViewById(R.id.view_insurance_scheme_trffic);
            mCarAndShipInsurance.setTitleLeftStr("交强险(" + ICInsurance + ")+车船税(" + carShips + ")");
            mCarAndShipInsurance.setRightTextStr(String.valueOf(handleDoubleAdd(carShips, ICInsurance)) + "元");
        }


        // 商业险
        List<InsuranceItemViewModel> commercialList = mInsuranceSolutionmodel.getCommercialInsurance();
        // Commercial kind codes 63, 68, 73 and 89 go to car loss, third party, driver and
        // passenger; any other code is skipped.
        if (commercialList != null && commercialList.size() > 0) {
            for (InsuranceItemViewModel itemViewModel : commercialList) {
                String kindcode = itemViewModel.getKindCode();
                switch (kindcode) {
                    case "63":
                        setItemPrice3(mCarLoss, itemViewModel, true);
                        break;

                    case "68":
                        setItemPrice3(mThirdParty, itemViewModel, true);
                        break;

                    case "73":
                        setItemPrice3(mDriver, itemViewModel, true);
                        break;

                    case "89":
                        setItemPrice3(mPassenger, itemViewModel, true);
                        break;
                }
            }
        }

        List<InsuranceItemViewModel> finelist = mInsuranceSolutionmodel.getAdditionalInsurance();
        // Additional codes 34, 75 and 36 go to glass, scratch and self-ignite; only glass is
        // priced without the deductible premium.
        if (finelist != null && finelist.size() > 0) {
            for (InsuranceItemViewModel itemViewModel : finelist) {
                String kindcode = itemViewModel.getKindCode();
                switch (kindcode) {
                    case "34":
                        setItemPrice3(mGlassBroken, itemViewModel, false);
                        break;

                    case "75":
                        setItemPrice3(mScratch, itemViewModel, true);
                        break;

                    case "36":
                        setItemPrice3(mSelfIgnite, itemViewModel, true);
                        break;
                }
            }
        }

        if (isDefault) {
            // Default total counts only tax, compulsory premium, car loss and third party, as the
            // other rows begin unpurchased: 300 + 950 + 2000.5 + 800 = 4050.5. A missing
            // compulsory item counts as 0.
            double cIPrice = cIInsurance == null ? 0.00 : cIInsurance.getDiscountedPremium();
            double totalPrice = carShips + cIPrice + mCarLoss.getItemPrice() + mThirdParty.getItemPrice();
            showTotalPrice(totalPrice);
        } else {
            // Non-default quotes already price the chosen items, so the server's pay premium is
            // shown as is.
            showTotalPrice(mInsuranceSolutionmodel.getPayPremium());
        }
    }


    /**
     * Same row mapping as initValues, but it leaves the compulsory row and the total unchanged.
     */
    private void initItemValues(final InsuranceSolutionViewModel mInsuranceSolutionmodel) {
        if (mInsuranceSolutionmodel == null) return;
        // 商业险
        List<InsuranceItemViewModel> commercialList = mInsuranceSolutionmodel.getCommercialInsurance();
        if (commercialList != null && commercialList.size() > 0) {
            for (InsuranceItemViewModel itemViewModel : commercialList) {
                String kindcode = itemViewModel.getKindCode();
                switch (kindcode) {
                    case "63":
                        setItemPrice3(mCarLoss, itemViewModel, true);
                        break;

                    case "68":
                        setItemPrice3(mThirdParty, itemViewModel, true);
                        break;

                    case "73":
                        setItemPrice3(mDriver, itemViewModel, true);
                        break;

                    case "89":
                        setItemPrice3(mPassenger, itemViewModel, true);
                        break;
                }
            }
        }

        List<InsuranceItemViewModel> finelist = mInsuranceSolutionmodel.getAdditionalInsurance();
        if (finelist != null && finelist.size() > 0) {
            for (InsuranceItemViewModel itemViewModel : finelist) {
                String kindcode = itemViewModel.getKindCode();
                switch (kindcode) {
                    case "34":
                        setItemPrice3(mGlassBroken, itemViewModel, false);
                        break;

                    case "75":
                        setItemPrice3(mScratch, itemViewModel, true);
                        break;

                    case "36":
                        setItemPrice3(mSelfIgnite, itemViewModel, true);
                        break;
                }
            }
        }
    }

    /**
     * Deductible rows show discounted premium plus deductible premium, e.g. 500 + 75 = 575;
     * otherwise only the discounted premium.
     */
    private void setItemPrice3(InsuranceSchemeSwitchView3 view, InsuranceItemViewModel itemViewModel, boolean isDeductable) {
        if (isDeductable) {
            view.setItemPrice(handleDoubleAdd(itemViewModel.getDiscountedPremium(), itemViewModel.getDeductableDiscountedPremium()));
        } else {
            view.setItemPrice(itemViewModel.getDiscountedPremium());
        }
    }

    /**
     * Adds through BigDecimal built from each double's string form, so 0.1 + 0.2 gives 0.3 rather
     * than the binary sum 0.30000000000000004.
     */
    private double handleDoubleAdd(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(String.valueOf(d1));
        BigDecimal bd2 = new BigDecimal(String.valueOf(d2));

        return bd1.add(bd2).doubleValue();
    }

    /**
     * Joins the stored insurer values with commas and no trailing comma, e.g. three values A, B, C
     * give "A,B,C"; an empty query gives "".
     */
    private String formatCompanyStr() {
        List<Enums> insurances = DBHelper.queryInsurances();
        if (CollectionUtil.isEmpty(insurances)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < insurances.size(); i++) {
                if (i == insurances.size() - 1) {
                    sb.append(insurances.get(i).getValue());
                } else {
                    sb.append(insurances.get(i).getValue()).append(",");
                }
            }

            return sb.toString();
        }
    }


    /**
     * Requests every item except scratch, whatever the switches show, and marks the model as
     * default; the amounts come from the current picker values.
     */
    private InsuranceSolutionViewModel selectAllItemModel() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();

        List<InsuranceItemViewModel> commercialIns = new ArrayList<>(5);
        commercialIns.add(createItemViewModel("63", true, ""));
        commercialIns.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        commercialIns.add(createItemViewModel("73", true, mDriver.getSelectPopupValue()));
        commercialIns.add(createItemViewModel("89", true, mPassenger.getSelectPopupValue()));

        List<InsuranceItemViewModel> additionalIns = new ArrayList<>(3);
        // Glass is built by hand because it carries a made-in choice instead of an amount type.
        InsuranceItemViewModel item1 = new InsuranceItemViewModel();
        item1.setKindCode("34");
        item1.setDeductable(true);
        item1.setCarMadeIn(mGlassBroken.getSelectPopupValue());//国产，进口
        additionalIns.add(item1);
        additionalIns.add(createItemViewModel("36", true, ""));

        model.setAdditionalInsurance(additionalIns);
        model.setCommercialInsurance(commercialIns);
        // 默认购买交强险
        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());

        model.setDefault(true);
        return model;
    }


    /**
     * Car loss and third party are always sent; every other item is sent only while its switch is
     * on. Compulsory insurance is always requested.
     */
    private InsuranceSolutionViewModel packageSolutionModel() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();

        List<InsuranceItemViewModel> commercialIns = new ArrayList<>(5);
        commercialIns.add(createItemViewModel("63", true, ""));
        commercialIns.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        if (mDriver.getSwitchOn())
            commercialIns.add(createItemViewModel("73", true, mDriver.getSelectPopupValue()));
        if (mPassenger.getSwitchOn())
            commercialIns.add(createItemViewModel("89", true, mPassenger.getSelectPopupValue()));

        List<InsuranceItemViewModel> additionalIns = new ArrayList<>(3);
        if (mGlassBroken.getSwitchOn()) {
            InsuranceItemViewModel item1 = new InsuranceItemViewModel();
            item1.setKindCode("34");
            item1.setDeductable(true);
            item1.setCarMadeIn(mGlassBroken.getSelectPopupValue());//国产，进口
            additionalIns.add(item1);
        }

        if (mScratch.getSwitchOn())
            additionalIns.add(createItemViewModel("75", true, mScratch.getSelectPopupValue()));
        if (mSelfIgnite.getSwitchOn())
            additionalIns.add(createItemViewModel("36", true, ""));

        model.setAdditionalInsurance(additionalIns);
        model.setCommercialInsurance(commercialIns);
        // 默认购买交强险
        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());

        return model;
    }


    // same as packageSolutionModel, but the scratch item is always included
    private InsuranceSolutionViewModel packageSolutionModel2() {
        InsuranceSolutionViewModel model = new InsuranceSolutionViewModel();

        List<InsuranceItemViewModel> commercialIns = new ArrayList<>(5);
        commercialIns.add(createItemViewModel("63", true, ""));
        commercialIns.add(createItemViewModel("68", true, mThirdParty.getSelectPopupValue()));
        if (mDriver.getSwitchOn())
            commercialIns.add(createItemViewModel("73", true, mDriver.getSelectPopupValue()));
        if (mPassenger.getSwitchOn())
            commercialIns.add(createItemViewModel("89", true, mPassenger.getSelectPopupValue()));

        List<InsuranceItemViewModel> additionalIns = new ArrayList<>(3);
        if (mGlassBroken.getSwitchOn()) {
            InsuranceItemViewModel item1 = new InsuranceItemViewModel();
            item1.setKindCode("34");
            item1.setDeductable(true);
            item1.setCarMadeIn(mGlassBroken.getSelectPopupValue());//国产，进口
            additionalIns.add(item1);
        }

        // Added without checking mScratch's switch, which is what lets requestItem2 quote scratch
        // while it is being switched on.
        additionalIns.add(createItemViewModel("75", true, mScratch.getSelectPopupValue()));
        if (mSelfIgnite.getSwitchOn())
            additionalIns.add(createItemViewModel("36", true, ""));

        model.setAdditionalInsurance(additionalIns);
        model.setCommercialInsurance(commercialIns);
        // 默认购买交强险
        model.setIsBuyCompulsoryInsurance(true);
        model.setInsurers(mCompany.getInputValue());

        return model;
    }

    /**
     * Every item built here is marked deductible by the callers; the amount is the picker's text
     * or "" for rows without a picker.
     */
    private InsuranceItemViewModel createItemViewModel(String kind_code, boolean isDeductable, String amount) {
        InsuranceItemViewModel model = new InsuranceItemViewModel();
        model.setKindCode(kind_code);
        model.setDeductable(isDeductable);
        model.setAmountType(amount);

        return model;
    }


    /**
     * Adjusts the last total without a new quote: with lastTotalPrice 4050.5, turning on a 120
     * item shows 4170.5 and turning it off again shows 4050.5. Before any all-items quote has
     * arrived it only logs.
     */
    private void showTotalPriceFromItemPrice(boolean isOpen, double itemPrice) {
        KLog.e("--- showTotalPriceFromItemPrice isOpen = " + isOpen + "itemPrice+" + itemPrice);
        if (mAllSolutionViewModel == null) {
            KLog.e("--- mAllSolutionViewModel  = null ");
        } else {
            KLog.e("--- all price  = " + mAllSolutionViewModel.getPayPremium());
            KLog.e("--- item price  = " + itemPrice);
            if (isOpen) {
                showTotalPrice(lastTotalPrice + itemPrice);
            } else {
                showTotalPrice(lastTotalPrice - itemPrice);
            }
        }
    }

    private void showTotalPrice(double totalPrice) {
        KLog.e("--- showTotalPrice  = " + totalPrice);
        // The unrounded value is stored so that later adjustments build on it; only the labels and
        // the gift request use the FormatHelper value.
        lastTotalPrice = totalPrice;
        double finalAmount = FormatHelper.formatDouble(totalPrice);
        mTotalPriceBottomTv.setText("￥" + finalAmount);
        mTotalPriceTopTv.setText("￥" + finalAmount);

        // Every total change, from a quote or from a toggle, sends a new gift-description request.
        requestGiftDesc(finalAmount);
    }


    // ------------------ 事件处理 ------------------

    private void handleClickEvent(View view) {
        // Only the submit button is handled; the "32" path queries check info first, the other
        // path reuses mResponse or an empty response object.
        int resId = view.getId();
        if (resId == R.id.insurance_scheme_submit) {
            if (isNoCodeRequest())
                handleNetRequestByClick();
            else
                requestByClick(mResponse != null ? mResponse : new GetVhlCheckInfoResponse());
        }
    }

    /**
     * isAll picks the all-items or selected-items model, and the reply's show-in-front flag picks
     * the dialog path or the direct path. A null reply or a failure sends no premium request.
     */
    private void handleNetRequestPre(final boolean isDefault, final boolean isAll) {
        KLog.e("--- handleNetRequestPre");

        GetVhlCheckInfoRequest request = new GetVhlCheckInfoRequest();
        request.setQuerySolutionId(solutionId);
        request.setInsurers(mCompany.getInputValue());

        ExiuNetWorkFactory.getInstance().insuranceGetVhlCheckInfo(request, new ExiuCallBack<GetVhlCheckInfoResponse>() {
            @Override
            public void onSuccess(GetVhlCheckInfoResponse response) {
                if (response != null) {
                    // Stored before branching so that a later submit outside the "32" path can
                    // reuse it.
                    mResponse = response;
                    if (response.isShowInFront()) {
                        if (isAll) {
                            requestByShowAll(mResponse, isDefault);
                        } else {
                            requestByShowSelect(mResponse, isDefault);
                        }
                    } else {
                        if (isAll) {
                            requestByHideAll(mResponse, isDefault);
                        } else {
                            requestByHideSelect(mResponse, isDefault);
                        }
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
     * Check-info step for requestItem2; both branches build the model with scratch forced in.
     */
    private void handleNetRequestPre2(final boolean isDefault) {
        KLog.e("--- handleNetRequestPre2");

        GetVhlCheckInfoRequest request = new GetVhlCheckInfoRequest();
        request.setQuerySolutionId(solutionId);
        request.setInsurers(mCompany.getInputValue());

        ExiuNetWorkFactory.getInstance().insuranceGetVhlCheckInfo(request, new ExiuCallBack<GetVhlCheckInfoResponse>() {
            @Override
            public void onSuccess(GetVhlCheckInfoResponse response) {
                if (response != null) {
                    mResponse = response;
                    if (response.isShowInFront()) {
                        requestByShow2(mResponse, isDefault);
                    } else {
                        requestByHide2(mResponse, isDefault);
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
     * Shows the reply's check code in a dialog; the code the user confirms, not the reply's, goes
     * into the premium request. The model is built only on confirm, so it reflects the switches at
     * that moment.
     */
    private void requestByShowAll(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByShowAll");
        InputVerifyCodeDialog dialog = new InputVerifyCodeDialog(BaseMainActivity.getActivity());
        dialog.show(response.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String code) {
                InsuranceSolutionViewModel model = selectAllItemModel();

                PremiumCaculateRequest request = new PremiumCaculateRequest();
                request.setInsuranceSolution(model);
                request.setQuerySolutionId(solutionId);
                request.setCheckNo(response.getCheckNo());
                request.setCheckCode(code);

                IExiuNetWork network = ExiuNetWorkFactory.getInstance();
                network.premiumCaculate(request, new CallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof InsuranceSolutionViewModel) {
                            mAllSolutionViewModel = (InsuranceSolutionViewModel) response;
                            initValues(mAllSolutionViewModel, isDefault);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed quote in this path leaves the screen through the fragment
                        // stack; the direct paths below ignore failures.
                        baseFragment.popStack();
                    }
                });
            }
        });
    }

    /**
     * Dialog path for selected items; the reply replaces mSolutionViewModel, not
     * mAllSolutionViewModel.
     */
    private void requestByShowSelect(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByShowSelect");
        InputVerifyCodeDialog dialog = new InputVerifyCodeDialog(BaseMainActivity.getActivity());
        dialog.show(response.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String code) {
                InsuranceSolutionViewModel model = packageSolutionModel();

                PremiumCaculateRequest request = new PremiumCaculateRequest();
                request.setInsuranceSolution(model);
                request.setQuerySolutionId(solutionId);
                request.setCheckNo(response.getCheckNo());
                request.setCheckCode(code);

                IExiuNetWork network = ExiuNetWorkFactory.getInstance();
                network.premiumCaculate(request, new CallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof InsuranceSolutionViewModel) {
                            mSolutionViewModel = (InsuranceSolutionViewModel) response;
                            initValues(mSolutionViewModel, isDefault);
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
     * Dialog path for the forced-scratch model, as used when scratch is switched on or its amount
     * changes.
     */
    private void requestByShow2(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByShow2");
        InputVerifyCodeDialog dialog = new InputVerifyCodeDialog(BaseMainActivity.getActivity());
        dialog.show(response.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String code) {
                InsuranceSolutionViewModel model = packageSolutionModel2();

                PremiumCaculateRequest request = new PremiumCaculateRequest();
                request.setInsuranceSolution(model);
                request.setQuerySolutionId(solutionId);
                request.setCheckNo(response.getCheckNo());
                request.setCheckCode(code);

                IExiuNetWork network = ExiuNetWorkFactory.getInstance();
                network.premiumCaculate(request, new CallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof InsuranceSolutionViewModel) {
                            mSolutionViewModel = (InsuranceSolutionViewModel) response;
                            initValues(mSolutionViewModel, isDefault);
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
     * Sends the reply's own check number and code with no user input; on the direct path the reply
     * is an empty response object, so whatever its getters return is sent.
     */
    private void requestByHideAll(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByHideAll");
        InsuranceSolutionViewModel model = selectAllItemModel();

        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(model);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(response.getCheckNo());
        request.setCheckCode(response.getCheckCode());

        IExiuNetWork network = ExiuNetWorkFactory.getInstance();
        network.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof InsuranceSolutionViewModel) {
                    mAllSolutionViewModel = (InsuranceSolutionViewModel) response;
                    initValues(mAllSolutionViewModel, isDefault);
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Direct path for selected items; a failure changes nothing on screen.
     */
    private void requestByHideSelect(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByHideSelect");
        InsuranceSolutionViewModel model = packageSolutionModel();

        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(model);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(response.getCheckNo());
        request.setCheckCode(response.getCheckCode());

        IExiuNetWork network = ExiuNetWorkFactory.getInstance();
        network.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) response;
                    initValues(mSolutionViewModel, isDefault);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Direct path for the forced-scratch model.
     */
    private void requestByHide2(final GetVhlCheckInfoResponse response, final boolean isDefault) {
        KLog.e("--- requestByHide");
        InsuranceSolutionViewModel model = packageSolutionModel2();

        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(model);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(response.getCheckNo());
        request.setCheckCode(response.getCheckCode());

        IExiuNetWork network = ExiuNetWorkFactory.getInstance();
        network.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) response;
                    initValues(mSolutionViewModel, isDefault);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Submit's check-info step; it stores the reply like the quote paths, then either asks for a
     * code or submits directly.
     */
    private void handleNetRequestByClick() {
        KLog.e("--- handleNetRequestByClick");

        GetVhlCheckInfoRequest request = new GetVhlCheckInfoRequest();
        request.setQuerySolutionId(solutionId);
        request.setInsurers(mCompany.getInputValue());

        ExiuNetWorkFactory.getInstance().insuranceGetVhlCheckInfo(request, new ExiuCallBack<GetVhlCheckInfoResponse>() {
            @Override
            public void onSuccess(GetVhlCheckInfoResponse response) {
                if (response != null) {
                    mResponse = response;
                    if (response.isShowInFront()) {
                        requestByClickShow(response);
                    } else {
                        requestByClick(response);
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
     * After the user confirms a code, the selected items are quoted and the result goes to the
     * confirm screen instead of into the rows here.
     */
    private void requestByClickShow(final GetVhlCheckInfoResponse response) {
        KLog.e("--- requestByClickShow");
        InputVerifyCodeDialog dialog = new InputVerifyCodeDialog(BaseMainActivity.getActivity());
        dialog.show(response.getCheckCode(), new InputVerifyCodeDialog.onConfirmListener() {
            @Override
            public void onConfirm(String code) {
                InsuranceSolutionViewModel model = packageSolutionModel();

                PremiumCaculateRequest request = new PremiumCaculateRequest();
                request.setInsuranceSolution(model);
                request.setQuerySolutionId(solutionId);
                request.setCheckNo(response.getCheckNo());
                request.setCheckCode(code);

                IExiuNetWork network = ExiuNetWorkFactory.getInstance();
                network.premiumCaculate(request, new CallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response instanceof InsuranceSolutionViewModel) {
                            mSolutionViewModel = (InsuranceSolutionViewModel) response;

                            // The quote is stored in the fragment under CONFIRM_SCHEME_MODEL
                            // before InsuranceSchemeConfirmFragment is launched; a failure in this
                            // path does nothing.
                            baseFragment.put(InsuranceSchemeConfirmFragment.CONFIRM_SCHEME_MODEL, mSolutionViewModel);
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
     * Direct submit: quotes the selected items with the given reply's check values and opens the
     * confirm screen on success.
     */
    private void requestByClick(final GetVhlCheckInfoResponse response) {
        KLog.e("--- requestByClick");
        InsuranceSolutionViewModel model = packageSolutionModel();

        PremiumCaculateRequest request = new PremiumCaculateRequest();
        request.setInsuranceSolution(model);
        request.setQuerySolutionId(solutionId);
        request.setCheckNo(response.getCheckNo());
        request.setCheckCode(response.getCheckCode());

        IExiuNetWork network = ExiuNetWorkFactory.getInstance();
        network.premiumCaculate(request, new CallBack() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof InsuranceSolutionViewModel) {
                    mSolutionViewModel = (InsuranceSolutionViewModel) response;
                    baseFragment.put(InsuranceSchemeConfirmFragment.CONFIRM_SCHEME_MODEL, mSolutionViewModel);
                    baseFragment.launch(true, InsuranceSchemeConfirmFragment.class);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Sends the rounded total and the current commercial amount; a non-empty HTML reply is loaded
     * into the WebView, and an empty one leaves the old content.
     */
    private void requestGiftDesc(double finalAmount) {
        KLog.e("=====", "requestGiftDesc");

        GetGiftDescHtmlRequest request = new GetGiftDescHtmlRequest();
        request.setSolutionId(solutionId);
        request.setFinalAmount(finalAmount);
        double amount = getCommercialAmount();
        request.setCommercialAmount(amount);

        KLog.e("=====", "amount = " + amount);
        KLog.json("=====" + GsonHelper.toJson(request));


        ExiuNetWorkFactory.getInstance().insuranceGetGiftDescHtml(request, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && webView != null) {
                    KLog.e("=====", "load webview");
                    // Loads the HTML string with a null base URL as UTF-8 text/html.
                    webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                }

            }
        });
    }

    /**
     * Sums car loss, third party, and driver and passenger only while switched on: 2000.5 + 800 +
     * 120 + 0 = 2920.5. Returns 0 until those four rows exist.
     */
    private double getCommercialAmount() {
        if (mCarLoss != null && mThirdParty != null && mDriver != null && mPassenger != null) {
            double amount1 = mCarLoss.getItemPrice();
            double amount2 = mThirdParty.getItemPrice();
            double amount3 = mDriver.getSwitchOn() ? mDriver.getItemPrice() : 0;
            double amount4 = mPassenger.getSwitchOn() ? mPassenger.getItemPrice() : 0;

            return amount1 + amount2 + amount3 + amount4;
        } else {
            return 0;
        }
    }


}
