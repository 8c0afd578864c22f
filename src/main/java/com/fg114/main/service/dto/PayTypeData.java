/*
 * One payment type choice: a numeric type tag, a title and a hint.
 */
package com.fg114.main.service.dto;

public class PayTypeData {

	public int typeTag;
	public String title;
	public String hint;
}
