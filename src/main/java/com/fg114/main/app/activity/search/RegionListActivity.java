/*
 * Shows the regions of the current city and routes each choice either straight to restaurant
 * results or on to DistrictListActivity for a finer pick. onCreate loads the cached RegionListInfo
 * keyed by city id and builds the screen. It then either opens an error screen when offline,
 * refreshes through GetRegionListTask when the cache dates from another day, or binds the cache
 * directly. A refreshed list always gains a leading "全部地域" row. A tap sets the session filter's
 * region id, resets its district id to "0", and then branches on the row's num.
 */
package com.fg114.main.app.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.ResAndFoodListActivity;
import com.fg114.main.app.adapter.CommonListAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.RegionListInfo;
import com.fg114.main.app.view.MyListView;
import com.fg114.main.service.dto.CommonTypeListDTO;
import com.fg114.main.service.task.GetRegionListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.Date;
import java.util.List;

/*
 * 地域列表
 */
public class RegionListActivity extends MainFrameActivity {
	private static final String TAG = "RegionListActivity";

	private CommonListAdapter regionListAdapter;
	/**
	 * Cached regions for selectedCityId. It is reassigned by the task callback and read by
	 * setAdapter.
	 */
	private RegionListInfo regionListInfo;
	// 页面主体ui
	private View contextView;
	// 当前页面ui
	private LayoutInflater mInflater;
	// 地域列表
	private MyListView regionListView;
	// 筛选条件区域
	private ScrollView listLayout;
	// 提示文字显示区域
	private LinearLayout msgLayout;
	// 当前选择城市
	private String selectedCityId;
	// 地域列表获取线程
	private GetRegionListTask getRegionListTask;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This id is the request code for the jumps below. The result code 41 equals the id
		// SearchActivity gives itself.
		setActivityId(411);
		// 设置返回值
		setResult(41);
		// 当前选择城市
		selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();
		// 区域列表
		regionListInfo = SessionManager.getInstance().getListManager()
				.getRegionListInfo(this, selectedCityId);
		// 画面初始化
		initComponent();
		// 检测网络连接
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());

		// 网络连接不可用
		if (!isNetAvailable) {
			// Offline path: the error screen gets the message text, and the list is never bound.
			Bundle bundle = new Bundle();
			bundle.putString("content",
					getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					411, bundle);
		} else {
			// 地域列表是否需要更新
			boolean isNeedUpdate;
			// Same day-based rule as the district screen: the cache is reused only if it was last
			// updated on the current calendar day.
			if (CheckUtil.isSameDay(regionListInfo.getLastUpdateTime(),
					(new Date()).getTime())) {
				isNeedUpdate = false;
			} else {
				isNeedUpdate = true;
			}
			if (isNeedUpdate) {
				// 地域列表获取线程
				executeGetRegionListTask();
			} else {
				// 设置地域列表
				setAdapter();
			}
		}
	}

	/**
	 * The page is logged under a fixed path, because this screen has no per-item title.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 记录页面统计
        TraceManager.getInstance().enterPage("/地域列表");
	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	/**
	 * 画面初始化
	 */
	private void initComponent() {
		// 设置标题
		getTvTitle().setText(R.string.text_title_region_list);
		// 设置返回按钮
		getBtnGoBack().setText(R.string.text_title_search);
		// 设置左上按钮
		getBtnOption().setVisibility(View.INVISIBLE);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list starts hidden behind the message area until setAdapter reveals it.
		contextView = mInflater.inflate(R.layout.common_list, null);
		// 地域列表
		regionListView = (MyListView) contextView
				.findViewById(R.id.common_listview);
		// 筛选条件区域
		listLayout = (ScrollView) contextView
				.findViewById(R.id.common_listLayout);
		// 提示文字显示区域
		msgLayout = (LinearLayout) contextView
				.findViewById(R.id.common_msgLayout);
		// 筛选条件区域不可见
		listLayout.setVisibility(View.GONE);
		// 提示文字显示区域可见
		msgLayout.setVisibility(View.VISIBLE);

		// 将画面设置为主体
		getMainLayout().addView(contextView,
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * 地域列表获取线程
	 */
	private void executeGetRegionListTask() {
		// Sends the city id and the cached timestamp so the server can decide whether the list
		// must be resent.
		getRegionListTask = new GetRegionListTask(null, this, selectedCityId,
				regionListInfo.getTimestamp());
		getRegionListTask.execute(new Runnable() {
			public void run() {
				// 取得服务器返回数据
				CommonTypeListDTO dto = getRegionListTask.dto;
				// 处理服务器返回数据
				if (dto != null) {
					// 更新地域列表
					if (dto.isNeedUpdateTag()) {
						// A null dto leaves the message area showing. A response with no update
						// flag rebinds the existing cache without refreshing its lastUpdateTime.
						regionListInfo = new RegionListInfo();
						// 更新时间
						regionListInfo.setTimestamp(dto.getTimestamp());
						// 最终更新时间
						regionListInfo.setLastUpdateTime((new Date()).getTime());
						// 地域列表
						List<BaseData> regionList = ConvertUtil
								.convertDTOListToDataList(dto.getList(), 0);

						// 设置地域“全部”
						BaseData regionBase = new BaseData();
						// The "全部地域" row has id "0" and num 0, so a tap on it takes the
						// direct-results branch below with the region filter set to "0".
						regionBase.setId(String.valueOf(0));
						regionBase.setName("全部地域");
						regionBase.setNum(0);
						regionList.add(0, regionBase);

						regionListInfo.setRegionList(regionList);
						// Persisted per city id, so the next same-day visit for that city skips
						// the fetch.
						SessionManager.getInstance().getListManager()
								.setRegionListInfo(RegionListActivity.this,
										selectedCityId, regionListInfo);
					}

					// 设置地域列表
					setAdapter();
				}
			}
		});
	}

	/**
	 * 设置地域列表
	 */
	@SuppressWarnings("unchecked")
	private void setAdapter() {
		// Binds the current regionListInfo list and then swaps the message area for the list area.
		regionListAdapter = new CommonListAdapter(this,
				1);
		regionListAdapter.setList(regionListInfo.getRegionList());
		regionListView.setAdapter(regionListAdapter);
		regionListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<BaseData> list = ((CommonListAdapter) parent.getAdapter())
						.getList();

				if (list != null) {
					BaseData data = list.get(position);

					// The filter is written before any jump because DistrictListActivity reads the
					// region id from it in onCreate. The district is reset to "0" so an earlier
					// district choice is not carried into a new region.
					if (data != null) {
						// 设置筛选地域id
						SessionManager.getInstance().getFilter()
								.setRegionId(data.getId());
						// 设置筛选商区id
						SessionManager.getInstance().getFilter()
								.setDistrictId(String.valueOf(0));

						// Rows with num 0 go straight to results, and any other num opens the
						// district list. For example, "全部地域" goes to results, while a row with num
						// 5 opens DistrictListActivity.
						if (data.getNum() == 0) {
							Bundle bundle = new Bundle();
							// 送回用户选择的地域信息
							bundle.putString("leftGoBackBtn", getString(R.string.text_title_region_list));
							bundle.putInt("fromPage", 411);
							ActivityUtil.jump(RegionListActivity.this,
									ResAndFoodListActivity.class,
									411, bundle);
						} else {
							Bundle bundle = new Bundle();
							// 送回用户选择的地域信息
							bundle.putString("title", data.getName());
							ActivityUtil
									.jump(RegionListActivity.this,
											DistrictListActivity.class,
											411,
											bundle);
						}
					}
				}
			}
		});
		// 筛选条件区域可见
		listLayout.setVisibility(View.VISIBLE);
		// 提示文字显示区域不可见
		msgLayout.setVisibility(View.GONE);
	}
}
