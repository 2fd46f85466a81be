/*
 * Custom IM message content for an upvote event, registered under the tag "EX:Upvote" with
 * MessageTag.NONE. It has two independent wire forms: encode and the byte[] constructor convert
 * JSON in UTF-8, while writeToParcel and the Parcel constructor copy fields in a fixed order for
 * Android parcel transfer. obtain is the public way to build one from values, backed by the
 * private no-argument constructor. Sender UserInfo travels in both forms when present.
 */
package com.ixradex.rc;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "EX:Upvote", flag = MessageTag.NONE)
public class ZanMessage extends MessageContent {
    private static final String TAG = "ZanMessage";

    /**
     * 消息 UID/消息 消息 ImUserId
     */
    private String MsgUID;

    /**
     * 点赞数量
     */
    private int Count;


    /**
     * 点赞人 ImUserId
     */
    private String OperatorImUserId;


    /**
     * 点赞人 姓名
     */
    private String OperatorUserName;


    /**
     * 目标 ImUserId
     */
    private String TargetImUserId;


    /**
     * 目标 姓名
     */
    private String TargetUserName;


    public String getMsgUID() {
        return MsgUID;
    }

    public void setMsgUID(String MsgUID) {
        this.MsgUID = MsgUID;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getOperatorImUserId() {
        return OperatorImUserId;
    }

    public void setOperatorImUserId(String operatorImUserId) {
        OperatorImUserId = operatorImUserId;
    }

    public String getOperatorUserName() {
        return OperatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        OperatorUserName = operatorUserName;
    }

    public String getTargetImUserId() {
        return TargetImUserId;
    }

    public void setTargetImUserId(String targetImUserId) {
        TargetImUserId = targetImUserId;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ZanMessage> CREATOR = new Parcelable.Creator<ZanMessage>() {

        @Override
        public ZanMessage createFromParcel(Parcel source) {
            return new ZanMessage(source);
        }

        @Override
        public ZanMessage[] newArray(int size) {
            return new ZanMessage[size];
        }
    };


    /**
     * Reads must mirror writeToParcel exactly: MsgUID, Count, the four operator and target
     * strings, then UserInfo; reordering either side shifts every later field.
     */
    public ZanMessage(Parcel in) {
        MsgUID = ParcelUtils.readFromParcel(in);
        Count = ParcelUtils.readIntFromParcel(in);
        OperatorImUserId = ParcelUtils.readFromParcel(in);
        OperatorUserName = ParcelUtils.readFromParcel(in);
        TargetImUserId = ParcelUtils.readFromParcel(in);
        TargetUserName = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 构建自定义消息实体。
     *
     * @param MsgUID /消息 UID/消息 消息 ImUserId
     * @param Count  点赞数量
     * @param OperatorImUserId 点赞人 ImUserId
     * @param OperatorUserName 点赞人 姓名
     * @param TargetImUserId 目标 ImUserId
     * @param TargetUserName  目标 姓名
     * @return ZanMessage
     */
    public static ZanMessage obtain(String MsgUID, int Count, String OperatorImUserId, String OperatorUserName, String TargetImUserId, String TargetUserName) {

        // Fields are assigned directly with no checks, so null names or a negative count pass
        // through unchanged.
        ZanMessage obj = new ZanMessage();
        obj.MsgUID = MsgUID;
        obj.Count = Count;
        obj.OperatorImUserId = OperatorImUserId;
        obj.OperatorUserName = OperatorUserName;
        obj.TargetImUserId = TargetImUserId;
        obj.TargetUserName = TargetUserName;

        return obj;
    }

    private ZanMessage() {
    }

    @Override
    public byte[] encode() {
        // With org.json, putting a null value removes the key, so a null field is simply absent
        // from the output and decodes back as an empty string.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("MsgUID", MsgUID);
            jsonObj.put("Count", Count);
            jsonObj.put("OperatorImUserId", OperatorImUserId);
            jsonObj.put("OperatorUserName", OperatorUserName);
            jsonObj.put("TargetImUserId", TargetImUserId);
            jsonObj.put("TargetUserName", TargetUserName);
            // The "user" object is added only when the base class holds sender info, such as after
            // setUserInfo; the decoder looks for the same key.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if the platform rejects UTF-8, in which case callers get null instead of
        // bytes.
        return null;
    }

    /**
     * Inverse of encode. Missing keys fall back to optString's empty string and optInt's 0, so
     * {"MsgUID":"m1"} yields Count 0 and empty names; a JSON error is logged and leaves any field
     * not yet set at its default.
     */
    public ZanMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            setMsgUID(jsonObject.optString("MsgUID"));
            setCount(jsonObject.optInt("Count"));
            setOperatorImUserId(jsonObject.optString("OperatorImUserId"));
            setOperatorUserName(jsonObject.optString("OperatorUserName"));
            setTargetImUserId(jsonObject.optString("TargetImUserId"));
            setTargetUserName(jsonObject.optString("TargetUserName"));
            if (jsonObject.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the contract read back by the Parcel constructor; a new field must be
        // added at the same position on both sides.
        ParcelUtils.writeToParcel(dest, MsgUID);
        ParcelUtils.writeToParcel(dest, Count);
        ParcelUtils.writeToParcel(dest, OperatorImUserId);
        ParcelUtils.writeToParcel(dest, OperatorUserName);
        ParcelUtils.writeToParcel(dest, TargetImUserId);
        ParcelUtils.writeToParcel(dest, TargetUserName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
