package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表类DTO的基类：分页信息、是否需要更新、时间戳
 *
 * The base keys are "pgInfo", "needUpdateTag" and "timestamp". Subclasses either call initBase or
 * read the same keys themselves.
 */
public class BaseDTO implements Serializable {

	/**
	 * 分页信息. Never null: it starts as an empty PgInfo and setPgInfo(null) puts a new empty one
	 * back, so callers can read getPgInfo().isLastTag() without a null check.
	 */
	public PgInfo pgInfo = new PgInfo();
	/**
	 * 是否需要更新. Defaults to true, so a response that omits it is taken as new data rather than
	 * leaving the caller on its cache.
	 */
	private boolean needUpdateTag = true;
	/**
	 * 时间戳. 0 when absent.
	 */
	private long timestamp;

	public PgInfo getPgInfo() {
		return pgInfo;
	}

	public void setPgInfo(PgInfo pgInfo) {
		this.pgInfo = pgInfo == null ? new PgInfo() : pgInfo;
	}

	public boolean isNeedUpdateTag() {
		return needUpdateTag;
	}

	public void setNeedUpdateTag(boolean needUpdateTag) {
		this.needUpdateTag = needUpdateTag;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * 读取基类的项目 "needUpdateTag", "timestamp" and "pgInfo". Absent keys keep their defaults, and
	 * a null "pgInfo" keeps the current one. A value of the wrong type throws, so the caller's
	 * toBean can discard the whole result.
	 */
	public void initBase(JSONObject jObj) throws JSONException {
		if (jObj.has("needUpdateTag")) {
			setNeedUpdateTag(jObj.getBoolean("needUpdateTag"));
		}
		if (jObj.has("timestamp")) {
			setTimestamp(jObj.getLong("timestamp"));
		}
		if (jObj.has("pgInfo") && !jObj.isNull("pgInfo")) {
			setPgInfo(PgInfo.toBean(jObj.getJSONObject("pgInfo")));
		}
	}

	/**
	 * 分页信息
	 */
	public static class PgInfo implements Serializable {

		/**
		 * 本页是否为最后一页. Defaults to true, so a list whose response has no paging info stops
		 * asking for more pages.
		 */
		public boolean lastTag = true;
		/** 下一页的开始位置 */
		public int nextStartIndex;

		public boolean isLastTag() {
			return lastTag;
		}

		public void setLastTag(boolean lastTag) {
			this.lastTag = lastTag;
		}

		public int getNextStartIndex() {
			return nextStartIndex;
		}

		public void setNextStartIndex(int nextStartIndex) {
			this.nextStartIndex = nextStartIndex;
		}

		/**
		 * 从JSONObject中获取分页信息
		 *
		 * @return 解析失败时返回null (setPgInfo then keeps an empty PgInfo)
		 */
		public static PgInfo toBean(JSONObject jObj) {
			PgInfo pgInfo = new PgInfo();
			try {
				if (jObj.has("lastTag")) {
					pgInfo.setLastTag(jObj.getBoolean("lastTag"));
				}
				if (jObj.has("nextStartIndex")) {
					pgInfo.setNextStartIndex(jObj.getInt("nextStartIndex"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				pgInfo = null;
			}
			return pgInfo;
		}
	}
}
