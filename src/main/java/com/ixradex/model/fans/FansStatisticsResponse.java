/*
 * Carries the follow count and fan count for one user.
 */
package com.ixradex.model.fans;

public class FansStatisticsResponse {
    /***
     * 关注数量
     */
    public int followedCount;

    /***
     * 粉丝数量
     */
    public int fansCount;
}
