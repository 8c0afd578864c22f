/*
 * Shows a paged list of nearby restaurants or dishes and lets the user narrow it by distance,
 * channel or menu, sort order or average price, and keyword. Every filter change writes into the
 * shared session Filter, resets the task and page, and calls executeGetResAndFoodTask. That method
 * runs one GetResAndFoodTask at a time. On success it feeds the rows to the adapter and rebuilds
 * all three spinners from the response. Each spinner rebuild re-arms an isFirstUse flag, so the
 * selection set by code does not start another request. Further pages are loaded when scrolling
 * stops at the bottom or when the adapter's click callback fires.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.MySpinnerAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.GetResAndFoodTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Nearby restaurant & food list activity
 */
public class NearbyResAndFoodListActivity extends MainFrameActivity {
	private static final String   TAG							= "NearbyResAndFoodListActivity";

	/**
	 * Stored as the parentId of sort-list rows, so the sort listener and setSortSpinner can tell
	 * sort options from average-price options in one mixed list.
	 */
	private static final String   TAG_SORT_TYPE_TAG				= "sortTypeTag";
	private static final String   TAG_AVG_TAG					= "avgTag";

	/**
	 * Read from the launching intent's extras, shown in the title bar and passed as the
	 * back-button label to the restaurant detail page.
	 */
	private String                title;

	private Spinner               firstSpinner;
	/**
	 * Distance rows rebuilt from each response; the same list backs the spinner adapter, so a
	 * spinner position indexes straight into it.
	 */
	private List<BaseData>        firstList;
	private Spinner               channelSpinner;
	/**
	 * Channel rows (rank 0) first, then main menu rows (rank 1) with the sub menu rows (rank 2)
	 * inserted right after the selected main row.
	 */
	private List<BaseData>        channelList;
	private Spinner               sortSpinner;
	/**
	 * Header rows (empty id, rank -1) mixed with sort and average-price options, told apart by
	 * parentId.
	 */
	private List<BaseData>        sortList;

	/**
	 * Recreated each time the search dialog opens and read back in the dialog's confirm handler.
	 */
	private EditText etSearch;
	
	// whether use GPS-able
	private boolean               haveGpsTag					= true;

	/**
	 * Inflated once in initComponent and added to the main layout; all spinners and the list are
	 * looked up inside it.
	 */
	private View                  contextView;
	private LayoutInflater        mInflater;
	private ListView              lvResAndFood;
	private RestaurantAndFoodAdapter adapter;
	private GetResAndFoodTask      getResAndFoodTask;

	// button for key reset
	private Button                btnShowKey;

	private LinearLayout          showKeyLayout;

	/**
	 * True when no request is in flight; executeGetResAndFoodTask does nothing while it is false,
	 * and the task callbacks or resetTask set it back.
	 */
	private boolean               isTaskSafe					= true;
	/**
	 * When false, the next executeGetResAndFoodTask call increments pageNo first, so every filter
	 * change sets it to true together with pageNo = 1 to fetch page 1 again.
	 */
	private boolean               isLast						= true;							// flag
																						// of
																						// last
																						// page
	private Filter                filer;

	/**
	 * Updated on every scroll event; true only while the last row is on screen, which together
	 * with !isLast lets an idle scroll fetch the next page.
	 */
	private boolean               isRefreshFoot					= false;							// flag
																						// of
																						// listview
																						// new
																						// data
																						// get
	private int                   pageNo						= 1;

	/**
	 * Mirrors the filter's keyword after each response through setKeyBar and is passed as
	 * "Keyword" when a dish row is opened.
	 */
	private String                key							= "";

	// flag for spinner 1st executing onItemSelected in one Activity life
	private boolean               isFirstUseFirstSpinner		= true;
	/**
	 * Each setXSpinner method sets its flag back to true before its own setSelection call, so the
	 * listener swallows that callback instead of starting a request and rebuilding the spinners
	 * again in a loop.
	 */
	private boolean               isFirstUseChannelSpinner		= true;
	private boolean               isFirstUseSortSpinner			= true;

