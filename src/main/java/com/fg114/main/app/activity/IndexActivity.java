/*
 * Home screen (page ID 1). onCreate shows the saved function menu, subscribes to push events and
 * starts one page-data request for the current city. The reply may replace and save the menu, and
 * it always rebuilds the recommended restaurants. mainPageJump maps a menu tag to a screen. It is
 * reached from a tap in the function list, from its own voice callback, and from
 * RESULT_POP_FUNCTION passed up by deeper screens. The task field is shared by the request and
 * onDestroy.
 */
package com.fg114.main.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.resandfood.BookingRestaurantActivity;
import com.fg114.main.app.activity.resandfood.FavourableActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.activity.takeaway.TakeAwayRestaurantListActivity;
import com.fg114.main.app.activity.top.TopListActivity;
import com.fg114.main.app.activity.usercenter.UserCenterActivity;
import com.fg114.main.app.adapter.FunctionFlowViewAdapter;
import com.fg114.main.app.data.MainMenuListInfo;
import com.fg114.main.app.eventbus.PushEvent;
import com.fg114.main.app.location.Loc;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.ndto.ApnsData;
import com.fg114.main.service.task.GetPageIndexDataTask;
import com.fg114.main.service.task.GetUploadDataTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UrlActionUtil;
import com.xms.webapp.dto.CityInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：当前城市的功能菜单（服务器的菜单有更新时保存下来）和推荐餐厅（点击时打开餐厅详细），收到推送时显示消息
 * （点击时打开消息的链接）。
 * 画面ID为1：弹出菜单在首页直接执行功能（mainPageJump），在其他画面选择的功能经结果码5757回到这里执行
 */
public class IndexActivity extends MainFrameActivity {

