/*
 * Exercises the order list, order detail and wedding-order detail screens under Robolectric
 * against the local ApiServer. Orders come from BookingTest.newUser and book. Some state changes,
 * such as cancelling or deleting, are made straight through the HTTP client to act as another
 * device. Private helpers open the list, flatten its adapter into strings, press the latest
 * dialog's positive button, and run pause and resume so the list reloads. Each step that triggers
 * work is followed by LaunchApp.settle.
 */
package com.fg114.main.app.activity.order;

import static com.fg114.main.app.activity.order.BookingTest.book;
import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.adapter.WeddingOrderListAdapter;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.dto.OrderList2Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders and the order detail against the server replacement, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// A blank user info gives each test an empty session before it signs in.
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	/**
	 * Returns the controller rather than the activity, so reload can drive the list's lifecycle.
	 */
	private static ActivityController<MyOrderListActivity> orders() throws Exception {
		ActivityController<MyOrderListActivity> list = Robolectric.buildActivity(MyOrderListActivity.class,
				new Intent().putExtra("fromPage", 7)).setup();
		LaunchApp.settle();
		return list;
	}

	/** The list's rows: each order's restaurant (a wedding order: none), state and party type, or the status row's message. */
	private static List<String> rows(MyOrderListActivity list) {
		// Reads the adapter's data, not the row views, so off-screen rows count too.
		List<String> rows = new ArrayList<String>();
		ListView view = list.findViewById(R.id.user_order_List_listview);
		for (OrderList2Data data : ((WeddingOrderListAdapter) view.getAdapter()).getList()) {
			// An order id of "-1" marks the status row, whose restaurant name holds the message.
			// For other rows, trim drops the gaps left by empty parts. Example: an empty
			// restaurant name with "处理中" and "婚宴" gives " 处理中 婚宴", which trims to "处理中 婚宴".
			rows.add(data.getOrderId().equals("-1") ? data.getRestName()
					: (data.getRestName() + " " + data.getStatusName() + " " + data.getPartyTypeName()).trim());
		}
		return rows;
	}

	private static void confirm() throws Exception {
		// Uses the most recently shown alert dialog, so it must be called right after the click
		// that opens the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.settle();
	}

	private static void reload(ActivityController<MyOrderListActivity> list) throws Exception {
		// Pause followed by resume makes the list fetch its orders again, and the tests rely on
		// this to see server changes.
		list.pause().resume();
		LaunchApp.settle();
	}

	@Test
	public void aBookingShowsInMyOrdersIsCancelledThereAndDeleted() throws Exception {
		String phone = newUser(true);
		// One order for 3 people at R1003 is the only order this new user has.
		book("R1003", 3);
		ActivityController<MyOrderListActivity> list = orders();
		assertEquals(phone + "的订单", list.get().getTvTitle().getText().toString());
		assertEquals(List.of("新天地粤港茶餐厅 已下单"), rows(list.get()));

		// Opening the first row must start the order detail screen.
		clickRow(list.get(), R.id.user_order_List_listview, 0);
		MyOrderDetailActivity detail = next(list.get(), MyOrderDetailActivity.class);
		assertEquals("新天地粤港茶餐厅", text(detail, R.id.detail_order_tvResName));
		assertEquals("the average price for three", "285.00", text(detail, R.id.detail_order_price));
		// While the order is still active the option button is hidden, and cancelling is done
		// through the cancel button.
		assertEquals(View.INVISIBLE, detail.getBtnOption().getVisibility());
		detail.findViewById(R.id.detail_order_btnCancel).performClick();
		confirm();
		assertTrue(detail.isFinishing());
		assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());

		// The list only shows the cancelled state after it reloads.
		reload(list);
		assertEquals(List.of("新天地粤港茶餐厅 已撤单"), rows(list.get()));
		clickRow(list.get(), R.id.user_order_List_listview, 0);
		MyOrderDetailActivity cancelled = next(list.get(), MyOrderDetailActivity.class);
		// Once the order is cancelled the cancel button is gone, and the option button deletes the
		// order instead.
		assertEquals(View.GONE, cancelled.findViewById(R.id.detail_order_btnCancel).getVisibility());
		cancelled.getBtnOption().performClick();
		confirm();
		assertTrue(cancelled.isFinishing());
		reload(list);
		// With no orders left, the list holds only the status row and its message.
		assertEquals(List.of("暂无相关订单记录"), rows(list.get()));
	}

	@Test
	public void aCancelOrALoadThatFailsShowsTheServersMessageNotThatTheOrderWasCancelled() throws Exception {
		newUser(true);
		// The token is read after sign-in so that the HTTP client can act as this user directly.
		String token = SessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getToken();
		String orderId = book("R1003", 2);
		ActivityController<MyOrderListActivity> list = orders();
		clickRow(list.get(), R.id.user_order_List_listview, 0);
		MyOrderDetailActivity detail = next(list.get(), MyOrderDetailActivity.class);
		// cancelled meanwhile on another device
		A57HttpApiV3.getInstance().cancelOrder("", orderId, token, "");
		// The detail screen still shows the order as active, so the cancel request reaches the
		// server and is refused.
		detail.findViewById(R.id.detail_order_btnCancel).performClick();
		confirm();
		assertEquals("该订单不能撤销", ShadowToast.getTextOfLatestToast());

		// and then deleted there: the detail can't be loaded
		A57HttpApiV3.getInstance().delUserOrder(token, orderId);
		// Opens the detail of the deleted order directly; the load fails and shows a toast.
		Robolectric.buildActivity(MyOrderDetailActivity.class,
				new Intent().putExtra("keyId", orderId).putExtra("fromPage", 83)).setup();
		LaunchApp.settle();
		assertEquals("没有该订单的信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearingDeletesTheOrdersDoneOrCancelledOfTheChosenStateOnly() throws Exception {
		newUser(true);
		String token = SessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getToken();
		// Two orders at different restaurants; the second is cancelled through the client straight
		// away.
		book("R1004", 2);
		A57HttpApiV3.getInstance().cancelOrder("", book("R1005", 2), token, "");
		ActivityController<MyOrderListActivity> list = orders();
		// The order booked later (R1005, now cancelled) is listed first.
		assertEquals(List.of("静安寺素斋 已撤单", "徐家汇江南面馆 已下单"), rows(list.get()));
		((Spinner) list.get().findViewById(R.id.user_order_List_stateSpinner)).setSelection(1);
		// The state selected at position 1 lists only the placed order.
		LaunchApp.settle();
		assertEquals(List.of("徐家汇江南面馆 已下单"), rows(list.get()));
		// Clearing under that state finds nothing that can be removed.
		list.get().getBtnOption().performClick();
		confirm();
		assertEquals("没有可以清除的订单记录", ShadowToast.getTextOfLatestToast());
		((Spinner) list.get().findViewById(R.id.user_order_List_stateSpinner)).setSelection(0);
		// State 0 lists both orders, so clearing removes only the cancelled one, and the list
		// keeps the placed order.
		LaunchApp.settle();
		list.get().getBtnOption().performClick();
		confirm();
		assertEquals("已清除1条订单记录", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("徐家汇江南面馆 已下单"), rows(list.get()));
	}

	@Test
	public void weddingOrdersAreTheirOwnCategoryAndOpenTheirDetail() throws Exception {
		// This fixed account already has wedding and banquet orders on the server.
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		ActivityController<MyOrderListActivity> list = orders();
		((Spinner) list.get().findViewById(R.id.user_order_List_category_Spinner)).setSelection(1);
		// Category 1 lists those orders. Their restaurant name is empty, so rows show only the
		// state and party type.
		LaunchApp.settle();
		assertEquals(List.of("处理中 婚宴", "已完成 商务宴请"), rows(list.get()));
		// Row 1 is the completed business order, whose detail has a company name.
		clickRow(list.get(), R.id.user_order_List_listview, 1);
		MyWeddingPartyOrderDetailActivity wedding = next(list.get(), MyWeddingPartyOrderDetailActivity.class);
		assertEquals("已完成", text(wedding, R.id.wedding_detail_order_statteTV));
		assertEquals("公司名称：", text(wedding, R.id.wedding_detail_order_companynameLabel));
		assertEquals("示例科技有限公司", text(wedding, R.id.wedding_detail_order_companyname));

		// an earlier load without a company name hid the row; the order reloaded on resume has one
		Method setView = MyWeddingPartyOrderDetailActivity.class.getDeclaredMethod("setView", OrderInfo2Data.class);
		setView.setAccessible(true);
		setView.invoke(wedding, new OrderInfo2Data());
		assertEquals(View.GONE, wedding.findViewById(R.id.wedding_detail_order_companylayout).getVisibility());
		// Pause and resume through the instrumentation reload the order, and its company name must
		// make the row visible again.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(wedding);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(wedding);
		LaunchApp.settle();
		assertEquals(View.VISIBLE, wedding.findViewById(R.id.wedding_detail_order_companylayout).getVisibility());
	}
}
