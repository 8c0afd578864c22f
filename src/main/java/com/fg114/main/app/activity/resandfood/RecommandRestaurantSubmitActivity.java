package com.fg114.main.app.activity.resandfood;

/**
 * 荐店（链接addrestrecom）：与添加餐厅相同的画面，restId和restName可有可无
 */
public class RecommandRestaurantSubmitActivity extends AddOrUpdateResActivity {
}
