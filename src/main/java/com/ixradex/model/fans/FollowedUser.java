/*
 * One entry of a follow list: the relation status toward one other user, plus that user's id,
 * names, gender, birth date, match level and head photos.
 */
package com.ixradex.model.fans;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 * All fields are public and unset by default, so headPortraint stays null until filled.
 */
public class FollowedUser {
    /***
     * 自己是关注者

     被动关注的状态，No：没关注（不存在，不会用到）
     Followed：关注了，
     BeFollowed：被关注，
     FollowEachOther:互相关注
     新增关注时关注者（被动关注）为自己，状态为互相关注或者关注了
     被关注者状态都是被关注
     *
     */  
    public int status;

    /***
     * 被关注的人
     */ 
    public int userId;
    /***
     * 被关注人的username
     */ 
    public String userName;
    /***
     * 被关注人的昵称
     */
    public String nickName;
    /***
     * 被关注人的性别
     */
    public String gender;
    /***
     * 生日
     */
    public String birthDate;
    /***
     * 匹配百分比
     */
    public double matchLevel;
    /***
     * 被关注人的头像
     */
    public List<PicStorage> headPortraint;
}
