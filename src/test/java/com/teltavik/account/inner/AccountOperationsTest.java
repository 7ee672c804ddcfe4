package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.account.inner.http.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AccountServer;

/** The account requests (AccountOperations) of the started SDK, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountOperationsTest {
	private final Steps steps = new Steps();
	private final List<List<Object>> results = new ArrayList<>();
	private AccountServer server;
	private AccountContext ac;
	private AccountOperations ao;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		AccountServer.setPaid(false);
		ac = AccountContextTest.startSdk();
		ao = ac.getApiClient();
	}

	@After
	public void tearDown() {
		AccountServer.setPaid(false);
		ac.destroy();
		server.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	/** Keeps what a request hands back. */
	private void add(Object... values) {
		results.add(Arrays.asList(values));
	}

	/** The next request's answer: its code first. */
	private List<Object> next() throws Exception {
		AccountContextTest.until(steps, () -> !results.isEmpty());
		return results.remove(0);
	}

	private int code() throws Exception {
		return (Integer) next().get(0);
	}

	private void register(String phone) throws Exception {
		ao.getSmsCodeForRegister(phone, this::add);
		assertEquals(0, code());
		ao.accountRegister(phone, "secret1", server.smsCode(phone), this::add);
		assertEquals(0, code());
	}

	@Test
	public void registerThenLoginByPasswordOrSmsCode() throws Exception {
		register("13800000021");
		assertTrue(ac.isLoggedIn());
		ao.accountLogin("13800000021", "wrong12", this::add);
		List<Object> bad = next();
		assertEquals(1102, bad.get(0));
		assertEquals("登录密码错误,您还有4次机会", bad.get(1));
		ao.accountLogin("13800000021", "secret1", this::add);
		assertEquals(0, code());

		ao.getSmsCodeForTypeOne("13800000022", this::add);
		assertEquals(0, code());
		ao.smsCodeLogin("13800000022", server.smsCode("13800000022"), this::add);
		assertEquals(0, code());
		assertEquals("13800000022", ac.getSession().getMobilePhone());
	}

	@Test
	public void aResetPasswordTakesTheSmsCode() throws Exception {
		register("13800000023");
		ao.getSmsCodeForTypeOne("13800000023", this::add);
		assertEquals(0, code());
		ao.resetPasswd("13800000023", "secret9", server.smsCode("13800000023"), this::add);
		assertEquals(0, code());
		ao.accountLogin("13800000023", "secret9", this::add);
		assertEquals(0, code());
	}

	@Test
	public void profileChangesThenAnExpiredLoginLogsOut() throws Exception {
		register("13800000024");
		List<Integer> status = new ArrayList<>();
		ac.setAccountStatusChangedHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				status.add(msg.what);
			}
		});
		ao.uploadPortrait(new byte[] { 1, 2, 3 }, this::add);
		assertTrue(((String) next().get(2)).endsWith(".png"));
		ao.changeNickname("Zhu", this::add);
		assertEquals(0, code());
		ao.refreshAccount(this::add);
		assertEquals(0, code());
		assertEquals("Zhu", ac.getUserAccount().getNickname());

		server.expireTokens();
		ao.refreshAccount(this::add);
		assertEquals(-7, code());
		AccountContextTest.until(steps, () -> status.contains(10002));
		assertFalse(ac.isLoggedIn());
	}

	@Test
	public void recordsComeAPageAtATime() throws Exception {
		register("13800000025");
		ao.registerRechargeOrder("I10", this::add);
		List<Object> order = next();
		assertEquals(0, order.get(0));
		ao.queryRechargeOrders(null, null, null, 1, 10, this::add);
		List<Object> orders = next();
		assertEquals(order.get(3), ((List<RechargeOrderItem>) orders.get(2)).get(0).getOrderId());
		assertEquals(1, ((PagingParam) orders.get(3)).getRecordTotal());
		ao.queryPointAddItems(null, null, 2, 5, this::add);
		assertEquals(2, ((PagingParam) next().get(3)).getCurrentPage());
		ao.queryPointConsumeItems(null, null, 1, 5, this::add);
		assertEquals(5, ((PagingParam) next().get(3)).getPageSize());
	}

	@Test
	public void otherRequestsAnswerTheSignedInUser() throws Exception {
		register("13800000026");
		ao.checkImsi("460010123456789", 1, this::add);
		assertEquals("13800000026", next().get(3));
		ao.sendFeedback("hello", this::add);
		assertEquals(0, code());
		assertEquals("hello", server.feedback.get(0));
		ao.queryActivityBiz(this::add);
		assertEquals(0, code());
		ao.queryPrivilegeBiz("", "", this::add);
		assertEquals(0, code());
		ao.setPayInfo(new VerifyConfig(), this::add);
		assertEquals(0, code());
		ao.pointConsumeVerify(0, this::add);
		assertEquals(1, next().get(2));
		AccountServer.setPaid(true);
		ao.pointConsumeVerify(0, this::add);
		assertEquals(0, next().get(2));
	}

	@Test
	public void noNetworkIsANetworkError() throws Exception {
		Steps.net(false);
		ao.accountLogin("13800000027", "secret1", this::add);
		List<Object> r = next();
		assertEquals(-8, r.get(0));
		assertEquals("网络错误", r.get(1));
		Steps.net(true);
	}
}
