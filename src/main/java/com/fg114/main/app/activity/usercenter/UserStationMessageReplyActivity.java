/*
 * Lets the user reply to one in-site message that arrives in the intent extras. The receiver label
 * is pre-filled with the sender's name and the title with "re:" plus the original title. Speech
 * input buttons are bound to the title and content fields. The reply button checks that the
 * content is not empty, runs ReplyUserMessageTask, and closes the screen when the task succeeds.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.service.task.ReplyUserMessageTask;
import com.fg114.main.speech.asr.RecognitionEngine;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;

public class UserStationMessageReplyActivity extends MainFrameActivity {
    private static final String TAG = "UserStationMessageReplyActivity";
    private int fromPage = 0;
    private LayoutInflater mInflater;
    private View contextView;
    private TextView receiver;
    private EditText title;
    private EditText content;
    private Button replyButton;
    private ReplyUserMessageTask replyUserMessageTask;
    //消息
    private UserMsgData userMessage;
    private Button voiceInputTitleButton;
    private Button voiceInputButton;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前activityId
        setActivityId(902);

        // The extras must hold "fromPage" and a serialized UserMsgData under
        // "BUNDLE_USER_MESSAGE_DATA"; initComponent reads the message without a null check.
        Bundle bundle = this.getIntent().getExtras();
        fromPage = bundle.getInt("fromPage");
        userMessage = (UserMsgData) bundle.getSerializable("BUNDLE_USER_MESSAGE_DATA");


        // The caller receives its own fromPage value back as the result code.
        setResult(fromPage);
        initComponent();
        // 判断网络连接是否可用
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            // The error screen opens with request code 13, but onCreate keeps running and the form
            // stays built.
            ActivityUtil.jump(this, ShowErrorActivity.class, 13,
                    bund);
        }
        
    }

    /**
     * 画面初期化
     */
    private void initComponent() {        
        getTvTitle().setText("站内信回复");
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);
        setBtnCallGone();
        // 初始化浮动层
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.user_station_message_reply, null);
        receiver = (TextView) contextView.findViewById(R.id.user_message_reply_receiver);
        title = (EditText) contextView.findViewById(R.id.user_message_reply_title);
        content = (EditText) contextView.findViewById(R.id.user_message_reply_content);
        replyButton = (Button) contextView.findViewById(R.id.user_message_detail_reply_button);

        voiceInputTitleButton= (Button) contextView.findViewById(R.id.voice_title_button);
        voiceInputButton= (Button) contextView.findViewById(R.id.voice_button);

        //绑定语音识别引擎到按钮
        RecognitionEngine eng1 = RecognitionEngine.getEngine(this);
        if (eng1!= null) {
            eng1.bindButtonAndEditText(voiceInputTitleButton, title);
        }

        RecognitionEngine eng2 = RecognitionEngine.getEngine(this);
        if (eng2!= null) {
            eng2.bindButtonAndEditText(voiceInputButton, content);
        }

        // The receiver label and the title are filled from the original message; the user can
        // still edit the title.
        receiver.setText("回复："+userMessage.getSenderUserName());
        title.setText("re:"+userMessage.getTitle());
        

        getMainLayout().addView(contextView, FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        replyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the content is validated, so an empty title is still sent.
                if (checkInput()) {
                    executeReplyUserMessageTask();
                }
            }
        });
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        if (CheckUtil.isEmpty(content.getText().toString())) {
            DialogUtil.showToast(this, "请输入回复内容！");
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 回复用户信息
     */
    private void executeReplyUserMessageTask() {
        // The task gets the whole original message plus the current title and content texts, and
        // only a success callback is given.
        replyUserMessageTask = new ReplyUserMessageTask("正在提交回复...", this, userMessage, title.getText().toString(), content.getText().toString());
        replyUserMessageTask.execute(new Runnable[] { new Runnable() { // 成功后
                    public void run() {
                        // On success the screen closes and returns the result code set in
                        // onCreate.
                        finish();
                    }
                } });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
