/*
 * One serializable table option with name, hint, hlHintTag, a selected flag and a type name.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class RtOrderTableSelData implements Serializable {

	public String uuid;
	public String name;
	public String hint;
	public boolean hlHintTag;
	public boolean selTag;
	public String typeName;
}
