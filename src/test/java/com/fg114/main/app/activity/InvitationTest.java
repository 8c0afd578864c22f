/*
 * Follows the invitation flow against the server replacement. The main page's jump 2 opens the SMS
 * invitation, which is refused until the user has a booking and then fills a template from that
 * booking. A nearby place is picked on a screen started for a result, and that result is fed back
 * to append a meeting point. Sending hands the text to the system SMS app.
 */
package com.fg114.main.app.activity;

import static com.fg114.main.app.activity.order.BookingTest.book;
import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.order.NearByAddressActivity;
import com.fg114.main.service.dto.PoiLocation;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The main page's invitation by SMS against the server replacement, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		// An empty user replaces whatever an earlier test left in the SessionManager singleton.
		SessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), new UserInfo2DTO());
	}

	@Test
	public void theInvitationFillsATemplateWithTheNextBookingAddsANearbyPlaceAndHandsTheSmsOn() throws Exception {
		// The returned phone number is the name the invitation text starts with.
		String phone = newUser(true);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
		index.mainPageJump(2, new Bundle());
		next(index, InvitationActivity.class);
		// With no booking yet, the invitation answers with this toast.
		assertEquals("没有订座时", "您还没有可以邀请朋友的订座", ShadowToast.getTextOfLatestToast());

		// Books restaurant R1003 for four, giving the invitation a booking to fill the template
		// from.
		book("R1003", 4);
		index.mainPageJump(2, new Bundle());
		InvitationActivity invitation = next(index, InvitationActivity.class);
		assertEquals("短信邀请", invitation.getTvTitle().getText().toString());
		String content = text(invitation, R.id.select_sms_etContent);
		assertTrue(content, content.startsWith(phone + "约你"));
		assertTrue(content, content.endsWith(" 18:00在新天地粤港茶餐厅吃饭，地址：马当路245号，不见不散！"));
		((ViewGroup) invitation.findViewById(R.id.select_sms_templetLayout)).getChildAt(1).performClick();
		// Clicking the second template rewords the text from the same booking.
		assertTrue(text(invitation, R.id.select_sms_etContent).startsWith("您好！" + phone + "诚邀您于"));

		invitation.findViewById(R.id.select_sms_btnNearby).performClick();
		LaunchApp.settle();
		// The nearby button started NearByAddressActivity for a result, and the test builds that
		// activity from the recorded intent.
		IntentForResult started = shadowOf(invitation).getNextStartedActivityForResult();
		NearByAddressActivity nearby = Robolectric.buildActivity(NearByAddressActivity.class, started.intent).setup().get();
		ListView places = nearby.findViewById(R.id.nearby_ad_lv);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < places.getCount(); i++) {
			rows.add(((TextView) places.getAdapter().getView(i, null, places).findViewById(R.id.list_item_nearby_ad_tvName))
					.getText().toString());
		}
		assertEquals("within 1000 m, nearest first", List.of("新天地北里", "地铁10号线新天地站"), rows);
		// Position 1 picks the second row, the metro station.
		places.performItemClick(null, 1, 1);
		assertTrue(nearby.isFinishing());
		Intent result = shadowOf(nearby).getResultIntent();
		assertEquals("地铁10号线新天地站", ((PoiLocation) result.getParcelableExtra("select")).getName());
		// Hands the picked place back as the invitation's activity result, which appends it with
		// its address as the meeting point.
		shadowOf(invitation).receiveResult(started.intent, shadowOf(nearby).getResultCode(), result);
		String sms = text(invitation, R.id.select_sms_etContent);
		assertTrue(sms, sms.endsWith("敬请光临。 集合地点：地铁10号线新天地站（马当路黄陂南路口）"));

		// Sending with no phone number sets an error on the phone field instead of starting
		// anything.
		invitation.findViewById(R.id.select_sms_btnSend).performClick();
		assertEquals("请输入对方手机号", ((EditText) invitation.findViewById(R.id.select_sms_etPhone)).getError().toString());
		type(invitation, R.id.select_sms_etPhone, "13900000009");
		invitation.findViewById(R.id.select_sms_btnSend).performClick();
		// A valid number starts an ACTION_SENDTO intent to smsto: plus that number, with the whole
		// text as sms_body.
		Intent intent = shadowOf(invitation).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:13900000009", intent.getDataString());
		assertEquals(sms, intent.getStringExtra("sms_body"));
	}
}
