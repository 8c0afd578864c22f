/*
 * Groups the articles that share one date string, and both fields start non-null.
 */
package com.fg114.main.service.ndto;

import java.util.ArrayList;
import java.util.List;

public class ArticleGroupListData {
	
	public String createTime = ""; // 日期。示例：2017年12月06日
	
	public List<ArticleListData> list = new ArrayList<ArticleListData>();
}
