/*
 * Holds the server's answer to binding a phone number, namely whether the bind succeeded, the
 * number, the device id and a creation time, parsed from JSON by formJson.
 */
package com.fg114.main.service.dto.super57;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResBindPhone extends Result implements Serializable {
    private static final long serialVersionUID = 1L;
    /**绑定成功与否*/
    private boolean bindedTag;
    
    private String phoneNum;

    private long createTime;

    private String deviceId;

    
    

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * False both when the server reports failure and when the bindedTag key is missing, since the
     * field keeps its default.
     */
    public boolean isBindedTag() {
        return bindedTag;
    }

    public void setBindedTag(boolean bindedTag) {
        this.bindedTag = bindedTag;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 0 when the createTime key is absent.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public <T extends Result> T initFormJson(JSONObject jsonObject) {
        return formJson(jsonObject);
    }
    
    /**
     * Copies present keys into a new object; a JSONException, for example a bindedTag that is not
     * a boolean, stops at that key, is printed, and the partial object is returned.
     */
    public static <T extends Result> T formJson(JSONObject jsonObject){
        ResBindPhone resBindPhone=new ResBindPhone();
        try {
            if(jsonObject.has("bindedTag")) resBindPhone.setBindedTag(jsonObject.getBoolean("bindedTag"));
            if(jsonObject.has("phoneNum")) resBindPhone.setPhoneNum(jsonObject.getString("phoneNum"));
            if(jsonObject.has("deviceId")) resBindPhone.setDeviceId(jsonObject.getString("deviceId"));
            if(jsonObject.has("createTime")) resBindPhone.setCreateTime(jsonObject.getLong("createTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (T)resBindPhone;
    }
}
