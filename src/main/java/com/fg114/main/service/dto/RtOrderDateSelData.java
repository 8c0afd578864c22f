/*
 * Serializable date option holding uuid, name, cnName and a selected flag, shaped like
 * OrderSelTimeDateData.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class RtOrderDateSelData implements Serializable {

	public String uuid;
	public String name;
	public String cnName;
	public boolean selTag;
}
