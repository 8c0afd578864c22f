/*
 * Shows the user's orders as a list that loads more pages as the user scrolls. One spinner filters
 * by order status and one picks the category (uuid 1 or 2), and each category has its own adapter
 * on the same ListView. Every load goes through executeFindOrdersTask, which isTaskSafe gates, and
 * it moves pageNo forward only when the last loaded page was not the final one. onResume, the
 * login callback, both spinners and the clear-records button each call resetTask first, which
 * cancels the running fetch and empties the current adapter, and then load page 1. The status list
 * in the first successful response builds both spinners once.
 */
package com.fg114.main.app.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.OrderListAdapter;
import com.fg114.main.app.adapter.WeddingOrderListAdapter;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.OrderList2DTO;
import com.fg114.main.service.dto.OrderList2Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.FindOrdersTask;
import com.fg114.main.service.task.OrderListDeleteTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的订单列表
 * 
 */
public class MyOrderListActivity extends MainFrameActivity {

    private final static String TAG = "MyOrderListActivity";

    private UserInfo2DTO userInfo;
    private OrderListAdapter adapter;
    /**
     * Adapter for category 2; `adapter` serves category 1, and lvOrder is switched between the
     * two.
     */
    private WeddingOrderListAdapter mAdapter;

    /**
     * Taken from the extras, or 1 when there are none; it is also used as the result code, and the
     * value 1 changes the back button text.
     */
    private int fromPage;
    private boolean isLogin;
    private boolean isFirstcreate = true;

    private Spinner stateSpinner;

    private Spinner categorySpinner;

    private ListView lvOrder;

    private Button btnLongin;

    private View contextView;

    private LinearLayout loginButtonLayout;

    /**
     * True while no fetch is running; executeFindOrdersTask does nothing while it is false, and it
     * is set back to true by either task callback or by resetTask.
     */
    private boolean isTaskSafe = true;
    /**
     * True means the next fetch requests pageNo unchanged, and false means it requests pageNo + 1.
     * Resetting it to true together with pageNo = 1 is what makes a reload fetch page 1.
     */
    private boolean isLast = true;
    /**
     * Set by onScroll when the last row is on screen; onScrollStateChanged reads it to decide
     * whether to load the next page.
     */
    private boolean isRefreshFoot = false;
    private int pageNo = 1;
    private FindOrdersTask findOrdersTask;
    /**
     * Empty until a status is picked in the spinner; it is sent to both the find task and the
     * delete task, so clearing only affects the selected status.
     */
    private String mStatusId = "";

    private boolean isFirst = true;

    /**
     * 1 or 2, parsed from the chosen category uuid; it picks the adapter and the detail activity,
     * and it is sent with each fetch.
     */
    private int typeTag = 1;

    /**
     * Both flags swallow the first onItemSelected that a spinner fires after its adapter and
     * selection are set, so building the spinners does not trigger a reload.
     */
    private boolean isFirstCategorySpinner = true;
    private boolean isFirstStateSpinner = true;

    /**
     * 状态列表
     */
    private List<CommonTypeDTO> mStatusList;

