/*
 * Holds one order row: order and restaurant ids, restaurant name, phone, comment and highlight
 * flags, points with their text, reservation time and status. The static toBean creates a new
 * instance and copies each key present in the JSON through its setter. It returns null if any read
 * fails.
 */
package com.fg114.main.service.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDTO {
	
	
	/** 订单ID */
    private String orderId;

    /** 餐厅ID */
    private String resId;

    /** 餐厅名称 */
    private String resName;

    /** 联系电话*/
    private String phone;

    /** 是否可评论*/
    private boolean canComment;
    
    /** 是否红色*/
    private boolean isRed;
    
    /**积分*/
    private int point;
    
    /**积分* */
    private String  pointText;
    
    /**餐厅预约时间* */
    private long    reserveTime;
    
    /**订单状态* */
    private String  status;

	public String getPhone() {
		return phone;
	}
    
    public String getStatus() {
		return status;
	}
    
    public void setStatus(String status) {
		this.status = status;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(long reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getOrderId() {
		return orderId;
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

	public boolean isCanComment() {
		return canComment;
	}

	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	public boolean isRed() {
		return isRed;
	}

	public void setRed(boolean isRed) {
		this.isRed = isRed;
	}

	public String getPointText() {
		return pointText;
	}

	public void setPointText(String pointText) {
		this.pointText = pointText;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

    /**
     * Every key is optional: missing strings stay null, the booleans stay false, and point and
     * reserveTime stay 0, so an order without reserveTime reads as 0. A JSONException from any
     * getter aborts the parse, for example a non-numeric point.
     */
    public static OrderDTO toBean(JSONObject jObj)
    {
        OrderDTO dto = new OrderDTO();
        try
        {
            if(jObj.has("orderId")) {
			    dto.setOrderId(jObj.getString("orderId"));
            }
            if(jObj.has("resId")) {
			    dto.setResId(jObj.getString("resId"));
            }
            if(jObj.has("resName")) {
			    dto.setResName(jObj.getString("resName"));
            }
            if(jObj.has("phone")) {
			    dto.setPhone(jObj.getString("phone"));
            }
            if(jObj.has("canComment")) {
			    dto.setCanComment(jObj.getBoolean("canComment"));
            }
            // The JSON key isRed is stored through setRed, matching the isRed getter.
            if(jObj.has("isRed")) {
			    dto.setRed(jObj.getBoolean("isRed"));
            }
            if(jObj.has("point")) {
			    dto.setPoint(jObj.getInt("point"));
            }
            // reserveTime is read as a long, so values beyond the int range, such as 3000000000,
            // are kept whole.
            if(jObj.has("reserveTime")) {
			    dto.setReserveTime(jObj.getLong("reserveTime"));
            }
            if(jObj.has("pointText")) {
			    dto.setPointText(jObj.getString("pointText"));
            }
            if(jObj.has("status")) {
			    dto.setStatus(jObj.getString("status"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Null is returned rather than a half-filled order, so callers must null-check the
            // result.
            dto = null;
        }
        return dto;
    }
}
