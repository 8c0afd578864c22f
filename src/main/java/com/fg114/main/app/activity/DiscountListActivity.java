/*
 * Lists discount restaurants for a chosen date in the session's city, loading pages from a
 * background task and appending them to the list adapter. onCreate reads the city, builds the UI
 * with today's date, checks the network and requests the first page. Scrolling to the bottom and
 * stopping requests the next page, and picking a new date from the dialog clears the list and
 * restarts at page 1. isTaskSafe is the shared guard: it is cleared when a request starts and set
 * again by either task callback or by resetTask, and executeGetDayDayDiscountListTask starts
 * nothing while it is cleared. Tapping a row records it in browsing history and opens the
 * restaurant detail screen.
 */
package com.fg114.main.app.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.adapter.DayDayDiscountListAdapter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.DayDayDiscountListDTO;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.task.GetDayDayDiscountListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.Calendar;
import java.util.List;

/**
 * 打折列表界面
 */
public class DiscountListActivity extends MainFrameActivity {
    private static final String TAG = "DiscountListActivity";
    private View contextView; // 内容视图
    private LayoutInflater mInflater;
    private ListView lvDiscount; // 优惠店列表
    private Button monthSpinner; // 日期选择-月
    private Button daySpinner; // 日期选择-日
    private Spinner districtSpinner; // 区域
    private DayDayDiscountListAdapter adapter;
    private GetDayDayDiscountListTask getDayDayDiscountListTask;
    // 以下是后台所需的参数
    private String strDate;
    private String selectCityId; // 城市id
    /**
     * True when no list request is pending; paging and date changes both depend on it.
     */
    private boolean isTaskSafe = true;

    /**
     * mMonth holds the month counted from 1 (1..12), while Calendar and DatePicker count from 0,
     * so it is converted on the way in and out.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    /**
     * Always sent as "0", because the district spinner is hidden and nothing here changes this
     * value.
     */
    private String districtId = "0"; // 区域id

    /**
     * Starts true so that no paging can happen before the first response sets it from the server.
     */
    private boolean isLast = true;
    /**
     * Set by onScroll; true while the last adapter row is on screen.
     */
    private boolean isRefreshFoot = false;
    /**
     * pageNo grows when scrolling and goes back to 1 on a date change, so a new date is fetched
     * from its first page.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(71);
        setResult(1);
        // The city id is read once here; later city updates do not change the id used for requests
        // from this screen.
        selectCityId = SessionManager.getInstance()
                .getCityInfo(DiscountListActivity.this).getId();
        initComponent();

        // 检查网络
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());
        // When offline the error screen is opened, but the method does not return, so the first
        // request is still attempted below.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class,
                    412, bund);
        }
        executeGetDayDayDiscountListTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kept in a field so finish can interrupt the city update if it is still running.
        mUpdateCityThread = SessionManager.getInstance().updateGpsCity(
                DiscountListActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // The city thread is stopped first, then any pending list task is cancelled and image
        // memory is released through resetTask.
        if (mUpdateCityThread != null) {
            mUpdateCityThread.interrupt();
        }
        // 消除任务
        resetTask();
    }

    /**
     * 初始化UI
     */
    private void initComponent() {
        // 最顶行
        getTvTitle().setText(R.string.text_title_discount);
        getBtnGoBack().setText(R.string.text_button_goto_index);
        getBtnOption().setVisibility(View.INVISIBLE);

        // 显示的内容
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.discount_list, null);
        monthSpinner = (Button) contextView
                .findViewById(R.id.discount_list_btnMonth);
        daySpinner = (Button) contextView
                .findViewById(R.id.discount_list_btnDay);
        districtSpinner = (Spinner) contextView
                .findViewById(R.id.discount_list_districtSpinner);
        lvDiscount = (ListView) contextView
                .findViewById(R.id.discount_listview);

        // 日期按钮
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to keep mMonth in the 1..12 form that
        // getStringDate and the button labels expect.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        strDate = getStringDate(mYear, mMonth, mDay);
        monthSpinner.setOnClickListener(new onDateButtonClickListener());
        monthSpinner.setText(new StringBuilder().append(mMonth).append("月"));
        daySpinner.setOnClickListener(new onDateButtonClickListener());
        daySpinner.setText(new StringBuilder().append(mDay).append("日"));

        // 隐藏区域spinner
        districtSpinner.setVisibility(View.INVISIBLE);

        // 设置对应adapter
        adapter = new DayDayDiscountListAdapter(DiscountListActivity.this);
        // The adapter starts with no data, so the list is empty until the first response arrives.
        adapter.setList(null, false);
        lvDiscount.setAdapter(adapter);
        // 给列表项注册listener
        lvDiscount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                List<ResAndFoodData> dataList = ((DayDayDiscountListAdapter) arg0
                        .getAdapter()).getList();
                // The adapter's list can be null before any page has loaded.
                if (dataList == null) {
                    return;
                }

                ResAndFoodData data = dataList.get(position);
                // Null rows and rows tagged -1 are ignored and open nothing.
                if (data == null || data.getTag() == -1) {
                    return;
                }
                // 保存到浏览历史
                SessionManager.getInstance().getListManager().addHistoryList(
                        DiscountListActivity.this, data);

