/*
 * Plain data holder for one type: a uuid, a name and an icon URL.
 */
package com.fg114.main.service.dto;

public class TakeoutTypeData {
    /** 类型UUID */
    public String uuid;
    /** 类型名称 */
    public String name;
    /** 图标 */
    public String iconUrl;
}
