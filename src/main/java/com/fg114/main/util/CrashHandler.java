/*
 * Installs itself as the default uncaught-exception handler, writes each crash's stack trace to a
 * file in the app's crash directory, then passes the crash on to the handler it replaced.
 * sendPreviousReportsToServer later uploads each file and deletes only those the server accepts
 * with code 200, so failed uploads are tried again on the next call.
 */
package com.fg114.main.util;

import android.content.Context;

import com.fg114.main.service.http.A57HttpApiV3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 崩溃处理：未捕获的异常写入崩溃报告文件，下次启动时上传到服务器，上传成功后删除
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String DIR = "crash";
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is saved before being replaced, so uncaughtException can chain to
		// it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		File dir = new File(context.getFilesDir(), DIR);
		dir.mkdirs();
		// Each file is named by the current time in milliseconds, so every crash gets its own .txt
		// file.
		try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".txt"))) {
			out.write(sw.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Chaining hands the crash to the platform's handler, so the process ends as it would
		// without this class.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 上传之前的崩溃报告
	 */
	public void sendPreviousReportsToServer() {
		File[] reports = new File(context.getFilesDir(), DIR).listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			try {
				String content = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
				if (A57HttpApiV3.getInstance().uploadCrashReport(ActivityUtil.getVersionName(context),
						ActivityUtil.getDeviceId(context), content).getRe() == 200) {
					report.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
