package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.task.GetPageResInfoDataTask;
import com.fg114.main.util.CheckUtil;

import java.util.ArrayList;

/**
 * 餐厅的菜（浏览历史中的菜）：标题为菜名，列出餐厅的特色菜。keyId为餐厅ID、菜ID、餐厅名称
 */
public class RestaurantFoodListActivity extends MainFrameActivity {

	private GetPageResInfoDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(33);
		Bundle bundle = getIntent().getExtras();
		setResult(bundle.getInt("fromPage"));
		String[] keyId = bundle.getStringArray("keyId");
		String leftGoBackBtn = bundle.getString("leftGoBackBtn");
		getTvTitle().setText(bundle.getString("title"));
		getBtnGoBack().setText(CheckUtil.isEmpty(leftGoBackBtn) ? getString(R.string.text_button_back) : leftGoBackBtn);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.restaurant_food_list, null);
		final TextView tvResName = (TextView) contextView.findViewById(R.id.restaurant_food_list_tvResName);
		ListView listView = (ListView) contextView.findViewById(R.id.restaurant_food_list_listview);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		listView.setAdapter(adapter);
		tvResName.setText(keyId.length > 2 ? keyId[2] : "");
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		task = new GetPageResInfoDataTask(null, this, keyId[0]);
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (task.dto == null) {
					return;
				}
				tvResName.setText(task.dto.getResInfo().getName());
				for (CommonTypeDTO food : task.dto.getResInfo().getSpecialFoodList()) {
					adapter.add(food.getName() + "  " + food.getMemo());
				}
			}
		});
	}
}