	/**
	 * Set only by the menu refresh button, passed to the next task, and cleared in both task
	 * callbacks, so it affects a single request.
	 */
	private boolean               mIsUseCellLoc					= false;									// 是否使用“基站定位”

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(31);
		// The launching intent must carry extras with a "title" entry; getExtras() is dereferenced
		// directly.
		title = getIntent().getExtras().getString("title");
		// set filter
		filer = SessionManager.getInstance().getFilter();
		// set result
		setResult(1);
		// initial component and views
		initComponent();
		// check net-work
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		// Without a network the error screen is opened and no request is started, so the list
		// stays empty and the spinners stay non-clickable.
		if (!isNetAvailable) {
			Bundle jumpBundle = new Bundle();
			jumpBundle.putString("content", this
					.getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(NearbyResAndFoodListActivity.this, ShowErrorActivity.class, 31,
					jumpBundle);
		} else {
			// check GPS
			haveGpsTag = Loc.isGpsAvailable();
			// haveGpsTag is also handed to each task later, so its value here decides how every
			// request in this activity locates the user.
			if (!haveGpsTag) {
				Bundle jumpBundle = new Bundle();
				jumpBundle.putString("content", this
						.getString(R.string.text_info_gps_unavailable));
				ActivityUtil.jump(NearbyResAndFoodListActivity.this, ShowErrorActivity.class, 31,
						jumpBundle);
			} else {
				// The first request uses whatever filter the session already holds, with pageNo 1
				// and isLast true.
				executeGetResAndFoodTask();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The thread is kept in a field so finish can interrupt it if the activity closes while
		// the city update is still running.
		mUpdateCityThread = SessionManager.getInstance().updateGpsCity(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Interrupts the city update thread started in onResume, then cancels any running list
		// request and releases the list's images through resetTask.
		if (mUpdateCityThread != null) {
			mUpdateCityThread.interrupt();
		}
		resetTask();
	}

	/**
	 * ################ Local methods ################
	 */
	/**
	 * initial component and views
	 */
	private void initComponent() {
		// show title
		this.getTvTitle().setText(title);

		// show button of GoBack
		getBtnGoBack().setText(R.string.text_button_goto_index);

		// show button of option
		getBtnOption().setVisibility(View.VISIBLE);
		// The option button becomes "find in result", which narrows the current nearby list by
		// keyword.
		getBtnOption().setText(R.string.text_button_find_in_result);
		// find in result listener
		getBtnOption().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disables the button and re-enables it from a background thread after 200 ms, so
				// a second tap within that window cannot open a second dialog.
				getBtnOption().post(new Runnable() {
					public void run() {
						getBtnOption().setEnabled(false);
						new Thread(new Runnable() {
							public void run() {
								SystemClock.sleep(200);
								getBtnOption().post(new Runnable() {
									public void run() {
										getBtnOption().setEnabled(true);
									}
								});
							}
						}).start();
					}
				});
				etSearch = new EditText(NearbyResAndFoodListActivity.this);
				DialogUtil.showSearchDialog(
						NearbyResAndFoodListActivity.this,
						getString(R.string.text_button_find_in_result),
						etSearch, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// An empty keyword only shows a toast. Otherwise the keyword is
								// stored in the shared filter, so it also applies to later pages
								// and filter changes until the key bar button clears it.
								key = etSearch.getText().toString().trim();
								// 判断是否为空
								if (CheckUtil.isEmpty(key)) {
									DialogUtil
											.showToast(
													NearbyResAndFoodListActivity.this,
													getString(R.string.text_info_please_input_key));
								} else {
									// reset task
									resetTask();
									// set KEYWord of filter
									filer.setKeywords(key);
									// reset page No.
									pageNo = 1;
									// reset flag
									isLast = true;
									// execute task
									executeGetResAndFoodTask();
								}
							}
						});
			}
		});
		// 判断是否为研发版本
		boolean isTest = ActivityUtil
				.isTestDev(NearbyResAndFoodListActivity.this);
		// Only in a test build does tapping the title open the current position in an external
		// maps app.
		if (isTest) {
			getTvTitle().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						double longitude = 0;
						double latitude = 0;
						if (Loc.isGpsAvailable()) {
							// 获取当前经纬度坐标
							LocInfo myLoc = Loc.getLoc();
							if (myLoc != null && myLoc.getLoc() != null) {
								longitude = myLoc.getLoc().getLongitude();
								latitude = myLoc.getLoc().getLatitude();

								// The raw GPS coordinates are sent to the server; if the reply
								// holds both longitude and latitude, they replace the raw values
								// for the map.
								JsonPack jp = A57HttpApiV3.getInstance()
										.googlemap(ActivityUtil.getVersionName(NearbyResAndFoodListActivity.this), ActivityUtil.getDeviceId(NearbyResAndFoodListActivity.this),
												longitude, latitude);
								JSONObject jo = jp.getObj();
								if (jo.has("longitude")
										&& jo.has("latitude")) {
									longitude = jo.getDouble("longitude");
									latitude = jo.getDouble("latitude");
								}
							} else {
								DialogUtil
										.showToast(
												NearbyResAndFoodListActivity.this,
												getString(R.string.text_info_null_location));
							}
							// Up to eight decimals, trailing zeros dropped; for example latitude
							// 31.2304 and longitude 121.4737 give
							// "geo:31.2304,121.4737?q=31.2304,121.4737(label)", with the label
							// being the URL-encoded location info.
							DecimalFormat decimalFormat = new DecimalFormat(
									"###.########");
							StringBuffer sbParams = new StringBuffer();
							sbParams.append("geo:");
							sbParams.append(decimalFormat.format(latitude));
							sbParams.append(',');
							sbParams.append(decimalFormat.format(longitude));
							sbParams.append("?q=");
							sbParams.append(decimalFormat.format(latitude));
							sbParams.append(',');
							sbParams.append(decimalFormat.format(longitude));
							sbParams.append("(").append(
									URLEncoder.encode(myLoc.getInfo().trim()))
									.append(")");
							// The explicit class name sends the intent to one specific maps
							// activity; if it cannot be started, the exception lands in the catch
							// below.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(sbParams.toString()));
							intent
									.setClassName("com.google.android.apps.maps",
											"com.google.android.maps.MapsActivity");
							startActivity(intent);
						}
					} catch (Exception e) {
						// Every failure in this test-only handler, network or intent, is only
						// printed.
						e.printStackTrace();
					}
				}
			});
		}
		// show contentView
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the main layout with fill-parent size at
		// the end of initComponent.
		contextView = mInflater
				.inflate(R.layout.restaurant_and_food_list, null);
		// spinner
		firstSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_areaSpinner);
		channelSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_channelSpinner);
		sortSpinner = (Spinner) contextView
				.findViewById(R.id.restrauant_and_food_orderSpinner);
		// keyword
		showKeyLayout = (LinearLayout) contextView
				.findViewById(R.id.restrauant_and_food_keyLayout);
		btnShowKey = (Button) contextView
				.findViewById(R.id.restrauant_and_food_btnShowKey);
		// list-view
		lvResAndFood = (ListView) contextView
				.findViewById(R.id.restrauant_and_food_listview);

		// spinner listener
		firstSpinner.setClickable(false);
		// The row id is parsed as an integer number of metres, so a non-numeric id throws; the
		// page is reset and a new request starts.
		firstSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isFirstUseFirstSpinner) {
							isFirstUseFirstSpinner = false;
						} else {
							// Cancels the running request and empties the list before the filter
							// changes, so rows from two filters never mix.
							resetTask();
							// get selected data
							int index = firstSpinner.getSelectedItemPosition();
							if (firstList != null) {
								// get data of field
								BaseData data = firstList.get(index);
								if (data != null) {
									filer
											.setDistanceMeter(Integer
													.parseInt(data.getId()));
									// reset page No.
									pageNo = 1;
									// reset flag
									isLast = true;
									// execute task
									executeGetResAndFoodTask();
								}
							}
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// All spinners start non-clickable and are only enabled after a response has filled their
		// adapters, or after a failure.
		channelSpinner.setClickable(false);
		channelSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isFirstUseChannelSpinner) {
							isFirstUseChannelSpinner = false;
						} else {
							resetTask();
							// get selected data
							int index = channelSpinner
									.getSelectedItemPosition();
							if (channelList != null) {
								// get data of field
								BaseData data = channelList.get(index);
								if (data != null) {
									// Rank 0 rows are channels. Switching between channel "1" and
									// "2" finishes this screen and opens a fresh instance with the
									// matching title; the new instance reads the shared filter,
									// which the lines below update before it is created.
									if (data.getRank() == 0) {
										Filter filter = SessionManager
												.getInstance().getFilter();
										if (filter.getChannelId()
												.equals("1")
												&& data.getId().equals("2")) {
											// 先结束上一个视图
											finish();
											// 餐厅跳转到美食
											Bundle bundle = new Bundle();
											bundle
													.putString(
															"title",
															NearbyResAndFoodListActivity.this
																	.getString(R.string.text_title_nearby_food));
											ActivityUtil
													.jump(
															NearbyResAndFoodListActivity.this,
															NearbyResAndFoodListActivity.class,
															31,
															bundle);
										} else if (filter.getChannelId()
												.equals("2")
												&& data.getId().equals("1")) {
											// 先结束上一个视图
											finish();
											// 美食跳转到餐厅
											Bundle bundle = new Bundle();
											bundle
													.putString(
															"title",
															NearbyResAndFoodListActivity.this
																	.getString(R.string.text_title_nearby));
											ActivityUtil
													.jump(
															NearbyResAndFoodListActivity.this,
															NearbyResAndFoodListActivity.class,
															31,
															bundle);
										}
										// A new channel clears both menu levels to "0", so a menu
										// chosen under the old channel is not sent with the new
										// one.
										filer.setChannelId(data.getId());
										filer.setMainMenuId(String.valueOf(0));
										filer.setSubMenuId(String.valueOf(0));
									} else {
										// A menu row with no parentId is a main menu item and
										// clears the sub menu; a row with a parentId is a sub
										// item, so its parent becomes the main menu.
										if (CheckUtil.isEmpty(data
												.getParentId())) {
											filer.setMainMenuId(data.getId());
											filer.setSubMenuId(String
													.valueOf(0));
										} else {
											filer.setMainMenuId(data
													.getParentId());
											filer.setSubMenuId(data.getId());
										}
									}

									// reset page No.
									pageNo = 1;
									// reset flag
									isLast = true;
									// execute task
									executeGetResAndFoodTask();
								}
							}
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		sortSpinner.setClickable(false);
		sortSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (isFirstUseSortSpinner) {
							isFirstUseSortSpinner = false;
						} else {
							// get selected data
							int index = sortSpinner.getSelectedItemPosition();
							if (sortList != null) {
								// get data of field
								BaseData data = sortList.get(index);
								// Header rows have an empty id, so choosing one neither cancels
								// the task nor changes the filter.
								if (data != null && !data.getId().equals("")) {
									// Sort and average-price filtering are exclusive: choosing one
									// resets the other to 0 or "0", matching the split done in
									// setSortSpinner.
									resetTask();
									// 排序和筛选不能同时,当选择排序方式时,平均价格筛选参数重置
									if (data.getParentId().equals(
											TAG_SORT_TYPE_TAG)) {
										filer.setSortTypeTag(Integer
												.parseInt(data.getId()));
										filer.setAvgTag("0");
									} else if (data.getParentId().equals(
											TAG_AVG_TAG)) {
										filer.setAvgTag(data.getId());
										filer.setSortTypeTag(0);
									}
									// reset page No.
									pageNo = 1;
									// reset flag
									isLast = true;
									// execute task
									executeGetResAndFoodTask();
								}
							}
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// key show button listener
		btnShowKey.setOnClickListener(new View.OnClickListener() {
			// The key bar shows the active keyword; tapping it clears the keyword from the filter
			// and reloads from page 1.
			public void onClick(View v) {
				// reset task
				resetTask();
				// set KEYWord of filter
				key = "";
				filer.setKeywords(key);
				// reset page No.
				pageNo = 1;
				// reset flag
				isLast = true;
				// execute task
				executeGetResAndFoodTask();

			}
		});
		// new adapter
		adapter = new RestaurantAndFoodAdapter(
				NearbyResAndFoodListActivity.this, new View.OnClickListener() {
					// OnClick callBack method
					public void onClick(View v) {
						// Called back by the adapter, for example from a footer row; because
						// isLast is false after a non-final page, this fetches the next page.
						executeGetResAndFoodTask();
					}
				});
		// 判断是不是餐厅频道
        if ("1".equals(SessionManager.getInstance().getFilter().getChannelId())) {
            // Only the restaurant channel "1" reads the session's picture setting; other channels
            // keep the adapter's own default.
            adapter.showPicture = SessionManager.getInstance().
                                    getShowRestPicture(NearbyResAndFoodListActivity.this);
        }
		// Starts with an empty list until the first response arrives.
		adapter.setList(null, false,SessionManager.getInstance().getFilter().getChannelId());
		lvResAndFood.setAdapter(adapter);
		lvResAndFood
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked position indexes straight into the adapter's list. Each
						// clicked row is added to history, tag 1 opens the restaurant detail, tag
						// 2 opens the dish page, and any other tag only records history.
						List<ResAndFoodData> list = ((RestaurantAndFoodAdapter) parent
								.getAdapter()).getList();
						if (list == null) {
							return;
						}
						ResAndFoodData data = list.get(position);
						if (data != null) {
							// 加入浏览历史
							SessionManager.getInstance().getListManager()
									.addHistoryList(
											NearbyResAndFoodListActivity.this,
											data);
							// select tag 1
							if (data.getTag() == 1) {
								Bundle bundle = new Bundle();
								bundle
										.putInt(
												"fromPage",
												412);
								bundle.putString("keyId", data.getResId());
								bundle.putString("leftGoBackBtn", title);
								String[] nameAndLogoUrl = {
										data.getResName(), data.getPicUrl() };
								bundle.putStringArray("content",
										nameAndLogoUrl);
								ActivityUtil.jump(
										NearbyResAndFoodListActivity.this,
										RestaurantDetailActivity.class,
										412,
										bundle);
							}
							// select tag 2
							else if (data.getTag() == 2) {
								Bundle bundle = new Bundle();
								bundle
										.putInt(
												"fromPage",
												412);
								bundle
										.putString(
												"leftGoBackBtn",
												NearbyResAndFoodListActivity.this
														.getString(R.string.text_title_search_result));
								bundle.putString("title", data.getFoodName());
								bundle.putString("Keyword", key);
								String[] idArray = { data.getResId(),
										data.getFoodId(), data.getResName() }; // 餐厅id, 菜品id, 餐厅名称
								bundle.putStringArray("keyId", idArray);
								ActivityUtil.jump(
										NearbyResAndFoodListActivity.this,
										RestaurantFoodActivity.class,
										412,
										bundle);
							}
						}
					}
				});
		lvResAndFood.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped, the last row is visible and
				// more pages exist; the isTaskSafe guard drops repeats while a request runs.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && !isLast) {
					executeGetResAndFoodTask();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first visible 10 plus 5 visible equals a total of 15, so the bottom
				// is reached and isRefreshFoot becomes true.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		getMainLayout().addView(
				contextView,
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

	}

	/**
	 * Set the refresh button listener of the menu panel.
	 */
	@Override
	protected void createMenuPanel() {
		// The base class builds the menu panel first; only the refresh button's action is replaced
		// here.
		super.createMenuPanel();
		btnMenuRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/**
				 * 启用基站定位功能
				 */
				mIsUseCellLoc = true;
				resetTask();
				pageNo = 1;
				isLast = true;
				executeGetResAndFoodTask();
			}
		});
	}

	/**
	 * execute task
	 */
	private void executeGetResAndFoodTask() {
		// Only one request at a time. pageNo advances only when the last response said more pages
		// exist; for example, page 1 returns isLast false, and the next call fetches page 2.
		if (isTaskSafe) {
			if (!isLast) {
				pageNo++;
			}
			isTaskSafe = false;
			// Spinners are locked while the request runs, so the filter cannot change under a page
			// that is still loading.
			firstSpinner.setClickable(false);
			channelSpinner.setClickable(false);
			sortSpinner.setClickable(false);
			getResAndFoodTask = new GetResAndFoodTask(null,
					NearbyResAndFoodListActivity.this, haveGpsTag, pageNo, mIsUseCellLoc);
			getResAndFoodTask.execute(
				new Runnable() {// task which on success return data(ResAndFoodListDTO)
					public void run() {
						// Reads the result from the task's dto field; a null dto only frees the
						// guard and clears the cell-location flag.
						ResAndFoodListDTO dto = getResAndFoodTask.dto;
						if (dto != null) {
							isLast = dto.getPgInfo().isLastTag();
							// The previous rows' images are recycled before the new rows are
							// handed to the adapter together with the last-page flag.
							recycle();
							adapter.addList(dto.getList(), isLast, filer.getChannelId());
							// The spinners are rebuilt from every response, including later pages,
							// and this also unlocks them and refreshes the key bar.
							setSpinnerAdapter(dto);
						}
						// set flag to safe
						isTaskSafe = true;
						/**
						 * 基站定位只用于一次请求
						 */
						mIsUseCellLoc = false;
					}
				}, new Runnable() {// failed
					// On failure the list is marked as finished, so scrolling stops requesting
					// pages. An empty batch is still handed to the adapter, and the spinners are
					// unlocked here because setSpinnerAdapter does not run.
					public void run() {
						// set flag to safe
						isTaskSafe = true;
						// set last page flag
						isLast = true;
						// set list
						adapter.addList(new ArrayList<ResAndFoodData>(),
								isLast,SessionManager.getInstance().getFilter().getChannelId());
						/**
						 * 定位只用于一次请求
						 */
						mIsUseCellLoc = false;
						// enable spinner
						firstSpinner.setClickable(true);
						channelSpinner.setClickable(true);
						sortSpinner.setClickable(true);
					}
				});
		}
	}

	/**
	 * set SpinnerAdapter
	 * 
	 */
	private void setSpinnerAdapter(ResAndFoodListDTO dto) {
		// set field-Spinner
		firstSpinner.setClickable(true);
		// The order here matches the three listeners; each setter re-arms its first-use flag
		// before selecting a row.
		setFirstSpinner(dto);
		// set channel-Spinner
		channelSpinner.setClickable(true);
		setChannelSpinner(dto);
		// set sort-Spinner
		sortSpinner.setClickable(true);
		setSortSpinner(dto);
		// set key-show layout
		setKeyBar();
	}

	/**
	 * create String-List by BaseData-List
	 * 
	 * @param list
	 * @return
	 */
	private List<String> createNewStringList(List<BaseData> list) {
		// Names are taken in the same order as the data list, so spinner position i shows list
		// element i.
		List<String> strList = new ArrayList<String>();
		for (BaseData data : list) {
			strList.add(data.getName());
		}
		return strList;
	}

	/**
	 * get selected position
	 * 
	 * @param list
	 * @param rank
	 * @param id
	 * @return
	 */
	public int getSelectedPosition(List<BaseData> list, int rank, String id,
			boolean isSub) {
		// Returns the first row whose rank and id both match. With isSub the row must also have a
		// parentId, and with no match it returns 0; for example, rank 0 and id "1" in [ch "2", ch
		// "1", …] gives 1.
		int index = 0;
		for (int idx = 0; idx < list.size(); idx++) {
			if (rank == list.get(idx).getRank()
					&& id.equals(list.get(idx).getId())) {
				if (!isSub) {
					index = idx;
					break;
				} else {
					if (!CheckUtil.isEmpty(list.get(idx).getParentId())) {
						index = idx;
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * set first-Spinner
	 * 
	 * @param dto
	 */
	private void setFirstSpinner(ResAndFoodListDTO dto) {
		// 距离的范围：附近搜索的regionList，id为米数（"0"为不限）
		firstList = ConvertUtil.convertDTOListToDataList(dto.getRegionList(), 0);
		// The adapter receives both the display names and the BaseData rows they came from.
		MySpinnerAdapter adapterTemp = new MySpinnerAdapter(this,
				R.layout.spinner_text, createNewStringList(firstList), firstList);
		adapterTemp.setDropDownViewResource(R.layout.spinner_item);
		firstSpinner.setAdapter(adapterTemp);
		isFirstUseFirstSpinner = true;
		// Selects the row whose id equals the current distance in metres, falling back to the
		// first row.
		firstSpinner.setSelection(getSelectedPosition(firstList, 0,
				String.valueOf(filer.getDistanceMeter()), false), true);
	}

	/**
	 * set channel-Spinner
	 * 
	 * @param dto
	 */
	private void setChannelSpinner(ResAndFoodListDTO dto) {
		// Never set to true, so the sub-menu match below does not require a parentId.
		boolean isSub = false;
		BaseData selectedChannelData = new BaseData();
		channelList = new ArrayList<BaseData>();
		// 有3级菜单,数据分类显示
		int selectMainMenuIndex = 0;
		// Main rows get rank 1 and the first flagged one is remembered. Sub rows are inserted
		// right after it; for example, main [A,B,C] with B flagged and subs [b1,b2] gives
		// [A,B,b1,b2,C].
		if (dto.getMainMenuTypeList().size() > 0) {
			channelList.addAll(ConvertUtil.convertDTOListToDataList(dto
					.getMainMenuTypeList(), 1));
			// 获取选择的条目ID
			for (int i = 0; i < dto.getMainMenuTypeList().size(); i++) {
				CommonTypeDTO data = dto.getMainMenuTypeList().get(i);
				if (data.isSelectTag()) {
					selectedChannelData.setId(data.getUuid());
					selectedChannelData.setRank(1);
					selectMainMenuIndex = i;
					break;
				}
			}
			// A flagged sub row overrides the flagged main row, so the spinner lands on the
			// deepest selected level.
			if (dto.getSubMenuTypeList().size() > 0) {
				channelList.addAll(selectMainMenuIndex + 1,
						ConvertUtil.convertDTOListToDataList(dto
								.getSubMenuTypeList(), 2));
				// 获取选择的条目ID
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
		// Each add at index 0 pushes earlier rows down, so for channel "1" the order becomes
		// [channel entry 1, channel entry 0, menus…], and the reverse otherwise; the response must
		// hold at least two channels.
		if ("1".equals(filer.getChannelId())) {
			channelList.add(0, ConvertUtil.convertDTOToData(dto
					.getChannelList().get(0), 0));
			channelList.add(0, ConvertUtil.convertDTOToData(dto
					.getChannelList().get(1), 0));
		} else {
			channelList.add(0, ConvertUtil.convertDTOToData(dto
					.getChannelList().get(1), 0));
			channelList.add(0, ConvertUtil.convertDTOToData(dto
					.getChannelList().get(0), 0));
		}
		// When no menu row is flagged, the current channel row itself is selected at rank 0.
		if (CheckUtil.isEmpty(selectedChannelData.getId())) {
			selectedChannelData.setId(filer.getChannelId());
			selectedChannelData.setRank(0);
		}
		// create string-list
		List<String> newChannelList = createNewStringList(channelList);
		// create adapter
		MySpinnerAdapter adapterTemp = new MySpinnerAdapter(this,
				R.layout.spinner_text, newChannelList, channelList);
		adapterTemp.setDropDownViewResource(R.layout.spinner_item);
		channelSpinner.setAdapter(adapterTemp);
		isFirstUseChannelSpinner = true;
		// set selected with index
		channelSpinner
				.setSelection(getSelectedPosition(channelList, selectedChannelData.getRank(), selectedChannelData.getId(), isSub),
						true);
	}

	/**
	 * set sort-Spinner
	 * 
	 * @param dto
	 */
	private void setSortSpinner(ResAndFoodListDTO dto) {
		// order list
		sortList = new ArrayList<BaseData>();
		// A header row with an empty id labels the sort section; the listener and the default
		// selection skip rows with an empty id.
		BaseData data = new BaseData();
		data.setId("");
		data.setName("---选择排序方式---");
		data.setRank(-1);
		sortList.add(data);
		// Tags each sort option's parentId on the response objects themselves before conversion,
		// so the converted rows carry the tag.
		for (CommonTypeDTO typeDto : dto.getSortList()) {
			typeDto.setParentId(TAG_SORT_TYPE_TAG);
		}
		sortList.addAll(ConvertUtil.convertDTOListToDataList(dto
				.getSortList(), 0));
		// 按人均价格筛选
		if (dto.getAvgList().size() > 0) {
			// The price section and its header are added only when the response has average-price
			// options.
			data = new BaseData();
			data.setId("");
			data.setName("---按人均价格筛选---");
			data.setRank(-1);
			sortList.add(data);
			for (CommonTypeDTO typeDto : dto.getAvgList()) {
				typeDto.setParentId(TAG_AVG_TAG);
			}
			sortList.addAll(ConvertUtil.convertDTOListToDataList(dto
					.getAvgList(), 0));
		}
		// create string-list
		List<String> newSortList = createNewStringList(sortList);
		// create adapter
		MySpinnerAdapter adapterTemp = new MySpinnerAdapter(this,
				R.layout.spinner_text, newSortList, sortList);
		adapterTemp.setDropDownViewResource(R.layout.spinner_item);
		sortSpinner.setAdapter(adapterTemp);
		isFirstUseSortSpinner = true;
		// set selected with index, defaults to the 2nd item
		int selectIndex = 0;
		BaseData selectData = null;
		if (sortList.size() > 0) {
			for (int i = 0; i < sortList.size(); i++) {
				BaseData item = sortList.get(i);
				if (item.isSelectTag()) {
					selectData = item;
					selectIndex = i;
					break;
				}
			}
		}
		if (selectData != null && !CheckUtil.isEmpty(selectData.getId())) {
			sortSpinner.setSelection(selectIndex, true);
			if (selectData.getParentId().equals(TAG_SORT_TYPE_TAG)) {
				filer.setSortTypeTag(Integer.parseInt(selectData.getId()));
				filer.setAvgTag("0");
			} else if (selectData.getParentId().equals(TAG_AVG_TAG)) {
				filer.setAvgTag(selectData.getId());
				filer.setSortTypeTag(0);
			}
		} else {
			sortSpinner.setSelection(1, true);
		}
	}

	/**
	 * Copies the filter's keyword into key and shows the key bar only when a keyword is set.
	 */
	private void setKeyBar() {
		// get key from filter
		key = filer.getKeywords();
		if (CheckUtil.isEmpty(key)) {
			showKeyLayout.setVisibility(View.GONE);
		} else {
			showKeyLayout.setVisibility(View.VISIBLE);
			btnShowKey.setText(key);
		}
	}

	/**
	 * Recycles every image view the adapter tracked and empties its list, then asks the VM to
	 * collect. It runs before new rows are added and in resetTask.
	 */
	private void recycle() {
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
	 * reset Task
	 */
	private void resetTask() {
		// Without a previous task only the images are freed; otherwise the task is cancelled and
		// the list is emptied.
		recycle();
		if (getResAndFoodTask != null) {
			getResAndFoodTask.cancel(true);
			// 判断是不是餐厅频道
			if ("1".equals(SessionManager.getInstance().getFilter().getChannelId())) {
				adapter.showPicture = SessionManager.getInstance().
										getShowRestPicture(NearbyResAndFoodListActivity.this);
			}
			adapter.setList(null, false,SessionManager.getInstance().getFilter().getChannelId());
			// Setting the adapter again makes the list view redraw from the top with the emptied
			// data.
			lvResAndFood.setAdapter(adapter);
			// Frees the guard so the request that follows the reset can start even though the
			// cancelled task never reported back.
			isTaskSafe = true;
		}
		System.gc();
	}
}
