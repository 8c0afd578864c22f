/*
 * Formats one longitude or latitude value to four decimal places so that nearby positions share
 * one text key.
 */
package com.fg114.main.util;

import java.util.Locale;

/**
 * 经纬度的工具
 */
public class GeoUtils {

	/**
	 * 经度或纬度的文字（小数点后4位，约10米），用作缓存的key，相近的位置使用同一个key
	 */
	public static String formatLongLat(double value) {
		// Locale.US keeps the decimal point a dot on any device locale, and rounding is to
		// nearest, so 31.23456 becomes "31.2346".
		return String.format(Locale.US, "%.4f", value);
	}
}
