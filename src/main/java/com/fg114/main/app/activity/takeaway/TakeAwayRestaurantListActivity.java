/*
 * Shows a paged list of takeaway restaurants that can be filtered by restaurant type and by a
 * search keyword. onCreate checks the network and the city, builds the views in initComponent, and
 * then requests page 1 through excuteGetRestListTask. The task callback appends rows to the
 * adapter, records whether more pages exist, and builds the type radio buttons after the first
 * unfiltered load. The bottom-of-list scroll logic requests the next page. Choosing a type,
 * searching, closing the keyword, and the run Runnable all reset the shared paging fields (pageNo,
 * isLast, isTaskSafe, typeId) and reload from page 1.
 */
package com.fg114.main.app.activity.takeaway;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.AddOrUpdateResActivity;
import com.fg114.main.app.adapter.TakeAwayRestaurantListAdapter;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.TakeoutRestListDTO;
import com.fg114.main.service.dto.TakeoutRestListData;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.service.task.GetTakeawayRestListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖商户列表
 */
public class TakeAwayRestaurantListActivity extends MainFrameActivity {
    private ImageView leftArrow;
    private ImageView rightArrow;
    private RadioGroup radioGroup;
    private HorizontalScrollView hScrollView;
    private ListView listview;
    private LinearLayout restTypeLayout;
    private LinearLayout addRestLayout;
    private ViewGroup keywordLayout;
    private Button closeButton;
    private Button backButton;
    private Button mapButton;
    private Button searchButton;
    private TakeAwayRestaurantListAdapter adapter;
    /**
     * Read from the launching Intent's extras; it is also used as this activity's result code, and
     * is 0 when no extras are given.
     */
    private int fromPage = 0;
    /**
     * Current search keyword, where an empty string means no keyword filter; it is sent with every
     * request and shown as the close button's text.
     */
    private String keyword = "";

    // 是否可以调用接口
    private boolean isTaskSafe = true;
    // 是否是最后
    private boolean isLast = true;
    // 是否需要刷新脚标
    private boolean isRefreshFoot = false;
    // 当前页码
    private int pageNo = 1;
    // 第一次进入
    private boolean isFirst = true;

    /**
     * Uuid of the selected restaurant type, where empty means no type filter; an empty typeId on
     * page 1 is also what makes the callback rebuild the type buttons.
     */
    private String typeId = "";

    // 是否人为选择类型变化
    private boolean isUserCheck = true;

    // 任务
    private GetTakeawayRestListTask task;

    // 重置状态并重新请求列表
    Runnable run = new Runnable() {

        @Override
        public void run() {
            // Cancels any running request, then resets the same paging state as setListViewData,
            // but it clears typeId and keeps the current keyword.
            if (task != null) {
                task.cancel(true);
            }
            isTaskSafe = true;
            isLast = true;
            isRefreshFoot = false;
            pageNo = 1;
            isFirst = true;
            typeId = "";
            isUserCheck = true;
            excuteGetRestListTask();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value 900 is passed on as fromPage and used as the request code when this
        // screen opens other activities.
        setActivityId(900); // 必须
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getInt("fromPage");
        }
        // Result code is the caller's fromPage, or 0 when no extras were given.
        setResult(fromPage);

        initComponent();// 初始化组建

        // 检查网络状态
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        // With no network, the error screen is opened, but onCreate does not return here, so the
        // city check and the first request still run.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class, 13, bund);
        }

        // 检测城市是否有外卖信息，如没有就不跳转
        if (!SessionManager.getInstance().hasTakeAway()) {
            DialogUtil.showToast(this, "抱歉，您所在的城市暂时没有外卖信息");
            this.finish();
            return;
        }

        // 请求列表
        excuteGetRestListTask();

    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initComponent() {
        // 初始化显示
        Button leftButton = this.getBtnGoBack();
        TextView title = this.getTvTitle();
        title.setText("叫外卖");
        leftButton.setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.VISIBLE);
        setBtnCallGone();
        // The frame's title bar is hidden because the inflated layout carries its own back, map
        // and search buttons.
        getTitleLayout().setVisibility(View.GONE);

