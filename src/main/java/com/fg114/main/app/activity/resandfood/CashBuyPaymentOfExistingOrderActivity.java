/*
 * Pays an existing order inside a WebView. The start URL is startPage plus the from, token and
 * orderid query parameters. The WebViewClient inspects URLs on the start page's host: /pay/success
 * closes the screen, /coupon/back asks before leaving, and a finished /pay/unionpay page triggers
 * doPay. doPay has the page script store UnionPay XML in the shared JavaScriptInterface, then
 * hands that XML to UnionpayUtils and sets mFromUnionPay. On the next onResume this flag reads the
 * UnionPay result, shows a toast and closes the screen. The title-bar back button and the hardware
 * back key both go through doBackButtonAction.
 */
package com.fg114.main.app.activity.resandfood;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JavaScriptInterface;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnionpayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付页面(用于现金券、储值卡、会员卡报名)
 */
public class CashBuyPaymentOfExistingOrderActivity extends MainFrameActivity {

    private final static String TAG = CashBuyPaymentOfExistingOrderActivity.class.getSimpleName();
    private final static boolean DEBUG = false;
    // 系统属性fg114.web.base可指向其他网站（如本机的测试服务器）
    private String              startPage  = System.getProperty("fg114.web.base", "https://w.shop.example") + "/ajax/pay.ashx?";

    private int                 fromPage   = 0;
    private SpecialRestData     coupon;
    /**
     * Taken from the "keyId" extra; when it is null the screen closes before any view or WebView
     * is created.
     */
    private String              orderId;

    // content
    private View                contentView;
    private WebView             webView;
    private ProgressDialog      progressDialog = null;
    private boolean             isWebPageLoading = true;
    /**
     * Shared between page scripts, which write into it under the name "jsinterface", and doPay,
     * which reads the XML back; its own-page flag is reset each time a page starts loading.
     */
    private JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(3372);

        // 初始化布局
        Bundle bundle = this.getIntent().getExtras();

        fromPage = bundle.getInt("fromPage");

        orderId = bundle.getString("keyId");

        // Set before the null check so that the early finish also returns fromPage.
        setResult(fromPage);
        if (orderId == null) {
            DialogUtil.showToast(this, "没有订单数据！");
            finish();
            return;
        }
        initComponent();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Stays false until doPay runs, so onResume does nothing special until a UnionPay payment has
     * been launched.
     */
    private boolean mFromUnionPay;

