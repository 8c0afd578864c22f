/*
 * Holds a restaurant detail page response, which is one ResInfo2Data, a list of Comment2Data and a
 * total comment count, and toBean_2 fills it from a JSONObject. Each key is read only when
 * present, so a missing key leaves the constructor's empty ResInfo2Data or empty comment list in
 * place.
 */
package com.fg114.main.service.dto;

import com.fg114.main.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详细页
 */
public class PageResInfoDTO extends BaseDTO {

	/**
	 * Returns toBean_2's result widened to BaseDTO, so a null from a failed parse passes straight
	 * through.
	 */
	public static BaseDTO toBean(JSONObject jObj) {

		return toBean_2(jObj);

	}

	private ResInfo2Data resInfo;

	private int totalCommentNum;

	private List<Comment2Data> commentList;

	public PageResInfoDTO() {
		resInfo = new ResInfo2Data();
		commentList = new ArrayList<Comment2Data>();
	}

	public ResInfo2Data getResInfo() {
		return resInfo;
	}

	public int getTotalCommentNum() {
		return totalCommentNum;
	}

	public void setTotalCommentNum(int totalCommentNum) {
		this.totalCommentNum = totalCommentNum;
	}

	public void setResInfo(ResInfo2Data resInfo) {
		this.resInfo = resInfo;
	}

	public List<Comment2Data> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment2Data> commentList) {
		this.commentList = commentList;
	}

	/**
	 * 根据JSON对象生成DTO
	 * 
	 * @param jObj
	 * @return 解析失败时返回null
	 */
	public static PageResInfoDTO toBean_2(JSONObject jObj) {

		PageResInfoDTO dto = new PageResInfoDTO();
		try {
			// has() is also true for a JSON null value, and getJSONObject then throws
			// JSONException, which makes the whole result null.
			if (jObj.has("resInfo")) {
				ResInfo2Data bean = ResInfo2Data.toBean(jObj
						.getJSONObject("resInfo"));
				dto.setResInfo(bean);
			}
			if (jObj.has("commentList")) {
				List<Comment2Data> list = new ArrayList<Comment2Data>();
				// A commentList key holding JSON null still replaces the default with a fresh
				// empty list and does not throw.
				if (!jObj.isNull("commentList")) {
					JSONArray jsonArray;
					jsonArray = jObj.getJSONArray("commentList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							Comment2Data bean = Comment2Data
									.toBean(jsonArray.getJSONObject(i));
							list.add(bean);
						}
					}
				}
				dto.setCommentList(list);
			}
			if (jObj.has("totalCommentNum")) {
				// getInt throws JSONException for a value that cannot be read as a number, which
				// ends the parse with null.
				dto.setTotalCommentNum(jObj.getInt("totalCommentNum"));
			}
			if (jObj.has("needUpdateTag")) {
				dto.setNeedUpdateTag(jObj.getBoolean("needUpdateTag"));
			}
			if (jObj.has("timestamp")) {
				dto.setTimestamp(jObj.getLong("timestamp"));
			}

			if (jObj.has("pgInfo")) {
				dto.setPgInfo(PgInfo
						.toBean(jObj.getJSONObject("pgInfo")));
			}

		} catch (JSONException e) {
			// Records the failure through ActivityUtil; the partly filled dto is dropped and the
			// caller gets null.
			ActivityUtil.saveException(e);
			return null;
		}
		return dto;
	}

}
