/*
 * Extends BaseDTO with a type name and a list of restaurant entries.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class TopRestListDTO extends BaseDTO {
    public String typeName;
    public List<TopRestListData> list;
}
