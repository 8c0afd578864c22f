/*
 * Describes one advert button in the personal centre, with a login requirement and an action type
 * taken from the listed codes.
 */
package com.fg114.main.service.ndto;

public class UcAdvBtnData {
	public String uuid = ""; // 按钮UUID
	public String picUrl = ""; // 图标URL ，最新@950*256
	public boolean needLoginTag = false; // 是否需要登录的标签值，需要:true/不需要:false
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
	public int actionTypeTag = 0;
	public String actionXmsUrl = ""; // 点击动作，XMS地址

	/**
	 * Fills the button with fixed sample values. actionTypeTag 100 is not among the listed codes.
	 */
	public void unitTest() {
		uuid = "111";
		picUrl = "http://upload3.images.example/Img/A/200000/0/fa203539-b7a6-4b8c-848e-81895e29106d.jpg";
		needLoginTag = false;
		actionTypeTag = 100;
		actionXmsUrl = "xms://innerwap/showtopbar%3bhidebottombar%3bplusparams/http%3a%2f%2fm.dining.example%2fRebateRes%2f%3fisforapp%3d1";
	}
}
