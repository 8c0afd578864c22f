/*
 * Plain result holder for a pass flag and a hint string; by default they are false and null.
 */
package com.fg114.main.service.dto;

public class SmsLoginChkData {
    // 是否验证通过
    public boolean succTag;
    // 提示信息
    public String hint;
}
