/*
 * Names a group of buttons and holds that group's button list.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class UserCenterBtnTypeData {
    public String name;
    public List<UserCenterBtnData> btnList;
}
