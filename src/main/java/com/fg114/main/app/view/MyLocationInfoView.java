/*
 * Shows the device's current address in a row with a progress bar, a text line and a refresh
 * button. A lookup starts from initMkSearch (once, when the map manager exists) or from a button
 * click. A background thread waits a second, reads the location and posts to the handler, which
 * calls getLocationInfo on the handler's thread. That method either shows a cached address keyed
 * by app version and coordinates, or issues a reverse geocode and arms a nine-second watchdog. The
 * search listener and the watchdog share flag and timstamp: whichever acts first decides, so a
 * late address is ignored and a timely one keeps the watchdog from replacing it with raw
 * coordinates.
 */
package com.fg114.main.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.cache.ValueCacheUtil;
import com.fg114.main.cache.ValueObject;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.GeoUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * 我当前正在获取街道信息
 *
 */
public class MyLocationInfoView extends LinearLayout {
	/**
	 * Request states held in flag: INPROGRESS while a reverse geocode is pending, SUCCESS once the
	 * listener has taken an answer, CANCEL once the watchdog has given up; SLEEP is the watchdog
	 * wait in milliseconds.
	 */
	private static final int CANCEL = 3;
	private static final int INPROGRESS = 1;
	private static final int SUCCESS = 2;
	private static final int SLEEP = 9000;
	private View ContentView;
	private ProgressBar mProgress;
	private TextView mAddressInfo;
	private ImageButton mImageBtn;
	private LayoutInflater mInflater;
	private static final String GET_ADDRESS_ING = "正在定位...";
	private static final String REEOR_INFO = "暂时无法获得当前地址";
	private Context ctx;
	private LocInfo locInfo;
	/**
	 * Read and written by both the watchdog threads and the search listener; it starts at 0, which
	 * matches none of the three states, so a result arriving before any watchdog is armed is still
	 * accepted.
	 */
	private AtomicInteger flag = new AtomicInteger(0);
	private boolean isReadyInit = false;
	private MKSearch mksearch;
	/**
	 * Last address shown; it starts empty, so any first non-empty result counts as a change for
	 * the callback check.
	 */
	private String lastAddress = "";
	
	/**
	 * Run on the UI thread only when a click-forced lookup yields an address that differs from
	 * lastAddress.
	 */
	private Runnable callback;
	/**
	 * Counter naming the newest watchdog; a watchdog whose stored value no longer matches stays
	 * silent.
	 */
	private long timstamp;
	
	/**
	 * 强制更新标志，用户点击GPS按钮时置为true，保证每次点击都能更新地址
	 */
	private boolean forceUpdate = false;	

	public MyLocationInfoView(Context context) {
		super(context);
		this.ctx = context;
		init();
	}

