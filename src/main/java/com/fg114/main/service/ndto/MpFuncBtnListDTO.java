/*
 * Holds one group of function buttons, and a non-empty name means the group heading is shown.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

public class MpFuncBtnListDTO {
	public String name = ""; // 名称，如果此项不为空，则要显示组
	public List<MpFuncBtnData> list = new ArrayList<MpFuncBtnData>();
}
