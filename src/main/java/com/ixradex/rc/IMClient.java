/*
 * Wraps the RongIM SDK for the app. It connects with a token, and each successful connect installs
 * this class as user info provider, group info provider and message listener, adds click and
 * location handlers, ties unread-count changes to MsgCount and registers ZanMessage. User and
 * group details come from the app's own network layer and are turned into SDK UserInfo and Group
 * objects. Relative portrait paths get the file root from preferences put in front of them. One
 * lazily created instance keeps the login listener and the unread observer across connects. The
 * chat launch methods check the connection first and show a toast when it is down.
 */
package com.ixradex.rc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.ExiuApplication;
import com.ixradex.LaunchUtilsSuper;
import com.ixradex.MsgCount;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.model.im.MyExtensionModule;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.rc.view.LocationActivity;
import com.ixradex.rc.view.PhotoActivity;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.IMHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.baidumap.EXGeoPoint;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class IMClient implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIMClient.OnReceiveMessageListener {
    /**
     * Called on each successful connect, before the providers, listeners and message type below
     * are set up.
     */
    public interface ImLoginSuccessListener {
        void onLoginSuccess();
    }

    /**
     * Created on the first getInstance call and never reset here, so the listener and observer
     * fields live as long as this static does.
     */
    private static IMClient instance = null;
    /**
     * Only one listener is held; setting a new one replaces the old, and null turns the callback
     * off.
     */
    private ImLoginSuccessListener mImLoginSuccessListener;
    /**
     * Stays null until the first successful connect; after that it tells a first connect apart
     * from a later one.
     */
    private IUnReadMessageObserver mUnReadObserver;

    public static IMClient getInstance() {
        if (instance == null)
            instance = new IMClient();
        return instance;
    }

    public void setImLoginSuccessListener(ImLoginSuccessListener imLoginSuccessListener) {
        mImLoginSuccessListener = imLoginSuccessListener;
    }

    /**
     * The outcome arrives through the callbacks below, not as a return value; an exception thrown
     * by RongIM.connect itself is only logged.
     */
    public void connect(String token) {
        KLog.e("rong", "connect >");
        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    KLog.e("rong", "onTokenIncorrect");
                    //token 错误, 重新获取一个token
                    {
                        // The token refresh is posted to the application handler, so it runs there
                        // instead of inside the SDK callback.
                        ExiuApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                GetImToken();
                            }
                        });
                    }

                }

                @Override
                public void onSuccess(String s) {
                    KLog.e("rong", "IM连接成功！ s = " + s);
                    // The login listener fires before setProviders, so at that moment the
                    // providers and receive listener of this connect are not yet registered.
                    if (mImLoginSuccessListener != null)
                        mImLoginSuccessListener.onLoginSuccess();
                    setProviders(s);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);//开启发送消息时携带用户信息的功能
                    // Registers the shared instance, so onReceived below sees each incoming
                    // message.
                    RongIM.setOnReceiveMessageListener(getInstance());
                    // Any unread change in these conversation types triggers a new count request.
                    // The count passed in is not used. The observer is added on the first
                    // successful connect only, so later connects do not stack observers; they
                    // ask for the counts once, as adding the observer does.
                    if (mUnReadObserver == null) {
                        mUnReadObserver = new IUnReadMessageObserver() {
                            @Override
                            public void onCountChanged(int i) {
                                MsgCount.requestMsgCount();
                            }
                        };
                        RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnReadObserver, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PRIVATE,
                                Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION,
                                Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.PUBLIC_SERVICE,
                                Conversation.ConversationType.PUSH_SERVICE);
                    } else {
                        MsgCount.requestMsgCount();
                    }

                    // ZanMessage is registered again on every successful connect, after the
                    // receive listener is already in place.
                    RongIM.registerMessageType(ZanMessage.class);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Failure is only logged; no retry starts and the login listener is not
                    // called.
                    KLog.e("rong", "IM连接失败：");
                }
            });
        } catch (Exception e) {
            KLog.e("rong", "IM连接异常！");
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for a new IM token with the common client info; the success handler is
     * empty.
     */
    private void GetImToken() {
        ExiuNetWorkFactory.getInstance().iMRefreshImToken(ClientCommonInfo.getInstance(), new ExiuCallBack() {
            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * Runs on each successful connect, so all of these registrations are repeated after a
     * reconnect.
     */
    private void setProviders(String userToken) {
        getUserInfoList();
        // The true flag asks the SDK to cache the UserInfo this provider returns, so getUserInfo
        // below is not hit for every display.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // A profile opens only when Const.isCarOwner() holds, after the IM id string is
                // converted to the app's int id. Returning false leaves the click to the SDK's own
                // handling too.
                if (Const.isCarOwner()) {
                    int userId = IMHelper.targetIdStrToInt(userInfo.getUserId());
                    LaunchUtilsSuper.getLoader()
                            .launchImUser(userId, context);
                }
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                // Location messages open the map in watch mode at the sent point, with the POI
                // text as both title and description; returning true marks the click handled.
                if (message != null && message.getContent() instanceof LocationMessage) {
                    LocationMessage locationMessage = ((LocationMessage) message.getContent());
                    EXGeoPoint point = new EXGeoPoint(locationMessage.getLat(), locationMessage.getLng());
                    point.setDesc(locationMessage.getPoi());
                    point.setTitle(locationMessage.getPoi());
                    LocationActivity.launchForWatch(context, point);
                    return true;
                }
                if (message != null && message.getContent() instanceof ImageMessage) {
                    // The image viewer starts from the main activity, not the passed context, so
                    // BaseMainActivity.getActivity() must be non-null here; the whole Message goes
                    // along as an extra.
                    Intent ins = new Intent(BaseMainActivity.getActivity(), PhotoActivity.class);
                    ins.putExtra("message", message);
                    BaseMainActivity.getActivity().startActivity(ins);
                    return true;
                }
                // Any other message type falls through to the SDK.
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
        RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, LocationCallback locationCallback) {
                // The SDK callback is kept in a static field of LocationActivity so the activity
                // started next can reach it.
                LocationActivity.setStaticCallback(locationCallback);
                // Launched with the application context rather than the context the SDK passes in.
                LocationActivity.launchForSelect(ExiuApplication.getContext());
            }
        });
    }


    /**
     * Swaps the first DefaultExtensionModule in the SDK's list for a new MyExtensionModule. If the
     * list is null or holds no default module, nothing is registered.
     */
    private void registerExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
            }
        }
    }

    private void registerMessageTemplate() {
        RongIM.registerMessageTemplate(new FileMessageItemProvider());
    }

    public boolean isConnected() {
        // True only for CONNECTED; connecting and every other status count as not connected.
        return RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    public void startPrivateChat(Context context, String imUserId, String title) {
        if (isConnected()) {
            KLog.e("rong", "startPrivateChat >> imUserId = " + imUserId + " , title = " + title);
            // A null title becomes an empty string before it reaches the SDK.
            RongIM.getInstance().startPrivateChat(context, imUserId, title == null ? "" : title);
        } else {
            // When not connected, no chat opens and the user only sees a toast.
            ToastUtil.showShort("逸信未能成功连接，请尝试重启应用。");
        }
    }

    public void startGroupChat(Context context, String groupNo, String title) {
        if (isConnected()) {
            KLog.e("rong", "startGroupChat >> groupNo = " + groupNo + " , title = " + title);
            RongIM.getInstance().startGroupChat(context, groupNo, title == null ? "" : title);
        } else {
            ToastUtil.showShort("逸信未能成功连接，请尝试重启应用。");
        }
    }

    public void disconnect() {
        try {
            // Any exception from the SDK is caught and printed, so callers need no handling of
            // their own.
            RongIM.getInstance().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserInfoList() { //可在其中缓存自己的好友列表，供in method check 使用
    }

    @Override
    public boolean onReceived(Message message, int i) {
        KLog.e("rong", "onReceived >> message.getTargetId = " + message.getTargetId() + " , message.getSenderUserId = " + message.getSenderUserId());

        KLog.json("rong", GsonHelper.toJson(message));

        if (message.getContent() instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) message.getContent();
            Log.e("onReceived", "ContactNotificationMessage >> operation = " + contactNotificationMessage.getOperation() + " , message = " + contactNotificationMessage.getMessage());
        } else if (message.getContent() instanceof InformationNotificationMessage) {
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) message.getContent();
            Log.e("onReceived", "InformationNotificationMessage msg content =" + informationNotificationMessage.getMessage());
        } else if (message.getContent() instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) message.getContent();
            Log.e("onReceived", "GroupNotificationMessage msg content =" + groupNotificationMessage.getMessage());
        } else if (message.getContent() instanceof ZanMessage) {
            ZanMessage zanMessage = ((ZanMessage) message.getContent());
            Log.e("onReceived", "ZanMessage msg msgUid =" + zanMessage.getMsgUID());
            Log.e("onReceived", "ZanMessage msg count =" + zanMessage.getCount());
            RxBus.getInstance().send(zanMessage, "zan");
            RxBus.getInstance().send(zanMessage, "zan_top_list");
            RxBus.getInstance().send(zanMessage, "zan_conversation_list");
            // The latest count overwrites any earlier one for the same UID.
            SPHelper.getIndividualInstance().putInt(zanMessage.getMsgUID(), zanMessage.getCount());
        }
        return false;
    }

    @Override
    public UserInfo getUserInfo(String s) {
        UserInfo userInfo = null;
        KLog.e("rong", "getUserInfo >> userId = " + s);
        if (!TextUtils.isEmpty(s) && s.contains("_")) {
            try {
                GetUserInfoRequest request = new GetUserInfoRequest();
                request.setImUserId(s);
                IMUserInfoViewModel userInfoViewModel = ExiuNetWorkFactory.getInstance().iMGetUserInfo(request);
                if (userInfoViewModel == null)
                    return null;
                String userName = userInfoViewModel.getUserName();
                Uri uri = null;
                if (userInfoViewModel.getPortraitUrl() != null && userInfoViewModel.getPortraitUrl().size() > 0) {
                    String url = userInfoViewModel.getPortraitUrl().get(0).getPicPath();
                    if (!url.startsWith("http://") && !url.startsWith("https://")) { //相对路径需拼接文件根地址
                        String fileHttpRoot = SPHelper.getInstance().getString("fileHttpRoot", "http://img.example/");
                        url = fileHttpRoot + url;
                    }
                    uri = Uri.parse(url);
                }

                userInfo = new UserInfo(s, userName, uri);
                KLog.json(GsonHelper.toJson(userInfo));

            } catch (Exception e) {
                e.printStackTrace();
                // The exception is reported with the current dev mode, and the method still
                // returns null.
                BugtagsHelper.sendException(DevConfig.MODE,e);
            }
        }
        return userInfo;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        KLog.e("rong", "getGroupInfo >> groupId = " + groupId);
        if (!TextUtils.isEmpty(groupId)) {
            ExiuNetWorkFactory.getInstance().iMGetGroup(Integer.valueOf(groupId), new ExiuCallBack<IMGroupViewModel>() {
                @Override
                public void onSuccess(IMGroupViewModel result) {
                    KLog.json("rong",GsonHelper.toJson(result));
                    if (result != null) {
                        result.getGroupId();
                        List<PicStorage> picStorages = result.getHeadPortrait();
                        Uri finalPortraitUri = null;
                        if (!CollectionUtil.isEmpty(picStorages)) {
                            PicStorage storage = result.getHeadPortrait().get(0);
                            String path = storage.getPicPath();
                            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                                String fileHttpRoot = SPHelper.getInstance().getString("fileHttpRoot", "http://img.example/");
                                path = fileHttpRoot + path;
                            }
                            finalPortraitUri = Uri.parse(path);
                        }
                        // The Group takes the id passed in, not one read from the response; the
                        // portrait follows the same relative-path rule as getUserInfo.
                        Group group = new Group(groupId, result.getName(), finalPortraitUri);
                        KLog.e("rong", "IMClient getGroupInfo from net " + groupId + " " + group.getName() + " " + group.getPortraitUri());
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }
            });
            return null;
        }
        return null;
    }

    public void removeConversation(String groupNo) {
        // Removes only the GROUP conversation with this number; success is logged and errors are
        // ignored.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupNo, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                KLog.e("rong", "removeConversation >>");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public void refreshCurrentUserInfo() {
        Uri uri = null;
        // Pushes the signed-in user's id, name and portrait into the SDK cache, so the user's own
        // entry updates without a getUserInfo round trip; Const.getUSER() must be non-null.
        String picPath = ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER().getHeadPortrait());
        if (!TextUtils.isEmpty(picPath)) {
            if (!picPath.startsWith("http://") && !picPath.startsWith("https://")) {   //相对路径需拼接文件根地址
                String fileHttpRoot = SPHelper.getInstance().getString("fileHttpRoot", "http://img.example/");
                picPath = fileHttpRoot + picPath;
            }
            uri = Uri.parse(picPath);
        }
        // IMHelper turns the int user id into the IM id string the SDK uses as the key.
        UserInfo mUserInfo = new UserInfo(IMHelper.targetIdIntToStr(Const.getUSER().getUserId()),
                Const.getUSER().getUserName(),
                uri);
        RongIM.getInstance().refreshUserInfoCache(mUserInfo);
    }
}
