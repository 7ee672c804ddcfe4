package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.SharedPrefUtils;
import stubs.PayServer;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReChargeDialogTest {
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
	}

	@Test
	public void anUnpaidPhoneBillOffersATopUpThenPaysAgain() throws Exception {
		steps.call("Order", "4");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		steps.click("确认话费支付");
		steps.click("确认");
		steps.waitUntil(() -> steps.texts().contains("话费充值"));
		assertTrue(steps.texts().contains("话费充值"));
		steps.type("13012345678");
		steps.waitUntil(() -> steps.texts().contains("北京联通"));
		assertTrue(steps.texts().containsAll(java.util.Arrays.asList("北京联通", "9.80", "10")));
		PayServer.setPaid(true);
		steps.click("立即充值");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		steps.click("确认话费支付");
		steps.click("确认");
		steps.waitUntil(() -> out.toString().contains("OnBillingFinish"));
		assertTrue(out.toString().matches("(?s).*OnBillingFinish\\(\"4@4-\\d+\"\\).*"));
	}

	@Test
	public void theTopUpLooksTheSavedNumberUpAndShowsEveryFee() throws Exception {
		SharedPrefUtils.savePhone(Steps.app(), "13012345678");
		steps.call("Order", "4");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		steps.click("确认话费支付");
		steps.click("确认");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("北京联通")));
		assertTrue(steps.texts().contains("13012345678"));
		GridView fees = (GridView) Steps.topDialog().findViewById(PackageResourceUtils.getInstances().getResourceId("recharge_gridview", PackageResourceUtils.Resourcetype.id));
		assertEquals(5, fees.getChildCount());
	}

	@Test
	public void aNumberChangedAfterItsInquiryIsNotPaid() throws Exception {
		steps.call("Order", "4");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
		steps.click("确认话费支付");
		steps.click("确认");
		steps.waitUntil(() -> steps.texts().contains("话费充值"));
		steps.type("13012345678");
		steps.waitUntil(() -> steps.texts().contains("北京联通"));
		steps.click("清除");
		steps.type("1301234567");
		PayServer.setPaid(true);
		steps.click("立即充值");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(steps.texts().contains("话费充值"));
	}
}
