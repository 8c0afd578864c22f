/*
 * Plain data holder pairing a list of table selection entries with a hint string.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class RtOrderTableSelListDTO {
    public List<RtOrderTableSelData> tableList;
    public String noTableHint;
}
