/*
 * Carries a user's follow relationship status together with follow and fan counts.
 */
package com.ixradex.model.fans;

public class FansHomePageViewModel {
    /***
     * 状态值：None：无，Followed：以关注，BeFollowed：被关注，FollowEachOther：相互关注
     */
    public int status;

    /***
     * 关注数量
     */
    public int followedCount;

    /***
     * 粉丝数量
     */
    public int fansCount;
}