        View main = View.inflate(this, R.layout.take_away_restaurant_list, null);
        leftArrow = (ImageView) main.findViewById(R.id.arrow_left);
        rightArrow = (ImageView) main.findViewById(R.id.arrow_right);
        radioGroup = (RadioGroup) main.findViewById(R.id.radio_group);
        hScrollView = (HorizontalScrollView) main.findViewById(R.id.horizontal_scroll_view);
        listview = (ListView) main.findViewById(R.id.take_away_menu_listview);
        restTypeLayout = (LinearLayout) main.findViewById(R.id.rest_type_layout);
        addRestLayout = (LinearLayout) main.findViewById(R.id.take_away_add_rest_layout);
        keywordLayout = (ViewGroup) main.findViewById(R.id.keyword_layout);
        closeButton = (Button) main.findViewById(R.id.close_button);
        backButton = (Button) main.findViewById(R.id.back_button);
        mapButton = (Button) main.findViewById(R.id.top_bar_right_button);
        searchButton = (Button) main.findViewById(R.id.option_button);

        backButton.setText("返回");
        mapButton.setBackgroundResource(R.drawable.take_away_top_bar_right_button);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens AddOrUpdateResActivity without waiting for a result, passing the same 900 as
        // fromPage.
        addRestLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromPage", 900);
                ActivityUtil.jumpNotForResult(TakeAwayRestaurantListActivity.this,
                        AddOrUpdateResActivity.class, bundle, false);
            }
        });
        // Started with request code 900, so a "keyId" extra returned from the map screen reaches
        // onActivityResult and starts a search.
        mapButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bund = new Bundle();
                bund.putInt("fromPage", 900);
                ActivityUtil.jump(TakeAwayRestaurantListActivity.this,
                        TakeAwayRestaurantMapActivity.class, 900,
                        bund);

            }
        });
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search button is disabled for 500 ms so that a double tap does not open two
                // search dialogs.
                searchButton.setClickable(false);
                // The wait runs on a worker thread so the UI thread is not blocked, and the button
                // is re-enabled through runOnUiThread because views may only be changed on the UI
                // thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                searchButton.setClickable(true);
                            }
                        });

                    }
                }).start();
                // The dialog's input is pre-filled with the current keyword, so reopening search
                // shows the last term.
                final EditText text = new EditText(ContextUtil.getContext());
                text.setText(keyword);
                DialogUtil.showSearchDialog(TakeAwayRestaurantListActivity.this, "搜索", text,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String newKeyword = text.getText().toString();
                                // Blank input is ignored, which leaves the current list and
                                // keyword unchanged.
                                if (!CheckUtil.isEmpty(newKeyword)) {
                                    makeSearch(newKeyword);
                                }

                            }

                        });
            }
        });
        // 类型默认隐藏
        restTypeLayout.setVisibility(View.GONE);

        // 关键字检测
        if (CheckUtil.isEmpty(keyword)) {
            // initComponent runs only from onCreate, while keyword is still "", so in practice the
            // keyword bar starts hidden.
            keywordLayout.setVisibility(View.GONE);
        } else {
            keywordLayout.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                keywordLayout.setVisibility(View.GONE);
                // 刷新列表
                CommonTypeDTO data = new CommonTypeDTO();
                // Closing the keyword keeps the selected type and clears only the keyword, then
                // reloads from page 1 with that type.
                data.setUuid(typeId);
                keyword = "";
                closeButton.setText("");
                setListViewData(data);
            }
        });

        // 这里检测滚动
        hScrollView.setOnTouchListener(new OnTouchListener() {

            // Ensures only one polling thread runs at a time; it is volatile because the worker
            // thread clears it in finally and the UI thread reads it in onTouch.
            volatile boolean isDetecting = false;

            Runnable run = new Runnable() {

                // Keeps the last sampled scroll position, and it persists across touches because
                // this Runnable is reused; it starts at -1 so the first sample does not match.
                int x = -1;

                @Override
                public void run() {
                    try {
                        // Samples scrollX every 50 ms until two readings in a row are equal,
                        // meaning scrolling has stopped; for example, readings 120, 180, 180 end
                        // the loop after the third sample.
                        while (true) {
                            SystemClock.sleep(50);
                            if (x == hScrollView.getScrollX()) {
                                break;
                            } else {
                                x = hScrollView.getScrollX();
                            }
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A 5 px tolerance counts positions near the start as the left
                                // edge.
                                if (hScrollView.getScrollX() <= 5) {
                                    leftArrow.setBackgroundResource(R.drawable.left_light);
                                } else {
                                    leftArrow.setBackgroundResource(R.drawable.left_deep);
                                }
                                // The right edge is reached when the visible right side is within
                                // 5 px of the button row's width; for example, scrollX 300 plus
                                // width 480 gives 780, which is at least 785 − 5, so the
                                // right_light drawable is shown.
                                if (hScrollView.getScrollX() + hScrollView.getWidth() >= radioGroup.getWidth() - 5) {
                                    rightArrow.setBackgroundResource(R.drawable.right_light);
                                } else {
                                    rightArrow.setBackgroundResource(R.drawable.right_deep);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        isDetecting = false;
                    }
                }

            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isDetecting) {
                    isDetecting = true;
                    new Thread(run).start();
                }
                // Returning false lets the HorizontalScrollView still handle the touch and scroll
                // normally.
                return false;
            }
        });

        // 设置点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is false only around the programmatic check of the first button after a
                // fresh load; this consumes that single change, records the "全部" page, and skips a
                // reload because the unfiltered list is already loaded.
                if (!isUserCheck) {
                    isUserCheck = true;
                    TraceManager.getInstance().enterPage("/takeout/list/全部");
                    return;
                }
                int id = group.getCheckedRadioButtonId();
                if (id != -1) {
                    View checkedButton = group.findViewById(id);

                    // Each button's tag is the CommonTypeDTO attached in fillTypeData, and its
                    // uuid becomes the new typeId.
                    CommonTypeDTO data = (CommonTypeDTO) checkedButton.getTag();
                    setListViewData(data);
                    TraceManager.getInstance().enterPage("/takeout/list/" + data.getName());
                }
            }
        });

        // 滚动到底部
        listview.setOnScrollListener(new OnScrollListener() {

            /**
             * ListView滚动状态改变时候被调用
             * @param view (view  AbsListView 正在被滚动的ListView)
             * @param scrollState (OnScrollListener.SCROLL_STATE_FLING/OnScrollListener.SCROLL_STATE_IDLE/OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling settles or flings while the last row is
                // visible and the previous response reported more pages.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    if (isRefreshFoot && !isLast) {
                        excuteGetRestListTask();
                    }
                }
            }

            /**
             * ListView滚动发生
             * @param view (view  AbsListView 正在被滚动的ListView)
             * @param firstVisibleItem (ListView中的被显示的第一个List项的index)
             * @param visibleItemCount (被显示的项数目)
             * @param totalItemCount (ListView中中的总的List项的数目)
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Marks the list as scrolled to its end; for example, a first visible index of 8
                // with 5 rows visible and 13 rows in total gives 8 + 5 = 13, so the flag is set.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;

                } else {
                    isRefreshFoot = false;
                }
            }
        });

        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final int index = position;
                List<TakeoutRestListData> list = ((TakeAwayRestaurantListAdapter) parent.getAdapter())
                        .getList();
                if (list != null) {
                    TakeoutRestListData data = list.get(index);
                    // Rows whose uuid is "-1" do not open the menu screen.
                    if (!data.getUuid().equals(String.valueOf(-1))) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromPage", 900);
                        bundle.putString("restId", data.getUuid());
                        ActivityUtil.jump(TakeAwayRestaurantListActivity.this,
                                TakeAwayRestaurantMenuActivity.class,
                                900, bundle);
                    }
                }
            }
        });

        // Hands the reset-and-reload Runnable to the frame's location panel.
        this.setLocPanel(true, run);
        // The inflated layout must be added to the frame's main layout to appear on screen.
        getMainLayout().addView(main, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); // 必须，添加到框架中去；
    }

    /**
     * 执行任务
     */
    private void excuteGetRestListTask() {
        // isTaskSafe is false while a request is in flight, and further calls do nothing until a
        // callback or a reset sets it back to true.
        if (isTaskSafe) {
            // 重置下一页
            if (!isLast) {
                // pageNo advances only when the last response reported more pages; after a reset,
                // isLast is true, so the request stays on page 1. For example, page 1 with
                // isLastTag false sets isLast to false, and the next call asks for page 2.
                pageNo++;
            }
            isTaskSafe = false;
            // 初始化数据
            if (pageNo == 1) {
                // A fresh adapter on page 1 drops the rows from the previous filter before new
                // ones arrive.
                adapter = new TakeAwayRestaurantListAdapter(this);
                adapter.setList(null, false);
                listview.setAdapter(adapter);
            }
            // 触发新的任务
            task = new GetTakeawayRestListTask(null, this, typeId, pageNo, keyword);
            task.setCallBack(new BaseTask.Callback() {
                @Override
                public void onNetworkFail(JsonPack result) {
                    // On network failure, an empty batch is appended and a new request is
                    // attempted, which only goes out if isTaskSafe has been set true again by
                    // then.
                    adapter.addList(new ArrayList<TakeoutRestListData>(), false);
                    excuteGetRestListTask();
                }
            });
            task.execute(new Runnable() {

                @Override
                public void run() {
                    task.closeProgressDialog();
                    // A null DTO only shows a toast; the list and the paging state are not changed
                    // in this branch.
                    if (task.dto == null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DialogUtil.showToast(TakeAwayRestaurantListActivity.this, "没有外卖数据！");
                            }
                        });
                    } else {
                        // 是否为最后一页
                        if (task.dto.getList().size() == 0) {
                            isLast = true;
                        } else {
                            isLast = task.dto.getPgInfo().isLastTag();
                        }
                        // 显示类型按钮
                        if (task.dto.getTypeList() != null && task.dto.getTypeList().size() > 0) {
                            restTypeLayout.setVisibility(View.VISIBLE);
                            // 第一次进入
                            if (CheckUtil.isEmpty(typeId) && pageNo == 1) {
                                fillTypeData(task.dto);
                                if (radioGroup.getChildCount() > 0) {
                                    isUserCheck = false;
                                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                                }
                            }
                        } else {
                            // 类型按钮消失
                            restTypeLayout.setVisibility(View.GONE);
                        }

                        // Appends this page's rows and passes the last-page flag to the adapter.
                        adapter.addList(task.dto.getList(), isLast);
                        // Re-enables requests only after the rows are added, so a scroll event
                        // cannot ask for the same page twice.
                        isTaskSafe = true;
                    }

                }

            }, new Runnable() {

                @Override
                public void run() {
                    // The second Runnable treats the list as finished: it unlocks requests, marks
                    // the last page, and appends an empty batch.
                    task.closeProgressDialog();
                    isTaskSafe = true;
                    isLast = true;
                    adapter.addList(new ArrayList<TakeoutRestListData>(), isLast);
                }
            });
        }
    }

    private void fillTypeData(TakeoutRestListDTO dto) {
        // With no types in the response, the existing buttons are kept as they are.
        if (dto == null || dto.getTypeList() == null || dto.getTypeList().size() == 0) {
            return;
        }
        // 清空
        radioGroup.removeAllViews();

        for (CommonTypeDTO type : dto.getTypeList()) {
            RadioButton rb = (RadioButton) View.inflate(this, R.layout.radio_button, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);
            lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil.dip2px(2), UnitUtil
                    .dip2px(0));
            rb.setText(type.getName());
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            rb.setTextColor(getResources().getColorStateList(
                    R.drawable.take_away_menu_list_type_button_text_color));
            rb.setPadding(UnitUtil.dip2px(10), UnitUtil.dip2px(0), UnitUtil.dip2px(10), UnitUtil
                    .dip2px(0));
            radioGroup.addView(rb, lp);
            // The tag carries the type DTO that the checked-change listener reads back.
            rb.setTag(type);
        }

        // 模拟touch 事件刷新箭头
        try {
            // A synthetic ACTION_CANCEL reaches the scroll view's touch listener, which starts the
            // polling thread and updates both arrows for the new row width.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            hScrollView.dispatchTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setListViewData(CommonTypeDTO data) {
        if (task != null) {
            // The running task is cancelled first, and isTaskSafe is then forced to true, because
            // the cancelled task may never run the callback that would unlock requests.
            task.cancel(true);
        }
        isTaskSafe = true;
        isLast = true;
        isRefreshFoot = false;
        pageNo = 1;
        isFirst = true;
        // Only the type changes here; keyword keeps its value, so a type filter and a keyword
        // filter combine.
        typeId = data.getUuid();
        isUserCheck = true;
        // 执行请求
        excuteGetRestListTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-empty "keyId" extra from a started activity is treated as a search keyword; any
        // other result goes to the frame's default handling.
        if (data != null && !CheckUtil.isEmpty(data.getStringExtra("keyId"))) {
            String newKeyword = data.getStringExtra("keyId");
            makeSearch(newKeyword);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void makeSearch(String newKeyword) {
        keywordLayout.setVisibility(View.VISIBLE);
        // 刷新列表
        CommonTypeDTO data = new CommonTypeDTO();
        // A search clears the type filter, and because typeId is then empty on page 1, the
        // response rebuilds the type buttons.
        data.setUuid("");
        keyword = newKeyword;
        closeButton.setText(keyword);
        setListViewData(data);
    }
}
