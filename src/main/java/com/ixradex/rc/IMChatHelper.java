/*
 * Opens a private IM chat with another user after asking the server whether that user may chat.
 * Both public entry points join the type prefix and numeric id into the IM user id and request
 * user info. On an enabled result they open the chat, using the returned name as the title and
 * BaseMainActivity's activity as context. initChat uses IMClient.startPrivateChat, while
 * initChatByType builds a conversation URI itself and adds two extras. Each refusal shows a short
 * toast.
 */
package com.ixradex.rc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixradex.activity.BaseMainActivity;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.net.ExiuNetWorkFactory;

import io.rong.imlib.model.Conversation;

import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class IMChatHelper {

    /**
     * A null or empty id shows the "not supported" toast instead of opening a chat.
     */
    private static void showChat(Context context, String imUserId, String userName) {
        if (!TextUtils.isEmpty(imUserId)) {
            IMClient.getInstance().startPrivateChat(context, imUserId, userName);
        } else {
            ToastUtil.showShort("对方暂不支持聊天");
        }
    }

    public static void initChat(final String imType, Integer userId) {
        if (userId == null) {
            ToastUtil.showShort("对方暂不支持聊天");
            return;
        }
        // Plain concatenation, so imType "shop" and userId 25 give "shop25".
        final String imUserId = imType + userId;

        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        getUserInfoRequest.setImUserId(imUserId);
        ExiuNetWorkFactory.getInstance().iMGetUserInfo(getUserInfoRequest, new ExiuCallBack<IMUserInfoViewModel>() {
            @Override
            public void onSuccess(IMUserInfoViewModel result) {
                // A null result ends the flow silently, with no toast and no chat.
                if (result != null) {
                    if (result.isEnable()) {
                        // The callback runs later, so the context comes from BaseMainActivity
                        // rather than from the caller.
                        showChat(BaseMainActivity.getActivity(), imUserId, result.getUserName());
                    } else {
                        ToastUtil.showShort("对方暂不支持聊天");
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        });
    }

    /**
     * Same checks and request as initChat, but carries fromUserType and talkType through to the
     * chat intent.
     */
    public static void initChatByType(final String imType, Integer userId, final int fromUserType, final int talkType) {
        if (userId == null) {
            ToastUtil.showShort("对方暂不支持聊天");
            return;
        }

        final String imUserId = imType + userId;

        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
        getUserInfoRequest.setImUserId(imUserId);
        ExiuNetWorkFactory.getInstance().iMGetUserInfo(getUserInfoRequest, new ExiuCallBack<IMUserInfoViewModel>() {
            @Override
            public void onSuccess(IMUserInfoViewModel result) {
                if (result != null) {
                    if (result.isEnable()) {
                        showChatByType(BaseMainActivity.getActivity(), imUserId, result.getUserName(), fromUserType, talkType);
                    } else {
                        ToastUtil.showShort("对方暂不支持聊天");
                    }
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                ToastUtil.showShort("请求异常，无法聊天");
            }
        });
    }

    private static void showChatByType(Context context, String imUserId, String userName, int fromUserType, int talkType) {
        if (!TextUtils.isEmpty(imUserId)) {
            // The chat opens only while the IM client reports a connection; otherwise a toast
            // suggests restarting the app.
            if (IMClient.getInstance().isConnected()) {

                Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter("targetId", imUserId).appendQueryParameter("title", userName).build();
                // Implicit VIEW intent, opened by whichever activity declares a filter matching
                // this URI.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("fromUserType", fromUserType);
                intent.putExtra("talkType", talkType);
                context.startActivity(intent);

            } else {
                ToastUtil.showShort("逸信未能成功连接，请尝试重启应用。");
            }
        } else {
            ToastUtil.showShort("对方暂不支持聊天");
        }
    }
}
