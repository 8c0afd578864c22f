/*
 * Shows the viewing history kept by the session's list manager as a list of restaurants and dishes
 * inside the main frame layout, with a clear button that wipes it after confirmation. onCreate
 * reads the caller's fromPage, hands it back as the result code, then builds the screen in
 * initComponent. initComponent copies the stored history into newHistory and binds it through
 * RestaurantAndFoodAdapter, and tapping an entry opens either the restaurant detail screen or the
 * food list depending on the entry's tag. historyListInfo, newHistory, historyAdapter and the two
 * views are shared between initComponent and the clear dialog's callback.
 */
package com.fg114.main.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.activity.resandfood.RestaurantFoodListActivity;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.HistoryListInfo;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.TrackTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史纪录列表
 */
public class HistoryActivity extends MainFrameActivity {
    private static final String TAG = "HistoryActivity";

    private LayoutInflater mInflater;
    private View contextView;
    private TextView tvMsg;
    private ListView lvHistory;
    private RestaurantAndFoodAdapter historyAdapter;


    // 来源页面
    private int fromPage;

    // 历史纪录数据
    private HistoryListInfo historyListInfo;
    private List<ResAndFoodData> newHistory;

    // 标题点击次数
    private int clickcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same id 91 is sent as fromPage to the screens opened from this list.
        setActivityId(91);

