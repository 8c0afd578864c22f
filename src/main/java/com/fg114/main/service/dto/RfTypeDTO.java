package com.fg114.main.service.dto;

/**
 * 筛选项（地域、排序）：滚轮选择框的一项，项目同CommonTypeDTO（ID、名称、是否选中、备注）
 */
public class RfTypeDTO extends CommonTypeDTO {
}
