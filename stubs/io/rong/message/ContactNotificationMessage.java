/* Stand-in for RongCloud's ContactNotificationMessage (part of the local chat-service stand-in): a contact (friend) request notice. */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {

    private String operation;
    private String message;

    public ContactNotificationMessage(byte[] data) {
        JSONObject o = decodeJson(data);
        operation = o.optString("operation");
        message = o.optString("message");
    }

    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        try {
            return encodeJson(new JSONObject().putOpt("operation", operation).putOpt("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
