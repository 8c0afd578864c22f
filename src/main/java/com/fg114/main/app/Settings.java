/*
 * Mutable static fields shared by every screen in the process. They hold values for system API
 * calls, bundle keys, the photo handed from the camera to the upload flow, and the restaurant
 * whose comments must be reloaded.
 */
package com.fg114.main.app;

/**
 * 应用的设置和全局变量
 */
public class Settings {

	// 系统API用的配置（应用启动时设置）
	public static String ASS_PATH = "";
	public static String DEV_ID = "";
	public static String VERSION_NAME = "";
	public static String SELL_CHANNEL_NUM = "";

	// Bugly
	public static final String buglyAppId = "YOUR_BUGLY_APP_ID";

	// 百度定位是否可用
	public static boolean gBaiduAvailable = true;

	// Bundle的键
	public static final String BUNDLE_Activity_ID = "activityId";
	public static final String BUNDLE_Activity_Detail = "activityDetail";
	public static final String BUNDLE_SELECTED_IDS = "selectedIds";

	// 拍照上传
	public static boolean JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE = false;
	/**
	 * File path of the PNG that MainFrameActivity.keepUploadPicture wrote to the cache dir. It is
	 * a plain path, not a content Uri.
	 */
	public static String uploadPictureUri;
	public static int uploadPictureOrignalActivityId;
	public static int sendShortMessageOrignalActivityId;

	// 点评提交后需要刷新的餐厅
	public static boolean NEED_REFRESH_REST_COMMENT = false;
	public static String COMMENT_RES_ID = "";
}
