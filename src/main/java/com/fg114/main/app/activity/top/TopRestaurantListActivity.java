/*
 * Shows one ranking list of restaurants and dishes. The list is paged and loads more as the user
 * scrolls, and three filter spinners sit above it: area, channel or menu, and sort or average
 * price. A filter choice is written into the shared session Filter, the page is reset to 1 and
 * GetTopResListTask runs again. Each successful response appends rows to the adapter and rebuilds
 * all three spinners from the lists the server returns, selecting the entries the server marks.
 * Requests run one at a time behind isTaskSafe, and the isFirstUse flags absorb the selection
 * callback caused by each rebuild. Tapping a row records it in history and opens the restaurant or
 * dish screen.
 */
package com.fg114.main.app.activity.top;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.Spinner;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.activity.resandfood.RestaurantFoodActivity;
import com.fg114.main.app.adapter.MySpinnerAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.task.GetTopResListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopRestaurantListActivity extends MainFrameActivity {

	private static final String TAG = "TopRestaurantListActivity";

	private static final String TAG_SORT_TYPE_TAG = "sortTypeTag";

	private static final String TAG_AVG_TAG = "avgTag";

	private LayoutInflater mInflater;

	private View contextView;

	private Spinner firstSpinner;

	private Spinner channelSpinner;

	private Spinner sortSpinner;

	private ListView lvResAndFood;

	private RestaurantAndFoodAdapter adapter;

	private String title;

	private GetTopResListTask getTopResListTask;

	/**
	 * The session's Filter object; spinner choices are written into it before each reload.
	 */
	private Filter filer;

	/**
	 * Whether GPS was available when the screen was created; passed to every list request.
	 */
	private boolean haveGpsTag = true;

	/**
	 * Ranking id from the intent's keyId extra, sent with every request and passed on when the
	 * screen reopens itself for another channel.
	 */
	private String selectTopId;

	// 判断线程是否安全的标志
	private boolean isTaskSafe = true;
	// 是否是最后一页
	private boolean isLast = true;
	// 判断是否刷新尾部进度条
	private boolean isRefreshFoot = false;

	/**
	 * executeGetTopResListTask advances the page only while isLast is false, and every filter
	 * change sets it back to 1.
	 */
	private int pageNo = 1;// 第一页数据

	/**
	 * Items behind each spinner in display order, so a spinner position indexes straight into the
	 * matching list; each list is rebuilt after every successful response.
	 */
	private List<BaseData> firstList;
	private List<BaseData> channelList;
	private List<BaseData> sortList;

	/**
	 * Set to true just before each programmatic setSelection so that the listener ignores the one
	 * callback that selection produces; a later user choice then triggers a reload.
	 */
	private boolean isFirstUseFirstSpinner = true;
	private boolean isFirstUseChannelSpinner = true;
	private boolean isFirstUseSortSpinner = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(62);

		Bundle bundle = this.getIntent().getExtras();
		selectTopId = bundle.getString("keyId");
		title = bundle.getString("title");
		this.setResult(61);

		// The shared session filter is reset so choices from an earlier list do not carry into
		// this one; a channel switch reopens this screen with the chosen channel.
		SessionManager.getInstance().getFilter().reset();
		filer = SessionManager.getInstance().getFilter();
		// getString with a default keeps the filter's current channel when the intent carries no
		// channelId extra.
		filer.setChannelId(bundle.getString("channelId", filer.getChannelId()));
		initComponent();

		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		// The error screen is opened, but onCreate goes on, so the first request below is still
		// made.
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					62, bund);
		}
		// 判断Gps是否可用
		haveGpsTag = Loc.isGpsAvailable();
		// First load: isLast starts true, so pageNo stays 1.
		executeGetTopResListTask();

	}

	@Override
	public void finish() {
		// resetTask cancels a running request and releases adapter images whenever the screen
		// closes, including when a channel switch reopens it.
		super.finish();
		resetTask();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initComponent() {

		this.getTvTitle().setText(title);
		this.getBtnGoBack().setText(R.string.text_title_list);
		this.getBtnOption().setVisibility(View.GONE);

		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.restaurant_and_food_list,
				null);
		lvResAndFood = (ListView) contextView
				.findViewById(R.id.restrauant_and_food_listview);

		firstSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_areaSpinner);
		channelSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_channelSpinner);
		sortSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_orderSpinner);

		// 区域级列表关联
		firstSpinner.setClickable(false);
		firstSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first callback follows the rebuild in setFirstSpinner, not a user choice.
				if (isFirstUseFirstSpinner) {
					isFirstUseFirstSpinner = false;
				} else {
					// Cancels any pending request and empties the list, so the reload starts from
					// a blank list.
					resetTask();
					int index = firstSpinner.getSelectedItemPosition();
					if (firstList != null) {
						BaseData data = firstList.get(index);
						if (data != null) {
							// Rank 0 is the all-areas entry and rank 1 is a region; both select a
							// whole region with district 0. Rank 2 is a district, and its parent
							// is its region, so district d2 under region B sets region B and
							// district d2.
							if (data.getRank() == 0 || data.getRank() == 1) {
								filer.setRegionId(data.getId());
								filer.setDistrictId(String.valueOf(0));
							} else {
								filer.setRegionId(data.getParentId());
								filer.setDistrictId(data.getId());
							}
							// pageNo 1 with isLast true keeps executeGetTopResListTask from
							// advancing the page.
							pageNo = 1;
							isLast = true;
							executeGetTopResListTask();
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// 频道级列表关联
		channelSpinner.setClickable(false);
		channelSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isFirstUseChannelSpinner) {
					isFirstUseChannelSpinner = false;
				} else {
					resetTask();
					int index = channelSpinner.getSelectedItemPosition();
					if (channelList != null) {
						BaseData data = channelList.get(index);
						if (data != null) {
							// Rank 0 is the channel entry that setChannelSpinner puts first.
							if (data.getRank() == 0) {
								Filter filter = SessionManager.getInstance()
										.getFilter();
								// 由餐馆==> 菜品/饮 切换
								if (filter.getChannelId().equals("1")
										&& data.getId().equals("2")) {

									// Switching between channel 1 and channel 2 reopens the screen
									// instead of filtering in place. finish cancels the task, and
									// the new instance resets the filter and reads the new
									// channelId.
									finish();

									Bundle bundle = new Bundle();
									bundle.putString("title", title);
									bundle.putString("keyId", selectTopId);
									bundle.putString("channelId", data.getId());
									ActivityUtil.jump(
											TopRestaurantListActivity.this,
											TopRestaurantListActivity.class,
											31, bundle);
									return;
								}
								// 由 菜品/饮==> 餐馆 切换
								else if (filter.getChannelId().equals("2")
										&& data.getId().equals("1")) {
									// Same reopening as above, in the other direction.
									finish();
									Bundle bundle = new Bundle();
									bundle.putString("title", title);
									bundle.putString("keyId", selectTopId);
									bundle.putString("channelId", data.getId());
									ActivityUtil.jump(
											TopRestaurantListActivity.this,
											TopRestaurantListActivity.class,
											31, bundle);
									return;
								}

								// Any other rank 0 choice keeps this screen, sets the channel and
								// clears both menu levels to 0.
								filer.setChannelId(data.getId());
								filer.setMainMenuId(String.valueOf(0));
								filer.setSubMenuId(String.valueOf(0));
							} else {
								// An entry without a parent is a main menu; one with a parent is a
								// sub menu, and its parent is its main menu.
								if (CheckUtil.isEmpty(data.getParentId())) {
									filer.setMainMenuId(data.getId());
									filer.setSubMenuId(String.valueOf(0));
								} else {
									filer.setMainMenuId(data.getParentId());
									filer.setSubMenuId(data.getId());
								}
							}
							pageNo = 1;
							isLast = true;
							executeGetTopResListTask();
						}
					}
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// 排序关联
		sortSpinner.setClickable(false);
		sortSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (isFirstUseSortSpinner) {
					isFirstUseSortSpinner = false;
				} else {
					int index = sortSpinner.getSelectedItemPosition();
					if (sortList != null) {
						BaseData data = sortList.get(index);
						// Entries with an empty id are the header rows; choosing one neither
						// cancels nor starts a request.
						if (data != null && !data.getId().equals("")) {
							resetTask();
							// The parent id tag set in setSortSpinner tells a sort option from a
							// price option. The two are exclusive, so setting one resets the other
							// to 0.
							if (data.getParentId().equals(TAG_SORT_TYPE_TAG)) {
								filer.setSortTypeTag(Integer.parseInt(data
										.getId()));
								filer.setAvgTag("0");
							} else if (data.getParentId().equals(TAG_AVG_TAG)) {
								filer.setAvgTag(data.getId());
								filer.setSortTypeTag(0);
							}

							pageNo = 1;
							isLast = true;
							executeGetTopResListTask();
						}
					}
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// Starts empty; addList appends each page after a response.
		adapter = new RestaurantAndFoodAdapter(this, true, SessionManager.getInstance().getShowRestPicture(this));
		adapter.setList(null, false, "1");
		lvResAndFood.setAdapter(adapter);
		lvResAndFood.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes the adapter's list directly.
				List<ResAndFoodData> list = ((RestaurantAndFoodAdapter) parent
						.getAdapter()).getList();
				if (list != null) {
					ResAndFoodData data = list.get(position);
					if (data != null) {
						SessionManager.getInstance().getListManager()
								.addHistoryList(TopRestaurantListActivity.this,
										data);
						// 1-餐馆
						if (data.getTag() == 1) {
							// Tag 1 rows open the restaurant detail, with the restaurant id and a
							// two-item array of its name and picture URL.
							Bundle bundle = new Bundle();
							bundle.putInt("fromPage",
									62);
							bundle.putString("keyId", data.getResId());
							bundle.putString("leftGoBackBtn", title);
							String[] nameAndLogoUrl = new String[2];
							nameAndLogoUrl[0] = data.getResName();
							nameAndLogoUrl[1] = data.getPicUrl();
							bundle.putStringArray("content", nameAndLogoUrl);
							ActivityUtil.jump(TopRestaurantListActivity.this,
									RestaurantDetailActivity.class,
									62, bundle);
						}// 2-菜品/饮
						else if (data.getTag() == 2) {
							// Tag 2 rows open the dish screen with keyId as a three-item array of
							// restaurant id, dish id and restaurant name. Rows with any other tag
							// are only added to history.
							Bundle bundle = new Bundle();
							bundle.putInt("fromPage",
									62);
							bundle.putString("leftGoBackBtn",
									getString(R.string.text_button_back));
							bundle.putString("title", data.getFoodName());
							String[] idArray = new String[3];
							idArray[0] = data.getResId();
							idArray[1] = data.getFoodId();
							idArray[2] = data.getResName();

							bundle.putStringArray("keyId", idArray);
							ActivityUtil.jump(TopRestaurantListActivity.this,
									RestaurantFoodActivity.class,
									62, bundle);
						}
					}
				}
			}
		});

		lvResAndFood.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when scrolling stops with the last row in view and the
				// server has reported more pages.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && isLast == false) {
					executeGetTopResListTask();
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True exactly when the last item shows, e.g. first visible 10 plus 5 visible
				// equals 15 total.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

	}

	/**
	 * 餐馆+菜品列表
	 */
	private void executeGetTopResListTask() {
		// A call made while a request runs is dropped, so scroll events and spinner changes cannot
		// start overlapping requests.
		if (isTaskSafe) {
			// While more pages exist, this call is for the next page. After page 1 reports isLast
			// false, pageNo becomes 2. A filter change sets isLast true first, so page 1 is
			// requested again.
			if (isLast == false) {
				pageNo += 1;
			}
			isTaskSafe = false;
			// The spinners stay unclickable until setSpinnerAdapter or the failure callback
			// enables them again.
			firstSpinner.setClickable(false);
			channelSpinner.setClickable(false);
			sortSpinner.setClickable(false);
			getTopResListTask = new GetTopResListTask(null, this, SessionManager
					.getInstance().getCityInfo(this).getId(), selectTopId,
					haveGpsTag, pageNo);
			getTopResListTask.execute(new Runnable() {
				public void run() {
					ResAndFoodListDTO dto = getTopResListTask.dto;
					// With a null dto the list stays unchanged; only the guard below is released.
					if (dto != null) {
						isLast = dto.getPgInfo().isLastTag();
						// Image views from earlier rows are recycled before the new page is
						// appended.
						recycle();
						adapter.addList(dto.getList(), isLast, "1");
						getTopResListTask.closeProgressDialog();

						// The spinners are rebuilt on every page so they match the server's
						// selections; each rebuild sets its isFirstUse flag so it does not start
						// another load.
						setSpinnerAdapter(dto);

						// GA自定义事件－TAG
						TraceManager.getInstance().enterPage("/search/榜单列表/" + selectTopId);
						// The analytics event reads the selected sort item and the menu paths at
						// the rebuilt channel and area positions, so it must run after
						// setSpinnerAdapter.
						TraceManager.getInstance()
								.dispatchEvent(
										"榜单列表-"
												+ sortSpinner.getSelectedItem(),
										((MySpinnerAdapter) channelSpinner
												.getAdapter())
												.getMenuPathStringForGAFromRootToPosition(channelSpinner
														.getSelectedItemPosition()),
										((MySpinnerAdapter) firstSpinner
												.getAdapter())
												.getMenuPathStringForGAFromRootToPosition(firstSpinner
														.getSelectedItemPosition()),
										0);

						/* 请求成功结束 */

					}
					isTaskSafe = true;
				}

			}, new Runnable() {
				public void run() {
					isTaskSafe = true;
					// 下一页失败时页码退回，再次滚动到底部时重新请求这一页
					if (isLast == false) {
						pageNo -= 1;
					}
					firstSpinner.setClickable(true);
					channelSpinner.setClickable(true);
					sortSpinner.setClickable(true);
					/* 请求失败结束 */
				}
			});
		}
	}

	/**
	 * Enables each spinner and rebuilds it from the response, in the order area, channel, sort.
	 */
	private void setSpinnerAdapter(ResAndFoodListDTO dto) {
		// 区域级列表关联
		firstSpinner.setClickable(true);
		setFirstSpinner(dto);

		// 频道级列表关联
		channelSpinner.setClickable(true);
		setChannelSpinner(dto);

		// 排序列表关联
		sortSpinner.setClickable(true);
		setSortSpinner(dto);

	}

	/**
	 * 一级区域设置
	 */
	private void setFirstSpinner(ResAndFoodListDTO dto) {
		// The all-areas entry, with rank 0 and id 0, is the default selection when no region or
		// district carries a select tag.
		BaseData firstAllData = new BaseData();
		BaseData selectedFirstData = new BaseData();
		// 手动添加 全部地域 选项
		firstAllData.setId(String.valueOf(0));
		firstAllData.setName("全部地域");
		firstAllData.setRank(0);

		selectedFirstData.setId(firstAllData.getId());
		selectedFirstData.setName(firstAllData.getName());
		selectedFirstData.setRank(firstAllData.getRank());

		firstList = new ArrayList<BaseData>();
		int selectRegionIndex = 0;
		if (dto.getRegionList().size() > 0) {
			firstList.addAll(ConvertUtil.convertDTOListToDataList(
					dto.getRegionList(), 1));
			for (int i = 0; i < dto.getRegionList().size(); i++) {
				CommonTypeDTO data = dto.getRegionList().get(i);
				if (data.isSelectTag()) {
					selectedFirstData.setId(data.getUuid());
					selectedFirstData.setRank(1);
					selectRegionIndex = i;
					break;
				}
			}
			if (dto.getDistrictList().size() > 0) {
				// Districts of the selected region go just after it, before the all entry is
				// prepended. For example, regions A, B, C with B selected and districts d1, d2
				// give A, B, d1, d2, C, and then All, A, B, d1, d2, C. If no region is selected,
				// the districts follow the first region.
				firstList.addAll(selectRegionIndex + 1, ConvertUtil
						.convertDTOListToDataList(dto.getDistrictList(),
								2));
				for (int i = 0; i < dto.getDistrictList().size(); i++) {
					CommonTypeDTO data = dto.getDistrictList().get(i);
					if (data.isSelectTag()) {
						selectedFirstData.setId(data.getUuid());
						selectedFirstData.setRank(2);
						break;
					}
				}
			}

		}

		firstList.add(0, firstAllData);
		List<String> newFirstList = createNewStringList(firstList);

		MySpinnerAdapter firstAdapter = new MySpinnerAdapter(this,
				R.layout.spinner_text, newFirstList, firstList);
		// 下拉菜单的显示样式
		firstAdapter.setDropDownViewResource(R.layout.spinner_item);
		// 添加一个下拉列表项的一个适配器
		firstSpinner.setAdapter(firstAdapter);

		isFirstUseFirstSpinner = true;
		// getSelectedPosition falls back to 0, the all entry, when the chosen rank and id match
		// nothing.
		firstSpinner.setSelection(getSelectedPosition(firstList,
				selectedFirstData.getRank(), selectedFirstData.getId(), false),
				true);
	}

	/**
	 * 二级频道设置
	 */
	private void setChannelSpinner(ResAndFoodListDTO dto) {

		// Stays without an id unless a main or sub menu carries a select tag; in that case the
		// code falls back to the channel entry below.
		BaseData selectedChannelData = new BaseData();

		channelList = new ArrayList<BaseData>();
		int selectMainMenuIndex = 0;
		if (dto.getMainMenuTypeList().size() > 0) {
			channelList.addAll(ConvertUtil.convertDTOListToDataList(
					dto.getMainMenuTypeList(), 1));
			for (int i = 0; i < dto.getMainMenuTypeList().size(); i++) {
				CommonTypeDTO data = dto.getMainMenuTypeList().get(i);
				if (data.isSelectTag()) {
					selectedChannelData.setId(data.getUuid());
					selectedChannelData.setRank(1);
					selectMainMenuIndex = i;
					break;
				}
			}
			if (dto.getSubMenuTypeList().size() > 0) {
				// Sub menus go right after their selected main menu, laid out the same way as
				// districts in the area list.
				channelList.addAll(selectMainMenuIndex + 1, ConvertUtil
						.convertDTOListToDataList(dto.getSubMenuTypeList(),
								2));

				for (int i = 0; i < dto.getSubMenuTypeList().size(); i++) {
					CommonTypeDTO data = dto.getSubMenuTypeList().get(i);
					if (data.isSelectTag()) {
						selectedChannelData.setId(data.getUuid());
						selectedChannelData.setRank(2);
						break;
					}
				}
			}

		}

		// 列表中第一个放  “全部菜系”
		// 手动添加 全部菜系 选项
		dto.getChannelList().get(0).setName("全部菜系");
		// The first channel in the response is renamed and becomes the rank 0 entry at index 0.
		// The response must hold at least one channel, since get(0) throws on an empty list, and
		// the renaming changes the DTO itself.
		channelList.add(0,ConvertUtil.convertDTOToData(dto.getChannelList()
						.get(0), 0));

		// With no menu selected, the channel entry whose id matches the filter's channel is
		// chosen, or index 0 if none matches.
		if(CheckUtil.isEmpty(selectedChannelData.getId())){
			selectedChannelData.setId(filer.getChannelId());
			selectedChannelData.setRank(0);
		}
		
		List<String> newChannelList = createNewStringList(channelList);

		MySpinnerAdapter channelAdapter = new MySpinnerAdapter(this,
				R.layout.spinner_text, newChannelList, channelList);
		channelAdapter.setDropDownViewResource(R.layout.spinner_item);
		channelSpinner.setAdapter(channelAdapter);

		isFirstUseChannelSpinner = true;
		channelSpinner.setSelection(getSelectedPosition(channelList,
				selectedChannelData.getRank(), selectedChannelData.getId(), false),
				true);
	}

	/**
	 * 排序方式及人均价格筛选设置
	 */
	private void setSortSpinner(ResAndFoodListDTO dto) {
		// The layout is a header row with an empty id and rank -1, then the sort options. Only
		// when average prices exist do a second header and the price options follow. The empty ids
		// let the listener skip the headers.
		sortList = new ArrayList<BaseData>();

		BaseData data = new BaseData();
		data.setId("");
		data.setName("---选择排序方式---");
		data.setRank(-1);
		sortList.add(data);

		// The parent id is set on the DTOs before conversion, so each entry records which filter
		// field it sets.
		for (CommonTypeDTO sortDto : dto.getSortList()) {
			sortDto.setParentId(TAG_SORT_TYPE_TAG);
		}
		sortList.addAll(ConvertUtil.convertDTOListToDataList(dto.getSortList(),
				0));

		if (dto.getAvgList().size() > 0) {
			BaseData avgHeader = new BaseData();
			avgHeader.setId("");
			avgHeader.setName("---按人均价格筛选---");
			avgHeader.setRank(-1);
			sortList.add(avgHeader);

			for (CommonTypeDTO avgDto : dto.getAvgList()) {
				avgDto.setParentId(TAG_AVG_TAG);
			}
			sortList.addAll(ConvertUtil.convertDTOListToDataList(
					dto.getAvgList(), 0));
		}

		List<String> newSortList = createNewStringList(sortList);

		MySpinnerAdapter sortAdapter = new MySpinnerAdapter(this,
				R.layout.spinner_text, newSortList, sortList);
		sortAdapter.setDropDownViewResource(R.layout.spinner_item);
		sortSpinner.setAdapter(sortAdapter);

		// The flag swallows the callback from the setSelection below, so a server-selected option
		// is written into the filter right here instead of by the listener.
		isFirstUseSortSpinner = true;
		int selectIndex = 0;
		BaseData selectData = null;
		if (sortList.size() > 0) {
			for (int i = 0; i < sortList.size(); i++) {
				BaseData sortData = sortList.get(i);
				if (sortData.isSelectTag()) {
					selectData = sortData;
					selectIndex = i;
					break;
				}
			}
		}
		// A selected entry with an empty id would be a header, so it counts as no selection.
		if(selectData!=null && CheckUtil.isEmpty(selectData.getId())==false){
			sortSpinner.setSelection(selectIndex, true);
			if (selectData.getParentId().equals(TAG_SORT_TYPE_TAG)) {
				filer.setSortTypeTag(Integer.parseInt(selectData.getId()));
				filer.setAvgTag("0");
			} else if (selectData.getParentId().equals(TAG_AVG_TAG)) {
				filer.setAvgTag(selectData.getId());
				filer.setSortTypeTag(0);
			}
		} else {
			// With nothing selected by the server, index 1 is the first real sort option, just
			// after the header at index 0; with empty sort and price lists the header stays.
			sortSpinner.setSelection(Math.min(1, sortList.size() - 1), true);
		}
		
	}

	/**
	 * 取出各项的名称，用于下拉列表显示
	 */
	private List<String> createNewStringList(List<BaseData> list) {
		// Names are kept in the same order as the list, so one spinner position indexes both.
		List<String> strList = new ArrayList<String>();
		for (BaseData data : list) {
			strList.add(data.getName());
		}
		return strList;
	}

	/**
	 * Returns the first index whose entry has the given rank and id, and also a non-empty parent
	 * id when isSub is set. It returns 0 when nothing matches, and id must not be null.
	 */
	public int getSelectedPosition(List<BaseData> list, int rank, String id,boolean isSub) {
		int index = 0;
		for(int i=0;i<list.size();i++){
			if (rank == list.get(i).getRank()
					&& id.equals(list.get(i).getId())) {
				if(isSub){
					if(!CheckUtil.isEmpty(list.get(i).getParentId())){
						index = i;
						break;
					}
				}else{
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 回收资源
	 */
	private void recycle() {
		// Calls recycle(true) on every image view the adapter has recorded, then forgets them
		// before the list is appended to or cleared.
		if (adapter != null) {
			Iterator<MyImageView> iterator = adapter.viewList.iterator();
			while (iterator.hasNext()) {
				iterator.next().recycle(true);
			}
			adapter.viewList.clear();
			System.gc();
		}
	}

	/**
	 * Runs on every filter change and on finish. It releases images, then, once any request has
	 * been created, cancels it, empties and re-sets the adapter, and opens the guard so the next
	 * executeGetTopResListTask is not dropped.
	 */
	private void resetTask() {
		recycle();
		if (getTopResListTask != null) {
			getTopResListTask.cancel(true);
			adapter.setList(null, false, "1");
			lvResAndFood.setAdapter(adapter);
			isTaskSafe = true;
		}
		System.gc();
	}

}
