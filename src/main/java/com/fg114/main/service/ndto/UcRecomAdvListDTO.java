/*
 * Holds the titled list of recommended adverts, and the list starts empty, not null.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

public class UcRecomAdvListDTO {
	public String recomTitle = "";
	public List<UcRecomAdvListData> list = new ArrayList<UcRecomAdvListData>();
}
