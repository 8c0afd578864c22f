/*
 * Drives the table-booking form under Robolectric against the local ApiServer, typing into fields
 * and clicking buttons the way a user would. setUp points the HTTP client at a freshly started
 * server and resets the session to signed out. The static helpers newUser, form, type, text,
 * submit and book are shared with OrderTest, which calls newUser and then book to get an order to
 * work on. After every click that starts work, LaunchApp.settle is called before any view or toast
 * is read.
 */
package com.fg114.main.app.activity.order;

import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.RestaurantDetailActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UrlActionUtil;
import com.fg114.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a table with the form (from the restaurant page and the links) against the server
 * replacement, typed and clicked as a user does. Bookings go to restaurants whose seats the chat
 * tests do not count.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Counter shared by all tests in the run. newUser pre-increments it, so every registration
	 * gets a phone number that no earlier call used.
	 */
	private static int users;

	@Before
	public void setUp() throws Exception {
		// Each test talks to the server started here, and the URL it returns replaces the client's
		// base URL.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// Together with the next line, an empty user and a false login flag make each test start
		// anonymous. The first test relies on this to reach the sign-in screen.
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
		SessionManager.getInstance().setIsUserLogin(RuntimeEnvironment.getApplication(), false);
	}

	/** Registers a new user (each test has its own orders); signs in on the sign-in screen unless told not to. */
	public static String newUser(boolean signIn) throws Exception {
		// Worked example: the fourth call formats 4 as "0004", giving 1350000 + 0004 =
		// 13500000004, an 11-digit number.
		String phone = "1350000" + String.format("%04d", ++users);
		// Registration goes through the HTTP client directly, so only the optional sign-in below
		// uses a screen.
		A57HttpApiV3.getInstance().register("", "", "200000", phone, "book123", true);
		if (signIn) {
			// The sign-in screen must be finishing afterwards, which is the test's evidence that
			// the sign-in succeeded.
			assertTrue(AccountTest.signIn(phone, "book123").isFinishing());
		}
		return phone;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Casting to TextView lets this read both labels and edit fields.
	 */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Submits the form and returns the toast it ends with. */
	public static String submit(MyBookRestaurantActivity book) throws Exception {
		// Clearing the toast record first means the returned text cannot be a toast shown before
		// this click.
		ShadowToast.reset();
		book.findViewById(R.id.book_btnSubmit).performClick();
		LaunchApp.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * setup() runs the activity through creation and resume, and settle lets its server loads
	 * finish before the caller reads the form.
	 */
	public static MyBookRestaurantActivity form(Intent intent) throws Exception {
		MyBookRestaurantActivity book = Robolectric.buildActivity(MyBookRestaurantActivity.class, intent).setup().get();
		LaunchApp.settle();
		return book;
	}

	/** Books a table for the signed-in user with the form's own suggestion and returns the order id. */
	public static String book(String restId, int people) throws Exception {
		// Only the restaurant id is passed, and only the party size is typed below, so every other
		// field keeps what the form filled in by itself.
		MyBookRestaurantActivity book = form(new Intent().putExtra("restId", restId));
		type(book, R.id.book_etPeople, String.valueOf(people));
		String toast = submit(book);
		// The toast is passed as the failure message, so a refused booking reports the server's
		// text.
		assertTrue(toast, toast.startsWith("订座成功，订单号"));
		// Removing the 8-character success prefix leaves only the order id.
		return toast.substring("订座成功，订单号".length());
	}

	/**
	 * The offers are the check boxes inside the activity layout, in display order, so index 0 is
	 * the first offer shown.
	 */
	private static CheckBox offer(Activity book, int index) {
		return (CheckBox) ((LinearLayout) book.findViewById(R.id.book_activityLayout)).getChildAt(index);
	}

	@Test
	public void theRestaurantPagesBookingSignsInFirstThenStoresTheOrderWhichCanBeChanged() throws Exception {
		// keyId selects restaurant R1001. The page is opened as a user would reach it, rather than
		// opening the form directly.
		Intent intent = new Intent().putExtra("keyId", "R1001").putExtra("fromPage", 1);
		RestaurantDetailActivity page = Robolectric.buildActivity(RestaurantDetailActivity.class, intent).setup().get();
		LaunchApp.settle();
		page.findViewById(R.id.restaurant_detail_btnBook).performClick();
		// next, from SearchTest, returns the activity that the page's click started.
		MyBookRestaurantActivity book = next(page, MyBookRestaurantActivity.class);
		assertEquals("外滩江南小馆", book.getTvTitle().getText().toString());
		assertEquals("外滩江南小馆：大厅余10桌，江景包房余2间", text(book, R.id.book_tvHint));
		assertEquals("", text(book, R.id.book_etName));

		// While signed out, submitting starts the sign-in screen for a result instead of sending
		// the order.
		book.findViewById(R.id.book_btnSubmit).performClick();
		IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
		assertEquals("signed out, sign in first", UserLoginActivity.class.getName(), started.intent.getComponent().getClassName());
		// The user is registered without signing in, so the sign-in screen below performs the
		// sign-in.
		String phone = newUser(false);
		// The login screen is built from the intent the form started, so it receives the same
		// extras.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started.intent).setup().get();
		type(login, R.id.user_login_etAccount, phone);
		type(login, R.id.user_login_etPassword, "book123");
		login.findViewById(R.id.user_login_btnLogin).performClick();
		LaunchApp.settle();
		// Handing the login screen's result code back to the form simulates returning from
		// sign-in. The form then fills the phone field with the signed-in number, as the next
		// assertion checks.
		shadowOf(book).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
		assertEquals(phone, text(book, R.id.book_etTel));

		type(book, R.id.book_etPeople, "6");
		// Clicking the first offer selects it before submitting.
		offer(book, 0).performClick();
		assertEquals("晚市9折", offer(book, 0).getText().toString());
		String toast = submit(book);
		assertTrue(toast, toast.startsWith("订座成功，订单号B"));
		assertTrue(book.isFinishing());

		// substring(8) removes the 8-character success prefix, leaving the order id "B…", which
		// goes into the order-edit link that reopens the same form.
		UrlActionUtil.executorUrl(page, "xms://orderedit/" + toast.substring(8), 0);
		MyBookRestaurantActivity edit = next(page, MyBookRestaurantActivity.class);
		assertEquals("修改订单", edit.getTvTitle().getText().toString());
		assertEquals("6", text(edit, R.id.book_etPeople));
		assertTrue(offer(edit, 0).isChecked());
		assertEquals("its own table is not counted", "外滩江南小馆：大厅余10桌，江景包房余2间", text(edit, R.id.book_tvHint));
		((CheckBox) edit.findViewById(R.id.book_cbRoom)).setChecked(true);
		offer(edit, 1).performClick();
		assertFalse("one offer at a time", offer(edit, 0).isChecked());
		assertEquals("订单已修改", submit(edit));
		// A fresh form for the same restaurant reads the remaining tables and rooms after the edit
		// has been stored.
		assertEquals("now a private room", "外滩江南小馆：大厅余10桌，江景包房余1间",
				text(form(new Intent().putExtra("restId", "R1001")), R.id.book_tvHint));
	}

	@Test
	public void theServerRefusesAPastTimeTooManyPeopleASmallPrivateRoomAndABadMobileNumber() throws Exception {
		newUser(true);
		MyBookRestaurantActivity book = form(new Intent().putExtra("restId", "R1001"));
		type(book, R.id.book_etTime, "晚上");
		assertEquals("unreadable, no request", "请按“年-月-日”和“时:分”输入就餐时间", submit(book));
		type(book, R.id.book_etTime, "18:00");
		// The time is now readable, so this submit reaches the date check.
		type(book, R.id.book_etDate, "2020-01-01");
		assertEquals("就餐时间已经过去了，请重新选择", submit(book));
		type(book, R.id.book_etDate, "2099-01-01");
		type(book, R.id.book_etPeople, "21");
		assertEquals("就餐人数为1-20人", submit(book));
		type(book, R.id.book_etPeople, "4");
		// The room box is clicked on here and clicked off again two lines below, so the room rule
		// no longer blocks the phone check.
		book.findViewById(R.id.book_cbRoom).performClick();
		assertEquals("6人以上才能订包房", submit(book));
		book.findViewById(R.id.book_cbRoom).performClick();
		type(book, R.id.book_etTel, "12345");
		assertEquals("请输入正确的手机号", submit(book));
		// None of the refusals closed the form.
		assertFalse(book.isFinishing());
	}
}
