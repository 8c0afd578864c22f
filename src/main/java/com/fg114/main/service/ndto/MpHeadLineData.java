/*
 * Holds one headline entry: a colored type label, a title, a hint tag, and the XMS address opened
 * on click.
 */
package com.fg114.main.service.ndto;

public class MpHeadLineData {
	public String uuid = ""; // 头条UUID
	public String typeName = ""; // 类型，例如：“头条”
	public String typeNameColor = ""; // 类型 文字颜色
	public String title = ""; // 标题，例如：“硬板皮的脆口锅包肉，让人根本停不下来”
	public String hint = ""; // 标记， 例如：“精彩推荐”
	public String actionXmsUrl = ""; // 点击动作，XMS地址
}
