package com.ixradex.rc.model;

import java.io.Serializable;

/**
 * 推送下来的系统消息（类型、标题、内容、关联 id）
 */
public class Message implements Serializable {

    private String type;
    private String title;
    private String content;
    public String relationId;

    public static Message createMessage(String type, String title, String content, String relationId) {
        Message message = new Message();
        message.type = type;
        message.title = title;
        message.content = content;
        message.relationId = relationId;
        return message;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
