/* Stand-in for RongCloud's InformationNotificationMessage (part of the local chat-service stand-in): a grey information line in a chat. */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {

    private String message;

    public InformationNotificationMessage(byte[] data) {
        JSONObject o = decodeJson(data);
        message = o.optString("message");
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        try {
            return encodeJson(new JSONObject().putOpt("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
