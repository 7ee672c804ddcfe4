package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountContextTest;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.unipay_sdk.UniPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;
import stubs.PayServer;

/**
 * The other-pay dialogs. A test places the order with the game (Order 1, 3.01 yuan) and opens the
 * dialog as Phonefare_firstDialog.showOtherPayDialog does (the Wo coins page alone), or with the
 * whole list of pay types, as UniPay does when the phone bill can't pay (UniPayTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherpayDialogsTest {
	private AccountServer accounts;
	private final Steps steps = new Steps();
	@Rule
	public final Steps.Output out = new Steps.Output();
	private final List<Integer> results = new ArrayList<>();
	private final DialogCallBack callback = new DialogCallBack() {
		@Override
		public void onResult(int code) {
			results.add(code);
		}
	};
	private Activity game;

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
	}

	@Before
	public void setUp() throws Exception {
		PayServer.setPaid(false);
		accounts = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, accounts.url());
		Steps.sim("46001");
		AccountContextTest.startSdk();
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.settle();
		steps.call("Order", "1");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("确认话费支付")));
	}

	@After
	public void tearDown() throws Exception {
		UniPay.getInstance().getConfig().put("phonefareMode", "direct");
		accounts.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	private void landscape(boolean wobiOnly) {
		new Otherpay_LDialog(game, wobiOnly, "沃币", callback).show();
		steps.settle();
	}

	private void portrait(boolean wobiOnly) {
		new Otherpay_PDialog(game, wobiOnly, "沃币", callback).show();
		steps.settle();
	}

	private void signIn() throws Exception {
		AccountContextTest.login(steps, AccountContext.getInstance(), game, new Handler(Looper.getMainLooper()));
		steps.waitUntil(() -> AccountContext.getInstance().isLoggedIn());
	}

	/** The rows of the lists and grids on top, as their adapters make them, by text. */
	private static Map<String, Runnable> rows(View view, Map<String, Runnable> rows) {
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				int position = i;
				rows.put(texts(row).trim(), () -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			rows(((ViewGroup) view).getChildAt(i), rows);
		return rows;
	}

	private static String texts(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text += texts(((ViewGroup) view).getChildAt(i));
		return text;
	}

	private Set<String> rows() {
		return rows(Steps.topDialog().getWindow().getDecorView(), new HashMap<>()).keySet();
	}

	/** Taps the row of a list or grid that reads text. */
	private void pick(String text) {
		rows(Steps.topDialog().getWindow().getDecorView(), new HashMap<>()).get(text).run();
		steps.settle();
	}

	private boolean shows(String text) throws Exception {
		return steps.waitUntil(() -> steps.texts().stream().anyMatch(t -> t.trim().equals(text)));
	}

	/** The SMS code last printed for phone, as the phone receives it. */
	private String smsCode(String phone) {
		java.util.regex.Matcher sent = java.util.regex.Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(out.toString());
		String code = null;
		while (sent.find())
			code = sent.group(1);
		return code;
	}

	@Test
	public void wobiShortOfThePriceRechargesAndStaysWhenUnpaid() throws Exception {
		landscape(true);
		assertTrue(steps.texts().contains("3.01元"));
		steps.click("充值沃币");
		assertTrue(steps.waitUntil(() -> "沃币充值失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(steps.texts().contains("充值沃币"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void aRedPacketCoveringThePricePaysInWobiAndReportsThree() throws Exception {
		signIn();
		accounts.redPackets(AccountContext.getCurrentUser().getUserId()).add(new JSONObject().put("voucher_id", 7).put("name", "红包").put("amount", 400));
		PayServer.setPaid(true);
		landscape(true);
		assertTrue(steps.waitUntil(() -> rows().contains("红包 4.00元")));
		pick("红包 4.00元");
		steps.click("下一步");
		assertTrue(shows("支付成功"));
		steps.click("确定");
		assertEquals(List.of(3), results);
	}

	@Test
	public void aPaidRechargeShowsTheNewWobiBalanceWhichThenPaysTheOrder() throws Exception {
		signIn();
		PayServer.setPaid(true);
		landscape(true);
		assertTrue(steps.texts().contains("0.00沃币"));
		steps.click("充值沃币");
		assertTrue(shows("3.01沃币"));
		steps.click("下一步");
		assertTrue(shows("支付成功"));
		steps.click("确定");
		assertEquals(List.of(3), results);
		assertEquals(0, com.dalvavo.tools.PhoneInfoTools.getWobiBalance(game));
	}

	@Test
	public void aPrepaidCardPaysTheChosenFaceAndReportsEight() throws Exception {
		landscape(false);
		pick("充值卡");
		pick("20元");
		steps.click("下一步");
		steps.type("12345678901234567");
		steps.type("1234567890");
		PayServer.setPaid(true);
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(8), results);
	}

	@Test
	public void alipayUnpaidReportsFourThroughItsAppAndThroughItsWebPage() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(Steps.app().getPackageManager()).installPackage(alipay);
		landscape(false);
		assertTrue(steps.texts().contains("支付宝"));
		steps.click("确认支付");
		assertTrue(shows("支付失败"));
		steps.click("确定");
		// the app gone by the time of paying: its web page, closed unpaid
		landscape(false);
		shadowOf(Steps.app().getPackageManager()).deletePackage(alipay.packageName);
		steps.click("确认支付");
		assertTrue(shows("支付宝支付"));
		steps.click("关闭");
		assertTrue(steps.waitUntil(() -> results.size() == 2));
		assertEquals(List.of(4, 4), results);
	}

	@Test
	public void thePortraitPrepaidCardPaysInTheServersCardPayModeAndReportsEight() throws Exception {
		portrait(false);
		pick("充值卡");
		pick("20元");
		steps.click("下一步");
		field("otherpay_p_card2_inputs_cardno_edit").setText("12345678901234567");
		field("otherpay_p_card2_inputs_cardpasswd_edit").setText("12a34");
		assertEquals("12", field("otherpay_p_card2_inputs_cardpasswd_edit").getText().toString());
		field("otherpay_p_card2_inputs_cardpasswd_edit").setText("1234567890");
		PayServer.setPaid(true);
		steps.click("确定");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(8), results);
	}

	@Test
	public void aLandscapeCardPasswordWithALetterInsideKeepsTheDigitsBeforeIt() throws Exception {
		landscape(false);
		pick("充值卡");
		pick("20元");
		steps.click("下一步");
		field("otherpay_landspace_card_cardpasswd_edit").setText("12a34");
		assertEquals("12", field("otherpay_landspace_card_cardpasswd_edit").getText().toString());
	}

	@Test
	public void phoneFareInTheRepeatedModePaysThroughAnOrderAndInTheChannelModeFailsUnpaid() throws Exception {
		assertTrue(steps.waitUntil(() -> SharedPrefUtils.getCardPayMode(game) == 5));
		for (String mode : List.of("repeated", "channel")) {
			UniPay.getInstance().getConfig().put("phonefareMode", mode);
			PayServer.setPaid(mode.equals("repeated"));
			int before = results.size();
			landscape(false);
			pick("话费");
			steps.click("确认支付");
			assertTrue(steps.waitUntil(() -> results.size() > before));
		}
		assertEquals(List.of(12, 4), results);
	}

	@Test
	public void phoneFareIsConfirmedThenPaidOnThePhoneBill() throws Exception {
		landscape(false);
		pick("话费");
		steps.click("确认支付");
		assertTrue(shows("购买复活，将从话费中扣除3.01元"));
		PayServer.setPaid(true);
		steps.click("确认");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(12), results);
	}

	private static EditText field(String id) {
		return (EditText) Steps.topDialog().findViewById(PackageResourceUtils.getInstances().getResourceId(id, PackageResourceUtils.Resourcetype.id));
	}

	/** The bank card page, the first page of the whole list for a person not signed in: a number, then its form. */
	private void bankCard(String number) throws Exception {
		landscape(false);
		field("otherpay_landspace_yb_1_cardno").setText(number);
		steps.click("下一步");
	}

	@Test
	public void aDebitCardPaysAfterTheSmsCodeAndReportsFifteen() throws Exception {
		bankCard("6222020200112233446");
		assertTrue(shows("**** **** **** 3446"));
		field("otherpay_landspace_yb_4_editrl_cert").setText("110101199001011234");
		field("otherpay_landspace_yb_4_editrl_name").setText("张三");
		field("otherpay_landspace_yb_4_editrl_phonenumber").setText("13800000000");
		steps.click("下一步");
		assertTrue(shows("验证码已发送至138****0000"));
		PayServer.setPaid(true);
		field("otherpay_landspace_yb_3_validatecode").setText("000000");
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		field("otherpay_landspace_yb_3_validatecode").setText(smsCode("13800000000"));
		steps.waitMs(800);
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(15), results);
	}

	@Test
	public void aCreditCardUnpaidAfterTheSmsCodeReportsFour() throws Exception {
		bankCard("6225880200112234");
		assertTrue(shows("**** **** **** 2234"));
		field("otherpay_landspace_yb_2_editrl_cardtime").setText("1230");
		field("otherpay_landspace_yb_2_editrl_cardnumber").setText("123");
		field("otherpay_landspace_yb_2_editrl_id").setText("110101199001011234");
		field("otherpay_landspace_yb_2_editrl_name").setText("张三");
		field("otherpay_landspace_yb_2_editrl_phonenumber").setText("12");
		steps.click("下一步");
		assertTrue(steps.waitUntil(() -> "手机号码有误".equals(ShadowToast.getTextOfLatestToast())));
		field("otherpay_landspace_yb_2_editrl_phonenumber").setText("13800000000");
		steps.waitMs(800);
		steps.click("下一步");
		assertTrue(shows("验证码已发送至138****0000"));
		field("otherpay_landspace_yb_3_validatecode").setText(smsCode("13800000000"));
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(4), results);
	}

	/** A signed-in person pays with a new debit card, which binds it, then opens the whole list again. */
	private void bindCard(String number) throws Exception {
		signIn();
		PayServer.setPaid(true);
		landscape(false);
		steps.waitMs(300);
		if (rows().contains("使用其他银行卡"))
			pick("使用其他银行卡");
		field("otherpay_landspace_yb_1_cardno").setText(number);
		steps.click("下一步");
		assertTrue(shows("**** **** **** " + number.substring(15)));
		field("otherpay_landspace_yb_4_editrl_cert").setText("110101199001011234");
		field("otherpay_landspace_yb_4_editrl_name").setText("张三");
		field("otherpay_landspace_yb_4_editrl_phonenumber").setText("13800000000");
		steps.click("下一步");
		assertTrue(shows("验证码已发送至138****0000"));
		field("otherpay_landspace_yb_3_validatecode").setText(smsCode("13800000000"));
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> results.contains(15)));
		landscape(false);
		assertTrue(steps.waitUntil(() -> rows().contains("工商银行储蓄卡 尾号" + number.substring(15) + "管理")));
	}

	@Test
	public void aBoundCardPaysFromTheListAfterTheSmsCode() throws Exception {
		bindCard("6222020200112233453");
		results.clear();
		steps.click("确认支付");
		assertTrue(shows("验证码已发送至您绑定的手机号"));
		field("otherpay_landspace_yb_3_validatecode").setText(smsCode("13800000000"));
		steps.click("确认支付");
		assertTrue(steps.waitUntil(() -> !results.isEmpty()));
		assertEquals(List.of(15), results);
	}

	@Test
	public void aBoundCardShowsItsLimitsAndUnbinds() throws Exception {
		bindCard("6222020200112233461");
		long cards = boundCards();
		steps.click("管理");
		assertTrue(steps.waitUntil(() -> rows().contains("单笔限额：500元  修改")));
		steps.click("单笔限额：500元  修改");
		steps.type("300");
		steps.click("确定");
		assertTrue(steps.waitUntil(() -> rows().contains("单笔限额：300元  修改")));
		steps.click("返回");
		steps.click("管理");
		assertTrue(steps.waitUntil(() -> rows().contains("单笔限额：300元  修改")));
		steps.click("解除绑定");
		assertTrue(steps.waitUntil(() -> boundCards() == cards - 1));
	}

	private long boundCards() {
		return rows().stream().filter(r -> r.endsWith("管理")).count();
	}

	@Test
	public void anotherRowAfterACardFormMakesBackClose() throws Exception {
		bankCard("6222020200112233446");
		assertTrue(shows("**** **** **** 3446"));
		pick("话费");
		steps.click("返回");
		assertEquals(List.of(2), results);
	}

	@Test
	public void anUnknownCardShowsTheSupportedBanksByTabAndBackReturnsToTheNumber() throws Exception {
		bankCard("6222020200112231");
		assertTrue(steps.waitUntil(() -> rows().containsAll(List.of("工商银行", "招商银行")) && !rows().contains("建设银行")));
		assertEquals(1, steps.texts().stream().filter("储蓄卡"::equals).count());
		steps.click("储蓄卡");
		assertTrue(steps.waitUntil(() -> rows().contains("建设银行")));
		steps.click("返回");
		assertTrue(shows("查看支持的银行"));
		assertTrue(results.isEmpty());
	}

	/** A pay-type row that needs an account: the pay login, one-key sign-in, then the phone bound with its SMS code. */
	private void signInFrom(String row) throws Exception {
		pick(row);
		assertTrue(shows("一键登录"));
		steps.click("一键登录");
		assertTrue(shows("绑定手机"));
		steps.type("13912345678");
		steps.click("获取验证码");
		assertTrue(steps.waitUntil(() -> accounts.smsCode("13912345678") != null));
		steps.type(accounts.smsCode("13912345678"));
		steps.type("pass1234");
		steps.click("确定");
	}

	@Test
	public void theWobiRowSignsInAndBindsAPhoneBeforeItsPageOpens() throws Exception {
		landscape(false);
		signInFrom("沃币");
		assertTrue(shows("充值沃币"));
		assertEquals("10", com.dalvavo.tools.PhoneInfoTools.getAccountType(game));
		assertTrue(steps.texts().contains("139****5678"));
	}

	@Test
	public void woVouchersShortOfThePriceOfferTheOtherPayTypesAndOnesCoveringItPay() throws Exception {
		org.json.JSONArray held = accounts.data.getJSONArray("wo_vouchers");
		accounts.data.put("wo_vouchers", new org.json.JSONArray());
		landscape(false);
		signInFrom("沃券");
		assertTrue(steps.waitUntil(() -> "10".equals(com.dalvavo.tools.PhoneInfoTools.getAccountType(game))));
		steps.waitMs(300);
		pick("沃券");
		assertTrue(shows("使用其他支付方式"));
		steps.click("使用其他支付方式");
		assertTrue(steps.waitUntil(() -> !steps.texts().contains("使用其他支付方式")));
		assertTrue(results.isEmpty());
		accounts.data.put("wo_vouchers", held);
		AccountContext.getInstance().queryUserInfoAsync();
		assertTrue(steps.waitUntil(() -> com.dalvavo.tools.PhoneInfoTools.getWoquanBalance(game) == 500));
		PayServer.setPaid(true);
		pick("沃券");
		steps.click("确认支付");
		assertTrue(shows("支付成功"));
		steps.click("确定");
		assertEquals(List.of(23), results);
	}

	@Test
	public void theAccountIconOpensTheAccountCenter() throws Exception {
		signIn();
		landscape(true);
		Steps.topDialog().findViewById(PackageResourceUtils.getInstances().getResourceId("otherpay_landspace_account_icon", PackageResourceUtils.Resourcetype.id)).performClick();
		assertTrue(shows("未绑定手机"));
		steps.back();
		assertTrue(shows("充值沃币"));
	}

	@Test
	public void afterTheCentersSwitchAndASignUpTheDialogNamesTheNewAccountWhoseCenterItsIconOpens() throws Exception {
		signIn();
		landscape(true);
		steps.tap("otherpay_landspace_account_icon");
		steps.click("切换账号");
		steps.click("确定");
		assertTrue(shows("注销成功"));
		steps.click("确认");
		steps.settle();
		assertTrue(shows("注册"));
		steps.click("注册");
		steps.type("手机号=13800000003");
		steps.click("获取验证码");
		assertTrue(steps.waitUntil(() -> accounts.smsCode("13800000003") != null));
		steps.type("验证码=" + accounts.smsCode("13800000003"));
		steps.type("密码=secret1");
		steps.click("注册");
		assertTrue(shows("活动")); // the server's ad notice ends the sign-in of a user with a phone
		steps.back();
		assertTrue(shows("138****0003"));
		steps.tap("otherpay_landspace_account_icon");
		assertTrue(shows("修改"));
	}

	@Test
	public void threeQuickTapsOnTheLogoShowTheDebugInfo() throws Exception {
		landscape(true);
		View logo = Steps.topDialog().findViewById(PackageResourceUtils.getInstances().getResourceId("otherpay_landspace_chinaunicomlogo", PackageResourceUtils.Resourcetype.id));
		logo.performClick();
		logo.performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		logo.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("sdk "));
	}

	@Test
	public void thePortraitSelectionListsThePayTypesAndGoesBackStepByStep() throws Exception {
		portrait(false);
		assertEquals(Set.of("银行卡", "沃币", "沃券", "充值卡", "话费"), rows());
		pick("充值卡");
		assertTrue(rows().containsAll(List.of("10元", "100元")));
		steps.click("返回");
		assertTrue(rows().contains("话费"));
		steps.waitMs(800);
		steps.click("返回");
		assertEquals(List.of(2), results);
	}

	@Test
	public void thePortraitBankCardPageClosesItsProgressWhenTheCenterLeavesNoOneSignedIn() throws Exception {
		signIn();
		portrait(false);
		pick("银行卡");
		steps.waitMs(300);
		steps.tap("otherpay_p_chinaunicomlogo");
		steps.click("切换账号");
		steps.click("确定");
		assertTrue(shows("注销成功"));
		steps.click("确认");
		steps.settle();
		assertTrue(shows("注册"));
		steps.back();
		steps.waitMs(500);
		assertFalse(steps.texts().contains("正在请求服务器..."));
	}

	@Test
	public void thePortraitWobiPageReportsFourWhenTheRedPacketPaymentFails() throws Exception {
		signIn();
		accounts.redPackets(AccountContext.getCurrentUser().getUserId()).add(new JSONObject().put("voucher_id", 7).put("name", "红包").put("amount", 400));
		portrait(true);
		assertTrue(steps.waitUntil(() -> rows().contains("红包 4.00元")));
		pick("红包 4.00元");
		steps.click("下一步");
		assertTrue(shows("支付失败"));
		steps.click("确定");
		assertEquals(List.of(4), results);
	}
}
