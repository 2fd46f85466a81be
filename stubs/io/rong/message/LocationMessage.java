/* Stand-in for RongCloud's LocationMessage (part of the local chat-service stand-in): a shared point (lat, lng, place name, optional map picture). */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {

    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject o = decodeJson(data);
        lat = o.optDouble("latitude");
        lng = o.optDouble("longitude");
        poi = o.optString("poi");
        String img = o.optString("imgUri");
        imgUri = TextUtils.isEmpty(img) ? null : Uri.parse(img);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    @Override
    public byte[] encode() {
        try {
            return encodeJson(new JSONObject().put("latitude", lat).put("longitude", lng).putOpt("poi", poi)
                    .putOpt("imgUri", imgUri == null ? null : imgUri.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
