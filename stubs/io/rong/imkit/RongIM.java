/* Stand-in for RongCloud IMKit's RongIM (a chat service): a local, in-memory chat store; connect() reports connected as the token's user, chats open the app's rong://<package>/conversation/<type>?targetId=&title= screen, sent messages are kept per conversation, user/group names come from the app's providers and are cached. No network. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIM {

    public interface UserInfoProvider {
        /** Called on a worker thread. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** Called on a worker thread; may answer later through refreshGroupInfoCache. */
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /** Told (on the main thread) when messages, conversations or cached names change; the kit's screens refresh on it. */
    public interface StoreListener {
        void onStoreChanged();
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService INFO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rong-info");
            t.setDaemon(true);
            return t;
        }
    });

    private String currentUserId;
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private ConversationBehaviorListener behaviorListener;
    private LocationProvider locationProvider;
    private boolean attachUserInfo;

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> asking = new HashSet<>();
    private final Map<String, String> titles = new HashMap<>();
    /** Messages per chat, shared by the users of this device. */
    private final Map<String, List<Message>> messages = new HashMap<>();
    /** Each user's conversations: owner id -> (type:target -> conversation). */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private final Map<IUnReadMessageObserver, Set<Conversation.ConversationType>> unreadObservers = new LinkedHashMap<>();
    /** Last count told to each observer (main thread only). */
    private final Map<IUnReadMessageObserver, Integer> lastCounts = new HashMap<>();
    private final List<StoreListener> storeListeners = new CopyOnWriteArrayList<>();
    private int lastMessageId;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The local service needs no set-up. */
    public static void init(Context context) {
    }

    /** Connects as the user the token names (the local service takes the token as the user id). */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = token;
            INSTANCE.status = ConnectionStatus.CONNECTED;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
                INSTANCE.storeChanged();
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        INSTANCE.userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        INSTANCE.groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        INSTANCE.behaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        INSTANCE.locationProvider = provider;
    }

    /** Messages here only come from this device's own user, so nothing is ever received. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** This kit draws every message row itself. */
    public static void registerMessageTemplate(FileMessageItemProvider provider) {
    }

    public void setMessageAttachedUserInfo(boolean state) {
        attachUserInfo = state;
    }

    public synchronized ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        synchronized (this) {
            status = ConnectionStatus.DISCONNECTED;
            currentUserId = null;
        }
        postStoreChanged();
    }

    // ---- opening chats

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        synchronized (this) {
            titles.put(key(type, targetId), title);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- user and group info

    public UserInfo getUserInfo(final String userId) {
        final UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = users.get(userId);
            if (cached != null || userId == null || userInfoProvider == null || !asking.add("u:" + userId)) {
                return cached;
            }
            provider = userInfoProvider;
        }
        INFO.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo info = null;
                try {
                    info = provider.getUserInfo(userId);
                } finally {
                    synchronized (RongIM.this) {
                        asking.remove("u:" + userId);
                    }
                }
                if (info != null) {
                    refreshUserInfoCache(info);
                }
            }
        });
        return null;
    }

    public Group getGroupInfo(final String groupId) {
        final GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groups.get(groupId);
            if (cached != null || groupId == null || groupInfoProvider == null || !asking.add("g:" + groupId)) {
                return cached;
            }
            provider = groupInfoProvider;
        }
        INFO.execute(new Runnable() {
            @Override
            public void run() {
                Group group = null;
                try {
                    group = provider.getGroupInfo(groupId);
                } finally {
                    synchronized (RongIM.this) {
                        asking.remove("g:" + groupId);
                    }
                }
                if (group != null) {
                    refreshGroupInfoCache(group);
                }
            }
        });
        return null;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (this) {
            users.put(userInfo.getUserId(), userInfo);
        }
        postStoreChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        postStoreChanged();
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    // ---- the store

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    /** A private chat between a and b is one chat for both of them. */
    private static String chatKey(Conversation.ConversationType type, String owner, String targetId) {
        if (type != Conversation.ConversationType.PRIVATE) {
            return key(type, targetId);
        }
        return owner.compareTo(targetId) < 0 ? key(type, owner + "|" + targetId) : key(type, targetId + "|" + owner);
    }

    private Conversation conversation(String owner, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Conversation> mine = conversations.get(owner);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            conversations.put(owner, mine);
        }
        Conversation c = mine.get(key(type, targetId));
        if (c == null && create) {
            c = new Conversation(type, targetId);
            c.setConversationTitle(titles.get(key(type, targetId)));
            mine.put(key(type, targetId), c);
        }
        return c;
    }

    /**
     * Sends as the connected user: the content goes through its encode() and the registered type's
     * byte[] constructor, the sender's info is attached when asked for, and the message is kept in the
     * conversation (when its tag says so) and counted unread for the other side. Null when not connected.
     */
    public Message sendMessage(Message message) {
        Set<String> notified = new HashSet<>();
        synchronized (this) {
            if (status != ConnectionStatus.CONNECTED) {
                return null;
            }
            MessageContent content = message.getContent();
            if (attachUserInfo && content.getUserInfo() == null) {
                content.setUserInfo(users.get(currentUserId));
            }
            message.setContent(RongIMClient.decode(message.getObjectName(), content.encode()));
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            message.setMessageId(++lastMessageId);
            message.setUId(UUID.randomUUID().toString());
            int flag = content.getClass().getAnnotation(MessageTag.class).flag();
            if ((flag & MessageTag.ISPERSISTED) == 0) {
                return message;
            }
            Conversation.ConversationType type = message.getConversationType();
            String target = message.getTargetId();
            conversation(currentUserId, type, target, true);
            String chat = chatKey(type, currentUserId, target);
            List<Message> list = messages.get(chat);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(chat, list);
            }
            list.add(message);
            if (flag == MessageTag.ISCOUNTED) {
                if (type == Conversation.ConversationType.PRIVATE) {
                    if (!target.equals(currentUserId)) {
                        notified.add(target);
                        Conversation theirs = conversation(target, type, currentUserId, true);
                        theirs.setUnreadMessageCount(theirs.getUnreadMessageCount() + 1);
                    }
                } else {
                    for (Map.Entry<String, Map<String, Conversation>> e : conversations.entrySet()) {
                        Conversation c = e.getValue().get(key(type, target));
                        if (c != null && !e.getKey().equals(currentUserId)) {
                            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                        }
                    }
                }
            }
        }
        postStoreChanged();
        return message;
    }

    /** The connected user's messages of a conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        if (currentUserId == null) {
            return result;
        }
        List<Message> list = messages.get(chatKey(type, currentUserId, targetId));
        Conversation c = conversation(currentUserId, type, targetId, false);
        if (list != null) {
            for (Message m : list) {
                if (c == null || m.getMessageId() > c.getClearedUpTo()) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** The connected user's conversations: top ones first, then the most recent. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
        if (mine == null) {
            return result;
        }
        result.addAll(mine.values());
        final Map<Conversation, Long> latest = new HashMap<>();
        for (Conversation c : result) {
            List<Message> list = getHistoryMessages(c.getConversationType(), c.getTargetId());
            latest.put(c, list.isEmpty() ? 0L : list.get(list.size() - 1).getSentTime());
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(latest.get(b), latest.get(a));
            }
        });
        return result;
    }

    /** The name to show for a conversation: the cached group/user name, else the title it was opened with. */
    public String getConversationTitle(Conversation c) {
        String name = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = getGroupInfo(c.getTargetId());
            name = g == null ? null : g.getName();
        } else if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo u = getUserInfo(c.getTargetId());
            name = u == null ? null : u.getName();
        }
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(c.getConversationTitle()) ? c.getTargetId() : c.getConversationTitle();
        }
        return name;
    }

    /** One line describing a message's content, for rows and the conversation list. */
    public static String getSummary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音] " + ((VoiceMessage) content).getDuration() + "''";
        }
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? "" : "[" + tag.value() + "]";
    }

    /** The connected user has seen the conversation. */
    public void markRead(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation c = currentUserId == null ? null : conversation(currentUserId, type, targetId, false);
            if (c == null || c.getUnreadMessageCount() == 0) {
                return;
            }
            c.setUnreadMessageCount(0);
        }
        postStoreChanged();
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
            removed = mine != null && mine.remove(key(type, targetId)) != null;
        }
        postStoreChanged();
        succeed(callback, removed);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = currentUserId == null ? null : conversation(currentUserId, type, targetId, false);
            if (c != null) {
                c.setClearedUpTo(lastMessageId);
                c.setUnreadMessageCount(0);
            }
        }
        postStoreChanged();
        succeed(callback, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (currentUserId != null) {
                conversation(currentUserId, type, targetId, true).setTop(isTop);
            }
        }
        postStoreChanged();
        succeed(callback, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus notificationStatus,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            if (currentUserId != null) {
                conversation(currentUserId, type, targetId, true).setNotificationStatus(notificationStatus);
            }
        }
        succeed(callback, notificationStatus);
    }

    private static <T> void succeed(final RongIMClient.ResultCallback<T> callback, final T value) {
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    // ---- change notification

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, types.length == 0 ? EnumSet.allOf(Conversation.ConversationType.class)
                    : EnumSet.of(types[0], types));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int count = unreadCount(observer);
                lastCounts.put(observer, count);
                observer.onCountChanged(count);
            }
        });
    }

    /** The connected user's unread messages over all conversations. */
    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
            if (mine != null) {
                for (Conversation c : mine.values()) {
                    count += c.getUnreadMessageCount();
                }
            }
        }
        succeed(callback, count);
    }

    private synchronized int unreadCount(IUnReadMessageObserver observer) {
        Set<Conversation.ConversationType> types = unreadObservers.get(observer);
        Map<String, Conversation> mine = currentUserId == null ? null : conversations.get(currentUserId);
        int count = 0;
        if (types != null && mine != null) {
            for (Conversation c : mine.values()) {
                if (types.contains(c.getConversationType())) {
                    count += c.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    public void addStoreListener(StoreListener listener) {
        storeListeners.add(listener);
    }

    public void removeStoreListener(StoreListener listener) {
        storeListeners.remove(listener);
    }

    private void postStoreChanged() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                storeChanged();
            }
        });
    }

    private void storeChanged() {
        List<IUnReadMessageObserver> observers;
        synchronized (this) {
            observers = new ArrayList<>(unreadObservers.keySet());
        }
        for (IUnReadMessageObserver o : observers) {
            int count = unreadCount(o);
            Integer last = lastCounts.put(o, count);
            if (last == null || last != count) {
                o.onCountChanged(count);
            }
        }
        for (StoreListener l : storeListeners) {
            l.onStoreChanged();
        }
    }
}
