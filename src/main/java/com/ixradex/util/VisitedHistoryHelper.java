/*
 * Keeps a most-recent-first list of visited store ids for the current user. The list is stored as
 * a JSON array in that user's SPHelper store under visitedStoreIds. Each getInstance call builds a
 * new helper that reloads the list, and each method that changes the list writes all of it back.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.net.netutils.GsonHelper;

import java.util.LinkedList;
import java.util.List;

public class VisitedHistoryHelper {

	private static final int MAX_COUNT = 50;
	private final String key = "visitedStoreIds";

	private SPHelper instance;
	private LinkedList<Integer> storeIds = new LinkedList<Integer>();

	private VisitedHistoryHelper() {
		instance = SPHelper.getInstance(Const.getUSER().getUserName());
		// A missing or empty value, or JSON that parses to null, leaves the list empty.
		String json = instance.getString(key, null);
		if (!TextUtils.isEmpty(json)) {
			List<Integer> list = GsonHelper.fromJsonList(json, Integer.class);
			if (list != null)
				storeIds.addAll(list);
		}
	}

	public static VisitedHistoryHelper getInstance() {
		return new VisitedHistoryHelper();
	}

	/**
	 * Moves an existing id to the front instead of duplicating it. Drops the oldest ids once the
	 * list holds more than MAX_COUNT ids.
	 */
	public void save(Integer sId) {
		if (storeIds.contains(sId))
			storeIds.remove(sId);
		storeIds.addFirst(sId);
		// Example: with 50 ids stored, saving a new id makes 51, and the loop removes the one at
		// the end.
		while (storeIds.size() > MAX_COUNT)
			storeIds.removeLast();
		save();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are stored only when a
	 * later save or delete call writes the list.
	 */
	public List<Integer> get() {
		return storeIds;
	}

	public void delete(Integer sId) {
		if (storeIds.contains(sId)) {
			storeIds.remove(sId);
			save();
		}
	}

	public void delete(List<Integer> sIds) {
		storeIds.removeAll(sIds);
		save();
	}

	private void save() {
		instance.putString(key, GsonHelper.toJson(storeIds));
	}
}
