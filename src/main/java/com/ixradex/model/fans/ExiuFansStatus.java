package com.ixradex.model.fans;

/***
 * Fans 关注的关系
 */
public class ExiuFansStatus {
    /**
     * Plain int codes held by the status fields of the fans models. The value 3 means both
     * directions.
     */
    public static int None =0; // 无关系
    public static int Followed =1; // 已关注
    public static int BeFollowed=2; // 被关注 
    public static int FollowEachOther =3; //相互关注
}
