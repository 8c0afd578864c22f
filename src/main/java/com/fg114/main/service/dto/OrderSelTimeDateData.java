/*
 * One serializable date option holding uuid, name, cnName and a selected flag.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class OrderSelTimeDateData implements Serializable {

	public String uuid;
	public String name;
	public String cnName;
	public boolean selTag;
}
