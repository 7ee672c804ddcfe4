package com.teltavik.account.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dalvavo.log.LogUtilsAccount;
import com.dalvavo.tools.AccountAPI;
import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.beans.UsefulVoucherList;
import com.teltavik.account.inner.beans.UselessVoucherList;
import com.teltavik.account.inner.coupon.DeviceInfo2;
import com.teltavik.account.inner.coupon.ExchangeRule;
import com.teltavik.account.inner.coupon.PointDetail;
import com.teltavik.account.inner.coupon.PointResult;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.coupon.ReturnRate;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.tools.MultimodeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.AccountServer;

/** The account requests (AccountOperations), points, vouchers, AccountAPI and the account log of the started SDK, against the account server stand-in. */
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

		for (int i = 0; i < 5; i++)
			ao.accountLogin("13800000021", "wrong12", this::add);
		for (int i = 0; i < 5; i++)
			next();
		ao.accountLogin("13800000021", "secret1", this::add);
		assertEquals(Arrays.asList(1124, "密码输错已达上限，将锁定密码30秒。您可以通过忘记密码重新设置"), next());
	}

	@Test
	public void serverErrorsReadAsTheClientsMessages() throws Exception {
		register("13800000031");
		ao.getSmsCodeForRegister("13800000031", this::add);
		assertEquals(Arrays.asList(1103, "该手机号码已被注册"), next());
		ao.accountLogin("13800000032", "secret1", this::add);
		assertEquals(Arrays.asList(1101, "用户不存在"), next());
		ao.changePasswd("wrong12", "secret2", this::add);
		assertEquals(Arrays.asList(1106, "原始密码错误"), next());
		// the host's password sign-in names the account by the user code that the server issued
		ac.requestAccountLogin("", com.teltavik.account.inner.ui.UiUtils.md5("secret1"), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				add(msg.what, msg.arg1);
			}
		});
		assertEquals(Arrays.asList(10001, 0), next());
	}

	@Test
	public void theUsersPhoneChecksItsSmsCodeThenAResetPasswordTakesOne() throws Exception {
		register("13800000023");
		ao.getSmsCodeForVerifyPhone(this::add);
		assertEquals(0, code());
		ao.checkSmsCodeForVerifyPhone("13800000023", "000000", this::add);
		assertEquals(1105, code());
		ao.checkSmsCodeForVerifyPhone("13800000023", server.smsCode("13800000023"), this::add);
		assertEquals(Arrays.asList(0, "成功", 8), next());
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
		assertEquals("充值沃币送积分，每充1元送100积分", ((List<ActivityItem>) next().get(2)).get(0).getTitle());
		ao.queryPrivilegeBiz("", "", this::add);
		assertEquals(0, code());
		ao.setPayInfo(new VerifyConfig(), this::add);
		assertEquals(0, code());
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

	@Test
	public void pointsOfTheGuestThenOfTheSignedInUser() throws Exception {
		// The app as an order of the pay SDK (UniPay) sets it.
		MultimodeConfig.setPayment(Steps.app(), new MultimodeConfig.AppInfo(Steps.app().getPackageName(), "", "", ""), null, "");
		PointsManager pm = PointsManager.getInstance();
		pm.fetchTempUserId(Steps.app(), this::add);
		String tempId = (String) next().get(0);
		assertTrue(tempId.startsWith("T"));
		assertEquals(tempId, pm.getTempUserId(Steps.app()));
		pm.queryTempUserPoints(Steps.app(), this::add);
		assertEquals(0, ((DeviceInfo2) next().get(0)).getCode());
		pm.queryReturnRate(Steps.app(), this::add);
		ReturnRate rate = (ReturnRate) next().get(0);
		assertEquals(rate, pm.getCachedReturnRate());

		register("13800000028");
		pm.queryPointDetail(Steps.app(), 10, 1, this::add);
		assertEquals(0, ((PointDetail) next().get(0)).getCode());
		pm.queryExchangeRule(Steps.app(), this::add);
		assertEquals(100, ((ExchangeRule) next().get(0)).getRate());
		pm.queryLevelList(Steps.app(), this::add);
		Object level = next().get(0);
		Steps.net(false);
		pm.queryLevelList(Steps.app(), this::add);
		assertEquals(level, next().get(0));
		Steps.net(true);
		pm.exchangePoints(Steps.app(), 100, this::add);
		assertEquals(2001, ((PointResult) next().get(0)).getCode());
		ao.getSmsCodeForTypeOne("13800000028", this::add);
		assertEquals(0, code());
		AccountServer.setPaid(true);
		pm.mergeUserPoints(Steps.app(), server.smsCode("13800000028"), this::add);
		assertEquals(0, ((PointResult) next().get(0)).getCode());
	}

	@Test
	public void vouchersAnswerOnlyTheSignedInUser() throws Exception {
		UselessVoucherList.fetchUselessVouchers(Steps.app(), 10, 1, this::add);
		assertEquals(null, next().get(0));
		register("13800000029");
		UsefulVoucherList.fetchUsefulVouchers(Steps.app(), 10, 1, this::add);
		assertTrue(next().get(0) instanceof UsefulVoucherList);
		UselessVoucherList.fetchUselessVouchers(Steps.app(), 10, 1, this::add);
		assertTrue(next().get(0) instanceof UselessVoucherList);
		ac.queryUserInfoAsync();
		AccountContextTest.until(steps, () -> "500".equals(AccountHelper.getCurrentUser().getTotalFaceValue()));
	}

	@Test
	public void theStaticFacadeAnswersForTheSignedInUser() throws Exception {
		assertTrue(AccountAPI.isInitialized());
		assertFalse(AccountAPI.isVerified());
		register("13800000030");
		assertEquals(AccountContext.getCurrentUser().getUserId(), AccountAPI.getUserInfo().getUserId());
		assertTrue(AccountAPI.isVerified());
		assertFalse(AccountAPI.isMonthLimitReached(Steps.app()));
		AccountAPI.queryAccount(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				add(msg.what, msg.arg1);
			}
		});
		assertEquals(Arrays.asList(1011, 0), next());
		AccountAPI.clearAccount();
		assertFalse(ac.isLoggedIn());
	}

	@Test
	public void theAccountLogIsUploadedAfterTenRecords() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("unipay.log.url", server.url() + "/log/upload");
		for (int i = 0; i < 10; i++)
			LogUtilsAccount.writeAccountLog(Steps.app(), "login", "0", "", new HashMap<String, String>());
		AccountContextTest.until(steps, () -> !server.logs.isEmpty());
		assertEquals(5, new JSONObject(server.logs.get(0)).getInt("filetype"));
		LogUtilsAccount.writeAccountLog(Steps.app(), "login", "0", "", new HashMap<String, String>());
		assertFalse(LogUtilsAccount.getSendFlag(Steps.app(), false));
		System.clearProperty("unipay.log.url");
	}
}
