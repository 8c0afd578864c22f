package com.fg114.main.app.data.super57;

/**
 * Types kept on the device only to tell the chat-room operations and room events apart.
 */
public enum Super57DataType {
	// 本地仅用来区分业务
	/** 创建房间 */
	func_createroom,
	/** 关闭房间 */
	func_leaveroom,
	/** 获取是否绑定手机号码 */
	func_getbindinfo,
	/** 解除绑定手机号码 */
	func_unbindphonenum,
	/** 绑定手机号码 */
	func_bindphonenum,
	/** 强制关闭房间 */
	room_force_close,
	/** 房间因超时被关闭 */
	room_timeout_close,
	/** 越时服务平台多次连接不上主动关闭房间 */
	room_no_xms_connect,
	/** 客户主动退出聊天室 */
	client_out,
	/** 客户主动加入聊天室 */
	client_in,
	/** 餐厅端发送餐厅图片操作 */
	push_restpic
}
