/*
 * Holds one order as JSON delivers it and fills itself through the static toBean factory. The data
 * covers the rest fields, the booker fields, reservation time and size, status, price and coin
 * counts, the party fields and a set of can*Tag flags. toBean reads each key only when it is
 * present, so a missing key keeps its Java default: null for strings, zero for numbers and false
 * for flags. A value that can't be read as the expected type stops the parse; toBean then prints
 * the stack trace and returns null, so callers must handle null. The class is Serializable, so an
 * instance can be passed whole through Java serialization.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class OrderInfo2Data implements Serializable{
    /**
     * Fields without a modifier are package-private, so other classes in
     * com.fg114.main.service.dto can read and write them directly without going through the
     * setters.
     */
    String orderId;
    String restId;
    String restName;
    String resHttpUrl;
    String restAddress;
    /**
     * Every can*Tag flag starts as false and stays false unless toBean finds its key with a
     * readable boolean.
     */
    boolean canSmsTag;
    boolean canCancelTag;
    boolean canEditTag;
    boolean canCommentTag;
    boolean canShowReservePriceTag;
    boolean canReportWrongPriceTag;
    boolean canOrderAgainTag;
     boolean canDelTag;
	 
    String reservePrice;//预订时价格
    int gainCoinsNum;//得到鸟币数(送礼物）
    
    String bookerName;
    /**
     * Stays 0 when bookerSexTag is absent; the shown code only stores this number and gives its
     * values no meaning.
     */
    int    bookerSexTag;
    String bookerTel;
    /**
     * Read with getLong, unlike OrderDetailDTO, which keeps reserveTime as a string; stays 0 when
     * the key is absent.
     */
    long   reserveTime;
    int    peopleNum;
    String tableInfo;
    String memo;
    String statusId;
    String statusName;
    /**
     * roomTypeTag and roomTypeName come from separate keys, and nothing here keeps the two
     * consistent with each other.
     */
    int roomTypeTag;
    String roomTypeName;
    
    /**
     * These fields are private, like the party fields, so other classes reach them only through
     * the accessors.
     */
    private String webProcessorName;
    private String webProcessorTel;
    
    private String partyTypeName;
    private String partyTimeStr;
    private boolean partyHaveRestTag;
    private String  partyRestName;
    private String  partyCompanyName;
	 String smsDetail;
	 
	 
    public String getOrderId() {
		return orderId;
	}
    
    

	public boolean isCanDelTag() {
		return canDelTag;
	}



	public void setCanDelTag(boolean canDelTag) {
		this.canDelTag = canDelTag;
	}



	public String getWebProcessorName() {
		return webProcessorName;
	}



	public void setWebProcessorName(String webProcessorName) {
		this.webProcessorName = webProcessorName;
	}



	public String getWebProcessorTel() {
		return webProcessorTel;
	}



	public void setWebProcessorTel(String webProcessorTel) {
		this.webProcessorTel = webProcessorTel;
	}



	public String getPartyTypeName() {
		return partyTypeName;
	}



	public void setPartyTypeName(String partyTypeName) {
		this.partyTypeName = partyTypeName;
	}



	public String getPartyTimeStr() {
		return partyTimeStr;
	}



	public void setPartyTimeStr(String partyTimeStr) {
		this.partyTimeStr = partyTimeStr;
	}



	public boolean isPartyHaveRestTag() {
		return partyHaveRestTag;
	}



	public void setPartyHaveRestTag(boolean partyHaveRestTag) {
		this.partyHaveRestTag = partyHaveRestTag;
	}



	public String getPartyRestName() {
		return partyRestName;
	}



	public void setPartyRestName(String partyRestName) {
		this.partyRestName = partyRestName;
	}



	public String getPartyCompanyName() {
		return partyCompanyName;
	}



	public void setPartyCompanyName(String partyCompanyName) {
		this.partyCompanyName = partyCompanyName;
	}



	public boolean isCanOrderAgainTag() {
		return canOrderAgainTag;
	}
	public void setCanOrderAgainTag(boolean canOrderAgainTag) {
		this.canOrderAgainTag = canOrderAgainTag;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public boolean isCanSmsTag() {
		return canSmsTag;
	}
	public void setCanSmsTag(boolean canSmsTag) {
		this.canSmsTag = canSmsTag;
	}
	public boolean isCanEditTag() {
		return canEditTag;
	}
	public void setCanEditTag(boolean canEditTag) {
		this.canEditTag = canEditTag;
	}
	public boolean isCanCancelTag() {
		return canCancelTag;
	}
	public void setCanCancelTag(boolean canCancelTag) {
		this.canCancelTag = canCancelTag;
	}
	public String getRestId() {
		return restId;
	}
	public void setRestId(String restId) {
		this.restId = restId;
	}
	public String getRestName() {
		return restName;
	}
	
	public String getResHttpUrl() {
		return resHttpUrl;
	}
	public void setResHttpUrl(String resHttpUrl) {
		this.resHttpUrl = resHttpUrl;
	}
	public void setRestName(String restName) {
		this.restName = restName;
	}
	public boolean isCanCommentTag() {
		return canCommentTag;
	}
	public void setCanCommentTag(boolean canCommentTag) {
		this.canCommentTag = canCommentTag;
	}
	public String getRestAddress() {
		return restAddress;
	}
	public void setRestAddress(String restAddress) {
		this.restAddress = restAddress;
	}
	public boolean isCanShowReservePriceTag() {
		return canShowReservePriceTag;
	}
	public void setCanShowReservePriceTag(boolean canShowReservePriceTag) {
		this.canShowReservePriceTag = canShowReservePriceTag;
	}
	public String getReservePrice() {
		return reservePrice;
	}
	public void setReservePrice(String reservePrice) {
		this.reservePrice = reservePrice;
	}
	public boolean isCanReportWrongPriceTag() {
		return canReportWrongPriceTag;
	}
	public void setCanReportWrongPriceTag(boolean canReportWrongPriceTag) {
		this.canReportWrongPriceTag = canReportWrongPriceTag;
	}
	public String getStatusId() {
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public int getGainCoinsNum() {
		return gainCoinsNum;
	}
	public void setGainCoinsNum(int gainCoinsNum) {
		this.gainCoinsNum = gainCoinsNum;
	}
	public String getBookerName() {
		return bookerName;
	}
	public void setBookerName(String bookerName) {
		this.bookerName = bookerName;
	}
	public int getBookerSexTag() {
		return bookerSexTag;
	}
	public void setBookerSexTag(int bookerSexTag) {
		this.bookerSexTag = bookerSexTag;
	}
	public String getBookerTel() {
		return bookerTel;
	}
	public void setBookerTel(String bookerTel) {
		this.bookerTel = bookerTel;
	}
	public long getReserveTime() {
		return reserveTime;
	}
	public void setReserveTime(long reserveTime) {
		this.reserveTime = reserveTime;
	}
	public int getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}
	public int getRoomTypeTag() {
		return roomTypeTag;
	}
	public void setRoomTypeTag(int roomTypeTag) {
		this.roomTypeTag = roomTypeTag;
	}
	public String getRoomTypeName() {
		return roomTypeName;
	}
	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
	public String getTableInfo() {
		return tableInfo;
	}
	public void setTableInfo(String tableInfo) {
		this.tableInfo = tableInfo;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public String getSmsDetail() {
		return smsDetail;
	}



	public void setSmsDetail(String smsDetail) {
		this.smsDetail = smsDetail;
	}



	/**
	 * Maps each recognised key to its setter in a fixed order and ignores keys not tested below.
	 * The first unreadable value ends the sequence. A null jObj raises NullPointerException, which
	 * is not caught here.
	 */
	public static OrderInfo2Data toBean(JSONObject jObj) {
    	OrderInfo2Data dto = new OrderInfo2Data();
        try {
            // has is also true for a key that holds JSON null, so the typed getter that follows
            // decides the outcome for that value.
            if(jObj.has("orderId")){
                dto.setOrderId(jObj.getString("orderId"));
            }
            if(jObj.has("restId")){
                dto.setRestId(jObj.getString("restId"));
            }
            if(jObj.has("restName")){
                dto.setRestName(jObj.getString("restName"));
            }
            if(jObj.has("resHttpUrl")){
                dto.setResHttpUrl(jObj.getString("resHttpUrl"));
            }
            if(jObj.has("restAddress")){
                dto.setRestAddress(jObj.getString("restAddress"));
            }
            if(jObj.has("bookerName")){
                dto.setBookerName(jObj.getString("bookerName"));
            }
            if(jObj.has("bookerTel")){
                dto.setBookerTel(jObj.getString("bookerTel"));
            }
            if(jObj.has("peopleNum")){
                // getInt throws JSONException for a value that can't be read as a number, for
                // example "six"; the catch then discards the whole object.
                dto.setPeopleNum(jObj.getInt("peopleNum"));
            }
            if(jObj.has("memo")){
                dto.setMemo(jObj.getString("memo"));
            }
            if(jObj.has("roomTypeTag")){
                dto.setRoomTypeTag(jObj.getInt("roomTypeTag"));
            }
            if(jObj.has("roomTypeName")){
                dto.setRoomTypeName(jObj.getString("roomTypeName"));
            }
            if(jObj.has("reserveTime")){
                // getLong also throws on a non-numeric value, and it truncates a JSON number that
                // has a fraction to its whole part.
                dto.setReserveTime(jObj.getLong("reserveTime"));
            }
            if(jObj.has("statusId")){
                dto.setStatusId(jObj.getString("statusId"));
            }
            if(jObj.has("statusName")){
                dto.setStatusName(jObj.getString("statusName"));
            }
            if(jObj.has("tableInfo")){
                dto.setTableInfo(jObj.getString("tableInfo"));
            }
            if(jObj.has("canCancelTag")){
                // getBoolean takes a JSON boolean or the strings "true" and "false"; any other
                // value, such as 1, throws and fails the whole parse.
                dto.setCanCancelTag(jObj.getBoolean("canCancelTag"));
            }
            if(jObj.has("canOrderAgainTag")){
                dto.setCanOrderAgainTag(jObj.getBoolean("canOrderAgainTag"));
            }
            if(jObj.has("canCommentTag")){
                dto.setCanCommentTag(jObj.getBoolean("canCommentTag"));
            }
            if(jObj.has("canSmsTag")){
                dto.setCanSmsTag(jObj.getBoolean("canSmsTag"));
            }
            if(jObj.has("canEditTag")){
                dto.setCanEditTag(jObj.getBoolean("canEditTag"));
            }
            if(jObj.has("canShowReservePriceTag")){
                dto.setCanShowReservePriceTag(jObj.getBoolean("canShowReservePriceTag"));
            }
            if(jObj.has("canReportWrongPriceTag")){
                dto.setCanReportWrongPriceTag(jObj.getBoolean("canReportWrongPriceTag"));
            }
			if (jObj.has("smsDetail")) {
				dto.setSmsDetail(jObj.getString("smsDetail"));
			}
            if(jObj.has("reservePrice")){
                // reservePrice is kept as text, so no numeric parsing or rounding happens here.
                dto.setReservePrice(jObj.getString("reservePrice"));
            }
            if(jObj.has("gainCoinsNum")){
                dto.setGainCoinsNum(jObj.getInt("gainCoinsNum"));
            }
            if(jObj.has("bookerSexTag")){
                dto.setBookerSexTag(jObj.getInt("bookerSexTag"));
            }
            
            if(jObj.has("webProcessorName")){
                dto.setWebProcessorName(jObj.getString("webProcessorName"));
            }
            if(jObj.has("webProcessorTel")){
                dto.setWebProcessorTel(jObj.getString("webProcessorTel"));
            }
            if(jObj.has("partyTypeName")){
                dto.setPartyTypeName(jObj.getString("partyTypeName"));
            }
            if(jObj.has("partyTimeStr")){
                dto.setPartyTimeStr(jObj.getString("partyTimeStr"));
            }
            if(jObj.has("partyHaveRestTag")){
                dto.setPartyHaveRestTag(jObj.getBoolean("partyHaveRestTag"));
            }
            if(jObj.has("partyRestName")){
                dto.setPartyRestName(jObj.getString("partyRestName"));
            }
            if(jObj.has("partyCompanyName")){
                dto.setPartyCompanyName(jObj.getString("partyCompanyName"));
            }
            if(jObj.has("canDelTag")){
                dto.setCanDelTag(jObj.getBoolean("canDelTag"));
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            // Setting dto to null drops every field already copied, so a caller never sees an
            // object filled only up to the failing key, for example everything before a bad
            // peopleNum.
            dto = null;
        }
        return dto;
    }
}
