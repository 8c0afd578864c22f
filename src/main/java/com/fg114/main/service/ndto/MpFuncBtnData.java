/*
 * Describes one main-page function button. actionTag selects an action from the listed codes and
 * starts at -1, which matches none of them.
 */
package com.fg114.main.service.ndto;

public class MpFuncBtnData {

	public String uuid = ""; // 按钮UUID
	public String iconUrl = ""; // 图标URL，红色部分图标 144*144
	public String name = ""; // 功能名，例如：“在线预订”
	public String hint = ""; // 功能提示，例如：“省钱，有好料”
	public String hintColor = ""; // 功能提示文字颜色
	/**
	 * 按钮动作类型：<br>
	 * 0：商家详情<br>
	 * 1：预订<br>
	 * 2：餐厅列表<br>
	 * 3：优惠中心<br>
	 * 4：美食美惠列表<br>
	 * 5：普通列表<br>
	 * 6：外部浏览器<br>
	 * 10：登录<br>
	 * 11：手机发现<br>
	 * 12：点评<br>
	 * 13：个人中心<br>
	 * 14：我的收藏<br>
	 * 15：关于页面<br>
	 * 16：镇店之宝<br>
	 * 17：特色菜单<br>
	 * 18：餐厅环境<br>
	 * 19：攻略<br>
	 * 20：在线订座<br>
	 * 21：访问内部WAP页<br>
	 * */
	public int actionTag = -1;
	public String actionUrl = "";
}
