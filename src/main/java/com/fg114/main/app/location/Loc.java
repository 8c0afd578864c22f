/*
 * Keeps the device location in static fields shared by the GPS and Baidu threads and by callers.
 * ini stops any earlier threads and creates a main-thread handler that starts or stops GPS updates
 * on request. It then starts the GPS thread and, when enabled, the Baidu thread. getLoc compares
 * the last good GPS fix with the last Baidu fix and returns the newer one.
 */
package com.fg114.main.app.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fg114.main.app.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定位：GPS线程通过LocationManager取得位置，百度定位可用时也使用百度的位置，取最新的一个
 */
public class Loc {

	public static Application myApp;
	/** GPS监听器收到的位置（GPS线程每次定位前清空） */
	public static volatile Location tmpGpsLocByListener;
	/** 最近一次GPS定位是否成功 */
	public static boolean isGpsOkTag = false;

	private static Location tmpGpsLoc;
	private static LocationManager locationManager;
	private static LocGpsThread gpsThread;
	private static LocBaiduThread baiduThread;

	/**
	 * Only stores each new fix; the status callbacks do nothing.
	 */
	private static final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			tmpGpsLocByListener = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * 初始化并开始定位线程
	 */
	public static void ini(Application app) {
		// 再次初始化（新的Application）时停止原来的定位线程：它们与新的线程共用定位的结果
		if (gpsThread != null) {
			gpsThread.interrupt();
		}
		if (baiduThread != null) {
			baiduThread.interrupt();
		}
		myApp = app;
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Location updates are registered on the main looper. Message 1 asks for GPS fixes at most
		// once a second with no distance limit, and message 2 removes them.
		Handler gpsHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 1) {
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);
					} else if (msg.what == 2) {
						locationManager.removeUpdates(gpsListener);
					}
				} catch (Exception e) {
					// 没有定位权限或GPS时不定位
					e.printStackTrace();
				}
			}
		};
		gpsThread = new LocGpsThread(gpsHandler, app);
		gpsThread.start();
		// The Baidu thread starts only when Baidu is enabled and its handler already exists.
		if (Settings.gBaiduAvailable && LocBaidu.handler != null) {
			baiduThread = new LocBaiduThread(LocBaidu.handler, app);
			baiduThread.start();
		}
	}

	public static void setTmpGpsLoc(Location loc) {
		tmpGpsLoc = loc;
	}

	/**
	 * 取得最新的位置，没有时返回null
	 */
	public static LocInfo getLoc() {
		// The GPS fix counts only while the last GPS attempt succeeded. Baidu wins only when
		// strictly newer: GPS at time 1000 and Baidu at 2000 gives Baidu, while equal times keep
		// GPS.
		Location loc = isGpsOkTag ? tmpGpsLoc : null;
		Location baiduLoc = LocBaidu.getLastLoc();
		if (baiduLoc != null && (loc == null || baiduLoc.getTime() > loc.getTime())) {
			loc = baiduLoc;
		}
		if (loc == null) {
			return null;
		}
		// An address comes only with a Baidu fix; a GPS fix gets an empty address.
		return new LocInfo(loc, loc == baiduLoc ? LocBaidu.getLastAddr() : "");
	}

	/**
	 * 是否可以定位（GPS或网络定位已打开）
	 */
	public static boolean isGpsAvailable() {
		// Returns false before ini has run.
		if (locationManager == null) {
			return false;
		}
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static String getFormatDateStr(long time) {
		// A new formatter is made on each call, so no SimpleDateFormat is shared between threads;
		// it uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
