/*
 * Shows the details of one cash coupon and offers two ways to buy it. The coupon arrives either as
 * the "content" extra or, when only restId and couponId are given, is fetched by
 * GetCashCouponDataTask. initComponent must run before setView, because setView fills the views
 * that initComponent looks up and then attaches the two purchase handlers. Phone purchase dials
 * the service line and reports the call on a background thread. Mobile purchase goes through the
 * login dialog helper, then opens CashBuyPaymentActivity with the coupon.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.GetCashCouponDataTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.SharedprefUtil;

/**
 * 现金券－－详情页(购买页)
 */
public class CashBuyDetailActivity extends MainFrameActivity {

    /**
     * Read from the extras and handed straight back through setResult, so the caller gets its own
     * page code as the result code.
     */
    private int    fromPage        = 0;

    private TextView mResName;
    private TextView mIntroduce;
    private TextView mPrompt;
    private TextView mValidity;
    private ImageButton mCallBuyBtn;
    private ImageButton mPhoneBuyBtn;
    
    /**
     * Stays null until the extras or the fetch task supply it; setView and both click handlers
     * read it without a null check, so they must only run once it is set.
     */
    private SpecialRestData mCash;
    private String restId;
    private String couponId;

    private View             contextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(817);

        Bundle bundle = this.getIntent().getExtras();

        // A missing "fromPage" extra makes getInt return 0, which then becomes the result code.
        fromPage = bundle.getInt("fromPage");
        
        mCash = (SpecialRestData) bundle.get("content");
        restId = bundle.getString("restId");
        couponId = bundle.getString("couponId");

        // The result is set before any early finish so that every exit path returns fromPage.
        setResult(fromPage);

        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        // Opening the error screen does not end this method: the layout is still built and the
        // coupon is still loaded or fetched below.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(CashBuyDetailActivity.this, ShowErrorActivity.class,
                    817, bund);
        }

        initComponent();
        // Order of preference: use the passed coupon, else fetch it when both ids are non-empty,
        // else show a toast and close.
        if(mCash != null)
        {
            setView();
        }
        else if(!CheckUtil.isEmpty(restId)&&!CheckUtil.isEmpty(couponId))
        {
            executeGetCashCouponDataTask();
        }
        else
        {
            DialogUtil.showToast(this, "没有现金券数据！");
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initComponent() {
        getTvTitle().setText(getString(R.string.text_title_user_crash));
        getBtnGoBack().setText(R.string.text_button_back);
        getBtnOption().setVisibility(View.INVISIBLE);

        contextView = View.inflate(this, R.layout.crash_detail_buy, null);
        mResName = (TextView) contextView.findViewById(R.id.crash_detail_buy_name);
        mIntroduce = (TextView) contextView.findViewById(R.id.crash_detail_buy_accountManagement);
        mPrompt = (TextView) contextView.findViewById(R.id.crash_detail_buy_prompt);
        mValidity = (TextView) contextView.findViewById(R.id.crash_detail_buy_validity);
        mCallBuyBtn = (ImageButton) contextView.findViewById(R.id.crash_detail_buy_call);
        mPhoneBuyBtn = (ImageButton) contextView.findViewById(R.id.crash_detail_buy_phone);

        getMainLayout().addView(contextView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * 设置页面布局
     */
    private void setView() {
        // 进入页面统计
        TraceManager.getInstance().enterPage(
                "/shop/" + mCash.getRestId() + "/cashcoupon/" + mCash.getCouponId());

        // The title joins the name, the face value and a suffix, so restaurant "A" with value 50
        // shows "A50元现金券".
        mResName.setText(mCash.getRestName() + mCash.getCouponValue() + "元现金券");
        mIntroduce.setText(mCash.getCouponUseDescription());
        // A hint that is empty or only whitespace shows "无"; any other hint is shown as is,
        // without trimming.
        mPrompt.setText(TextUtils.isEmpty(mCash.getCouponUseHint().trim()) ? "无" : mCash
                .getCouponUseHint());
        // Both the start and end timestamps use the same date pattern and are joined by "-".
        mValidity.setText(ConvertUtil.convertLongToDateString(
                mCash.getCouponUserBeginTime(), "yyyy年MM月dd日")
                + "-"
                + ConvertUtil.convertLongToDateString(mCash.getCouponUserEndTime(),
                        "yyyy年MM月dd日"));
        mCallBuyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 事件统计
                TraceManager.getInstance().dispatchEvent("现金券", "电话购买",
                        "couponid=" + mCash.getCouponId() + "&resid=" + mCash.getRestId(), 0);

                // The dial is started first; reporting the call to the server below does not hold
                // it up.
                ActivityUtil.callSuper57(CashBuyDetailActivity.this,
                        Fg114Application.super57PhoneNumber);
                
                //获取用户登录信息
                String userPhone = "";
                // A logged-in user's phone number is preferred; otherwise the saved "anonymousTel"
                // is used, defaulting to "".
                if (SessionManager.getInstance().isUserLogin(CashBuyDetailActivity.this)) {
                    userPhone = SessionManager.getInstance().getUserInfo(
                            CashBuyDetailActivity.this).getTel();
                } else {
                    userPhone = SharedprefUtil.get(CashBuyDetailActivity.this,
                            "anonymousTel", "");
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final String phone = userPhone;
                // The report runs off the UI thread; any exception is only printed, so a failed
                // report has no visible effect on the call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            A57HttpApiV3.getInstance().call2(
                                    ActivityUtil
                                            .getVersionName(CashBuyDetailActivity.this),
                                    ActivityUtil.getDeviceId(CashBuyDetailActivity.this),
                                    mCash.getRestId(),
                                    mCash.getCouponId(),
                                    CashBuyDetailActivity.this.getClass().getSimpleName(),
                                    // 手机号
                                    phone,
                                    // 用户token
                                    SessionManager.getInstance().getUserInfo(
                                            CashBuyDetailActivity.this).getToken(),
                                    // 客服电话
                                    Fg114Application.super57PhoneNumber,
                                    // 券类型标识
                                    "cashCoupon");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        mPhoneBuyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The payment screen is opened only from the Runnable passed to the login dialog
                // helper, together with code 3371.
                DialogUtil.showUserLoginDialog(CashBuyDetailActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // 事件统计
                        TraceManager.getInstance().dispatchEvent("现金券",
                                "手机购买",
                                "couponid=" + mCash.getCouponId() + "&resid=" + mCash.getRestId(), 0);
                        Bundle bund = new Bundle();
                        // 817 is this activity's own id from setActivityId, passed as the next
                        // screen's fromPage.
                        bund.putInt("fromPage", 817);
                        bund.putSerializable("BUNDLE_OBJECT_DATA", mCash);                       
                        ActivityUtil.jump(CashBuyDetailActivity.this, CashBuyPaymentActivity.class,
                                817, bund);
                    }
                }, 3371);
            }
        });
    }
    
    /**
     * Fetches the coupon by couponId and restId. On success, a null dto closes the page; otherwise
     * the dto becomes mCash and setView runs. On failure the page also closes. The progress dialog
     * is closed on every path.
     */
    private void executeGetCashCouponDataTask()
    {
        final GetCashCouponDataTask task = new GetCashCouponDataTask("正在获取信息，请稍候...", this,couponId,restId);
        task.execute(new Runnable() {
            public void run() {
                task.closeProgressDialog();
                if(task.dto==null)
                {
                    finish();
                }
                else
                {
                    mCash = task.dto;
                    setView();
                }
                
            }
        }, new Runnable() {
            public void run() {
                task.closeProgressDialog();
                finish();
            }
        });

    }
}
