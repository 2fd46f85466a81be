package com.ixradex.net.netutils;

import android.text.TextUtils;

import com.ixradex.net.Url;
import com.socks.library.KLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 okhttp 的网络请求; 回调在 okhttp 的工作线程上执行
 */
public class HttpUtil {

    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface HttpCallBack<T> {
        void onSuccess(T result);

        void onFailure();
    }

    /**
     * POST JSON 字符串
     */
    public static void asynPost(String url, String json, HttpCallBack<String> back) {
        asynPost2(url, RequestBody.create(JSON, json), back);
    }

    /**
     * POST 任意请求体(如表单)
     */
    public static void asynPost2(String url, RequestBody body, HttpCallBack<String> back) {
        Request.Builder builder = newBuilder(url, back);
        if (builder != null) {
            enqueue(url, builder.post(body).build(), back);
        }
    }

    public static void asynGet(String url, HttpCallBack<String> back) {
        Request.Builder builder = newBuilder(url, back);
        if (builder != null) {
            enqueue(url, builder.get().build(), back);
        }
    }

    /**
     * GET, JSON 对象的各个字段作为查询参数
     */
    public static void asynGet(String url, String jsonParams, HttpCallBack<String> back) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            back.onFailure();
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        try {
            JSONObject params = new JSONObject(jsonParams);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                urlBuilder.addQueryParameter(key, params.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        asynGet(urlBuilder.build().toString(), back);
    }

    /**
     * 同步 POST JSON, 失败返回 null; 不能在主线程调用
     */
    public static String synPost(String url, String json) {
        Request.Builder builder = newBuilder(url, null);
        if (builder == null) {
            return null;
        }
        try {
            Response response = okHttpClient.newCall(builder.post(RequestBody.create(JSON, json)).build()).execute();
            if (!response.isSuccessful()) {
                checkUnauthorized(url, response);
                response.close();
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 自己的服务器带上 token; 地址不合法时回调失败并返回 null
     */
    private static Request.Builder newBuilder(String url, HttpCallBack<String> back) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            KLog.e("无效的地址" + url);
            if (back != null) {
                back.onFailure();
            }
            return null;
        }
        String host = Url.getHostName();
        String token = TokenUtil.getToken();
        if (!TextUtils.isEmpty(host) && url.startsWith(host) && !TextUtils.isEmpty(token)) {
            builder.header("Authorization", "bearer " + token);
        }
        return builder;
    }

    private static void enqueue(final String url, Request request, final HttpCallBack<String> back) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.e("请求失败" + url + " " + e.getMessage());
                back.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    KLog.e("请求失败" + url + " " + response.code());
                    checkUnauthorized(url, response);
                    response.close();
                    back.onFailure();
                    return;
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    KLog.e("请求失败" + url + " " + e.getMessage());
                    back.onFailure();
                    return;
                }
                back.onSuccess(body);
            }
        });
    }

    /**
     * 401 时重新获取 token(获取 token 本身除外)
     */
    private static void checkUnauthorized(String url, Response response) {
        if (response.code() == 401 && !url.equals(Url.Token.token)) {
            TokenUtil.request();
        }
    }
}
