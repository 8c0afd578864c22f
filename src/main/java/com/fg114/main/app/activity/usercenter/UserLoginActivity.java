/*
 * Checks the account and password, then runs UserLoginTask. On success it stores the returned user
 * info and the logged-in flag in SessionManager, sets Fg114Application.isNeedUpdate, shows any
 * server message and finishes. The result code is the caller's fromPage value, set in onCreate and
 * never changed. The register and forgot-password screens are opened with ACTIVITY_ID as the
 * request code. If a session is logged in when either returns, this screen also finishes, so a
 * successful registration goes straight back to the caller.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.task.UserLoginTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

/**
 * 登录画面：用注册的手机号（或邮箱）和密码登录，成功后关闭画面，回到打开它的画面。
 * 右上按钮打开注册画面（注册成功即为登录），"忘记密码"打开找回密码画面。
 */
public class UserLoginActivity extends MainFrameActivity {

    // 本画面的ID，也是打开注册、找回密码画面的请求码
    private static final int ACTIVITY_ID = 81;

    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvFindPwd;

    /**
     * Kept in a field so the success callback can read its dto and jsonPack.
     */
    private UserLoginTask userLoginTask;

    /**
     * Taken from the extras; 0 when there are none.
     */
    private int fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(ACTIVITY_ID);
        Bundle data = getIntent().getExtras();
        fromPage = data == null ? 0 : data.getInt("fromPage");
        // The caller receives fromPage as the result code whether or not login happened; callers
        // read the session to learn the outcome.
        setResult(fromPage);
        initComponent();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        getTvTitle().setText(R.string.text_title_login);
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setText(R.string.text_button_regist);
        getBtnOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", ACTIVITY_ID);
                ActivityUtil.jump(UserLoginActivity.this, UserRegistActivity.class, ACTIVITY_ID, data);
            }
        });

        View contextView = LayoutInflater.from(this).inflate(R.layout.user_login, null);
        etAccount = (EditText) contextView.findViewById(R.id.user_login_etAccount);
        etPassword = (EditText) contextView.findViewById(R.id.user_login_etPassword);
        btnLogin = (Button) contextView.findViewById(R.id.user_login_btnLogin);
        tvFindPwd = (TextView) contextView.findViewById(R.id.user_login_tvFindPwd);
        ViewUtils.setClearable(etAccount);
        ViewUtils.setClearable(etPassword);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    executeUserLoginTask();
                }
            }
        });
        // 找回密码的网页带上已输入的账号
        tvFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", ACTIVITY_ID);
                data.putString("FindpassName", etAccount.getText().toString().trim());
                ActivityUtil.jump(UserLoginActivity.this, UserFindPwdActivity.class, ACTIVITY_ID, data);
            }
        });

        setBtnCallGone();
        getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 账号和密码都不能为空，只提示第一个空的输入框
     */
    private boolean checkInput() {
        // Input is trimmed first, so "   " counts as empty. If both fields are empty, only the
        // account field gets the error and focus.
        if (CheckUtil.isEmpty(etAccount.getText().toString().trim())) {
            ViewUtils.setError(etAccount, "请输入手机号");
            etAccount.requestFocus();
            return false;
        }
        // Reached only when the account field has text.
        if (CheckUtil.isEmpty(etPassword.getText().toString().trim())) {
            ViewUtils.setError(etPassword, "请输入密码");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 执行登录：成功时保存用户信息和登录状态，关闭画面
     */
    private void executeUserLoginTask() {
        // Both values are trimmed again, so spaces around the password are not sent.
        userLoginTask = new UserLoginTask(getString(R.string.text_info_uploading), this,
                etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
        userLoginTask.execute(new Runnable() {
            public void run() {
                // Stores the user info before the flag, so the session never reports a login
                // without user data.
                SessionManager.getInstance().setUserInfo(UserLoginActivity.this, userLoginTask.dto);
                SessionManager.getInstance().setIsUserLogin(UserLoginActivity.this, true);
                // 其他画面据此知道登录状态变了
                Fg114Application.isNeedUpdate = true;
                // The server message is shown only when it is not empty; the screen closes either
                // way.
                if (!CheckUtil.isEmpty(userLoginTask.jsonPack.getMsg())) {
                    DialogUtil.showToast(UserLoginActivity.this, userLoginTask.jsonPack.getMsg());
                }
                finish();
            }
        });
    }

    /**
     * 从注册画面回来时已经登录（注册成功）的话，本画面也关闭
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration and find-password share this request code, so a return from either one
        // closes this screen if the session is now logged in.
        if (requestCode == ACTIVITY_ID && SessionManager.getInstance().isUserLogin(this)) {
            finish();
        }
    }
}
