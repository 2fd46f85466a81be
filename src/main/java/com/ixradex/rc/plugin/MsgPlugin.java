/*
 * Deprecated helpers for opening one-to-one IM chats. ImSupport queries the server for the
 * target's IM profile and, when the server reports chat enabled, builds a portrait URL, caches the
 * target's id, name and portrait as JSON in the logged-in user's preferences, then routes by
 * starttype prefix to a showChatFor* method. Each of those opens a private chat through IMClient
 * only for a non-empty id and otherwise shows a toast.
 */
package com.ixradex.rc.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.Url;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.IMClient;
import com.ixradex.rc.model.Usermodel;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

@Deprecated
public class MsgPlugin {

    // 聊天相关地址
    public static String URL_IM_GET_FRIENDS_INFO = Url.IM.GetFirends;
    public static String URL_IM_GET_USER_INFO = Url.IM.GetUserInfo;
    /**
     * Opened on each save for the user logged in at that time. The file is named from that
     * user's IM id plus "Im".
     */
    private static  SharedPreferences preferences;
    /**
     * Both statics are reassigned together on each successful lookup, so they point at the
     * preference file of whoever was logged in at that moment.
     */
    private static SharedPreferences.Editor editor;

    /**
     * 跳转专家聊天
     * @param context
     * @param expertId
     * @param storeId
     * @param expertName
     */
    public static void showChatForExperts(Context context, String expertId, String storeId, String expertName){
        // Only the id decides whether a chat opens; an empty or null id shows a not-supported
        // toast instead.
        if (!TextUtils.isEmpty(expertId)){
            IMClient.getInstance().startPrivateChat(context, expertId, expertName);
        }else {
            ToastUtil.showShort("该专家暂不支持");
        }
    }

    /**
     * 跳转商家聊天
     * @param context
     * @param storeId
     * @param storeName
     */
    public static void showChatForMerchant(Context context, String storeId, String storeImId, String storeName){
        if (!TextUtils.isEmpty(storeId)){
            IMClient.getInstance().startPrivateChat(context, storeId, storeName);
        }else {
            ToastUtil.showShort("该商家暂不支持");
        }
    }

    /**
     * 跳转用户聊天
     * @param context
     * @param imuserid
     * @param storename
     */
    public static void showChatForOwner(Context context, String imuserid, String storename){
        if (!TextUtils.isEmpty(imuserid)){
            IMClient.getInstance().startPrivateChat(context, imuserid, storename);
        }else {
            ToastUtil.showShort("该用户暂不支持");
        }
    }

    /**
     * @param starttype
     */
    public static void ImSupport (String starttype, final String ImUserId, Integer userid){
        // userid 不为空才支持即时通讯
        if (userid!=null){
            // The request carries only ImUserId; the callback runs after the server responds, so
            // ImSupport itself returns at once.
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
            getUserInfoRequest.setImUserId(ImUserId);
            ExiuCallBack<IMUserInfoViewModel> callBack = new  ExiuCallBack<IMUserInfoViewModel>(){
                @Override
                public void onSuccess(final IMUserInfoViewModel imUserInfoViewModel) {
                    // 判断服务器是否支持Im功能
                    if (imUserInfoViewModel.isEnable()){
                        //继续判断类型跳转
                        final IMUserInfoViewModel result = imUserInfoViewModel;
                        String userName=result.getUserName();
                        String portraitUrl = "";
                            if (result.getPortraitUrl() != null && result.getPortraitUrl().size()>0){
                                portraitUrl = result.getPortraitUrl().get(0).getPicPath();
                                if (!portraitUrl.startsWith("http://") && !portraitUrl.startsWith("https://")){
                                    String fileHttpRoot = SPHelper.getInstance().getString("fileHttpRoot", "http://img.files.example/");
                                    portraitUrl = fileHttpRoot + portraitUrl;
                                }
                            }

                        Uri.parse(portraitUrl);
                        Usermodel mUserInfo = new Usermodel(ImUserId,userName,portraitUrl);
                        // The file is chosen from the current login's IM id, so each local account
                        // keeps its own cache, keyed by the peer's ImUserId and overwritten on
                        // each lookup of the same peer.
                        preferences = BaseMainActivity.getActivity().getSharedPreferences(Const.getUSER().getiMUserId()+"Im", Context.MODE_PRIVATE);
                        editor = preferences.edit();
                        editor.putString(ImUserId,GsonHelper.toJson(mUserInfo));
                        // commit writes synchronously, so the cached profile is on disk before the
                        // chat screen below is opened.
                        editor.commit();
                        KLog.e("rong","ImUserId-----------保存成功-------第二步---" + ImUserId+ "-----userName------" + userName);
                        KLog.e("rong","imType = "+ starttype);
                        // 判断类型
                        if (starttype.equals("as_") || starttype.equals("s_")) {
                            showChatForMerchant(BaseMainActivity.getActivity(),ImUserId,null,result.getUserName());
                        }else if (starttype.equals("c_")){
                            showChatForOwner(BaseMainActivity.getActivity(),ImUserId,result.getUserName());

                        }else if (starttype.equals("e_")){
                            showChatForExperts(BaseMainActivity.getActivity(),ImUserId,null,result.getUserName());
                        }

                    }else {
                        ToastUtil.showShort("该用户暂不支持聊天功能");
                    }
                }
            };
            ExiuNetWorkFactory.getInstance().iMGetUserInfo(getUserInfoRequest, callBack);
        }else {
            // A null userid ends here with a toast and no network request.
            ToastUtil.showShort("该用户暂不支持聊天功能");
        }
    }

}
