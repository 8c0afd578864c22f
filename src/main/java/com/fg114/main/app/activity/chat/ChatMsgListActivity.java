/*
 * Runs a chat-style booking conversation with a server. The screen keeps its message history in
 * SessionManager and shows it through ChatMsgListAdapter. onCreate builds the views and fills the
 * list from the session on a background thread. onResume joins the chat room; if the server allows
 * online service, the join reply starts a chain of polls that only runs while canGetMsg is true.
 * onPause leaves the room, turns polling off and hands message checks back to
 * ChkHaveChatMsgService. Each outgoing message (text, confirmed time, chosen restaurant or
 * recorded voice) goes through a send task, and its local copy is added to the session only when
 * the task runs its first callback.
 */
package com.fg114.main.app.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.app.adapter.ChatMsgListAdapter;
import com.fg114.main.app.adapter.RealTimeResAdapter;
import com.fg114.main.app.service.ChkHaveChatMsgService;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ChatMsgData;
import com.fg114.main.service.dto.ChatMsgListDto;
import com.fg114.main.service.dto.ChatMsgSelectRest;
import com.fg114.main.service.dto.ChatMsgSelectTime;
import com.fg114.main.service.dto.ChatMsgSendSelectRest;
import com.fg114.main.service.dto.ChatMsgSendSelectTime;
import com.fg114.main.service.dto.ChatMsgSendText;
import com.fg114.main.service.dto.ChatMsgVoice;
import com.fg114.main.service.dto.ChatRoomCreateData;
import com.fg114.main.service.dto.RealTimeTableRestData;
import com.fg114.main.service.task.CloseChatRoomTask;
import com.fg114.main.service.task.CreateChatRoomTask;
import com.fg114.main.service.task.GetChatMsgTask;
import com.fg114.main.service.task.SendChatMsgTask;
import com.fg114.main.service.task.SendChatMsgVoiceTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.LogUtils;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;
import com.fg114.main.util.VoiceRcordUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Builds on MainFrameActivity, whose title text, back and option buttons and main layout are
 * filled in initComponent.
 */
public class ChatMsgListActivity extends MainFrameActivity {
    /**
     * Tag used for every log line written by this screen.
     */
    private static final String TAG           = ChatMsgListActivity.class
                                                      .getSimpleName();
    /** 收到新消息后手机震动时间（毫秒） */
    private static final int    VIBRATE_TIME  = 500;

    private LayoutInflater      mInflater;
    /** 主视图 */
    private View                contextView;
    private ListView            lvMsg;
    /**
     * The voice bar (vgVoice) and the text bar (vgText) are shown one at a time; the buttons
     * btGotoText and btGotoVoice switch between them.
     */
    private ViewGroup           vgVoice;
    private ViewGroup           vgText;
    private Button              btGotoText;
    private Button              btVoice;
    private Button              btGotoVoice;
    private Button              btSend;
    private EditText            etMsg;
    private ViewGroup           vgLoading;
    private ViewGroup           vgButtonBar;

    /** 语音录音工具 */
    private VoiceRcordUtil      voiceRcordUtil;

    /**
     * Gate for the polling chain. It is set false when the screen joins or leaves the room, in
     * onDestroy and in finish. Only a successful join reply sets it true, and only if the session
     * still says the chat is online.
     */
    private boolean             canGetMsg     = true;

    /**
     * Read from the intent extras and returned unchanged as this screen's result code.
     */
    private int                 fromPage;
    private ChatMsgListAdapter  chatMsgListAdapter;

    /**
     * The most recent poll task, kept so that resetTask can cancel it.
     */
    private GetChatMsgTask      getChatMsgTask;

    /**
     * Created on the thread that builds the activity, which is the main thread, so queued poll
     * runnables run there.
     */
    private Handler             getMsgHandler = new Handler();

