package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.crypt.AESUtils;
import com.dalvavo.crypt.Keys;
import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.account.inner.ui.AccountHostActivity;
import com.teltavik.account.inner.ui.IntentFactory;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;

/** The account SDK's host API (AccountContext), started by the pay SDK's init, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountContextTest {
	private final Steps steps = new Steps();
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};
	private AccountServer server;
	private AccountContext ac;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		ac = startSdk();
		activity = steps.launch(Activity.class, null);
	}

	/** The SDK's init on this test's app, on a phone with a SIM; an instance left by an earlier test goes first. */
	public static AccountContext startSdk() {
		TelephonyManager tm = (TelephonyManager) Steps.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460010123456789");
		if (AccountContext.getInstance() != null)
			AccountContext.getInstance().destroy();
		UniPay.getInstance().init(Steps.app());
		return AccountContext.getInstance();
	}

	@After
	public void tearDown() {
		ac.destroy();
		server.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	/** Runs the main looper while background requests answer, until the condition holds. */
	public static void until(Steps steps, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
			steps.waitMs(20);
		assertTrue("timed out", condition.getAsBoolean());
	}

	private Message waitFor(int what) throws Exception {
		until(steps, () -> messages.stream().anyMatch(m -> m.what == what));
		return messages.stream().filter(m -> m.what == what).findFirst().get();
	}

	/** The SDK's login: the stored login fails on a new phone, so the sign-in screen shows; one-key sign-in, then the day's bind-phone notice. */
	public static void login(Steps steps, AccountContext ac, Activity activity, Handler handler) throws Exception {
		ac.login(activity, handler);
		until(steps, () -> steps.texts().contains("一键登录"));
		steps.click("一键登录");
		until(steps, () -> steps.texts().contains("以后再说"));
		steps.click("以后再说");
	}

	@Test
	public void theSdkInitStartsTheAccountSdkWhichLoadsThePayItems() throws Exception {
		assertTrue(ac.isStarted());
		until(steps, () -> ac.getSession().getPayItemSet() != null);
		assertEquals("6", ac.getSession().getPayItemSet().getPayTypes().get(0).getPayTypeId());
	}

	@Test
	public void loginSignsInAndAnswersOnce() throws Exception {
		login(steps, ac, activity, handler);
		Message m = waitFor(10001);
		assertEquals(0, m.arg1);
		assertTrue(ac.isLoggedIn());
		assertNotNull(AccountContext.getCurrentUser().getUserId());
		ac.login(activity, handler);
		steps.settle();
		assertEquals(2, messages.size());
	}

	@Test
	public void aVerifiedUsersLoginShowsTheServersAdNotice() throws Exception {
		ac.login(activity, handler);
		until(steps, () -> steps.texts().contains("一键登录"));
		steps.click("一键登录");
		until(steps, () -> steps.texts().contains("立即绑定"));
		steps.click("立即绑定");
		steps.type("13800000008");
		steps.click("获取验证码");
		until(steps, () -> server.smsCode("13800000008") != null);
		steps.type(server.smsCode("13800000008"));
		steps.type("secret1");
		steps.click("确定");
		until(steps, () -> !steps.texts().contains("绑定手机"));
		waitFor(10001);
		ac.logout(activity, handler);
		waitFor(1007);
		ac.login(activity, handler);
		until(steps, () -> steps.texts().contains("一键登录"));
		steps.click("一键登录");
		until(steps, () -> steps.texts().contains("活动"));
		steps.click("今日不再提示");
		ac.getAdResponse().setLastShowTime("0");  // its interval has passed, but not the day
		assertFalse(ac.needShowAd());
	}

	@Test
	public void registeringShowsTheAgreementThenSignsInTheNewAccount() throws Exception {
		ac.login(activity, handler);
		until(steps, () -> steps.texts().contains("注册"));
		steps.click("注册");
		steps.click("服务协议");
		assertTrue(steps.texts().stream().anyMatch(t -> t.startsWith("示例公司用户注册协议")));
		steps.back();
		steps.type("13800000007");
		steps.click("获取验证码");
		until(steps, () -> server.smsCode("13800000007") != null);
		steps.type(server.smsCode("13800000007"));
		steps.type("secret1");
		steps.click("注册");
		// the server's ad notice (AccountServer.json) ends the login of a user with a phone
		until(steps, () -> steps.texts().contains("活动"));
		steps.back();
		assertEquals(0, waitFor(10001).arg1);
		assertEquals("13800000007", ac.getSession().getMobilePhone());
	}

	@Test
	public void logoutClearsTheSession() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.logout(activity, handler);
		assertEquals(0, waitFor(1007).arg1);
		assertFalse(ac.isLoggedIn());
		ac.resetSession();
		assertFalse(ac.isLoggedIn());
	}

	@Test
	public void switchAccountSignsInAgainAndReportsTheSwitch() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.switchAccount(activity, handler);
		until(steps, () -> steps.texts().contains("一键登录"));
		assertFalse(ac.isLoggedIn());
		steps.click("一键登录");
		waitFor(10003);
		assertTrue(ac.isLoggedIn());
	}

	@Test
	public void switchAccountWhileBusyAnswersMinusTwo() throws Exception {
		ac.login(activity, handler);
		ac.switchAccount(activity, handler);
		assertEquals(-2, waitFor(1008).arg1);
	}

	@Test
	public void orderBusinessQueryAnswersTheServersList() throws Exception {
		ac.queryUserOrderBiz("B1", handler);
		assertEquals(-5, waitFor(1010).arg1);
		messages.clear();
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.queryUserOrderBiz("", handler);
		assertEquals(0, new JSONObject((String) waitFor(1010).obj).getInt("code"));
		messages.clear();
		ac.queryUserOrderBiz("B1", handler);
		assertEquals(-6, waitFor(1010).arg1);
	}

	@Test
	public void userCenterShowsTheUserAndReportsItsClose() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.enterUsercenter2(activity, handler);
		until(steps, () -> steps.texts().contains("未绑定手机"));
		assertTrue(steps.texts().contains("我"));
		steps.back();
		assertEquals(0, waitFor(1016).arg1);
	}

	@Test
	public void payLoginAsksAnUnboundUserToBindAPhoneThenFetchesTheVoucherSumsWhichARefreshKeeps() throws Exception {
		ac.payLogin(activity, handler);
		until(steps, () -> steps.texts().contains("一键登录"));
		steps.click("一键登录");
		until(steps, () -> steps.texts().contains("绑定手机"));
		steps.back();
		assertEquals(0, waitFor(10001).arg1);
		until(steps, () -> "500".equals(com.teltavik.account.inner.api.AccountHelper.getCurrentUser().getTotalFaceValue()));
		List<Integer> refreshed = new ArrayList<>();
		ac.getApiClient().refreshAccount((code, msg) -> refreshed.add(code));
		until(steps, () -> refreshed.contains(0));
		assertEquals("500", com.teltavik.account.inner.api.AccountHelper.getCurrentUser().getTotalFaceValue());
	}

	@Test
	public void theNextStartSignsInWithTheKeptLogin() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		messages.clear();
		ac = startSdk();
		ac.login(activity, handler);
		assertEquals(0, waitFor(10001).arg1);
		assertTrue(ac.isLoggedIn());
	}

	@Test
	public void woPayVerifyAsksAnUnboundUserToBindAPhone() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.verifyAccountForWoPay(activity, AESUtils.encrypt("{\"pay_fee\":\"100\",\"type\":0}", Keys.getParamKey()), handler);
		until(steps, () -> steps.texts().contains("使用话费支付前，请先绑定手机号"));
		steps.click("以后再说");
		assertEquals(-1, waitFor(1005).arg1);
	}

	@Test
	public void woPayVerifyConfirmsABoundUsersPaymentAsItsPayInfoSays() throws Exception {
		AccountOperations ao = ac.getApiClient();
		List<Integer> done = new ArrayList<>();
		ao.getSmsCodeForRegister("13800000011", (code, msg) -> done.add(code));
		until(steps, () -> done.size() == 1);
		ao.accountRegister("13800000011", "secret1", server.smsCode("13800000011"), (code, msg) -> done.add(code));
		until(steps, () -> done.size() == 2);
		String fee = AESUtils.encrypt("{\"pay_fee\":\"100\",\"type\":0}", Keys.getParamKey());
		ac.verifyAccountForWoPay(activity, fee, handler);
		until(steps, () -> steps.texts().contains("确认支付"));
		steps.click("取消");
		VerifyConfig config = new VerifyConfig();
		config.setCheckType(4);
		ao.setPayInfo(config, (code, msg) -> done.add(code));
		until(steps, () -> done.size() == 3);
		ac.verifyAccountForWoPay(activity, fee, handler);
		until(steps, () -> steps.texts().contains("向 13800000011 发送验证码确认支付"));
		steps.back();
		// past the month's limit (0 yuan) the bound phone is verified first
		config.setMonthLimit(0);
		ao.setPayInfo(config, (code, msg) -> done.add(code));
		until(steps, () -> done.size() == 4);
		ac.verifyAccountForWoPay(activity, fee, handler);
		until(steps, () -> steps.texts().contains("验证手机"));
		assertEquals(Arrays.asList(0, 0, 0, 0), done);
	}

	@Test
	public void invokeOpensThePayWays() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		assertTrue(ac.invoke(activity, AESUtils.encrypt("{\"cmd\":1100001}", Keys.getParamKey()), handler));
		until(steps, () -> steps.texts().contains("微信"));
		steps.back();
		assertEquals(-4, waitFor(2200001).arg1);
	}

	@Test
	public void theKeptRefreshTokenRefreshesTheLogin() throws Exception {
		ac.requestRefreshAccessToken(handler);
		assertEquals(-101, waitFor(1004).arg1);
		messages.clear();
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.requestRefreshAccessToken(handler);
		assertEquals(0, waitFor(1004).arg1);
	}

	@Test
	public void bindAndSwitchShortcutsAnswerTheirDialogs() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ac.showBindDialog(activity, handler);
		until(steps, () -> steps.texts().contains("获取验证码"));
		steps.back();
		assertEquals(-1, waitFor(1013).arg1);
		ac.showSwitchDialog(activity, handler);
		steps.settle();
		steps.click("切换账号");
		assertEquals(2, waitFor(1015).arg1);
	}

	@Test
	public void theUserCenterPageHidesTheFloatIconWhileOpen() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ActivityController<AccountHostActivity> host = Robolectric
				.buildActivity(AccountHostActivity.class, IntentFactory.createActivityIntent(activity, 8)).setup();
		steps.settle();
		assertFalse(ac.canShowFloaticon());
		View logo = find(host.get().getWindow().getDecorView(),
				v -> v instanceof android.widget.ImageView && v.getId() == 2 && v.hasOnClickListeners());
		for (int i = 0; i < 3; i++)
			logo.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("sdk "));
		host.destroy();
		assertTrue(ac.canShowFloaticon());
	}

	/** The first view under this one that matches. */
	private static View find(View view, java.util.function.Predicate<View> match) {
		if (match.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void theUserCenterPagesEditButtonRenamesTheUser() throws Exception {
		login(steps, ac, activity, handler);
		waitFor(10001);
		ActivityController<AccountHostActivity> host = Robolectric
				.buildActivity(AccountHostActivity.class, IntentFactory.createActivityIntent(activity, 8)).setup();
		until(steps, () -> Steps.topDialog() == null); // the page's refresh has answered
		find(host.get().getWindow().getDecorView(), v -> v instanceof android.widget.ImageButton && v.getId() == 9).performClick();
		steps.settle();
		View page = steps.top().getWindow().getDecorView();
		((android.widget.EditText) find(page, v -> v instanceof android.widget.EditText)).setText("新名字");
		steps.click("保存");
		until(steps, () -> "新名字".equals(AccountContext.getCurrentUser().getNickname()));
	}

	@Test
	public void pointsAndCredentialRequestsAnswerForTheSignedInUser() throws Exception {
		ac.requestRefreshPoint(handler);
		assertEquals(-5, waitFor(1004).arg1);
		messages.clear();
		login(steps, ac, activity, handler);
		waitFor(10001);
		messages.clear();
		ac.requestRefreshPoint(handler);
		assertEquals(0, waitFor(1004).arg1);
		ac.requestAccountLogin("", "wrong1", handler);
		assertTrue(waitFor(10001).arg1 != 0);
		assertEquals(AccountContext.getCurrentUser().getUserId(), new JSONObject(ac.getCurrentUserInfo()).getString("user_id"));
	}
}
