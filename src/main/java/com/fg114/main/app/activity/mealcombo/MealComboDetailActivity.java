/*
 * Shows one meal-combo offer, taken either as a serialized object or as a UUID from the launching
 * intent, and fills the price, stock, restaurant and countdown views from it. onResume drives the
 * rendering: with data it redraws, and without data it fetches through GetMealComboDetailTask; a
 * result from any child screen triggers another fetch. The buy-info section is loaded lazily by
 * pulling the elastic scroll view, unless a full fetch has already set delayLoadingFinished. A
 * background thread counts the remaining seconds down and marks the offer expired at zero; onPause
 * interrupts it and recycles the image.
 */
package com.fg114.main.app.activity.mealcombo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.MealComboData;
import com.fg114.main.service.task.GetMealComboDetailTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.ViewUtils;

/**
 * 优惠精选详情
 */

public class MealComboDetailActivity extends MainFrameActivity {
    private static final String TAG = "MealComboDetaillActivity";

    /**
     * 请求内容视图
     */
    private View contextView;

    /**
     * 从哪个页面调过来的
     */
    private int fromPage = 0;

    /**
     * 套餐uuid
     */
    private String uuid;
    /**
     * 餐厅id
     */
    private String restId;

    private LayoutInflater mInflater;
    private MyImageView image;
    private TextView hint;
    private TextView discountPrice;
    private TextView orginalPrice;
    private TextView detail;
    private TextView remainNum;
    private TextView remainderTime;
    private TextView for_rests;
    private TextView viewMoreIndication;
    private Button buyButton;
    private LinearLayout viewDetailButton;
    private LinearLayout parent;
    private ScrollView scrollView;
    private View moreInfo;
    private TextView buyInfo;
    private GetMealComboDetailTask task;
    private MealComboData data;
    /**
     * True once a full detail response has arrived; setView then shows buy info at once instead of
     * arming the pull-to-load gesture.
     */
    private boolean delayLoadingFinished;
    /**
     * Written by the lazy-load failure callback while holding the indicator lock, and reset to
     * false at each new pull; the arrow animation reads it both off and on the UI thread to decide
     * whether to stop.
     */
    private boolean isAnimationInterrupted;

    /**
     * Countdown thread; setRemainderTime interrupts the previous one before starting another, so
     * redraws do not stack timers.
     */
    private Thread timer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 513 is also sent as fromPage and used as the request code when this page opens child
        // screens.
        setActivityId(513);

        Bundle bundle = this.getIntent().getExtras();
        fromPage = bundle.getInt("fromPage");
        data = (MealComboData) bundle.getSerializable("content");

        uuid = bundle.getString("UUID");

        restId = bundle.getString("restId");

        // A serialized offer or a UUID is required; with neither there is nothing to show or
        // fetch.
        if (data == null

                && uuid == null) {
            DialogUtil.showToast(this, "未找到!");
            finish();
            return;
        }
        // A passed object overrides the UUID and restaurant id extras, so later fetches use the
        // object's UUID.
        if (data != null) {
            uuid = data.getUuid();
            restId = data.getRestId();
        }
        // 设置返回值
        setResult(fromPage);

        // 初始化模块
        initComponent();