    /**
     * Delay in milliseconds between the end of one poll and the start of the next. It stays 30000
     * (30 s) until a join reply supplies its own value.
     */
    private int                 clientRefreshInterval = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value, 339, is passed as fromPage when this screen opens the login screen.
        setActivityId(339);
        // 取得来源页
        Bundle bundle = this.getIntent().getExtras();
        // A missing "fromPage" key yields 0, so the result code would then be 0.
        fromPage = bundle.getInt("fromPage");
        this.setResult(fromPage);

        // The views are built before the network check, so the layout exists even when the error
        // screen is opened on top of it.
        initComponent();

        // 检查网络
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());
        // 没检测到可用网路
        if (!isNetAvailable) {
            // 弹出错误界面
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            // Without a network, the error screen is opened with request code 412, but onCreate
            // goes on and still records the page visit.
            ActivityUtil.jump(this, ShowErrorActivity.class, 412, bund);
        }

        TraceManager.getInstance().enterPage("/语音订餐");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any chat hint left by the background service, since the messages are now on
        // screen.
        ChkHaveChatMsgService.cancelChatHintMessage();

        // The option button works as a login button, so it is shown only to users who are not
        // logged in.
        if(SessionManager.getInstance().isUserLogin(ContextUtil.getContext())) {
            getBtnOption().setVisibility(View.INVISIBLE);   
        }else {
            getBtnOption().setVisibility(View.VISIBLE);   
        }
        // The screen rejoins the room on every resume; this pairs with stopVoiceBook in onPause.
        startVoiceBook();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the room on every pause means polling never runs while the screen is hidden.
        stopVoiceBook();
    }

    @Override
    protected void onDestroy() {
        // With the gate closed, a poll that is still queued finds canGetMsg false and starts no
        // task.
        canGetMsg = false;
        if (voiceRcordUtil != null){
            voiceRcordUtil.Release();    
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        canGetMsg = false;
        // resetTask cancels any poll task and empties the list once the screen is closing.
        resetTask();
    }
    /*
     * 初始化消息列表界面
     */
    private void initComponent() {
        getTvTitle().setText("语音订餐");
        getBtnGoBack().setText(R.string.text_button_back);   //返回按钮
        // The option button opens the login screen with fromPage 339 and does not wait for a
        // result. The login state is checked again in onResume.
        getBtnOption().setText(R.string.text_title_login);
        getBtnOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromPage", 339);
                ActivityUtil.jumpNotForResult(ChatMsgListActivity.this, UserLoginActivity.class, bundle, false); 
            }
        });
        // 加载主视图
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent; it is added to the frame's main layout at the end
        // of this method.
        contextView = mInflater.inflate(R.layout.chat_msg_list, null);
        lvMsg = (ListView)contextView.findViewById(R.id.chat_list_lvMsg);
        vgVoice = (ViewGroup)contextView.findViewById(R.id.chat_list_vgVoice);
        vgText = (ViewGroup)contextView.findViewById(R.id.chat_list_vgText);
        btGotoText  = (Button)contextView.findViewById(R.id.chat_list_btGotoText);
        btVoice  = (Button)contextView.findViewById(R.id.chat_list_btVoice);
        btGotoVoice  = (Button)contextView.findViewById(R.id.chat_list_btGotoVoice);
        btSend  = (Button)contextView.findViewById(R.id.chat_list_btSend);
        etMsg = (EditText)contextView.findViewById(R.id.chat_list_etMsg);
        vgLoading = (ViewGroup)contextView.findViewById(R.id.chat_list_vgLoading);
        vgButtonBar = (ViewGroup)contextView.findViewById(R.id.chat_list_vgButtonBar);
        
        // The adapter reports three kinds of tap. onClickOperation1 confirms a server suggestion,
        // onClickOperation2 changes a suggested time, and onClickMsg plays a voice message.
        chatMsgListAdapter = new ChatMsgListAdapter(this, new ChatMsgListAdapter.MsgButtonListener() {
            
            @Override
            public void onClickOperation1(View view, final ChatMsgData chatMsgData) {
                // The try covers the JSON parsing and the dialog setup; any exception is only
                // logged.
                try {
                    if (!TextUtils.isEmpty(chatMsgData.getData())) {
                        // Tag 4 is a time suggestion. Confirming it hides its confirm button,
                        // stores a confirmation text in the message, saves the message back to the
                        // session and sends the same time as tag 2.
                        if(chatMsgData.getDataTypeTag() == 4) {
                            final ChatMsgSelectTime selectTime = JsonUtils.fromJson(chatMsgData.getData(), ChatMsgSelectTime.class);
                            selectTime.setHideConfirmButton(true);
                            selectTime.setDetail(ChatMsgData.getConfirmInfoFromSelectTime(selectTime.getSelectTime()));
                            chatMsgData.setData(JsonUtils.toJson(selectTime));
                            // The session is updated before the adapter is refreshed, because the
                            // adapter is always reloaded from the session's list.
                            SessionManager.getInstance().updateChatMsgData(chatMsgData);
                            chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                            
                            ChatMsgSendSelectTime sendSelectTime = new ChatMsgSendSelectTime();
                            sendSelectTime.setSelectTime(selectTime.getSelectTime());
                            executeSendMsg(2, sendSelectTime);
                        }  else if(chatMsgData.getDataTypeTag() == 5) {
                            // Tag 5 offers a list of restaurants. A dialog lists them, and
                            // choosing the hall (first button) or a private room (second button)
                            // sends the choice as tag 3.
                            final ChatMsgSelectRest selectRest = JsonUtils.fromJson(chatMsgData.getData(), ChatMsgSelectRest.class);
                            // A null or empty restaurant list opens no dialog, so the tap does
                            // nothing.
                            if (selectRest.getList() != null && selectRest.getList().size() != 0) {
                                final RealTimeResAdapter adapter = new RealTimeResAdapter(ChatMsgListActivity.this);
                                adapter.showPicture = false;
                                adapter.simpleMode = true;
                                adapter.setList(selectRest.getList(), true);
                                // The dialog is created before the listener is set. The callbacks
                                // check it for null before dismissing it.
                                final Dialog dialog = DialogUtil.showChooseRestDialog(ChatMsgListActivity.this, adapter,null);
                                adapter.setRoomTypeButtonListener(new RealTimeResAdapter.RoomTypeButtonListener() {
                                    
                                    @Override
                                    public void onClickSecond(View view, RealTimeTableRestData realTimeTableRestData) {
                                        //关闭对话框
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        
                                        ChatMsgSendSelectRest sendSelectRest = new ChatMsgSendSelectRest();
                                        sendSelectRest.setRestId(realTimeTableRestData.getRestId());
                                        sendSelectRest.setSelectRoomTypeTag(2);
                                        String roomText = "包房";
                                        if (!TextUtils.isEmpty(realTimeTableRestData.getRoomState().getRoomName())) {
                                            roomText = realTimeTableRestData.getRoomState().getRoomName();
                                        } 
                                        sendSelectRest.setResName(realTimeTableRestData.getRestName());
                                        sendSelectRest.setRoomText(roomText);
                                        
                                        // The confirmation text is written into the original
                                        // restaurant message, so the list shows the choice that
                                        // was made, and then the choice is sent.
                                        selectRest.setDetail(ChatMsgData.getConfirmInfoFromSelectRes(sendSelectRest));
                                        chatMsgData.setData(JsonUtils.toJson(selectRest));
                                        SessionManager.getInstance().updateChatMsgData(chatMsgData);
                                        chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                                        executeSendMsg(3, sendSelectRest);
                                    }
                                    
                                    @Override
                                    public void onClickRes(View view, RealTimeTableRestData realTimeTableRestData) {
                                    }
                                    
                                    @Override
                                    public void onClickFirst(View view, RealTimeTableRestData realTimeTableRestData) {
                                        //关闭对话框
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        
                                        ChatMsgSendSelectRest sendSelectRest = new ChatMsgSendSelectRest();
                                        sendSelectRest.setRestId(realTimeTableRestData.getRestId());
                                        sendSelectRest.setSelectRoomTypeTag(1);
                                        String roomText = "大厅";
                                        if (!TextUtils.isEmpty(realTimeTableRestData.getRoomState().getHallName())) {
                                            roomText = realTimeTableRestData.getRoomState().getHallName();
                                        } 
                                        sendSelectRest.setResName(realTimeTableRestData.getRestName());
                                        sendSelectRest.setRoomText(roomText);
                                        selectRest.setDetail(ChatMsgData.getConfirmInfoFromSelectRes(sendSelectRest));
                                        chatMsgData.setData(JsonUtils.toJson(selectRest));
                                        SessionManager.getInstance().updateChatMsgData(chatMsgData);
                                        chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                                        executeSendMsg(3, sendSelectRest);
                                    }
                                });
                            }
                        }
                    }
                }catch(Exception e) {
                    // Parse or dialog errors are logged only; the user sees no message.
                    LogUtils.logE(TAG, e);
                }
            }
            
            @Override
            public void onClickOperation2(View view,  final ChatMsgData chatMsgData) {
                if (!TextUtils.isEmpty(chatMsgData.getData())) {
                    if(chatMsgData.getDataTypeTag() == 4) {
                        final ChatMsgSelectTime selectTime = JsonUtils.fromJson(chatMsgData.getData(), ChatMsgSelectTime.class);
                        // The calendar uses the GMT+8 zone. For example, a suggested time of
                        // 1,000,000,000,000 ms gives the same instant, with its fields read in
                        // that zone for the picker.
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                        cal.setTimeInMillis(selectTime.getSelectTime());
                        
                        DialogUtil.showDateTimeSelectDialog(ChatMsgListActivity.this, cal, new DialogUtil.DateTimeSelectDialogListener() {
                            
                            @Override
                            public void onFinishSelect(Calendar calendar) {
                                long selectTimeMillis = calendar.getTimeInMillis();
                                selectTime.setHideConfirmButton(true);
                                selectTime.setSelectTime(selectTimeMillis);
                                selectTime.setDetail(ChatMsgData.getConfirmInfoFromSelectTime(selectTimeMillis));
                                chatMsgData.setData(JsonUtils.toJson(selectTime));
                                SessionManager.getInstance().updateChatMsgData(chatMsgData);
                                chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                                
                                ChatMsgSendSelectTime sendSelectTime = new ChatMsgSendSelectTime();
                                sendSelectTime.setSelectTime(selectTimeMillis);
                                executeSendMsg(2, sendSelectTime);
                            }
                            
                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
            
            @Override
            public void onClickMsg(View view, ChatMsgData chatMsgData) {
                LogUtils.logE(TAG, "onClickMsg");
                if (!TextUtils.isEmpty(chatMsgData.getData())) {
                    if(chatMsgData.getDataTypeTag() == 3) {
                        ChatMsgVoice msgVoice = JsonUtils.fromJson(chatMsgData.getData(), ChatMsgVoice.class);
                        if (voiceRcordUtil.isPlaying()) {
                            LogUtils.logE(TAG, "isPlaying=true");
                            if (TextUtils.isEmpty(msgVoice.getVoiceKey()) || !msgVoice.getVoiceKey().equals(voiceRcordUtil.getmPlayingFilePath())) {
                                //停止当前录音播放
                                voiceRcordUtil.stopPlaying();
                                //播放新的录音
                                voiceRcordUtil.playRecord(msgVoice.getVoiceKey());
                            } else {
                                voiceRcordUtil.stopPlaying(); 
                            }
                        }else {
                            LogUtils.logE(TAG, "isPlaying=false");
                            voiceRcordUtil.playRecord(msgVoice.getVoiceKey());
                        }
                    }
                }
            }
        });
        
        // The list and the button bar stay hidden behind the loading view until the stored
        // messages have been read.
        lvMsg.setVisibility(View.GONE);
        vgButtonBar.setVisibility(View.GONE);
        vgLoading.setVisibility(View.VISIBLE);
        lvMsg.setAdapter(chatMsgListAdapter);
        // Runs on the main thread when the loader thread signals. It fills the adapter from the
        // session, then swaps the loading view for the list.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                scrollToBottom();
                vgButtonBar.setVisibility(View.VISIBLE);
                vgLoading.setVisibility(View.GONE);
                lvMsg.setVisibility(View.VISIBLE);
                scrollToBottom();
            }
        };
        // The first call to getChatMsgList happens off the main thread. The handler then calls it
        // again on the main thread to fill the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SessionManager.getInstance().getChatMsgList();
                handler.sendEmptyMessage(0);
            }
        }).start();

        
        // Switching to text mode scrolls to the newest message and opens the keyboard on the input
        // field.
        btGotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vgText.setVisibility(View.VISIBLE);
                vgVoice.setVisibility(View.GONE);
                scrollToBottom();
                ViewUtils.showSoftInput(ChatMsgListActivity.this, etMsg);
            }
        });
        
        // Switching back to voice mode closes the keyboard.
        btGotoVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vgVoice.setVisibility(View.VISIBLE);
                vgText.setVisibility(View.GONE);
                ViewUtils.hideSoftInput(ChatMsgListActivity.this, etMsg);
            }
        });
        
        
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and triggers
                // the alert.
                String msg = etMsg.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    DialogUtil.showAlert(ChatMsgListActivity.this, "", "请输入发送消息内容");
                } else {
                    ChatMsgSendText data = new ChatMsgSendText();
                    data.setDetail(msg);
                    // Tag 1 marks a plain text message.
                    executeSendMsg(1, data);
                }
            }
        });
        
        voiceRcordUtil = new VoiceRcordUtil(this);
        // Holding btVoice records audio. onFinish receives the recorded file's path and sends it;
        // onCancel sends nothing.
        voiceRcordUtil.bindVoiceButton(btVoice, new VoiceRcordUtil.VoiceRcordListener() {
            @Override
            public void onFinish(String filePath) {
                LogUtils.logE(TAG, "VoiceRcordUtil onFinish: " +filePath);
                executeSendVoiceMsg(filePath);
            }
            
            @Override
            public void onCancel() {
                LogUtils.logE(TAG, "VoiceRcordUtil onCancel: ");
            }
        });
        
        // 移除底部条
        setBtnCallGone();
        // 加载主视图
        getMainLayout().addView(contextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    /**
     * 连接服务器进入语音预定房间
     */
    private void startVoiceBook() {
        // Polling is off until the join reply decides whether to turn it on.
        canGetMsg = false;
        // The join reply reads this flag back. If onPause has set it false before the reply
        // arrives, no polling starts.
        SessionManager.getInstance().setChatOnline(true);
        // In the room the screen fetches the messages itself, so the background check stops.
        ChkHaveChatMsgService.actionStop(this);
        // Joining returns the server's messages and the polling settings.
        executeCreateChatRoomTask();
    }
    
    /**
     * 语音预订房间关闭断掉服务器
     */
    private void stopVoiceBook() {
        // Closing the gate ends the chain: the queued poll finds canGetMsg false and neither runs
        // a task nor reschedules.
        canGetMsg = false;
        SessionManager.getInstance().setChatOnline(false);
        // Out of the room, the background check notifies the assistant's replies.
        ChkHaveChatMsgService.actionStart(this);
        if (voiceRcordUtil != null) {
            // A voice clip that is still playing is stopped when the screen leaves.
            voiceRcordUtil.stopPlaying();
        }
        // The close task is given a single callback that does nothing.
        executeCloseChatRoomTask();
    }

    /**
     * 定时获取消息（轮询）
     */
    private void scheduleGetMsg() {
        // Schedules one poll. Both callbacks of each poll call this method again, which forms a
        // chain that lasts as long as canGetMsg stays true.
        if (canGetMsg) {
            // A poll still queued (from before a pause, or from an earlier join) is replaced, so
            // only one chain of polls runs.
            getMsgHandler.removeCallbacksAndMessages(null);
            // The delay counts from the end of the previous poll. With 30000, each poll starts 30
            // s after the previous reply was handled.
            getMsgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executeGetChatMsgTask();
                }
            }, clientRefreshInterval);
        }
    }
    
    /**
     * 建立聊天室，设置聊天记录，设置间隔时间
     */
    private void executeCreateChatRoomTask() {
        // Null is passed where the send tasks pass an uploading text. The task takes two
        // callbacks: the first reads createChatRoomTask.dto, and the second does nothing here.
        final CreateChatRoomTask createChatRoomTask = new CreateChatRoomTask(null, this);
        createChatRoomTask.execute(new Runnable[] { new Runnable() {
            @Override
            public void run() {  
                ChatRoomCreateData dto = createChatRoomTask.dto;
                if (dto != null) {
                    // The server's history is added only when the reply has a non-empty list; the
                    // phone then vibrates for 500 ms.
                    if(dto.getMsgListDto() != null && dto.getMsgListDto().getList() != null && dto.getMsgListDto().getList().size() > 0) {
                        SessionManager.getInstance().addChatMsgListDto(dto.getMsgListDto());
                        chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                        scrollToBottom();
                        ActivityUtil.vibrate(VIBRATE_TIME);  
                    }
                    // If the server does not allow online service, polling never starts and only
                    // the server's message is shown. A join answered after the screen left the
                    // room (onPause) starts no polling either.
                    if (dto.isCanOnlineServiceTag()) {
                        // The interval from the server replaces the default 30000 ms for all later
                        // polls.
                        clientRefreshInterval = dto.getClientRefreshInterval();
                        canGetMsg = SessionManager.getInstance().isChatOnline();
                        scheduleGetMsg();
                    } else {
                        // The server's message explains why online service is not available.
                        DialogUtil.showToast(ChatMsgListActivity.this, dto.getMsg());
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // do nothing
            }
        } });
    }
    
    /**
     * 关闭聊天室，断开与服务器的连接
     */
    private void executeCloseChatRoomTask() {
        final CloseChatRoomTask closeChatRoomTask = new CloseChatRoomTask(null, this);
        // Unlike the other tasks, this one is given only one callback.
        closeChatRoomTask.execute(new Runnable[] { new Runnable() {
            @Override
            public void run() {
            }
        }, });
    }

    /**
     * 获取消息任务
     */
    private void executeGetChatMsgTask() {
        // 任务执行控制
        if (canGetMsg) {
            // The task is stored in a field so that finish can cancel it through resetTask.
            getChatMsgTask = new GetChatMsgTask(null, this);
            getChatMsgTask.execute(new Runnable[] { new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.logE(TAG, "getChatMsgTask");
                        ChatMsgListDto dto = getChatMsgTask.dto;
                        if (dto != null) {
                            if(dto != null && dto.getList() != null && dto.getList().size() > 0) {
                                // New messages are added to the session, the list is redrawn and
                                // scrolled, and the phone vibrates.
                                SessionManager.getInstance().addChatMsgListDto(dto);
                                chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                                scrollToBottom();
                                ActivityUtil.vibrate(VIBRATE_TIME);  
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logE(TAG, e);
                    } finally {
                        // The finally block reschedules even when handling the reply throws, so
                        // one bad reply does not end the chain.
                        scheduleGetMsg();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    LogUtils.logE(TAG, "getChatMsgTask");
                    // The second callback also reschedules, so a failed poll is retried after the
                    // same interval.
                    scheduleGetMsg();
                }
            } });
        }
    }
    
    /**
     *  发送消息任务
     * @param dataTypeTag
     * @param data
     */
    private void executeSendMsg(int dataTypeTag, Object data) {
        // For text (tag 1), the input is cleared and the keyboard closed before the send, whether
        // or not the send succeeds.
        if(dataTypeTag == 1) {
            etMsg.setText("");
            ViewUtils.hideSoftInput(this, etMsg);
        }  
        // dataString is what the task sends. chatMsgData is the local copy, added to the session
        // only in the first callback.
        String dataString = ChatMsgData.sendDataToString(dataTypeTag, data);
        final ChatMsgData chatMsgData = ChatMsgData.sendDataToChatMsgData(dataTypeTag, data);
        // The uploading text is passed to the task with the type tag and the encoded data.
        SendChatMsgTask sendChatMsgTask = new SendChatMsgTask(
                getString(R.string.text_info_uploading), this, dataTypeTag, dataString);
        sendChatMsgTask.execute(new Runnable[] { new Runnable() {
            @Override
            public void run() {
                SessionManager.getInstance().addChatMsgData(chatMsgData);
                chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                scrollToBottom();
            }
        }, 
        new Runnable() {
            @Override
            public void run() {
            }
        } });
    }
    
    /**
     *  发送语音消息任务
     * @param fileName
     */
    private void executeSendVoiceMsg(String fileName) {
        // If the recorded file is missing, the user gets a toast and nothing is sent.
        try {
            File file = new File(fileName);   
            if (!file.exists()) {
                DialogUtil.showToast(this, "抱歉，当前无法发送语音消息");
                return;
            }
            
            ChatMsgVoice voice = new ChatMsgVoice();
            voice.setText("收听您的语音预订");
            voice.setVoiceKey(fileName);
           
            // Tag -1 is used for the local copy of a voice message, whose voice key is the local
            // file path. onClickMsg compares that path with the file that is playing.
            final ChatMsgData chatMsgData = ChatMsgData.sendDataToChatMsgData(-1, voice);
            
            // The stream is opened here and closed in each of the two callbacks. If opening fails,
            // the outer catch shows the toast.
            final FileInputStream fis = new FileInputStream(file);
            SendChatMsgVoiceTask sendChatMsgVoiceTask = new SendChatMsgVoiceTask(
                    getString(R.string.text_info_uploading), this, fis);
            sendChatMsgVoiceTask.execute(new Runnable[] { new Runnable() {
                @Override
                public void run() {
                    try {
                        fis.close();
                        // The stream is closed before the message is added; the local copy is then
                        // added to the session and shown.
                        SessionManager.getInstance().addChatMsgData(chatMsgData);
                        chatMsgListAdapter.setList(SessionManager.getInstance().getChatMsgList().getList());
                        scrollToBottom();
                    }catch (Exception e) {
                        LogUtils.logE(e);
                    }
                }
            }, 
            new Runnable() {
                @Override
                public void run() {
                    try {
                        fis.close();
                    }catch (Exception e) {
                        LogUtils.logE(e);
                    }
                }
            } });
        }catch (Exception e) {
            // Any failure while preparing the voice send shows the same toast and is logged.
            DialogUtil.showToast(this, "抱歉，当前无法发送语音消息");
            LogUtils.logE(e);
        }
        
    }
    
    /**
     * 设置listView滚动到最底部
     */
    private void scrollToBottom() {
        // Selects the last row. With 12 rows, index 11 is selected.
        ViewUtils.setSelection(lvMsg, lvMsg.getCount() - 1);
    }
    
    /**
     * 释放内存
     */
    private void recycle() {
        // Recycles every image view that the adapter tracks, clears that list, and then asks for
        // garbage collection.
        if(chatMsgListAdapter != null) {
            Iterator<MyImageView> iterator = chatMsgListAdapter.viewList.iterator();
            while (iterator.hasNext()) {
                iterator.next().recycle(true);
            }
            chatMsgListAdapter.viewList.clear();
            System.gc();
        }
        
    }

    /**
     * 重置所有异步任务
     */
    private void resetTask() {
        // Called from finish. Image memory is freed first.
        recycle();
        if (getChatMsgTask != null) {
            // The poll task may be interrupted. The adapter is emptied and set on the list again,
            // but only when a poll task was ever created.
            getChatMsgTask.cancel(true);
            chatMsgListAdapter.setList(new ArrayList<ChatMsgData>()); 
            lvMsg.setAdapter(chatMsgListAdapter);
        }
        System.gc();
    }


}
