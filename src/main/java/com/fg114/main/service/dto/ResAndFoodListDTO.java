/*
 * Models a search results page: a list of ResAndFoodData rows, eight CommonTypeDTO option lists
 * (menuTypeList, regionList, districtList, channelList, sortList, mainMenuTypeList,
 * subMenuTypeList, avgList), three selected CommonTypeDTO values and a selected sort tag id.
 * toBean_2 fills these from a JSONObject and treats every key as optional. The constructor makes
 * every list empty, so absent keys give empty lists, while the selected values stay null. Any
 * JSONException during parsing turns the whole result into null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页
 */
public class ResAndFoodListDTO extends BaseDTO {

	/**
	 * Delegates to toBean_2 and widens the type to BaseDTO; callers that need the list getters
	 * must cast the result or call toBean_2 directly.
	 */
	public static BaseDTO toBean(JSONObject jObj) {

		return toBean_2(jObj);

	}

	private List<ResAndFoodData> list;
	private List<CommonTypeDTO> menuTypeList;
	private List<CommonTypeDTO> regionList;
	private List<CommonTypeDTO> districtList;
	private List<CommonTypeDTO> channelList;// 频道信息
	
	private List<CommonTypeDTO> sortList;//排序列表
	
	/**
	 * These three selected values and selectSortTagId have no default, so each stays null unless
	 * its key is in the JSON.
	 */
	private CommonTypeDTO selectedMainMenuType;
	private CommonTypeDTO selectedChannel;
	/**
	 * toBean_2 reads this value from the key "selectedRegoin" with the same spelling; that string
	 * alone decides which JSON key is read.
	 */
	private CommonTypeDTO selectedRegoin;
	
	/**
	 * Kept as a plain String read with getString, while the selected filters above are whole
	 * CommonTypeDTO objects.
	 */
	private String selectSortTagId;

	private List<CommonTypeDTO> mainMenuTypeList;
	private List<CommonTypeDTO> subMenuTypeList;
	private List<CommonTypeDTO> avgList;

	/**
	 * Every list starts empty, so each list getter returns a usable list even when toBean_2 finds
	 * no key for it.
	 */
	public ResAndFoodListDTO() {
		list = new ArrayList<ResAndFoodData>();
		menuTypeList = new ArrayList<CommonTypeDTO>();

		regionList = new ArrayList<CommonTypeDTO>();
		districtList = new ArrayList<CommonTypeDTO>();
		channelList = new ArrayList<CommonTypeDTO>();
		sortList = new ArrayList<CommonTypeDTO>();
		mainMenuTypeList = new ArrayList<CommonTypeDTO>();
		subMenuTypeList = new ArrayList<CommonTypeDTO>();
		avgList = new ArrayList<CommonTypeDTO>();

	}

	/**
	 * Returns the field itself, not a copy, so changes the caller makes to the list show up in
	 * this DTO.
	 */
	public List<ResAndFoodData> getList() {
		return list;
	}

	public List<CommonTypeDTO> getMainMenuTypeList() {
		return mainMenuTypeList;
	}

	public void setMainMenuTypeList(List<CommonTypeDTO> mainMenuTypeList) {
		this.mainMenuTypeList = mainMenuTypeList;
	}

	public List<CommonTypeDTO> getSubMenuTypeList() {
		return subMenuTypeList;
	}

	public void setSubMenuTypeList(List<CommonTypeDTO> subMenuTypeList) {
		this.subMenuTypeList = subMenuTypeList;
	}

	public List<CommonTypeDTO> getAvgList() {
		return avgList;
	}

	public void setAvgList(List<CommonTypeDTO> avgList) {
		this.avgList = avgList;
	}

	public String getSelectSortTagId() {
		return selectSortTagId;
	}

	public void setSelectSortTagId(String selectSortTagId) {
		this.selectSortTagId = selectSortTagId;
	}

	public List<CommonTypeDTO> getSortList() {
		return sortList;
	}

	public void setSortList(List<CommonTypeDTO> sortList) {
		this.sortList = sortList;
	}

	public CommonTypeDTO getSelectedMainMenuType() {
		return selectedMainMenuType;
	}

	public void setSelectedMainMenuType(CommonTypeDTO selectedMainMenuType) {
		this.selectedMainMenuType = selectedMainMenuType;
	}

	public CommonTypeDTO getSelectedChannel() {
		return selectedChannel;
	}

	public void setSelectedChannel(CommonTypeDTO selectedChannel) {
		this.selectedChannel = selectedChannel;
	}

