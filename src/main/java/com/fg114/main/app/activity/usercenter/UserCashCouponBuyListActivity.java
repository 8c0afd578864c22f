/*
 * Lists the user's purchased cash coupons page by page, filtered by a coupon type chosen from a
 * horizontally scrolling row of radio buttons. The first request is sent with an empty type id,
 * and its response supplies the type list. setAdapter then selects the first type and builds the
 * buttons through setTypeScrollView and createButton. Choosing another button resets paging,
 * cancels the running task through resetTask and requests page one of that type. The scroll
 * listener asks for the next page when the last row is visible and scrolling stops, while
 * isTaskSafe, isLast and mPageNo decide whether a page is requested and which one. The arrow
 * images beside the button row change as the row is dragged to either end.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.UserCashCouponBuyAdapter;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.service.dto.UserCashCouponListDTO;
import com.fg114.main.service.task.GetUserCrashCouponBuyTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的现金券
 * 
 */
public class UserCashCouponBuyListActivity extends MainFrameActivity {
	private final static String TAG = UserCashCouponBuyListActivity.class
			.getSimpleName();

	/**
	 * Maps each button's label to its type and is rebuilt by setTypeScrollView; two types with the
	 * same name leave only the later one here.
	 */
	private HashMap<String, CommonTypeDTO> mMaps;

	private String selectedCityId;

	private RadioGroup mRadioType;
	private HorizontalScrollView mScrollTop;
	private ListView mTypeList;
	private ImageView mLeftImage;
	private ImageView mRightImage;

	private boolean isRefreshFoot = false;
	private UserCashCouponBuyAdapter mAdapter;
	private List<UserCashCouponData> mCrashList = new ArrayList<UserCashCouponData>();
	private LayoutInflater mInflater;
	private View mContextView;
	private String mToken;
	/**
	 * The selected type, null until the first response that carries types; its uuid is sent with
	 * each request.
	 */
	private CommonTypeDTO mTypeName;

	/**
	 * False only between setTypeScrollView checking the first button and the listener call that
	 * this check fires, so that call is ignored instead of starting a reload.
	 */
	private boolean isUserCheck = true;

	/**
	 * Filled once from the first successful response; later responses leave it unchanged.
	 */
	private List<CommonTypeDTO> mTypeNames = new ArrayList<CommonTypeDTO>();

	private int vPadding = 3;
	private int hPadding = 8;

	private int mPageNo = 1;
	private boolean isLast = true;
	private boolean isTaskSafe = true;

	private GetUserCrashCouponBuyTask getUserCrashCouponBuyTask;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityId(888);

		Bundle bundle = getIntent().getExtras();
		selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();

		final int fromPage = bundle.getInt("fromPage");
		setResult(fromPage);

		initComponent();

		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {
			Bundle bundle1 = new Bundle();
			bundle1.putString("content",
					getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					61, bundle1);
		}
		mToken = SessionManager.getInstance().getUserInfo(this).getToken();
		executeGetUserCrashCouponBuy();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	public void finish() {

		super.finish();

	}

