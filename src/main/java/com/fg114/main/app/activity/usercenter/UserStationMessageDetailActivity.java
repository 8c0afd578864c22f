/*
 * Shows the detail of one in-site message (站内信). onCreate reads the caller's extras, builds the
 * content view hidden, opens an error screen when offline, and starts GetUserMessageDetailTask
 * with uuid and typeId. That task's callback stores its dto in userMessage and calls setView,
 * which fills the fields and makes the layout visible. The reply button, the delete task and
 * onResume all read that shared field. Deletion asks for confirmation, runs
 * DeleteUserMessageDetailTask and then finishes the activity. onPause recycles the avatar and
 * onResume draws it again.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.task.DeleteUserMessageDetailTask;
import com.fg114.main.service.task.GetUserMessageDetailTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 站内信详细
 * 
 */
public class UserStationMessageDetailActivity extends MainFrameActivity {

    private static final String TAG = "ErrorReportActivity";
    /**
     * The caller's page id. It is also used as this screen's result code, and it is 0 when the
     * extra is missing, because getInt defaults to 0.
     */
    private int                 fromPage = 0;
    private View                contextView;
    private TextView            content;
    private TextView            title;
    private TextView            user;
    private TextView            createTime;
    private MyImageView         userIcon;
    private LinearLayout        mainLayout;
    private Button              replyButton;
    private Button              deleteButton;
    private LayoutInflater      mInflater;
    private int                 typeId;
    private String              uuid;
    /**
     * False means the message was unread when opened, so a successful load sets the global refresh
     * flag. It defaults to true when the extra is absent.
     */
    private boolean             readTag;
    /**
     * Stays null until the load callback runs. setView, the reply bundle and the delete task all
     * use it.
     */
    private UserMsgData         userMessage;

    /***************************** 用于异步操作的私有变量 **************************/
    private GetUserMessageDetailTask    getUserMessageTask;
    private DeleteUserMessageDetailTask deleteUserMessageTask;

    /**
     * 设置布局
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Activity的id
        setActivityId(901);
        
        // 获取传递参数
        Bundle bundle = this.getIntent().getExtras();
        // Needs the launching intent to carry extras, since getExtras returns null otherwise and
        // this line would then throw.
        this.fromPage = bundle.getInt("fromPage");
        this.typeId = bundle.getInt("BUNDLE_USER_MESSAGE_TYPE_TAG");
        this.uuid = bundle.getString("keyId");
        this.readTag = bundle.getBoolean("userMessageReadTag", true);
        
        // The result is set before any loading, so every way out of the screen, including back,
        // returns fromPage as the result code.
        setResult(fromPage);
        
        // 初始化组件
        initComponent();
        // 判断网络状况，如没有网络给出提示
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        // When offline, this only opens the error screen with request code 13. The load below
        // still starts either way.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class,
                    13, bund);
        }
        
        // 获取数据
        executeGetUserMessageDetailTask();

    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        // 设置标题
        getTvTitle().setText("站内信");
        // 设置返回按钮
        getBtnGoBack().setText(R.string.text_button_back);
        // 不显示按钮
        getBtnOption().setVisibility(View.INVISIBLE);
        // 载入布局模板
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 显示主布局
        contextView = mInflater.inflate(R.layout.user_station_message_detail, null);
        // 标题
        this.title = (TextView) contextView.findViewById(R.id.user_message_detail_title);
        // 主布局
        this.mainLayout = (LinearLayout) contextView.findViewById(R.id.main_layout);
        // 用户头像
        this.userIcon = (MyImageView) contextView.findViewById(R.id.user_message_detail_user_icon);
        // 用户名
        this.user = (TextView) contextView.findViewById(R.id.user_message_detail_user);
        // 创建时间
        this.createTime = (TextView) contextView.findViewById(R.id.user_message_detail_create_time);
        // 内容
        this.content = (TextView) contextView.findViewById(R.id.user_message_detail_content);
        // 回复按钮
        this.replyButton = (Button) contextView.findViewById(R.id.user_message_detail_reply_button);
        // 删除按钮
        this.deleteButton = (Button) contextView.findViewById(R.id.user_message_detail_delete_button);
        
        // 先设置为不可见，后加载数据
        mainLayout.setVisibility(View.GONE);
        
        // The content is added to the frame's main layout while it is still GONE, so nothing shows
        // until data arrives.
        getMainLayout().addView(contextView, ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT);
        // 回复按钮事件
        this.replyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The reply screen gets 901, this activity's own id, as its fromPage and as the
                // request code.
                bundle.putInt("fromPage", 901);
                // Passes the whole loaded message as a Serializable, so the reply screen works
                // from the same record shown here.
                bundle.putSerializable("BUNDLE_USER_MESSAGE_DATA", userMessage);
                ActivityUtil.jump(UserStationMessageDetailActivity.this, UserStationMessageReplyActivity.class,
                        901, bundle);
            }
        });
        // 删除按钮事件
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.showAlert(UserStationMessageDetailActivity.this, true,
                    getString(R.string.text_dialog_user_station_message_delete_confirmation),
                    new DialogInterface.OnClickListener() {
                        // Only the confirming button starts the delete task. The other button's
                        // listener has an empty body.
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除
                            executeDeleteUserMessageDetailTask();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           // 啥也不做
                        }
                    }
                );
            }
        });
    }

    /**
     * 数据加载
     */
    private void executeGetUserMessageDetailTask() {
        // The uuid and typeId taken from the extras select which message the task fetches. The
        // string is the progress text.
        getUserMessageTask = new GetUserMessageDetailTask("正在获取信息...", this, uuid, typeId);
        getUserMessageTask.execute(new Runnable() {
            // The task's completion callback. The loaded dto is read from the task here, not
            // passed in.
            public void run() {
                // 赋值
                userMessage = getUserMessageTask.dto;

                // 画面处理
                setView(userMessage);
                // 设置未读信息需要刷新
                if (readTag == false) {
                    // A static flag in the application class, so other screens can see that an
                    // unread message has now been read.
                    Fg114Application.isNeedUpdate = true;
                }
            }
        });
    }

