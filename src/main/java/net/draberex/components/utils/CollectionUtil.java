package net.draberex.components.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * 空集合返回 null
	 */
	public static <T> T getFirstItem(List<T> list) {
		return isEmpty(list) ? null : list.get(0);
	}
}
