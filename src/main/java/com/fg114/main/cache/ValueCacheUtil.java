/*
 * Stores strings in a private SharedPreferences file under the key type + "|" + key. Each value is
 * wrapped in a ValueObject with an expiry time and saved as JSON. add and remove write
 * synchronously with commit.
 */
package com.fg114.main.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fg114.main.util.JsonUtils;

/**
 * 本地缓存：按种类和key保存的值（如外卖列表的结果、位置的地址），保存在本地设置中，下次启动后也可以读出
 */
public class ValueCacheUtil {

	private static final String PREF_NAME = "fg114_value_cache";

	private final SharedPreferences pref;

	private ValueCacheUtil(Context context) {
		pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 应用的本地缓存（数据都在本地设置中，每次取得的对象读写同一份数据）
	 */
	public static ValueCacheUtil getInstance(Context context) {
		return new ValueCacheUtil(context);
	}

	/**
	 * 取得保存的值，没有时为null（过期的值也返回，由调用者判断）
	 */
	public ValueObject get(String type, String key) {
		return JsonUtils.fromJson(pref.getString(type + "|" + key, null), ValueObject.class);
	}

	public void remove(String type, String key) {
		pref.edit().remove(type + "|" + key).commit();
	}

	/**
	 * 保存值
	 *
	 * @param dataVersion 数据的版本、remark 备注：调用者记录的附加信息，本地缓存不使用
	 * @param seconds     保存的时间（秒），-1为不过期
	 */
	public void add(String type, String key, String value, String dataVersion, String remark, int seconds) {
		// Example: seconds 60 at time T gives T + 60000. Any negative value gives 0, which
		// ValueObject treats as never expiring. The 1000L keeps the multiplication in long.
		long expireTime = seconds < 0 ? 0 : System.currentTimeMillis() + seconds * 1000L;
		pref.edit().putString(type + "|" + key, JsonUtils.toJson(new ValueObject(value, expireTime))).commit();
	}
}