    @Override
    protected void onResume() {
        super.onResume();
        if (mFromUnionPay) {
            // 银联返回
            String result = UnionpayUtils.getUnionpayResult();
            // An empty result shows no toast, but the screen still closes below.
            if (!TextUtils.isEmpty(result)) {
                Log.e("msh", "result = " + result);
                // 银联返回结果
                if (result.contains("成功") || result.contains("<respCode>0000</respCode>")) {
                    DialogUtil.showToast(this, "支付成功");
                } else {
                    DialogUtil.showToast(this, "支付失败");
                }
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed while the activity is paused and recreated by the next page
        // load.
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when onCreate returned early for a missing order id, so cleanup is
        // skipped then.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFocus();
            webView.clearView();
            webView.destroy();
        }
    }

    /**
     * 返回按钮事件
     */
    private void doBackButtonAction() {
        // Three cases for a loaded page: on the start host's /coupon/buysuccess path, close; on
        // another host, ask before leaving; otherwise step back in history, or close when there is
        // none.
        if (webView != null && webView.getUrl() != null) {
            Uri u = Uri.parse(startPage);

            Uri u2 = Uri.parse(webView.getUrl());

            if (u.getHost().equals(u2.getHost()) && u2.getPath().equals("/coupon/buysuccess")) {
                finish();
            } else if (!u.getHost().equals(u2.getHost())) {
                DialogUtil.showComfire(
                        CashBuyPaymentOfExistingOrderActivity.this,
                        "离开页面",
                        " 注意！离开支付页面可能会造成当前支付失败．您是否要离开？", "是", new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, "否", new Runnable() {

                            @Override
                            public void run() {
                            }
                        });

            } else {
                if (!webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        } else {
            // No page has loaded yet, so there is nothing to go back through.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doBackButtonAction();
    }

    /**
     * 初始化控件
     */
    private void initComponent() {
        getTvTitle().setText("付款－购买现金券");
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);
        getBtnGoBack().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doBackButtonAction();
            }
        });
        contentView = View.inflate(this, R.layout.cash_buy_payment_of_existing_order, null);
        webView = (WebView) contentView.findViewById(R.id.webView);
        // The name "jsinterface" must match the window.jsinterface object that the script in doPay
        // calls.
        webView.addJavascriptInterface(mJavaScriptInterface, "jsinterface");
        setBtnCallGone();
        getMainLayout().addView(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        WebSettings webSettings = webView.getSettings();

        // 启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        // Pages cannot read local files through this WebView.
        webSettings.setAllowFileAccess(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 只有本站的页面能通过jsinterface交值
                mJavaScriptInterface.setOwnPage(Uri.parse(startPage).getHost().equals(Uri.parse(url).getHost()));
                // Each page start shows the loading dialog; onPageFinished and onPause close it.
                showProgressDialog(getString(R.string.text_info_loading));
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgressDialog();

                Uri u = Uri.parse(url);
                Uri u2 = Uri.parse(startPage);
                // doPay runs every time a page under /pay/unionpay on the start host finishes
                // loading.
                if (u2.getHost().equals(u.getHost()) && u.getPath().startsWith("/pay/unionpay")) {
                    // 银联支付
                    doPay();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 具体化页面逻辑

                boolean result = false;
                Uri u = Uri.parse(url);
                Uri u2 = Uri.parse(startPage);

                // Only the button label changes; its click still runs doBackButtonAction.
                if (!u2.getHost().equals(u.getHost())) {
                    getBtnGoBack().setText("购买记录");
                }
                // 支付成功
                if (u2.getHost().equals(u.getHost()) && u.getPath().startsWith("/pay/success")) {
                    // Returning true stops the WebView from loading this URL, since the screen is
                    // closing.
                    result = true;
                    finish();
                } // 取消支付
                else if (u2.getHost().equals(u.getHost())
                        && u.getPath().startsWith("/coupon/back")) {
                    result = true;
                    DialogUtil.showComfire(CashBuyPaymentOfExistingOrderActivity.this, "离开页面",
                            " 注意！离开支付页面可能会造成当前支付失败．您是否要离开？", "是", new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            }, "否", new Runnable() {

                                @Override
                                public void run() {

                                }
                            });
                } else {
                    // All other URLs get the default handling, which lets the WebView load them
                    // itself.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                finish();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar follows the page title on every page.
                getTvTitle().setText(webView.getTitle());
            }
        });

        webView.loadUrl(getPaymentConfirmPageUrl());
    }

    private String getPaymentConfirmPageUrl() {
        // The query is appended directly, so startPage must end with "?"; the result reads, for
        // example, startPage + "from=paycoupon&token=…&orderid=123", encoded as UTF-8.
        StringBuilder sb = new StringBuilder(255);
        sb.append(startPage);
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("from", "paycoupon"));
        paramsList.add(new BasicNameValuePair("token", SessionManager.getInstance().getUserInfo(this).getToken()));
        paramsList.add(new BasicNameValuePair("orderid", orderId));
        String params = URLEncodedUtils.format(paramsList, "UTF-8");
        sb.append(params);
        return sb.toString();
    }

    @Override
    public void showProgressDialog(final String msg) {

        try {
            // The message is set only when a new dialog is built; closeProgressDialog clears the
            // reference, so each close-and-show cycle builds a fresh dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("");
                progressDialog.setMessage(msg);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
            }

            progressDialog.show();
        } catch (Exception e) {
            // Any failure to show the dialog is only printed and does not stop the page load.
            e.printStackTrace();
        }

    }

    /**
     * 隐藏对话框
     */
    @Override
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The reference is cleared even when the dialog was not showing, so the next show
            // builds a new one.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 银联支付
     */
    private void doPay() {
        // The flag is set before UnionPay is launched, so the onResume that follows the return
        // handles the result and closes the screen.
        mFromUnionPay = true;
        // 页面的脚本把xml交给jsinterface，脚本执行完后再取xml调起银联支付
        webView.evaluateJavascript("window.jsinterface.set('xml',getUnionPayXml());", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The value passed to this callback is ignored; the XML is read back from the
                // interface the script wrote to.
                UnionpayUtils.doPay(CashBuyPaymentOfExistingOrderActivity.this, getUnionPayXml(webView, mJavaScriptInterface));
            }
        });
    }

    /**
     * Returns "" when the interface holds nothing under "xml" or when reading it throws.
     */
    private String getUnionPayXml(WebView webView, JavaScriptInterface javaScriptInterface) {
        String xml = "";
        try {
            xml = javaScriptInterface.get("xml");
            if (TextUtils.isEmpty(xml)) {
                xml = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }
}
