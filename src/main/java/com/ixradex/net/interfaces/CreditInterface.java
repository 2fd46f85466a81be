/*
 * Declares credit-history paging and car-card calls for reading and saving a card and its
 * preferential description.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.ccb.CBCPreferentialDescViewModel;
import com.ixradex.model.ccb.CarCardBaseViewModel;
import com.ixradex.model.creditrecord.CreditHistoryViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface CreditInterface {
    /**
     * accountId is a boxed Integer, so null can be passed; results come back one Page at a time.
     */
    void queryCreditHistory(Page page, Integer accountId,
            CallBack<Page<CreditHistoryViewModel>> callBack);

    void creditCardGetCBCPreferentialDesc(CallBack<CBCPreferentialDescViewModel> callBack);

    void carCardCreateOrUpdate(CarCardBaseViewModel carCard, CallBack<Integer> callBack);

    void carCardGet(CallBack<CarCardBaseViewModel> callBack);
}
