/*
 * Shows the signed-in user's account income and expense entries as a paged list, with the
 * remaining balance shown above it. onCreate builds the view, reads the session token and requests
 * the first page. The list's scroll listener requests each further page once the last row is on
 * screen and scrolling stops. The flags isTaskSafe and isLast and the counter mPageNo are shared
 * by the scroll listener and the task callbacks; together they keep one request in flight at a
 * time and decide which page comes next. Each response is appended to the adapter through
 * setAdapter.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.UserAccountInOutAdapter;
import com.fg114.main.service.dto.UserAccountInOutData;
import com.fg114.main.service.dto.UserAccountInOutListDTO;
import com.fg114.main.service.task.GetUserAccountInOutListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户收支明细
 * 
 */
public class UserAccountInOutListActivity extends MainFrameActivity {
	private final static String TAG = UserAccountInOutListActivity.class
			.getSimpleName();



	private String selectedCityId;

	

	private ListView mTypeList;
	
	

	/**
	 * Set by onScroll when the last row is on screen, and read when scrolling stops to decide
	 * whether to load more.
	 */
	private boolean isRefreshFoot = false;
	private UserAccountInOutAdapter mAdapter;
	private List<UserAccountInOutData> mCrashList = new ArrayList<UserAccountInOutData>();
	private LayoutInflater mInflater;
	private View mContextView;
	private String mToken;


	private int vPadding = 3;
	private int hPadding = 8;

	private int mPageNo = 1;
	/**
	 * Starts true, so the first request leaves mPageNo at 1 instead of advancing it to 2.
	 */
	private boolean isLast = true;
	/**
	 * False while a request is running; executeGetUserAccountInOutList returns at once until one
	 * of the task callbacks sets it back.
	 */
	private boolean isTaskSafe = true;

	private GetUserAccountInOutListTask getUserAccountInOutListTask;
	private TextView mMoneytv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityId(889);

		Bundle bundle = getIntent().getExtras();
		selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();

		final int fromPage = bundle.getInt("fromPage");
		// The "fromPage" value from the starting intent is handed back as this activity's result
		// code.
		setResult(fromPage);

		initComponent();

		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {
			Bundle bundle1 = new Bundle();
			bundle1.putString("content",
					getString(R.string.text_info_net_unavailable));
			// Opening the error screen does not end this method; the token is still read and the
			// first request is still sent.
			ActivityUtil.jump(this, ShowErrorActivity.class,
					61, bundle1);
		}
		mToken = SessionManager.getInstance().getUserInfo(this).getToken();
		executeGetUserAccountInOutList();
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
		getTvTitle().setText(
				getString(R.string.text_title_user_account_in_out));
		// 设置按钮

		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mContextView = mInflater
				.inflate(R.layout.user_account_in_out, null);

		inflateFeild();

		mAdapter = new UserAccountInOutAdapter(this);
		mAdapter.setList(mCrashList, false);
		mTypeList.setAdapter(mAdapter);
		
		mTypeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && ! isLast) {
					executeGetUserAccountInOutList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 15 rows, the first visible row at 10 and 5 rows visible, 10 + 5 =
				// 15, so the last row is showing.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		
		getMainLayout().addView(mContextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	}

	private void inflateFeild() {
		mTypeList = (ListView) mContextView
				.findViewById(R.id.top_list_lvDish_account);
		mMoneytv = (TextView) mContextView.findViewById(R.id.user_account_money);

	}

	private void executeGetUserAccountInOutList() {
		if (!isTaskSafe)
			return;

		// The page number is advanced before the request. If that request fails, the counter goes
		// back and the next scroll asks for the same page again.
		if (!isLast)
			this.mPageNo++;

		isTaskSafe = false;
		getUserAccountInOutListTask = new GetUserAccountInOutListTask(null, this,
				this.mToken, mPageNo);
		getUserAccountInOutListTask.execute(new Runnable() {
			public void run() {
				// The task leaves its parsed response in dto. A null dto is treated as an empty
				// page, and the progress dialog is closed only in the non-null branch.
				final UserAccountInOutListDTO dto = getUserAccountInOutListTask.dto;
				if (dto != null) {
					isLast = dto.getPgInfo().isLastTag();
					mCrashList = dto.getList();
					mMoneytv.setText(dto.getRemainMoney()+"元");
					getUserAccountInOutListTask.closeProgressDialog();
				} else {
					mCrashList = new ArrayList<UserAccountInOutData>();
				}
				setAdapter();
				isTaskSafe = true;
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (!isLast)
					mPageNo--;
				// The empty list is still passed to the adapter so that it receives the current
				// isLast value.
				mCrashList = new ArrayList<UserAccountInOutData>();
				isTaskSafe = true;
				setAdapter();

			}

		});
	}

	private void setAdapter() {
		// Appends the latest page instead of replacing the rows, so earlier pages stay in the
		// list; isLast is passed along with it.
		mAdapter.addList(mCrashList, isLast);
	}

	
	

}
