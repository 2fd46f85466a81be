/*
 * Stores shopping cart entries in a per-user preference file, named from the user name plus a
 * suffix, and rebuilds a submit request from them. getShoppingCart must run before clearDate or
 * saveDate, because it sets the static editor they write through. getSelectProduct reads the same
 * file through SPHelper and fills one shared static request.
 */
package com.ixradex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.ixradex.Const;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrstore.AcrStoreBuyCartViewModel;
import com.ixradex.net.netutils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartHelper {

    /**
     * Shared by all calls: each getSelectProduct replaces this object's list and returns this same
     * instance.
     */
    private static SubmitBuyCartRequest request = new SubmitBuyCartRequest();
    private static android.content.SharedPreferences.Editor editor;

    public static void getShoppingCart(Context context) {
        SharedPreferences spf = context.getSharedPreferences(Const.getUSER().getUserName() + "shopCar", Context.MODE_PRIVATE);
        editor = spf.edit();
    }

    public static void clearDate() {
        editor.clear();
        editor.commit();
    }

    public static void saveDate(String key, String value, int position) {
        editor.putString(key, value);
        // count is stored as position + 1, so saving at position 2 sets count to 3.
        // getSelectProduct then reads keys "1" through "3".
        editor.putInt("count", position + 1);
        editor.commit();
    }

    public static SubmitBuyCartRequest getSelectProduct(FragmentActivity fragmentActivity) {
        SPHelper spHelper = SPHelper.getInstance(Const.getUSER().getUserName() + "shopCar");
        int count = spHelper.getInt("count", 0);
        List<AcrStoreBuyCartViewModel> list = new ArrayList<>();
        // Keys are read from 1 up to count inclusive, and each JSON string becomes one cart model
        // in key order.
        for (int i = 1; i <= count; i++) {
            String str = spHelper.getString(String.valueOf(i), "");
            AcrStoreBuyCartViewModel model = GsonHelper.fromJson(str, AcrStoreBuyCartViewModel.class);
            list.add(model);
        }
        request.setAcrStoreList(list);
        return request;
    }
}
