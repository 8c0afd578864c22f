/*
 * Shows the about screen: it inflates a content layout into the main frame, fills in the version
 * text, and turns the two site lines and the service phone line into clickable spans. onCreate
 * reads the launch category from the intent, returns it as the activity result, then calls
 * initComponent, which sets up the title bar before building the content. On test devices, the
 * option button switches the shared API client's base URL between a test prefix and a production
 * prefix, which changes every later request made through that singleton. Tapping the phone span
 * starts the call and then reports it on a background thread.
 */
package com.fg114.main.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.SharedprefUtil;
import com.fg114.main.util.ViewUtils;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends MainFrameActivity {
    // 客户服务电话
    private TextView mPhone;
    private TextView mWapWeb;
    private TextView mWeb;
    // 软件版本
    private TextView mVersion;
    /**
     * Inflated content view; it is attached to the main layout only at the end of initComponent.
     */
    private View contextView;
    // 外部传来的参数，启动界面类别
    private int fromPage;
    private LayoutInflater mInflater;
    /**
     * Used as span text; the click handler reads the view's text back instead of using this
     * constant.
     */
    private static final String WEB = "http://www.diningapp.example/";
    private static final String WAPWEB = "http://m.diningapp.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(815);
        Bundle bundle = getIntent().getExtras();
        // No extras means no launch category was given, so 1 is used, and that also switches the
        // back button to its go-to-index label.
        if (bundle == null) {
            fromPage = 1;
        } else {
            // A non-null bundle without the key yields 0 here, not 1.
            fromPage = bundle.getInt("fromPage");
        }
        // The caller gets back as the result code the same category it passed, or 1 when none was
        // passed.
        setResult(fromPage);
        initComponent();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        // 最顶行
        getTvTitle().setText("关于我们");
        getTvTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);
        // Overrides the back label set two lines above, so these two statements must stay in this
        // order.
        if (fromPage == 1) {
            getBtnGoBack().setText(R.string.text_button_goto_index);
        }
        // 测试设备上可切换测试环境和正式环境
        if (ActivityUtil.isTestDev(this)) {
            getBtnOption().setVisibility(View.VISIBLE);
            if (A57HttpApiV3.getInstance().mApiBaseUrl.toLowerCase()
                    .startsWith("http://t")) {
                getBtnOption().setText("当前为测试");
            } else {
                getBtnOption().setText("当前为正式");
            }
            getBtnOption().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (A57HttpApiV3.getInstance().mApiBaseUrl.toLowerCase()
                            .startsWith("http://t")) {
                        A57HttpApiV3.getInstance().mApiBaseUrl = A57HttpApiV3
                                .getInstance().mApiBaseUrl.replace("http://t",
                                        "http://");
                        getBtnOption().setText("当前为正式");
                    } else {
                        A57HttpApiV3.getInstance().mApiBaseUrl = A57HttpApiV3
                                .getInstance().mApiBaseUrl.replace("http://",
                                        "http://t");
                        getBtnOption().setText("当前为测试");
                    }
                }
            });
        }

        // 显示的内容
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; layout params are supplied when the view is added to the main
        // layout.
        contextView = mInflater.inflate(R.layout.about_us, null);
        // 客服电话
        mPhone = (TextView) contextView.findViewById(R.id.about_us_phone);
        mWapWeb = (TextView) contextView.findViewById(R.id.about_us_wapweb);
        mWeb = (TextView) contextView.findViewById(R.id.about_us_web);
        // 版本号
        mVersion = (TextView) contextView.findViewById(R.id.about_us_version);
        mVersion.setText("软件版本: " + ActivityUtil.getVersionName(this));
        // 设置web的事件
        setWebConnect(mWapWeb, WAPWEB);
        setWebConnect(mWeb, WEB);
        // 设置电话的事件
        ViewUtils.appendSpanToTextView(mPhone,
                Fg114Application.super57PhoneNumber, new ClickableSpan() {
                    @Override
                    public void onClick(View arg0) {
                        // The call is started before the caller's number is looked up and before
                        // the report is sent.
                        ActivityUtil.callSuper57(AboutUsActivity.this,
                                Fg114Application.super57PhoneNumber);
                        final String phoneNumber;
                        // A logged-in user's profile number is used; otherwise the stored
                        // anonymous number is used, defaulting to "" when none is saved.
                        if (SessionManager.getInstance().isUserLogin(
                                AboutUsActivity.this)) {
                            phoneNumber = SessionManager.getInstance()
                                    .getUserInfo(AboutUsActivity.this).getTel();
                        } else {
                            phoneNumber = SharedprefUtil.get(AboutUsActivity.this, "anonymousTel", "");
                        }
                        // The report runs off the UI thread, and any exception is only printed, so
                        // a failed report never affects the call that was already started.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Arguments in order: version name, device id, two empty
                                    // strings, this screen's simple class name, the caller's
                                    // number, the session token, the dialed number and a fixed
                                    // source tag.
                                    A57HttpApiV3
                                            .getInstance()
                                            .call2(
                                                    ActivityUtil
                                                            .getVersionName(AboutUsActivity.this),
                                                    ActivityUtil
                                                            .getDeviceId(AboutUsActivity.this),
                                                    "", "", AboutUsActivity.this.getClass()
                                                            .getSimpleName(),
                                                    phoneNumber, SessionManager
                                                            .getInstance()
                                                            .getUserInfo(
                                                                    AboutUsActivity.this)
                                                            .getToken(),
                                                    Fg114Application.super57PhoneNumber,
                                                    "AboutXMS-bottom");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
        // Fills the main layout below the frame's title bar with the inflated content.
        getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 设置web的事件
     */
    private void setWebConnect(final TextView textView, String url) {
        // 设置点击链接
        ViewUtils.appendSpanToTextView(textView, url, new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
                // Trims the text so surrounding whitespace from the layout is not passed to the
                // browser jump.
                ActivityUtil.jumbToWeb(AboutUsActivity.this, textView
                        .getText().toString().trim());
            }
        });
    }
}
