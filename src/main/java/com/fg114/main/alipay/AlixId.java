/*
 * Integer request codes offset from BASE_ID, for payment, control install-check and
 * install-failure requests.
 */
package com.fg114.main.alipay;

final class AlixId {

    public final static int BASE_ID = 0;

    /** 来自安全支付的请求 */
    public final static int RQF_PAY = BASE_ID + 1;

    /** 检测安装支付安全支付控件 */
    public final static int RQF_INSTALL_CHECK = BASE_ID + 2;

    /** 安装安全支付控件失败 */
    public final static int RQF_INSTALL_FAIL = BASE_ID + 3;
}
