package com.fg114.main.app.activity;

import static com.fg114.main.app.activity.order.BookingTest.book;
import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.service.dto.ErrorReportTypeData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting the meal price of an order as an error, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	/** The report screen as the order detail opens it for the meal price. */
	private static ErrorReportActivity priceReport(String orderId) throws Exception {
		ErrorReportTypeData price = new ErrorReportTypeData();
		price.setTypeId("-999");
		price.setTypeName("就餐金额报错");
		price.setInputBoxTitle("请输入正确的就餐金额");
		price.setFuncTag(-999);
		price.setKeyboardTypeTag(2);
		Intent intent = new Intent().putExtra("ErrorReportTypeData", price).putExtra("typeTag", 1)
				.putExtra("fromPage", 831).putExtra("UUID", orderId);
		ErrorReportActivity report = Robolectric.buildActivity(ErrorReportActivity.class, intent).setup().get();
		LaunchApp.settle();
		return report;
	}

	private static String submit(ErrorReportActivity report) throws Exception {
		report.findViewById(R.id.error_report_btnSubmit).performClick();
		LaunchApp.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aPriceReportIsStoredOnceAndMustBeANumber() throws Exception {
		newUser(true);
		String orderId = book("R1003", 2);
		ErrorReportActivity report = priceReport(orderId);
		RadioGroup types = report.findViewById(R.id.error_report_rgType);
		assertEquals("the given type, then the server's", 4, types.getChildCount());
		assertEquals("电话错误", ((RadioButton) types.getChildAt(2)).getText().toString());
		assertEquals("就餐金额报错", ((RadioButton) report.findViewById(types.getCheckedRadioButtonId())).getText().toString());
		assertEquals("请输入正确的就餐金额", text(report, R.id.error_report_tvInputTitle));

		report.findViewById(R.id.error_report_btnSubmit).performClick();
		assertEquals("请输入正确的就餐金额", ((EditText) report.findViewById(R.id.error_report_etContent)).getError().toString());
		type(report, R.id.error_report_etContent, "三百");
		assertEquals("请输入正确的就餐金额", submit(report));
		assertFalse(report.isFinishing());
		type(report, R.id.error_report_etContent, "388.5");
		assertEquals("谢谢您的报错，我们会尽快核实", submit(report));
		assertTrue(report.isFinishing());

		ErrorReportActivity again = priceReport(orderId);
		type(again, R.id.error_report_etContent, "390");
		assertEquals("stored: the same error again is refused", "这个错误已经有人报过了，谢谢", submit(again));
	}
}
