/*
 * Shows a meal combo's detail page in a WebView inside the main frame layout, along with a
 * countdown of the remaining sale time and a buy button. onCreate checks the intent extras and
 * finishes with a toast if the combo data or its detail URL is missing, then builds the views in
 * initComponent. Each onResume calls setView, which loads the page, restarts the countdown and
 * refreshes the button; onPause stops the countdown. The countdown runs on a background thread
 * that posts text updates to the UI thread. When it reaches zero it changes the shared
 * MealComboData state, which setBuyButton reads.
 */
package com.fg114.main.app.activity.mealcombo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentActivity;
import com.fg114.main.service.dto.MealComboData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.URLExecutor;

public class MealComboDetailOfWebViewActivity extends MainFrameActivity {

    private WebView mWebView;

    private TextView remainderTime; // 剩余时间
    /**
     * At most one countdown thread is kept here; setRemainderTime interrupts the previous one
     * before replacing it.
     */
    private Thread timer; // 计时用线程
    private Button buyButton;

    private String weburl;
    private String title;
    private int fromPage;
    /**
     * setBuyButton and the countdown treat a state tag of 1 as on sale and any other value as
     * closed.
     */
    private MealComboData data;

    private LayoutInflater mInflater;
    private View contextView;

    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityId(514);
        // 传入内容
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            DialogUtil.showToast(this, "没有可浏览的页面！");
            this.finish();
            return;
        }
        // 返回目录
        fromPage = bundle.getInt("fromPage");
        // The fromPage value read from the extras is handed back to the caller as this activity's
        // result code.
        setResult(fromPage);
        // 获取套餐数据
        data = (MealComboData) bundle.getSerializable("BUNDLE_MEAL_COMBO_DATA");
        if (data == null) {
            DialogUtil.showToast(this, "没有套餐数据!");
            this.finish();
            return;
        }

        weburl = bundle.getString("BUNDLE_KEY_WEB_URL");
        title = bundle.getString("BUNDLE_KEY_WEB_TITLE");

        // The page that is loaded is the combo's own detail URL, which replaces the value just
        // read from the extras.
        weburl = data.getDetailUrl();
        if (CheckUtil.isEmpty(weburl)) {
            DialogUtil.showToast(this, "指定页面未找到！");
            this.finish();
            return;
        }

        // 检测网络是否可用
        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(this
                .getApplicationContext());
        // Without a network the error screen is opened, but execution still continues into
        // initComponent.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", this
                    .getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class,
                    514, bund);
        }
        initComponent();
    }

    /**
     * 初始化控件
     */
    private void initComponent() {

        getTvTitle().setText("优惠套餐");
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);
        // Coming from page 1, the back button is labelled as a jump to the index instead.
        if (fromPage == 1) {
            getBtnGoBack().setText(R.string.text_button_goto_index);
        }
        // An explicit title from the extras wins; onReceivedTitle only fills in the page's title
        // when this field is empty.
        if (!CheckUtil.isEmpty(title)) {
            getTvTitle().setText(title);
        }
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.meal_combo_detail_of_web_view,
                null);

        progressBar = (ProgressBar) contextView
                .findViewById(R.id.simple_webview_progress_bar);
        mWebView = (WebView) contextView.findViewById(R.id.simple_webview);
        remainderTime = (TextView) contextView.findViewById(R.id.remainder_time);
        buyButton = (Button) contextView.findViewById(R.id.buy);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar restarts at 1 for each new page; onProgressChanged then advances it.
                progressBar.setProgress(1);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                DialogUtil.showAlert(MealComboDetailOfWebViewActivity.this,
                        "载入时发生错误:" + errorCode, description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If URLExecutor handles the URL inside the app it returns true, and the WebView
                // does not navigate; otherwise the default loading applies.
                if (URLExecutor.execute(url,
                        MealComboDetailOfWebViewActivity.this,
                        514)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A script closing the window ends the whole activity.
                finish();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                    String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Hiding at 100 covers the same case as onPageFinished, whichever callback arrives
                // first.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This checks the activity's title field, not the title parameter that shadows it.
                if (CheckUtil.isEmpty(MealComboDetailOfWebViewActivity.this.title)) {
                    getTvTitle().setText(title);
                }
            }

        });

        this.setBtnCallGone();

        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is still null if onCreate finished early, before initComponent ran.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFocus();
            mWebView.clearView();
            mWebView.destroy();
        }
    }

    /**
     * 倒数剩余时间，每分钟刷新一次，最后一分钟每秒刷新，倒数结束时更新购买按钮
     * 
     * @param remainSeconds 剩余秒数
     */
    private void setRemainderTime(final long remainSeconds) {
        // Stopping first means repeated onResume calls do not leave several countdown threads
        // running.
        stopRemainderTime();
        if (data.getStateTag() != 1) {
            remainderTime.setText(" - -");
        } else {
            timer = new Thread(new Runnable() {
                // Declared volatile because the UI-thread runnable reads this value while the
                // timer thread changes it.
                volatile long initSeconds = remainSeconds;
                boolean isFirst = true;

                @Override
                public void run() {
                    try {
                        while (true) {
                            // The counter drops before anything is shown, and isFirst forces an
                            // immediate display. For example, 125 shows 124 as "2分钟", the next
                            // update comes at 119 ("1分钟"), and from 59 down the text changes every
                            // second.
                            initSeconds--;
                            if (initSeconds < 0) {
                                return;
                            }
                            if (initSeconds % 60 == 59 || initSeconds < 60
                                    || isFirst) {
                                isFirst = false;
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        remainderTime
                                                .setText(getTimeStringFromSeconds(initSeconds));
                                        // When the count reaches zero, the combo is marked with
                                        // state 2, so setBuyButton shows the expired label even
                                        // though getRealRemainderTime may still be slightly above
                                        // zero.
                                        if (initSeconds == 0) {
                                            data.setStateTag(2);
                                            setBuyButton();
                                        }
                                    }
                                });
                            }
                            // One tick per second; an interrupt during this sleep ends the thread
                            // through the catch below.
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        // 线程终止，无需操作
                    }
                }
            });
            timer.start();
        }
    }

    /**
     * 停止倒数
     */
    private void stopRemainderTime() {
        if (timer != null) {
            timer.interrupt();
        }
    }

    /**
     * 根据秒数返回时间文字框的文字
     */
    private String getTimeStringFromSeconds(long sec) {
        // Only non-zero units are appended, and seconds appear only when days, hours and minutes
        // are all zero. For example, 90061 gives "1天1小时1分钟", 45 gives "45秒", and 0 becomes " - -".
        if (sec < 0) {
            sec = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (sec / 86400 > 0) {
            sb.append(sec / 86400).append("天");
        }
        if ((sec % 86400) / 3600 > 0) {
            sb.append((sec % 86400) / 3600).append("小时");
        }
        if ((sec % 86400 % 3600) / 60 > 0) {
            sb.append((sec % 86400 % 3600) / 60).append("分钟");
        }
        if ("".equals(sb.toString())) {
            sb.append(sec % 86400 % 3600 % 60).append("秒");
        }
        return "0秒".equals(sb.toString()) ? " - -" : sb.toString();
    }

    /**
     * 更新数据至UI
     */
    private void setView(MealComboData dto) {
        if (dto == null) {
            return;
        }
        // Called from every onResume, so the page is reloaded each time the activity returns to
        // the foreground.
        mWebView.loadUrl(weburl);

        setRemainderTime(getRealRemainderTime(dto));
        setBuyButton();
    }

    /**
     * 获取实际的剩余时间，如果from接口的缓存时间>0，重新计算 ，否则直接取出剩余时间
     */
    private long getRealRemainderTime(MealComboData dto) {
        // The timestamp is compared against SystemClock.elapsedRealtime in milliseconds. For
        // example, 600 remaining seconds with a timestamp of 10000 and a current value of 40000
        // gives 600 - 30 = 570.
        return dto.getTimestamp() > 0 ? dto.getRemainSeconds()
                - (SystemClock.elapsedRealtime() - dto.getTimestamp()) / 1000
                : dto.getRemainSeconds();
    }

    /**
     * 设置buy button的状态，过期=【已到期】，卖完=【已卖完】，正常=【购买】
     */
    private void setBuyButton() {
        // The button is disabled when the combo is not on sale or when the recomputed time has run
        // out.
        if (data.getStateTag() != 1 || getRealRemainderTime(data) <= 0) {// 已到期或已卖完
            buyButton.setBackgroundResource(R.drawable.gray_bt01);
            buyButton.setTextColor(getResources().getColor(R.color.text_color_deep_gray));
            buyButton.setShadowLayer(5F, 3F, 3F, Color.WHITE);
            // A state of 1 (time ran out) or 2 (marked by the countdown) is labelled as expired;
            // every other state is labelled as sold out.
            buyButton.setText(((data.getStateTag() == 1 || data.getStateTag() == 2) ? "已到期" : "已卖完"));
            // Removing the listener makes the greyed button do nothing when tapped.
            buyButton.setOnClickListener(null);
        } else {// 正常，进入购买页面
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The purchase jump runs inside the runnable passed to the login dialog,
                    // together with the code 3371.
                    DialogUtil.showUserLoginDialog(
                            MealComboDetailOfWebViewActivity.this,
                            new Runnable() {

                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    // The payment page receives 513 both as its fromPage extra and
                                    // as the request code, along with the restaurant id and combo
                                    // UUID.
                                    bundle.putInt("fromPage",
                                            513);
                                    bundle.putString("restId", data.getRestId());
                                    bundle.putString("UUID", data.getUuid());
                                    ActivityUtil
                                            .jump(MealComboDetailOfWebViewActivity.this,
                                                    CashBuyPaymentActivity.class,
                                                    513,
                                                    bundle);
                                }
                            }, 3371);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // data is null when onCreate returned before reading the combo.
        if (data != null) {
            setView(data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown thread stops while paused; onResume restarts it from a time recomputed
        // from the stored timestamp.
        stopRemainderTime();
    }

}
