/*
 * Loads the ranking lists for the current city through a BaseTask that calls
 * A57HttpApiV3.getTopList, then shows them in a list. Tapping a list opens
 * TopRestaurantListActivity with that list's id and name, using request code 61. The list layout
 * stays hidden and the message layout visible until a response parses into a non-null DTO. The
 * adapter is attached to the ListView only at that point.
 */
package com.fg114.main.app.activity.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.adapter.CommonListAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.view.MyListView;
import com.fg114.main.service.dto.CommonTypeListDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

/**
 * 榜单：当前城市的榜单，选择一个榜单时打开榜单上按名次排列的餐厅（TopRestaurantListActivity）
 */
public class TopListActivity extends MainFrameActivity {

	private View listLayout;
	private View msgLayout;
	private MyListView lvTop;
	private CommonListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(61);
		getTvTitle().setText(R.string.text_title_list);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.common_list, null);
		listLayout = contextView.findViewById(R.id.common_listLayout);
		msgLayout = contextView.findViewById(R.id.common_msgLayout);
		lvTop = (MyListView) contextView.findViewById(R.id.common_listview);
		// Hidden until data arrives; onStateFinish makes it visible and hides the message layout.
		listLayout.setVisibility(View.GONE);
		// Created now but attached in onStateFinish; the click listener reads rows from its list.
		adapter = new CommonListAdapter(this, 1);
		lvTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseData data = adapter.getList().get(position);
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 61);
				bundle.putString("keyId", data.getId());
				bundle.putString("title", data.getName());
				ActivityUtil.jump(TopListActivity.this, TopRestaurantListActivity.class, 61, bundle);
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		executeGetTopListTask();
	}

	/**
	 * 取得当前城市的榜单
	 */
	private void executeGetTopListTask() {
		new BaseTask(null, this) {
			@Override
			public JsonPack getData() throws Exception {
				// Sends the app version name, device id and the current city id from
				// SessionManager.
				return A57HttpApiV3.getInstance().getTopList(ActivityUtil.getVersionName(context),
						ActivityUtil.getDeviceId(context), SessionManager.getInstance().getCityInfo(context).getId());
			}

			@Override
			public void onPreStart() {
			}

			@Override
			public void onStateFinish(JsonPack result) {
				CommonTypeListDTO dto = CommonTypeListDTO.toBean(result.getObj());
				// A null DTO leaves the message layout on screen and shows no toast.
				if (dto != null) {
					adapter.setList(ConvertUtil.convertDTOListToDataList(dto.getList(), 0));
					lvTop.setAdapter(adapter);
					listLayout.setVisibility(View.VISIBLE);
					msgLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onStateError(JsonPack result) {
				// On error only the server message is shown; both layouts keep their current
				// visibility.
				DialogUtil.showToast(context, result.getMsg());
			}
		}.execute();
	}
}
