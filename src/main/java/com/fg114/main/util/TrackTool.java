/*
 * Takes sub-channel codes out of an underscore-separated sales channel string by matching a prefix
 * on each part.
 */
package com.fg114.main.util;

/**
 * 销售渠道号的解析。渠道号由"_"分隔，其中以unicom或domob开始的部分是联通或多盟的子渠道，
 * 如"2001_unicom86_domob12"的联通渠道为"86"，多盟渠道为"12"
 */
public class TrackTool {

	public static String getUnicomChannel(String sellChannel) {
		return subChannel(sellChannel, "unicom");
	}

	public static String getDomobChannel(String sellChannel) {
		return subChannel(sellChannel, "domob");
	}

	/**
	 * 以prefix开始的部分去掉prefix后的文字，没有时为""
	 */
	private static String subChannel(String sellChannel, String prefix) {
		if (sellChannel != null) {
			// The first part that starts with the prefix wins, and the prefix is cut off. A bare
			// "unicom" part gives "", the same result as no match.
			for (String part : sellChannel.split("_")) {
				if (part.startsWith(prefix)) {
					return part.substring(prefix.length());
				}
			}
		}
		return "";
	}
}
