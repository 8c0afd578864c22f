/*
 * Lets a signed-in user write a text reply to an existing restaurant comment and post it, with an
 * option to share it to Sina Weibo and to @-mention Weibo friends. onCreate reads the comment,
 * restaurant id and caller page from the intent extras, then builds the screen in initComponent.
 * The submit button goes through checkInput and then starts PostCommentAndPicturesReplyTask, whose
 * completion runnable flags the comment list for refresh and closes the screen. A friend picked in
 * FriendSelectionActivity comes back through onActivityResult and is inserted at the cursor.
 * finish() is overridden to confirm before discarding typed text, and finishThis closes the screen
 * without that check.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.dto.Comment2Data;
import com.fg114.main.service.dto.ResInfo3Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.PostCommentAndPicturesReplyTask;
import com.fg114.main.service.task.WebboTask;
import com.fg114.main.speech.asr.RecognitionEngine;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;
import com.fg114.main.weibo.WeiboUtilFactory;
import com.fg114.main.weibo.activity.FriendSelectionActivity;
import com.fg114.main.weibo.dto.User;

public class RestaurantCommentReplyActivity extends MainFrameActivity {

	/** 日志标记 */
	private static final String TAG = RestaurantCommentReplyActivity.class
			.getSimpleName();

	/** 点评输入框 */
	private EditText etComment;

	/** 新浪微博分享开关 */
	private CheckBox chbShareToSina;

	/** 上传按钮 */
	private Button btSubmit;

	/** 新浪微博ＡＴ */
	private Button atSinaWeibo;

	/** 已输入字数 */
	private TextView clearTextButton;

	/** 上传任务 */
	private PostCommentAndPicturesReplyTask postCommentTask;

	private WebboTask webboTask;

	/** 下面是父容器 */
	private View contextView;

	String content;

	String restaurantId;

	String restaurantName;

	ResInfo3Data mResinfo;

	private Comment2Data mCommentData;

	private int fromPage;

	double latitude;
	double longitude;

	/** 上传提示遮罩 */
	private LinearLayout messageLayout;

	/** 上传提示信息 */
	private TextView extraMessage;

	/** 更新上传信息Handler */
	private Handler mUploadHandler = new Handler();

	/** 点评语音按钮 */
	private Button commentVoiceInputButton;

	/** Activity 布局器 */
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(890);
		Bundle bundle = getIntent().getExtras();
		// The serialized comment supplies the uuid that the posting task sends to identify which
		// comment is being replied to.
		mCommentData = (Comment2Data) bundle.getSerializable("restCommentData");
		restaurantId = bundle.getString("restId");
		// Restaurant details come from the session cache by id; only the name is used, as the
		// title.
		mResinfo = SessionManager.getInstance().getRestaurantInfo(this,
				restaurantId);
		restaurantName = mResinfo.getName();
		fromPage = bundle.getInt("fromPage");
		// The caller's fromPage value is set as the result code up front, so it is returned
		// however this screen closes.
		setResult(fromPage);
		initComponent();
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		// When the network is unavailable an error screen is opened, but onCreate does not finish
		// this activity itself.
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					328, bund);

		}
	}

	/**
	 * 初始化布局
	 */
	public void initComponent() {

		getTvTitle().setText(restaurantName);

		getBtnGoBack().setText(R.string.text_button_cancel);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and attached at the end of initComponent, filling the frame's
		// main layout.
		contextView = mInflater.inflate(R.layout.restaurant_comment_reply, null);

		// 查找View
		etComment = (EditText) contextView
				.findViewById(R.id.restaurant_comment_submit_etComment_reply);
		chbShareToSina = (CheckBox) contextView
				.findViewById(R.id.restaurant_comment_submit_chkShareSina_reply);
		btSubmit = (Button) contextView
				.findViewById(R.id.restaurant_comment_submit_btnUpLoad_reply);
		atSinaWeibo = (Button) contextView
				.findViewById(R.id.restaurant_comment_submit_at_sina_weibo_reply);
		clearTextButton = (TextView) contextView
				.findViewById(R.id.restaurant_comment_submit_clear_comment_reply);
		messageLayout = (LinearLayout) contextView
				.findViewById(R.id.restaurant_comment_submit_message_mask_reply);
		extraMessage = (TextView) contextView
				.findViewById(R.id.upload_message_extra_reply);
		commentVoiceInputButton = (Button) contextView
				.findViewById(R.id.restaurant_comment_voice_button_reply);

		clearTextButton.setVisibility(View.VISIBLE);
		clearTextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Confirmation is asked only when there is text; confirming clears the field and
				// sets the counter label back to "0".
				if (etComment.getText().toString().length() != 0) {
					DialogUtil.showAlert(RestaurantCommentReplyActivity.this,
							true,
							getString(R.string.text_dialog_comment_cancle),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									etComment.setText("");
									clearTextButton.setText("0");
								}
							}, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
				}
			}

		});

		etComment.addTextChangedListener(mTextWatcher);

		// If no recognition engine is returned, the voice button stays unbound and only typing is
		// possible.
		RecognitionEngine eng = RecognitionEngine.getEngine(this);
		if (eng != null) {
			eng.bindButtonAndEditText(commentVoiceInputButton, etComment);
		}

		// 分享到新浪微博开关
		chbShareToSina
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only checking the box requests Weibo sharing; unchecking does nothing
						// beyond changing the value read by getShareString.
						if (isChecked) {
							WeiboUtilFactory.getWeiboUtil(1)
									.requestWeiboShare(null);
						}
					}
				});

		// 提交回复
		btSubmit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				executePostCommentTask();
			}

		});

		// at新浪微博
		atSinaWeibo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Turning the checkbox on here also fires the share listener above; both branches
				// then open friend selection with request code 820, but only when the account is
				// bound to Sina and its authorization has not expired.
				if (!chbShareToSina.isChecked()) {
					chbShareToSina.setChecked(true);
					UserInfo2DTO userInfo = SessionManager.getInstance()
							.getUserInfo(RestaurantCommentReplyActivity.this);
					if (userInfo.isSinaBindTag() && !userInfo.isWeiboExpired()) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 328);
						ActivityUtil.jump(
								RestaurantCommentReplyActivity.this,
								FriendSelectionActivity.class,
								820, bundle);

					}
				} else {
					UserInfo2DTO userInfo = SessionManager.getInstance()
							.getUserInfo(RestaurantCommentReplyActivity.this);
					if (userInfo.isSinaBindTag() && !userInfo.isWeiboExpired()) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 328);
						ActivityUtil.jump(
								RestaurantCommentReplyActivity.this,
								FriendSelectionActivity.class,
								820, bundle);

					}
				}

			}

		});

		setBtnCallGone();

		getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	/**
	 * 结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 820 is handled here and resultCode is ignored, so any returned
		// "sinaUser" extra is inserted; every other request code goes to the base class.
		if (requestCode == 820) {
			if (data != null
					&& data.getSerializableExtra("sinaUser") != null) {
				User user = (User) data.getSerializableExtra("sinaUser");
				insertAtSinaWeiboUser(user);

			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 处理插入@用户名
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void insertAtSinaWeiboUser(User user) {
		// Inserts "@name " at the selection end. Example: text "abc" with the cursor at 3 and user
		// "Tom" becomes "abc@Tom " (length 8), and the cursor moves to 3 + 5 = 8.
		Editable text = etComment.getText();
		etComment.getSelectionStart();
		int end = etComment.getSelectionEnd();
		boolean isFocused = etComment.isFocused();
		etComment.hasSelection();
		String atuser = "@" + user.getName() + " ";
		if (user != null && !CheckUtil.isEmpty(user.getName())) {
			if (!isFocused) {
				etComment.requestFocus();// 如果没有焦点，Selection操作map指向的位置
			}

			// The expected length is computed before inserting so it can be compared with the real
			// length after setText.
			int oldT = etComment.getText().length();
			int newT = oldT + atuser.length();
			int lengthDelta = atuser.length();

			text.insert(end, atuser);
			etComment.setText(text);

			int realNewT = etComment.getText().length();
			// If the field's final length differs from the expected one, the cursor offset is
			// taken from the real growth instead of the inserted string's length.
			if (realNewT != newT) {
				// lengthDelta系统可能会进行一些微调整
				lengthDelta = realNewT - oldT;
			}
			etComment.setSelection(end + lengthDelta);

		}
	}

	/**
	 * 解析图片路径
	 * 
	 * @param uri
	 * @return
	 */
	private String parseImgPath(Uri uri) {
		// Returns the MediaStore DATA column of the first row for the given uri, or null when the
		// uri is null, the query returns no cursor, or the cursor has no rows.
		if (uri != null) {
			ContentResolver localContentResolver = this.getContentResolver();
			Cursor cursor = localContentResolver.query(uri, null, null, null,
					null);
			if ((cursor != null) && (cursor.moveToFirst()) == true) {
				int index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				String myimg = cursor.getString(index);
				cursor.close();
				return myimg;
			}
		}
		return null;
	}

	/**
	 * 
	 * 提交回复
	 * 
	 */
	private void executePostCommentTask() {
		// Nothing is sent unless checkInput passes; checkInput also fills the content field that
		// is sent here along with the session token, comment uuid and share string.
		if (checkInput()) {
			// 执行提交回复任务
			postCommentTask = new PostCommentAndPicturesReplyTask(getString(R.string.text_info_uploading),
					RestaurantCommentReplyActivity.this, SessionManager
							.getInstance().getUserInfo(this).getToken(),
					content, mCommentData.getUuid(), getShareString());
			postCommentTask.execute(new Runnable[] { new Runnable() {
				public void run() {
					postCommentTask.closeProgressDialog();
					// These static settings tell the comment list of this restaurant to reload
					// when it is shown again.
					Settings.NEED_REFRESH_REST_COMMENT = true;
					Settings.COMMENT_RES_ID = restaurantId;
					DialogUtil.showToast(getApplicationContext(),
							postCommentTask.msg);
					// finishThis is used instead of finish so the discard-confirmation dialog is
					// not shown after a successful post.
					finishThis();
				}
			} });
		}
	}

	/**
	 * 设置上传信息
	 * 
	 * @param msg
	 */
	public void setUploadMessage(final String msg) {
		// mUploadHandler is created when the activity is constructed, so on the main thread;
		// posting through it lets these three methods be called from a background task while the
		// views are updated on the UI thread.
		mUploadHandler.post(new Runnable() {
			public void run() {
				extraMessage.setText(msg);
			}
		});
	}

	/**
	 * 显示上传mask
	 */
	public void showUploadMask() {
		mUploadHandler.post(new Runnable() {
			public void run() {
				messageLayout.setVisibility(View.VISIBLE);
				messageLayout.requestFocus();
			}
		});
	}

	/**
	 * 隐藏上传spinner和消息
	 */
	public void hideUploadMask() {
		mUploadHandler.post(new Runnable() {
			public void run() {
				messageLayout.setVisibility(View.GONE);
				extraMessage.setText("");
			}
		});
	}

	/**
	 * 
	 * 输入验证
	 * 
	 */
	private boolean checkInput() {
		// Emptiness is tested on the trimmed text, but the length limit and the sent content use
		// the untrimmed text: "  hi  " passes and is sent with its spaces, while 1001 characters
		// are rejected and 1000 are accepted.
		boolean isValid = false;
		content = etComment.getText().toString().trim();
		if (CheckUtil.isEmpty(content)) {
			ViewUtils.setError(etComment, "请输入回复内容");
			etComment.requestFocus();
		} else {
			content = etComment.getText().toString();
			if (content.length() > 1000) {
				ViewUtils.setError(etComment, "您回复内容过长，回复不能超过1000字");
				etComment.requestFocus();
			} else {
				isValid = true;
			}
		}
		return isValid;

	}

	/**
	 * 
	 * 结束
	 * 
	 */
	private void finishThis() {
		super.finish();
	}

	/**
	 * 
	 * 恢复事件
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Run on every resume, so the share controls and login button reflect any change made on a
		// login or binding screen the user has just returned from.
		setShareSinaState(chbShareToSina, atSinaWeibo);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// When no user is logged in, the option button becomes a login button that opens
		// UserLoginActivity with request code 328.
		if (!SessionManager.getInstance().isUserLogin(this)) {
			getBtnOption().setVisibility(View.VISIBLE);
			getBtnOption().setText("登录");
			getBtnOption().setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Bundle bund = new Bundle();
					bund.putInt("fromPage", 328);
					ActivityUtil.jump(RestaurantCommentReplyActivity.this,
							UserLoginActivity.class,
							328, bund);
				}

			});

		} else {
			getBtnOption().setVisibility(View.INVISIBLE);
		}
		UserInfo2DTO userInfo = SessionManager.getInstance().getUserInfo(this);
		// The @ button shows the unbound image unless both the Sina token and secret are present.
		if (CheckUtil.isEmpty(userInfo.getSinaToken())
				|| CheckUtil.isEmpty(userInfo.getSinaSecret())) {

			atSinaWeibo.setBackgroundResource(R.drawable.at_unbound_bt);

		} else {
			atSinaWeibo.setBackgroundResource(R.drawable.at_bt);
		}
	}

	/**
	 * 
	 * 暂停
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		// Back and cancel pass through here: whitespace-only text closes at once, while any other
		// text asks for confirmation first, and confirming calls finishThis, which goes straight
		// to super.finish so this check is not repeated.
		content = etComment.getText().toString().trim();
		if (!CheckUtil.isEmpty(content)) {
			DialogUtil.showAlert(this, true,
					getString(R.string.text_dialog_comment_reply), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finishThis();

						}
					}, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} else {
			finishThis();
		}

	}

	/**
	 * 由分享到微博CheckBox的状态，生成分享串：sina:1 或 sina:0
	 */
	private String getShareString() {
		// Produces "sina:1" when the share box is checked and "sina:0" otherwise; this is the
		// share argument of the posting task.
		StringBuffer sbShare = new StringBuffer();
		if (chbShareToSina.isChecked()) {
			sbShare.append("sina:1");
		} else {
			sbShare.append("sina:0");
		}
		return sbShare.toString();
	}
	
	/**
	 * 已输入字数计数器
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		// Holds the latest full text from onTextChanged, which runs before afterTextChanged, so
		// the count below reflects the edit just made.
		private CharSequence temp;

		private int editStart;

		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etComment.getSelectionStart();
			editEnd = etComment.getSelectionEnd();
			// The clear-text view doubles as the character counter, so its label is always the
			// current length.
			clearTextButton.setText(temp.length() + "");
			// The toast appears only when the length is exactly 1000; a paste that jumps from 990
			// to 1010 shows none, and checkInput enforces the limit at submit.
			if (temp.length() == 1000) {
				Toast.makeText(RestaurantCommentReplyActivity.this,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
