/* Stand-in for RongCloud's ImageMessage (part of the local chat-service stand-in): a picture by its thumbnail, local and remote Uris. */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject o = decodeJson(data);
        thumUri = uri(o, "thumUri");
        localUri = uri(o, "localUri");
        remoteUri = uri(o, "imageUri");
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    private static Uri uri(JSONObject o, String key) {
        String s = o.optString(key);
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject o = new JSONObject();
            o.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
            o.putOpt("localUri", localUri == null ? null : localUri.toString());
            o.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString());
            return encodeJson(o);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
