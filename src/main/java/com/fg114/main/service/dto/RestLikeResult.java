/*
 * Pairs a like percentage kept as a String, empty by default, with a vote count that defaults to
 * zero.
 */
package com.fg114.main.service.dto;

public class RestLikeResult {
	String likePct = "";
	int votePeopleNum;

	public String getLikePct() {
		return likePct;
	}

	public void setLikePct(String likePct) {
		this.likePct = likePct;
	}

	public int getVotePeopleNum() {
		return votePeopleNum;
	}

	public void setVotePeopleNum(int votePeopleNum) {
		this.votePeopleNum = votePeopleNum;
	}

}
