/*
 * Holds the HTTPS endpoint string for the payment service.
 */
package com.fg114.main.alipay;

class Constant {

  public static final String server_url = "https://msp.alipay.com/x.htm";

}
