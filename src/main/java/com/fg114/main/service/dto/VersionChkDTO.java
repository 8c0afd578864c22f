/*
 * Plain holder for a version check result: a download URL, an update flag, a force flag, the new
 * version string and an info text. unitTest fills every field with fixed sample values and
 * overwrites whatever was there.
 */
package com.fg114.main.service.dto;

public class VersionChkDTO {
	/**
	 * 下载url
	 */
	public String downloadUrl;
	/**
	 * 是否有更新版本或补丁
	 */
	public boolean haveNewVersionTag;
	/**
	 * 是否强制更新
	 */
	public boolean needForceUpdateTag;
	/**
	 * 新版本号
	 */
	public String newVersion;
	/**
	 * 更新信息
	 */
	public String info;
	/**
	 * Sets haveNewVersionTag true and needForceUpdateTag false, so the sample describes an
	 * optional update rather than a forced one.
	 */
	public void unitTest(){
		this.haveNewVersionTag = true;
		this.needForceUpdateTag = false;
		this.newVersion = "5.1.12";
		this.info = "测试更新";
		this.downloadUrl = "http://upload1.example/m/a/xmsapp5.1.11.apk";
	}
}
