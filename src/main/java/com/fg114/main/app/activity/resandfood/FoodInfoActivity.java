/*
 * Shows one dish's picture, name, price, order count, rating counts and introduction. The name and
 * intro from the extras are shown at once. A GetDishFoodCommentListTask for the dish then replaces
 * them with the dish data from its response. Every field goes through setText, which hides a view
 * whose text is empty.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.DishBaseActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.DishData;
import com.fg114.main.service.task.GetDishFoodCommentListTask;
import com.fg114.main.util.CheckUtil;

/**
 * 菜品介绍：菜的图片、名称、价格、点过的人数、评价的人数和介绍。keyId为菜ID和菜名，foodInfo为菜的介绍
 */
public class FoodInfoActivity extends DishBaseActivity {

	private View contextView;
	private String foodId;
	private GetDishFoodCommentListTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(334);
		Bundle bundle = getIntent().getExtras();
		String[] keyId = bundle.getStringArray("keyId");
		// keyId must hold the dish id at index 0 and its name at index 1.
		foodId = keyId[0];
		setResult(bundle.getInt("fromPage"));

		getTvTitle().setText(keyId[1]);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();

		contextView = LayoutInflater.from(this).inflate(R.layout.food_info, null);
		setText(R.id.food_info_tvName, keyId[1]);
		setText(R.id.food_info_tvIntro, bundle.getString("foodInfo"));
		((ViewGroup) findViewById(R.id.dishbase_main_layout)).addView(contextView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		executeTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the info tab each time the screen returns to the front.
		getRbInfo().setChecked(true);
	}

	/**
	 * 取得菜的信息（和评论的第一页一起）
	 */
	private void executeTask() {
		task = new GetDishFoodCommentListTask(null, this, foodId, 1, 1);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// With no dish data in the response, the name and intro from the extras stay as
				// they are.
				if (task.dto == null || task.dto.getDishData() == null) {
					return;
				}
				DishData dish = task.dto.getDishData();
				((MyImageView) contextView.findViewById(R.id.food_info_ivPic)).setImageByUrl(dish.getPicUrl(), true, 0,
						ImageView.ScaleType.CENTER_CROP);
				setText(R.id.food_info_tvName, dish.getName());
				// When the current-price tag is set, a fixed text is shown instead of the price
				// and unit.
				setText(R.id.food_info_tvPrice, dish.isCurrentPriceTag() ? getString(R.string.text_dish_current_price)
						: getString(R.string.text_dish_price, String.valueOf(dish.getPrice()), dish.getUnit()));
				setText(R.id.food_info_tvOrderNum, getString(R.string.text_dish_order_num, dish.getOrderNum()));
				setText(R.id.food_info_tvLike, getString(R.string.text_dish_like_num, dish.getGoodLikeNum(),
						dish.getGeneralLikeNum(), dish.getBadLikeNum()));
				setText(R.id.food_info_tvIntro, dish.getIntro());
			}
		});
	}

	/**
	 * Empty or null text hides the view, so a dish with no intro loses that row instead of showing
	 * a blank line.
	 */
	private void setText(int id, String text) {
		TextView tv = (TextView) contextView.findViewById(id);
		tv.setText(text);
		tv.setVisibility(CheckUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
