package com.fg114.main.util;

import java.util.Calendar;

/**
 * 检查用的工具类
 */
public class CheckUtil {

	/**
	 * 字符串是否为空
	 *
	 * @return true for null or "". Whitespace is not trimmed: callers trim first where they need
	 *         to.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 两个时间（毫秒）是否为同一天，按本地时区的日历日比较
	 */
	public static boolean isSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		return c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
				&& c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}
