/*
 * Represents one chat message in a room or group, parsed from a JSON object by formJson. The
 * message body in data gets its type from dataType: only the push_restpic value of Super57DataType
 * yields a PushRestPicInfo, and every other type leaves data null. MsgResult calls formJson once
 * for each element of its list, and initFormJson on any instance hands back a fresh object rather
 * than filling the receiver.
 */
package com.fg114.main.service.dto.super57;

import com.fg114.main.app.data.super57.Super57DataType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgInfo extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
    private String roomId;
    private String roomCreaterUniqueId;//创建者id
    private String uniqueId;//发言人
    private String groupName;//群名称roomId对应的群名
    private String groupId;//群id
        /**
         * 消息发送类 例如 
         * android 
         * */
        private String appType;
       
        
        /**
         * 消息发送时间
         * */
        private long createTime;
        public String getRoomId() {
			return roomId;
		}
		public String getRoomCreaterUniqueId() {
			return roomCreaterUniqueId;
		}
		public void setRoomCreaterUniqueId(String roomCreaterUniqueId) {
			this.roomCreaterUniqueId = roomCreaterUniqueId;
		}
		public String getUniqueId() {
			return uniqueId;
		}
		public void setUniqueId(String uniqueId) {
			this.uniqueId = uniqueId;
		}
		public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getGroupId() {
			return groupId;
		}
		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}
		/**
         * 用户头像地址
         * 
         * */
        private String clientPicUrl;
        /**
         * 用户个性签名
         * 
         * */
        private String clientSign;
       
        
        public String getClientPicUrl() {
                return clientPicUrl;
        }
        public void setClientPicUrl(String clientPicUrl) {
                this.clientPicUrl = clientPicUrl;
        }
        public String getClientSign() {
                return clientSign;
        }
        public void setClientSign(String clientSign) {
                this.clientSign = clientSign;
        }
        public long getCreateTime() {
                return createTime;
        }
        public void setCreateTime(long createTime) {
                this.createTime = createTime;
        }
        public String getAppType() {
                return appType;
        }
        public void setAppType(String appType) {
                this.appType = appType;
        }
        /**消息数据类型 */
        private String dataType;
        /**客户端Id(用户uuid) */
        private String clientId;
        /**客户端名称(用户名称) */
        private String clientName;
        /**
         * 消息数据 根据 dataType 来判定改对接收什么格式的对象
         * 
         * */
        private Object data;
        
        public void setRoomId(String roomId) {
			this.roomId = roomId;
		}
		public String getClientId() {
            return clientId;
        }
        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
        public String getClientName() {
            return clientName;
        }
        public void setClientName(String clientName) {
            this.clientName = clientName;
        }
        public Object getData() {
            return data;
        }
        public void setData(Object data) {
            this.data = data;
        }
        public String getDataType() {
            return dataType;
        }
        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
        /**
         * Ignores this instance's fields and returns what formJson builds, so callers must use the
         * return value; T is picked by the caller, and a mismatched choice fails with
         * ClassCastException where the result is assigned.
         */
        @Override
        public <T extends Result> T initFormJson(JSONObject jsonObject) {
            return formJson(jsonObject);
        }
        
        /**
         * Copies each present key into a new MsgInfo. Only JSONException is caught: a key with a
         * value of the wrong type stops parsing at that point, leaving later fields null or 0, and
         * the partly filled object is still returned; a null jsonObject throws
         * NullPointerException to the caller.
         */
        public static <T extends Result> T formJson(JSONObject jsonObject){
        	MsgInfo msgInfo=new MsgInfo();
        	try {
				if(jsonObject.has("roomCreaterUniqueId"))
					msgInfo.setRoomCreaterUniqueId(jsonObject.getString("roomCreaterUniqueId"));
				if(jsonObject.has("roomId"))
					msgInfo.setRoomId(jsonObject.getString("roomId"));
				if(jsonObject.has("uniqueId"))
					msgInfo.setUniqueId(jsonObject.getString("uniqueId"));
				if(jsonObject.has("clientId"))
        			msgInfo.setClientId(jsonObject.getString("clientId"));
        		if(jsonObject.has("clientName"))
        			msgInfo.setClientName(jsonObject.getString("clientName"));
        		if(jsonObject.has("clientPicUrl"))
        			msgInfo.setClientPicUrl(jsonObject.getString("clientPicUrl"));
        		if(jsonObject.has("clientSign"))
        			msgInfo.setClientSign(jsonObject.getString("clientSign"));
        		// dataType has to be read before the data branch below, because that branch picks
        		// the type of data from getDataType(); moving it later would leave data always
        		// null.
        		if(jsonObject.has("dataType"))
        			msgInfo.setDataType(jsonObject.getString("dataType"));
        		// If the key is present but dataType does not match, data is set to null; if it
        		// matches but the value is not a JSON object, getJSONObject throws and createTime,
        		// appType, groupId and groupName are left unset.
        		if(jsonObject.has("data")){
        			/**根据消息类型来定  生成什么对象 */
        			if(Super57DataType.push_restpic.toString().equals(msgInfo.getDataType())){
        				msgInfo.setData(PushRestPicInfo.formJson(jsonObject.getJSONObject("data")));
        			}else{
        				msgInfo.setData(null);
        			}
        		}
        		// createTime stays 0 when the key is absent.
        		if (jsonObject.has("createTime"))
        			msgInfo.setCreateTime(jsonObject.getLong("createTime"));
        		if (jsonObject.has("appType")) 
        			msgInfo.setAppType(jsonObject.getString("appType"));
        		
        		if(jsonObject.has("groupId"))
					msgInfo.setGroupId(jsonObject.getString("groupId"));
				if(jsonObject.has("groupName"))
					msgInfo.setGroupName(jsonObject.getString("groupName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	// The unchecked cast compiles for any T; the real type check happens at the caller's
        	// assignment.
        	return (T)msgInfo;
        }
}
