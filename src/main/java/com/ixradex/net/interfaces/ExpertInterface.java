/*
 * Declares calls for repair experts. These cover creating or updating an expert with isSubmit and
 * switchAccount flags, checking and joining stores, pulling in and quitting, searching and listing
 * store experts, managing repair cases and their pictures, and uploading a location. Each method
 * returns void and delivers through a CallBack, and the paged searches return a Page of
 * ExpertViewModel.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.expert.UploadLocRequest;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.expert.CheckAddStoreExpertRequest;
import com.ixradex.model.expert.CheckAddStoreExpertResponse;
import com.ixradex.model.expert.CheckCanJoinStoreRequest;
import com.ixradex.model.expert.CheckCanJoinStoreResponse;
import com.ixradex.model.expert.ExpertRepairCaseViewModel;
import com.ixradex.model.expert.ExpertViewModel;
import com.ixradex.model.expert.PullInExpertRequest;
import com.ixradex.model.expert.QueryExpertRequest;
import com.ixradex.model.expert.QueryStoreExpertRequest;
import com.ixradex.model.expert.QuitExpertRequest;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Argument order varies: expertQuery takes the FilterSortMap before the request, and
 * expertCreateOrUpdateStep puts its two boolean flags after the callback.
 */
public interface ExpertInterface {
    
    /**
     * 账户里有(默认头像?,所在门店)
     * @param entity
     * @param callBack
     */
    void expertCreateOrUpdateStep(ExpertViewModel entity,
            CallBack<ExpertViewModel> callBack, boolean isSubmit,
            boolean switchAccount);
    
    /**
     * 检查是否已经如过店,
     */
    void expertCheckCanJoinStore(CheckCanJoinStoreRequest entity,
            CallBack<CheckCanJoinStoreResponse> callBack);
    
    /**
     * 拉在师傅
     * @param entity
     * @param callBack
     */
    void expertPullIn(PullInExpertRequest entity, CallBack<Void> callBack);
    
    /**
     * 离职
     * @param entity
     * @param callBack
     */
    void expertQuit(QuitExpertRequest entity, CallBack<Void> callBack);
    
    /**
     * 综合搜索,后台门店维修工综合搜索
     */
    void expertQuery(Page page, FilterSortMap filter,
            QueryExpertRequest entity, CallBack<Page<ExpertViewModel>> callBack);
    
    /**
     * 门店维修工列表,每个门店以及区别,包含每个门店的维修订单数
     */
    void expertQueryStoreExperts(Page page, QueryStoreExpertRequest entity,
            CallBack<Page<ExpertViewModel>> callBack);
    
    /**
     * 检查是否已经如过店,可加入的门店,门店工作人员信息
     * @param entity
     * @param callBack
     */
    void checkAddStoreExpert(CheckAddStoreExpertRequest entity,
            CallBack<CheckAddStoreExpertResponse> callBack);
    
    void getExpert(int expertId, CallBack<ExpertViewModel> callBack);
    
    /************************* 维修案例 由门店管理 *************************/
    
    void addRepairCase(ExpertRepairCaseViewModel entity,
            CallBack<Integer> callBack);
    
    /**
     * Pictures are added and removed by passing a whole case model rather than a picture id; the
     * removal's CallBack carries no type argument.
     */
    void addCasePics(ExpertRepairCaseViewModel entity, CallBack<Void> callBack);
    
    void deleteCasePics(ExpertRepairCaseViewModel entity, CallBack callBack);
    
    void deleteRepairCase(int caseId, CallBack<Void> callBack);
    
    void getRepairCase(int caseId, CallBack<ExpertRepairCaseViewModel> callBack);
    
    /**
     * Returns the cases for one expert id as a plain List, with no paging.
     */
    void queryRepairCases(int expertId,
            CallBack<List<ExpertRepairCaseViewModel>> callBack);
    

    /**
     * Sends a location request and reports only success or failure through CallBack<Void>.
     */
    void expertUploadLoc(UploadLocRequest request, CallBack<Void> callback);
}
