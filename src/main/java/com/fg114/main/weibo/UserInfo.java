package com.fg114.main.weibo;

import com.fg114.main.service.dto.UserInfoDTO;

/**
 * 微博用户信息类型
 */
public class UserInfo extends UserInfoDTO {
}
