/*
 * Robolectric tests of link handling: each link runs through UrlActionUtil.executorUrl from a live
 * index screen, and the intent it starts is read back and, where needed, opened to check the
 * screen it builds. setUp points the app's HTTP client at the local test server and builds that
 * screen before every test. The tests cover custom links with typed extras, sign-in, booking and
 * dial links, an undefined kind, and a pushed message whose tap opens its link.
 */
package com.fg114.main.util;

import static com.fg114.main.app.activity.order.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.order.MyBookRestaurantActivity;
import com.fg114.main.app.activity.order.MyWeddingPartyOrderDetailActivity;
import com.fg114.main.app.activity.usercenter.AccountTest;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.server.ApiServer;
import com.xiaomishu.extension.push.GetuiPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The xms:// links (UrlActionUtil) and the pushed message whose link opens when it is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	private IndexActivity index;

	@Before
	public void setUp() throws Exception {
		// The server address is set before the activity is built, so any request made while it
		// starts already goes to the test server.
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		LaunchApp.settle();
	}

	/**
	 * Each call takes the started intent off Robolectric's queue, so a later call sees only newer
	 * intents; null means the link started no activity.
	 */
	private Intent open(String url) {
		UrlActionUtil.executorUrl(index, url, 0);
		return shadowOf(index).getNextStartedActivity();
	}

	@Test
	public void customOpensTheNamedScreenWithTypedExtras() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		// The prefix of each query key gives the extra's type and is dropped from its name, as the
		// asserts show for i_ and b_: i_fromPage=83 becomes the int extra fromPage with value 83.
		Intent intent = open("xms://custom/" + MyWeddingPartyOrderDetailActivity.class.getName()
				+ "?s_keyId=W3001&i_fromPage=83&b_fromLink=true");
		assertEquals(MyWeddingPartyOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(83, intent.getIntExtra("fromPage", 0));
		assertTrue(intent.getBooleanExtra("fromLink", false));
		MyWeddingPartyOrderDetailActivity wedding = (MyWeddingPartyOrderDetailActivity) LaunchApp.open(intent);
		assertEquals("处理中", text(wedding, R.id.wedding_detail_order_statteTV));
	}

	@Test
	public void signInBookingDialAndAnUnknownKind() throws Exception {
		assertEquals(UserLoginActivity.class.getName(), open("xms://userlogin").getComponent().getClassName());

		// The path parts are restaurant id, name, offer id and offer text, read back below as
		// restId, the title, the checked offer and its detail.
		Intent book = open("xms://orderpost/R1002/静安川味坊/A201/周一至周四全天");
		assertEquals("R1002", book.getStringExtra("restId"));
		MyBookRestaurantActivity form = (MyBookRestaurantActivity) LaunchApp.open(book);
		assertEquals("静安川味坊", form.getTvTitle().getText().toString());
		CheckBox offer = (CheckBox) ((LinearLayout) form.findViewById(R.id.book_activityLayout)).getChildAt(0);
		assertTrue("the link's offer is chosen", offer.isChecked());
		assertEquals("周一至周四全天", text(form, R.id.book_tvActivityDetail));
		// %25 in the path decodes to %, so the detail extra keeps the literal percent sign.
		assertEquals("满100减10%", open("xms://orderpost/R1002/静安川味坊/A202/满100减10%25")
				.getStringExtra(Settings.BUNDLE_Activity_Detail));

		Intent dial = open("tel://02163210001");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02163210001", dial.getDataString());

		open("xms://nosuchkind/1");
		// An undefined kind is reported by a toast quoting the whole link.
		assertEquals("该url格式暂未定义:xms://nosuchkind/1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPushedMessageShowsOnTheMainPageAndATapOpensItsLink() throws Exception {
		GetuiPushService.deliverMessage(RuntimeEnvironment.getApplication(),
				"{\"Message\":\"新天地粤港茶餐厅今晚有位\",\"Url\":\"xms://orderpost/R1003/新天地粤港茶餐厅\",\"Type\":\"1\"}", "getui");
		// Settling lets the delivered message reach the index screen before it is read.
		LaunchApp.settle();
		TextView msg = index.findViewById(R.id.index_push_msg);
		assertEquals("新天地粤港茶餐厅今晚有位", msg.getText().toString());
		msg.performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		assertEquals(MyBookRestaurantActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("R1003", intent.getStringExtra("restId"));
	}
}
