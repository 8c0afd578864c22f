/*
 * Each watch call may run one GPS fix attempt. It clears Loc.tmpGpsLocByListener, posts message 1,
 * polls every second until something fills that field, logs the fix to log_gps.txt, then posts
 * message 2. A success goes to Loc.setTmpGpsLoc, the result becomes Loc.isGpsOkTag, and the call
 * then sleeps 60 seconds.
 */
package com.fg114.main.app.location;

import android.app.Application;
import android.os.Handler;

import com.fg114.main.util.IOUtils;

import java.util.Date;

/**
 * Gps定位线程
 *
 */
public class LocGpsThread extends LocBaseThread {

	public LocGpsThread(Handler handler, Application myApp) {
		super(handler, myApp, "gps");
	}

	@Override
	public void watch() throws Exception {
		// 必要时执行一次gps定位
		boolean needChkTag = true;
		// After a failed attempt, calls with tryNum 0, 1 and 2 skip the fix and count up; the call
		// after that resets tryNum to 0 and tries again.
		if (!isOkTag) {
			if (tryNum <= 2) {
				needChkTag = false;
				tryNum++;
			} else {
				tryNum = 0;
			}
		}
		if (needChkTag) {
			Loc.tmpGpsLocByListener = null;
			handler.sendMessage(handler.obtainMessage(1));
			int i = 0;
			long startTime = new Date().getTime();
			while (true) {
				sleep(1000);
				if (Loc.tmpGpsLocByListener != null) {
					StringBuffer sb = new StringBuffer();
					sb.append("isOkTag tmpGpsLocByListener").append(" -- ");
					sb.append(Loc.tmpGpsLocByListener.getProvider()).append(" -- ");
					sb.append(Loc.getFormatDateStr(Loc.tmpGpsLocByListener.getTime())).append(" -- ");
					sb.append(Loc.tmpGpsLocByListener.getLongitude()).append(",").append(Loc.tmpGpsLocByListener.getLatitude()).append("\r\n");
					IOUtils.writeTestInfo(Loc.myApp, "log_gps.txt", sb.toString());
					isOkTag = true;
					break;
				} else if (++i >= 30) {
					isOkTag = false;
					break;
				}
			}
			handler.sendMessage(handler.obtainMessage(2));
		}
		if (isOkTag) {
			Loc.setTmpGpsLoc(Loc.tmpGpsLocByListener);
		}
		Loc.isGpsOkTag = isOkTag;
		// 每隔60秒执行一次
		sleep(60000);
	}
}
