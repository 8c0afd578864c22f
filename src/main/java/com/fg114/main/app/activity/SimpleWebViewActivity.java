/*
 * Wraps a WebView in the frame. The page URL comes from the extras, and the title bar follows the
 * loaded page's title. The option and call buttons are hidden.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fg114.main.R;
import com.fg114.main.util.CheckUtil;

/**
 * 网页画面：显示调用方在bundle的"BUNDLE_KEY_WEB_URL"中传来的网页（如用户使用协议），标题为网页的标题，
 * 返回按钮关闭画面；"hideTitle"为true时不显示标题栏
 */
public class SimpleWebViewActivity extends MainFrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// The result code is the caller's fromPage value, or 0 without extras, so the caller gets
		// it back however the screen is closed.
		setResult(bundle == null ? 0 : bundle.getInt("fromPage"));

		// 标题栏
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();
		if (bundle != null && bundle.getBoolean("hideTitle")) {
			getTitleLayout().setVisibility(View.GONE);
		}

		// 网页，其中的链接也在本画面打开
		WebView webView = new WebView(this);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing links
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				getTvTitle().setText(title);
			}
		});
		getMainLayout().addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		String url = bundle == null ? null : bundle.getString("BUNDLE_KEY_WEB_URL");
		// An empty or missing URL leaves the page blank instead of loading anything.
		if (!CheckUtil.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
