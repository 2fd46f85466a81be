/*
 * Request for a user's follow list, optionally narrowed by relationship status.
 */
package com.ixradex.model.fans;

public class FollowListRequest {
    /***
     * 用户userid
     */
    public int userId;

    /***
     * 可选，不过传递的话数据范围更小：None：全部，Followed：我是关注者，BeFollowed：我是被关注者，FollowEachOther：相互关注
     */
    public int status;
}