    /**
     * 画面处理
     * 
     * @param userMessage
     */
    private void setView(UserMsgData userMessage) {
        // 加载成功
        if (userMessage != null) {
            // 使主布局可见
            mainLayout.setVisibility(View.VISIBLE);
            
            // 是否来自收件箱
            Boolean isInComingBox = true;
            // A typeTag of 2 marks the outbox; any other value is treated as the inbox. For the
            // inbox the sender's avatar and name are shown, and for the outbox the receiver's.
            if (userMessage.getTypeTag() == 2) {
                isInComingBox = false;
            }
            // 标题
            getTvTitle().setText("站内信  - " + (isInComingBox ? "收件箱" : "发件箱"));
            // The message title goes in the body. The frame title above only names the box.
            title.setText(userMessage.getTitle());
            // 用户头像
            userIcon.setImageByUrl(isInComingBox ? userMessage.getSenderUserSmallPicUrl()
                    : userMessage.getReceiverUserSmallPicUrl(), true, -1,
                    ImageView.ScaleType.FIT_XY);
            // 用户名
            user.setText(isInComingBox ? userMessage.getSenderUserName() : userMessage.getReceiverUserName());
            // 创建时间
            createTime.setText(ConvertUtil.convertLongToDateString(userMessage.getCreateTime(),
                    "yyyy-MM-dd HH:mm"));
            // 内容
            content.setText(userMessage.getDetail());
            // 判断包不包含回复按钮
            if (!userMessage.isCanReplyTag()) {
                // The visibility is set in both branches, so a redraw from onResume always matches
                // the current canReply flag.
                replyButton.setVisibility(View.GONE);
            }
            else {
                replyButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 删除
     */
    private void executeDeleteUserMessageDetailTask() {
        // Deletes using the loaded record rather than uuid alone, so it relies on the load having
        // finished.
        deleteUserMessageTask = new DeleteUserMessageDetailTask("正在删除...", this, userMessage);
        deleteUserMessageTask.execute(new Runnable() {
            // The callback closes the screen, and the caller receives the result code that
            // onCreate already set.
            public void run() {
               // 画面关闭
                UserStationMessageDetailActivity.this.finish();
            }
        });
    }

	/**
	 * 页面可见时
	 */
	@Override
	protected void onResume() {
		// On the first resume userMessage is still null and setView does nothing. Later resumes
		// redraw the avatar that onPause recycled.
		super.onResume();
		// 画面处理
		setView(userMessage);

	}
	/**
	 * 页面不可见时
	 */
	@Override
	protected void onPause() {
		// Frees the avatar bitmap while the screen is hidden. setView in onResume reloads it from
		// its URL.
		super.onPause();
		// 释放图片资源
		userIcon.recycle(true);
	}
}
