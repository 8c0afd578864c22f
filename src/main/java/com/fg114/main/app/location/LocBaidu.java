/*
 * Wraps the Baidu LocationClient behind a main-looper Handler: message 1 starts the client if
 * needed and requests a fix, and message 2 stops it. The listener turns each fix into a Location
 * and an address, kept in volatile fields that any thread can read. init must run first, because
 * handler and client are null until then.
 */
package com.fg114.main.app.location;

import android.app.Application;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：LocBaiduThread通过handler请求定位(1)或停止定位(2)，收到的位置保存为最新位置
 */
public class LocBaidu {

	public static Handler handler;
	private static LocationClient client;
	private static volatile Location lastLoc;
	private static volatile String lastAddr = "";

	public static void init(Application app) {
		client = new LocationClient(app);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				Location loc = new Location("baidu");
				loc.setLatitude(location.getLatitude());
				loc.setLongitude(location.getLongitude());
				// Stamped with the time the fix arrived here.
				loc.setTime(System.currentTimeMillis());
				// The address is written before lastLoc, so a reader that sees the new lastLoc
				// also sees this address.
				lastAddr = location.getAddrStr();
				lastLoc = loc;
			}
		});
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (!client.isStarted()) {
						client.start();
					}
					client.requestLocation();
				} else if (msg.what == 2 && client.isStarted()) {
					client.stop();
				}
			}
		};
	}

	public static void stop() {
		if (client != null) {
			client.stop();
		}
	}

	public static Location getLastLoc() {
		return lastLoc;
	}

	public static String getLastAddr() {
		return lastAddr;
	}
}
