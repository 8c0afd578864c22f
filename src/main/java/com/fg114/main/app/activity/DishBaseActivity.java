/*
 * Base class for a dish's screens. It inflates a bar with an info button and a comment button into
 * the frame's main area. Tapping the other button reopens that dish's other screen with this
 * screen's extras unchanged. Subclasses call super.onCreate first and then reach the buttons
 * through the two getters.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioButton;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.DishFoodCommentActivity;
import com.fg114.main.app.activity.resandfood.FoodInfoActivity;
import com.fg114.main.util.ActivityUtil;

/**
 * 点菜画面的基类：上面是菜品的标签（介绍、评论，点击时换成该画面，参数相同），中间是子类的画面
 * （加到dishbase_main_layout中），下面是已点菜的合计栏（默认不显示）
 */
public class DishBaseActivity extends MainFrameActivity {

	private RadioButton rbInfo;
	private RadioButton rbComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dishView = LayoutInflater.from(this).inflate(R.layout.dish_base, null);
		rbInfo = (RadioButton) dishView.findViewById(R.id.dishbase_rbInfo);
		rbComment = (RadioButton) dishView.findViewById(R.id.dishbase_rbComment);
		rbInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDishPage(FoodInfoActivity.class);
			}
		});
		rbComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDishPage(DishFoodCommentActivity.class);
			}
		});
		getMainLayout().addView(dishView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public RadioButton getRbInfo() {
		return rbInfo;
	}

	public RadioButton getRbComment() {
		return rbComment;
	}

	/**
	 * 换成同一个菜的另一个画面（介绍或评论）
	 */
	private void openDishPage(Class<?> cls) {
		// The runtime class is compared with the target, so tapping the tab of the screen already
		// shown does nothing. For example, tapping info inside FoodInfoActivity starts no new
		// screen.
		if (getClass() != cls) {
			ActivityUtil.jumpNotForResult(this, cls, getIntent().getExtras(), true);
		}
	}
}