    /**
     * 分类列表
     */
    private List<CommonTypeDTO> mcategoryList;

    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 83 identifies this screen and is also the request code passed to the jumps and to the
        // login dialog below.
        this.setActivityId(83);

        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            this.fromPage = 1;
        } else {
            this.fromPage = bundle.getInt("fromPage");
        }
        // The result code is the fromPage value itself, set before any user action.
        super.setResult(fromPage);
        initComponent();
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        if (!isNetAvailable) {
            //加载网络异常的页面
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            // Only the error page is opened; this activity is not finished here.
            ActivityUtil.jump(MyOrderListActivity.this, ShowErrorActivity.class, 83, bund);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Login state is read again on every resume, so a login made on another screen updates the
        // title and hides the login prompt.
        this.isLogin = SessionManager.getInstance().isUserLogin(this);
        this.userInfo = SessionManager.getInstance().getUserInfo(this);
        // 如果登录成功，则显示用户名+”的订单“，否则显示”我的订单“
        if (isLogin) {
            // 显示用户名
            getTvTitle().setText(userInfo.getName() + "的订单");
            getTvTitle().setEllipsize(TextUtils.TruncateAt.MIDDLE);
            loginButtonLayout.setVisibility(View.GONE);
            
        } else {
            // 默认的TextView
            getTvTitle().setText(R.string.text_title_my_order);
            loginButtonLayout.setVisibility(View.VISIBLE);
        }
        Fg114Application.isNeedUpdate = true;
        // resetTask empties the list of the current category; with pageNo 1 and isLast true,
        // executeFindOrdersTask skips the increment and fetches page 1. Any rows already shown are
        // therefore replaced, not appended to, each time the screen returns.
        this.resetTask(typeTag);

            this.pageNo = 1;
            this.isLast = true;
           
            this.executeFindOrdersTask(typeTag);
    }
    
    
    

    /**
     * Cancels any fetch still running and clears the current adapter once the screen closes.
     */
    public void finish() {
        super.finish();
        this.resetTask(typeTag);
    }

    /**
     * 初始化界面
     */
    private void initComponent() {

        getTvTitle().setText(R.string.text_title_my_order);
        getBtnGoBack().setText(R.string.text_button_back);
        
        
        
        // 显示右侧的清空按钮
        getBtnOption().setVisibility(View.VISIBLE);
        getBtnOption().setText("清空订单记录");
        getBtnOption().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button stays disabled until the dialog is cancelled or the delete task
                // reports back, so a second tap cannot open another dialog or start another
                // delete.
                getBtnOption().setClickable(false);
                DialogUtil.showAlert(MyOrderListActivity.this, true, "清空确认", "确定清空该类型的订单记录吗？", "确定", "取消",
                        new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 清空订单
                                    final OrderListDeleteTask task = new OrderListDeleteTask("正在清除，请稍候...",
                                            MyOrderListActivity.this, mStatusId);
                                    // 判断任务是否执行成功的 Runnable
                                    task.execute(new Runnable() {
                                        public void run() {
                                            // Shows the task's own message when it has one,
                                            // otherwise a default; then onResume reloads page 1
                                            // with the same status filter, so the cleared rows
                                            // disappear.
                                            String tips = "清除完成！";
                                            if (!CheckUtil.isEmpty(task.mMsg)) {
                                                tips = task.mMsg;
                                            }

                                            getBtnOption().setClickable(true);
                                            // 弹窗提示信息
                                            DialogUtil.showToast(MyOrderListActivity.this, tips);
                                            // 重加载数据
                                            onResume();
                                            
                                        }
                                    }, new Runnable() {
                                        // On failure the button is only enabled again; the list is
                                        // left as it was.
                                        public void run() {
                                            getBtnOption().setClickable(true);
                                        }

                                    });

                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getBtnOption().setClickable(true);
                                }

                            } });
            }
        });

        // fromPage 1 is also the value used when the screen opens with no extras, so that case
        // gets the go-to-index label.
        if (this.fromPage == 1) {
            getBtnGoBack().setText(R.string.text_button_goto_index);

        }

        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added to the main layout at the end of this method with
        // fill-parent size.
        contextView = mInflater.inflate(R.layout.user_order_list2, null);

        // 状态选择
        stateSpinner = (Spinner) contextView.findViewById(R.id.user_order_List_stateSpinner);

        categorySpinner = (Spinner) contextView.findViewById(R.id.user_order_List_category_Spinner);

        // 订单列表listView
        lvOrder = (ListView) contextView.findViewById(R.id.user_order_List_listview);
        loginButtonLayout = (LinearLayout) contextView.findViewById(R.id.user_order_List_LoginLayout);
        btnLongin = (Button) contextView.findViewById(R.id.user_order_List_btnLogin);
        btnLongin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs the same reload as onResume after the login dialog. The title and login
                // prompt change only when login succeeded; otherwise the list is still reloaded as
                // anonymous with an empty token.
                DialogUtil.showUserLoginDialog(MyOrderListActivity.this, new Runnable() {
                    public void run() {
                        // 取得用户登录状态
                        MyOrderListActivity.this.isLogin = SessionManager.getInstance()
                                .isUserLogin(MyOrderListActivity.this);
                        MyOrderListActivity.this.userInfo = SessionManager.getInstance().getUserInfo(
                                MyOrderListActivity.this);
                        // 如果登录成功，则显示用户名+”的订单“
                        if (isLogin) {
                            // 显示用户名
                            getTvTitle().setText(userInfo.getName() + "的订单");
                            loginButtonLayout.setVisibility(View.GONE);
                        }
                        MyOrderListActivity.this.resetTask(typeTag);
        
                            MyOrderListActivity.this.pageNo = 1;
                            MyOrderListActivity.this.isLast = true;
        
                            MyOrderListActivity.this.executeFindOrdersTask(typeTag);
                    }
                }, 83);
            }
        });
        // Both adapters start empty, and only the category-1 adapter is attached, matching the
        // starting typeTag of 1.
        adapter = new OrderListAdapter(MyOrderListActivity.this);
        adapter.setList(null, false);
        lvOrder.setAdapter(adapter);

        mAdapter = new WeddingOrderListAdapter(MyOrderListActivity.this);
        mAdapter.setList(null, false);

        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The cast matches the attached adapter because lvOrder's adapter is only swapped
                // together with typeTag. Rows whose order id is "-1" open nothing; the load
                // callback treats that same id in the first row as an empty list.
                if (typeTag == 1) {
                    final int index = position;
                    List<OrderList2Data> list = ((OrderListAdapter) parent.getAdapter()).getList();
                    if (list != null) {
                        final OrderList2Data data = list.get(index);
                        if (!data.getOrderId().equals(String.valueOf(-1))) {
                            // 跳转到订单详情页
                            Bundle bundle = new Bundle();
                            // 订单号
                            bundle.putString("keyId", data.getOrderId());
                            bundle.putInt("fromPage", 83);
                            ActivityUtil.jump(MyOrderListActivity.this, MyOrderDetailActivity.class,
                                    83, bundle);

                        }
                    }
                } else {
                    final int index = position;
                    List<OrderList2Data> list = ((WeddingOrderListAdapter) parent.getAdapter()).getList();
                    if (list != null) {
                        final OrderList2Data data = list.get(index);
                        if (!data.getOrderId().equals(String.valueOf(-1))) {
                            // 跳转到订单详情页
                            Bundle bundle = new Bundle();
                            // 订单号
                            bundle.putString("keyId", data.getOrderId());
                            bundle.putInt("fromPage", 83);
                            ActivityUtil.jump(MyOrderListActivity.this, MyWeddingPartyOrderDetailActivity.class,
                                    83, bundle);
                        }
                    }
                }
            }
        });

        lvOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops or flings with the last row
                // visible and more pages remain; a call made while a fetch is running is ignored
                // by the isTaskSafe gate.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                        && MyOrderListActivity.this.isRefreshFoot) {
                    if (!MyOrderListActivity.this.isLast) {
                        // 执行读取数据的请求
                        executeFindOrdersTask(typeTag);
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 10 plus 5 visible equals a total of 15, so the footer
                // is reached; with 20 rows the flag would be cleared.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    MyOrderListActivity.this.isRefreshFoot = true;
                } else {
                    MyOrderListActivity.this.isRefreshFoot = false;
                }
            }

        });

        getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    }

    /**
     * mflag picks which adapter the result goes into, while the request itself sends the field
     * typeTag; every caller passes typeTag, so both agree.
     */
    private void executeFindOrdersTask(final int mflag) {
        // Both spinners are locked while a fetch runs and are unlocked by either callback; when
        // the gate below rejects the call, the running task's callback unlocks them.
        this.stateSpinner.setClickable(false);
        this.categorySpinner.setClickable(false);

        if (isTaskSafe) {
            // Example: page 2 loaded with isLast false, the user scrolls to the end, and page 3 is
            // requested. After a reset, pageNo 1 and isLast true request page 1 unchanged.
            if (!isLast) {
                this.pageNo++;
            }
            this.isTaskSafe = false;
            // 取得用户登录状态
            isLogin = SessionManager.getInstance().isUserLogin(this);
            userInfo = SessionManager.getInstance().getUserInfo(this);
            // 读取数据
            String token = "";
            if (isLogin) {
                token = userInfo.getToken();
            }


            // The token is empty when no user is logged in, so the request is made anonymously.
            this.findOrdersTask = new FindOrdersTask(null, this, typeTag, token, mStatusId, pageNo);
            // 判断任务是否执行成功的 Runnable
            findOrdersTask.execute(new Runnable() {
                public void run() {
                    stateSpinner.setClickable(true);
                    categorySpinner.setClickable(true);
                    // When the task produced no dto, no list or spinner changes are made, but the
                    // gate is still opened below.
                    OrderList2DTO dto = findOrdersTask.dto;
                    if (dto != null) {                        
                        // The status list is kept from the first response only, so setSpinner runs
                        // once and later responses never rebuild the spinners or their listeners.
                        if (mStatusList == null) {
                            // 第一次读取数据,设置spinner开关
                            mStatusList = dto.getStatusList();
                            // 设置状态列表
                            setSpinner();
                        }
                        // An empty page ends paging even if the page info says more pages exist.
                        if (dto.getList().size() == 0) {
                            isLast = true;
                        } else {
                            isLast = dto.getPgInfo().isLastTag();
                        }

                        if (mflag == 1) {
                            adapter.addList(dto.getList(), isLast);
                            // An anonymous user on the last page whose list is empty, or starts
                            // with the "-1" placeholder row, gets the list hidden and the login
                            // prompt stretched to fill the screen with no background. Every other
                            // case shows the list with the prompt wrapped on white.
                            if (!isLogin && isLast && adapter.getList() != null) {
                                if (adapter.getList().size() == 0
                                        || String.valueOf(-1).equals(
                                                adapter.getList().get(0).getOrderId())) {
                                    lvOrder.setVisibility(View.GONE);
                                    loginButtonLayout.setBackgroundDrawable(null);
                                    loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                                } else {
                                    lvOrder.setVisibility(View.VISIBLE);
                                    loginButtonLayout.setBackgroundResource(R.color.background_color_white);
                                    loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                                }
                            } else {
                                lvOrder.setVisibility(View.VISIBLE);
                                loginButtonLayout.setBackgroundResource(R.color.background_color_white);
                                loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                            }
                        } else {
                            // Same layout rules as the category-1 branch, applied to the
                            // category-2 adapter.
                            mAdapter.addList(dto.getList(), isLast);
                            if (!isLogin && isLast && mAdapter.getList() != null) {
                                if (mAdapter.getList().size() == 0
                                        || String.valueOf(-1).equals(
                                                mAdapter.getList().get(0).getOrderId())) {
                                    lvOrder.setVisibility(View.GONE);
                                    loginButtonLayout.setBackgroundDrawable(null);
                                    loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                                } else {
                                    lvOrder.setVisibility(View.VISIBLE);
                                    loginButtonLayout.setBackgroundResource(R.color.background_color_white);
                                    loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                                }
                            } else {
                                lvOrder.setVisibility(View.VISIBLE);
                                loginButtonLayout.setBackgroundResource(R.color.background_color_white);
                                loginButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                            }
                        }

                        // The clear button is shown only in category 1 and only when the first row
                        // is a real order. Category 2 hides it in the category listener.
                        if (mflag == 1) {
                            if (adapter.getList() != null && adapter.getList().size() != 0
                                    && !String.valueOf(-1).equals(adapter.getList().get(0).getOrderId())) {
                                getBtnOption().setVisibility(View.VISIBLE);
                            } else {
                                getBtnOption().setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    isTaskSafe = true;
                }
            }, new Runnable() {
                // On failure the page number is rolled back so the next scroll retries the same
                // page: for example, a failed request for page 3 leaves pageNo at 2. Both adapters
                // get an empty append with the current isLast.
                public void run() {
                    stateSpinner.setClickable(true);
                    categorySpinner.setClickable(true);
                    isTaskSafe = true;
                    // 失败的页下次重新请求
                    if (!isLast) {
                        pageNo--;
                    }
                    adapter.addList(new ArrayList<OrderList2Data>(), isLast);
                    mAdapter.addList(new ArrayList<OrderList2Data>(), isLast);
                }
            });
        }

    }

    /**
     * The uuids "1" and "2" are parsed by the category listener into typeTag, so they must stay
     * numeric and match the values checked elsewhere.
     */
    private void initCategoryList() {
        mcategoryList = new ArrayList<CommonTypeDTO>();
        
        CommonTypeDTO dto1 = new CommonTypeDTO();
        dto1.setUuid("1");
        dto1.setName("普通订单");
        mcategoryList.add(dto1);

        CommonTypeDTO dto2 = new CommonTypeDTO();
        dto2.setUuid("2");
        dto2.setName("团宴订单");
        mcategoryList.add(dto2);
    }

    /**
     * 设置状态列表
     */
    private void setSpinner() {
        //初始化种类列表
        initCategoryList();
        
        // Called once, from the first successful load. It builds the status spinner from
        // mStatusList and the category spinner from the fixed list.
        ArrayList<String> stateList = new ArrayList<String>();
        ArrayList<String> categoryList = new ArrayList<String>();
        // spinner
        for (int i = 0; i < mStatusList.size(); i++) {
            stateList.add(mStatusList.get(i).getName());
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, stateList);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item);
        stateSpinner.setAdapter(stateAdapter);
        // Setting the adapter and selection leads the spinner to report an initial selection,
        // which isFirstStateSpinner swallows.
        stateSpinner.setSelection(0);

        // 设置事件
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, final View view, int position, 
                    long id) {
                if (isFirstStateSpinner) {
                    // 忽略自动选定
                    isFirstStateSpinner = false;
                    return;
                }
                // spinner被选中

                MyOrderListActivity.this.resetTask(typeTag);
                // A new status restarts paging from page 1, and mStatusId is taken from the same
                // position in mStatusList that the spinner labels came from.
                MyOrderListActivity.this.pageNo = 1;
                MyOrderListActivity.this.isLast = true;
                // 选中的id
                
                mStatusId = mStatusList.get(position).getUuid();
               
                executeFindOrdersTask(typeTag);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // category
        for (int i = 0; i < mcategoryList.size(); i++) {
            categoryList.add(mcategoryList.get(i).getName());
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, categoryList);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(0);

        // 设置事件
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, final View view, int position, 
                    long id) {
                if (isFirstCategorySpinner) {
                    // 忽略自动选定
                    isFirstCategorySpinner = false;
                    return;
                }
                // spinner被选中

                MyOrderListActivity.this.resetTask(typeTag);
                // resetTask is called with the category that was active before the change, so it
                // is the old adapter that gets emptied.
                MyOrderListActivity.this.pageNo = 1;
                MyOrderListActivity.this.isLast = true;
                // 选中的id

                typeTag = Integer.parseInt(mcategoryList.get(position).getUuid());
               
                // Category 2 switches to the second adapter and hides the status spinner and the
                // clear button; category 1 restores all three.
                if (typeTag == 2) {
                    lvOrder.setAdapter(mAdapter);
                    stateSpinner.setVisibility(View.INVISIBLE);
                    getBtnOption().setVisibility(View.INVISIBLE);
                } else {
                    lvOrder.setAdapter(adapter);
                    stateSpinner.setVisibility(View.VISIBLE);
                    getBtnOption().setVisibility(View.VISIBLE);
                }
               
                executeFindOrdersTask(typeTag);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Cancels the running fetch (interrupting it if it is running) and empties and reattaches the
     * adapter for the given category.
     */
    private void resetTask(int typetag) {
        if (findOrdersTask != null) {
            findOrdersTask.cancel(true);
        }
        if (typetag == 1) {
            adapter.setList(null, false);
            lvOrder.setAdapter(adapter);
        } else {
            mAdapter.setList(null, false);
            lvOrder.setAdapter(mAdapter);
        }

        // The gate is opened here because a cancelled task's callback may not run to open it, and
        // without this no later fetch could start.
        isTaskSafe = true;
        System.gc();
    }
}
