/*
 * Base class of the app's screens. onCreate builds the frame and wires the back, call and
 * function-menu buttons, then calls createMenuPanel before deciding whether the refresh button
 * shows. It also runs two flows across screens. RESULT_POP_FUNCTION finishes each screen in turn
 * until the home page handles it, and onResume starts that chain when a photo was taken elsewhere.
 * takePic keeps a one-shot listener, which onActivityResult calls after saving the camera
 * thumbnail into Settings. Subclasses set their page ID with setActivityId, and ID 1 marks the
 * home page.
 */
package com.fg114.main.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.resandfood.RestaurantSearchFoodActivity;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.FunctionPopWindow;
import com.fg114.main.util.SessionManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 画面框架：最上面是标题栏（返回按钮、标题、右上按钮），其下是位置栏（默认隐藏）和主显示区，
 * 最下面是菜单栏（刷新按钮和打电话订餐按钮）。
 * 子类在onCreate中设置标题栏，把自己的画面加到getMainLayout()中。
 */
public class MainFrameActivity extends Activity {

	/** 拍照的请求码 */
	private static final int REQUEST_TAKE_PIC = 9990;
	/** 在弹出菜单中选择了功能的结果码（功能的tag在"popid"中），一直返回到首页 */
	public static final int RESULT_POP_FUNCTION = 5757;

	/**
	 * 拍照结束的监听器
	 */
	public interface OnShowUploadImageListener {
		/**
		 * 拍照结束时调用。bundle为相机返回的数据（缩略图在"data"中），取消拍照时为null
		 */
		void onGetPic(Bundle bundle);
	}

	// 画面ID
	private int activityId;
	// 标题栏
	private LinearLayout titleLayout;
	private Button btnGoBack;
	private TextView tvTitle;
	private Button btnOption;
	// 位置栏
	private LinearLayout locLayout;
	private TextView tvLoc;
	private Button btnLocRefresh;
	// 主显示区
	private LinearLayout mainLayout;
	// 菜单栏
	private LinearLayout menuLayout;
	private Button btnCall;
	private ImageView ivFunction;
	/** 菜单栏的刷新按钮，子类在createMenuPanel中设置它的事件；没有设置事件时不显示 */
	protected Button btnMenuRefresh;

	/** 更新GPS城市信息的线程，子类在onResume中开始，在finish中中断 */
	protected Thread mUpdateCityThread;
	/** 拍照图片的Uri（上传图片用） */
	public Uri takePhotoUri;

	// 等待对话框
	private ProgressDialog progressDialog;
	// 拍照结束的监听器
	private OnShowUploadImageListener onShowUploadImageListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which look up views in
		// main_frame.
		setContentView(R.layout.main_frame);
		titleLayout = (LinearLayout) findViewById(R.id.main_frame_title_layout);
		btnGoBack = (Button) findViewById(R.id.main_frame_btn_go_back);
		tvTitle = (TextView) findViewById(R.id.main_frame_tv_title);
		btnOption = (Button) findViewById(R.id.main_frame_btn_option);
		locLayout = (LinearLayout) findViewById(R.id.main_frame_loc_layout);
		tvLoc = (TextView) findViewById(R.id.main_frame_tv_loc);
		btnLocRefresh = (Button) findViewById(R.id.main_frame_btn_loc_refresh);
		mainLayout = (LinearLayout) findViewById(R.id.main_frame_main_layout);
		menuLayout = (LinearLayout) findViewById(R.id.main_frame_llBottom);
		btnMenuRefresh = (Button) findViewById(R.id.main_frame_btn_menu_refresh);
		btnCall = (Button) findViewById(R.id.main_frame_btn_call);
		ivFunction = (ImageView) findViewById(R.id.main_frame_iv_function);