        // Without extras, fromPage falls back to 1, which also makes the back button read as the
        // index button; with extras but no fromPage key, Bundle.getInt yields 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            fromPage = 1;
        }
        else {
            fromPage = bundle.getInt("fromPage");
        }
        // The caller gets fromPage back as the result code, set up front so it holds however the
        // screen is closed.
        setResult(fromPage);

        // 初始化
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Cleanup runs before the activity is torn down, on every exit through finish.
        recycle();
        super.finish();
    }

    /**
     * 初始化
     */
    private void initComponent() {

        // 标题
        this.getTvTitle().setText(getString(R.string.text_title_history));
        // 返回按钮
        this.getBtnGoBack().setText(R.string.text_button_back);
        // 清空按钮
        this.getBtnOption().setText(R.string.text_button_clear);
        // The clear button acts only through clearAll, which does nothing when the stored history
        // is null or empty.
        this.getBtnOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAll();
            }
        });

        // 返回按钮文字
        if (fromPage == 1) {
            // Overrides the back text set just above, so the order of these two calls matters.
            this.getBtnGoBack().setText(R.string.text_button_goto_index);
        }

        // 设置标题，点击10次显示版本号
        getTvTitle().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The counter persists across taps; on the tenth tap it resets to 0 and a toast
                // shows the sell channel string, extended with unicom and domob parts only when
                // TrackTool returns a non-empty value for each, giving for example "X,unicom=Y".
                clickcount++;
                if (clickcount >= 10) {
                    clickcount = 0;
                    String message = Settings.SELL_CHANNEL_NUM;
                    if (!CheckUtil.isEmpty(TrackTool.getUnicomChannel(message))) {
                        message += ",unicom=" + TrackTool.getUnicomChannel(message);
                    }
                    if (!CheckUtil.isEmpty(TrackTool.getDomobChannel(message))) {
                        message += ",domob=" + TrackTool.getDomobChannel(message);
                    }
                    DialogUtil.showToast(HistoryActivity.this, message);
                }
            }
        });

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it is attached to the frame's main layout at the end of
        // initComponent.
        contextView = mInflater.inflate(R.layout.history_list, null);

        tvMsg = (TextView) contextView.findViewById(R.id.history_list_tvMsg);
        lvHistory = (ListView) contextView.findViewById(R.id.history_list_listview);

        // Listener将被添加到AdapterView中
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list comes from the adapter attached to the clicked view, and position
                // indexes it directly since no header views are added to this ListView.
                List<ResAndFoodData> list = ((RestaurantAndFoodAdapter) parent.getAdapter()).getList();

                if (list != null) {
                    ResAndFoodData resAndFoodData = list.get(position);

                    if (resAndFoodData != null) {
                        Bundle bundle = new Bundle();

                        // Tag 1 marks a restaurant entry; any other tag is treated as a dish.
                        if (resAndFoodData.getTag() == 1) {
                            // 切换到餐厅详细列表
                            bundle.putInt("fromPage", 91);
                            bundle.putString("keyId", resAndFoodData.getResId());
                            bundle.putString("leftGoBackBtn", getString(R.string.text_title_history));

                            // The detail screen receives name and picture URL as a two-element
                            // array under "content", alongside the restaurant id under "keyId".
                            String[] content = { resAndFoodData.getResName(),
                                    resAndFoodData.getPicUrl() };
                            bundle.putStringArray("content", content);

                            ActivityUtil.jump(HistoryActivity.this,
                                    RestaurantDetailActivity.class, 91, bundle);
                        }
                        else {
                            // 切换到美食列表
                            bundle.putInt("fromPage", 91);
                            bundle.putString("leftGoBackBtn", getString(R.string.text_title_history));
                            bundle.putString("title", resAndFoodData.getFoodName());

                            // For dishes "keyId" is a three-element array in the fixed order
                            // restaurant id, food id, restaurant name.
                            String[] keyId = { resAndFoodData.getResId(), resAndFoodData.getFoodId(),
                                    resAndFoodData.getResName() };
                            bundle.putStringArray("keyId", keyId);
                            // Passes 32 here rather than the 91 used for restaurant details.
                            ActivityUtil.jump(HistoryActivity.this,
                                    RestaurantFoodListActivity.class, 32, bundle);
                        }
                    }
                }

            }
        });

        // 历史纪录
        historyListInfo = SessionManager.getInstance().getListManager()
                .getHistoryListInfo(HistoryActivity.this);
        // The adapter is created even when there is no history, so clearAll's notifyDataSetChanged
        // always has an object to call.
        historyAdapter = new RestaurantAndFoodAdapter(HistoryActivity.this);
        if (historyListInfo.getHistoryList() != null) {
            String keyword = "";
            // newHistory is a separate ArrayList holding the stored entries, so clearing it later
            // does not by itself empty the stored list object.
            newHistory = new ArrayList<ResAndFoodData>();
            newHistory.addAll(historyListInfo.getHistoryList());
            // Collections.copy needs the destination to be at least as long as the source; addAll
            // above makes the sizes equal, and the copy writes the same elements into the same
            // positions.
            Collections.copy(newHistory, historyListInfo.getHistoryList());
            // An empty keyword is passed since the history is not filtered by a search term.
            historyAdapter.setList(newHistory, true, keyword);
            lvHistory.setAdapter(historyAdapter);
        }

        // 没有找到历史纪录
        if (newHistory == null || newHistory.size() == 0) {
            // The message and the list are always shown one at a time.
            tvMsg.setVisibility(View.VISIBLE);
            lvHistory.setVisibility(View.GONE);
        }
        else {
            // Reached only when the copied history has at least one entry; a null stored history
            // leaves newHistory null and shows the message instead.
            tvMsg.setVisibility(View.GONE);
            lvHistory.setVisibility(View.VISIBLE);
        }

        // The inflated content fills the whole main layout of the frame activity.
        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    // ------------------------------------------------------功能函数------------------------------------------------------

    /**
     * 清空所有历史纪录
     */
    private void clearAll() {
        if (historyListInfo.getHistoryList() != null && historyListInfo.getHistoryList().size() > 0) {
            // 警告框
            DialogUtil
                    .showAlert(HistoryActivity.this, true,
                            getString(R.string.text_dialog_clear_all_history),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // On confirm, the stored history is removed through the list
                                    // manager first, then the screen switches to the empty
                                    // message, the local copy is emptied and the adapter is told
                                    // its data changed so the hidden list redraws empty.
                                    SessionManager.getInstance().getListManager()
                                            .removeAllHistoryListInfo(HistoryActivity.this,
                                                    historyListInfo);
                                    tvMsg.setVisibility(View.VISIBLE);
                                    lvHistory.setVisibility(View.GONE);
                                    newHistory.clear();

                                    recycle();

                                    historyAdapter.notifyDataSetChanged();

                                    // Closing the dialog comes last, after the history and views
                                    // are updated.
                                    dialog.cancel();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancelling leaves both the stored history and the screen
                                    // unchanged.
                                    dialog.cancel();
                                }
                            });
        }
    }

    /**
     * 释放资源
     */
    private void recycle() {

    }
}
