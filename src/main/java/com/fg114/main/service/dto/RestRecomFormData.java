/*
 * Hint texts for a restaurant recommendation form, plus the action script address for the add
 * hint.
 */
package com.fg114.main.service.dto;

public class RestRecomFormData {

	public String titleHint;
	public String detailHint;
	public String coverHint;
	public String selectRestHint;
	public String addHint;
	public String addHintActionXmsUrl;
}
