/*
 * Shows a paged list of comments on one dish inside the dish base screen, fetching 25 comments per
 * request through GetDishFoodCommentListTask. onCreate reads the dish id and name and builds the
 * list view, and each onResume resets paging and reloads from page one. Stopping a scroll at the
 * bottom asks for the next page while isLast is false, and isTaskSafe lets only one request run at
 * a time. The option button opens the comment submit screen after the login dialog, passing like
 * counts from the latest loaded page.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.DishBaseActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.DishFoodCommentListAdapter;
import com.fg114.main.service.dto.DishCommentListDTO;
import com.fg114.main.service.task.GetDishFoodCommentListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 菜品评论列表
 * 
 */
public class DishFoodCommentActivity extends DishBaseActivity {

	private static final String TAG = "FoodCommentActivity";

	private LayoutInflater mInflater;

	private DishFoodCommentListAdapter adapter;

	private ListView lvCommentList;

	private View contextView;
	private DishCommentListDTO commentList;
	private String foodId;
	private String foodName;
	private int fromPage;

	private GetDishFoodCommentListTask getFoodCommentListTask;

	/**
	 * False while a request is running; executeGetFoodCommentListTask returns at once until a
	 * callback sets it back.
	 */
	private boolean isTaskSafe = true;
	/**
	 * Starts true so the first request does not advance pageNo; it then holds the last page flag
	 * from the latest response.
	 */
	private boolean isLast = true;
	/**
	 * Set by onScroll whenever the last row is on screen; read when scrolling stops.
	 */
	private boolean isRefreshFoot = false;

	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(342);
		
		Bundle bundle = getIntent().getExtras();
		// 得到foodId与foodName
		String[] keyId = bundle.getStringArray("keyId");
		// The keyId array must hold the dish id at index 0 and its name at index 1.
		foodId = keyId[0];
		foodName = keyId[1];
		fromPage = bundle.getInt("fromPage");
		setResult(fromPage);

		// 初始化界面
		initComponent();
		// 检查网络
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());

		// The error screen is opened, but onResume still runs afterwards and starts a request.
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(DishFoodCommentActivity.this,
					ShowErrorActivity.class, 1321, bund);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getRbComment().setChecked(true);
		//重置下拉翻页加载
		resetTask();
		// With pageNo at 1 and isLast true, the next request asks for page 1 without incrementing.
		pageNo = 1;
		isLast = true;
		executeGetFoodCommentListTask();
	}

	@Override
	public void finish() {
		super.finish();
		// Cancels any pending request and clears the list once the screen closes.
		resetTask();
	}

	private void initComponent() {
		getTvTitle().setText(foodName);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setText(R.string.text_button_comment);
		
		setBtnCallGone();
		// 隐藏菜单栏
		getMenuLayout().setVisibility(View.GONE);
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.food_comment, null);
		lvCommentList = (ListView) contextView.findViewById(R.id.food_comment_list);

		adapter = new DishFoodCommentListAdapter(this);
		//评论菜品
		getBtnOption().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showUserLoginDialogWhenFoodComment(DishFoodCommentActivity.this, new Runnable(){
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						String[] keyId = { foodId, foodName };
						bundle.putStringArray("keyId", keyId);
						bundle.putInt("fromPage", 342);
						// Index 0 stays 0; indices 1 to 3 take the good, general and bad like
						// counts, left at 0 if no page has loaded.
						int[] dishTag = {0, 0, 0, 0};
						if(commentList!=null){
							dishTag[1] = commentList.getDishData().getGoodLikeNum();
							dishTag[2] = commentList.getDishData().getGeneralLikeNum();
							dishTag[3] = commentList.getDishData().getBadLikeNum();
						}
						bundle.putIntArray("dishTag", dishTag);
						ActivityUtil.jump(DishFoodCommentActivity.this, DishFoodCommentSubmitActivity.class, 342, bundle);
					}
				}, 1321);
			}
		});
		// 评论列表
		adapter.setList(null, false);
		lvCommentList.setAdapter(adapter);
		lvCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部停止时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isRefreshFoot && !isLast) {
					executeGetFoodCommentListTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 20 plus 5 visible equals 25 items, so the bottom is
				// reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		((ViewGroup) getMainLayout().findViewById(R.id.dishbase_main_layout))
				.addView(contextView, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
	}

	private void executeGetFoodCommentListTask() {
		if (!isTaskSafe) {
			return;
		}
		// Example: page 1 came back with isLast false, so this call requests page 2.
		if (!isLast) {
			pageNo++;
		}

		isTaskSafe = false;
		getFoodCommentListTask = new GetDishFoodCommentListTask(null, this,
				foodId, 25, pageNo);
		getFoodCommentListTask.execute(new Runnable() {
			public void run() {
				commentList = getFoodCommentListTask.dto;

				// A null result leaves isLast and the list unchanged, but the guard is still
				// released.
				if (commentList != null) {
					// 得到是否最后一页
					isLast = commentList.getPgInfo().isLastTag();
					// 添加数据到列表
					adapter.addList(commentList.getList(), isLast);
					
					if(adapter.getList() != null && adapter.getList().size()>0){
						// The first comment in the list is kept in a static field of
						// DishListActivity.
						DishListActivity.recentCommentData = adapter.getList().get(0);
					}
				}
				isTaskSafe = true;
			}
		}, new Runnable(){
			public void run() {
				// The failure callback releases the guard and takes back the page number this
				// request advanced, so the next scroll retries the failed page.
				isTaskSafe = true;
				if (!isLast) {
					pageNo--;
				}
			}
		});

	}
	/**
	 * Does nothing to the list before the first request, since no task exists yet.
	 */
	private void resetTask() {
		if (getFoodCommentListTask != null) {
			getFoodCommentListTask.cancel(true);
			// Empties the adapter and sets it on the list again so that old rows are not shown.
			adapter.setList(null, false);
			lvCommentList.setAdapter(adapter);
			isTaskSafe = true;
		}
		System.gc();
	}
}
