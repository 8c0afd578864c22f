/*
 * Pages through the user's point records, 25 per request, and appends each page to the list as the
 * user scrolls to the bottom. isTaskSafe lets only one request run at a time, and isLast records
 * whether the server reported the final page. pageNo advances only while a further page exists.
 * The scroll listener notes when the last row is visible and asks for the next page once scrolling
 * stops there. finish cancels the task and empties the adapter.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.UserPointListAdapter;
import com.fg114.main.service.dto.UserPointsListDTO;
import com.fg114.main.service.task.GetUserPointListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;

public class UserPointListActivity extends MainFrameActivity {
    private static final String TAG = "UserPointListActivity";
    private UserPointsListDTO pointsDto;
    private View contextView;
    private LayoutInflater mInflater;
    private ListView pointList;
    private UserPointListAdapter adapter;
    /**
     * Set false when a request starts and back to true in either callback.
     */
    private boolean isTaskSafe = true;
    /**
     * Starts true, so the first request does not increment pageNo and asks for page 1.
     */
    private boolean isLast = true;
    private boolean isRefreshFoot = false;
    private GetUserPointListTask getListTask;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(819);
        Bundle data = getIntent().getExtras();
        int fromPage = data.getInt("fromPage");
        setResult(fromPage);
        initComponent();
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class,
                    1321, bund);
        }
        // The first page is requested even when the network check above failed.
        executeGetPointListTask();
    }
    
    

    @Override
    protected void onResume() {
        super.onResume();
        
    }



    @Override
    public void finish() {
        super.finish();
        resetTask();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        this.getTvTitle().setText("秘币记录");
        this.getBtnGoBack().setText(R.string.text_button_back);
        this.getBtnOption().setVisibility(View.INVISIBLE);
        this.getMenuLayout().setVisibility(View.GONE);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.user_point_list, null);

        pointList = (ListView) contextView.findViewById(R.id.user_point_list);

        adapter = new UserPointListAdapter(this);
        // Starts with no rows; the second argument is the same last-page flag that is passed with
        // each later page.
        adapter.setList(null, false);

        pointList.setAdapter(adapter);

        pointList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both conditions are needed: scrolling has stopped with the last row showing, and
                // the server has more pages.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && isRefreshFoot && !isLast) {
                    executeGetPointListTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // For example, first 20 plus visible 5 equals a total of 25, so the flag is true;
                // with a first item of 19 it is false.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });

        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 取得秘币列表
     */
    private void executeGetPointListTask() {
        // Calls made while a request is running are dropped, not queued.
        if (isTaskSafe) {
            if (!isLast) {
                // Trace: page 1 returns isLast false, so the next call raises pageNo to 2. If page
                // 2 fails, the failure callback lowers it to 1, and the retry raises it to 2
                // again.
                pageNo++;
            }
            isTaskSafe = false;
            getListTask = new GetUserPointListTask(null,
                    UserPointListActivity.this,
                    SessionManager.getInstance().getUserInfo(UserPointListActivity.this).getToken(),
                    25, pageNo);
            getListTask.execute(new Runnable() {
                @Override
                public void run() {
                    pointsDto = getListTask.dto;
                    if (pointList != null) {
                        // Once the server reports the last page, the scroll listener stops asking
                        // for more; the adapter is also given the flag.
                        isLast = pointsDto.getPgInfo().isLastTag();
                        adapter.addList(pointsDto.getList(), isLast);
                    }
                    isTaskSafe = true;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // On failure pageNo is rolled back, so the next attempt requests the failed
                    // page again.
                    if (!isLast) {
                        pageNo--;
                    }
                    isTaskSafe = true;
                }
            });
        }
    }

    private void resetTask() {
        if (getListTask != null) {
            // Cancels the request that may be running. The list is emptied and the adapter set
            // again, and the guard is reopened.
            getListTask.cancel(true);
            adapter.setList(null, false);
            pointList.setAdapter(adapter);
            isTaskSafe = true;
        }
        System.gc();
    }

}
