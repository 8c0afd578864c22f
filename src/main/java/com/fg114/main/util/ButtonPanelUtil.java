/*
 * Shows a two-item chooser that starts either the camera or the gallery picker from the given
 * Activity, with results coming back to its onActivityResult under REQUEST_CAMERA or
 * REQUEST_ALBUM. For the camera, an empty image entry is inserted into MediaStore first, and its
 * Uri goes to the listener before the camera opens.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * 上传图片的按钮面板：拍照（照片保存到媒体库中新建的图片，它的Uri交给OnGetUriListener）或从相册选择。
 * 结果在画面的onActivityResult中：请求码9999为拍照，9998为从相册选择
 */
public class ButtonPanelUtil {

	/** 拍照的请求码 */
	public static final int REQUEST_CAMERA = 9999;
	/** 从相册选择的请求码 */
	public static final int REQUEST_ALBUM = 9998;

	/**
	 * 拍照前得到保存照片的Uri的监听器
	 */
	public interface OnGetUriListener {
		void onGetUri(Uri uri);
	}

	private OnGetUriListener onGetUriListener;

	public void setOnGetUriListener(OnGetUriListener listener) {
		this.onGetUriListener = listener;
	}

	/**
	 * 显示面板：拍照、从相册选择、取消
	 *
	 * @param title 面板的标题，为null时为"上传图片"
	 */
	public void showUploadPanel(View anchor, final Activity activity, String title) {
		new AlertDialog.Builder(activity).setTitle(title == null ? "上传图片" : title)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera app writes the photo into this entry through
							// EXTRA_OUTPUT. With EXTRA_OUTPUT set, the returned Intent may carry
							// no data, so the caller must keep the Uri it gets from the listener.
							Uri uri = activity.getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
							if (onGetUriListener != null) {
								onGetUriListener.onGetUri(uri);
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
