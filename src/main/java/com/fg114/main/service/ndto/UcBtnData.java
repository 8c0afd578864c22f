/*
 * Describes one personal-centre button: its icon, name, hint, bubble count, whether login is
 * needed, and the XMS address opened on click.
 */
package com.fg114.main.service.ndto;

public class UcBtnData {
	public String uuid = ""; // 按钮UUID
	public String iconUrl = ""; // 图标URl最新@570*570
	public String name = ""; // 功能名，例如在线预订
	public int bubbleNum = 0; // 气泡号
	public String hint = ""; // 功能提示，例如省钱有好料
	public String hintColor = ""; // 功能提示文字色
	public boolean needLoginTag = false; // 是否需要登录的标签值，需要:true/不需要:false
	public String actionXmsUrl = ""; // 点击动作，XMS地址
}
