/*
 * Declares the lucky-money calls: fetching one entry or one record by int id, paged queries over
 * entries and records, a statistics request and submission. Each call answers through a CallBack
 * typed by its payload.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.LuckyMoney.LuckyMoneyRecordViewModel;
import com.ixradex.model.LuckyMoney.LuckyMoneyViewModel;
import com.ixradex.model.LuckyMoney.QueryRecordRequest;
import com.ixradex.model.LuckyMoney.QueryRequest;
import com.ixradex.model.LuckyMoney.StatisticRequest;
import com.ixradex.model.LuckyMoney.StatisticResponse;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface LuckyMoneyInterface {
    void luckyMoneyGet(int id, CallBack<LuckyMoneyViewModel> backCall);

    void luckyMoneyGetRecord(int id, CallBack<LuckyMoneyRecordViewModel> backCall);

    void luckyMoneyQuery(Page page, QueryRequest queryRequest, CallBack<Page<LuckyMoneyViewModel>> backCall);

    void luckyMoneyQueryRecord(Page page, QueryRecordRequest queryRecordRequest, CallBack<Page<LuckyMoneyRecordViewModel>> backCall);

    void luckyMoneyStatistic(StatisticRequest statisticRequest, CallBack<StatisticResponse> backCall);

    /**
     * Submitting answers with an Integer, and luckyMoneyGet looks entries up by an int id.
     */
    void luckyMoneySubmit(LuckyMoneyViewModel luckyMoneyViewModel, CallBack<Integer> backCall);
}
