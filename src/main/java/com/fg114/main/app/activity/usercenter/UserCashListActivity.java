/*
 * Shows the signed-in user's cash coupons, or discount coupons, as a paged list with a horizontal
 * row of category buttons above it. onCreate reads the coupon type from the extras and builds the
 * views, then requests page 1. Each result goes through setAdapter. The first result that carries
 * categories fills the category row and selects its first entry. Tapping a category resets paging
 * and reloads. Scrolling to the bottom while idle loads the next page. The isTaskSafe flag keeps a
 * second request from starting while one is still running.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.fg114.main.app.adapter.UserCashCouponListAdapter;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.service.dto.UserCashCouponListDTO;
import com.fg114.main.service.task.GetUserCashCouponListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的返现劵列表
 */
public class UserCashListActivity extends MainFrameActivity  {
	private static final String TAG = "TopListActivity";
	private ListView mTypeList;
	private ImageView mLeftImage;// 向左的光标
	private ImageView mRightImage;// 向右的光标
	private LayoutInflater mInflater;
	private View mContextView;
	private HorizontalScrollView mScrollTop;
	private RadioGroup mRadioType;
	/**
	 * Set by onScroll when the last row is visible and read when scrolling stops, so a page loads
	 * only once the user settles at the bottom.
	 */
	private boolean isRefreshFoot = false;
	private UserCashCouponListAdapter mAdapter;
	private List<UserCashCouponData> mCrashList = new ArrayList<UserCashCouponData>();// 数据集合
	/**
	 * False only between setTypeScrollView checking the first button itself and the listener
	 * handling that check, so that check does not trigger a reload.
	 */
	private boolean isUserCheck = true;
	private List<CommonTypeDTO> mTypeNames = new ArrayList<CommonTypeDTO>();
	private CommonTypeDTO mTypeName;
	private int vPadding = 3; // 文字上下边距
	private int hPadding = 8; // 文字左右边距
	private String mToken;
	private int mPageNo = 1;
	/**
	 * Starts true so the first request keeps mPageNo at 1; each response then replaces it with the
	 * server's last-page flag.
	 */
	private boolean isLast = true;
	private GetUserCashCouponListTask getUserCashCouponListTask;
	/**
	 * False while a request is in flight; both task callbacks and resetTask set it back to true.
	 */
	private boolean isTaskSafe = true;
	private int typeTag=0;
	private String selectedCityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(816);
		
		Bundle bundle = getIntent().getExtras();
		selectedCityId= SessionManager.getInstance().getCityInfo(this).getId();
		// A value of 1 selects the cash-coupon title and any other value the discount title; the
		// same value goes to the adapter and to every request.
		typeTag=bundle.getInt("discountCashType");
		int fromPage = bundle.getInt("fromPage");
		// The caller's fromPage value is used as this activity's result code.
		this.setResult(fromPage);
		this.initComponent();

