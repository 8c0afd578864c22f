/*
 * Top-level holder that combines ad entries, bubble hint data and grouped button lists.
 */
package com.fg114.main.service.dto;

import java.util.List;

public class UserCenterInfo3DTO {
    public List<MainPageAdvData> advList;
    public BubbleHintData bubbleHintData;
    public List<UserCenterBtnTypeData> btnTypeList;
}