        // 如果没有网络
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());
        // The page stays open under the error screen, which is opened with request code 13; when
        // it returns, onActivityResult fetches again.
        if (!isNetAvailable) {

            // 生成错误页面
            Bundle bund = new Bundle();
            bund.putString("content",
                    getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(MealComboDetailActivity.this,
                    ShowErrorActivity.class, 13, bund);

        }
    }

    private void initComponent() {
        // 标题
        getTvTitle().setText("优惠精选");
        // 返回按钮
        getBtnGoBack().setText(R.string.text_button_back);

        getBtnOption().setVisibility(View.INVISIBLE);
        setBtnCallGone();

        // 初始化 LayoutInflater
        mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root; the fill-parent sizing comes from the addView call below.
        contextView = mInflater.inflate(R.layout.meal_combo_detail, null);

        image = (MyImageView) contextView.findViewById(R.id.image);
        hint = (TextView) contextView.findViewById(R.id.hint);
        discountPrice = (TextView) contextView.findViewById(R.id.discount_price);
        orginalPrice = (TextView) contextView.findViewById(R.id.original_price);
        detail = (TextView) contextView.findViewById(R.id.detail);
        remainNum = (TextView) contextView.findViewById(R.id.remain_num);
        remainderTime = (TextView) contextView.findViewById(R.id.remainder_time);
        buyButton = (Button) contextView.findViewById(R.id.buy);
        viewDetailButton = (LinearLayout) contextView.findViewById(R.id.view_detail);
        parent = (LinearLayout) contextView.findViewById(R.id.parent);
        scrollView = (ScrollView) contextView.findViewById(R.id.scroll_layout);
        viewMoreIndication = (TextView) contextView.findViewById(R.id.view_more_indication);
        moreInfo = contextView.findViewById(R.id.more_info);
        buyInfo = (TextView) contextView.findViewById(R.id.buy_info);
        for_rests = (TextView) contextView.findViewById(R.id.for_rests);

        // Kept hidden until setView decides whether buy info still needs a pull to load.
        viewMoreIndication.setVisibility(View.GONE);

        // 放置子视图
        getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    private void executeTask() {
        // The cancellable progress dialog and the failure callback both finish the page while no
        // data is shown, because without data there is nothing to show.
        task = new GetMealComboDetailTask("正在获取信息...", this, uuid);
        task.setCanCancel(true);
        task.setCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (data == null) {
                    finish();
                }
            }
        });
        // The first runnable handles a response; a full response sets delayLoadingFinished before
        // setView, so buy info is shown directly instead of waiting for a pull.
        task.execute(new Runnable[]{
                new Runnable() {
                    public void run() {
                        if (task.dto != null) {
                            data = task.dto;
                            delayLoadingFinished = true;
                            setView(data);
                        }
                    }
                }, new Runnable() {
            public void run() {
                if (data == null) {
                    finish();
                }
            }
        }});
    }

    /**
     * 设置数据
     *
     * @param dto
     */
    private void setView(final MealComboData dto) {

        // Callers pass data, which is null until a fetch succeeds.
        if (dto == null) {
            return;
        }
        Log.d("setView ", "start!");

        getTvTitle().setText(dto.getName());
        // Both pictures go into the same view, and the big-picture request is issued last.
        image.setImageByUrl(dto.getSmallPicUrl(), false, 0, ImageView.ScaleType.FIT_CENTER);
        image.setImageByUrl(dto.getBigPicUrl(), false, 0, ImageView.ScaleType.FIT_CENTER);
        hint.setText(dto.getHint());
        discountPrice.setText("￥" + dto.getStrUnitPriceNum());
        orginalPrice.setText("￥" + dto.getStrOldUnitPriceNum());
        ViewUtils.setStrikethrough(orginalPrice);
        detail.setText(Html.fromHtml("【" + dto.getName() + "】" + "<font color=\"#888888\">" + dto.getShortDescribe() + "</font>"));
        remainNum.setText(Html.fromHtml("剩余<font color=\"#bf0001\">" + dto.getRemainNum() + "</font>张"));
        for_rests.setText(dto.getForRests());

        // The remaining time is corrected for time passed since the offer was received, not taken
        // raw from the DTO.
        setRemainderTime(getRealRemainderTime(dto)); // 设置还剩时间
        setBuyButton();

        // The listener reads the data field at click time rather than the dto argument; the two
        // are the same object in every call made here.
        viewDetailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromPage", 513);
                bundle.putString("keyId", data.getRestId());
                bundle
                        .putStringArray("content", new String[]{
                                data.getRestName(), ""});

                ActivityUtil.jump(MealComboDetailActivity.this,
                        RestaurantDetailActivity.class, 513, bundle);
            }
        });

        // When buy info is not loaded yet, the pull indicator is shown and the scroll view gets
        // two callbacks: one that animates the arrow while dragging, and one that fetches the
        // details on release.
        if (delayLoadingFinished) {
            viewMoreIndication.setVisibility(View.GONE);
            moreInfo.setVisibility(View.VISIBLE);
            buyInfo.setText(data.getBuyInfo());
        } else {
            viewMoreIndication.setVisibility(View.VISIBLE);
            moreInfo.setVisibility(View.GONE);

            //让scrollView可以上下拉动
            ViewUtils.makeScrollViewElastic(scrollView, new Runnable() {
                @Override
                public void run() {
                    isAnimationInterrupted = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Five frames, 150 ms apart, take about 750 ms and turn the arrow from
                            // up to down; each frame is posted only while no failure has
                            // interrupted the animation.
                            String[] anims = new String[]{"↑", "↖", "←", "↙", "↓"};
                            for (final String s : anims) {
                                SystemClock.sleep(150);
                                // Locking on the indicator view pairs with the failure callback
                                // below. Once a load has failed, a running arrow animation stops
                                // and cannot overwrite the "drag up" prompt it sets, until the
                                // next pull starts a new one.
                                synchronized (viewMoreIndication) {
                                    if (!isAnimationInterrupted) {
                                        MealComboDetailActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checked again on the UI thread because a failure
                                                // can land between posting this frame and running
                                                // it.
                                                if (!isAnimationInterrupted) {
                                                    viewMoreIndication.setText(s + " 松开载入更多");
                                                }
                                            }
                                        });
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    MealComboDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewMoreIndication.setVisibility(View.GONE);
                            moreInfo.setVisibility(View.VISIBLE);
                            buyInfo.setText("正在加载数据...");
                        }
                    });

                    //获取数据
                    final GetMealComboDetailTask task = new GetMealComboDetailTask(null, MealComboDetailActivity.this, uuid);
                    task.execute(new Runnable[]{
                            new Runnable() {
                                public void run() {
                                    if (task.dto != null) {
                                        viewMoreIndication.setVisibility(View.GONE);
                                        moreInfo.setVisibility(View.VISIBLE);
                                        // Only buyInfo is copied into the existing data; every
                                        // other field keeps its first-loaded value. data is
                                        // non-null here because this path starts from setView.
                                        data.setBuyInfo(task.dto.getBuyInfo());
                                        delayLoadingFinished = true;
                                        buyInfo.setText(data.getBuyInfo());
                                        ViewUtils.makeScrollViewElastic(scrollView, null, null, true);
                                    }
                                }
                            }, new Runnable() {
                        // On failure the page returns to the pull prompt, and setting the flag
                        // under the lock stops any arrow animation still running.
                        public void run() {
                            viewMoreIndication.setVisibility(View.VISIBLE);
                            moreInfo.setVisibility(View.GONE);
                            synchronized (viewMoreIndication) {
                                viewMoreIndication.setText("↑ 向上拖动查看更多");
                                isAnimationInterrupted = true;
                            }
                        }
                    }});
                }
            }, true);
        }

        Log.d("setView ", "end!");
    }

    /**
     * The timestamp is an elapsedRealtime reading in milliseconds; the elapsed time is divided
     * down to whole seconds. Example: remainSeconds 3600, timestamp 10,000,000 and now 10,090,500
     * give 90 elapsed seconds and a result of 3510. The result can be negative, and a timestamp of
     * zero or less returns remainSeconds unchanged.
     */
    private long getRealRemainderTime(MealComboData dto) {
        if (dto.getTimestamp() > 0) {
            return dto.getRemainSeconds() - (SystemClock.elapsedRealtime() - dto.getTimestamp()) / 1000;
        } else {
            return dto.getRemainSeconds();
        }
    }

    private void setBuyButton() {
        // State 1 with time left lets the user buy. State 2, or state 1 with no time left, fails
        // the else-if test and falls through to "expired". Any other state takes the "sold out"
        // branch.
        if (data.getStateTag() == 1
                && getRealRemainderTime(data) > 0) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The payment screen opens from the runnable handed to the login dialog,
                    // carrying the offer's restaurant id and UUID with request code 513.
                    DialogUtil.showUserLoginDialog(MealComboDetailActivity.this, new Runnable() {
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromPage", 513);
                            bundle.putString("restId", data.getRestId());
                            bundle.putString("UUID", data.getUuid());

                            ActivityUtil.jump(MealComboDetailActivity.this,
                                    CashBuyPaymentActivity.class, 513, bundle);

                        }
                    }, 3371);
                }
            });
        } else if (data.getStateTag() != 2 && (data.getStateTag() != 1 || getRealRemainderTime(data) > 0)) {
            buyButton.setBackgroundResource(R.drawable.gray_bt01);
            buyButton.setTextColor(getResources().getColor(R.color.text_color_gray));
            buyButton.setShadowLayer(5f, 3f, 3f, Color.WHITE);
            buyButton.setText("已卖完");
            buyButton.setOnClickListener(null);
        } else {
            buyButton.setBackgroundResource(R.drawable.gray_bt01);
            buyButton.setTextColor(getResources().getColor(R.color.text_color_gray));
            buyButton.setShadowLayer(5f, 3f, 3f, Color.WHITE);
            buyButton.setText("已到期");
            buyButton.setOnClickListener(null);
        }
    }

    /**
     * Any earlier countdown is stopped first, so only one thread updates remainderTime.
     */
    private void setRemainderTime(final long remainSeconds) {
        stopRemainderTime();
        if (data.getStateTag() == 1
                && remainSeconds > 0) {
            timer = new Thread(new Runnable() {
                // The count is decremented before the first display, so 125 seconds first shows
                // 124 as "2分钟". isFirst forces that first update; after it the text changes when
                // the value ends a minute (119 shows "1分钟") and every second below 60.
                volatile long initSeconds = remainSeconds;
                boolean isFirst = true;

                public void run() {
                    try {
                        while (true) {
                            initSeconds--;
                            // The loop ends only after the zero tick has been posted, so the
                            // expiry step below always runs once.
                            if (initSeconds < 0) {
                                return;
                            }
                            if (initSeconds % 60 == 59 || initSeconds < 60 || isFirst) {  // 每分钟更新一次
                                isFirst = false;
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        remainderTime.setText(getTimeStringFromSeconds(initSeconds));
                                        // At zero the offer is marked state 2 and the button is
                                        // rebuilt, which shows it as expired; the time text reads
                                        // " - -" because 0 formats as "0秒".
                                        if (initSeconds == 0) {
                                            data.setStateTag(2);
                                            setBuyButton();
                                        }
                                    }
                                });
                            }
                            // An interrupt from stopRemainderTime ends the thread here; if it
                            // arrives while the thread is not sleeping, the interrupt flag stays
                            // set and the next sleep throws at once.
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
            });
            timer.start();
        } else {
            remainderTime.setText(" - -");
        }
    }

    private void stopRemainderTime() {
        if (timer != null) {
            timer.interrupt();
        }
    }

    /**
     * Days, hours and minutes are each shown only when non-zero, and seconds only when nothing
     * else was shown. For example, 90061 gives "1天1小时1分钟", 86400 gives "1天" and 45 gives "45秒"; 0
     * and negative values give " - -".
     */
    private String getTimeStringFromSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (seconds / (24 * 3600) > 0) {
            sb.append(seconds / (24 * 3600)).append("天");
        }
        if (seconds % (24 * 3600) / 3600 > 0) {
            sb.append(seconds % (24 * 3600) / 3600).append("小时");
        }
        if (seconds % (24 * 3600) % 3600 / 60 > 0) {
            sb.append(seconds % (24 * 3600) % 3600 / 60).append("分钟");
        }
        if ("".equals(sb.toString())) {
            sb.append(seconds % (24 * 3600) % 3600 % 60).append("秒");
        }
        return "0秒".equals(sb.toString()) ? " - -" : sb.toString();
    }

    /**
     * Redraws when data is present, which reloads the image recycled in onPause and restarts the
     * countdown; without data it fetches.
     */
    protected void onResume() {
        super.onResume();
        if (data != null) {
            setView(data);
        } else {
            executeTask();
        }
    }

    protected void onPause() {
        super.onPause();
        // The bitmap is released while the page is hidden, and setView loads it again on resume.
        if (image != null) {
            image.recycle(true);
        }
        stopRemainderTime();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child screen's return refetches, whatever the request code. Android runs
        // onActivityResult before onResume, so the current data is redrawn first and then replaced
        // when the response arrives.
        executeTask();
    }
}
