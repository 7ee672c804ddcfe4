package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.SharedPrefUtils;
import stubs.PayServer;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniPayTest {
	private final Steps steps = new Steps();
	@Rule
	public final Steps.Output out = new Steps.Output();

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
	}

	@Before
	public void setUp() throws Exception {
		PayServer.setPaid(false);
		Steps.sim("46001");
		steps.launch(UnityPlayerActivity.class, null);
		steps.settle();
	}

	/** The settings back as the stand-in gives them: the next test's order may come before its init's answer. */
	@After
	public void tearDown() throws Exception {
		UniPay.getInstance().getConfig().put("phonefare", true).put("phonefareMode", "direct");
	}

	private boolean waitFor(String text) throws Exception {
		return steps.waitUntil(() -> out.toString().contains(text));
	}

	@Test
	public void woOrderIsConfirmedThenPaidOnThePhoneBill() throws Exception {
		steps.call("Order", "1");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		assertTrue(steps.texts().containsAll(java.util.Arrays.asList("复活", "¥ 3.01")));
		steps.click("确认话费支付");
		assertTrue(steps.texts().contains("购买复活，将从话费中扣除3.01元"));
		PayServer.setPaid(true);
		steps.click("确认");
		assertTrue(waitFor("OnBillingFinish(\"1@1-"));
		assertTrue(HttpManager.getInstance().getOrderInfo().getOrderid().startsWith("UP"));
	}

	@Test
	public void withoutThePhoneBillAnOrderOpensTheWholeListOfPayTypesAndBackCancelsIt() throws Exception {
		// Init's answer is in once it has set the card-pay mode (5 from the stand-in).
		assertTrue(steps.waitUntil(() -> SharedPrefUtils.getCardPayMode(Steps.app()) == 5));
		UniPay.getInstance().getConfig().put("phonefare", false);
		steps.call("Order", "1");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("选择支付方式")));
		assertFalse(steps.texts().contains("确认话费支付"));
		steps.click("返回");
		assertTrue(waitFor("OnBillingFinish(\"1@\")"));
	}

	@Test
	public void phoneFarePaidThroughAnOrderIsARowOfTheWholeListThatOpensItsPage() throws Exception {
		assertTrue(steps.waitUntil(() -> SharedPrefUtils.getCardPayMode(Steps.app()) == 5));
		UniPay.getInstance().getConfig().put("phonefareMode", "channel");
		steps.call("Order", "1");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("选择支付方式")));
		ListView types = (ListView) Steps.topDialog().findViewById(PackageResourceUtils.getInstances().getResourceId("otherpay_landspace_bottom_list", PackageResourceUtils.Resourcetype.id));
		int row = types.getCount() - 1;
		assertEquals("话费", types.getItemAtPosition(row));
		types.performItemClick(null, row, row);
		steps.settle();
		assertTrue(steps.texts().containsAll(java.util.Arrays.asList("话费支付", "确认支付")));
	}

	@Test
	public void aPaymentGivenUpReportsAFailure() throws Exception {
		steps.call("Order", "3");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		steps.click("确认话费支付");
		steps.click("取消");
		steps.click("关闭");
		steps.click("放弃支付");
		assertTrue(waitFor("OnBillingFinish(\"3@\")"));
	}
}
