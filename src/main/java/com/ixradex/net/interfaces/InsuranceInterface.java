/*
 * Declares the insurance calls, from checking availability and vehicle details through premium
 * calculation and saved queries to order submission and paged order lookup. Results reach the
 * caller through a CallBack typed by the payload, and no method returns a value. Some lookups take
 * a bare int userId instead of a request object.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.insurance.GetGiftDescHtmlRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoRequest;
import com.ixradex.model.insurance.GetVhlCheckInfoResponse;
import com.ixradex.model.insurance.InsuranceOrderViewModel;
import com.ixradex.model.insurance.InsuranceQueryOrderRequest;
import com.ixradex.model.insurance.InsuranceSolutionViewModel;
import com.ixradex.model.insurance.InsuranceVehicleViewModel;
import com.ixradex.model.insurance.IsEnableRequest;
import com.ixradex.model.insurance.PremiumCaculateRequest;
import com.ixradex.model.insurance.QueryCarModelRequest;
import com.ixradex.model.insurance.QueryRecentQueryRequest;
import com.ixradex.model.insurance.QuerySolutionViewModel;
import com.ixradex.model.insurance.SolutionBasicInfoViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface InsuranceInterface {
    /**
     * Both per-user lookups here take a plain int userId, while the rest of the interface wraps
     * its inputs in request objects.
     */
    void getLastQuery(int userId, CallBack<SolutionBasicInfoViewModel> backCall);

    void getPreConfirmedOrder(int userId, CallBack<InsuranceOrderViewModel> backCall);

    void insuranceGetGiftDescHtml(GetGiftDescHtmlRequest getGiftDescHtmlRequest, CallBack<String> backCall);

    void insuranceGetVhlCheckInfo(GetVhlCheckInfoRequest getVhlCheckInfoRequest, CallBack<GetVhlCheckInfoResponse> backCall);

    void insuranceIsEnable(IsEnableRequest isEnableRequest, CallBack<Boolean> backCall);

    void insuranceQueryRecentQuery(QueryRecentQueryRequest queryRecentQueryRequest, CallBack<List<QuerySolutionViewModel>> backCall);

    /**
     * Calculation answers with an InsuranceSolutionViewModel, whereas saving a solution takes the
     * QuerySolutionViewModel type that insuranceQueryRecentQuery lists.
     */
    void premiumCaculate(PremiumCaculateRequest premiumCaculateRequest, CallBack<InsuranceSolutionViewModel> backCall);

    void queryCarModel(QueryCarModelRequest queryCarModelRequest, CallBack<List<InsuranceVehicleViewModel>> backCall);

    void queryOrder(Page page, InsuranceQueryOrderRequest insuranceQueryOrderRequest, CallBack<Page<InsuranceOrderViewModel>> backCall);

    void saveQuerySolution(QuerySolutionViewModel querySolutionViewModel, CallBack<Integer> backCall);

    /**
     * Submitting answers with an Integer, and getPreConfirmedOrder and queryOrder deliver the same
     * InsuranceOrderViewModel type that is submitted here.
     */
    void submitOrder(InsuranceOrderViewModel insuranceOrderViewModel, CallBack<Integer> backCall);
}
