/*
 * Serializable plain data holder for one selectable time entry: a name, a uuid, and two boolean
 * flags that both start false.
 */
package com.fg114.main.service.dto;

import java.io.Serializable;

public class RtOrderTimeSelData implements Serializable {

    public String name	;
    public String uuid	;			

    /**
     * @Fields selTag	: 选中标识
     */
    public boolean selTag ;
    /**
     * @Fields noonTag	: 中/晚餐标识
     */
    public boolean noonTag ;    // 午餐为true，晚餐为false
}
