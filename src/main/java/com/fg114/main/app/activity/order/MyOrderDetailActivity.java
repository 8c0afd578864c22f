/*
 * Shows one order's details, fetched by the order id passed in the intent extras, and offers only
 * the actions the server's flags allow for that order. onCreate reads the extras, builds the views
 * in initComponent, then requests the order. onResume requests it again every time the page comes
 * to the foreground. Each successful load stores the result in orderDetail and hands it to
 * setView, which fills the text fields, rebuilds the button listeners and shows or hides each
 * action. Cancel and delete run their own tasks and close the page when they succeed.
 */
package com.fg114.main.app.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Fg114Application;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.ErrorReportActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.resandfood.BookingFromNetActivity;
import com.fg114.main.app.activity.resandfood.RestaurantCommentSubmitActivity;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.service.dto.ErrorReportTypeData;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.CancelOrderTask;
import com.fg114.main.service.task.OrderDeleteTask;
import com.fg114.main.service.task.OrderTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

//订单详情
public class MyOrderDetailActivity extends MainFrameActivity {

	private static final String TAG = "MyOrderDetailActivity";

	private LayoutInflater mInflater;
	private View contextView;

	private OrderTask orderTask;
	private CancelOrderTask cancelOrderTask;
	/**
	 * Read from the "fromPage" extra, returned to the caller as the result code in onCreate, and
	 * used in initComponent to pick the back-button label.
	 */
	private int fromPage;// 页面打开标记
	private String orderId;// 订单编号
	/**
	 * Sent with every order request; nothing in this class changes it from 1.
	 */
	private int typeid = 1;// 订单查询类型标记
	/**
	 * Replaced by each successful order load, possibly with null; click handlers read it when
	 * clicked, so they see whichever order loaded last.
	 */
	private OrderInfo2Data orderDetail;// 订单详情
	private TextView tvResName;// 餐厅名称，
	private TextView tvOrderPrice;// 就餐金额,
	private TextView tvResAddress;// 餐厅地址，
	private TextView tvOrderResult1;// 订单状态名,
	private TextView tvOrderResult2;// 包房内就餐的订单获得美味币数量图片,
	private TextView tvReserverName;// 订座人姓名,
	private TextView tvReserverPhone;// 订座人电话号码,
	private TextView tvRepasterTime;// 就餐时间,
	private TextView tvRepasterNum;// 就餐人数,
	private TextView tvRoomType;// 就餐桌型,
	private TextView tvRoomInfo;// 包房内就餐信息,
	private TextView tvRemark;// 其它要求
	private Button btnCancel;// 按钮－撤单,
	private Button btnModify;// 按钮－修改定单,
	private Button btnSendSms;// 按钮－发送短信,
	private Button btnOrderAgain;// 按钮－再次订座
	private Button btnComment;// 按钮－去点评
	private Button btnReportPriceError;// 按钮－就餐金额报错
	int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same 831 is sent as fromPage and as the jump code by each action that opens another
		// page from the order view.
		setActivityId(831);
		// 获取页面跳转传递参数
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("keyId");
		fromPage = bundle.getInt("fromPage");
		// Set before any request, so the caller receives fromPage as the result code whether or
		// not the order loads.
		setResult(fromPage);
		// Must run before any request, because the task callbacks and setView use the views that
		// initComponent looks up.
		initComponent();
		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {
			// 无可用网络
			// 跳转至网络设置页面
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class,
					32, bund);
		} else {
			// 请求订单详情数据
			executeOrderTask();
		}
	}

	protected void onResume() {
		super.onResume();
		// Before each refetch the page falls back to the message block, so old order data stays
		// hidden until setView shows the fresh result.
		orderInfoLayout.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);
		// 请求订单详情数据
		executeOrderTask();
		// A static field holds whichever value was written last, so this page writes its id again
		// every time it returns to the foreground.
		Settings.sendShortMessageOrignalActivityId = 831;
	}

	// 初始化页面按钮文字及事件
	private void initComponent() {
		getTvTitle().setText(R.string.text_title_order_detail);

		// Only fromPage 83 labels the back button with the order-list title; any other value gets
		// the generic back text.
		if (fromPage == 83) {
			getBtnGoBack().setText(R.string.text_title_my_order);
		} else {
			getBtnGoBack().setText(R.string.text_button_back);
		}

		// 删除订单记录
		getBtnOption().setVisibility(View.INVISIBLE);
		getBtnOption().setText("删除订单记录");
		getBtnOption().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防止重复点击
				getBtnOption().setClickable(false);
				DialogUtil.showAlert(MyOrderDetailActivity.this, true, "注意",
						"确定删除该订单记录吗？", "确定", "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new OrderDeleteTask("正在删除，请稍候...",
										MyOrderDetailActivity.this, orderId,
										SessionManager.getInstance().getUserInfo(
												MyOrderDetailActivity.this)
												.getToken()).execute(new Runnable() {
									@Override
									public void run() {
										getBtnOption().setClickable(true);
										DialogUtil.showToast(MyOrderDetailActivity.this, "订单记录删除成功！");
										// After a successful deletion the page closes, since the
										// order it was showing no longer exists.
										finish();
									}
								}, new Runnable() {
									@Override
									public void run() {
										getBtnOption().setClickable(true);
									}
								});
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getBtnOption().setClickable(true);
							}
						});
			}
		});

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then attached to the frame's main layout below, filling it in
		// both dimensions.
		contextView = mInflater.inflate(R.layout.user_order_detail, null);
		tvResName = (TextView) contextView
				.findViewById(R.id.detail_order_tvResName);
		tvOrderPrice = (TextView) contextView
				.findViewById(R.id.detail_order_price);
		tvResAddress = (TextView) contextView
				.findViewById(R.id.detail_order_tvResAddress);
		tvOrderResult1 = (TextView) contextView
				.findViewById(R.id.detail_order_result1);
		tvOrderResult2 = (TextView) contextView
				.findViewById(R.id.detail_order_result2);// 美味币
		tvReserverName = (TextView) contextView
				.findViewById(R.id.detail_order_tvBookerName);
		tvReserverPhone = (TextView) contextView
				.findViewById(R.id.detail_order_tvBookerPhone);
		tvRepasterTime = (TextView) contextView
				.findViewById(R.id.detail_order_tvRepasterTime);
		tvRepasterNum = (TextView) contextView
				.findViewById(R.id.detail_order_tvRepasterNum);
		tvRoomType = (TextView) contextView
				.findViewById(R.id.detail_order_tvRoomType);
		tvRoomInfo = (TextView) contextView
				.findViewById(R.id.detail_order_tvRoomInfo);
		tvRemark = (TextView) contextView
				.findViewById(R.id.detail_order_tvOtherRequest);
		btnComment = (Button) contextView
				.findViewById(R.id.detail_order_btnComment);
		btnReportPriceError = (Button) contextView
				.findViewById(R.id.detail_order_btnReport_price_error);
		btnCancel = (Button) contextView
				.findViewById(R.id.detail_order_btnCancel);
		btnModify = (Button) contextView
				.findViewById(R.id.detail_order_btnModify);
		btnSendSms = (Button) contextView
				.findViewById(R.id.detail_order_btnSendSms);
		btnOrderAgain = (Button) contextView
				.findViewById(R.id.detail_order_btnOrderAgain);

		layoutOperation = (RelativeLayout) contextView
				.findViewById(R.id.detail_order_operation);

		orderInfoBlock = (LinearLayout) contextView
				.findViewById(R.id.detail_order_info_block);
		priceLayout = (LinearLayout) contextView
				.findViewById(R.id.detail_order_price_layout);
		orderInfoLayout = (LinearLayout) contextView
				.findViewById(R.id.detail_order_orderInfoLayout);
		msgLayout = (LinearLayout) contextView
				.findViewById(R.id.detail_order_msgLayout);

		// Start in the loading state: the message block is shown and the order block hidden until
		// setView has data.
		orderInfoLayout.setVisibility(View.GONE);
		msgLayout.setVisibility(View.VISIBLE);

		getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// 餐厅详情
		orderInfoBlock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps before the first successful load do nothing.
				if (orderDetail != null) {
					Bundle bundle = new Bundle();
					// 来源页面标记
					bundle.putInt("fromPage", 831);
					// 从网络获取餐厅信息的id
					bundle.putString("keyId", orderDetail.getRestId());
					bundle.putString("leftGoBackBtn", getTvTitle().getText()
							.toString());

					// 餐厅名称，第二项留空
					String[] content = new String[2];
					content[0] = orderDetail.getRestName();

					bundle.putStringArray("content", content);
					ActivityUtil.jump(MyOrderDetailActivity.this,
							RestaurantDetailActivity.class, 831,
							bundle);

				}

			}
		});
	}

	/**
	 * Containers found in initComponent. The order and message blocks are swapped between the
	 * loading and loaded states by onResume, by the failure paths and by setView.
	 */
	private LinearLayout orderInfoLayout;
	private LinearLayout msgLayout;
	private LinearLayout orderInfoBlock;// 餐厅区块
	private LinearLayout priceLayout;
	private RelativeLayout layoutOperation;

	/**
	 * Fetches the order with the session token when the user is logged in, otherwise with an empty
	 * token. It runs from both onCreate and onResume, so a first open requests the order twice;
	 * each handler reads its own task, not the field a later request has replaced.
	 * The success handler stores the result in orderDetail even when it is null, and only calls
	 * setView for a non-null result.
	 */
	private void executeOrderTask() {
		// 是否登入
		boolean isLogin = SessionManager.getInstance().isUserLogin(this);
		UserInfo2DTO userInfo = SessionManager.getInstance()
				.getUserInfo(this);
		String token = "";
		if (isLogin) {
			token = userInfo.getToken();
		}
		final OrderTask task = orderTask = new OrderTask(null, this, typeid, orderId, token);
		orderTask.execute(new Runnable() {
			public void run() {
				// 调用成功
				OrderInfo2Data dto = task.dto;
				orderDetail = task.dto;
				if (dto != null) {
					setView(dto);
				}
			}
		}, new Runnable() {
			// On failure the page hides both the order block and the loading block, shows the
			// server's message, and closes itself.
			public void run() {
				// 调用失败
				task.closeProgressDialog();
				orderInfoLayout.setVisibility(View.GONE);
				msgLayout.setVisibility(View.GONE);
				DialogUtil.showToast(MyOrderDetailActivity.this,
						task.jsonPack.getMsg());
				finish();

			}
		});
	}
	private void test() {

		OrderInfo2Data dto = new OrderInfo2Data();
		dto.setOrderId("123456");// ORDER_ID,订单号
		dto.setCanSmsTag(true);/* CAN_SMS_TAG-是否可以发短信 */
		dto.setCanEditTag(true);/* CAN_EDIT_TAG-是否可以修改订单 */
		dto.setCanCancelTag(true);/* CAN_CANCEL_TAG-是否可以撤单 */
		dto.setRestId("C55A18N06423");/* REST_ID-餐厅ID */
		dto.setRestName("港泰风美食餐厅");/* REST_NAME-餐厅名称 */
		dto.setResHttpUrl("http://www.shop.example/shop/C58G29L36757/");/* RES_HTTP_URL-餐厅网址 */
		dto.setCanCommentTag(true);/* CAN_COMMENT_TAG-是否可以点评 */
		dto.setRestAddress("示例市示例路1号二楼");/* REST_ADDRESS-餐厅地址 */
		dto.setCanShowReservePriceTag(true);/* CAN_SHOW_RESERVE_PRICE_TAG-是否可以查看就餐金额 */
		dto.setReservePrice("1234.56");/* RESERVE_PRICE-就餐金额 */
		dto.setCanReportWrongPriceTag(true);/* CAN_REPORT_WRONG_PRICE_TAG-是否可以对就餐金额进行报错 */
		dto.setStatusId("1");/* STATUS_ID-状态ID */
		dto.setStatusName("已下单");/* STATUS_NAME-状态名 */
		dto.setGainCoinsNum(0);/* GAIN_COINS_NUM-奖励的美味币数量 */
		dto.setBookerName("张三");/* BOOKER_NAME-订座人 */
		dto.setBookerSexTag(1);/* BOOKER_SEX_TAG-性别标记：1-男 */
		dto.setBookerTel("13000000000");/* BOOKER_TEL-订座人电话号码 */
		dto.setReserveTime(1234564878912l);/* RESERVE_TIME-订座时间（就餐时间），毫秒 */
		dto.setPeopleNum(3);/* PEOPLE_NUM-订座人数 */
		dto.setRoomTypeTag(1);/* ROOM_TYPE_TAG-房型标记 */
		dto.setRoomTypeName("包房里的大厅");/* ROOM_TYPE_NAME-房型名称 */
		dto.setTableInfo("共５桌");/* TABLE_INFO-餐桌信息 */
		dto.setMemo("不要忘了拿筷子");/* MEMO-备注 */
		dto.setSmsDetail("好了，这是一个测试定单");/* SMS_DETAIL-短信内容 */

		orderDetail = dto;
		setView(dto);

	}
	/**
	 * Cancels the order with the session token when the user is logged in, otherwise with an empty
	 * token. Success sets Fg114Application.isNeedUpdate so other pages know to reload, and closes
	 * this page. Failure shows the server's message and also closes.
	 */
	private void executeCancelOrderTask() {
		boolean isLogin = SessionManager.getInstance().isUserLogin(this);
		UserInfo2DTO userInfo = SessionManager.getInstance()
				.getUserInfo(this);
		String token = "";
		if (isLogin) {
			token = userInfo.getToken();
		}
		cancelOrderTask = new CancelOrderTask(
				getString(R.string.text_info_uploading), this, orderId, token);
		cancelOrderTask.execute(new Runnable() {
			public void run() {
				// 调用成功
				// 标记用户撤单
				Fg114Application.isNeedUpdate = true;
				cancelOrderTask.closeProgressDialog();
				DialogUtil.showToast(MyOrderDetailActivity.this,
						getString(R.string.text_dialog_cancel_order_success));
				finish();
			}
		}, new Runnable() {
			public void run() {
				// 调用失败
				cancelOrderTask.closeProgressDialog();
				// Both blocks are hidden so the page shows neither stale data nor the loading
				// state while the toast appears and the page closes.
				orderInfoLayout.setVisibility(View.GONE);
				msgLayout.setVisibility(View.GONE);
				DialogUtil.showToast(MyOrderDetailActivity.this,
						cancelOrderTask.jsonPack.getMsg());
				finish();

			}
		});
	}

	/**
	 * Runs after each successful load, so every listener below is rebuilt and replaces the one set
	 * by the previous load. Every visibility except layoutOperation is set in both directions, so
	 * a reload that withdraws an action hides its button.
	 */
	private void setView(final OrderInfo2Data dto) {
		// 页面数据初始化
		if (dto != null) {
			// layoutOperation is only ever made visible here, never hidden, so its hidden state
			// can only come from the layout file.
			if (dto.isCanCancelTag()) {
				// 撤单／编辑订单
				layoutOperation.setVisibility(View.VISIBLE);
			}
			if (dto.isCanCommentTag()) {
				// 可以对餐厅进行点评
				btnComment.setVisibility(View.VISIBLE);
			} else {
				btnComment.setVisibility(View.GONE);
			}
			// 发送短信
			btnSendSms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orderDetail != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 831);
						bundle.putString("orderId", orderDetail.getOrderId());
						bundle.putString("restId", orderDetail.getRestId());

						ActivityUtil.jump(MyOrderDetailActivity.this,
								SelectSMSActivity.class,
								831, bundle);

					}
				}
			});

			// Only the confirm button starts the cancel task; the other button's listener is
			// empty.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 执行撤单

					DialogUtil.showAlert(
							MyOrderDetailActivity.this,
							true,
							getString(R.string.text_dialog_cancle_myorder),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									executeCancelOrderTask();
								}
							}, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
				}
			});

			// Sends the whole order as a Serializable under "orderDetail". Order-again below opens
			// the same BookingFromNetActivity but sends only the restaurant id under "keyId".
			btnModify.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderDetail", orderDetail);
					bundle.putInt("fromPage", 831);
					bundle.putString(
							"leftGoBackBtn",
							getString(R.string.text_title_order_detail));
					ActivityUtil.jump(MyOrderDetailActivity.this,
							BookingFromNetActivity.class,
							831, bundle);
				}
			});

			btnOrderAgain.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 跳转到网上预定页面。
					Bundle bundle = new Bundle();
					bundle.putInt("fromPage", 831);
					bundle.putString(
							"leftGoBackBtn",
							getString(R.string.text_title_order_detail));
					bundle.putString("keyId", orderDetail.getRestId());
					ActivityUtil.jump(MyOrderDetailActivity.this,
							BookingFromNetActivity.class,
							831, bundle);
				}
			});
			// 自定义错误类型：就餐金额错误 -999
			btnReportPriceError.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle data = new Bundle();

					// 创建一个类型
					ErrorReportTypeData defaultErrorData = new ErrorReportTypeData();
					defaultErrorData.setTypeId("-999");// 就餐金额的ID
					defaultErrorData.setTypeName("就餐金额报错");
					defaultErrorData.setInputBoxTitle("请输入正确的就餐金额");
					defaultErrorData.setFuncTag(-999);
					defaultErrorData.setKeyboardTypeTag(2);// 数字键盘
					// 将类型放入Bundle中
					data.putSerializable("ErrorReportTypeData",
							defaultErrorData);
					data.putInt("typeTag", 1);
					data.putInt("fromPage", 831);
					// The order id travels under the "UUID" key, so the report is tied to this
					// order.
					data.putString("UUID", orderId);

					ActivityUtil.jump(MyOrderDetailActivity.this,
							ErrorReportActivity.class,
							831, data);
				}
			});

			// 订单点评事件
			btnComment.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// 拼接餐厅ID、订单ID与餐厅名称
					String[] idArray = new String[3];
					idArray[0] = dto.getRestId();
					idArray[1] = dto.getOrderId();
					idArray[2] = dto.getRestName();
					bundle.putStringArray("keyId", idArray);
					// 来源页面标记
					bundle.putInt("fromPage", 831);
					// 餐厅网址
					bundle.putString("restUrl", orderDetail.getResHttpUrl());
					ActivityUtil.jump(MyOrderDetailActivity.this,
							RestaurantCommentSubmitActivity.class,
							831, bundle);
				}
			});

			tvResName.setText(dto.getRestName());
			tvResAddress.setText(dto.getRestAddress());
			tvOrderResult1.setText(dto.getStatusName());
			tvOrderPrice.setText(dto.getReservePrice());
			// Turns the coin count into text. The view is shown only when the count is above zero,
			// as checked further down.
			tvOrderResult2.setText(dto.getGainCoinsNum() + "");

			// Sex tag 1 appends 先生 and any other value appends 女士; for example 张三 with tag 1 shows
			// 张三先生.
			tvReserverName.setText(dto.getBookerName()
					+ (dto.getBookerSexTag() == 1 ? "先生" : "女士"));
			tvReserverPhone.setText(dto.getBookerTel());
			// The reserve time is a millisecond value, formatted with the pattern yyyy-MM-dd
			// HH:mm:ss.
			tvRepasterTime.setText(ConvertUtil.convertLongToDateString(
					dto.getReserveTime(), "yyyy-MM-dd HH:mm:ss"));
			// A party of 3 shows 3人.
			tvRepasterNum.setText(dto.getPeopleNum() + "人");
			tvRoomType.setText(dto.getRoomTypeName());

			// Empty table info and an empty memo both show 无 instead of blank text.
			if (CheckUtil.isEmpty(dto.getTableInfo())) {
				tvRoomInfo.setText("无");
			} else {
				tvRoomInfo.setText(dto.getTableInfo());
			}

			if (CheckUtil.isEmpty(dto.getMemo())) {
				tvRemark.setText("无");
			} else {
				tvRemark.setText(dto.getMemo());
			}

			if (dto.isCanSmsTag()) {
				// 可以发短信
				btnSendSms.setVisibility(View.VISIBLE);
			} else {
				// 不可以发短信
				btnSendSms.setVisibility(View.GONE);
			}

			if (dto.isCanEditTag()) {
				// 可以修改订单
				btnModify.setVisibility(View.VISIBLE);
			} else {
				// 不可以修改订单
				btnModify.setVisibility(View.GONE);
			}

			if (dto.isCanCancelTag()) {
				// 可以撤单
				btnCancel.setVisibility(View.VISIBLE);
			} else {
				// 不可以撤单
				btnCancel.setVisibility(View.GONE);
			}

			if (dto.isCanOrderAgainTag()) {
				// 可以再次订座
				btnOrderAgain.setVisibility(View.VISIBLE);
			} else {
				// 不可以再次订座
				btnOrderAgain.setVisibility(View.GONE);
			}

			if (dto.isCanCommentTag()) {
				// 是否可以点评
				btnComment.setVisibility(View.VISIBLE);
			} else {
				// 不可以点评
				btnComment.setVisibility(View.GONE);
			}

			if (dto.isCanReportWrongPriceTag()) {
				// 是否可以就餐金额报错
				btnReportPriceError.setVisibility(View.VISIBLE);
			} else {
				// 不可以对就餐金额进行报错
				btnReportPriceError.setVisibility(View.GONE);
			}

			if (dto.isCanShowReservePriceTag()) {
				// 是否可以查看就餐金额
				priceLayout.setVisibility(View.VISIBLE);
			} else {
				priceLayout.setVisibility(View.GONE);
			}
			// A count of zero or below hides the field; for example 0 gives GONE and 5 gives
			// VISIBLE.
			if (dto.getGainCoinsNum() > 0) {
				tvOrderResult2.setVisibility(View.VISIBLE);
			} else {
				tvOrderResult2.setVisibility(View.GONE);
			}
			// INVISIBLE, as in initComponent, keeps the button's space in the title bar when
			// deletion is not allowed.
			if (dto.isCanDelTag()) {
				// 是否可以删除订单记录
				getBtnOption().setVisibility(View.VISIBLE);
			} else {
				// 不能删除订单记录
				getBtnOption().setVisibility(View.INVISIBLE);
			}

			// The swap comes last, so the order block appears only after every field and button
			// above has been set.
			orderInfoLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.GONE);

		}
	}
}
