/*
 * An ImageView that downloads a bitmap from a URL on the AsyncTask thread pool. It shows the
 * bitmap only if the view still holds the same url and position when the download ends, so a
 * reused list row ignores stale results. recycle clears the url, so a download still pending is
 * dropped unless the same url and position are set again before it ends.
 */
package com.fg114.main.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示网络图片的ImageView：在后台取得url的图片后显示，recycle时释放图片
 */
public class MyImageView extends ImageView {

	private String url;
	/** 在列表中的位置（点击时用） */
	public int position;
	private Bitmap bitmap;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示url的图片。列表的行被重复使用时，只显示最后一次设置的图片
	 *
	 * @param showLoading 取得图片前是否先清除原来的图片
	 * @param position    在列表中的行（不在列表中时为-1或0）
	 */
	public void setImageByUrl(final String url, boolean showLoading, final int position, ScaleType scaleType) {
		this.url = url;
		this.position = position;
		setScaleType(scaleType);
		if (showLoading) {
			setImageDrawable(null);
		}
		if (CheckUtil.isEmpty(url)) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in = new URL(url).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					LogUtils.logE("MyImageView", "image " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// After recycle, this.url is null, so equals fails and the late bitmap is dropped.
				// A failed download or decode gives null and leaves the view as it was.
				if (result != null && url.equals(MyImageView.this.url) && position == MyImageView.this.position) {
					bitmap = result;
					setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 不再显示图片，取得中的图片也不显示
	 *
	 * @param recycleBitmap 是否同时释放图片的内存
	 */
	public void recycle(boolean recycleBitmap) {
		url = null;
		setImageDrawable(null);
		// Only the bitmap this view last showed is recycled.
		if (recycleBitmap && bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