                // 转到餐厅详情
                Bundle bundle = new Bundle();
                bundle.putInt("fromPage", 71);
                bundle.putString("keyId", data.getResId());
                // ui上按钮相关显示
                bundle.putString("leftGoBackBtn",
                        getString(R.string.text_title_discount));
                // The restaurant name and picture URL are handed to the detail screen together
                // with its id.
                String[] strings = new String[] { data.getResName(),
                        data.getPicUrl() };
                bundle.putStringArray("content", strings);
                ActivityUtil.jump(DiscountListActivity.this,
                        RestaurantDetailActivity.class,
                        71,
                        bundle);
            }
        });
        // 设置滚动监听器
        lvDiscount.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // For example, first visible row 10 plus 5 visible rows equals a total of 15,
                // which means the bottom row is showing.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging needs the bottom of the list, a non-final last page and no request
                    // running, so repeated idle events neither overlap nor skip a page.
                    if (isRefreshFoot && !isLast && isTaskSafe) {
                        // The page number advances before the request, so the task receives the
                        // next page number.
                        pageNo++;
                        executeGetDayDayDiscountListTask();
                    }
                }
            }
        });
        getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 执行获取数据任务
     */
    private void executeGetDayDayDiscountListTask() {
        if (isTaskSafe) {
            isTaskSafe = false;
            // GPS availability is sent to the server as a flag together with the date and city.
            boolean haveGpsTag = Loc.isGpsAvailable();
            // Parses the date string back with the same pattern getStringDate produces, giving
            // midnight of the chosen day.
            long selectDate = ConvertUtil.convertDateStringToLong(strDate,
                    "yyyyMMddHHmmss");
            getDayDayDiscountListTask = new GetDayDayDiscountListTask(
                    null, DiscountListActivity.this,
                    selectCityId, selectDate, districtId, haveGpsTag, pageNo);
            getDayDayDiscountListTask.execute(new Runnable() {
                @Override
                public void run() {
                    DayDayDiscountListDTO dto = getDayDayDiscountListTask.dto;
                    if (dto != null) {
                        // An empty page ends paging whatever the page info says; otherwise the
                        // server's last-page tag decides.
                        if (dto.getList().size() == 0) {
                            isLast = true;
                        } else {
                            isLast = dto.getPgInfo().isLastTag();
                        }
                        // Images held by the current rows are freed before the new page is
                        // appended; addList adds to the existing rows rather than replacing them.
                        recycle();
                        adapter.addList(dto.getList(), isLast);
                    }
                    // The guard is reopened even when the response is null, so a later scroll or
                    // date change can retry.
                    isTaskSafe = true;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The failure callback only reopens the guard; the list, isLast and pageNo
                    // stay as they were.
                    isTaskSafe = true;
                }
            });
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // One picker serves every dialog id; it opens at the chosen date, with 1 taken off the
        // month for the picker's 0-based months.
        return new DatePickerDialog(DiscountListActivity.this, mDateSetListener,
                mYear, mMonth - 1, mDay);
    }

    /**
     * 将日转为"yyyyMMddHHmmss" 格式的字符串
     */
    private static String getStringDate(int yyyy, int mm, int dd) {
        String strYear = String.valueOf(yyyy);
        String strMouth = String.valueOf(mm);
        String strDay = String.valueOf(dd);
        // Pads to two digits; for year Y, month 3 and day 7 the result is Y followed by
        // "0307000000".
        if (mm < 10) {
            strMouth = "0" + strMouth;
        }
        if (dd < 10) {
            strDay = "0" + strDay;
        }
        return strYear + strMouth + strDay + "000000";

    }

    /**
     * 日期监听器
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            mYear = year;
            // The picker's month counts from 0, so 1 is added to match mMonth's 1..12 form.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            strDate = getStringDate(mYear, mMonth, mDay);

            // 设置控件显示
            monthSpinner.setText(new StringBuilder().append(mMonth).append("月"));
            daySpinner.setText(new StringBuilder().append(mDay).append("日"));

            // 执行更新
            resetTask();
            pageNo = 1;
            executeGetDayDayDiscountListTask();
        }
    };

    /**
     * 日期按钮监听器
     */
    private class onDateButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Both the month button and the day button open the same date dialog.
            showDialog(0);
        }
    }

    /**
     * 回收图片内存空间
     */
    private void recycle() {
        if (adapter != null) {
            // Each tracked icon is recycled and the tracking list is then cleared, so no view is
            // recycled twice.
            for (MyImageView iconView : adapter.viewList) {
                iconView.recycle(true);
            }
            adapter.viewList.clear();
            System.gc();
        }
    }

    /**
     * 重置执行任务
     */
    private void resetTask() {
        recycle();
        // Only acts once a task has been created; the adapter is emptied and reattached so the
        // list redraws as blank, and the guard is reopened even if the cancelled task's callbacks
        // never run.
        if (getDayDayDiscountListTask != null) {
            getDayDayDiscountListTask.cancel(true);
            adapter.setList(null, false);
            lvDiscount.setAdapter(adapter);
            isTaskSafe = true;
        }
        System.gc();
    }

}
