package com.ixradex;

import android.content.Context;

import com.ixradex.bus.RxBus;
import com.ixradex.model.systemmsg.SystemMsgCountViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMClient;
import com.ixradex.util.ExiuNoLoadingCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeable;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 未读消息数：按消息类型保存服务器返回的数量及 IM 未读数，更新后通过 RxBus "MsgCountUpdate" 通知各角标
 */
public class MsgCount {

    public static final String MOMENT_COMMENT = "动态被评论";
    public static final String MOMENT_PRAISE = "动态被赞";
    public static final String ACTIVITY_COMMENT = "活动被评论";
    public static final String ACTIVITY_APPLY = "活动报名";
    public static final String FRIEND_APPLY = "好友申请";
    public static final String EXPERT_APPLY = "顾问申请";
    public static final String CAR_FIND_PEOPLE_MATCH = "车找人匹配";
    public static final String PEOPLE_FIND_CAR_MATCH = "人找车匹配";
    private static final String[] TRIP = {"拼车车主收到的提醒", "拼车乘客收到的提醒", "车主改价提醒"};
    private static final String[] SYSTEM = {"普通订单车主提醒", "挪车提醒", "注册红包", "红包余额退回", "证件审核提醒",
            "代驾车主收到的提醒", "代驾收到的提醒", "拼车车主收到的提醒", "拼车乘客收到的提醒", "车主改价提醒",
            "租车承租人收到的提醒", "租车出租人收到的提醒", "畅聊邀请赠送提醒"};

    private static final MsgCount instance = new MsgCount();
    private final Map<String, Integer> counts = new HashMap<>();
    private int imUnreadCount;

    public static MsgCount getInstance() {
        return instance;
    }

    public static void requestMsgCount(Context context) {
        requestMsgCount();
    }

    public static void requestMsgCount() {
        if (!Const.isLogin()) {
            return;
        }
        ExiuNetWorkFactory.getInstance().SystemMsgQueryMsgCount(new ExiuNoLoadingCallback<List<SystemMsgCountViewModel>>() {
            @Override
            public void onSuccess(List<SystemMsgCountViewModel> result) {
                synchronized (instance.counts) {
                    instance.counts.clear();
                    if (result != null) {
                        for (SystemMsgCountViewModel model : result) {
                            instance.counts.put(model.getMsgType(), model.getCount());
                        }
                    }
                }
                setMsgCounts();
            }
        });
        if (IMClient.getInstance().isConnected()) {
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    instance.imUnreadCount = count == null ? 0 : count;
                    setMsgCounts();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * 用已保存的数量刷新所有角标
     */
    public static void setMsgCounts() {
        ExiuApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().send(instance.getMsgCountIntByTypes(), "MsgCountUpdate");
            }
        });
    }

    /**
     * 第一个数量大于0时显示数字，否则其余数量有一个大于0时显示小红点，都没有时隐藏
     *
     * @return 是否有消息
     */
    public static boolean showTextBadge(BGABadgeable badge, String count, String... dots) {
        if (hasCount(count)) {
            badge.showTextBadge(count);
            return true;
        }
        for (String dot : dots) {
            if (hasCount(dot)) {
                badge.showCirclePointBadge();
                return true;
            }
        }
        badge.hiddenBadge();
        return false;
    }

    public static void showTextBadgeVisibility(BGABadgeable badge, String count) {
        if (hasCount(count)) {
            badge.showCirclePointBadge();
        } else {
            badge.hiddenBadge();
        }
    }

    private static boolean hasCount(String count) {
        return count != null && count.matches(".*[1-9].*");
    }

    /**
     * 指定类型的数量之和，不传类型时为全部类型之和
     */
    public int getMsgCountIntByTypes(String... types) {
        int sum = 0;
        synchronized (counts) {
            if (types.length == 0) {
                for (Integer count : counts.values()) {
                    sum += count;
                }
            }
            for (String type : types) {
                Integer count = counts.get(type);
                sum += count == null ? 0 : count;
            }
        }
        return sum;
    }

    public String getMsgCountByType(String type) {
        return String.valueOf(getMsgCountIntByTypes(type));
    }

    public String getDotMyActivityComment() {
        return getMsgCountByType(ACTIVITY_COMMENT);
    }

    public String getDotActivity() {
        return getMsgCountByType(ACTIVITY_APPLY);
    }

    public String getDotSubConversationListActivityIMContactList() {
        return getMsgCountByType(FRIEND_APPLY);
    }

    public String getDotSubConversationListActivityOwnerExpApplyList() {
        return getMsgCountByType(EXPERT_APPLY);
    }

    public String getDotContacts() {
        return String.valueOf(getMsgCountIntByTypes(FRIEND_APPLY, EXPERT_APPLY));
    }

    public String getDotConversationList() {
        return String.valueOf(imUnreadCount);
    }

    public String getDotOwnerMessage() {
        return String.valueOf(getMsgCountIntByTypes(SYSTEM));
    }

    public String getDotOwnerUserLetter() {
        return String.valueOf(getMsgCountIntByTypes(MOMENT_COMMENT, MOMENT_PRAISE));
    }

    public String getDotOwnerUser() {
        return getDotOwnerUserLetter();
    }

    public String getDotExiuSocial() {
        return String.valueOf(getMsgCountIntByTypes(MOMENT_COMMENT, MOMENT_PRAISE));
    }

    public String getOwnerTrip() {
        return String.valueOf(getMsgCountIntByTypes(TRIP));
    }

    public String getDotCarFindPeopleMatchPassenger() {
        return getMsgCountByType(CAR_FIND_PEOPLE_MATCH);
    }

    public String getDotPeopleFindCarMatchCar() {
        return getMsgCountByType(PEOPLE_FIND_CAR_MATCH);
    }

    public String getMsgCountMessageTab() {
        return String.valueOf(imUnreadCount + getMsgCountIntByTypes(SYSTEM) + getMsgCountIntByTypes(MOMENT_COMMENT, MOMENT_PRAISE, FRIEND_APPLY, EXPERT_APPLY));
    }
}
