/*
 * Holds the data for a page: two lists, a city entry from GPS, and an update flag and a timestamp
 * for each list, all filled from JSON by the static toBean. For each list, a present key replaces
 * the default list with a freshly built one, and each element is converted by the element type's
 * own toBean. The list is left empty when the JSON value is null. The update flags start as true,
 * so JSON without them still reports that both lists need updating. A value of the wrong type
 * anywhere makes toBean print the stack trace and return null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订餐首页
 */
public class PageIndexDTO {
	/**
	 * Both lists start empty rather than null, so their getters return a usable list even when
	 * toBean never sees the key.
	 */
	private List<MainMenuData> mainMenuList = new ArrayList<MainMenuData>();
	private List<ResAndFoodData> specialRecommendList = new ArrayList<ResAndFoodData>();
	private CommonTypeDTO cityInfoByGPS;
	/**
	 * Both need-update flags default to true, and only an explicit false in the JSON clears one.
	 */
	private boolean mainMenuNeedUpdateTag = true;
	private boolean specialRecommendNeedUpdateTag = true;
	private long mainMenuTimestamp;
	private long specialRecommendTimestamp;
	
    public CommonTypeDTO getCityInfoByGPS() {
		return cityInfoByGPS;
	}

	public void setCityInfoByGPS(CommonTypeDTO cityInfoByGPS) {
		this.cityInfoByGPS = cityInfoByGPS;
	}

	public List<MainMenuData> getMainMenuList() {
		return mainMenuList;
	}

	public void setMainMenuList(List<MainMenuData> mainMenuList) {
		this.mainMenuList = mainMenuList;
	}

	public List<ResAndFoodData> getSpecialRecommendList() {
		return specialRecommendList;
	}

	public void setSpecialRecommendList(List<ResAndFoodData> specialRecommendList) {
		this.specialRecommendList = specialRecommendList;
	}

	public boolean isMainMenuNeedUpdateTag() {
		return mainMenuNeedUpdateTag;
	}

	public void setMainMenuNeedUpdateTag(boolean mainMenuNeedUpdateTag) {
		this.mainMenuNeedUpdateTag = mainMenuNeedUpdateTag;
	}

	public boolean isSpecialRecommendNeedUpdateTag() {
		return specialRecommendNeedUpdateTag;
	}

	public void setSpecialRecommendNeedUpdateTag(
			boolean specialRecommendNeedUpdateTag) {
		this.specialRecommendNeedUpdateTag = specialRecommendNeedUpdateTag;
	}

	public long getMainMenuTimestamp() {
		return mainMenuTimestamp;
	}

	public void setMainMenuTimestamp(long mainMenuTimestamp) {
		this.mainMenuTimestamp = mainMenuTimestamp;
	}

	public long getSpecialRecommendTimestamp() {
		return specialRecommendTimestamp;
	}

	public void setSpecialRecommendTimestamp(long specialRecommendTimestamp) {
		this.specialRecommendTimestamp = specialRecommendTimestamp;
	}

	/**
     * 从JSONObject中获取对象信息
     */
    public static PageIndexDTO toBean(JSONObject jObj) {
        PageIndexDTO dto = new PageIndexDTO();
        try {
        	if (jObj.has("mainMenuList")) {
        		List<MainMenuData> mainMenuList = new ArrayList<MainMenuData>();
				// A key that is present but holds JSON null still replaces the default with the
				// new empty list below.
				if (!jObj.isNull("mainMenuList")) {
					JSONArray jsonArray = jObj.getJSONArray("mainMenuList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// getJSONObject throws JSONException when an element isn't an object,
							// and the catch then discards the whole dto.
							JSONObject jObject = jsonArray.getJSONObject(i);
							mainMenuList.add(MainMenuData.toBean(jObject));
						}
					}
				}
				dto.setMainMenuList(mainMenuList);
			}
        	if (jObj.has("specialRecommendList")) {
        		List<ResAndFoodData> specialRecommendList = new ArrayList<ResAndFoodData>();
				if (!jObj.isNull("specialRecommendList")) {
					JSONArray jsonArray = jObj.getJSONArray("specialRecommendList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							specialRecommendList.add(ResAndFoodData.toBean(jObject));
						}
					}
				}
				dto.setSpecialRecommendList(specialRecommendList);
			}
        	
        	if (jObj.has("cityInfoByGPS")) {
				// getJSONObject throws when cityInfoByGPS holds JSON null or a non-object, which
				// fails the whole parse. When the key is absent, the field stays null.
				dto.setCityInfoByGPS(CommonTypeDTO.toBean(jObj.getJSONObject("cityInfoByGPS")));
			}
        	if (jObj.has("mainMenuNeedUpdateTag")) {
				dto.setMainMenuNeedUpdateTag(jObj.getBoolean("mainMenuNeedUpdateTag"));
			}
        	if (jObj.has("specialRecommendNeedUpdateTag")) {
				dto.setSpecialRecommendNeedUpdateTag(jObj.getBoolean("specialRecommendNeedUpdateTag"));
			}
        	if (jObj.has("mainMenuTimestamp")) {
				dto.setMainMenuTimestamp(jObj.getLong("mainMenuTimestamp"));
			}
        	if (jObj.has("specialRecommendTimestamp")) {
				dto.setSpecialRecommendTimestamp(jObj.getLong("specialRecommendTimestamp"));
			}
            
        } catch (JSONException e) {
        	e.printStackTrace();
            dto = null;
        }
        return dto;
    }

}
