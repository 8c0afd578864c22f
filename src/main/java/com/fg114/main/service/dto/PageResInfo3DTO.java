/*
 * Holds a resInfo block, a comment list and a total comment count, all parsed from JSON. An update
 * flag, a timestamp and paging info are also stored, through setters inherited from BaseDTO.
 * toBean delegates to toBean_2, which reads each key only when it is present. On any
 * JSONException, toBean_2 passes the exception to ActivityUtil.saveException and returns null.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.ActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详情
 */
public class PageResInfo3DTO extends BaseDTO implements Serializable {

	/**
	 * Returns the base type, but the object is the PageResInfo3DTO built by toBean_2, or null when
	 * parsing fails.
	 */
	public static BaseDTO toBean(JSONObject jObj) {
		return PageResInfo3DTO.toBean_2(jObj);
	}

	private ResInfo3Data resInfo = new ResInfo3Data();
	private List<Comment2Data> commentList = new ArrayList<Comment2Data>();
	private int totalCommentNum;

	public ResInfo3Data getResInfo() {
		return resInfo;
	}

	public int getTotalCommentNum() {
		return totalCommentNum;
	}

	public void setTotalCommentNum(int totalCommentNum) {
		this.totalCommentNum = totalCommentNum;
	}

	public void setResInfo(ResInfo3Data resInfo) {
		this.resInfo = resInfo;
	}

	public List<Comment2Data> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment2Data> commentList) {
		this.commentList = commentList;
	}

	/**
	 * 从JSONObject中获取成员信息
	 */
	public static PageResInfo3DTO toBean_2(JSONObject jObj) {
		PageResInfo3DTO dto = new PageResInfo3DTO();
		try {

			if (jObj.has("resInfo")) {
				dto.setResInfo(ResInfo3Data.toBean(jObj.getJSONObject("resInfo")));
			}
			// A commentList key that is present but holds null still replaces the default with an
			// empty list.
			if (jObj.has("commentList")) {
				List<Comment2Data> commentList = new ArrayList<Comment2Data>();
				if (!jObj.isNull("commentList")) {
					JSONArray jsonArray = jObj.getJSONArray("commentList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							commentList.add(Comment2Data.toBean(jObject));
						}
					}
				}
				dto.setCommentList(commentList);
			}
			if (jObj.has("totalCommentNum")) {
				dto.setTotalCommentNum(jObj.getInt("totalCommentNum"));
			}
			// needUpdateTag, timestamp and pgInfo use setters not declared in this class, so they
			// are stored in BaseDTO's state.
			if (jObj.has("needUpdateTag")) {
				dto.setNeedUpdateTag(jObj.getBoolean("needUpdateTag"));
			}
			if (jObj.has("timestamp")) {
				dto.setTimestamp(jObj.getLong("timestamp"));
			}
			if (jObj.has("pgInfo")) {
				dto.setPgInfo(PgInfo.toBean(jObj.getJSONObject("pgInfo")));
			}
		} catch (JSONException e) {
			ActivityUtil.saveException(e);
			dto = null;
		}

		return dto;
	}

}
