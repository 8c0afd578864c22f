/*
 * Drives the app's start under Robolectric. The app is launched through the package's launcher
 * intent, and the test checks the stored city's menu tags and main page rows. It also checks that
 * pushes go either to the open main page or through the splash screen, and reads the version on
 * About us. SessionManager state carries between launches, so the second launch sees the city the
 * first part stored.
 */
package com.fg114.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.AboutUsActivity;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.util.SessionManager;
import com.xiaomishu.extension.push.GetuiPushService;
import com.xms.webapp.dto.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as Android runs it: the Application from the manifest, the launcher, the main page
 * with the server's menu, pushes, and About us.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The manifest's Application, cast so the test can read its isOpened flag.
	 */
	private final Fg114Application app = (Fg114Application) RuntimeEnvironment.getApplication();

	private IndexActivity launch() throws Exception {
		// Resolves the activity the launcher would start. LaunchApp.open runs it, and the cast
		// expects it to end on IndexActivity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (IndexActivity) LaunchApp.open(launcher);
	}

	/**
	 * Reads the menu back from SessionManager, keeping each entry's tag in stored order.
	 */
	private List<Integer> storedMenu() {
		List<Integer> tags = new ArrayList<Integer>();
		for (MainMenuData data : SessionManager.getInstance().getMainMenuListInfo(app).getMainMenuList()) {
			tags.add(data.getTag());
		}
		return tags;
	}

	@Test
	public void startShowsTheServersMenuOfTheStoredCity() throws Exception {
		IndexActivity index = launch();
		assertEquals("default city", "200000", SessionManager.getInstance().getCityInfo(app).getId());
		assertEquals(List.of(0, 6, 1, 5, 4, 8, 2, 3, 7, -1), storedMenu());
		ListView functions = index.findViewById(R.id.index_function_list);
		// Six functions shown three to a row give 6 / 3 = 2 list rows.
		assertEquals("six main page functions in rows of three", 2, functions.getAdapter().getCount());
		TextView first = (TextView) ((ViewGroup) index.findViewById(R.id.index_recommend_list)).getChildAt(0);
		assertEquals("most ordered first", "静安川味坊  人均85元", first.getText().toString());
		// Finishes the first main page before the city changes, so the next launch builds a fresh
		// one.
		index.finish();

		CityInfo beijing = new CityInfo();
		beijing.setId("100000");
		beijing.setName("北京");
		SessionManager.getInstance().setCityInfo(app, beijing);
		IndexActivity beijingIndex = launch();
		// Beijing's stored menu has five tags, against ten for the default city.
		assertEquals(List.of(0, 6, 5, 4, 7), storedMenu());
		assertTrue(beijingIndex.getTvTitle().getText().toString().contains("北京"));
	}

	@Test
	public void pushIsShownByTheOpenMainPageOrOpensItThroughTheSplash() throws Exception {
		ActivityController<IndexActivity> open = Robolectric.buildActivity(IndexActivity.class).setup();
		// The first push uses the Message, Url and Type keys and arrives while the main page is
		// open, so it is shown there.
		GetuiPushService.deliverMessage(app, "{\"Message\":\"您的订座已确认\",\"Url\":\"\",\"Type\":\"1\"}", "getui");
		LaunchApp.settle();
		TextView msg = open.get().findViewById(R.id.index_push_msg);
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals("您的订座已确认", msg.getText().toString());
		open.pause().stop().destroy();
		// With the main page destroyed, the application no longer counts as opened, which sends
		// the next push through the splash.
		assertFalse(app.isOpened);

		// The second push uses the short keys t, m, u and a, and its m text is what the main page
		// finally shows.
		GetuiPushService.deliverMessage(app, "{\"t\":1,\"m\":\"今日特价\",\"u\":\"7\",\"a\":\"\"}", "getui");
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("getui", splash.getStringExtra("channelId"));
		IndexActivity index = (IndexActivity) LaunchApp.open(splash);
		assertEquals("今日特价", ((TextView) index.findViewById(R.id.index_push_msg)).getText().toString());
	}

	@Test
	public void aboutUsShowsTheVersion() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("软件版本: 5.1.26", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
	}
}
