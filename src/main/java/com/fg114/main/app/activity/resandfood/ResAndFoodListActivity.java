/*
 * Lists the restaurants that match the Filter held by SessionManager, one page at a time. Two
 * fields are shared between the scroll listener and the request callbacks. task is non-null while
 * a request is running, and isLast is true once no more pages will come. The listener asks for the
 * next page only when both are clear, and both callbacks reset task. Clicking a restaurant row
 * records it in the history list and opens RestaurantDetailActivity.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.Filter;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.task.GetResAndFoodTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;

/**
 * 搜索结果：当前城市中符合筛选条件（关键字、地域、商区，由打开本画面的画面设置在SessionManager.getFilter中）的餐厅，
 * 滚动到最后时取得下一页；点击餐厅时记入浏览历史并打开餐厅详细
 */
public class ResAndFoodListActivity extends MainFrameActivity {

	/**
	 * Stays 0 when the screen is opened without extras, and that 0 then becomes the result code.
	 */
	private int fromPage;
	private RestaurantAndFoodAdapter adapter;
	private GetResAndFoodTask task;
	/**
	 * Page to request; it is incremented before each follow-up request, so the first load asks for
	 * page 1.
	 */
	private int pageNo = 1;
	private boolean isLast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(42);
		Bundle bundle = getIntent().getExtras();
		String leftGoBackBtn = null;
		if (bundle != null) {
			fromPage = bundle.getInt("fromPage");
			leftGoBackBtn = bundle.getString("leftGoBackBtn");
		}
		setResult(fromPage);

		// The filter is read once here for the title and the first channel id.
		final Filter filter = SessionManager.getInstance().getFilter();
		getTvTitle().setText(CheckUtil.isEmpty(filter.getKeywords()) ? getString(R.string.text_title_res_list)
				: filter.getKeywords());
		getBtnGoBack().setText(CheckUtil.isEmpty(leftGoBackBtn) ? getString(R.string.text_button_back) : leftGoBackBtn);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.res_and_food_list, null);
		ListView listView = (ListView) contextView.findViewById(R.id.res_and_food_list_listview);
		adapter = new RestaurantAndFoodAdapter(this);
		adapter.setList(null, false, filter.getChannelId());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResAndFoodData data = adapter.getList().get(position);
				// Only rows whose tag is 1 react to a click; every other row is ignored.
				if (data.getTag() != 1) {
					return;
				}
				SessionManager.getInstance().getListManager().addHistoryList(ResAndFoodListActivity.this, data);
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 42);
				bundle.putString("keyId", data.getResId());
				// The current title becomes the back-button text on the detail screen.
				bundle.putString("leftGoBackBtn", getTvTitle().getText().toString());
				bundle.putStringArray("content", new String[] { data.getResName(), data.getPicUrl() });
				ActivityUtil.jump(ResAndFoodListActivity.this, RestaurantDetailActivity.class, 42, bundle);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 显示到最后一行（正在加载）时取得下一页
				if (!isLast && task == null && firstVisibleItem + visibleItemCount >= totalItemCount) {
					pageNo++;
					executeGetResAndFoodTask();
				}
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		executeGetResAndFoodTask();
	}

	private void executeGetResAndFoodTask() {
		// The channel id is read when each request starts and passed to the adapter with that
		// page.
		final String channelId = SessionManager.getInstance().getFilter().getChannelId();
		task = new GetResAndFoodTask(null, this, pageNo);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// A null dto counts as the last page, so scrolling stops asking for more.
				isLast = task.dto == null || task.dto.getPgInfo().isLastTag();
				adapter.addList(task.dto == null ? new ArrayList<ResAndFoodData>() : task.dto.getList(), isLast,
						channelId);
				task = null;
			}
		}, new Runnable() {
			@Override
			public void run() {
				// A failure ends paging: nothing is appended and no further page is requested.
				isLast = true;
				adapter.addList(new ArrayList<ResAndFoodData>(), isLast, channelId);
				task = null;
			}
		});
	}

	@Override
	public void finish() {
		// Cancels a page request that is still running so its callback does not touch a finished
		// screen.
		if (task != null) {
			task.cancel(true);
		}
		super.finish();
	}
}
