package com.fg114.main.util;

import com.google.gson.Gson;

/**
 * JSON工具类（Gson）
 *
 * Field names of the target classes are the JSON keys.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * JSON文本转换为对象
	 *
	 * @return null when the text is null, empty or cannot be read as the class; nothing is thrown
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (json == null || cls == null) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 对象转换为JSON文本
	 *
	 * @return "null" for a null object
	 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
