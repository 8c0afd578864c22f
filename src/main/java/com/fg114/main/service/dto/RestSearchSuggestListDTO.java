/*
 * Extends BaseDTO with a suggestion list that, unlike the other list DTOs, starts null.
 */
package com.fg114.main.service.dto;

import java.util.List;

/**
 * 饭店搜索提示词列表
 *
 */
public class RestSearchSuggestListDTO extends BaseDTO {

	public List<SuggestResultData> list;
}
