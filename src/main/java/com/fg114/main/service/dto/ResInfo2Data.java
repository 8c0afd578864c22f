/*
 * Holds the details of one restaurant and fills them from a server JSON object in toBean. toBean
 * creates a fresh instance, tests each known key with has() and copies its value through the
 * matching setter, so every getter returns either what the server sent or its default. Strings
 * default to "", numbers to 0, flags to false and specialFoodList to an empty list.
 * specialFoodList is the only nested part, and each of its elements goes to CommonTypeDTO.toBean
 * in array order. Any JSONException during reading makes toBean return null for the whole
 * restaurant.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详细信息
 *
 * Scores are doubles and avgPrice is display text, as elsewhere in the model;
 * specialFoodList holds the featured dishes as id/name pairs.
 */
public class ResInfo2Data implements Serializable {

	private String uuid = ""; // 餐厅ID
	private String name = ""; // 餐厅名称
	private String address = ""; // 地址
	private String tel = ""; // 电话
	/**
	 * Display text read with getString. No arithmetic is done on it here.
	 */
	private String avgPrice = ""; // 人均
	private String consumeType = ""; // 消费类型
	/**
	 * Both flags default to false, so a restaurant whose JSON omits them reads as not bookable and
	 * as having no daily discount.
	 */
	private boolean canBookingTag; // 能否预订
	private boolean haveDayDayDiscountTag; // 是否有天天优惠
	/**
	 * All four scores are read with getDouble, so an integer 4 in the JSON becomes 4.0. An absent
	 * score stays 0.0 and cannot be told apart from a real zero.
	 */
	private double overallNum; // 综合评分
	private double tasteNum; // 口味评分
	private double envNum; // 环境评分
	private double serviceNum; // 服务评分
	private String friendImpress = ""; // 网友印象
	private String menuTypeInfo = ""; // 菜系信息
	private String parkingIntro = ""; // 停车信息
	private String parkingPicUrl = ""; // 停车图片
	private int recentBillNum; // 近期订单数
	private String resPicUrl = ""; // 餐厅图片
	/**
	 * After toBean this list is never null. It keeps the empty default when the key is absent and
	 * gets a new empty list when the key holds JSON null.
	 */
	private List<CommonTypeDTO> specialFoodList = new ArrayList<CommonTypeDTO>(); // 特色菜
	/**
	 * Read from its own key, so nothing here ties it to specialFoodList.size(). The two values can
	 * differ.
	 */
	private int totalSpecialFoodNum; // 特色菜总数
	private String trafficLine = ""; // 交通路线
	private String busInfo = ""; // 公交信息
	/**
	 * Longitude and latitude default to 0.0 when their keys are absent, so 0.0 may mean that no
	 * position was sent.
	 */
	private double longitude; // 经度
	private double latitude; // 纬度
	/**
	 * The three detail texts are read as plain strings and are kept apart from the discountName
	 * label.
	 */
	private String xjqDetail = ""; // 现金券详情
	private String ydzkDetail = ""; // 预订折扣详情
	private String cxDetail = ""; // 促销详情
	private String linkUrl = ""; // 餐厅链接
	private String discountName = ""; // 优惠名称
	private String cityId = ""; // 城市ID
	private String regionId = ""; // 地域ID
	private String regionName = ""; // 地域名称
	private String districtId = ""; // 商区ID
	private String districtName = ""; // 商区名称
	private String mainMenuId = ""; // 主菜系ID
	private String mainMenuName = ""; // 主菜系名称

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(String avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public boolean isCanBookingTag() {
		return canBookingTag;
	}

	public void setCanBookingTag(boolean canBookingTag) {
		this.canBookingTag = canBookingTag;
	}

	public boolean isHaveDayDayDiscountTag() {
		return haveDayDayDiscountTag;
	}

	public void setHaveDayDayDiscountTag(boolean haveDayDayDiscountTag) {
		this.haveDayDayDiscountTag = haveDayDayDiscountTag;
	}

	public double getOverallNum() {
		return overallNum;
	}

	public void setOverallNum(double overallNum) {
		this.overallNum = overallNum;
	}

	public double getTasteNum() {
		return tasteNum;
	}

	public void setTasteNum(double tasteNum) {
		this.tasteNum = tasteNum;
	}

	public double getEnvNum() {
		return envNum;
	}

	public void setEnvNum(double envNum) {
		this.envNum = envNum;
	}

	public double getServiceNum() {
		return serviceNum;
	}

	public void setServiceNum(double serviceNum) {
		this.serviceNum = serviceNum;
	}

	public String getFriendImpress() {
		return friendImpress;
	}

	public void setFriendImpress(String friendImpress) {
		this.friendImpress = friendImpress;
	}

	public String getMenuTypeInfo() {
		return menuTypeInfo;
	}

	public void setMenuTypeInfo(String menuTypeInfo) {
		this.menuTypeInfo = menuTypeInfo;
	}

	public String getParkingIntro() {
		return parkingIntro;
	}

	public void setParkingIntro(String parkingIntro) {
		this.parkingIntro = parkingIntro;
	}

	public String getParkingPicUrl() {
		return parkingPicUrl;
	}

	public void setParkingPicUrl(String parkingPicUrl) {
		this.parkingPicUrl = parkingPicUrl;
	}

	public int getRecentBillNum() {
		return recentBillNum;
	}

	public void setRecentBillNum(int recentBillNum) {
		this.recentBillNum = recentBillNum;
	}

	public String getResPicUrl() {
		return resPicUrl;
	}

	public void setResPicUrl(String resPicUrl) {
		this.resPicUrl = resPicUrl;
	}

	public List<CommonTypeDTO> getSpecialFoodList() {
		return specialFoodList;
	}

	/**
	 * Stores the given list itself and not a copy, so later changes to that list show through
	 * getSpecialFoodList.
	 */
	public void setSpecialFoodList(List<CommonTypeDTO> specialFoodList) {
		this.specialFoodList = specialFoodList;
	}

	public int getTotalSpecialFoodNum() {
		return totalSpecialFoodNum;
	}

	public void setTotalSpecialFoodNum(int totalSpecialFoodNum) {
		this.totalSpecialFoodNum = totalSpecialFoodNum;
	}

	public String getTrafficLine() {
		return trafficLine;
	}

	public void setTrafficLine(String trafficLine) {
		this.trafficLine = trafficLine;
	}

	public String getBusInfo() {
		return busInfo;
	}

	public void setBusInfo(String busInfo) {
		this.busInfo = busInfo;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getXjqDetail() {
		return xjqDetail;
	}

	public void setXjqDetail(String xjqDetail) {
		this.xjqDetail = xjqDetail;
	}

	public String getYdzkDetail() {
		return ydzkDetail;
	}

	public void setYdzkDetail(String ydzkDetail) {
		this.ydzkDetail = ydzkDetail;
	}

	public String getCxDetail() {
		return cxDetail;
	}

	public void setCxDetail(String cxDetail) {
		this.cxDetail = cxDetail;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getMainMenuId() {
		return mainMenuId;
	}

	public void setMainMenuId(String mainMenuId) {
		this.mainMenuId = mainMenuId;
	}

	public String getMainMenuName() {
		return mainMenuName;
	}

	public void setMainMenuName(String mainMenuName) {
		this.mainMenuName = mainMenuName;
	}

	/**
	 * 从JSONObject中获取对象信息
	 *
	 * Present keys are copied and absent keys keep their defaults. One unreadable value makes
	 * the whole result null.
	 */
	public static ResInfo2Data toBean(JSONObject jObj) {
		// A new object per call, so parsed restaurants never share fields or lists.
		ResInfo2Data data = new ResInfo2Data();
		try {
			// Every key is tested before it is read, because reading an absent key throws
			// JSONException and would void everything read so far.
			if (jObj.has("uuid")) {
				data.setUuid(jObj.getString("uuid"));
			}
			if (jObj.has("name")) {
				data.setName(jObj.getString("name"));
			}
			if (jObj.has("address")) {
				data.setAddress(jObj.getString("address"));
			}
			if (jObj.has("tel")) {
				data.setTel(jObj.getString("tel"));
			}
			if (jObj.has("avgPrice")) {
				data.setAvgPrice(jObj.getString("avgPrice"));
			}
			if (jObj.has("consumeType")) {
				data.setConsumeType(jObj.getString("consumeType"));
			}
			// getBoolean accepts a JSON boolean or the strings "true" and "false". A number such
			// as 1 throws.
			if (jObj.has("canBookingTag")) {
				data.setCanBookingTag(jObj.getBoolean("canBookingTag"));
			}
			if (jObj.has("haveDayDayDiscountTag")) {
				data.setHaveDayDayDiscountTag(jObj.getBoolean("haveDayDayDiscountTag"));
			}
			if (jObj.has("overallNum")) {
				data.setOverallNum(jObj.getDouble("overallNum"));
			}
			if (jObj.has("tasteNum")) {
				data.setTasteNum(jObj.getDouble("tasteNum"));
			}
			if (jObj.has("envNum")) {
				data.setEnvNum(jObj.getDouble("envNum"));
			}
			if (jObj.has("serviceNum")) {
				data.setServiceNum(jObj.getDouble("serviceNum"));
			}
			if (jObj.has("friendImpress")) {
				data.setFriendImpress(jObj.getString("friendImpress"));
			}
			if (jObj.has("menuTypeInfo")) {
				data.setMenuTypeInfo(jObj.getString("menuTypeInfo"));
			}
			if (jObj.has("parkingIntro")) {
				data.setParkingIntro(jObj.getString("parkingIntro"));
			}
			if (jObj.has("parkingPicUrl")) {
				data.setParkingPicUrl(jObj.getString("parkingPicUrl"));
			}
			// A key present with JSON null passes has() and then makes getInt throw. That discards
			// every field already copied.
			if (jObj.has("recentBillNum")) {
				data.setRecentBillNum(jObj.getInt("recentBillNum"));
			}
			if (jObj.has("resPicUrl")) {
				data.setResPicUrl(jObj.getString("resPicUrl"));
			}
			if (jObj.has("specialFoodList")) {
				// The list is built separately and set only after the loop ends. If an element
				// throws, the catch drops the whole object anyway.
				List<CommonTypeDTO> specialFoodList = new ArrayList<CommonTypeDTO>();
				// JSON null is skipped here, so a key present as null replaces the default with an
				// empty list instead of throwing.
				if (!jObj.isNull("specialFoodList")) {
					// A value that is not an array makes getJSONArray throw, and toBean then
					// returns null.
					JSONArray jsonArray = jObj.getJSONArray("specialFoodList");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Every element must be a JSON object or getJSONObject throws. Entries
						// keep the array's order, so index 0 of the list is the first element
						// sent.
						specialFoodList.add(CommonTypeDTO.toBean(jsonArray.getJSONObject(i)));
					}
				}
				data.setSpecialFoodList(specialFoodList);
			}
			if (jObj.has("totalSpecialFoodNum")) {
				data.setTotalSpecialFoodNum(jObj.getInt("totalSpecialFoodNum"));
			}
			if (jObj.has("trafficLine")) {
				data.setTrafficLine(jObj.getString("trafficLine"));
			}
			if (jObj.has("busInfo")) {
				data.setBusInfo(jObj.getString("busInfo"));
			}
			// Example: {"uuid":"12","longitude":121.47} sets uuid to "12" and longitude to 121.47,
			// while latitude stays 0.0 and name stays "".
			if (jObj.has("longitude")) {
				data.setLongitude(jObj.getDouble("longitude"));
			}
			if (jObj.has("latitude")) {
				data.setLatitude(jObj.getDouble("latitude"));
			}
			if (jObj.has("xjqDetail")) {
				data.setXjqDetail(jObj.getString("xjqDetail"));
			}
			if (jObj.has("ydzkDetail")) {
				data.setYdzkDetail(jObj.getString("ydzkDetail"));
			}
			if (jObj.has("cxDetail")) {
				data.setCxDetail(jObj.getString("cxDetail"));
			}
			if (jObj.has("linkUrl")) {
				data.setLinkUrl(jObj.getString("linkUrl"));
			}
			if (jObj.has("discountName")) {
				data.setDiscountName(jObj.getString("discountName"));
			}
			if (jObj.has("cityId")) {
				data.setCityId(jObj.getString("cityId"));
			}
			if (jObj.has("regionId")) {
				data.setRegionId(jObj.getString("regionId"));
			}
			if (jObj.has("regionName")) {
				data.setRegionName(jObj.getString("regionName"));
			}
			if (jObj.has("districtId")) {
				data.setDistrictId(jObj.getString("districtId"));
			}
			if (jObj.has("districtName")) {
				data.setDistrictName(jObj.getString("districtName"));
			}
			if (jObj.has("mainMenuId")) {
				data.setMainMenuId(jObj.getString("mainMenuId"));
			}
			if (jObj.has("mainMenuName")) {
				data.setMainMenuName(jObj.getString("mainMenuName"));
			}
		} catch (JSONException e) {
			// Only the stack trace is printed. The reason for the failure goes no further than the
			// log.
			e.printStackTrace();
			data = null;
		}
		// The result is either the filled object or null, so callers must check for null before
		// calling any getter.
		return data;
	}
}
