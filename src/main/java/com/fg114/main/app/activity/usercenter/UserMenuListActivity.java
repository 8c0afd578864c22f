/*
 * Shows the user's saved dish orders as a list and opens the dish list for a restaurant when a row
 * is tapped. onCreate takes the result code from the caller's "fromPage" extra and builds the
 * views with only the loading panel showing. It jumps to an error screen when no network is found.
 * Each onResume starts a GetUserDishOrderListTask whose success or failure callback replaces
 * mList, switches between the list and the empty text, and hands the list to the adapter.
 * jumpToDishList looks up the session's stored order for the tapped restaurant to decide which
 * table id to pass on.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.DishListActivity;
import com.fg114.main.app.adapter.UserMenuAdapter;
import com.fg114.main.service.dto.DishOrderDTO;
import com.fg114.main.service.dto.UserDishOrderData;
import com.fg114.main.service.dto.UserDishOrderListDTO;
import com.fg114.main.service.task.GetUserDishOrderListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的菜单界面
 */
public class UserMenuListActivity extends MainFrameActivity {
    private static final String TAG = UserMenuListActivity.class.getName();
    private ListView lvMain;
    private TextView tvEmpty;
    private ViewGroup vgLoading;
    private LayoutInflater mInflater;
    private View contextView;
    /**
     * Starts empty so the adapter has a list before the first load. The callbacks replace this
     * reference instead of editing it, so setAdapter must run again after each change.
     */
    private List<UserDishOrderData> mList = new ArrayList<UserDishOrderData>();
    private GetUserDishOrderListTask mTask;
    private UserMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityId(341);
        Bundle data = getIntent().getExtras();
        // Expects the launching intent to carry extras; the fromPage value becomes this screen's
        // result code.
        int fromPage = data.getInt("fromPage");
        setResult(fromPage);

        initComponent();
        
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());

        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            // onCreate does not return after this jump, and onResume still starts the load.
            ActivityUtil.jump(this, ShowErrorActivity.class, 341, bund);
        } 
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the dish list reloads the orders.
        executeTask();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        this.getTvTitle().setText("我的菜单");
        this.getBtnGoBack().setText(R.string.text_button_back);
        this.getBtnOption().setVisibility(View.INVISIBLE);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.user_menu_list, null);

        lvMain = (ListView) contextView.findViewById(R.id.user_menu_list_lvMain);
        tvEmpty = (TextView) contextView.findViewById(R.id.user_menu_list_tvEmpty);
        vgLoading = (ViewGroup) contextView.findViewById(R.id.user_menu_list_vgLoading);

        mAdapter = new UserMenuAdapter(this);
        mAdapter.setList(mList);
        lvMain.setAdapter(mAdapter);

        // Until a callback decides between the list and the empty text, only the loading panel is
        // visible.
        tvEmpty.setVisibility(View.GONE);
        vgLoading.setVisibility(View.VISIBLE);
        lvMain.setVisibility(View.GONE);

        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the adapter index; no header views are
                // added to this list.
                UserDishOrderData data = (UserDishOrderData) mAdapter.getItem(position);
                jumpToDishList(data.getRestId());
            }
        });

        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    private void executeTask() {
        // A new task is built per load; each callback reads its own task, so a later load does not
        // replace the result the earlier callback sees.
        final GetUserDishOrderListTask task = mTask = new GetUserDishOrderListTask(null, UserMenuListActivity.this);
        // Pushes the current list to the adapter before the request, so rows already loaded stay
        // on screen during a reload.
        setAdapter();

        mTask.execute(new Runnable() {
            public void run() {
                UserDishOrderListDTO result = task.dto;
                // A null DTO is treated the same as an empty result.
                if (result != null) {
                    mList = result.getList();
                } else {
                    mList = new ArrayList<UserDishOrderData>();
                }
                vgLoading.setVisibility(View.GONE);
                // A null list inside the DTO also falls into the empty branch.
                if (mList != null && mList.size() > 0) {
                    lvMain.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                } else {
                    lvMain.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                setAdapter();
            }
        }, new Runnable() {
            public void run() {
                // A failed load drops any earlier rows and shows the empty text.
                mList = new ArrayList<UserDishOrderData>();
                lvMain.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                vgLoading.setVisibility(View.GONE);
                setAdapter();
            }
        });
    }

    private void setAdapter() {
        mAdapter.setList(mList);
    }

    /**
     * 跳转到菜单详情
     * 
     * @param restId 餐厅ID
     */
    private void jumpToDishList(String restId) {
        // The returned order must not be null, since its table id is read straight away to choose
        // a branch.
        DishOrderDTO tempDto = SessionManager.getInstance().getDishOrder(this, restId);
        Bundle data = new Bundle();
        data.putInt("fromPage", 1111);
        // With no table id, the tapped restaurant id fills restId and keyId and tableId is empty.
        // Otherwise all three come from the stored order.
        if (CheckUtil.isEmpty(tempDto.getTableId())) {
            data.putString("restId", restId);
            data.putString("tableId", "");
            data.putString("keyId", restId);
        } else {
            data.putString("restId", tempDto.getRestId());
            data.putString("tableId", tempDto.getTableId());
            data.putString("keyId", tempDto.getRestId());
        }
        data.putInt("dishSrcPage", 1111);
        // This last put replaces the restId set in either branch, so DishListActivity always
        // receives the tapped restaurant's id, while keyId and tableId still follow the branch.
        data.putString("restId", restId);
        ActivityUtil.jump(this, DishListActivity.class, 1111, data);
    }
}
