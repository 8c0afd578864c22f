/*
 * Covers sign-in, registration, password recovery and password change by typing into EditTexts and
 * clicking. click settles after each press so that toasts, field errors and the finishing state
 * can be read. setUp points A57HttpApiV3 at a started ApiServer and stores an empty UserInfo2DTO;
 * the sign-in flag is cleared only where a test needs it. signIn builds a fresh login screen each
 * time with fromPage 328 and returns it. Tests read success from isFinishing, the result code and
 * what SessionManager holds.
 */
package com.fg114.main.app.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fg114.main.LaunchApp;
import com.fg114.main.R;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign in, register, change password against the started server replacement, typed and clicked
 * as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The Robolectric application, read when each test instance is made; SessionManager calls take
	 * it as their context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Each test starts signed out, against the server replacement. */
	@Before
	public void setUp() throws Exception {
		A57HttpApiV3.getInstance().mApiBaseUrl = ApiServer.start();
		SessionManager.getInstance().setUserInfo(app, new UserInfo2DTO());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Settles after every press, because a submit may send a request whose answer changes the
	 * screen.
	 */
	private static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		LaunchApp.settle();
	}

	/**
	 * The fromPage 328 returns as the result code on success, as the first test checks.
	 */
	public static UserLoginActivity signIn(String account, String password) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class).putExtra("fromPage", 328);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		type(login, R.id.user_login_etAccount, account);
		type(login, R.id.user_login_etPassword, password);
		click(login, R.id.user_login_btnLogin);
		return login;
	}

	@Test
	public void signInWithAGoodPasswordHoldsTheUserAndAWrongOneShowsTheServersMessage() throws Exception {
		// A wrong password keeps the screen open, shows the server's message and leaves the
		// session signed out.
		UserLoginActivity wrong = signIn("13800000001", "wrong-password");
		assertFalse(wrong.isFinishing());
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(SessionManager.getInstance().isUserLogin(app));

		// Signing in with an e-mail account works too: the session then holds the user's name,
		// phone and a non-empty token.
		UserLoginActivity good = signIn("xiaoming@example.com", "secret");
		assertTrue("the screen closes", good.isFinishing());
		assertEquals(328, shadowOf(good).getResultCode());
		assertTrue(SessionManager.getInstance().isUserLogin(app));
		UserInfo2DTO user = SessionManager.getInstance().getUserInfo(app);
		assertEquals("王小明", user.getName());
		assertEquals("13800000001", user.getTel());
		assertFalse(user.getToken().isEmpty());
	}

	@Test
	public void findPasswordLoadsThePageForTheTypedAccount() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.user_login_etAccount, "13800000001");
		// The find-password link passes the typed account on; the screen built from it loads a
		// page URL ending with that account as the id parameter.
		click(login, R.id.user_login_tvFindPwd);
		Intent started = shadowOf(login).getNextStartedActivity();
		UserFindPwdActivity find = Robolectric.buildActivity(UserFindPwdActivity.class, started).setup().get();
		WebView page = find.findViewById(R.id.user_find_pwd_wvFindpass);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/findpass.aspx?id=13800000001"));
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
		// no server here: a request would end in the network error toast
		A57HttpApiV3.getInstance().mApiBaseUrl = "http://127.0.0.1:9/v3";
		// A single space counts as empty: the password field gets an error and no request is made.
		UserLoginActivity login = signIn("13800000001", " ");
		assertEquals("请输入密码", ((EditText) login.findViewById(R.id.user_login_etPassword)).getError().toString());
		UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class,
				new Intent().putExtra("fromPage", 81)).setup().get();
		type(regist, R.id.user_regist_etPassword, "secret");
		click(regist, R.id.user_regist_btnRegist);
		assertEquals("请输入手机号", ((EditText) regist.findViewById(R.id.user_regist_etphone)).getError().toString());
		// A count of zero also rules out any other toast from either screen.
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(login.isFinishing() || regist.isFinishing());
	}

	@Test
	public void registeredUserIsSignedInCanSignInAgainAndTheSamePhoneIsRefused() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The login screen's option button opens registration for a result; the intent is kept to
		// build that screen and to hand its result back.
		login.getBtnOption().performClick();
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class, started.intent).setup().get();
		type(regist, R.id.user_regist_etphone, "13600000006");
		type(regist, R.id.user_regist_etPassword, "mypass6");
		click(regist, R.id.user_regist_btnRegist);
		assertTrue(regist.isFinishing());
		assertTrue(SessionManager.getInstance().isUserLogin(app));
		assertEquals("13600000006", SessionManager.getInstance().getUserInfo(app).getTel());
		// The registration result is delivered by hand, and the login screen closes on it because
		// the user is already signed in.
		shadowOf(login).receiveResult(started.intent, shadowOf(regist).getResultCode(), null);
		assertTrue("signed in by registering, the sign-in screen closes too", login.isFinishing());

		// Signed out by the flag alone, so the next sign-in proves the registered password works.
		SessionManager.getInstance().setIsUserLogin(app, false);
		assertTrue(signIn("13600000006", "mypass6").isFinishing());

		// The same phone with another password: the server refuses it and the screen stays open.
		UserRegistActivity again = Robolectric.buildActivity(UserRegistActivity.class, started.intent).setup().get();
		type(again, R.id.user_regist_etphone, "13600000006");
		type(again, R.id.user_regist_etPassword, "other66");
		click(again, R.id.user_regist_btnRegist);
		assertFalse(again.isFinishing());
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterAChangedPasswordOnlyTheNewOneSignsIn() throws Exception {
		assertTrue(signIn("13900000003", "zhaomin66").isFinishing());
		UserChangePwdActivity change = Robolectric.buildActivity(UserChangePwdActivity.class,
				new Intent().putExtra("fromPage", 7)).setup().get();
		// A wrong old password is refused with a toast, and the screen stays open so the same
		// fields can be corrected.
		type(change, R.id.user_change_pwd_etOldPwd, "not-mine");
		type(change, R.id.user_change_pwd_etNewPwd, "zhaomin77");
		type(change, R.id.user_change_pwd_etConfirmPwd, "zhaomin77");
		click(change, R.id.user_change_pwd_btnSubmit);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		type(change, R.id.user_change_pwd_etOldPwd, "zhaomin66");
		click(change, R.id.user_change_pwd_btnSubmit);
		assertEquals("您的密码修改已成功", ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());

		// The old password is then refused and the new one accepted.
		assertFalse(signIn("13900000003", "zhaomin66").isFinishing());
		assertTrue(signIn("13900000003", "zhaomin77").isFinishing());
	}
}
