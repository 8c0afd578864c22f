/*
 * Sets up the application in its main process only. It registers activity lifecycle tracking,
 * initializes storage, HTTP, image, web-app, push, crash, location and WeChat helpers, and seeds a
 * default city. A version code stored in shared preferences separates the first launch after an
 * upgrade from a normal start. Lifecycle callbacks count started activities to post foreground and
 * background events on EventBus, and they track whether IndexActivity exists. That flag decides
 * whether an incoming push is posted as an event or relaunches the app through SplashActivity. The
 * singleton, HTTP client, crash handler and push credentials live in static fields shared across
 * the app.
 */
package com.fg114.main.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.eventbus.PushEvent;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocBaidu;
import com.fg114.main.service.http.AbstractHttpApi;
import com.fg114.main.service.ndto.ApnsData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.CrashHandler;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.HanziUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.MyString;
import com.fg114.main.util.SharedprefUtil;
import com.fg114.main.wxapi.WeixinUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomishu.extension.push.GetuiPushService;
import com.xms.webapp.AppCommon;
import com.xms.webapp.Webappmgr;
import com.xms.webapp.app.BaseSessionManager;
import com.xms.webapp.app.activity.WebviewActivity;
import com.xms.webapp.dto.CityInfo;
import com.xms.webapp.eventbus.ForeOrBackEvent;
import com.xms.webapp.util.ContextUtil;
import com.xms.webapp.util.GlideUtils;
import com.xms.webapp.util.MsgUtils;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the deprecation warnings raised by the Apache DefaultHttpClient kept in mHttpClient.
 */
@SuppressWarnings("deprecation")
public class Fg114Application extends Application {

    public boolean firstOpenChatTag = true; // 判断第一次进入聊天界面
    public boolean xmsIsOpen = false; // 判断新秘书app是否运行
    /**
     * True while at least one activity is started. The lifecycle callbacks below maintain it and
     * post a ForeOrBackEvent on each change.
     */
    public boolean isForeground = false; // 判断app是否在前台
    /**
     * Set when an IndexActivity is created and cleared when one is destroyed. dealPushMsg uses it
     * to choose between posting an event and launching SplashActivity.
     */
    public boolean isOpened = false; // 判断包含推送的关键activity/service（例如IndexActivity）是否已经开启

    /**
     * Assigned only in initApp, so it remains null in processes other than the main one.
     */
    public static CrashHandler crashHandler;

    public static boolean isNeedUpdate = false;

    public static String super57PhoneNumber;

    // 小米推送的APP_ID
    private static final  String APP_ID = "YOUR_MIPUSH_APP_ID";
    // 小米推送的APP_KEY
    private static final  String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Compared case-insensitively against Build.BRAND in initApp. Exactly one of HMS, Xiaomi push
     * or Getui is initialized per device: Huawei gets HMS, Xiaomi gets MiPush, and every other
     * brand gets Getui.
     */
    public static final  String BRAND_XIAO_MI = "Xiaomi";
    public static final String BRAND_HUA_WEI = "Huawei";

    /**
     * Captured once, when this class is loaded.
     */
    public static long start = System.currentTimeMillis();
	/**
	 * Created in initApp and shut down in onTerminate. It stays null in processes that skip
	 * initApp.
	 */
	public static DefaultHttpClient mHttpClient;
	public static boolean m_bKeyRight = true;// baidumapsdk是否授权成功
	/** 百度地图的引擎（地图画面的地址搜索使用），在onCreate中创建 */
	public BMapManager mBMapMan;

	/**
	 * These three are filled by initGetui from manifest meta-data. They stay empty strings on
	 * Huawei and Xiaomi devices, where initGetui is not called. They become null when the matching
	 * meta-data entry is absent.
	 */
	public static String appid = "";
	public static String appsecret = "";
    public static String appkey = "";

	private Context context;
    /**
     * Set partway through initApp, so getInstance returns null before that assignment and always
     * returns null in non-main processes.
     */
    private static Fg114Application instance = null;
    /**
     * A single Bitmap held by the application. setBit replaces the previous reference and getBit
     * returns the latest one.
     */
    private Bitmap bit;

    public static String regId = "";
    public static String HwtokenId = "";

