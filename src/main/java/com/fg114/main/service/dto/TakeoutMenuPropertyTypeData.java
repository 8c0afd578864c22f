/*
 * Names a property group and holds its property entries; the list starts null.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class TakeoutMenuPropertyTypeData {
    public String name;
    public String uuid;
    public List<TakeoutMenuPropertyData> list;
}
