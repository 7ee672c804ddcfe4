package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.account.inner.AccountContextTest;
import stubs.PayServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The first pay dialog's ways to pay and the phone-fare failure screen, on the Wo route. */
@RunWith(RobolectricTestRunner.class)
public class PhonefareDialogsTest {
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
		steps.call("Order", "4");
		steps.waitUntil(() -> steps.texts().contains("确认话费支付"));
	}

	private static EditText field(View view, String hint) {
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint())))
			return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = field(((ViewGroup) view).getChildAt(i), hint);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void anSmsCodeToTheTypedNumberPaysThePhoneBill() throws Exception {
		assertFalse(field(Steps.topDialog().getWindow().getDecorView(), "请输入手机号码").isShown());
		steps.click("确认话费支付");
		steps.click("验证码支付");
		View dialog = Steps.topDialog().getWindow().getDecorView();
		assertFalse(steps.texts().contains("提供商: 开发商"));
		field(dialog, "请输入手机号码").setText("13012345678");
		steps.click("获取验证码");
		assertTrue(steps.waitUntil(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast())));
		field(dialog, "请输入验证码").setText("1111");
		steps.click("确认话费支付");
		assertTrue(steps.waitUntil(() -> "验证码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
		field(dialog, "请输入验证码").setText("5678");
		PayServer.setPaid(true);
		steps.waitMs(800);
		steps.click("确认话费支付");
		assertTrue(steps.waitUntil(() -> out.toString().contains("OnBillingFinish(\"4@4-")));
	}

	@Test
	public void theAccountsOwnNumberThatThePayServerGivesGetsItsCodeFilledIn() throws Exception {
		PayServer.setting("phone", "13012345678");
		PayServer.setting("modifyFlag", "1");
		try {
			com.teltavik.unipay_sdk.UniPay.getInstance().init(Steps.app());
			assertTrue(steps.waitUntil(() -> com.teltavik.tools.SharedPrefUtils.getModifyFlag(Steps.app()) == 1));
		} finally {
			PayServer.setting("phone", "\"\"");
			PayServer.setting("modifyFlag", "0");
		}
		steps.click("确认话费支付");
		steps.click("验证码支付");
		View dialog = Steps.topDialog().getWindow().getDecorView();
		assertEquals("13012345678", field(dialog, "请输入手机号码").getText().toString());
		steps.click("获取验证码");
		assertTrue(steps.waitUntil(() -> "5678".equals(field(dialog, "请输入验证码").getText().toString())));
		PayServer.setPaid(true);
		steps.click("确认话费支付");
		assertTrue(steps.waitUntil(() -> out.toString().contains("OnBillingFinish(\"4@4-")));
	}

	@Test
	public void otherPaymentsAskForASignInThenABoundPhone() throws Exception {
		AccountContextTest.startSdk();
		steps.click("其他支付方式");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("一键登录")));
		steps.click("一键登录");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("绑定手机")));
		Object signIn = Steps.topDialog();
		steps.back();
		assertTrue(Steps.topDialog() != signIn && steps.texts().contains("绑定手机"));
	}

	@Test
	public void anUnpaidPhoneBillEndsOnTheFailureScreen() throws Exception {
		steps.click("确认话费支付");
		steps.click("确认");
		steps.waitUntil(() -> steps.texts().contains("话费充值"));
		steps.click("返回");
		assertTrue(steps.texts().containsAll(Arrays.asList("话费支付失败", "0.00沃币", "小钻石", "6.01元", "绑定手机")));
		steps.click("返回");
		assertTrue(steps.waitUntil(() -> out.toString().contains("OnBillingFinish(\"4@\")")));
		assertEquals(null, Steps.topDialog());
	}
}
