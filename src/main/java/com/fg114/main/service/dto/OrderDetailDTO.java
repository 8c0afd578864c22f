/*
 * Holds one order's details and builds itself from a JSON object through the static toBean
 * factory. toBean reads each known key only when it is present, so a key missing from the JSON
 * leaves its field at the Java default: null for strings, 0 for peopleNum and false for the three
 * can flags. A value that can't be read as the expected type stops the whole parse, and the caller
 * gets null rather than a partly filled object, so callers must check the result for null.
 */
package com.fg114.main.service.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailDTO {
	private String orderId;
    private String resId;
    private String resName;
    private String address;
    private String bookerName;
    private String bookerPhone;
    /**
     * Stays 0 when the JSON lacks peopleNum, so a missing count looks the same as an explicit
     * zero.
     */
    private int peopleNum;
    private String remark;
    private String repasterName;
    private String repasterPhone;
    private String reserveTime;
    private String roomInfo;//餐位、包房信息
    private String roomType;
    private String status;
    
    /**
     * The three permission flags start as false, so an order whose JSON omits them reads as false
     * for canCancel, canComment and canEdit alike.
     */
    private boolean canCancel;
    private boolean canComment;
    private boolean canEdit;
    private String smsDetail;
    
    
    public String getOrderId() {
		return orderId;
	}
	public String getSmsDetail() {
		return smsDetail;
	}
	public void setSmsDetail(String smsDetail) {
		this.smsDetail = smsDetail;
	}
	public boolean isCanCancel() {
		return canCancel;
	}
	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}
	public boolean isCanComment() {
		return canComment;
	}
	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}
	public boolean isCanEdit() {
		return canEdit;
	}
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public String getResName() {
        return resName;
    }
    public void setResName(String resName) {
        this.resName = resName;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getBookerName() {
        return bookerName;
    }
    public void setBookerName(String bookerName) {
        this.bookerName = bookerName;
    }
    public String getBookerPhone() {
        return bookerPhone;
    }
    public void setBookerPhone(String bookerPhone) {
        this.bookerPhone = bookerPhone;
    }
    public int getPeopleNum() {
        return peopleNum;
    }
    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRepasterName() {
        return repasterName;
    }
    public void setRepasterName(String repasterName) {
        this.repasterName = repasterName;
    }
    public String getRepasterPhone() {
        return repasterPhone;
    }
    public void setRepasterPhone(String repasterPhone) {
        this.repasterPhone = repasterPhone;
    }
    public String getReserveTime() {
        return reserveTime;
    }
    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }
    public String getRoomInfo() {
        return roomInfo;
    }
    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo;
    }
    public String getRoomType() {
        return roomType;
    }
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Copies each recognised key into a new object through its matching setter and ignores keys
     * not tested below. A null jObj throws NullPointerException at the first has call, and the
     * catch below does not handle that exception.
     */
    public static OrderDetailDTO toBean(JSONObject jObj) {
        OrderDetailDTO dto = new OrderDetailDTO();
        try {
            // has is also true when the key maps to JSON null, so the typed getter that follows
            // decides what such a value yields or throws.
            if(jObj.has("orderId")){
                dto.setOrderId(jObj.getString("orderId"));
            }
            if(jObj.has("resId")){
                dto.setResId(jObj.getString("resId"));
            }
            if(jObj.has("resName")){
                dto.setResName(jObj.getString("resName"));
            }
            if(jObj.has("address")){
                dto.setAddress(jObj.getString("address"));
            }
            if(jObj.has("bookerName")){
                dto.setBookerName(jObj.getString("bookerName"));
            }
            if(jObj.has("bookerPhone")){
                dto.setBookerPhone(jObj.getString("bookerPhone"));
            }
            // getInt throws JSONException when the value can't be read as a number, for example
            // "abc". Control then jumps to the catch, which discards every field already read.
            if(jObj.has("peopleNum")){
                dto.setPeopleNum(jObj.getInt("peopleNum"));
            }
            if(jObj.has("remark")){
                dto.setRemark(jObj.getString("remark"));
            }
            if(jObj.has("repasterName")){
                dto.setRepasterName(jObj.getString("repasterName"));
            }
            if(jObj.has("repasterPhone")){
                dto.setRepasterPhone(jObj.getString("repasterPhone"));
            }
            if(jObj.has("reserveTime")){
                dto.setReserveTime(jObj.getString("reserveTime"));
            }
            if(jObj.has("roomInfo")){
                dto.setRoomInfo(jObj.getString("roomInfo"));
            }
            if(jObj.has("roomType")){
                dto.setRoomType(jObj.getString("roomType"));
            }
            if(jObj.has("status")){
                dto.setStatus(jObj.getString("status"));
            }
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
            // value, such as 1, throws and fails the whole parse.
            if(jObj.has("canCancel")){
                dto.setCanCancel(jObj.getBoolean("canCancel"));
            }
            if(jObj.has("canComment")){
                dto.setCanComment(jObj.getBoolean("canComment"));
            }
            if(jObj.has("canEdit")){
                dto.setCanEdit(jObj.getBoolean("canEdit"));
            }
            if(jObj.has("smsDetail")){
                dto.setSmsDetail(jObj.getString("smsDetail"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Resetting to null means JSON with one bad field, say peopleNum "abc", never yields
            // an object that has only the earlier keys filled in.
            dto = null;
        }

        return dto;
    }
}