	public CommonTypeDTO getSelectedRegoin() {
		return selectedRegoin;
	}

	public void setSelectedRegoin(CommonTypeDTO selectedRegoin) {
		this.selectedRegoin = selectedRegoin;
	}

	public List<CommonTypeDTO> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<CommonTypeDTO> channelList) {
		this.channelList = channelList;
	}

	public List<CommonTypeDTO> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<CommonTypeDTO> regionList) {
		this.regionList = regionList;
	}

	public List<CommonTypeDTO> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<CommonTypeDTO> districtList) {
		this.districtList = districtList;
	}

	/**
	 * Replaces the reference; passing null makes getList return null because nothing re-creates
	 * the default.
	 */
	public void setList(List<ResAndFoodData> list) {
		this.list = list;
	}

	public List<CommonTypeDTO> getMenuTypeList() {
		return menuTypeList;
	}

	public void setMenuTypeList(List<CommonTypeDTO> menuTypeList) {
		this.menuTypeList = menuTypeList;
	}

	/**
	 * 根据JSON对象生成DTO
	 * 
	 * @param jObj
	 * @return 解析失败时返回null
	 */
	public static ResAndFoodListDTO toBean_2(JSONObject jObj) {

		// Each key is checked with has() before reading, so fields missing from the response keep
		// the constructor's defaults.
		ResAndFoodListDTO dto = new ResAndFoodListDTO();
		try {
			if (jObj.has("list")) {
				List<ResAndFoodData> list = new ArrayList<ResAndFoodData>();
				// isNull is true for a JSON null value; in that case the key still replaces the
				// default with a fresh empty list and never reaches getJSONArray.
				if (!jObj.isNull("list")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("list");
					if (jsonArray.length() > 0) {
						// Elements are converted in array order and appended, so list order
						// matches the JSON; getJSONObject throws if an element is not an object,
						// ending the parse with null.
						for (int i = 0; i < jsonArray.length(); i++) {
							ResAndFoodData bean = ResAndFoodData
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setList(list);
			}
			// The seven CommonTypeDTO lists from here to avgList follow the same pattern: an
			// absent key keeps the default, null becomes an empty list, and an array is mapped
			// element by element.
			if (jObj.has("menuTypeList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("menuTypeList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("menuTypeList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setMenuTypeList(list);
			}
			if (jObj.has("regionList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("regionList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("regionList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setRegionList(list);
			}
			if (jObj.has("districtList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("districtList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("districtList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setDistrictList(list);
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
			if (jObj.has("sortList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("sortList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("sortList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setSortList(list);
			}
			if (jObj.has("mainMenuTypeList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("mainMenuTypeList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("mainMenuTypeList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setMainMenuTypeList(list);
			}
			if (jObj.has("subMenuTypeList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("subMenuTypeList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("subMenuTypeList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setSubMenuTypeList(list);
			}
			if (jObj.has("avgList")) {
				List<CommonTypeDTO> list = new ArrayList<CommonTypeDTO>();
				if (!jObj.isNull("avgList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("avgList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommonTypeDTO bean = CommonTypeDTO
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setAvgList(list);
			}
			// has() is true for a JSON null too, and getJSONObject then throws JSONException, so a
			// null selectedRegoin makes the whole result null; the same holds for selectedChannel,
			// selectedMainMenuType and pgInfo.
			if (jObj.has("selectedRegoin")) {
				dto.setSelectedRegoin(CommonTypeDTO
						.toBean(jObj.getJSONObject("selectedRegoin")));
			}
			if (jObj.has("selectedChannel")) {
				dto.setSelectedChannel(CommonTypeDTO
						.toBean(jObj.getJSONObject("selectedChannel")));
			}
			if (jObj.has("selectedMainMenuType")) {
				dto.setSelectedMainMenuType(CommonTypeDTO
						.toBean(jObj.getJSONObject("selectedMainMenuType")));
			}
			if (jObj.has("selectSortTagId")) {
				// The tag is stored as text, and nothing here checks it against the ids in
				// sortList.
				String sortTag = jObj.getString("selectSortTagId");
				dto.setSelectSortTagId(sortTag);
			}
			// needUpdateTag, timestamp and pgInfo are stored through setters inherited from
			// BaseDTO, not through fields of this class.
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
			// The stack trace is printed and the partial dto dropped, so callers must treat a null
			// return as a failed parse.
			e.printStackTrace();
			return null;
		}
		return dto;
	}

}
