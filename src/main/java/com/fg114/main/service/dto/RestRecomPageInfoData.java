/*
 * Recommendation page data: a district list and two RestRecomListDTO lists, one for top entries
 * and one for regular entries.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class RestRecomPageInfoData {

	public List<CommonTypeDTO> districtList;
	public RestRecomListDTO topRestRecomListDTO;
	public RestRecomListDTO restRecomListDTO;
	
}
