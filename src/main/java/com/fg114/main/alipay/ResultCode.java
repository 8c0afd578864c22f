/*
 * Maps result codes, received as strings, to enum constants. Each constant pairs the integer code
 * with a Chinese description for display.
 */
package com.fg114.main.alipay;

/**
  *
  *   9000 操作成功
  *  4000 系统异常
  *  4001 数据格式不正确
  *  4003 该用户绑定的支付宝账户被冻结或不允许支付
  *  4004 该用户已解除绑定
  *  4005 绑定失败或没有绑定
  *  4006 订单支付失败
  *  4010 重新绑定账户
  *  6000 支付服务正在进行升级操作
  *  6001 用户中途取消支付操作
  *  6002 网络连接异常
  *  9999 支付失败
  */
enum ResultCode {

	C9000(9000, "操作成功"),
	C4000(4000, "系统异常"),
	C4001(4001, "数据格式不正确"),
	C4003(4003, "该用户绑定的支付宝账户被冻结或不允许支付"),
	C4004(4004, "该用户已解除绑定"),
	C4005(4005, "绑定失败或没有绑定"),
	C4006(4006, "订单支付失败"),
	C4010(4010, "重新绑定账户"),
	C6000(6000, "支付服务正在进行升级操作"),
	C6001(6001, "用户中途取消支付操作"),
	C6002(6002, "网络连接异常"),
	C9999(9999, "支付失败");

	private int code;
	private String name;

	ResultCode(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Builds the constant name by prefixing "C", so "6001" yields C6001. Any code without a
	 * constant, including null (which gives "Cnull"), falls back to C9999.
	 */
	public static ResultCode fromCode(String code) {
		ResultCode ret;
		try {
			ret = ResultCode.valueOf("C" + code);
		} catch (Throwable e) {
			ret = C9999;
		}
		return ret;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
