/*
 * Runs the app's BaseTask subclasses the way screens do, against the local ApiServer, and checks
 * what each leaves in its dto or jsonPack and which runnable it calls. run() hands execute a
 * finish runnable and an error runnable, then settles so that the outcome is known when it
 * returns. setUp points the API singleton at the started server and initialises ContextUtil.
 * tearDown restores the base URL and clears the session user, so a test that repoints the URL or
 * stores a bad token does not reach the next.
 */
package com.fg114.main.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
import com.fg114.main.service.dto.DishListPackDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ContextUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.server.ApiServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Tasks against the started server replacement: data computed from the request, the server's
 * error message, a network failure, and the dish list cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	private Application app;
	/**
	 * The started server's URL, kept so that tearDown can put it back after a test points the API
	 * at a closed port.
	 */
	private String apiBaseUrl;

	@Before
	public void setUp() throws Exception {
		apiBaseUrl = ApiServer.start();
		A57HttpApiV3.getInstance().mApiBaseUrl = apiBaseUrl;
		app = RuntimeEnvironment.getApplication();
		ContextUtil.init(app);
	}

	@After
	public void tearDown() {
		A57HttpApiV3.getInstance().mApiBaseUrl = apiBaseUrl;
		SessionManager.getInstance().setUserInfo(app, new UserInfo2DTO());
	}

	/** Runs a task as a screen does, waits for it and lets its result reach the main thread. */
	private static String run(BaseTask task) throws Exception {
		// Starts as "none", so a task that calls neither runnable, as one with a network callback
		// does, shows up in the result.
		final AtomicReference<String> outcome = new AtomicReference<String>("none");
		task.execute(new Runnable() {
			public void run() {
				outcome.set("finish");
			}
		}, new Runnable() {
			public void run() {
				outcome.set("error");
			}
		});
		// Settling is what lets the finish or error runnable run before the outcome is read.
		LaunchApp.settle();
		return outcome.get();
	}

	private static List<Integer> tags(GetPageIndexDataTask task) {
		List<Integer> tags = new ArrayList<Integer>();
		for (MainMenuData data : task.dto.getMainMenuList()) {
			tags.add(data.getTag());
		}
		return tags;
	}

	@Test
	public void pageIndexTaskGetsTheMenuOfTheAskedCity() throws Exception {
		// The second argument picks the city, as the two different menus show. A last argument of
		// 0 gets the full menu, while passing a previous answer's timestamp, as upToDate does,
		// gets no update flag and an empty list.
		GetPageIndexDataTask shanghai = new GetPageIndexDataTask(app, "200000", false, 0);
		assertEquals("finish", run(shanghai));
		assertEquals(List.of(0, 6, 1, 5, 4, 8, 2, 3, 7, -1), tags(shanghai));
		assertEquals("静安川味坊", shanghai.dto.getSpecialRecommendList().get(0).getResName());

		GetPageIndexDataTask beijing = new GetPageIndexDataTask(app, "100000", false, 0);
		run(beijing);
		assertEquals(List.of(0, 6, 5, 4, 7), tags(beijing));
		assertEquals("后海烤鸭店", beijing.dto.getSpecialRecommendList().get(0).getResName());

		GetPageIndexDataTask upToDate = new GetPageIndexDataTask(app, "100000", false, beijing.dto.getMainMenuTimestamp());
		run(upToDate);
		assertFalse(upToDate.dto.isMainMenuNeedUpdateTag());
		assertTrue(upToDate.dto.getMainMenuList().isEmpty());
	}

	@Test
	public void serverErrorReachesOnStateErrorWithTheServersMessage() throws Exception {
		UserInfo2DTO user = new UserInfo2DTO();
		user.setToken("not-a-token");
		SessionManager.getInstance().setUserInfo(app, user);
		// An empty cached pack that names no restaurant does not serve R1001, so the task must ask
		// the server, which rejects the token.
		SessionManager.getInstance().setDishListPackDTO(app, "{}", new DishListPackDTO());

		GetDishListTask task = new GetDishListTask(null, app, "R1001");
		assertEquals("error", run(task));
		// The server's 400 reaches the error runnable, and its message is shown as a toast.
		assertEquals(400, task.jsonPack.getRe());
		assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkFailureTakesTheErrorPathOrTheCallback() throws Exception {
		int closedPort;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so every request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		A57HttpApiV3.getInstance().mApiBaseUrl = "http://127.0.0.1:" + closedPort + "/v3";

		GetPageIndexDataTask plain = new GetPageIndexDataTask(app, "200000", false, 0);
		// With no callback the failure runs the error runnable, leaves dto null and shows the
		// net-unavailable string.
		assertEquals("error", run(plain));
		assertNull(plain.dto);
		assertEquals(app.getString(R.string.text_info_net_unavailable), ShadowToast.getTextOfLatestToast());

		final AtomicReference<JsonPack> failed = new AtomicReference<JsonPack>();
		GetPageIndexDataTask withCallback = new GetPageIndexDataTask(app, "200000", false, 0);
		withCallback.setCallBack(new BaseTask.Callback() {
			public void onNetworkFail(JsonPack result) {
				failed.set(result);
			}
		});
		assertEquals("the callback replaces the error runnable", "none", run(withCallback));
		// The callback receives a pack marked RE_LOCAL_ERROR, and neither runnable runs.
		assertEquals(BaseTask.RE_LOCAL_ERROR, failed.get().getRe());
	}

	@Test
	public void aSuccessWithoutDataLeavesTheMessageDetailEmpty() {
		JsonPack bare = new JsonPack();
		bare.setRe(200);
		GetUserMessageDetailTask task = new GetUserMessageDetailTask(null, app, "M1", 1);
		// onStateFinish is called directly with a bare 200 pack and no server involved; a pack
		// without obj leaves dto null rather than failing.
		task.onStateFinish(bare);
		assertNull(task.dto);
	}

	@Test
	public void dishListIsTakenFromTheRestaurantsCacheYoungerThanSixHours() throws Exception {
		JSONObject cached = new JSONObject("{\"restId\":\"R1001\",\"list\":[{\"typeId\":\"C\",\"typeName\":\"缓存的菜类\"}]}");
		DishListPackDTO young = DishListPackDTO.toBean_2(cached);
		// Stored one hour (3,600,000 ms) ago, the R1001 entry is young enough, so the task returns
		// the cached type and not the server's menu. The same entry does not serve R1002, whose
		// menu comes from the server.
		young.setTimestamp(System.currentTimeMillis() - 60 * 60 * 1000);
		SessionManager.getInstance().setDishListPackDTO(app, cached.toString(), young);
		GetDishListTask fromCache = new GetDishListTask(null, app, "R1001");
		run(fromCache);
		assertEquals("缓存的菜类", fromCache.dto.getList().get(0).getTypeName());
		GetDishListTask otherRestaurant = new GetDishListTask(null, app, "R1002");
		run(otherRestaurant);
		assertEquals("another restaurant's menu is fetched", "水煮鱼",
				otherRestaurant.dto.getList().get(0).getList().get(0).getName());

		DishListPackDTO old = DishListPackDTO.toBean_2(cached);
		// Seven hours old is past the six-hour limit, so R1001's menu is fetched again: two types,
		// with 热菜 first.
		old.setTimestamp(System.currentTimeMillis() - 7 * 60 * 60 * 1000);
		SessionManager.getInstance().setDishListPackDTO(app, cached.toString(), old);
		GetDishListTask fetched = new GetDishListTask(null, app, "R1001");
		assertEquals("finish", run(fetched));
		assertEquals(2, fetched.dto.getList().size());
		assertEquals("热菜", fetched.dto.getList().get(0).getTypeName());
		assertEquals("红烧肉", fetched.dto.getList().get(0).getList().get(0).getName());
	}
}
