package com.teltavik.account.inner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountContextTest;
import com.teltavik.account.inner.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;

/** The user center's rows, each opening its dialog, for a user signed in on the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterDialogTest {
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

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		ac = AccountContextTest.startSdk();
		Activity activity = steps.launch(Activity.class, null);
		AccountContextTest.login(steps, ac, activity, handler);
		AccountContextTest.until(steps, ac::isLoggedIn);
		ac.enterUsercenter(activity);
		shows("我");
	}

	@After
	public void tearDown() {
		AccountServer.setPaid(false);
		ac.destroy();
		server.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	private void shows(String text) throws Exception {
		AccountContextTest.until(steps, () -> steps.texts().stream().anyMatch(t -> t.trim().equals(text)));
	}

	/** Clicks the row (or button) that holds this text. */
	private void clickRow(String text) {
		View view = find(Steps.topDialog().getWindow().getDecorView(), text);
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		steps.settle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void bindPhoneBindsTheNumberWithASmsCode() throws Exception {
		clickRow("立即绑定");
		shows("绑定手机");
		steps.type("13800000009");
		steps.click("获取验证码");
		AccountContextTest.until(steps, () -> server.smsCode("13800000009") != null);
		steps.type(server.smsCode("13800000009"));
		steps.type("secret1");
		steps.click("确定");
		shows("修改");
		assertTrue(ac.getSession().isVerifiedUser());
	}

	@Test
	public void changePasswordTakesTheOldOneAndTheNewOneTwice() throws Exception {
		bindPhoneBindsTheNumberWithASmsCode();
		clickRow("修改密码");
		steps.type("secret1");
		steps.type("secret2");
		steps.type("secret3");
		steps.click("确定");
		assertEquals("两次输入的新密码不一致", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) find(Steps.topDialog().getWindow().getDecorView(), "secret3")).setText("secret2");
		steps.click("确定");
		shows("我");
	}

	@Test
	public void switchAccountLogsOutThenSignsInAndTellsTheStatusHandler() throws Exception {
		ac.setAccountStatusChangedHandler(handler);
		clickRow("切换账号");
		steps.click("确定");
		shows("注销成功");
		steps.click("确认");
		steps.settle();
		shows("一键登录");
		assertFalse(ac.isLoggedIn());
		steps.click("一键登录");
		AccountContextTest.until(steps, () -> messages.stream().anyMatch(m -> m.what == 10003));
		assertFalse(steps.texts().contains("切换账号"));
	}

	@Test
	public void rechargeOpensThePayWaysThenTheAmounts() throws Exception {
		clickRow("立即充值");
		shows("微信");
		steps.click("微信");
		shows("确认充值");
	}

	@Test
	public void theCenterShowsWhatTheServerHoldsAndAPaidRechargeRaisesTheWoCoins() throws Exception {
		assertTrue(String.join("|", steps.texts()).contains("我的沃币：|0| 元| 立即充值 |我的红包：|1| 个|我的沃券：|5| 元|我的积分：|50| 分"));
		AccountServer.setPaid(true);
		clickRow("立即充值");
		steps.click("微信");
		shows("确认充值");
		int toasts = ShadowToast.shownToastCount();
		steps.click("确认充值");
		AccountContextTest.until(steps, () -> ShadowToast.shownToastCount() > toasts);
		// the next start signs in with the kept login, as the account stands now
		ac = AccountContextTest.startSdk();
		ac.login(steps.top(), handler);
		AccountContextTest.until(steps, ac::isLoggedIn);
		ac.enterUsercenter(steps.top());
		AccountContextTest.until(steps, () -> String.join("|", steps.texts()).contains("我的沃币：|1| 元"));
		assertTrue(String.join("|", steps.texts()).contains("我的积分：|150| 分"));
	}

	@Test
	public void recordsListTheRechargeOrdersAndARowOpensItsDetail() throws Exception {
		clickRow("交易明细");
		shows("没有记录");
		steps.back();
		List<String> order = new ArrayList<>();
		ac.getApiClient().registerRechargeOrder("I1", (code, msg, item, id, time) -> order.add(id));
		AccountContextTest.until(steps, () -> !order.isEmpty());
		clickRow("交易明细");
		// its time, item and amount (fen)
		AccountContextTest.until(steps, () -> steps.texts().stream().anyMatch(t -> t.matches("\\d{14}  1元  100")));
		clickRow(steps.texts().stream().filter(t -> t.contains("1元")).findFirst().get().trim());
		shows("充值记录明细");
	}

	@Test
	public void theUserCenterDownloadsAChangedPortrait() throws Exception {
		ac.getApiClient().uploadPortrait(new byte[] { 1, 2, 3 }, (code, msg, url) -> {});
		AccountContextTest.until(steps, () -> !ac.getSession().getUserInfo().getPortraitUrl().isEmpty());
		ac.enterUsercenter(steps.top());
		AccountContextTest.until(steps, () -> ac.getSession().getPortrait() != null);
	}

	@Test
	public void redPacketsComeTenAPageWithoutRepeats() throws Exception {
		// with the two that a new account holds
		for (int i = 0; i < 10; i++)
			server.redPackets(ac.getUserAccount().getUserId()).add(new org.json.JSONObject().put("voucher_id", 10 + i).put("name", "红包" + i).put("amount", 100));
		clickRow("我的红包：");
		AccountContextTest.until(steps, () -> packets() == 10);
		steps.click("更多");
		AccountContextTest.until(steps, () -> packets() == 12);
		steps.waitMs(200);
		assertEquals(12, packets());
		steps.click("红包使用规则");
		shows("红包可在沃币支付时抵扣，每单限用一个，过期作废。");
	}

	@Test
	public void redPacketsShowTheirFenInYuanAndAUsedOneOpensItsDetail() throws Exception {
		// the second of the two that a new account holds (AccountServer.json) is used
		clickRow("我的红包：");
		AccountContextTest.until(steps, () -> packets() == 2);
		assertTrue(steps.texts().containsAll(List.of("1元", "0.5元")));
		android.widget.ListView list = (android.widget.ListView) findList(Steps.topDialog().getWindow().getDecorView());
		list.performItemClick(list.getChildAt(1), 1, 1);
		steps.settle();
		shows("红包消费明细");
		assertTrue(steps.texts().containsAll(List.of("金币", "0.5元")));
	}

	@Test
	public void phonePayLimitNeedsABoundPhoneThenSavesTheLimit() throws Exception {
		Steps.sim("46001");
		ac.enterUsercenter(steps.top());
		shows("话费支付限额设置");
		clickRow("话费支付限额设置");
		assertEquals("请先绑定手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		bindPhoneBindsTheNumberWithASmsCode();
		clickRow("话费支付限额设置");
		steps.click("确定");
		AccountContextTest.until(steps, () -> "设置成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		org.robolectric.shadows.ShadowToast.reset();
		clickRow("话费支付限额设置");
		((TextView) find(Steps.topDialog().getWindow().getDecorView(), "-1")).setText("300");
		steps.click("确定");
		AccountContextTest.until(steps, () -> "设置成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(300, ac.getSession().getVerifyConfig().getMonthLimit());
	}

	@Test
	public void aPhonePayLimitPastAnIntIsNotTaken() throws Exception {
		bindPhoneBindsTheNumberWithASmsCode();
		clickRow("话费支付限额设置");
		((TextView) find(Steps.topDialog().getWindow().getDecorView(), "-1")).setText("9999999999");
		steps.click("确定");
		assertEquals(-1, ac.getSession().getVerifyConfig().getMonthLimit());
		shows("话费支付限额设置");
	}

	private int packets() {
		android.widget.ListView list = (android.widget.ListView) findList(Steps.topDialog().getWindow().getDecorView());
		// none while the loading dialog is on top
		return list == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static View findList(View view) {
		if (view instanceof android.widget.ListView)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void pointsOpenTheBalanceAndRecords() throws Exception {
		clickRow("我的积分：");
		shows("我的积分");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("50")));
	}

	@Test
	public void vouchersOpenTheirBalance() throws Exception {
		clickRow("我的沃券：");
		shows("沃券余额");
	}

	@Test
	public void helpShowsTheOnlineHelp() throws Exception {
		clickRow("帮助说明");
		shows("在线帮助");
		assertTrue(steps.waitUntil(() -> steps.texts().stream().anyMatch(t -> t.startsWith("账户问题"))));
	}

	@Test
	public void theLevelOpensTheLevelList() throws Exception {
		clickRow("LV.1");
		shows("等级明细");
		assertTrue(steps.texts().get(steps.texts().size() - 1).startsWith("LV.1 普通会员"));
	}
}
