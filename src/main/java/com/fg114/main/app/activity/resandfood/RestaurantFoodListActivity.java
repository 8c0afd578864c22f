package com.fg114.main.app.activity.resandfood;

/**
 * 餐厅的菜（浏览历史中的菜）：餐厅的菜单，从这个菜开始显示。参数与菜单画面相同（keyId为餐厅ID、菜ID、餐厅名称）
 */
public class RestaurantFoodListActivity extends RestaurantFoodActivity {
}
