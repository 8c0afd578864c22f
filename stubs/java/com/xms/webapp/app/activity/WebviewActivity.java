// Stand-in for the web-app module's web page screen: an Activity showing a WebView that loads the
// URL passed in its intent.
package com.xms.webapp.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebviewActivity extends Activity {

    public static final String EXTRA_URL = "webUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_JSON = "json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
