package com.ixradex.model.fans;

/***
 * 关注请求信息
 */
public class FansFollowRequest {
    /***
     * 被关注人
     */
    public int userId;

    /***
     * true：取消关注， false：加关注
     */
    public boolean isCancel;
}
