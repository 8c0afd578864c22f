/*
 * Groups LaunchScreenData items under packId. Both fields start non-null.
 */
package com.fg114.main.service.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页数据包
 * 
 *
 */
public class LaunchScreenPackData {

	public String packId = "";
	public List<LaunchScreenData> list = new ArrayList<LaunchScreenData>();
}
