/*
 * Adds nothing to User; the constructor passes the JSONObject to User and lets any JSONException
 * propagate.
 */
package com.fg114.main.service.dto;

import com.fg114.main.weibo.dto.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaFriendsSubListData extends User {
	public SinaFriendsSubListData(JSONObject jObj) throws JSONException {
		super(jObj);
	}

}
