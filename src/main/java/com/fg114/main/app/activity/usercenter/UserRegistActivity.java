/*
 * Registers a new account by phone number or by email, with a password, after checking the inputs
 * and that the agreement box is ticked. mRegistTag selects the mode. The option button flips it,
 * and setTextShow swaps which input row is shown and clears all fields and errors. checkInput
 * stores the trimmed user name and password in fields, which executeUserRegTask then sends with
 * the current city id. On success the returned user info is saved to the session as logged in and
 * the screen finishes, first showing a dialog when it was opened from page 815.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.SimpleWebViewActivity;
import com.fg114.main.service.task.UserRegistTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

public class UserRegistActivity extends MainFrameActivity {

    /**
     * Values for mRegistTag: true means phone registration and false means email; they are unboxed
     * into the boolean field.
     */
    private static final Boolean PHONE_REGISHT = true;
    private static final Boolean EMAIL_REGISHT = false;

    private CheckBox agreementCheckbox;
    private TextView agreement;

    private EditText etEmail;
    private EditText etPassword;
    private EditText mPhone;

    private TextView mRNumberTitle;

    private RelativeLayout mEmailLayout;
    private RelativeLayout mPhoneLayout;

    private Button btnRegist;

    private UserRegistTask userRegTask;

    private LayoutInflater mInflater;
    private View contextView;

    private int fromPage;
    /**
     * Read by initComponent, setTextShow and checkInput, and passed to the registration task.
     */
    private boolean mRegistTag;
    /**
     * Filled only by checkInput, so executeUserRegTask must run after a successful check.
     */
    private String mUserName;
    private String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(82);
        Bundle data = getIntent().getExtras();
        fromPage = data.getInt("fromPage");

        mRegistTag = PHONE_REGISHT;
        // The result code is fixed at 81 whatever fromPage is; only the dialog path after success
        // changes it to 1.
        setResult(81);
        initComponent();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        this.getTvTitle().setText(R.string.text_title_regist);
        this.getBtnGoBack().setText(R.string.text_button_login);

        this.getBtnOption().setOnClickListener(mOptionClick);
        // The label names the other mode, the one a tap will switch to.
        if (mRegistTag) {
            this.getBtnOption().setText(this.getText(R.string.text_button_regist_emali));
        } else {
            this.getBtnOption().setText(this.getText(R.string.text_button_regist_phone));
        }

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.user_regist, null);

        etEmail = (EditText) contextView.findViewById(R.id.user_regist_etEmail);
        mPhone = (EditText) contextView.findViewById(R.id.user_regist_etphone);

        etPassword = (EditText) contextView.findViewById(R.id.user_regist_etPassword);
        btnRegist = (Button) contextView.findViewById(R.id.user_regist_btnRegist);
        agreementCheckbox = (CheckBox) contextView.findViewById(R.id.user_regist_agreement_checkbox);
        agreement = (TextView) contextView.findViewById(R.id.user_regist_agreement);

        mRNumberTitle = (TextView) contextView.findViewById(R.id.user_regist_tvEmail);
        mEmailLayout = (RelativeLayout) contextView.findViewById(R.id.user_regist_maillayout);
        mPhoneLayout = (RelativeLayout) contextView.findViewById(R.id.user_regist_phonelayout);

        ViewUtils.setClearable(etEmail);
        ViewUtils.setClearable(mPhone);
        ViewUtils.setClearable(etPassword);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", 82);
                // Opens the user agreement page in the web view screen, with 82 as the source
                // page.
                data.putString("BUNDLE_KEY_WEB_URL", "http://www.app-host.example/o/app/useragreement/");
                ActivityUtil.jump(UserRegistActivity.this, SimpleWebViewActivity.class,
                        82, data);
            }
        });

        // 默认注册方式 PHONE_REGISHT
        setTextShow();

        // Registration starts only when every check in checkInput passes.
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证输入的注册信息的合法性
                if (checkInput()) {
                    executeUserRegTask();
                }
            }
        });

        // 不显示底部按钮
        setBtnCallGone();
        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 切换注册方式显示UI
     */
    private void setTextShow() {
        etEmail.setError(null);
        mPhone.setError(null);
        etPassword.setError(null);
        if (mRegistTag) {
            mPhoneLayout.setVisibility(View.VISIBLE);
            mEmailLayout.setVisibility(View.GONE);
            // Digits only, with no sign or decimal point; the listener is set again each time
            // phone mode is shown.
            mPhone.setKeyListener(new DigitsKeyListener(false, false));
        } else {
            mPhoneLayout.setVisibility(View.GONE);
            mEmailLayout.setVisibility(View.VISIBLE);
            etEmail.requestFocus();
        }
        // Fields are cleared on every switch, so text typed in one mode is not carried over to the
        // other.
        etEmail.setText("");
        mPhone.setText("");
        etPassword.setText("");
    }

    /**
     * 切换注册方式(邮箱/手机)
     */
    private View.OnClickListener mOptionClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Flips the mode and sets the label to the mode a further tap would select.
            if (UserRegistActivity.this.mRegistTag) {
                UserRegistActivity.this.getBtnOption()
                        .setText(UserRegistActivity.this.getText(R.string.text_button_regist_phone));
                UserRegistActivity.this.mRegistTag = EMAIL_REGISHT;
            } else {
                UserRegistActivity.this.getBtnOption()
                        .setText(UserRegistActivity.this.getText(R.string.text_button_regist_emali));
                UserRegistActivity.this.mRegistTag = PHONE_REGISHT;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks for the soft keyboard on etEmail in both directions of the switch.
            imm.showSoftInput(etEmail, 0);

            // Must follow the flag change, since it reads mRegistTag to pick the row to show.
            setTextShow();
        }
    };

    @Override
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for this window using etEmail's window token.
        imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
    }

    /**
     * 执行注册操作
     */
    private void executeUserRegTask() {

        // 取得当前城市
        String cityId = SessionManager.getInstance().getCityInfo(this).getId();

        // The task shows a progress dialog with the uploading text, and the success callback
        // closes it.
        userRegTask = new UserRegistTask(getString(R.string.text_info_uploading), UserRegistActivity.this, cityId,
                mUserName, mPassword, mRegistTag);
        userRegTask.execute(new Runnable() {
            public void run() {
                // 成功，保存userinfo
                SessionManager.getInstance().setUserInfo(UserRegistActivity.this, userRegTask.dto);

                // 设置是否处于登录状态
                SessionManager.getInstance().setIsUserLogin(UserRegistActivity.this, true);

                userRegTask.closeProgressDialog();

                // Sets the application-wide static isNeedUpdate flag to true.
                Fg114Application.isNeedUpdate = true;
                // Only when opened from page 815 does a dialog appear, and its button sets result
                // 1 before finishing. Otherwise the result stays 81.
                if (fromPage == 815) {
                    DialogUtil.showAlert(UserRegistActivity.this, false,
                            getString(R.string.text_dialog_regist_go_home), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserRegistActivity.this.setResult(1);
                                    finish();
                                }

                            });
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * 验证输入框
     */
    private boolean checkInput() {
        // The checks run in order and stop at the first failure: empty name, empty password,
        // length outside 6 to 16, then the unticked agreement. Each failure shows its message, and
        // the field failures also move focus.
        boolean isValid = false;
        String message = "";
        if (mRegistTag) {
            mUserName = mPhone.getText().toString().trim();
        } else {
            mUserName = etEmail.getText().toString().trim();
        }

        if (CheckUtil.isEmpty(mUserName)) {
            if (mRegistTag) {
                message = "请输入手机号";
                mPhone.requestFocus();
                ViewUtils.setError(mPhone, message);
            } else {
                message = "请输入邮箱";
                ViewUtils.setError(etEmail, message);
                etEmail.requestFocus();
            }
        } else {
            // The password is read only after the name passes.
            mPassword = etPassword.getText().toString().trim();
            if (CheckUtil.isEmpty(mPassword)) {
                message = "请输入密码";
                ViewUtils.setError(etPassword, message);
                etPassword.requestFocus();
            } else if (mPassword.length() < 6 || mPassword.length() > 16) {
                message = "密码只能6-16位";
                ViewUtils.setError(etPassword, message);
                etPassword.requestFocus();
            } else {
                if (agreementCheckbox.isChecked() == false) {
                    message = "同意“客户端用户使用协议”后才能注册！";
                    DialogUtil.showToast(this, message);
                } else {
                    isValid = true;
                }
            }
        }

        return isValid;
    }
}
