/*
 * Plain data holder with two picture URL strings, both null by default.
 */
package com.fg114.main.service.dto;

public class TakeoutCerData {
    /**大图*/
    public String bigPicUrl;
    /**证书图*/
    public String picUrl;
}
