package com.fg114.main.app.activity.usercenter;

import static com.fg114.main.app.activity.order.BookingTest.newUser;
import static com.fg114.main.app.activity.order.BookingTest.text;
import static com.fg114.main.app.activity.order.BookingTest.type;
import static com.fg114.main.app.activity.search.SearchTest.clickRow;
import static com.fg114.main.app.activity.search.SearchTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.order.BookingTest;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentOfExistingOrderActivity;
import com.fg114.main.app.activity.resandfood.DishListActivity;
import com.fg114.main.app.adapter.UserPointListAdapter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.UserAccountInOutData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.dto.UserPointsData;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user centre (main page function 7) and the screens of its buttons, used as a user does against
 * the started server replacement: the seeded user 13800000001 for what only shows, new users for
 * what changes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setUserInfo(app, new UserInfo2DTO());
		SessionManager.getInstance().setIsUserLogin(app, false);
	}

	/** A screen as a user centre button opens it, with its requests done. */
	private static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) throws Exception {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent.putExtra("fromPage", 710)).setup();
		LaunchApp.settle();
		return screen;
	}

	/** The list's rows (the message row included) as the adapter holds them. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> items(Activity screen, int listId) {
		Adapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
		List<T> items = new ArrayList<T>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((T) adapter.getItem(i));
		}
		return items;
	}

	@Test
	public void pointsComeNewestFirstInPagesWithThePointsAfterEachEntry() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserPointListActivity points = screen(UserPointListActivity.class, new Intent()).get();
		ListView list = points.findViewById(R.id.user_point_list);
		List<UserPointsData> rows = ((UserPointListAdapter) list.getAdapter()).getList();
		assertEquals("a page of 25 and the row that loads the next", 26, rows.size());
		assertEquals("点评菜品：水煮鱼", rows.get(0).getDescription());
		assertEquals(500, rows.get(0).getCurrentCoinsNum());
		assertEquals(-100, rows.get(1).getGainCoinsNum());
		assertEquals(480, rows.get(1).getCurrentCoinsNum());
		assertEquals("正在加载...", rows.get(25).getDescription());

		LaunchApp.drag(list, 0, -5000);
		LaunchApp.settle();
		rows = ((UserPointListAdapter) list.getAdapter()).getList();
		assertEquals(27, rows.size());
		assertEquals("注册送秘币", rows.get(26).getDescription());
		assertEquals(100, rows.get(26).getCurrentCoinsNum());
	}

	@Test
	public void theAccountShowsTheBalanceAndEachIncomeAndExpenseWithTheBalanceAfterIt() throws Exception {
		assertTrue(AccountTest.signIn("13800000001", "secret").isFinishing());
		UserAccountInOutListActivity account = screen(UserAccountInOutListActivity.class, new Intent()).get();
		assertEquals("30元", text(account, R.id.user_account_money));
		List<String> rows = new ArrayList<String>();
		for (UserAccountInOutData row : UserCenterTest.<UserAccountInOutData>items(account, R.id.top_list_lvDish_account)) {
			rows.add(row.getTypeName() + " " + row.getRemainMoney() + " " + row.getDescription());
		}
		assertEquals(List.of("收入10元 30元 点评奖励", "支出40元 20元 购买外滩江南小馆100元现金券", "收入60元 60元 外滩江南小馆消费返现"), rows);
	}
}
