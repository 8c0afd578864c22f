/*
 * Shows the business districts inside one region so the user can narrow a restaurant search to a
 * single district. onCreate takes the title from the intent extras and the region id from the
 * shared session filter, then loads the cached DistrictListInfo for that region and builds the
 * screen. After that it takes one of three paths: offline it opens ShowErrorActivity; if the cache
 * was last updated on another day it fetches through GetDistrictListTask; otherwise it binds the
 * cached list. The task callback replaces and stores the cache only when the server flags a
 * change, and calls setAdapter whenever a response arrives. Tapping a row writes the region and
 * district ids into the session filter and then opens ResAndFoodListActivity.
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
import com.fg114.main.app.data.DistrictListInfo;
import com.fg114.main.app.view.MyListView;
import com.fg114.main.service.dto.CommonTypeListDTO;
import com.fg114.main.service.task.GetDistrictListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.Date;
import java.util.List;

/*
 * 商区列表
 */
public class DistrictListActivity extends MainFrameActivity {
	private static final String TAG = "DistrictListActivity";

	private CommonListAdapter districtListAdapter;
	/**
	 * Cached districts of the selected region. It is replaced in the task callback and read by
	 * setAdapter, so it must be loaded in onCreate before either of them runs.
	 */
	private DistrictListInfo districtListInfo;
	// 页面主体ui
	private View contextView;
	// 查询标题
	private String title;
	// 当前页面ui
	private LayoutInflater mInflater;
	// 区域列表
	private MyListView districtListView;
	// 筛选条件区域
	private ScrollView listLayout;
	// 提示文字显示区域
	private LinearLayout msgLayout;
	// 当前选择的区域id
	private String selectedRegionId;
	// 当前选择城市
	private String selectedCityId;
	// 区域列表获取线程
	private GetDistrictListTask getDistrictListTask;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This id is also the request code for every jump made from this screen and the fromPage
		// value sent to the result list.
		setActivityId(4111);
		// 设置返回值
		setResult(411);
		// 获取查询标题
		title = getIntent().getExtras().getString("title");
		// 当前选择的区域id
		selectedRegionId = SessionManager.getInstance().getFilter().getRegionId();
		// 区域列表
		districtListInfo = SessionManager
				.getInstance()
				.getListManager()
				.getDistrictListInfo(this,
						selectedRegionId);
		// 当前选择城市
		selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();
		// 画面初始化
		initComponent();
		
		// 检测网络连接
		boolean isNetAvailable = ActivityUtil
			.isNetWorkAvailable(getApplicationContext());
		
		// 网络连接不可用
		if (!isNetAvailable) {
			// Offline path: only the error text is handed on, and neither the task nor setAdapter
			// runs, so the list area stays hidden behind the message area.
			Bundle bund = new Bundle();
			bund.putString("content",
					getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					4111, bund);
		} else {
			// 商区列表是否需要更新
			boolean isNeedUpdate;
			// Freshness is judged by calendar day, not elapsed time: a cache written earlier today
			// is reused, while one from any earlier day triggers a fetch.
			if (CheckUtil.isSameDay(districtListInfo.getLastUpdateTime(),
					(new Date()).getTime())) {
				isNeedUpdate = false;
			} else {
				isNeedUpdate = true;
			}
			if (isNeedUpdate) {
				// 商区列表获取线程
				executeGetDistrictListTask();
			} else {
				// 设置商区列表
				setAdapter();
			}
		}
	}

	/**
	 * The logged page path ends with the region title from onCreate, so each region is recorded as
	 * a separate page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 记录页面统计
        TraceManager.getInstance().enterPage("/商区列表/" + title);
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
		getTvTitle().setText(title);
		// 设置返回按钮
		getBtnGoBack().setText(R.string.text_title_region_list);
		// 设置左上按钮
		getBtnOption().setVisibility(View.INVISIBLE);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added to the main layout at the end of initComponent. The
		// list starts hidden and the message area visible until setAdapter swaps them.
		contextView = mInflater.inflate(R.layout.common_list, null);
		// 区域列表
		districtListView = (MyListView) contextView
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
		getMainLayout().addView(contextView, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * 区域列表获取线程
	 */
	private void executeGetDistrictListTask() {
		// The cached timestamp goes along with the city and region ids so the server can report
		// whether its list is newer. The Runnable reads the task's dto field once the task has
		// run.
		getDistrictListTask = new GetDistrictListTask(null,
				this,
				selectedCityId,
				selectedRegionId,
				districtListInfo.getTimestamp());
		getDistrictListTask.execute(new Runnable() {
			public void run() {
				// 取得服务器返回数据
				CommonTypeListDTO dto = getDistrictListTask.dto;
				// 处理服务器返回数据
				if (dto != null) {
					// 更新区域列表
					if (dto.isNeedUpdateTag()) {
						// When dto is null, setAdapter is skipped and the message area stays
						// visible. When the server reports no change, the old cache is bound as it
						// is and its lastUpdateTime is not touched.
						districtListInfo = new DistrictListInfo();
						// 更新时间
						districtListInfo.setTimestamp(dto.getTimestamp());
						// 最终更新时间
						districtListInfo.setLastUpdateTime((new Date()).getTime());
						// 区域列表
						List<BaseData> districtList = ConvertUtil
							.convertDTOListToDataList(dto.getList(),
									0);
						
						// 在列表开头插入“全部”项
						BaseData regionBase = new BaseData();
                        // A synthetic first row named title + "全部" (a title of X gives "X全部"). Its
                        // id is "0", its num is 0 and its parentId is the current region, so
                        // choosing it keeps the region and clears the district choice.
                        regionBase.setId(String.valueOf(0));
                        regionBase.setParentId(selectedRegionId);
                        regionBase.setName(title + "全部");
						regionBase.setNum(0);
						districtList.add(0,regionBase);
						
						districtListInfo.setDistrictList(districtList);
						// Stored under the region id, so visits later the same day reuse it
						// without a fetch.
						SessionManager.getInstance().getListManager()
								.setDistrictListInfo(DistrictListActivity.this,
										selectedRegionId, districtListInfo);
					}

					// 设置商区列表
					setAdapter();
				}
			}
		});
	}

	/**
	 * 设置商区列表
	 */
	@SuppressWarnings("unchecked")
	private void setAdapter() {
		// Binds whatever districtListInfo holds at call time; this runs either straight from
		// onCreate or from the task callback.
		districtListAdapter = new CommonListAdapter(this,
				1);
		districtListAdapter.setList(districtListInfo.getDistrictList());
		districtListView.setAdapter(districtListAdapter);
		districtListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list is read back from the adapter, so position indexes exactly the rows
				// that were displayed.
				List<BaseData> list = ((CommonListAdapter) parent.getAdapter())
						.getList();

				if (list != null) {
					BaseData data = list.get(position);

					// The region id comes from the row's parentId rather than from
					// selectedRegionId. The filter is written before the jump so the result list
					// sees the new ids.
					if (data != null) {
						// 设置筛选区域id
						SessionManager.getInstance().getFilter()
						.setRegionId(data.getParentId());
						// 设置筛选商区id
						SessionManager.getInstance().getFilter()
						.setDistrictId(data.getId());

						Bundle bundle = new Bundle();
						// 送回用户选择的商区信息
						bundle.putString("leftGoBackBtn", title);
						// The region title is sent under leftGoBackBtn, and fromPage carries this
						// screen's id.
						bundle.putInt("fromPage", 4111);
						ActivityUtil.jump(DistrictListActivity.this,
								ResAndFoodListActivity.class,
								4111, bundle);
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
