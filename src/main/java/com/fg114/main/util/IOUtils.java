/*
 * Appends debug text to a file in the app's private storage and never throws to the caller.
 */
package com.fg114.main.util;

import android.content.Context;

import java.io.FileOutputStream;

/**
 * 文件读写
 */
public class IOUtils {

	/**
	 * 把调试信息追加到应用私有目录的文件中
	 */
	public static void writeTestInfo(Context context, String fileName, String info) {
		// MODE_APPEND adds to the end of an existing file rather than replacing it, and
		// try-with-resources closes the stream even when the write fails.
		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND)) {
			out.write(info.getBytes("UTF-8"));
		} catch (Exception e) {
			// Any failure, including an unsupported encoding, is handed here and is not rethrown.
			ActivityUtil.saveException(e);
		}
	}
}
