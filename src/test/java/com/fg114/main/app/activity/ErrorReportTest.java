/*
 * Exercises error reports against the local server replacement after signing in a fixed account.
 * One report is a price report opened from a finished order's detail, the other a shop report
 * opened from a takeaway menu. priceReport and submit wrap the click, settle and toast steps. The
 * server keeps submitted reports, so a second report on the same order is refused.
 */
package com.fg114.main.app.activity;

import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.order.MyOrderDetailActivity;
import com.fg114.main.app.activity.takeaway.TakeAwayRestaurantMenuActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting the meal price of an order as an error, from the order detail, and an error of a
 * takeaway shop from its menu, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	@Before
	public void setUp() throws Exception {
		// ApiServer.start returns the replacement's base URL, which replaces the API singleton's
		// so every request goes there.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// A finishing sign-in screen means the sign-in succeeded.
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
	}

	/** The report screen that the detail of the user's meal B0901 (done) opens for its price. */
	private static ErrorReportActivity priceReport() throws Exception {
		Intent intent = new Intent().putExtra("keyId", "B0901").putExtra("fromPage", 83);
		MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
		LaunchApp.settle();
		// The detail must show the order as eaten before its price report button is pressed.
		assertEquals("已就餐", text(detail, R.id.detail_order_result1));
		detail.findViewById(R.id.detail_order_btnReport_price_error).performClick();
		// next returns the ErrorReportActivity that the click started.
		return next(detail, ErrorReportActivity.class);
	}

	private static String submit(ErrorReportActivity report) throws Exception {
		report.findViewById(R.id.error_report_btnSubmit).performClick();
		LaunchApp.settle();
		// The result is the latest toast after the submission's request has settled.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aPriceReportIsStoredOnceAndMustBeANumber() throws Exception {
		ErrorReportActivity report = priceReport();
		RadioGroup types = report.findViewById(R.id.error_report_rgType);
		// Four radio buttons: the price type passed by the detail comes first, then the server's
		// types, whose third child is the phone error.
		assertEquals("the given type, then the server's", 4, types.getChildCount());
		assertEquals("电话错误", ((RadioButton) types.getChildAt(2)).getText().toString());
		assertEquals("就餐金额报错", ((RadioButton) report.findViewById(types.getCheckedRadioButtonId())).getText().toString());
		assertEquals("请输入正确的就餐金额", text(report, R.id.error_report_tvInputTitle));

		// An empty field is rejected with an error set on the field itself.
		report.findViewById(R.id.error_report_btnSubmit).performClick();
		assertEquals("请输入正确的就餐金额", ((EditText) report.findViewById(R.id.error_report_etContent)).getError().toString());
		// Text that is not a number is refused with a toast and the screen stays open, while 388.5
		// is accepted and closes it.
		type(report, R.id.error_report_etContent, "三百");
		assertEquals("请输入正确的就餐金额", submit(report));
		assertFalse(report.isFinishing());
		type(report, R.id.error_report_etContent, "388.5");
		assertEquals("谢谢您的报错，我们会尽快核实", submit(report));
		assertTrue(report.isFinishing());

		ErrorReportActivity again = priceReport();
		type(again, R.id.error_report_etContent, "390");
		assertEquals("stored: the same error again is refused", "这个错误已经有人报过了，谢谢", submit(again));
	}

	@Test
	public void aTakeawayMenuReportsAnErrorOfItsShop() throws Exception {
		// The takeaway shop TK101 is opened with fromPage 900, and its option button leads to the
		// report screen.
		Intent intent = new Intent().putExtra("restId", "TK101").putExtra("fromPage", 900);
		TakeAwayRestaurantMenuActivity menu = Robolectric.buildActivity(TakeAwayRestaurantMenuActivity.class, intent)
				.setup().get();
		LaunchApp.settle();
		menu.getBtnOption().performClick();
		ErrorReportActivity report = next(menu, ErrorReportActivity.class);
		// Settles again so the report screen finishes its own loading before typing.
		LaunchApp.settle();
		type(report, R.id.error_report_etContent, "电话已换");
		assertEquals("谢谢您的报错，我们会尽快核实", submit(report));
	}
}
