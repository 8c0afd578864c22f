package com.fg114.main.app.activity.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.util.ActivityUtil;

/**
 * Shows the password-recovery web page inside the app frame. If the caller supplies a user name,
 * it is URL-encoded and appended to the page address as the id parameter, so the page opens with
 * that account.
 */
public class UserFindPwdActivity extends MainFrameActivity{
	private LayoutInflater mInflater;
	private View contextView;    
	private WebView wvFindpass;
	private int fromPage;
	/**
	 * Changed in onCreate before initComponent loads it, so the query must be added before the
	 * page is requested.
	 */
	private String url = "https://www.service.example/io/wap/findpass.aspx";
	private String userName;
	/**
	 * True only until the first page finishes, so the loading dialog appears for the first page
	 * and not for later pages opened within the view.
	 */
	private boolean isWebPageLoading = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		fromPage = bundle.getInt("fromPage");
		if(bundle.containsKey("FindpassName")){
			userName = bundle.getString("FindpassName");
		}
		if(userName != null && !userName.equals("")){
			// Uri.encode escapes reserved characters; for example, a name with a space becomes %20
			// in the query.
			url += "?id=" + Uri.encode(userName);
		}
		this.setResult(fromPage);
		boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class, 321, bund);
		}
		// Runs after the network check, so the page still loads even when the error screen was
		// opened.
		this.initComponent();
	}
	
	/**
	 * 初始化组件
	 */
	private void initComponent() {
		this.getTvTitle().setText(R.string.text_layout_find_pwd);
		this.getBtnGoBack().setText(R.string.text_button_back);
		this.getBtnOption().setVisibility(View.INVISIBLE);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.user_find_pwd, null);
		wvFindpass = (WebView) contextView.findViewById(R.id.user_find_pwd_wvFindpass);
		
		wvFindpass.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only the first page start shows the dialog; the flag is cleared in
				// onPageFinished.
				if(isWebPageLoading){
					showProgressDialog(getString(R.string.text_info_loading));
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(isWebPageLoading){
					closeProgressDialog();
					isWebPageLoading = false;
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		wvFindpass.loadUrl(url);
		this.setBtnCallGone();
		this.getMainLayout().addView(contextView,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
}