		// 返回按钮：关闭本画面
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 打电话订餐
		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.callSuper57(MainFrameActivity.this, Fg114Application.super57PhoneNumber);
			}
		});
		// 功能菜单：当前城市的功能的弹出窗
		ivFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenuListInfo menu = getMainMenuListInfo();
				// An empty saved menu shows no pop-up. This screen's ID goes with the menu list.
				if (!menu.getMainMenuList().isEmpty()) {
					FunctionPopWindow.showFactionPopupWindow(MainFrameActivity.this, menuLayout, ivFunction,
							activityId, menu.getMainMenuList(), null);
				}
			}
		});
		// Order matters here. A listener that a subclass sets on btnMenuRefresh inside
		// createMenuPanel is seen by the check just below. One set later, in the subclass's own
		// onCreate after super, leaves the button GONE.
		createMenuPanel();
		// 刷新按钮只在子类设置了事件时显示
		btnMenuRefresh.setVisibility(btnMenuRefresh.hasOnClickListeners() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 创建菜单栏。子类可重写：先调用super.createMenuPanel()，再设置btnMenuRefresh的事件
	 */
	protected void createMenuPanel() {
	}

	/**
	 * 设置画面ID
	 */
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public LinearLayout getTitleLayout() {
		return titleLayout;
	}

	public Button getBtnGoBack() {
		return btnGoBack;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public Button getBtnOption() {
		return btnOption;
	}

	/**
	 * 主显示区，子类把自己的画面加到这里
	 */
	public LinearLayout getMainLayout() {
		return mainLayout;
	}

	/**
	 * 底部的菜单栏
	 */
	public LinearLayout getMenuLayout() {
		return menuLayout;
	}

	/**
	 * 不显示底部的打电话订餐按钮
	 */
	public void setBtnCallGone() {
		btnCall.setVisibility(View.GONE);
	}

	/**
	 * 设置位置栏：显示时列出当前位置，点击刷新按钮时重新取得位置并执行onLocChanged
	 *
	 * @param isShow      是否显示位置栏
	 * @param onLocChanged 刷新位置后执行的处理，可以为null
	 */
	public void setLocPanel(boolean isShow, final Runnable onLocChanged) {
		if (!isShow) {
			locLayout.setVisibility(View.GONE);
			return;
		}
		locLayout.setVisibility(View.VISIBLE);
		showLoc();
		btnLocRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The location is redrawn before the callback runs, so the callback works with the
				// location now shown. A null callback only redraws.
				showLoc();
				if (onLocChanged != null) {
					onLocChanged.run();
				}
			}
		});
	}

	/**
	 * 在位置栏中显示当前位置（地址，没有地址时为经纬度）
	 */
	private void showLoc() {
		LocInfo locInfo = Loc.getLoc();
		// A missing location object or missing coordinates shows the "no location" text. A
		// non-empty address comes next. Otherwise the bar shows longitude, then latitude, for
		// example "121.47, 31.23".
		if (locInfo == null || locInfo.getLoc() == null) {
			tvLoc.setText(R.string.text_info_null_location);
		} else if (!CheckUtil.isEmpty(locInfo.getInfo())) {
			tvLoc.setText(locInfo.getInfo());
		} else {
			tvLoc.setText(locInfo.getLoc().getLongitude() + ", " + locInfo.getLoc().getLatitude());
		}
	}

	/**
	 * 保存的首页功能菜单
	 */
	public MainMenuListInfo getMainMenuListInfo() {
		return SessionManager.getInstance().getMainMenuListInfo(this);
	}

	/**
	 * 设置分享到新浪微博的状态：没有绑定新浪微博（或绑定已过期）时不分享，@按钮不可用
	 */
	public void setShareSinaState(CheckBox chbShareToSina, Button btnAtSina) {
		UserInfo2DTO userInfo = SessionManager.getInstance().getUserInfo(this);
		// Sharing needs a login, a bound account and an unexpired bind. The check box is only ever
		// forced off, never turned on.
		boolean canShare = SessionManager.getInstance().isUserLogin(this)
				&& userInfo.isSinaBindTag() && !userInfo.isWeiboExpired();
		if (!canShare && chbShareToSina.isChecked()) {
			chbShareToSina.setChecked(false);
		}
		btnAtSina.setEnabled(canShare);
	}

	/**
	 * 显示等待对话框
	 */
	public void showProgressDialog(String msg) {
		try {
			// One dialog is created lazily and reused, so later calls only change its message.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
			}
			progressDialog.setMessage(msg);
			progressDialog.show();
		} catch (Exception e) {
			// An exception, such as showing a dialog after the window is gone, is recorded instead
			// of crashing the screen.
			ActivityUtil.saveException(e, "showProgressDialog");
		}
	}

	/**
	 * 关闭等待对话框
	 */
	public void closeProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The field is cleared so the next showProgressDialog builds a new dialog.
			progressDialog = null;
		} catch (Exception e) {
			ActivityUtil.saveException(e, "closeProgressDialog");
		}
	}

	/**
	 * 拍照（不离开本画面），结果在onActivityResult中交给listener。拍到的照片保存为上传用的图片
	 * （Settings.uploadPictureUri）
	 */
	public void takePic(OnShowUploadImageListener listener) {
		// The listener is stored before the camera starts, so onActivityResult can find it. Only
		// one pending capture is tracked: a second takePic replaces the first listener. If no
		// camera app exists, the listener is dropped because no result will come.
		onShowUploadImageListener = listener;
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PIC);
		} catch (ActivityNotFoundException e) {
			// 没有相机
			onShowUploadImageListener = null;
			DialogUtil.showToast(this, "无法启动相机");
			ActivityUtil.saveException(e, "takePic");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 其他画面的弹出菜单中选择的功能交给打开本画面的画面，直到首页
		if (resultCode == RESULT_POP_FUNCTION) {
			// This is checked before the photo case. For any request, this code finishes the
			// screen and forwards data unchanged, so each screen up the stack repeats it until one
			// that overrides it, like the home page, stops the chain.
			setResult(RESULT_POP_FUNCTION, data);
			finish();
			return;
		}
		if (requestCode == REQUEST_TAKE_PIC && onShowUploadImageListener != null) {
			// The listener is cleared before it is called. A later result for this request code is
			// then ignored, and the callback can start another capture.
			OnShowUploadImageListener listener = onShowUploadImageListener;
			onShowUploadImageListener = null;
			Bundle bundle = null;
			if (resultCode == RESULT_OK) {
				// On success the bundle is never null, even when the camera returned no extras, so
				// a listener tells a cancel (null) from a success (non-null). Any other result
				// code passes null.
				bundle = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
				// With no output Uri given, ACTION_IMAGE_CAPTURE returns only a small bitmap under
				// "data". Without one, nothing is saved.
				keepUploadPicture((Bitmap) bundle.getParcelable("data"));
			}
			listener.onGetPic(bundle);
		}
	}

	/**
	 * 把相机拍的照片保存为上传用的图片
	 */
	private void keepUploadPicture(Bitmap picture) {
		if (picture == null) {
			return;
		}
		// The millisecond time in the name gives each capture its own file in the app's cache dir.
		File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Settings change only after the file opened and compress returned. On an exception
			// the previous path and page ID stay.
			Settings.uploadPictureUri = file.getPath();
			Settings.uploadPictureOrignalActivityId = activityId;
		} catch (Exception e) {
			ActivityUtil.saveException(e, "keepUploadPicture");
		}
	}

	/**
	 * 打开上传画面：上传拍的照片（Settings.uploadPictureUri）到餐厅，在餐厅的菜单中找照片上的菜
	 */
	public void openPicUpload(String restId, String restName) {
		Bundle bundle = new Bundle();
		bundle.putInt("fromPage", activityId);
		// keyId is a two-element array, restaurant ID first and restaurant name second.
		bundle.putStringArray("keyId", new String[] { restId, restName });
		bundle.putString("currentFoodId", "0");
		bundle.putString("currentFoodName", "");
		ActivityUtil.jump(this, RestaurantSearchFoodActivity.class, activityId, bundle);
	}

	/**
	 * 在其他画面的弹出菜单中拍了照片（JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE）：回到首页，由首页选择照片的餐厅
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The home page (ID 1) is left out because it handles the photo itself in mainPageJump(3).
		// Every other screen returns popid 3 and finishes, and the chain of RESULT_POP_FUNCTION
		// results carries it back to the home page.
		if (Settings.JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE && activityId != 1) {
			Intent intent = new Intent();
			intent.putExtra("popid", 3);
			setResult(RESULT_POP_FUNCTION, intent);
			finish();
		}
	}

	/**
	 * 离开画面时关闭功能菜单的弹出窗
	 */
	@Override
	protected void onPause() {
		FunctionPopWindow.disMissPop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog here keeps a window from leaking when the screen is destroyed while
		// it is showing.
		closeProgressDialog();
		super.onDestroy();
	}
}
