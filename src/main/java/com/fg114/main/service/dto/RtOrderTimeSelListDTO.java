/*
 * Plain data holder wrapping a list of time selection entries; the list starts null.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class RtOrderTimeSelListDTO {
   public List<RtOrderTimeSelData> timeList;
}
