/*
 * Holds the server's reply to creating a chat room: the room id, key and number plus the client
 * and unique ids, parsed from JSON by formJson.
 */
package com.fg114.main.service.dto.super57;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResCreateRoom extends Result implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * 房间id
     * */
    private String roomId;
    /**
     * roomKey
     * */
    private String roomKey;
    /**
     * 房间号
     * */
    private String roomNum;
    /**clientId*/
    private String clientId;
    /**uniqueId*/
    private String uniqueId;
    
    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public void setRoomKey(String roomKey) {
        this.roomKey = roomKey;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Does not fill this instance; the caller must use the returned object.
     */
    @Override
    public <T extends Result> T initFormJson(JSONObject jsonObject) {
        return formJson(jsonObject);
    }

    /**
     * Fills a new object from whichever of the five keys are present; absent keys leave fields
     * null, unlike the empty-string defaults in UserInfo2DTO. A JSONException skips the remaining
     * keys and the partly filled object is still returned, while a null jsonObject throws
     * NullPointerException.
     */
    public static <T extends Result> T formJson(JSONObject jsonObject){
        ResCreateRoom resCreateRoom=new ResCreateRoom();
        try {
            if(jsonObject.has("roomId")) resCreateRoom.setRoomId(jsonObject.getString("roomId"));
            if(jsonObject.has("roomKey")) resCreateRoom.setRoomKey(jsonObject.getString("roomKey"));
            if(jsonObject.has("roomNum")) resCreateRoom.setRoomNum(jsonObject.getString("roomNum"));
            if(jsonObject.has("clientId")) resCreateRoom.setClientId(jsonObject.getString("clientId"));
            if(jsonObject.has("uniqueId")) resCreateRoom.setUniqueId(jsonObject.getString("uniqueId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cast is unchecked, so the type the caller asks for is verified only when the result
        // is assigned.
        return (T)resCreateRoom;
    }
}
