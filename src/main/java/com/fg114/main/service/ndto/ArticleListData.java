/*
 * Holds one article's summary for a list row. Every field defaults to an empty string, never null.
 */
package com.fg114.main.service.ndto;

public class ArticleListData {
	
    public String uuid = ""; // 文章uuid
    public String picUrl = ""; // 图片URL。固定尺寸：100*100
    public String title = ""; // 标题。示例：两斤排骨带你涨姿势丨2014秋+2015春节脍炙人口的6道私房菜
    public String createTime = ""; // 日期。示例：12月05日
    public String describe = ""; // 描述

    public String userName = ""; // 创建者昵称
}
