/*
 * Shows the signed-in user's in-site messages as a paged list under two fixed tabs, whose uuids
 * are "1" and "2". A row click opens the message's detail, and an edit mode lets the user select
 * rows and delete them. onResume resets paging and calls executeGetMessageList, which runs
 * GetStationMessageListTask; on success it stores the page, refreshes the edit controls and
 * appends the page to the adapter through setAdapter. Tab changes, scrolling to the list end and a
 * finished delete all go back through that same load path. The isTaskSafe flag stops loads from
 * overlapping, pageNo and isLast track paging, and the adapter's isSelected map, keyed by row
 * position, holds the selection.
 */
package com.fg114.main.app.activity.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.UserStationMessageListAdapter;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.dto.UserMsgListDTO;
import com.fg114.main.service.task.DeleteUserStationListTask;
import com.fg114.main.service.task.GetStationMessageListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 用户中心-站内信列表
 * 
 * 
 */
public class UserStationMessageListActivity extends MainFrameActivity {

    private static final String TAG = "UserStationMessageActivity";
    private List<UserMsgData> mUserMessageList;// 用户信息类表
    private UserStationMessageListAdapter mAdapter;
    private Button mselectall;
    private Button mdeleteall;
    private HorizontalScrollView mScrollTop;
    private RadioGroup mRadioType;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private LayoutInflater mInflater;
    private LinearLayout mBtninfo;
    private View mContentView;
    private ListView lvMessage;
    /**
     * Padding in dip applied to each tab button in createButton, 8 horizontally and 3 vertically.
     */
    private int vPadding = 3;
    private int hPadding = 8;
    /**
     * Set to false just before setTypeScrollView checks the first tab in code, so the change
     * listener skips one reload and then sets it back to true.
     */
    private boolean isUserCheck = true;
    /**
     * Tab descriptors filled by initTypeList; the first entry becomes the default tab in
     * setAdapter.
     */
    private List<CommonTypeDTO> mTypeNames = new ArrayList<CommonTypeDTO>();
    /**
     * Maps a tab's display text to its descriptor, so the change listener can turn the checked
     * RadioButton's text back into a tab.
     */
    private HashMap<String, CommonTypeDTO> mMaps;
    /**
     * Current tab, null until the first successful load; its uuid is parsed as an int for the
     * request type, and 1 is used while it is null.
     */
    private CommonTypeDTO mTypeName;
    private String mToken;
    private GetStationMessageListTask getStationMessageListTask;
    /**
     * True while no list load is running; executeGetMessageList does nothing while it is false.
     */
    private boolean isTaskSafe = true;
    /**
     * Whether the last loaded page was the final one; it starts true so the first request keeps
     * pageNo at 1 instead of incrementing it.
     */
    private boolean isLast = true;
    /**
     * Set by onScroll when the last row is visible, and read when scrolling stops to decide
     * whether to load the next page.
     */
    private boolean isRefreshFoot = false;
    private int pageNo = 1;
    // 是否在删除站内信状态
    public boolean mIsEdit = false;
    private DeleteUserStationListTask deleteUserStationListTask;

    /**
     * 按钮事件类
     */
    private DialogInterface.OnClickListener receiverClick = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0: // 全选
                selectAll();
                break;
            case 1:
                // Item 1 clears every row, then marks only the positions returned by the adapter's
                // getIsReadList.
                List<Integer> isreadlist = mAdapter.getIsReadList();
                cancleAll();
                for (int i = 0; i < isreadlist.size(); i++) {
                    mAdapter.getIsSelected().put(isreadlist.get(i), true);
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case 2:
                // Item 2 is the inverse of item 1: it marks every row, then unmarks the positions
                // from getIsReadList.
                List<Integer> isreadlist2 = mAdapter.getIsReadList();
                selectAll();
                for (int i = 0; i < isreadlist2.size(); i++) {
                    mAdapter.getIsSelected().put(isreadlist2.get(i), false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 3: // 取消
                cancleAll();
                break;

            default:
                break;
            }
        }
    };
    /**
     * Handles the sender-tab dialog, which has two items: mark all rows or unmark all rows.
     */
    private DialogInterface.OnClickListener senderClick = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0: // 全选
                selectAll();
                break;
            case 1: // 取消
                cancleAll();
                break;

