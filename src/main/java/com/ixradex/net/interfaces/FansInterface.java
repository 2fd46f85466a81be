/*
 * Declares calls to follow a user, get fan statistics from a String argument, and page through
 * followed or fan users with filtering and sorting.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.fans.FansFollowRequest;
import com.ixradex.model.fans.FansStatisticsResponse;
import com.ixradex.model.fans.FollowListRequest;
import com.ixradex.model.fans.FollowedUser;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * Each of the three results comes back through a typed CallBack.
 */
public interface FansInterface {

    /**
     * 关注该用户
     */
    void fansFollowed(FansFollowRequest request,CallBack<FollowedUser> callBack);

    /**
     * 粉丝量统计
     */
    void fansStatistics(String jsonArgs, CallBack<FansStatisticsResponse> callBack);

    /**
     * 查询关注用户/粉丝用户列表
     */
    void fansFollowList(Page page, FollowListRequest request, CallBack<Page<FollowedUser>> callBack, FilterSortMap filterSortMap);
}