    // SmartRefreshLayout
    static {
        // The static block runs on class load, before any SmartRefreshLayout exists, so every
        // layout in the app gets these default header and footer creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // These options are applied to the owning layout each time a header is created, so
                // they act as app-wide defaults for every refresh layout.
                layout.setPrimaryColorsId(R.color.background_color_smoke_white, R.color.text_color_black_1);//全局设置（主题颜色）
                layout.setDragRate(0.5f);//显示下拉高度/手指真实下拉高度=阻尼效果
                layout.setEnableOverScrollBounce(true);//是否启用越界回弹
                layout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
                layout.setEnableHeaderTranslationContent(true);//是否下拉Header的时候向下平移列表或者内容
                layout.setEnableFooterTranslationContent(true);//是否上拉Footer的时候向上平移列表或者内容
                layout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
                layout.setEnableAutoLoadMore(false);
                layout.setEnableFooterFollowWhenNoMoreData(false);
                // The labels are static fields on ClassicsHeader, so assigning them here changes
                // the text of every classic header.
                ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以刷新";
                ClassicsHeader.REFRESH_HEADER_LOADING = "加载中...";
                ClassicsHeader.REFRESH_HEADER_RELEASE = "松开即可刷新";
                ClassicsHeader.REFRESH_HEADER_FINISH = "完成加载";
                ClassicsHeader.REFRESH_HEADER_FAILED = "加载失败";
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setArrowResource(R.drawable.frame_list_load_top_arrow_2x);
                classicsHeader.setDrawableArrowSize(15);
                classicsHeader.setDrawableMarginRight(60);
                classicsHeader.setTextSizeTitle(14);
                classicsHeader.setEnableLastTime(false);
                // A zero finish duration means no delay is spent showing the finished state.
                classicsHeader.setFinishDuration(0);
                return classicsHeader;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多";
                // As with the header, these and the pulling label above are static labels shared
                // by every classic footer.
                ClassicsFooter.REFRESH_FOOTER_RELEASE = "松开载入更多";
                ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";
                ClassicsFooter.REFRESH_FOOTER_FINISH = "完成加载";
                ClassicsFooter.REFRESH_FOOTER_FAILED = "加载失败";
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                ClassicsFooter classicsFooter= new ClassicsFooter(context);
                classicsFooter.setArrowResource(R.drawable.frame_list_load_top_arrow_2x);
                classicsFooter.setDrawableArrowSize(15);
                classicsFooter.setDrawableMarginRight(60);
                classicsFooter.setTextSizeTitle(14);
                return classicsFooter;
            }
        });
    }

    /**
     * 获取app
     *
     * @return instance
     */
    public static Fg114Application getInstance() {
        return instance;
    }

    public Bitmap getBit() {
        return bit;
    }

    public void setBit(Bitmap bit) {
        this.bit = bit;
    }

    /**
     * super57.application.oncreate会在发现推送（比如激光推送，个推）时，启动（非主进程）application.oncreate
     * 为了防止重复实例化，要避免在非主进程里执行以下逻辑
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // getProcessName may return null, in which case neither branch runs and no initialization
        // happens at all.
        String process = getProcessName(this);
        if (process != null) {
            // The main process carries the package name. Push SDKs can start extra processes under
            // other names, and those skip initApp so singletons and SDKs are not set up again
            // there.
            if (process.equals(getPackageName())) {
                //说明当前是主进程
                MsgUtils.logD("主进程application.onCreate：" + process);
                initApp();
            } else {
                //说明是其它进程，就去做其它进程的事情
                MsgUtils.logD("其它进程application.onCreate：" + process);
            }

        }
    }

    /**
     * 主进程的应用初始化工作
     */
    private void initApp() {
        context = this;

        // Registered during Application.onCreate, before any activity is created, so the counters
        // see every start and stop.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        ContextUtil.init(context);
        // 旧版存储相关工具类
        com.fg114.main.util.ContextUtil.init(context);
        AppCommon.applyFont = false;

        // A HanziUtil failure is only logged, so startup continues.
        try {
            HanziUtil.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHttpClient = AbstractHttpApi.createHttpClient();

        // 初始化图片加载框架
        GlideUtils.init(this);

        // The stored version defaults to the current code, so a fresh install looks unchanged and
        // takes the else branch. For example, stored 51250 against current 51260 takes the upgrade
        // path and saves "isShowNewFeature551260" as true.
        int currentVersion = ActivityUtil.getVersionCode(this);
        int lastVersion = SharedprefUtil.getInt(getBaseContext(), "localVersion", currentVersion);
        if (lastVersion != currentVersion) {
            // 版本更新初始化
            Webappmgr.init(null, true);
            SharedprefUtil.saveBoolean(this, "isShowNewFeature5" + ActivityUtil.getVersionCode(getBaseContext()), true);
        } else {
            Webappmgr.init(null, false);
        }
        // Saved unconditionally, so the next launch of the same version is treated as a normal
        // start.
        SharedprefUtil.saveInt(getBaseContext(), "localVersion", currentVersion);

        instance = this;
        // Any exception from DialogUtil.setContext is swallowed without logging.
        try {
            DialogUtil.setContext(getApplicationContext());
        } catch (Exception e) {
        }

        // 注册推送
        if (MyString.equalsIgnoreCase(Build.BRAND, BRAND_HUA_WEI)) {
            // 华为手机的注册方法
            HMSAgent.init(this);
        } else if (MyString.equalsIgnoreCase(Build.BRAND, BRAND_XIAO_MI)) {
            // 小米手机的注册方法
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        } else {
            // GTPush推送
            initGetui();
            // 其他手机的注册方法
        }
        // GTPush推送end

        // 注册app崩溃处理
        crashHandler = CrashHandler.getInstance();
        // Initialized here so the delayed thread below can upload reports saved by earlier
        // crashes.
        crashHandler.init(getApplicationContext());
        // 注册Bugly崩溃上报
        CrashReport.initCrashReport(getApplicationContext(), Settings.buglyAppId, AppCommon.DEBUG);


        // 应用系统API中的一些配置
        Settings.ASS_PATH = this.getPackageResourcePath();
        // Device id, version name and sales channel are cached in Settings for later system API
        // requests.
        Settings.DEV_ID = ActivityUtil.getDeviceId(this);
        Settings.VERSION_NAME = ActivityUtil.getVersionName(this);
        Settings.SELL_CHANNEL_NUM = com.xms.webapp.util.ActivityUtil.getChannelId(com.fg114.main.util.ContextUtil.getContext());

        // 没有城市信息时设置默认城市
        BaseSessionManager.getInstance().getCityListDTO(this);
        // When no city is stored, or its id is empty, a fixed default city is saved so later reads
        // find one.
        CityInfo scityInfo = BaseSessionManager.getInstance().getCityInfo(this);
        if (scityInfo == null || CheckUtil.isEmpty(scityInfo.getId())) {
            // 创建数据类 & 存储
            CityInfo cityInfo = new CityInfo();
            cityInfo.setId("200000");
            cityInfo.setName("上海");
            cityInfo.setPhone("55550000");
            BaseSessionManager.getInstance().setCityInfo(this, cityInfo);
        }

        // 初始化定位组件
        Settings.gBaiduAvailable = true;
        // The flag is set to true just above, so this check always passes. Init is tried a second
        // time, and Baidu is marked unavailable only if both attempts throw.
        if (Settings.gBaiduAvailable) {
            try {
                LocBaidu.init(this);
            } catch (Exception e) {
                try {
                    LocBaidu.init(this);
                } catch (Exception e1) {
                    Settings.gBaiduAvailable = false;
                }
            }
        }
        // Loc.ini runs whether or not Baidu initialized.
        Loc.ini(this);
        mBMapMan = new BMapManager(this);

        // 初始化微信（注意：不在活动里注册）

        WeixinUtils.initWeixin(this);
        WeixinUtils.regWeixin();

        // 异步延时20s上传之前的崩溃报告
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 20000 ms, i.e. 20 s, on a separate thread so startup is not blocked.
                    // An interrupt skips the upload entirely.
                    Thread.sleep(20000);
                    executeReportErrorTask();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onTerminate() {
        // Android invokes onTerminate only in emulated process environments, so this cleanup does
        // not run when a real device kills the process.
        super.onTerminate();
        LocBaidu.stop();
        AbstractHttpApi.shutdownHttpClient(mHttpClient);
    }


    private void executeReportErrorTask() {
        try {
            // Without a network the upload is skipped and not retried during this run. Any
            // Throwable from the check or the upload is logged and ignored.
            if (ActivityUtil.isNetWorkAvailable(getApplicationContext())) {

                if (crashHandler != null) {
                    // 上传之前的崩溃报告
                    crashHandler.sendPreviousReportsToServer();
                }
            } else {
                return;
            }
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

	// 初始化个推
    public void initGetui() {
        String packageName = getApplicationContext().getPackageName();
        ApplicationInfo appInfo = null;
        try {
            // Reads this package's manifest meta-data. If metaData is null, the three fields keep
            // their previous values.
            appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("GETUI_APP_ID");
                appsecret = appInfo.metaData.getString("GETUI_APP_SECRET");
                // The key is read with get().toString() rather than getString, so a non-string
                // meta-data value such as a number still yields text. A missing key gives null.
                appkey = appInfo.metaData.get("GETUI_APP_KEY") != null ?
                        appInfo.metaData.get("GETUI_APP_KEY").toString() : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Getui is initialized even if the meta-data lookup failed.
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
    }

    // 获得应用的activity个数
    int startedActivityCount = 0;
    int liveActivityCount = 0;
    /**
     * Holds the activity most recently passed to onActivityStarted.
     */
    private Activity currentLiveActivity;
    /**
     * 当前显示的画面（没有Context的地方从这里打开画面），还没有时为null
     */
    public Activity getCurrentLiveActivity() {
        return currentLiveActivity;
    }

    /**
     * startedActivityCount rises on each start and falls on each stop. A new activity starts
     * before the old one stops, so switching screens keeps it above zero. For example: A starts
     * (1, foreground event), B starts (2), A stops (1), B stops (0, background event).
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            MsgUtils.logD("onActivityCreated1");
            // Each IndexActivity creation adds one to the persistent app_run_count and marks the
            // push-handling activity as open.
            if (activity instanceof IndexActivity) {
                int run_count = SharedprefUtil.getInt(activity, "app_run_count", 0);
                SharedprefUtil.saveInt(activity, "app_run_count", run_count + 1);
                MsgUtils.logD("onActivityCreated2");
                isOpened = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            currentLiveActivity = activity;
            if (currentLiveActivity instanceof WebviewActivity) {
                MsgUtils.logD("currentLiveActivity instanceof WebviewActivity");
            }

            // Only the 0-to-1 transition posts a foreground event, and only when the flag is not
            // already set.
            if (startedActivityCount == 0 && !isForeground) {
                isForeground = true;
                EventBus.getDefault().post(new ForeOrBackEvent(isForeground));
                MsgUtils.logD("应用进入前台");
            }

            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {


            startedActivityCount--;
            if (startedActivityCount == 0) {
                isForeground = false;
                EventBus.getDefault().post(new ForeOrBackEvent(isForeground));
                MsgUtils.logD("应用进入后台");
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MsgUtils.logD("onActivityDestroyed1");
            // Destroying any IndexActivity clears isOpened, so later pushes go through
            // SplashActivity.
            if (activity instanceof IndexActivity) {
                MsgUtils.logD("onActivityDestroyed2");
                isOpened = false;
            }
        }
    };

    private String getProcessName(Context context) {
        // Matches the running process list against this process's pid. Returns null if the list is
        // unavailable or has no matching named entry.
        List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                return processInfo.processName;
            }
        }

        return null;
    }

    /**
     * 处理推送的消息
     */
    public synchronized void dealPushMsg(Context context, String msg, String channelId) {
        // When IndexActivity is open, the message is parsed and posted as an event. Otherwise the
        // raw message and channel id are handed to SplashActivity.
        if (isOpened) {
            MsgUtils.logD("推送：" + msg);
            // A message counts as parsed only if a, m or u is non-empty. Otherwise it is re-read
            // as a JSON object with Message, Url and Type keys. For example,
            // {"Message":"hi","Url":"x","Type":"2"} that left those fields empty becomes m "hi", a
            // "x", t 2, u "".
            ApnsData apns = JsonUtils.fromJson(msg, ApnsData.class);
            boolean broadcastDTOExists = false;
            if (apns != null) {
                if (!CheckUtil.isEmpty(apns.a) || !CheckUtil.isEmpty(apns.m) || !CheckUtil.isEmpty(apns.u)) {
                    broadcastDTOExists = true;
                }
            }

            if (!broadcastDTOExists) {
                try {
                    apns = new ApnsData();
                    JSONObject obj = new JSONObject(msg);
                    // Message: 具体的推送消息, Url: 推送的网址, Type: 消息类型
                    apns.m = obj.getString("Message");
                    apns.a = obj.getString("Url");
                    apns.t = Integer.parseInt(obj.getString("Type"));
                    apns.u = "";
                } catch (JSONException e) {
                    // After a JSONException, the new ApnsData keeps only the fields set before the
                    // failing key, and it is still posted.
                    e.printStackTrace();
                }
            }

            // apns is never null here, since the fallback always replaces it with a new ApnsData.
            dealPushMsg(apns);

        } else {
            MsgUtils.logD("app.isOpened" + isOpened);
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("msgContent", msg);
            intent.putExtra("channelId", channelId);
            // NEW_TASK is needed because the context may not be an activity, for example a push
            // receiver or service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            MsgUtils.logD("startActivity");
        }
    }

    /**
     * Posts the data on the default EventBus. Both overloads synchronize on the application
     * instance, so pushes are posted one at a time.
     */
    public synchronized void dealPushMsg(ApnsData apns) {
        EventBus.getDefault().post(new PushEvent(apns));
    }
}
