/*
 * Plain data holder for two integer timing values, two text fields and a carrier list.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class SmsLoginFormData {
    public int reqIntervalSec;
    public int beginReqDelaySec;
    public String hint;
    public String detail;
    // 运营商表
    public List<CarrierData> carrierList;
}