            default:
                break;
            }
        }
    };

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前activityId
        setActivityId(1987);
        // The intent must carry extras, because getExtras() is dereferenced directly; the
        // "fromPage" int becomes this activity's result code.
        int fromPage = getIntent().getExtras().getInt("fromPage");
        setResult(fromPage);
        initComponent();
        // 判断网络连接是否可用
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        if (!isNetAvailable) {
            Bundle bundle = new Bundle();
            bundle.putString("content", getString(R.string.text_info_net_unavailable));
            // The jump to the error screen, with request code 61, does not return, so the rest of
            // onCreate still runs and reads the token.
            ActivityUtil.jump(this, ShowErrorActivity.class, 61, bundle);
        }
        mToken = SessionManager.getInstance().getUserInfo(this).getToken();
    }

    /**
     * 再次进入
     */
    @Override
    protected void onResume() {
        super.onResume();
        Fg114Application.isNeedUpdate = true;
        // Every return to this screen, including from the detail screen, reloads from page 1 into
        // a new list.
        pageNo = 1;
        isLast = true;
        mUserMessageList = new ArrayList<UserMsgData>();
        // Cancels any running load and empties the adapter, so the reload does not append to rows
        // already shown.
        resetTask();
        executeGetMessageList();
    }

    /**
     * 结束
     */
    @Override
    public void finish() {
        super.finish();
        // Cancels a running list load when the screen closes, so its callbacks have no list left
        // to fill.
        resetTask();
    }

    /**
     * 画面初期化
     */
    private void initComponent() {
        getTvTitle().setText(getString(R.string.text_title_user_station_message));
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);

        // 初始化抬头
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated content view is attached to the main layout at the end of this method,
        // after all listeners are set.
        mContentView = mInflater.inflate(R.layout.user_station_message_main, null);
        mScrollTop = (HorizontalScrollView) mContentView.findViewById(R.id.top_list_hsvTop_station_msg);
        mRadioType = (RadioGroup) mContentView.findViewById(R.id.top_list_rgType_station_msg);
        mLeftImage = (ImageView) mContentView.findViewById(R.id.top_list_ivLeft_station_msg);
        mRightImage = (ImageView) mContentView.findViewById(R.id.top_list_ivRight_station_msg);
        lvMessage = (ListView) mContentView.findViewById(R.id.top_list_lvDish_staticn_msg);
        mBtninfo = (LinearLayout) mContentView.findViewById(R.id.user_station_info_layout);
        mdeleteall = (Button) mContentView.findViewById(R.id.station_delete_button);
        mselectall = (Button) mContentView.findViewById(R.id.station_all_select_button);
        mAdapter = new UserStationMessageListAdapter(UserStationMessageListActivity.this);
        // mUserMessageList is still null here, because onResume runs after onCreate, so the
        // adapter starts empty.
        mAdapter.setList(mUserMessageList, false);
        lvMessage.setAdapter(mAdapter);

        getBtnOption().setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Toggles edit mode and clears the selection, so checks from an earlier edit
                // session do not carry over.
                mIsEdit = !mIsEdit;
                mAdapter.getIsSelected().clear();
                updateEditState();
            }
        });
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mIsEdit) {
                    List<UserMsgData> list = ((UserStationMessageListAdapter) parent.getAdapter()).getmList();
                    if (list != null) {
                        UserMsgData data = list.get(position);
                        // Outside edit mode, rows whose uuid is "-1" do not open; other rows open
                        // the detail screen with request code 901.
                        if (!data.getUuid().equals(String.valueOf(-1))) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromPage", 901);
                            bundle.putString("keyId", data.getUuid());
                            bundle.putInt("BUNDLE_USER_MESSAGE_TYPE_TAG", data.getTypeTag());
                            bundle.putBoolean("userMessageReadTag", data.isReadTag());
                            ActivityUtil.jump(UserStationMessageListActivity.this,
                                    UserStationMessageDetailActivity.class, 901, bundle);
                        }
                    }
                } else {
                    // In edit mode a tap toggles the row's check box and records the new state
                    // under the row position.
                    UserStationMessageListAdapter.ViewHolder holder = (UserStationMessageListAdapter.ViewHolder) view.getTag();
                    holder.infoBox.toggle();
                    mAdapter.getIsSelected().put(position, holder.infoBox.isChecked());

                }
            }
        });
        // 全选/反选button
        mselectall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The tab with uuid "1" gets the four-option dialog and any other tab gets the
                // two-option dialog.
                if (mTypeName.getUuid().equals("1")) {
                    // 对话框显示

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserStationMessageListActivity.this);
                    builder.setItems(R.array.user_station_reciver_array, receiverClick).setTitle("选项").setNegativeButton(
                            "取消", null).create();
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserStationMessageListActivity.this);
                    builder.setItems(R.array.user_station_sender_array, senderClick).setTitle("选项").setNegativeButton(
                            "取消", null).create();
                    builder.show();
                }

            }
        });
        // 删除button
        mdeleteall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Joins the uuids of checked positions with ";", adding the separator only when
                // the buffer already has text. For example, if positions 0 and 2 are checked with
                // uuids a and c, the result is a;c, and the order follows the HashMap's key
                // iteration.
                HashMap<Integer, Boolean> isSelected = mAdapter.getIsSelected();
                Iterator<Integer> it = isSelected.keySet().iterator();
                final StringBuffer sb = new StringBuffer();
                List<UserMsgData> list = mAdapter.getmList();
                while (it.hasNext()) {
                    final int position = it.next();
                    if (isSelected.get(position)) {
                        if (!CheckUtil.isEmpty(sb.toString())) {
                            sb.append(";");
                        }
                        sb.append(list.get(position).getUuid());
                    }
                }
                // Nothing checked, or only unchecked entries, gives an empty string, so no delete
                // is sent.
                if (CheckUtil.isEmpty(sb.toString())) {
                    DialogUtil.showToast(UserStationMessageListActivity.this, "至少需要选择一条信息");
                } else {
                    // 显示是否删除确认信息框
                    DialogUtil.showAlert(UserStationMessageListActivity.this, true, getString(R.string.text_dialog_user_station_message_delete_confirmation), new DialogInterface.OnClickListener() {
                        
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete runs only after the user confirms, using the id string
                            // built above.
                            executeDeleteUserMessageTask(sb.toString());
                        }
                    },null);
                }

            }
        });

        // 选项卡按钮画面处理
        mRadioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkId) {
                // A checkId of -1 means the group was cleared, so no tab change is handled.
                if (checkId != -1) {
                    try {
                        // Consumes the flag set by setTypeScrollView, so checking the first tab in
                        // code does not start a second load.
                        if (!isUserCheck) {
                            isUserCheck = true;
                        } else {
                            RadioButton btnType = (RadioButton) mRadioType.findViewById(checkId);
                            String typeName = (String) btnType.getText();
                            // Switching tabs restarts paging at page 1, drops the selection and
                            // cancels any running load before requesting the new tab.
                            mTypeName = mMaps.get(typeName);
                            pageNo = 1;
                            isLast = true;
                            mUserMessageList = new ArrayList<UserMsgData>();
                            mAdapter.getIsSelected().clear();
                            updateEditState();
                            resetTask();
                            executeGetMessageList();
                        }
                    } catch (Exception e) {
                        // Any failure while switching tabs is only printed; the previous list
                        // state stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        });

        // 选项卡手势处理
        mScrollTop.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // On move events only, the edge arrows are updated: the left arrow uses the deep
                // image at scroll offset 0, and the right arrow uses it when offset plus visible
                // width equals the tab group's width.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (mScrollTop.getScrollX() == 0) {
                            mLeftImage.setImageResource(R.drawable.left_deep);
                        } else {
                            mLeftImage.setImageResource(R.drawable.left_light);
                        }
                        if ((mScrollTop.getScrollX() + mScrollTop.getWidth()) == mRadioType.getWidth()) {
                            mRightImage.setImageResource(R.drawable.right_deep);
                        } else {
                            mRightImage.setImageResource(R.drawable.right_light);
                        }
                    }
                }
                // Returning false lets the HorizontalScrollView still handle the touch and scroll.
                return false;
            }
        });
        // 滚动事件
        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the list comes to rest or starts a fling with its last row visible and more
                // pages remain, the next page is requested.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
                    if (isRefreshFoot && !isLast) {
                        executeGetMessageList();
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first visible row 10, 5 rows visible and 15 rows in total, 10
                // + 5 = 15, so the end has been reached.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }

            }
        });
        getMainLayout().addView(mContentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 访问服务器，取得站内信列表
     */
    private void executeGetMessageList() {
        if (isTaskSafe) {

            // pageNo advances only after a page that was not the last. After a reset isLast is
            // true, so the request stays at page 1; after page 1 returns isLast false, the next
            // call asks for page 2.
            if (!isLast) {
                pageNo++;
            }

            isTaskSafe = false;
            // A null progress message is passed, and the message type comes from the tab uuid,
            // defaulting to 1.
            getStationMessageListTask = new GetStationMessageListTask(null, this, mTypeName == null ? 1
                    : Integer.parseInt(mTypeName.getUuid()), mToken, pageNo);
            getStationMessageListTask.execute(new Runnable[] { new Runnable() { // 成功后
                        public void run() {
                            try {
                                UserMsgListDTO dto = getStationMessageListTask.dto;
                                if (dto != null) {
                                    // Only the newly loaded page is kept in mUserMessageList; the
                                    // accumulated list lives in the adapter through addList.
                                    isLast = dto.getPgInfo().isLastTag();
                                    mUserMessageList = dto.getList();
                                    initTypeList();
                                    getStationMessageListTask.closeProgressDialog();
                                } else {
                                    // A missing response is treated as an empty page, so the edit
                                    // controls hide and nothing is appended.
                                    mUserMessageList = new ArrayList<UserMsgData>();
                                }

                                updateEditState();
                                setAdapter();
                                // An exception thrown before this line frees isTaskSafe in the
                                // catch below, so later page loads still run.
                                isTaskSafe = true;

                            } catch (Exception e) {
                                isTaskSafe = true;
                            }
                        }
                    }, new Runnable() {
                        public void run() {
                            // 失败的页下次重新请求
                            if (!isLast) {
                                pageNo--;
                            }
                            // An empty page is appended with the current isLast, and the guard is
                            // freed so scrolling can retry.
                            mUserMessageList = new ArrayList<UserMsgData>();
                            isTaskSafe = true;
                            setAdapter();
                        }
                    } // 失败后
            });
        }
    }

    /**
     * 执行删除站内信列表任务
     * 
     * @param msgIds
     */
    private void executeDeleteUserMessageTask(String msgIds) {
        // Deletion sends the joined uuid string together with the current tab's type, which
        // defaults to 1 when no tab is set yet.
        deleteUserStationListTask = new DeleteUserStationListTask("正在删除......", this, mToken, msgIds, mTypeName == null ? 1
                : Integer.parseInt(mTypeName.getUuid()));
        deleteUserStationListTask.execute(new Runnable[] { new Runnable() { // 成功后
                    public void run() {
                        // After a successful delete the selection is cleared and edit mode is
                        // left, then onResume is called directly to reload from page 1.
                        mAdapter.getIsSelected().clear();
                        mIsEdit = false;
                        onResume();
                    }
                }
        });
    }

    /**
     * 更新adapter
     */
    private void setAdapter() {
        // On the first load after tabs exist, the first tab becomes current and the tab bar is
        // built.
        if (mTypeName == null && mTypeNames.size() > 0) {
            mTypeName = mTypeNames.get(0);
            setTypeScrollView();
        }
        // Appends the current page; isLast is passed so the adapter knows whether more pages
        // follow.
        mAdapter.addList(mUserMessageList, isLast);
    }

    /**
     * 更新是否编辑状态
     */
    private void updateEditState() {
        // With no rows, the edit button, selection bar and check boxes are hidden and the frame's
        // bottom bar is shown.
        if (mUserMessageList == null || mUserMessageList.size() == 0) {
            getBtnOption().setVisibility(View.INVISIBLE);
            mBtninfo.setVisibility(View.GONE);
            mAdapter.setShowCheckBox(false);
            findViewById(R.id.main_frame_llBottom).setVisibility(View.VISIBLE);
        } else {
            getBtnOption().setVisibility(View.VISIBLE);
            // Edit mode swaps the frame's bottom bar for the select and delete bar and shows check
            // boxes; leaving it reverses this.
            if (mIsEdit) {
                getBtnOption().setText(getString(R.string.text_button_finish));
                mBtninfo.setVisibility(View.VISIBLE);
                mAdapter.setShowCheckBox(true);
                findViewById(R.id.main_frame_llBottom).setVisibility(View.GONE);
            } else {
                getBtnOption().setText(getString(R.string.text_button_editing));
                mBtninfo.setVisibility(View.GONE);
                mAdapter.setShowCheckBox(false);
                findViewById(R.id.main_frame_llBottom).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 取消列表任务并清空列表
     */
    private void resetTask() {
        // Recycles the adapter's image views before anything else is cleared.
        recycle();
        // Only once a load task has existed is it cancelled, the adapter emptied and reattached,
        // and the guard freed so a new load can start.
        if (getStationMessageListTask != null) {
            getStationMessageListTask.cancel(true);
            mAdapter.setList(null, false);
            lvMessage.setAdapter(mAdapter);
            mAdapter.setShowCheckBox(false);
            isTaskSafe = true;
        }
        System.gc();
    }

    /**
     * 初始化选项卡
     */
    private void initTypeList() {
        // Builds the two fixed tabs, uuid "1" and "2", using names from string resources.
        CommonTypeDTO dto = new CommonTypeDTO();
        dto.setName(getString(R.string.text_button_reciverhome));
        dto.setUuid("1");
        mTypeNames.add(dto);
        CommonTypeDTO dto2 = new CommonTypeDTO();
        dto2.setName(getString(R.string.text_button_sendhome));
        dto2.setUuid("2");
        mTypeNames.add(dto2);

    }

    /**
     * 设置选项卡
     */
    private void setTypeScrollView() {
        // Rebuilds the text-to-tab map and the radio buttons from mTypeNames, with 2 dip side
        // margins per button.
        mMaps = new HashMap<String, CommonTypeDTO>();
        mRadioType.setVisibility(View.VISIBLE);
        mRadioType.removeAllViews();
        for (CommonTypeDTO name : mTypeNames) {
            RadioButton btnType = createButton(name.getName());
            LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil.dip2px(2), UnitUtil.dip2px(0));
            mRadioType.addView(btnType, lp);
            mMaps.put(name.getName(), name);
        }
        // The flag must be set before the first button is checked, because that check triggers the
        // change listener.
        isUserCheck = false;
        ((RadioButton) mRadioType.getChildAt(0)).setChecked(true);
    }

    /**
     * 创建一个单选按钮作为标签
     * 
     * @param text
     *            按钮的文字
     * @return 按钮controll
     */
    private RadioButton createButton(String text) {
        // Each tab is a RadioButton inflated from a layout, with 16 dip text, a color state list,
        // and hPadding/vPadding dip padding.
        RadioButton rbType = (RadioButton) View.inflate(this, R.layout.radio_button, null);
        rbType.setText(text);
        rbType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rbType.setTextColor(getResources().getColorStateList(R.drawable.take_away_menu_list_type_button_text_color));
        rbType.setPadding(UnitUtil.dip2px(hPadding), UnitUtil.dip2px(vPadding), UnitUtil.dip2px(hPadding), UnitUtil
                .dip2px(vPadding));
        return rbType;
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Marks every position in the adapter's current list as selected.
        for (int i = 0; i < mAdapter.getmList().size(); i++) {
            mAdapter.getIsSelected().put(i, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消全选
     */
    private void cancleAll() {
        // Marks every position in the adapter's current list as unselected instead of removing the
        // entries.
        for (int i = 0; i < mAdapter.getmList().size(); i++) {
            mAdapter.getIsSelected().put(i, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除已经加载了View的数组
     */
    private void recycle() {
        if (mAdapter != null) {
            // Calls recycle(true) on each MyImageView the adapter holds, then empties that list.
            Iterator<MyImageView> iterator = mAdapter.viewList.iterator();
            while (iterator.hasNext()) {
                iterator.next().recycle(true);
            }
            mAdapter.viewList.clear();
            System.gc();
        }
    }

}
