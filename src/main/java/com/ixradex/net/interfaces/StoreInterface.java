/*
 * Declares store operations: creating or editing a store step by step, fetching one, several paged
 * searches, complaints and appeals, consignee addresses, account checks and deletion. Every method
 * returns void and passes its outcome to the supplied CallBack. Paged searches take a Page
 * argument and report a Page of view models.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.store.AppealResponse;
import com.ixradex.model.store.ComplainResponse;
import com.ixradex.model.store.StoreConsigneeAddressViewModel;
import com.ixradex.model.store.StoreViewModel;
import com.ixradex.model.store.viewmodel.CheckAccountRequest;
import com.ixradex.model.store.viewmodel.CheckAccountResponse;
import com.ixradex.model.store.viewmodel.QueryBaiduStoresRequest;
import com.ixradex.model.store.viewmodel.QueryRescueStoresRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForCRequest;
import com.ixradex.model.store.viewmodel.QueryStoreForClaimRequest;
import com.ixradex.model.store.viewmodel.StoreForListItemDViewModel;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface StoreInterface {

    /**
     * 入驻/修改店铺信息
     */
    void storeCreateOrUpdateStep(StoreViewModel store
            , CallBack<StoreViewModel> callBack
            , boolean isDraft
            , boolean isFinal);

    /**
     * Takes a boxed Integer id, so null can be passed, unlike storeRequestDeleteStore and
     * deleteStore, which take a primitive int.
     */
    void storeGetStep(Integer storeId, CallBack<StoreViewModel> callBack);

    /*** 查询店铺
     */
    void storeQuery(Page pageParam
            , QueryStoreForCRequest request
            , FilterSortMap filterSortMap
            , CallBack<Page<StoreViewModel>> callBack);

    /**
     * Same search as the four-argument overload plus a boolean inCache flag; the shorter form
     * takes no such flag, so the implementation chooses its own setting there.
     */
    void storeQuery(Page pageParam
            , QueryStoreForCRequest request
            , FilterSortMap filterSortMap
            , CallBack<Page<StoreViewModel>> callBack
            , boolean inCache);

    /*** 查询店铺
     */
    void queryForClaimStore(Page pageParam
            , QueryStoreForClaimRequest request
            , CallBack<Page<StoreViewModel>> callBack);

    /**
     * Takes the same argument and reports the same result type as storeGetStep; the two are
     * separate entry points.
     */
    void storeGet(Integer storeId, CallBack<StoreViewModel> callBack);

    /**
     * Complaint and appeal both send a whole StoreViewModel but report different response types,
     * ComplainResponse and AppealResponse.
     */
    void storeComplain(StoreViewModel store, CallBack<ComplainResponse> callBack);

    void storeAppeal(StoreViewModel store, CallBack<AppealResponse> callBack);

    /**
     * The consignee address id is a String here, while getStoreStoreConsigneeAddress lists
     * addresses by an int store id and updateStoreConsigneeAddress identifies them through the
     * view model.
     */
    void storeDeleteStoreConsigneeAddress(String storeConsigneeAddressId, CallBack<Void> callBack);

    /**
     * The store id is a primitive int, so it cannot be null, and success carries no value because
     * the callback is CallBack<Void>.
     */
    void storeRequestDeleteStore(int storeId, CallBack<Void> callBack);

    /**
     * Paged search driven only by a QueryRescueStoresRequest; unlike storeQuery it takes no
     * FilterSortMap.
     */
    void storeQueryRescueStores(Page pageParam
            , QueryRescueStoresRequest request
            , CallBack<Page<StoreViewModel>> callBack);

    /**
     * Single request and response with no paging.
     */
    void storeCheckStoreAccount(CheckAccountRequest request, CallBack<CheckAccountResponse> callBack);

    /**
     * Unlike storeQuery, this search and queryDTEditedStores report StoreForListItemDViewModel
     * items rather than full StoreViewModel objects.
     */
    void queryStoreForD(Page pageParam
            , QueryBaiduStoresRequest request
            , CallBack<Page<StoreForListItemDViewModel>> callBack);

    /**
     * 查找我编辑过的店铺
     *
     * @param pageParam
     * @param userId
     * @param callBack
     */
    void queryDTEditedStores(Page pageParam
            , int userId
            , CallBack<Page<StoreForListItemDViewModel>> callBack);

    /**
     * Hands back the whole List of addresses at once, not a Page.
     */
    void getStoreStoreConsigneeAddress(int storeId, CallBack<List<StoreConsigneeAddressViewModel>> callBack);

    /**
     * 更新地址
     *
     * @param storeConsigneeAddress
     * @param callBack
     */
    void updateStoreConsigneeAddress(StoreConsigneeAddressViewModel storeConsigneeAddress, CallBack<Integer> callBack);

    /**
     * The CallBack is declared without a type argument, so the result type is not checked at
     * compile time.
     */
    void deleteStore(int id, CallBack callback);
}
