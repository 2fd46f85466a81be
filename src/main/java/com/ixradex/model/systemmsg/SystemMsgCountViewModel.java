/*
 * Carries a message count for one message type, together with related ids and an optional list of
 * Msg entries.
 */
package com.ixradex.model.systemmsg;

import java.util.List;

public class SystemMsgCountViewModel {
    private String msgType;
    private int count;
    private String[] relIds;
    public static class Msg {
        public String reLId; //消息id
        public String msgType; //消息类型
        public String content; //消息内容
        /**
         * Neither constructor sets this, so it stays 0 unless assigned directly.
         */
        public int msgId;

        public Msg() {

        }

        public Msg(String reLId, String msgType, String content) {
            this.reLId = reLId;
            this.msgType = msgType;
            this.content = content;
        }
    }
    /**
     * Public with no accessors and not initialised here, so it is null until assigned.
     */
    public List<Msg> msgs;
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String[] getRelIds() {
        return relIds;
    }

    public void setRelIds(String[] relIds) {
        this.relIds = relIds;
    }

}
