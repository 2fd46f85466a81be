/*
 * Base activity that passes objects between screens as strings from GsonHelper.toJson. put
 * collects values into a Bundle, and start or startForResult attach that Bundle to the Intent. The
 * started screen reads values back with get, which decodes with GsonHelper.fromJson. setResult
 * returns one object, which onActivityResult decodes for the pending Callback.
 */
package com.ixradex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.sdk.util.Callback;
import com.ixradex.sdk.util.ReflectUtil;

public class BasicActivity extends FragmentActivity {


    /**
     * 跳转指定界面，并清空所有该界面之前的堆栈界面
     */
    protected void popBack(Class<? extends BasicActivity> cls) {
        {
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP finishes every activity above an existing instance of cls. SINGLE_TOP
            // makes that instance receive the intent through onNewIntent instead of being
            // recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Created on the first put and never reset, so every later start or startForResult from this
     * activity carries all values put so far.
     */
    private Bundle bundle;

    public void put(String key, Object data) {
        if (TextUtils.isEmpty(key) || data == null) {
            throw new RuntimeException("key和value不能为空");
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, GsonHelper.toJson(data));
    }

    public void start(Class<? extends Activity> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private Callback resultCallback;

    public <E> void startForResult(Class<? extends BasicActivity> cls,
                                   final Callback<E> callback) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 401 is also the result code sent by setResult. onActivityResult checks both codes.
        startActivityForResult(intent, 401);
        // Only one callback is held; a second startForResult replaces it before the first result
        // arrives.
        resultCallback = callback;
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 401 && resultCode == 401 && data != null && resultCallback != null) {

            // The value comes from the "data" extra written by setResult(Object). It is decoded
            // into whatever class ReflectUtil.getGenericClass returns for the stored callback.
            resultCallback.onSuccess(GsonHelper.
                    fromJson(
                            data.getStringExtra("data"),
                            ReflectUtil.
                                    getGenericClass(resultCallback)));
        }

    }

    public void setResult(Object data) {
        Intent intent = new Intent();
        intent.putExtra("data", GsonHelper.toJson(data));
        setResult(401, intent);
        finish();
    }

    protected <T> T get(String key, Class<T> cls) {
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("key不能为空");
        }
        Bundle bundle1 = getIntent().getExtras();
        Object obj = null;
        // A screen started without extras fails here for any key. A key missing from the extras
        // reaches fromJson as null.
        if (bundle1 == null) {
            throw new RuntimeException("没有参数");
        } else {
            String value = bundle1.getString(key);
            obj = GsonHelper.fromJson(value, cls);
        }
        return (T) obj;
    }

}
