package net.draberex.components.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 去掉空格、制表符和换行, null 返回 ""
	 */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	public static int length(String str) {
		return str == null ? 0 : str.length();
	}

	public static boolean contains(String str, String part) {
		return str != null && part != null && str.contains(part);
	}

	public static boolean equalsStr(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
