/*
 * Carries two CommonTypeDTO lists, hot districts and channels, and gives each list its own update
 * flag and timestamp alongside the needUpdateTag and timestamp inherited from BaseDTO. toBean_2
 * reads each field from a JSONObject only when its key is present. A partial response therefore
 * keeps the defaults: empty lists, both per-list flags true and both per-list timestamps zero. Any
 * JSONException during reading makes the whole result null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点区域优惠页选择热点区域列表
 */
public class PageSelectHotDistrictDTO extends BaseDTO {

	/**
	 * Returns toBean_2's result typed as BaseDTO, including null on a JSON error.
	 */
	public static BaseDTO toBean(JSONObject jObj) {

		return toBean_2(jObj);

	}

	private List<CommonTypeDTO> hotList;
	private List<CommonTypeDTO> channelList;
	/**
	 * Defaults to true, so a response without hotListNeedUpdateTag leaves the hot list marked as
	 * needing an update; channelListNeedUpdateTag below works the same way.
	 */
	private boolean hotListNeedUpdateTag = true;
	private boolean channelListNeedUpdateTag = true;
	/**
	 * Zero until hotListTimestamp is parsed; it is stored apart from the inherited timestamp,
	 * which toBean_2 fills from the separate timestamp key.
	 */
	private long hotListTimestamp;
	private long channelListTimestamp;

	public PageSelectHotDistrictDTO() {
		hotList = new ArrayList<CommonTypeDTO>();
		channelList = new ArrayList<CommonTypeDTO>();
	}

	public List<CommonTypeDTO> getHotList() {
		return hotList;
	}

	public void setHotList(List<CommonTypeDTO> hotList) {
		this.hotList = hotList;
	}

	public List<CommonTypeDTO> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<CommonTypeDTO> channelList) {
		this.channelList = channelList;
	}

	public boolean isHotListNeedUpdateTag() {
		return hotListNeedUpdateTag;
	}

	public void setHotListNeedUpdateTag(boolean hotListNeedUpdateTag) {
		this.hotListNeedUpdateTag = hotListNeedUpdateTag;
	}

	public boolean isChannelListNeedUpdateTag() {
		return channelListNeedUpdateTag;
	}

	public void setChannelListNeedUpdateTag(boolean channelListNeedUpdateTag) {
		this.channelListNeedUpdateTag = channelListNeedUpdateTag;
	}

	public long getHotListTimestamp() {
		return hotListTimestamp;
	}

	public void setHotListTimestamp(long hotListTimestamp) {
		this.hotListTimestamp = hotListTimestamp;
	}

	public long getChannelListTimestamp() {
		return channelListTimestamp;
	}

	public void setChannelListTimestamp(long channelListTimestamp) {
		this.channelListTimestamp = channelListTimestamp;
	}

	/**
	 * 根据JSON对象生成DTO
	 * 
	 * @param jObj
	 * @return 解析失败时返回null
	 */
	public static PageSelectHotDistrictDTO toBean_2(JSONObject jObj) {

		PageSelectHotDistrictDTO dto = new PageSelectHotDistrictDTO();
		try {
			if (jObj.has("hotList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				// A key present with JSON null still yields a new empty list, which replaces the
				// one built by the constructor.
				if (!jObj.isNull("hotList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("hotList");
					if (jsonArray.length() > 0) {
						// Elements are converted and appended in array order; getJSONObject throws
						// if an element is not an object, which ends the parse with null.
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setHotList(list);
			}
			if (jObj.has("channelList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("channelList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("channelList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setChannelList(list);
			}
			if (jObj.has("hotListNeedUpdateTag")) {
				// getBoolean throws for a value that is neither a boolean nor a true/false string,
				// and everything parsed so far is discarded.
				dto.setHotListNeedUpdateTag(jObj
						.getBoolean("hotListNeedUpdateTag"));
			}
			if (jObj.has("channelListNeedUpdateTag")) {
				dto.setChannelListNeedUpdateTag(jObj
						.getBoolean("channelListNeedUpdateTag"));
			}
			if (jObj.has("hotListTimestamp")) {
				dto.setHotListTimestamp(jObj.getLong("hotListTimestamp"));
			}
			if (jObj.has("channelListTimestamp")) {
				dto.setChannelListTimestamp(jObj.getLong("channelListTimestamp"));
			}
			if (jObj.has("needUpdateTag")) {
				dto.setNeedUpdateTag(jObj.getBoolean("needUpdateTag"));
			}
			if (jObj.has("timestamp")) {
				dto.setTimestamp(jObj.getLong("timestamp"));
			}
			if (jObj.has("pgInfo")) {
				dto.setPgInfo(PgInfo
						.toBean(jObj.getJSONObject("pgInfo")));
			}
		} catch (JSONException e) {
			// Prints the stack trace and returns null, so callers never receive a partial DTO.
			e.printStackTrace();
			return null;
		}
		return dto;
	}

}