		// Without a network the error page opens, but the layout setup above and the request below
		// still run.
		boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {
			Bundle bundle2 = new Bundle();
			bundle2.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class, 61, bundle2);
		}
		
		mToken = SessionManager.getInstance().getUserInfo(this).getToken();
		executeGetUserCashCouponList();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void finish() {
		super.finish();
	}
	private void initComponent() {
		if(typeTag==1){
			this.getTvTitle().setText(getString(R.string.text_title_user_crash));
		}else{
			this.getTvTitle().setText(getString(R.string.text_title_discount_title));	
		}
		this.getBtnGoBack().setText(R.string.text_button_back);
		this.getBtnOption().setVisibility(View.INVISIBLE);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContextView = mInflater.inflate(R.layout.user_crash_list, null);
		mTypeList = (ListView) mContextView.findViewById(R.id.top_list_lvDish);
		mScrollTop = (HorizontalScrollView) mContextView.findViewById(R.id.top_list_hsvTop);
		mRadioType = (RadioGroup) mContextView.findViewById(R.id.top_list_rgType);
		mLeftImage = (ImageView) mContextView.findViewById(R.id.top_list_ivLeft);
		mRightImage = (ImageView) mContextView.findViewById(R.id.top_list_ivRight);
		mAdapter=new UserCashCouponListAdapter(this,typeTag);
		mAdapter.setList(mCrashList, false);
		mTypeList.setAdapter(mAdapter);
		
		//分类way
		mRadioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				// A checkedId of -1 means the selection was cleared, so nothing is reloaded.
				if (checkedId != -1) {
					try {
						if (!isUserCheck) {
							isUserCheck = true;
						} else {
							RadioButton btnType = (RadioButton) mRadioType.findViewById(checkedId);
							String typeName = (String) btnType.getText();
							// Looks up the category by its button text through mMaps, then
							// restarts at page 1 with isLast true so the next request does not
							// increment the page.
							mTypeName = mMaps.get(typeName);
							mPageNo = 1;
							isLast = true;
							mCrashList = new ArrayList<UserCashCouponData>();
							resetTask();
							executeGetUserCashCouponList();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		//滚动条
		mScrollTop.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionevent) {
				// The arrow images are only updated while dragging.
				if (motionevent.getAction() == MotionEvent.ACTION_UP) {
					return false;
				}
				if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
					if (mScrollTop.getScrollX() == 0) {
						mLeftImage.setImageResource(R.drawable.left_deep);
					} else {
						mLeftImage.setImageResource(R.drawable.left_light);
					}

					// The right arrow turns deep once the visible right edge reaches the full
					// width of the button row, meaning no more buttons lie to the right.
					if ((mScrollTop.getScrollX() + mScrollTop.getWidth()) == mRadioType.getWidth()) {
						mRightImage.setImageResource(R.drawable.right_deep);
					} else {
						mRightImage.setImageResource(R.drawable.right_light);
					}
				}
				return false;
			}

		});

		mTypeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView vi, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (isRefreshFoot && !isLast) {
						executeGetUserCashCouponList();
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 当滚动到最后一行
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		this.getMainLayout().addView(mContextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	}

	private void executeGetUserCashCouponList() {// 获得代金券列表
		// A call made while another request runs is dropped, not queued.
		if (isTaskSafe) {
			// Advances the page only when the last response said more pages exist; for example,
			// after page 2 arrives with isLast false, the next call asks for page 3.
			if (!isLast) {
				mPageNo++;
			}
			isTaskSafe = false;
			// An empty string is sent as the category id until a category has been chosen.
			getUserCashCouponListTask = new GetUserCashCouponListTask(null, this,mToken,mTypeName==null?"":mTypeName.getUuid(),mPageNo,typeTag);
			getUserCashCouponListTask.execute(new Runnable() {
				@Override
				public void run() {
					UserCashCouponListDTO dto = getUserCashCouponListTask.dto;
					if (dto != null) {
						isLast = dto.getPgInfo().isLastTag();
						mCrashList = dto.getList();
						// The category list is filled only from the first response that arrives
						// while it is still empty; later responses do not change the buttons.
						if(mTypeNames.size()==0){
							mTypeNames.addAll(dto.getTypeList());
						}
						getUserCashCouponListTask.closeProgressDialog();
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
					if (!isLast) {
						mPageNo--;
					}
					mCrashList = new ArrayList<UserCashCouponData>();
					isTaskSafe = true;
					setAdapter();
				}
			});
		}
	}

	/**
	 * 释放任务
	 */
	private void resetTask() {
		if (getUserCashCouponListTask != null) {
			getUserCashCouponListTask.cancel(true);
			// Cancels the running request and clears the list shown, then sets isTaskSafe to true
			// so the reload that follows can start.
			mAdapter.setList(null, false);
			mTypeList.setAdapter(mAdapter);
			isTaskSafe = true;
		}
		System.gc();
	}

	private void setAdapter() {
		// Runs once, on the first result that brings categories: it selects the first category and
		// builds its buttons before this page is handed to the adapter.
		if(mTypeName == null && mTypeNames.size() > 0) {
			mTypeName = mTypeNames.get(0);
			setTypeScrollView();
		}
		mAdapter.addList(mCrashList, isLast);
	}

	private HashMap<String, CommonTypeDTO> mMaps;

	private void setTypeScrollView() {
		// Keyed by display name, so two categories with the same name leave only the later one
		// reachable from a button.
		mMaps = new HashMap<String, CommonTypeDTO>();
		mRadioType.setVisibility(RadioGroup.VISIBLE);
		mRadioType.removeAllViews();
		RadioButton btnType;
		LinearLayout.LayoutParams lp = null;
		for (CommonTypeDTO name : mTypeNames) {
			btnType = createButton(name.getName());
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil.dip2px(2), UnitUtil.dip2px(0));
			mRadioType.addView(btnType, lp);
			mMaps.put(name.getName(), name);
		}

		// Clears isUserCheck before checking the first button, so the listener resets the flag and
		// skips the reload the check would otherwise start.
		isUserCheck = false;
		((RadioButton) mRadioType.getChildAt(0)).setChecked(true);
	}

	private RadioButton createButton(String text) {
		// Sizes are given in dip: a 16 dip font, 8 dip padding left and right, and 3 dip padding
		// top and bottom.
		RadioButton rbType = (RadioButton) View.inflate(this, R.layout.radio_button, null);
		rbType.setText(text);
		rbType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		rbType.setTextColor(getResources().getColorStateList(R.drawable.take_away_menu_list_type_button_text_color));

		rbType.setPadding(UnitUtil.dip2px(hPadding), UnitUtil.dip2px(vPadding), UnitUtil.dip2px(hPadding), UnitUtil.dip2px(vPadding));
		return rbType;
	}
}
