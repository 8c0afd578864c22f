/*
 * Extends BaseDTO with a list of RestRecomPicData that starts empty rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

public class RestRecomListDTO extends BaseDTO {

	public List<RestRecomPicData> list = new ArrayList<RestRecomPicData>();
}
