/*
 * Changes the signed-in user's password through a form with old, new and confirm fields. Each
 * label is drawn with a red asterisk in front of its text. On submit, checkInput validates the
 * fields, and only then does executeChangeUserPwdTask send the old and new passwords with the
 * session token. On success it shows a toast and closes the activity.
 */
package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.task.ChangeUserPwdTask;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

public class UserChangePwdActivity extends MainFrameActivity {
	
	private LayoutInflater mInflater;
	private View contextView;    
    private TextView tvOldPwd;    
    private TextView tvNewPwd; 
    private TextView tvConfirmPwd; 
    private EditText etOldPwd;  
    private EditText etNewPwd; 
    private EditText etConfirmPwd;
    private Button btnSubmit;
    private int fromPage;
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	/**
	 * Kept in a field so the success callback can close this same task's progress dialog.
	 */
	private ChangeUserPwdTask changeUserPwdTask;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(82);
		// The caller's fromPage value is used as this activity's result code.
		fromPage = getIntent().getExtras().getInt("fromPage");
		this.setResult(fromPage);
		this.initComponent();
	}
	

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		this.getTvTitle().setText(R.string.text_title_change_user_pwd);
		this.getBtnGoBack().setText(R.string.text_button_back);
		this.getBtnOption().setVisibility(View.INVISIBLE);
		
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.user_change_pwd, null);
		etOldPwd = (EditText) contextView.findViewById(R.id.user_change_pwd_etOldPwd);    
		etNewPwd = (EditText) contextView.findViewById(R.id.user_change_pwd_etNewPwd); 
		etConfirmPwd = (EditText) contextView.findViewById(R.id.user_change_pwd_etConfirmPwd); 
		btnSubmit = (Button) contextView.findViewById(R.id.user_change_pwd_btnSubmit); 
		tvOldPwd = (TextView) contextView.findViewById(R.id.user_change_pwd_tvOldPwd);    
		tvNewPwd = (TextView) contextView.findViewById(R.id.user_change_pwd_tvNewPwd);    
		tvConfirmPwd = (TextView) contextView.findViewById(R.id.user_change_pwd_tvConfirmPwd);    
		
		// This local is label text, not the oldPwd field, which checkInput fills; the same holds
		// for newPwd and confirmPwd below. The span covers only index 0 to 1, so only the added
		// asterisk turns red.
		String oldPwd = "*" + tvOldPwd.getText().toString();
		SpannableStringBuilder styleOldPwd = new SpannableStringBuilder(oldPwd);
		styleOldPwd.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvOldPwd.setText(styleOldPwd);
		
		String newPwd = "*" + tvNewPwd.getText().toString();
		SpannableStringBuilder styleNewPwd = new SpannableStringBuilder(newPwd);
		styleNewPwd.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvNewPwd.setText(styleNewPwd);
		
		String confirmPwd = "*" + tvConfirmPwd.getText().toString();
		SpannableStringBuilder styleConfirmPwd = new SpannableStringBuilder(confirmPwd);
		styleConfirmPwd.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvConfirmPwd.setText(styleConfirmPwd);
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkInput must run first because it fills the oldPwd and newPwd fields the task
				// sends.
				if(checkInput()){
					executeChangeUserPwdTask();
				}
			}
		});
		
		this.getMainLayout().addView(contextView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	private void executeChangeUserPwdTask() {
		changeUserPwdTask = new ChangeUserPwdTask(getString(R.string.text_info_uploading), this,SessionManager.getInstance().getUserInfo(this).getToken(),
				oldPwd,newPwd);
		// Only a success callback is passed, so this activity itself does nothing when the request
		// fails.
		changeUserPwdTask.execute(new Runnable() {

			@Override
			public void run() {
				changeUserPwdTask.closeProgressDialog();
				DialogUtil.showToast(UserChangePwdActivity.this, "您的密码修改已成功");
				UserChangePwdActivity.this.finish();
			}
		});
	}
    
	/**
	 * Checks old, new and confirm in that order and stops at the first problem, marking that field
	 * with an error and moving focus to it. Values are trimmed first, so surrounding spaces are
	 * neither sent nor compared. It returns true only when all three are present and new equals
	 * confirm.
	 */
	private boolean checkInput(){
		boolean result = false;
		oldPwd = etOldPwd.getText().toString().trim();
		if(CheckUtil.isEmpty(oldPwd)){
			ViewUtils.setError(etOldPwd, "您尚未输入密码");
			etOldPwd.requestFocus();
		}else{
			newPwd = etNewPwd.getText().toString().trim();
			if(CheckUtil.isEmpty(newPwd)){
				ViewUtils.setError(etNewPwd, "您尚未输入密码");
				etNewPwd.requestFocus();
			}else{
				confirmPwd = etConfirmPwd.getText().toString().trim();
				if(CheckUtil.isEmpty(confirmPwd)){
					ViewUtils.setError(etConfirmPwd, "您尚未输入确认密码");
					etConfirmPwd.requestFocus();
				}else if(!newPwd.equals(confirmPwd)){
					ViewUtils.setError(etConfirmPwd, "您输入的密码前后不一致");
					etConfirmPwd.requestFocus();
				}else{
					result = true;
				}
			}
		}
		return result;
	}
	
}
