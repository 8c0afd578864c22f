/*
 * Holds article lists grouped by date, and can fill itself with sample groups for testing.
 */
package com.fg114.main.service.ndto;

import com.fg114.main.service.dto.BaseDTO;

import java.util.ArrayList;
import java.util.List;

public class ArticleGroupListDTO extends BaseDTO {

	/** 根据日期分组的文章列表 */
	public List<ArticleGroupListData> list = new ArrayList<ArticleGroupListData>();

	/**
	 * Each call appends 40 groups of one article each. The paging values depend on earlier calls:
	 * on an empty list nextStartIndex becomes 20, and after that it becomes 30. lastTag is always
	 * false.
	 */
	public void unitTest() {
		if (list.size() == 0) {
			pgInfo.lastTag = false;
			pgInfo.nextStartIndex = 20;
		} else {
			pgInfo.lastTag = false;
			pgInfo.nextStartIndex = 30;
		}

		for (int i = 0; i < 40; i++) {
			ArticleGroupListData group = new ArticleGroupListData();

			// Every fifth group from i=1 (1, 6, ..., 36, eight groups in all) gets an empty date.
			if (i % 5 == 1) {
				group.createTime =  "";
			} else {
				group.createTime =  "2017年11月30日 20:59";
			}

			ArticleListData data = new ArticleListData();
			data.picUrl = "http://upload1.images.example/pic/AESH10000679/faf5f86e-e3d2-4556-b40a-b5882947b2c1.JPG";
			data.title = "米其林推荐的洋房法餐厅，每道菜都有一款让人意乱情迷的酒";
			data.uuid = "123456";
			data.createTime = "12月7日";
			data.describe = "名副其实的米饭杀手，上海吃货一想到它就流口水，西施爱吃的神秘坚果，大部分上海人可能都没吃过";

			// Only the second group gets a different article.
			if (i == 1) {
				data.picUrl = "http://upload2.images.example/pic/J17L19J40258/c77fc49d-d207-4ffd-82eb-fec6c9bbbd22.jpg";
				data.title = "每道菜都有一款让人意乱情迷的酒";
				data.createTime = "12月8日";
				data.describe = "西施爱吃的神秘坚果，大部分上海人可能都没吃过";
			}
			group.list.add(data);

			list.add(group);
		}
	}

}