	private FunctionFlowViewAdapter functionAdapter;
	private TextView mRecommend;
	private LinearLayout mRecommendList;
	private TextView mPushMsg;
	private GetPageIndexDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(1);
		CityInfo city = SessionManager.getInstance().getCityInfo(this);
		getTvTitle().setText(getString(R.string.app_name) + " - " + city.getName());
		// 客服电话为当前城市的电话
		Fg114Application.super57PhoneNumber = city.getPhone();
		getBtnGoBack().setVisibility(View.INVISIBLE);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.index, null);
		mPushMsg = (TextView) contextView.findViewById(R.id.index_push_msg);
		mRecommend = (TextView) contextView.findViewById(R.id.index_recommend);
		mRecommendList = (LinearLayout) contextView.findViewById(R.id.index_recommend_list);
		ListView functionList = (ListView) contextView.findViewById(R.id.index_function_list);
		functionAdapter = new FunctionFlowViewAdapter(this);
		functionAdapter.setmMainMenuListInfo(SessionManager.getInstance().getMainMenuListInfo(this));
		functionAdapter.setOnItemChildClickListener(new FunctionFlowViewAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(int flag) {
				mainPageJump(flag, new Bundle());
			}
		});
		functionList.setAdapter(functionAdapter);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Registering here and unregistering in onDestroy limit push delivery to the life of this
		// screen.
		EventBus.getDefault().register(this);
		executeGetPageIndexDataTask(city.getId());

		// 推送启动时由启动画面交来的消息
		String msgContent = getIntent().getStringExtra("msgContent");
		if (msgContent != null) {
			// A push that launched the app through the splash screen is handled once, here. Later
			// pushes posted on the bus come through onPushEvent.
			Fg114Application.getInstance().dealPushMsg(this, msgContent, getIntent().getStringExtra("channelId"));
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancelling on destroy is meant to keep the reply from updating the views of a closed
		// screen.
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	private void executeGetPageIndexDataTask(final String cityId) {
		final MainMenuListInfo menu = SessionManager.getInstance().getMainMenuListInfo(this);
		// 保存的是其他城市的菜单时重新取得
		long timestamp = cityId.equals(menu.cityId) ? menu.getTimestamp() : 0;
		// The saved menu's timestamp is sent only when it belongs to this city. For example, a
		// menu saved for city A with timestamp T sends T when A opens again, but 0 when city B
		// opens.
		task = new GetPageIndexDataTask(this, cityId, Loc.isGpsAvailable(), timestamp);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// A null dto, as on a failed request, leaves both the menu and the recommendations
				// untouched.
				if (task.dto == null) {
					return;
				}
				// 菜单有更新时保存新的菜单
				if (task.dto.isMainMenuNeedUpdateTag()) {
					// cityId is stored with the menu, so the next launch's city check compares
					// against this city. The adapter then gets the same object that was saved.
					menu.cityId = cityId;
					menu.setMainMenuList(task.dto.getMainMenuList());
					menu.setTimestamp(task.dto.getMainMenuTimestamp());
					SessionManager.getInstance().setMainMenuListInfo(IndexActivity.this, menu);
					functionAdapter.setmMainMenuListInfo(menu);
				}
				// The list is emptied before refilling, so running this reply again does not
				// duplicate rows.
				mRecommend.setText(R.string.text_index_recommend);
				mRecommendList.removeAllViews();
				for (ResAndFoodData data : task.dto.getSpecialRecommendList()) {
					addRecommend(data);
				}
			}
		});
	}

	/**
	 * 推荐餐厅的一行，点击时记入浏览历史并打开餐厅详细
	 */
	private void addRecommend(final ResAndFoodData data) {
		TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.index_recommend_item, mRecommendList, false);
		row.setText(data.getResName() + "  " + getString(R.string.text_res_avg_price, data.getAvgPrice()));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The restaurant goes into the browsing history before the detail screen opens.
				SessionManager.getInstance().getListManager().addHistoryList(IndexActivity.this, data);
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 1);
				bundle.putString("keyId", data.getResId());
				bundle.putString("leftGoBackBtn", getString(R.string.text_button_goto_index));
				// content is a two-element array, restaurant name first and picture URL second.
				bundle.putStringArray("content", new String[] { data.getResName(), data.getPicUrl() });
				ActivityUtil.jump(IndexActivity.this, RestaurantDetailActivity.class, 1, bundle);
			}
		});
		mRecommendList.addView(row);
	}

	/**
	 * 首页的功能跳转（tag见MainMenuData）
	 */
	public void mainPageJump(int id, Bundle data) {
		// 各功能的画面加入时在这里增加对应的tag
		switch (id) {
		// 订餐厅：附近、按地点、榜单、附近的菜、优惠套餐的入口
		case 0:
			// Every branch except tags 4 and 3 stamps fromPage 1 and jumps with request code 1. An
			// unknown tag falls to default and does nothing.
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, BookingRestaurantActivity.class, 1, data);
			break;
		// 附近：当前位置附近的餐厅，还没有位置时提示用户
		case 4:
			// Tag 4 names no target screen here. It hands its title text to
			// ActivityUtil.isLocExist with "1" and request code 1.
			data.putString("funcName", getString(R.string.text_title_nearby));
			ActivityUtil.isLocExist(this, "1", 1, data);
			break;
		// 上榜：城市的榜单
		case 5:
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, TopListActivity.class, 1, data);
			break;
		// 外卖：送到当前位置的外卖餐厅
		case 1:
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, TakeAwayRestaurantListActivity.class, 1, data);
			break;
		// 语音搜索：识别出的关键字（Keyword）的搜索结果，还没有关键字时先识别语音
		case 8:
			// The first pass has no Keyword, so the voice dialog opens. Its callback re-enters
			// with the recognized text and voiceInputTag 3, and the search screen then searches at
			// once.
			if (data.getString("Keyword") == null) {
				ActivityUtil.showVoiceDialogForSearch(this, 3, new ActivityUtil.OnRecognizedFinishListener() {
					@Override
					public void onRecognizedFinish(String text) {
						Bundle bundle = new Bundle();
						bundle.putString("Keyword", text);
						AutoCompleteActivity.voiceInputTag = 3;
						mainPageJump(8, bundle);
					}
				});
				break;
			}
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, AutoCompleteActivity.class, 1, data);
			break;
		// 优惠：城市的现金券
		case 6:
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, FavourableActivity.class, 1, data);
			break;
		// 个人中心：没有登录时先登录
		case 7:
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, UserCenterActivity.class, 1, data);
			break;
		// 短信邀请
		case 2:
			data.putInt("fromPage", 1);
			ActivityUtil.jump(this, InvitationActivity.class, 1, data);
			break;
		// 拍照上传：拍照（在其他画面已经拍了时直接用那张照片），选择照片的餐厅后到上传画面
		case 3:
			// The flag is set when a photo was taken on another screen. Clearing it before
			// choosing stops MainFrameActivity.onResume from sending later screens back here
			// again.
			if (Settings.JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE) {
				Settings.JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE = false;
				chooseUploadRestaurant();
				break;
			}
			takePic(new OnShowUploadImageListener() {
				@Override
				public void onGetPic(Bundle bundle) {
					// A null bundle means the camera was cancelled, so no restaurant is asked for.
					if (bundle != null) {
						chooseUploadRestaurant();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 选择照片的餐厅（当前城市可以上传图片的餐厅），选中后打开上传画面
	 */
	private void chooseUploadRestaurant() {
		final GetUploadDataTask uploadTask = new GetUploadDataTask(getString(R.string.text_info_loading), this);
		uploadTask.execute(new Runnable() {
			@Override
			public void run() {
				// The one-element array lets the row click handlers, built before the dialog
				// exists, dismiss it once showChooseRestDialog has returned it.
				final Dialog[] dialog = new Dialog[1];
				ArrayAdapter<CommonTypeDTO> adapter = new ArrayAdapter<CommonTypeDTO>(IndexActivity.this,
						android.R.layout.simple_list_item_1, uploadTask.dto.getRestList()) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						TextView row = (TextView) super.getView(position, convertView, parent);
						final CommonTypeDTO rest = getItem(position);
						row.setText(rest.getName());
						// Each row view has its own click listener. A tap closes the dialog and
						// opens the upload screen with that restaurant's uuid and name.
						row.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog[0].dismiss();
								openPicUpload(rest.getUuid(), rest.getName());
							}
						});
						return row;
					}
				};
				dialog[0] = DialogUtil.showChooseRestDialog(IndexActivity.this, adapter,
						getString(R.string.text_title_choose_upload_rest));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A function picked on a deeper screen arrives here after each screen in between passed
		// RESULT_POP_FUNCTION up. Returning without super keeps the home page from finishing as
		// the base class would. A popid of -1 matches no case.
		if (resultCode == RESULT_POP_FUNCTION && data != null) {
			mainPageJump(data.getIntExtra("popid", -1), data.getExtras());
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示收到的推送消息，点击时打开消息的链接
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushEvent(PushEvent event) {
		final ApnsData apns = event.getApnsData();
		// apns.m is the text shown and apns.a the link. With no link, null replaces the earlier
		// push's click listener.
		mPushMsg.setText(apns.m);
		mPushMsg.setVisibility(View.VISIBLE);
		mPushMsg.setOnClickListener(CheckUtil.isEmpty(apns.a) ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlActionUtil.executorUrl(IndexActivity.this, apns.a, 1);
			}
		});
	}
}
