/*
 * Entry screen of search: a search bar, voice search, an add-restaurant button and a list of hot
 * districts that leads into restaurant results or the region list. onCreate returns fromPage as
 * its result code and loads two caches, hot districts per city and channels without a city key. It
 * then builds the UI, resets the session filter, and either shows an error when offline, binds the
 * caches if both were updated today, or runs one task that refreshes both. The filter is reset
 * again in onResume and onRestart, so each return to this screen starts without earlier
 * conditions. onResume starts a GPS city update thread that finish interrupts.
 */
package com.fg114.main.app.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.AutoCompleteActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.AddOrUpdateResActivity;
import com.fg114.main.app.activity.resandfood.ResAndFoodListActivity;
import com.fg114.main.app.adapter.CommonListAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.ChannelInfo;
import com.fg114.main.app.data.HotDistrictInfo;
import com.fg114.main.app.view.MyListView;
import com.fg114.main.service.dto.PageSelectHotDistrictDTO;
import com.fg114.main.service.task.GetPageSelectHotDistrictDataTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ActivityUtil.OnRecognizedFinishListener;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.Date;
import java.util.List;

/*
 * 搜索画面
 */
public class SearchActivity extends MainFrameActivity {

	private static final String TAG = "SearchActivity";

	private CommonListAdapter hotDistrictAdapter;
	/**
	 * Hot districts cached per selectedCityId. Unlike the region and district lists, no "全部" row
	 * is added when this list is refreshed.
	 */
	private HotDistrictInfo hotDistrictInfo;

	private CommonListAdapter channelAdapter;
	/**
	 * Channel cache fetched alongside the hot districts and stored without a city key.
	 */
	private ChannelInfo channelInfo;
	// 页面主体ui
	private View contextView;
	// 当前页面ui
	private LayoutInflater mInflater;
	// 跳转起始页
	private int fromPage;
	// 搜索栏输入框右侧按钮
	private TextView tvType;
	// 搜索栏输入框
	private TextView tvSearch;
	// 筛选条件区域
	private ScrollView listLayout;
	// 提示文字显示区域
	private LinearLayout msgLayout;
	// 热门商区列表
	private MyListView hotDistrictListView;
	// 频道列表
	private MyListView channelListView;
	// 当前选择城市
	private String selectedCityId;
	// 频道id
	private String mChannelId = "1";
	// 热门商区获取线程
	private GetPageSelectHotDistrictDataTask getPageSelectHotDistrictDataTask;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityId(41);

		// 画面跳转传值
		Bundle fromData = this.getIntent().getExtras();
		// Without extras, fromPage stays 0 and so does the result code set next.
		if (fromData != null) {
			// 跳转起始页
			fromPage = fromData.getInt("fromPage");
		}
		// 设置返回值
		this.setResult(fromPage);

