package com.fg114.main.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.adapter.FunctionFlowViewAdapter;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.app.eventbus.PushEvent;
import com.fg114.main.app.location.Loc;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.ndto.ApnsData;
import com.fg114.main.service.task.GetPageIndexDataTask;
import com.fg114.main.util.SessionManager;
import com.xms.webapp.dto.CityInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：当前城市的功能菜单（服务器的菜单有更新时保存下来）和推荐餐厅，收到推送时显示消息
 */
public class IndexActivity extends MainFrameActivity {

	private FunctionFlowViewAdapter functionAdapter;
	private TextView mRecommend;
	private TextView mPushMsg;
	private GetPageIndexDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(100);
		CityInfo city = SessionManager.getInstance().getCityInfo(this);
		getTvTitle().setText(getString(R.string.app_name) + " - " + city.getName());
		// 客服电话为当前城市的电话
		Fg114Application.super57PhoneNumber = city.getPhone();
		getBtnGoBack().setVisibility(View.INVISIBLE);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.index, null);
		mPushMsg = (TextView) contextView.findViewById(R.id.index_push_msg);
		mRecommend = (TextView) contextView.findViewById(R.id.index_recommend);
		ListView functionList = (ListView) contextView.findViewById(R.id.index_function_list);
		functionAdapter = new FunctionFlowViewAdapter(this);
		functionAdapter.setmMainMenuListInfo(SessionManager.getInstance().getMainMenuListInfo(this));
		functionAdapter.setOnItemChildClickListener(new FunctionFlowViewAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(int flag) {
				mainPageJump(flag, new Bundle());
			}
		});
		functionList.setAdapter(functionAdapter);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		EventBus.getDefault().register(this);
		executeGetPageIndexDataTask(city.getId());

		// 推送启动时由启动画面交来的消息
		String msgContent = getIntent().getStringExtra("msgContent");
		if (msgContent != null) {
			Fg114Application.getInstance().dealPushMsg(this, msgContent, getIntent().getStringExtra("channelId"));
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	private void executeGetPageIndexDataTask(final String cityId) {
		final MainMenuListInfo menu = SessionManager.getInstance().getMainMenuListInfo(this);
		// 保存的是其他城市的菜单时重新取得
		long timestamp = cityId.equals(menu.cityId) ? menu.getTimestamp() : 0;
		task = new GetPageIndexDataTask(this, cityId, Loc.isGpsAvailable(), timestamp);
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (task.dto == null) {
					return;
				}
				// 菜单有更新时保存新的菜单
				if (task.dto.isMainMenuNeedUpdateTag()) {
					menu.cityId = cityId;
					menu.setMainMenuList(task.dto.getMainMenuList());
					menu.setTimestamp(task.dto.getMainMenuTimestamp());
					SessionManager.getInstance().setMainMenuListInfo(IndexActivity.this, menu);
					functionAdapter.setmMainMenuListInfo(menu);
				}
				StringBuilder sb = new StringBuilder(getString(R.string.text_index_recommend));
				for (ResAndFoodData data : task.dto.getSpecialRecommendList()) {
					sb.append('\n').append(data.getResName()).append("  人均").append(data.getAvgPrice()).append("元");
				}
				mRecommend.setText(sb);
			}
		});
	}

	/**
	 * 首页的功能跳转（tag见MainMenuData）
	 */
	public void mainPageJump(int id, Bundle data) {
		// 各功能的画面加入时在这里增加对应的tag
		switch (id) {
		default:
			break;
		}
	}

	/**
	 * 显示收到的推送消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushEvent(PushEvent event) {
		ApnsData apns = event.getApnsData();
		mPushMsg.setText(apns.m);
		mPushMsg.setVisibility(View.VISIBLE);
	}
}
