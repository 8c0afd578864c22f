/*
 * Plain data holder for one restaurant entry; every field is a string, avgPrice included.
 */
package com.fg114.main.service.dto;

public class TopRestListData {
    public String restId;
    public String restPicUrl;
    public String restName;
    public String restAddress;
    public String avgPrice;
    public String detail;
}
