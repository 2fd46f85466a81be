/* Stand-in for RongCloud's VoiceMessage (part of the local chat-service stand-in): a voice clip's Uri and length in seconds. */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;

    public VoiceMessage(byte[] data) {
        JSONObject o = decodeJson(data);
        String s = o.optString("uri");
        uri = TextUtils.isEmpty(s) ? null : Uri.parse(s);
        duration = o.optInt("duration");
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        try {
            return encodeJson(new JSONObject().putOpt("uri", uri == null ? null : uri.toString()).put("duration", duration));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
