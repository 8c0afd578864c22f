/*
 * Shows the restaurant-booking menu: a search bar with text and voice entry, plus rows that lead
 * to nearby restaurants, SearchActivity, TopListActivity, nearby dishes and MealComboListActivity.
 * onCreate binds the views once. Each onResume reloads the main-menu info, shows or hides the
 * top-list and combo rows depending on whether tags 5 and 6 appear in it, and resets the session
 * filter. The click handlers pass 3011, this page's activity id, to the next screen.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.AutoCompleteActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.mealcombo.MealComboListActivity;
import com.fg114.main.app.activity.search.SearchActivity;
import com.fg114.main.app.activity.top.TopListActivity;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ActivityUtil.OnRecognizedFinishListener;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

/**
 * 订餐
 */
public class BookingRestaurantActivity extends MainFrameActivity {
    private LayoutInflater mInflater;
    private Button mNearbyBooking;
    private Button mBookingHotres;
    private RelativeLayout mSearchByDestination;
    private RelativeLayout mSearchBydelicious;
    private RelativeLayout mDiscount;
    private ViewGroup mVgSearchBtn;
    private TextView mDiscountTv;
    private Button mBtVoiceBtn;

    private View contextView;
    

    private int fromPage;
    private MainMenuListInfo mainMenuListInfo;
    //是否含有各种项目
    private boolean hasTopList = false;
    private boolean hasDiscount = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(3011);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is used without a null check, so the intent must carry extras.
        fromPage = bundle.getInt("fromPage");
        setResult(fromPage);
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());

        // The network check runs before initComponent, and the jump does not end onCreate, so the
        // views are still built and onResume still runs.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(BookingRestaurantActivity.this,
                    ShowErrorActivity.class, 321, bund);
        }

        initComponent();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Menu info is fetched again on every resume, so the row visibility follows the latest
        // menu.
        mainMenuListInfo = getMainMenuListInfo();
        updateVisibleState();
        // Clears the shared search filter, so searches launched from this page start from a reset
        // filter.
        SessionManager.getInstance().getFilter().reset();
    }

    /**
     * 初始化窗体
     */
    private void initComponent() {
        // 标题
        this.getTvTitle().setText(R.string.text_button_booking_res);
        // 回退按钮
        this.getBtnGoBack().setText(R.string.text_button_back);
        // 选项按钮
        this.getBtnOption().setVisibility(View.INVISIBLE);

        mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 从资源文件夹中加载布局文件

        contextView = mInflater.inflate(R.layout.book_res_list, null);

        mVgSearchBtn = (ViewGroup) contextView
                .findViewById(R.id.search_bar_rlSearch);
        mBtVoiceBtn = (Button) contextView.findViewById(R.id.search_bar_btVoice);
        mVgSearchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("fromPage", 3011);
                ActivityUtil.jump(BookingRestaurantActivity.this,
                        AutoCompleteActivity.class,
                        3011, bundle);
            }
        });
        mBtVoiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same 5 is stored in AutoCompleteActivity.voiceInputTag once text is
                // recognized.
                ActivityUtil.showVoiceDialogForSearch(BookingRestaurantActivity.this, 5, new OnRecognizedFinishListener() {
                    
                    @Override
                    public void onRecognizedFinish(String text) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromPage", 3011);
                        // The recognized text goes to the autocomplete page under "Keyword"; a tap
                        // on the text bar sends no keyword.
                        bundle.putString("Keyword", text);
                        // voiceInputTag is static, so the value stays set for any later reader
                        // until something changes it.
                        AutoCompleteActivity.voiceInputTag = 5;
                        ActivityUtil.jump(BookingRestaurantActivity.this,
                                        AutoCompleteActivity.class,
                                        3011, bundle);
                    }
                });
            }
        });
        
        // 附近订餐厅
        mNearbyBooking = (Button) contextView
                .findViewById(R.id.booking_res_bookingRes);
        // 今日热门
        mBookingHotres = (Button) contextView
                .findViewById(R.id.booking_res_bookingHot);
        // 按餐厅匹配,调用热门餐厅列表
        mSearchByDestination = (RelativeLayout) contextView
                .findViewById(R.id.booking_res_SearchRes);

        // 搜索附近菜
        mSearchBydelicious = (RelativeLayout) contextView
                .findViewById(R.id.booking_res_SearchNearby);
        // 团购
        mDiscount = (RelativeLayout) contextView
                .findViewById(R.id.booking_res_discount);
        // After binding, ViewUtils.setSpan colors the text from character index 5 to its end in
        // opaque red (ARGB 0xffff0000), so the label must hold at least 5 characters.
        mDiscountTv = (TextView) contextView
        .findViewById(R.id.booking_res_discount_tv);
        // 把团购几个字设置为红色
        ViewUtils.setSpan(mDiscountTv, mDiscountTv.getText().toString(), 5, mDiscountTv.getText().toString().length(), 0xffff0000);

        // 附近订餐厅
        mNearbyBooking.setOnClickListener(new View.OnClickListener() {
            // Both nearby buttons go through ActivityUtil.isLocExist instead of jumping directly.
            // They differ only in the type string ("1" here, "2" for dishes) and the funcName
            // label.
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("leftGoBackBtn", "订餐厅");
                data.putString("funcName", "搜索附近餐厅");
                ActivityUtil.isLocExist(BookingRestaurantActivity.this, "1",
                        3011, data);
            }
        });

        // 今日热门
        mBookingHotres.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", 3011);
                // SearchActivity, TopListActivity and MealComboListActivity are each opened with
                // 3011, both in the bundle and in the jump call.
                ActivityUtil.jump(BookingRestaurantActivity.this,
                        SearchActivity.class, 3011, data);
            }
        });
        // 按搜索匹配目的地,调用热门餐厅列表
        mSearchByDestination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", 3011);
                ActivityUtil.jump(BookingRestaurantActivity.this,
                        TopListActivity.class, 3011, data);
            }
        });
        // 附近搜索菜
        mSearchBydelicious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("leftGoBackBtn", "订餐厅");
                data.putString("funcName", "搜索附近的菜");
                ActivityUtil.isLocExist(BookingRestaurantActivity.this, "2",
                        3011, data);
            }
        });

        // 团购
        mDiscount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("fromPage", 3011);
                ActivityUtil.jump(BookingRestaurantActivity.this,
                        MealComboListActivity.class, 3011,
                        data);
            }
        });

        // The inflated page is added to the frame's main layout, filling it both ways.
        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

    }

    /**
     * Needs mainMenuListInfo set (onResume does this) with a non-null list. The flags are cleared
     * first, so a row disappears when its tag leaves the menu, and repeated tags change nothing.
     * Example: tags [1, 6] leave hasTopList false and hasDiscount true, so the top-list row hides
     * and the discount row shows.
     */
    public void updateVisibleState() {

        hasTopList = false;
        hasDiscount = false;
        for (MainMenuData data : mainMenuListInfo.getMainMenuList()) {
            if (data.getTag() == 5) {
                // The flags follow the current menu on each resume.
                hasTopList = true;
            }
            if (data.getTag() == 6) {
                hasDiscount = true;
            }
        }

        // Each row's visibility is set in both branches, so a row hidden on an earlier resume
        // comes back when its tag returns.
        if (!hasDiscount) {
            mDiscount.setVisibility(View.GONE);
        } else {
            mDiscount.setVisibility(View.VISIBLE);

        }
        if (!hasTopList) {
            mSearchByDestination.setVisibility(View.GONE);
        } else {
            mSearchByDestination.setVisibility(View.VISIBLE);

        }
    }
}
