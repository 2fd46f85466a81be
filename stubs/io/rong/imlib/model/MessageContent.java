/* Stand-in for RongCloud's MessageContent (part of the local chat-service stand-in): base of every message type; a content travels as its encode() bytes and is rebuilt by its byte[] constructor. */
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** The attached sender as {"id","name","portrait"}, or null when none is attached. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("id", userInfo.getUserId());
            o.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                o.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException ignored) {
            // keys are non-null strings
        }
        return o;
    }

    public UserInfo parseJsonToUserInfo(JSONObject o) {
        String id = o.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = o.optString("portrait");
        return new UserInfo(id, o.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** For the built-in types: parses encoded bytes and takes the attached user. */
    protected JSONObject decodeJson(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (o.has("user")) {
                setUserInfo(parseJsonToUserInfo(o.getJSONObject("user")));
            }
            return o;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** For the built-in types: the given fields plus the attached user, as UTF-8 JSON. */
    protected byte[] encodeJson(JSONObject o) {
        try {
            o.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
            // "user" is a valid key
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }
}
