package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import stubs.PayServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardDialogsTest {
	private final Steps steps = new Steps();
	private final List<String> results = new ArrayList<>();
	private UnityPlayerActivity game;

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
	}

	@Before
	public void setUp() throws Exception {
		PayServer.setPaid(false);
		Steps.sim("46001");
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.call("Order", "1");
		steps.waitUntil(() -> Steps.topDialog() != null);
	}

	@Test
	public void phoneFareWithAnSmsCodeChecksTheCodeThenPays() throws Exception {
		DialogCallBack callback = new DialogCallBack() {
			public void onResult(int code) {
				results.add("" + code);
			}
		};
		new Phonefare_FullValicodeDialog(game, Phonefare_FullValicodeDialog.SecondDialog2Type.valicode_self, callback).show();
		steps.type("13012345678");
		toastAfter("获取验证码");
		assertEquals("验证码已下发", ShadowToast.getTextOfLatestToast());
		steps.type("0000");
		toastAfter("确认支付");
		assertEquals("验证码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		steps.click("取消");
		PayServer.setPaid(true);
		new Phonefare_FullValicodeDialog(game, Phonefare_FullValicodeDialog.SecondDialog2Type.valicode_self, callback).show();
		steps.type("13012345678");
		toastAfter("获取验证码");
		steps.type("5678");
		steps.click("确认支付");
		steps.waitUntil(() -> results.size() == 2);
		assertEquals("[2, 18]", results.toString());
	}

	/** Clicks text, then waits for the toast that answers it. */
	private void toastAfter(String text) throws Exception {
		int toasts = ShadowToast.shownToastCount();
		steps.click(text);
		steps.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void theKeypadMasksThePhoneNumberAndGivesItBack() {
		new KeyBoardView2(game, KeyBoardView2.inputType.phonenumber, "1301234567", new KeyBoardView2.KeyBoardViewListener() {
			public void onResult(int code, String text) {
				results.add(code + " " + text);
			}
		}).show();
		steps.click("8");
		steps.click("9");
		assertTrue(steps.texts().contains("130****5678"));
		steps.click("删除");
		steps.click("9");
		steps.click("确定");
		assertEquals("[90001 13012345679]", results.toString());
	}
}
