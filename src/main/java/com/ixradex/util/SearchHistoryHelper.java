/*
 * Keeps two search histories as JSON in the individual preference store. One is a string list
 * under one fixed key, newest first and without duplicates. The other is a per-city list of map
 * site entries capped at five. Each save reads the stored list, edits it in memory and writes the
 * whole list back.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.net.netutils.GsonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.draberex.components.mapview.BaiDuData;

public class SearchHistoryHelper {

    /**
     * Preference key for the plain string history; the site history uses its own per-city keys.
     */
    private static final String Key = "SearchHistoryUtil";

    public static void save(String value) {
        LinkedList<String> history = getHistory();
        // Removing and then re-adding moves a repeated search to the front instead of storing it
        // twice.
        if (history.contains(value)) {
            history.remove(value);
        }
        history.addFirst(value);
        SPHelper.getIndividualInstance().putString(Key, GsonHelper.toJson(history));
    }

    public static LinkedList<String> getHistory() {
        LinkedList<String> value = null;
        String history = SPHelper.getIndividualInstance().getString(Key, null);
        // TextUtils.isEmpty treats both a null and an empty stored value as no history, giving a
        // new empty list.
        if (TextUtils.isEmpty(history)) {
            value = new LinkedList<>();
        } else {
            value = GsonHelper.fromJson(history, LinkedList.class);
        }
        return value;
    }

    public static void clean() {
        // Writes null under the key, which getHistory then handles through its null-or-empty
        // branch.
        SPHelper.getIndividualInstance().putString(Key, null);
    }

    public static void saveBaiDuSite(BaiDuData data, String cityName) {
        List<BaiDuData> historyList = getBaiDuSiteHistory(cityName);
        for (Iterator<BaiDuData> it = historyList.iterator(); it.hasNext(); ) {
            BaiDuData tempData = it.next();
            // Drops every stored entry whose name equals the new entry's name, with a null new
            // name compared as the empty string. A re-saved site therefore moves to the front.
            if (tempData.getName() != null && tempData.getName().equals(data.getName() == null ? "" : data.getName()))
                it.remove();
        }
        historyList.add(0, data);
        // Keeps the five newest entries. For example, six entries after the insert become indices
        // 0 to 4. The subList view is serialized right away.
        if (historyList.size() > 5) {
            historyList = historyList.subList(0, 5);
        }
        // The city name is appended to the key, so each city keeps its own history.
        SPHelper.getIndividualInstance().putString("SearchBaiDuSiteHistory" + cityName, GsonHelper.toJson(historyList));
    }

    public static List<BaiDuData> getBaiDuSiteHistory(String cityName) {
        String history = SPHelper.getIndividualInstance().getString("SearchBaiDuSiteHistory" + cityName, null);
        List<BaiDuData> dataList = null;
        if (TextUtils.isEmpty(history)) {
            dataList = new ArrayList<BaiDuData>();
        } else {
            dataList = GsonHelper.fromJsonList(history, BaiDuData.class);
            if (dataList != null) {
                for (Iterator<BaiDuData> it = dataList.iterator(); it.hasNext(); ) {
                    BaiDuData data = it.next();
                    // Null entries and entries without a name are removed, so the name comparison
                    // in saveBaiDuSite never meets a null entry.
                    if (data == null || data.getName() == null) it.remove();
                }
            }
        }
        return dataList;
    }
}
