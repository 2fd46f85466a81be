/*
 * Request body that marks messages as read: the message ids to update and their type, both set by
 * the constructor.
 */
package com.ixradex.model.systemmsg;

/**
 * 设置消息已读请求体
 */
public class RequestSystemMsgRelationMsgReadedViewModel {
    public String[] relationIds; //消息id
    public String msgType; //消息类型

    public RequestSystemMsgRelationMsgReadedViewModel(String[] relationIds, String msgType) {
        this.relationIds = relationIds;
        this.msgType = msgType;
    }
}
