package com.fg114.main.util;

/**
 * 字符串工具类：String的方法的null安全版
 */
public class MyString {

	/**
	 * @return true when both are null or both hold the same text
	 */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * @return true when both are null or both hold the same text, ignoring case
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
	}

	/**
	 * @return false when either is null
	 */
	public static boolean startsWith(String str, String prefix) {
		return str != null && prefix != null && str.startsWith(prefix);
	}

	/**
	 * @return -1 when either is null or sub is not found
	 */
	public static int indexOf(String str, String sub) {
		if (str == null || sub == null) {
			return -1;
		}
		return str.indexOf(sub);
	}

	/**
	 * 按分隔符（普通文字，不是正则表达式）分割
	 *
	 * Empty pieces are kept, including trailing ones: "a;;b;" gives "a", "", "b", "".
	 *
	 * @return an empty array for a null string; the whole string when the separator is null or
	 *         empty
	 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return new String[0];
		}
		if (separator == null || separator.length() == 0) {
			return new String[] { str };
		}
		return str.split(java.util.regex.Pattern.quote(separator), -1);
	}
}
