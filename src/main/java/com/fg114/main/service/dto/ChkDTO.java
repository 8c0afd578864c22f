package com.fg114.main.service.dto;

/**
 * 检查结果（绑定新浪账号的任务BindSinaTask的结果类型）
 */
public class ChkDTO {
}