		// 当前选择城市
		selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();
		// 热门商区
		hotDistrictInfo = SessionManager.getInstance().getListManager()
				.getHotDistrictInfo(this, selectedCityId);
		// 频道
		channelInfo = SessionManager.getInstance().getListManager()
				.getChannelInfo(this);
		// 画面初始化
		initComponent();
		// 重置搜索条件
		SessionManager.getInstance().getFilter().reset();
		// 检测网络连接
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());

		// 网络连接不可用
		if (!isNetAvailable) {
			Bundle bundle = new Bundle();
			bundle.putString("content",
					getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					41, bundle);
		} else {
			// 热门商区是否更新
			boolean isNeedUpdateHotDistrictInfo;
			// Each cache is checked on its own, but one stale cache is enough to fetch both. For
			// example, hot districts from today with channels from yesterday still run the task.
			if (CheckUtil.isSameDay(hotDistrictInfo.getLastUpdateTime(),
					(new Date()).getTime())) {
				isNeedUpdateHotDistrictInfo = false;
			} else {
				isNeedUpdateHotDistrictInfo = true;
			}
			// 频道是否更新
			boolean isNeedUpdateChannelInfo;
			if (CheckUtil.isSameDay(channelInfo.getLastUpdateTime(),
					(new Date()).getTime())) {
				isNeedUpdateChannelInfo = false;
			} else {
				isNeedUpdateChannelInfo = true;
			}
			if (!isNeedUpdateHotDistrictInfo && !isNeedUpdateChannelInfo) {
				// 设置热门商区列表
				setAdapter();
			} else {
				// 热门商区获取线程
				executeGetPageSelectHotDistrictDataTask();
			}
		}
	}

	@Override
	protected void onResume() {
		// The GPS update thread is kept in the inherited mUpdateCityThread so that finish can stop
		// it. The filter is reset on every resume, including a return from the result list.
		super.onResume();
		// 记录页面统计
        TraceManager.getInstance().enterPage("/热门商区");
        // 开始更新位置信息
		mUpdateCityThread = SessionManager.getInstance().updateGpsCity(this);
		// 重置搜索条件
		SessionManager.getInstance().getFilter().reset();
	}

	@Override
	public void finish() {
		// The null check covers a finish that happens before onResume has started the thread.
		super.finish();
		// 结束GPS市信息更新线程
		if(mUpdateCityThread != null){
			mUpdateCityThread.interrupt();
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// 重置搜索条件
		SessionManager.getInstance().getFilter().reset();
	}
	
	@Override
	public boolean onSearchRequested() {
		// The hardware search key opens the same AutoCompleteActivity as tapping the search bar,
		// with fromPage 41. Returning true consumes the key.
		Bundle bundle = new Bundle();
		bundle.putInt("fromPage", 41);
		ActivityUtil.jump(this, AutoCompleteActivity.class,
				41, bundle);
		return true;
	}

	/**
	 * 画面初始化
	 */
	private void initComponent() {
		// 设置标题
		getTvTitle().setText(this.getString(R.string.text_title_search));
		// 设置返回按钮
		getBtnGoBack().setText(R.string.text_button_back);
		// 设置左上按钮
		getBtnOption().setVisibility(View.VISIBLE);
		// 设置左上按钮文本
		getBtnOption().setText("添加餐厅");
		// The add-restaurant screen is opened without expecting a result.
		getBtnOption().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加餐厅
				ActivityUtil.jumpNotForResult(SearchActivity.this,
						AddOrUpdateResActivity.class, new Bundle(), false);
			}
		});
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses the search layout, which holds both the hot district and the channel lists. The
		// channel list is hidden in initComponent and never shown here.
		contextView = mInflater.inflate(R.layout.search, null);
		// 搜索栏
		tvSearch = (TextView) contextView.findViewById(R.id.search_bar_tvKey);

		// 筛选条件区域
		listLayout = (ScrollView) contextView
				.findViewById(R.id.search_listLayout);
		// 热门商区列表
		hotDistrictListView = (MyListView) contextView
				.findViewById(R.id.search_district_listview);
		// 频道列表
		channelListView = (MyListView) contextView
				.findViewById(R.id.search_channel_listview);
		// 提示文字显示区域
		msgLayout = (LinearLayout) contextView
				.findViewById(R.id.search_msgLayout);

		tvType = (TextView) contextView
				.findViewById(R.id.search_district_tvType);
		// 搜索栏
		tvSearch.setHint(R.string.text_layout_search_recommend_res);
		// 热门搜索输入框
		contextView.findViewById(R.id.search_bar_rlSearch).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 41);
						ActivityUtil.jump(SearchActivity.this,
								AutoCompleteActivity.class,
								41, bundle);
					}
				});
		// 语音搜索
		contextView.findViewById(R.id.search_bar_btVoice)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The recognized text is forwarded as Keyword to AutoCompleteActivity.
						// voiceInputTag is a static field set before the jump so the opened screen
						// can read it.
						ActivityUtil.showVoiceDialogForSearch(
								SearchActivity.this, 6,
								new OnRecognizedFinishListener() {
									@Override
									public void onRecognizedFinish(
											String text) {
										Bundle bundle = new Bundle();
										bundle.putInt("fromPage",
												41);
										bundle.putString("Keyword", text);
										AutoCompleteActivity.voiceInputTag = 7;
										ActivityUtil
												.jump(SearchActivity.this,
														AutoCompleteActivity.class,
														41,
														bundle);
									}
								});
					}
				});
		// 筛选条件区域不可见
		listLayout.setVisibility(View.GONE);
		// 提示文字显示区域可见
		msgLayout.setVisibility(View.VISIBLE);
		// 频道列表不可见
		channelListView.setVisibility(View.GONE);

		// 将画面设置为主体
		getMainLayout().addView(contextView, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * 热门商区获取线程
	 */
	private void executeGetPageSelectHotDistrictDataTask() {
		// Both cached timestamps are sent, and the callback updates each part only when its own
		// flag is set. setAdapter runs whenever any response arrives.
		getPageSelectHotDistrictDataTask = new GetPageSelectHotDistrictDataTask(
				null, this, selectedCityId, hotDistrictInfo.getTimestamp(),
				channelInfo.getTimestamp());
		getPageSelectHotDistrictDataTask.execute(new Runnable() {
			public void run() {
				// 取得服务器返回数据
				PageSelectHotDistrictDTO dto = getPageSelectHotDistrictDataTask.dto;
				// 处理服务器返回数据
				if (dto != null) {
					// 更新热门商区列表
					if (dto.isHotListNeedUpdateTag()) {
						// A new HotDistrictInfo replaces the old one and is stored per city, with
						// the conversion level 0 used for the other lists.
						hotDistrictInfo = new HotDistrictInfo();
						// 更新时间
						hotDistrictInfo.setTimestamp(dto.getHotListTimestamp());
						// 最终更新时间
						hotDistrictInfo
								.setLastUpdateTime((new Date()).getTime());
						hotDistrictInfo.setHotDistrictList(ConvertUtil
								.convertDTOListToDataList(dto.getHotList(), 0));
						SessionManager.getInstance().getListManager()
								.setHotDistrictInfo(SearchActivity.this,
										selectedCityId, hotDistrictInfo);
					}

					// 更新频道列表
					if (dto.isChannelListNeedUpdateTag()) {
						channelInfo = new ChannelInfo();
						// 更新时间
						channelInfo
								.setTimestamp(dto.getChannelListTimestamp());
						// 最终更新时间
						channelInfo.setLastUpdateTime((new Date()).getTime());
						channelInfo.setChannelList(ConvertUtil
								.convertDTOListToDataList(dto.getChannelList(),
										0));
						// Channels are stored without a city, so they are shared across cities.
						SessionManager.getInstance().getListManager()
								.setChannelInfo(SearchActivity.this, channelInfo);
					}

					// 设置热门商区列表
					setAdapter();
				}
			}
		});
	}

	/**
	 * 设置热门商区列表
	 */
	@SuppressWarnings("unchecked")
	private void setAdapter() {
		// Binds the hot district list. setAdapter ends by running autoJumpRest and starting the
		// delayed reveal thread.
		hotDistrictAdapter = new CommonListAdapter(this,
				1, true);
		hotDistrictAdapter.setList(hotDistrictInfo.getHotDistrictList());
		hotDistrictListView.setAdapter(hotDistrictAdapter);
		hotDistrictListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<BaseData> list = ((CommonListAdapter) parent.getAdapter())
						.getList();

				if (list != null) {
					BaseData data = list.get(position);

					// A row with id "-1" opens RegionListActivity with no bundle and leaves the
					// filter untouched. Any other row sets the region from its parentId and the
					// district from its id.
					if (data != null) {
						// 判断用户是否选择其他商区
						if (String.valueOf(-1).equals(data.getId())) {
							// 跳转到地域列表画面
							ActivityUtil.jump(SearchActivity.this,
									RegionListActivity.class,
									41);
						} else {
							// 设置筛选地域id
							SessionManager.getInstance().getFilter()
									.setRegionId(data.getParentId());
							// 设置筛选商区id
							SessionManager.getInstance().getFilter()
									.setDistrictId(data.getId());

							Bundle bundle = new Bundle();
							// 送回用户选择的商区信息
							String text = SearchActivity.this
									.getString(R.string.text_title_search);
							// The back-button text follows the session's channel id: "1" gives
							// 搜餐厅, "2" gives 搜菜, and any other id keeps the search title string.
							if (SessionManager
									.getInstance()
									.getFilter()
									.getChannelId()
									.equals("1")) {
								text = "搜餐厅";
							} else if (SessionManager.getInstance().getFilter()
									.getChannelId().equals("2")) {
								text = "搜菜";
							}
							bundle.putString("leftGoBackBtn", text);

							bundle.putInt("fromPage",
									41);
							ActivityUtil.jump(SearchActivity.this,
									ResAndFoodListActivity.class,
									41, bundle);
						}
					}
				}
			}
		});
		// Both calls happen after the listener is set, so the automatic click in autoJumpRest
		// reaches the handler above.
		autoJumpRest();
		new Thread(showListDelayed).start();
	}

	// 热门商区列表为空时自动触发第一项的点击
	public void autoJumpRest() {
		// When the hot district list is empty, a click at position 0 is simulated with the list
		// view itself passed as the clicked view.
		if (hotDistrictInfo.getHotDistrictList().size() == 0) {
			hotDistrictListView.performItemClick(hotDistrictListView, 0, 0);
		}
	}

	private Animation mAnim;

	// 延时一秒后显示列表区域并隐藏提示文字
	private Runnable showListDelayed = new Runnable() {
		
		public void run() {
			// The sleep runs on the separate thread started in setAdapter, not on the UI thread.
			// The visibility swap is then posted back with runOnUiThread, about one second after
			// binding.
			SystemClock.sleep(1000);
			SearchActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					msgLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.VISIBLE);
				}

			});
		}
	};

}
