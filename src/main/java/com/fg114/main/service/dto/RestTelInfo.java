/*
 * Restaurant phone number split into tel, cityPrefix and branch, plus a flag for whether it can be
 * dialled.
 */
package com.fg114.main.service.dto;

public class RestTelInfo {

	public String tel;
	public String cityPrefix;
	public String branch;

	/**
	 * 是否是可拨打电话
	 */
	public boolean isTelCanCall;
}