	public MyLocationInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		init();

	}
	
	public void setCallback(Runnable callback)
	{
		this.callback = callback;
	}

	/**
	 * Inflates the layout, finds its three views and adds it to this layout; the click handler
	 * sets forceUpdate so later lookups skip the cache.
	 */
	public void init() {
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ContentView = mInflater.inflate(R.layout.myloc_info_view, null);
		mProgress = (ProgressBar) ContentView
				.findViewById(R.id.my_loc_progress);
		mAddressInfo = (TextView) ContentView.findViewById(R.id.my_loc_tv);
		mImageBtn = (ImageButton) ContentView
				.findViewById(R.id.my_loc_imageBtn);
		mImageBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Set before the thread starts, so the handler sees it when it calls
				// getLocationInfo.
				forceUpdate = true;
				mProgress.setVisibility(View.VISIBLE);
				mAddressInfo.setText(GET_ADDRESS_ING);
				// 从 application中获取百度地图服务引用
				Fg114Application app = (Fg114Application) ((Activity) ctx)
						.getApplication();
				if (app.mBMapMan != null) {
					
					app.mBMapMan.start();
					// initMkSearch may not have created mksearch yet (the view was hidden when it
					// was attached), so the click creates it then.
					if (mksearch == null) {
						mksearch = new MKSearch();
					}
					// Re-initialized with a new listener on every click, even when the search
					// object already exists.
					mksearch.init(app.mBMapMan, new mySearchListener());
					
				}
				// Started even when the map manager is null; a lookup that then needs mksearch
				// throws inside getLocationInfo, whose catch shows the error text.
				new Thread(getLocRun).start();
			}
		});

		this.addView(ContentView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a visible view initializes here; a hidden one waits for a later initMkSearch call
		// or a button click.
		if (isShown()) {
			initMkSearch();
		}
	}
	
	public void initMkSearch()
	{
		// Runs only once per view; while the map manager is missing isReadyInit stays false, so a
		// later call tries again.
		if (!isReadyInit) {

			// 从 application中获取百度地图服务引用
			Fg114Application app = (Fg114Application) ((Activity) ctx)
					.getApplication();

			if (app.mBMapMan != null) {
				app.mBMapMan.start();
				if (mksearch == null) {
					mksearch = new MKSearch();
					mksearch.init(app.mBMapMan, new mySearchListener());
				}
				mProgress.setVisibility(View.VISIBLE);
				mAddressInfo.setText(GET_ADDRESS_ING);
				new Thread(getLocRun).start();
				// Set only inside the map-manager branch, after the lookup thread has started.
				isReadyInit = true;
			}
		}
	}

	/**
	 * Arms a watchdog for the reverse geocode just issued; called right after each reverseGeocode
	 * request.
	 */
	public void isOverTime() {
		// A count rather than a time, so each request gets its own identity even when two come
		// close together.
		timstamp++;
		new Thread(new myRun(timstamp)).start();

	}

	/**
	 * Runs on the handler's thread after getLocRun has stored locInfo; it needs GPS, network and a
	 * location, and if any is missing, or anything throws, it shows the error text.
	 */
	public void getLocationInfo(boolean forceUpdate) {
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(ctx.getApplicationContext());
		boolean haveGpsTag = Loc.isGpsAvailable();
		try {
			if (haveGpsTag && isNetAvailable && locInfo != null && locInfo.getLoc() != null) {

				// With forceUpdate the cache is skipped, so every click asks the search service
				// again.
				if (forceUpdate) {
					// 数据直接从网站获取
					GeoPoint geo = new GeoPoint(
							(int) (locInfo.getLoc().getLatitude() * 1E6),
							(int) (locInfo.getLoc().getLongitude() * 1E6));
					// GPS wgs-84 转 baidu mc 操作
					geo = CoordinateConvert.bundleDecode(CoordinateConvert
							.fromWgs84ToBaidu(geo));

					// The point was built in integer microdegrees, truncated by the cast (latitude
					// 31.2304167 gives 31230416), then converted; the watchdog is armed only after
					// the request is sent.
					mksearch.reverseGeocode(geo);
					isOverTime();
				} else {
					// 数据从本地缓存中获取(加快显示速度)
					// 用版本、经度、纬度作为key，使不同版本、经度、纬度的数据互不覆盖
					StringBuilder sbKey = new StringBuilder();
					// Key is version, longitude and latitude joined by '|' with a trailing '|',
					// built the same way in onGetAddrResult so an answer stored there is found
					// here.
					sbKey.append(ActivityUtil.getVersionName(ctx))
							.append('|');
					sbKey.append(
							GeoUtils.formatLongLat(locInfo.getLoc()
									.getLongitude()))
							.append('|');
					sbKey.append(
							GeoUtils.formatLongLat(locInfo.getLoc()
									.getLatitude()))
							.append('|');
					String key = sbKey.toString();

					ValueObject vo = ValueCacheUtil.getInstance(ctx).get(
							"myLocInfo", key);
					// A fresh cached address is shown at once, with no request and no watchdog.
					if (vo != null && !vo.isExpired()) {
						mProgress.setVisibility(View.GONE);
						lastAddress = vo.getValue();
						mAddressInfo.setText(lastAddress);
						mAddressInfo.requestFocus();
					} else {

						GeoPoint geo = new GeoPoint(
								(int) (locInfo.getLoc().getLatitude() * 1E6),
								(int) (locInfo.getLoc().getLongitude() * 1E6));
						// GPS wgs-84 转 baidu mc 操作
						geo = CoordinateConvert.bundleDecode(CoordinateConvert
								.fromWgs84ToBaidu(geo));

						// A missing or expired entry falls back to the same request and watchdog
						// as the forced path.
						mksearch.reverseGeocode(geo);
						isOverTime();

					}
				}
			} else {
				mProgress.setVisibility(View.GONE);
				mAddressInfo.setText(REEOR_INFO);
			}

		} catch (Exception e) {
			mProgress.setVisibility(View.GONE);
			mAddressInfo.setText(REEOR_INFO);
		}
	}

	/**
	 * Watchdog for one request: the constructor marks the request in progress, and run waits SLEEP
	 * ms, then acts only if no answer came and no newer request was armed.
	 */
	class myRun implements Runnable {
		private long temp;

		public myRun(long mTemp) {
			this.temp = mTemp;
			flag.set(INPROGRESS);

		}

		public void run() {
			SystemClock.sleep(SLEEP);
			// Example: two quick clicks arm watchdogs 1 and 2; when watchdog 1 wakes, timstamp is
			// 2, so only watchdog 2 can cancel.
			if (flag.get() == INPROGRESS &&timstamp==temp) {

				// Set before posting to the UI thread, so a result arriving from now on is dropped
				// by the listener.
				flag.set(CANCEL);
				((Activity) ctx).runOnUiThread(new Runnable() {
					public void run() {
						mProgress.setVisibility(View.GONE);
						if (locInfo != null&&locInfo.getLoc() != null) {
							
							DecimalFormat df = new DecimalFormat("####.###", DecimalFormatSymbols.getInstance(Locale.US));
							Double.parseDouble(df.format(locInfo.getLoc().getLongitude()));
							
							// Falls back to coordinates rounded to three decimals, longitude
							// first: 121.47370 and 31.23041 show as "121.474,31.23", because '#'
							// drops trailing zeros; Locale.US keeps '.' as the separator so
							// parseDouble accepts the text.
							mAddressInfo.setText(Double.parseDouble(df.format(locInfo.getLoc().getLongitude()))
									+ ","+ Double.parseDouble(df.format(locInfo.getLoc().getLatitude())));

						} else {

							mAddressInfo.setText(REEOR_INFO);

						}
					}
				});

			}
		}

	}

	/**
	 * Only onGetAddrResult does any work; the other callbacks are empty.
	 */
	class mySearchListener implements MKSearchListener {

		public void onGetAddrResult(MKAddrInfo result, int iError) {
			try {
				// A cancelled request is ignored; any other state takes the result and marks
				// SUCCESS, so the pending watchdog stays silent.
				if(flag.get()!=CANCEL){
					
					flag.set(SUCCESS);
					
					if (result != null) {
						mProgress.setVisibility(View.GONE);

						StringBuffer sb = new StringBuffer();

						// Uses district plus street when a district exists, otherwise the full
						// address string, otherwise the error text.
						if (result.addressComponents.district != null) {
							sb.append(result.addressComponents.district);

							if (result.addressComponents.street != null) {
								sb.append(result.addressComponents.street);
							}

						} else if (result.strAddr != null) {
							sb.append(result.strAddr);
						} else {
							sb.append(REEOR_INFO);
						}
						// Compared before lastAddress is overwritten, so the callback fires only
						// on a real change during a clicked lookup.
						if (!lastAddress.equals(sb.toString())
								&& forceUpdate && callback != null) {
							// 在UI线程运行callback
							((Activity) ctx).runOnUiThread(callback);
						}
						lastAddress = sb.toString();
						mAddressInfo.setText(lastAddress);
						// 把数据放到本地缓存中（供下次读取用）
						StringBuilder sbKey = new StringBuilder();
						sbKey.append(ActivityUtil.getVersionName(ctx))
								.append('|');
						sbKey
								.append(
										GeoUtils.formatLongLat(locInfo.getLoc()
												.getLongitude())).append('|');
						sbKey
								.append(
										GeoUtils.formatLongLat(locInfo.getLoc()
												.getLatitude())).append('|');
						String key = sbKey.toString();
						// The old entry is removed before the new one is added under the same key;
						// the key comes from the current locInfo, not from the result.
						ValueCacheUtil.getInstance(ctx).remove("myLocInfo",
								key);
						ValueCacheUtil.getInstance(ctx).add("myLocInfo", key,
								sb.toString(), "0", "-", -1);
					} else {
						mProgress.setVisibility(View.GONE);
						mAddressInfo.setText(REEOR_INFO);
					}
					
				}
			} catch (Exception e) {

			}
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		public void onGetPoiResult(MKPoiResult result, int arg1, int arg2) {

		}

		public void onGetRGCShareUrlResult(String arg0, int arg1) {

		}

		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

	}

	/**
	 * Background step shared by both triggers: it waits one second, reads the location and posts 0
	 * to hand, or 1 if anything throws, including a null location.
	 */
	Runnable getLocRun = new Runnable() {

		public void run() {
			try {
				// 等待一秒后获取位置
				SystemClock.sleep(1000);
				
				locInfo = Loc.getLoc();
								
				double longitude = locInfo.getLoc().getLongitude();// 经度
																	// (-180~180)
				double latitude = locInfo.getLoc().getLatitude();// 纬度 (-90~90)

				locInfo.getLoc().setLongitude(longitude);
				locInfo.getLoc().setLatitude(latitude);
				hand.sendEmptyMessage(0);

			} catch (Exception e) {
				e.printStackTrace();
				hand.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * Built with the no-argument constructor while the view is constructed, so it uses that
	 * thread's looper; message 0 runs the lookup there, and any other value shows the error text.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				getLocationInfo(forceUpdate);// 获取位置信息

			} else {
				mProgress.setVisibility(View.GONE);
				mAddressInfo.setText(REEOR_INFO);

			}
			super.handleMessage(msg);
		}
	};
}
