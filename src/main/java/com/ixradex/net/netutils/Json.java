package com.ixradex.net.netutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回信封的解析
 */
public class Json extends JSONObject {

    public Json(String json) throws JSONException {
        super(json);
    }
}
