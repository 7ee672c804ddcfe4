package com.teltavik.account.inner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltavik.account.inner.UserSession;
import com.teltavik.account.inner.VerifyConfig;
import com.teltavik.account.inner.beans.ConsItemsResult;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.NameValueList;
import com.teltavik.account.inner.beans.OrderInfo;
import com.teltavik.account.inner.beans.PayloadHolder;
import com.teltavik.account.inner.beans.PhoneInfo;
import com.teltavik.account.inner.beans.PointAddItemsResponse;
import com.teltavik.account.inner.beans.RechargeOrdersResult;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.beans.UserOrderBizResult;
import com.teltavik.account.inner.beans.ValueHolder;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.ui.UiUtils;
import com.ixdelin.Runningzombies.egame.Steps;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AccountServer;

/** The account server's jobs through AccountHelper and JsonProtocol, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
	private static final Object NONE = new Object();
	private AccountServer server;
	private AccountHelper helper;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		AccountServer.setPaid(false);
		helper = new AccountHelper(Steps.app());
		helper.setLoginState(false);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	/** Runs one request and waits for what it hands back. */
	private static Object call(Consumer<AccountHelper.ResponseCallback> request) throws Exception {
		BlockingQueue<Object> reply = new ArrayBlockingQueue<>(1);
		request.accept(r -> reply.add(r == null ? NONE : r));
		Object r = reply.poll(10, TimeUnit.SECONDS);
		assertNotNull("no reply", r);
		return r == NONE ? null : r;
	}

	private UserInfo register(String phone, String password) throws Exception {
		assertTrue(call(cb -> helper.sendSmsCode(phone, "", 9, cb)) instanceof PayloadHolder);
		String md5 = UiUtils.md5(password);
		return (UserInfo) call(cb -> helper.register(phone, "", md5, server.smsCode(phone), cb));
	}

	@Test
	public void registerThenLoginMakesTheCurrentUser() throws Exception {
		UserInfo reg = register("13800000001", "secret1");
		assertTrue(reg.checkRequiredFields());
		helper.setLoginState(false);
		assertNull(AccountHelper.getCurrentUser());

		Object login = call(cb -> helper.login("13800000001", UiUtils.md5("secret1"), cb));
		assertEquals(reg.getUserId(), ((UserInfo) login).getUserId());
		assertEquals(login, helper.getAccountInfo());
		assertEquals(((UserInfo) login).getRefreshToken(), BitmapUtil.getRefreshToken(Steps.app()));
		UserSession session = new UserSession();
		session.loadUser();
		assertTrue(session.isLoggedIn());
		assertTrue(session.isVerifiedUser());
		assertEquals("13800000001", session.getMobilePhone());
	}

	@Test
	public void badPasswordIsAServerErrorWithTriesLeft() throws Exception {
		register("13800000002", "secret1");
		Object r = call(cb -> helper.login("13800000002", UiUtils.md5("wrong12"), cb));
		assertEquals("1102", ((LogEntry) r).tag);
		assertEquals("4", ((LogEntry) r).message);
		r = call(cb -> helper.register("13800000002", "", UiUtils.md5("x123456"), "000000", cb));
		assertEquals("1103", ((LogEntry) r).tag);
	}

	@Test
	public void refreshTokenAndCodeLogTheUserInAgain() throws Exception {
		UserInfo reg = register("13800000003", "secret1");
		UserInfo refreshed = (UserInfo) call(cb -> helper.refreshAccessToken(reg.getRefreshToken(), cb));
		assertEquals(reg.getUserId(), refreshed.getUserId());
		UserInfo byCode = (UserInfo) call(cb -> helper.getToken(refreshed.getCode(), 2, cb));
		assertEquals(reg.getUserId(), byCode.getUserId());
		Object stale = call(cb -> helper.refreshAccessToken(reg.getRefreshToken(), cb));
		assertEquals("1110", ((LogEntry) stale).tag);
	}

	@Test
	public void expiredTokenIsRefused() throws Exception {
		UserInfo reg = register("13800000004", "secret1");
		assertTrue(call(cb -> helper.refreshAccount(reg.getUserId(), cb)) instanceof UserInfo);
		server.expireTokens();
		Object r = call(cb -> helper.refreshAccount(reg.getUserId(), cb));
		assertEquals("1110", ((LogEntry) r).tag);
	}

	@Test
	public void oneKeyRegisterThenOneKeyLoginWithItsToken() throws Exception {
		UserInfo reg = (UserInfo) call(cb -> helper.oneKeyReg("460011234567890", cb));
		String uid = BitmapUtil.getOneKeyUid(Steps.app());
		UserInfo login = (UserInfo) call(cb -> helper.oneKeyLogin("", uid, cb));
		assertEquals(reg.getUserId(), login.getUserId());
		assertEquals(login, AccountHelper.getCurrentUser());
		// a bare user id, without that user's token, signs nobody in
		helper.setLoginState(false);
		assertEquals("1110", ((LogEntry) call(cb -> helper.oneKeyLogin("", uid, cb))).tag);
	}

	@Test
	public void smsCodeLoginNeedsTheSentCode() throws Exception {
		call(cb -> helper.sendSmsCode("13800000005", "", 1, cb));
		assertEquals("1105", ((LogEntry) call(cb -> helper.smsCodeLogin("13800000005", "bad", cb))).tag);
		Object r = call(cb -> helper.smsCodeLogin("13800000005", server.smsCode("13800000005"), cb));
		assertEquals("13800000005", ((UserInfo) r).getUserAcct());
	}

	@Test
	public void bindPhoneThenImsiLookupAndPasswords() throws Exception {
		UserInfo user = (UserInfo) call(cb -> helper.oneKeyReg("460011234567891", cb));
		assertEquals("1113", ((LogEntry) call(cb -> helper.checkImsi("460011234567891", cb))).tag);

		call(cb -> helper.sendSmsCode("13800000006", "", 5, cb));
		String sms = server.smsCode("13800000006");
		assertTrue(call(cb -> helper.checkSmsCode("13800000006", "", sms, 5, cb)) != null);
		Object bound = call(cb -> helper.boundPhone(user.getUserId(), "13800000006", sms, UiUtils.md5("secret1"), "", "", cb));
		assertFalse(bound instanceof LogEntry);
		PhoneInfo phone = (PhoneInfo) call(cb -> helper.checkImsi("460011234567891", cb));
		assertEquals("13800000006", phone.getMobilePhone());

		Object changed = call(cb -> helper.changePassword(user.getUserId(), UiUtils.md5("secret1"), UiUtils.md5("secret2"), cb));
		assertFalse(changed instanceof LogEntry);
		call(cb -> helper.sendSmsCode("", user.getUserId(), 8, cb));
		String code = server.smsCode("13800000006");
		assertFalse(call(cb -> helper.resetPassword(user.getUserId(), "", code, UiUtils.md5("secret3"), cb)) instanceof LogEntry);
		assertTrue(call(cb -> helper.login("13800000006", UiUtils.md5("secret3"), cb)) instanceof UserInfo);
	}

	@Test
	public void profileChangesShowInTheRefreshedRecord() throws Exception {
		UserInfo user = register("13800000007", "secret1");
		assertFalse(call(cb -> helper.changeUserInfo(user.getUserId(), "Zhu", "", "", "", "", cb)) instanceof LogEntry);
		ValueHolder url = (ValueHolder) call(cb -> helper.uploadPortrait(user.getUserId(), new byte[] { 1, 2, 3 }, cb));
		UserInfo fresh = (UserInfo) call(cb -> helper.refreshAccount(user.getUserId(), cb));
		assertEquals("Zhu", fresh.getNickname());
		assertEquals(url.getValue(), fresh.getPortraitUrl());
		// the address serves the image, as the screens fetch it
		try (java.io.InputStream image = new java.net.URL(fresh.getPortraitUrl()).openStream()) {
			org.junit.Assert.assertArrayEquals(new byte[] { 1, 2, 3 }, image.readAllBytes());
		}
		assertEquals(user.getRefreshToken(), AccountHelper.getCurrentUser().getRefreshToken());
	}

	@Test
	public void rechargeCatalogueOrderAndRecords() throws Exception {
		register("13800000008", "secret1");
		ConsItemsResult items = (ConsItemsResult) call(cb -> helper.queryRechargePayItems(cb));
		assertEquals("I1", items.getConsItems().get(0).toPayInfo().getItemId());
		assertEquals("6", items.getPayTypes().get(0).getPayTypeId());
		OrderInfo order = (OrderInfo) call(cb -> helper.registerRechargeOrder("I10", cb));
		RechargeOrdersResult orders = (RechargeOrdersResult) call(cb -> helper.queryRechargeOrders("", null, null, "1", "10", cb));
		assertEquals(order.getOrderId(), orders.getItems().get(0).getOrderId());
		assertEquals("1", orders.getPaging().getRecordTotal());

		PointAddItemsResponse points = (PointAddItemsResponse) call(cb -> helper.queryPointAddItems("", "2", "5", cb));
		assertEquals("2", points.getPaging().getCurrentPage());
		assertTrue(call(cb -> helper.queryPointConsumeItems("", "1", "5", cb)) != null);
		assertEquals("WOVIP", ((UserOrderBizResult) call(cb -> helper.queryUserOrder("", "", "40", "1", cb))).getItems().get(0).getCode());
	}

	@Test
	public void otherServicesAnswerTheLoggedInUser() throws Exception {
		register("13800000010", "secret1");
		assertFalse(call(cb -> helper.sendFeedback("hello", cb)) instanceof LogEntry);
		assertEquals("hello", server.feedback.get(0));
		assertEquals("Success", call(cb -> helper.setPayInfo(new VerifyConfig(), cb)));
		assertTrue(call(cb -> helper.queryActivityBiz(cb)) instanceof NameValueList);
		assertFalse(call(cb -> helper.queryOnlineHelp(cb)) instanceof LogEntry);
		assertFalse(call(cb -> helper.queryPrivilege("", "", cb)) instanceof LogEntry);
		assertFalse(call(cb -> helper.queryAd(cb)) instanceof LogEntry);
	}

	@Test
	public void networkDownGivesNull() throws Exception {
		Steps.net(false);
		assertNull(call(cb -> helper.login("13800000011", UiUtils.md5("secret1"), cb)));
		Steps.net(true);
		server.stop();
		assertNull(call(cb -> helper.login("13800000011", UiUtils.md5("secret1"), cb)));
	}
}
