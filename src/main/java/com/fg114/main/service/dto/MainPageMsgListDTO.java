/*
 * Extends BaseDTO with a list of MainPageAdvData entries that starts empty rather than null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

public class MainPageMsgListDTO extends BaseDTO {

	public List<MainPageAdvData> advList = new ArrayList<MainPageAdvData>();
}