	private void initComponent() {

		// 设置标题
		getTvTitle().setText(getString(R.string.text_title_user_crash_buy));
		// 设置按钮

		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContextView = mInflater
				.inflate(R.layout.user_crash_list, null);

		inflateFeild();

		mAdapter = new UserCashCouponBuyAdapter(this);
		mAdapter.setList(mCrashList, false);
		mTypeList.setAdapter(mAdapter);
		mRadioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checkedId of -1 is reported when the group's check is cleared, and then there
				// is no button to look up.
				if (checkedId == -1) {
					return;
				}
				try {
					if (!isUserCheck) {
						isUserCheck = true;
						return;
					}
					RadioButton btnType = (RadioButton) mRadioType
							.findViewById(checkedId);
					String name = btnType.getText().toString();
					// The type is found by the button's label, so this relies on mMaps having been
					// built from the same names.
					mTypeName = mMaps.get(name);
					// Paging restarts here: with isLast true, the next request keeps mPageNo at 1.
					mPageNo = 1;
					isLast = true;
					mCrashList = new ArrayList<UserCashCouponData>();
					
					// Cancelling first also sets isTaskSafe back to true, so the request in flight
					// does not block the new one.
					resetTask();
					executeGetUserCrashCouponBuy();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mScrollTop.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only drag moves update the arrows; down and up events leave them as they are.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (mScrollTop.getScrollX() == 0) {
							mLeftImage.setImageResource(R.drawable.left_deep);
						} else {
							mLeftImage.setImageResource(R.drawable.left_light);
						}

						// The row is at its right end when scrollX plus the visible width equals
						// the group's width. Example: with a group 600 wide and a view 400 wide,
						// the end is reached at scrollX 200.
						if ((mScrollTop.getScrollX() + mScrollTop.getWidth()) == mRadioType
								.getWidth()) {
							mRightImage
									.setImageResource(R.drawable.right_deep);
						} else {
							mRightImage
									.setImageResource(R.drawable.right_light);
						}
					}
				}
				// Returning false leaves the event to the scroll view, so dragging still scrolls
				// the row.
				return false;
			}

		});
		mTypeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && ! isLast) {
					executeGetUserCrashCouponBuy();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True only while the last row is on screen. Example: 20 rows, first visible 14, 6
				// visible gives 14 + 6 = 20.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		getMainLayout().addView(mContextView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

	}

	private void inflateFeild() {
		mTypeList = (ListView) mContextView
				.findViewById(R.id.top_list_lvDish);
		mScrollTop = (HorizontalScrollView) mContextView
				.findViewById(R.id.top_list_hsvTop);
		mRadioType = (RadioGroup) mContextView
				.findViewById(R.id.top_list_rgType);
		mLeftImage = (ImageView) mContextView.findViewById(R.id.top_list_ivLeft);
		mRightImage = (ImageView) mContextView
				.findViewById(R.id.top_list_ivRight);

	}

	private void executeGetUserCrashCouponBuy() {
		if (!isTaskSafe)
			return;

		if (!isLast)
			this.mPageNo++;

		isTaskSafe = false;
		getUserCrashCouponBuyTask = new GetUserCrashCouponBuyTask(
				null, this, this.mToken, null == mTypeName? "" : mTypeName.getUuid(), mPageNo);
		getUserCrashCouponBuyTask.execute(new Runnable() {
			public void run() {
				final UserCashCouponListDTO dto = getUserCrashCouponBuyTask.dto;
				if (dto != null) {
					isLast = dto.getPgInfo().isLastTag();
					mCrashList = dto.getList();
					// The type list is taken only from the first successful response, so later
					// pages cannot change the buttons.
					if (mTypeNames.size() == 0) {
						mTypeNames.addAll(dto.getTypeList());
					}
					// The progress dialog is closed only when a response arrived; the null branch
					// leaves it alone.
					getUserCrashCouponBuyTask.closeProgressDialog();
				} else {
					mCrashList = new ArrayList<UserCashCouponData>();
				}
				setAdapter();
				isTaskSafe = true;
			}
		}, new Runnable() {
			@Override
			public void run() {
				// 失败的页下次重新请求
				if (!isLast)
					mPageNo--;
				mCrashList = new ArrayList<UserCashCouponData>();
				isTaskSafe = true;
				setAdapter();

			}

		});
	}

	private void resetTask() {
		if (getUserCrashCouponBuyTask != null) {
			getUserCrashCouponBuyTask.cancel(true);
			// Clearing the adapter drops the previous type's rows before the new type's pages are
			// appended.
			mAdapter.setList(null, false);
			mTypeList.setAdapter(mAdapter);
			isTaskSafe = true;
		}
		System.gc();
	}

	private void setAdapter() {
		// This branch runs only once: after the first response with types, mTypeName is no longer
		// null, so later pages do not rebuild the buttons.
		if (mTypeName == null && mTypeNames.size() > 0) {
			mTypeName = mTypeNames.get(0);
			setTypeScrollView();
		}
		mAdapter.addList(mCrashList, isLast);
	}
	
	
	/**
	 * 设置类别滚动
	 */
	private void setTypeScrollView() {

		mMaps = new HashMap<String, CommonTypeDTO>();

		mRadioType.setVisibility(View.VISIBLE);
		// Old buttons are removed first so that a rebuild does not leave duplicates.
		mRadioType.removeAllViews();
		RadioButton btnType;
		for (CommonTypeDTO name : mTypeNames) {
			btnType = createButton(name.getName());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil
					.dip2px(2), UnitUtil.dip2px(0));
			mRadioType.addView(btnType, lp);
			mMaps.put(name.getName(), name);
		}

		// Checking the first button fires onCheckedChanged; this flag makes that call skip the
		// reload. getChildAt(0) is never null here because setAdapter calls this only when
		// mTypeNames is non-empty.
		isUserCheck = false;
		RadioButton btn = (RadioButton) mRadioType.getChildAt(0);
		btn.setChecked(true);

	}

	/**
	 * 类别RadioButton
	 */
	private RadioButton createButton(String text) {
		RadioButton rbType = (RadioButton) View
				.inflate(this, R.layout.radio_button,
						null);
		rbType.setText(text);
		// The text size is set in dip, and the padding converts hPadding 8 and vPadding 3 from dip
		// to pixels with UnitUtil.dip2px.
		rbType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		rbType.setTextColor(getResources().getColorStateList(
				R.drawable.take_away_menu_list_type_button_text_color));
		rbType.setPadding(UnitUtil.dip2px(hPadding),
				UnitUtil.dip2px(vPadding), UnitUtil.dip2px(hPadding),
				UnitUtil.dip2px(vPadding));

		
		
		
		return rbType;
	}

}
