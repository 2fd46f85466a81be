package com.ixradex.net.interfaces;

import com.ixradex.model.QueryComplainRequest;
import com.ixradex.model.base.AppealViewModel;
import com.ixradex.model.base.ComplainViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * 举报、申述
 */
public interface ComplainInterface {
    /**
     * 添加举报
     */
    void addComplain(ComplainViewModel complainViewModel, CallBack<Integer> callBack);

    /**
     * 申述接口
     */
    void appealAdd(AppealViewModel appealViewModel, CallBack<Void> callBack);

    /**
     * 举报查询
     */
    void complainQuery(Page<?> page, QueryComplainRequest request,
            CallBack<Page<ComplainViewModel>> callBack);
}
