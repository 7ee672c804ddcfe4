package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountContextTest;
import com.teltavik.account.inner.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;
import stubs.PayServer;

/**
 * The other-pay dialogs. Phonefare_firstDialog, which opens them, is not in the build yet: a test
 * places the order with the game (Order 1, 3.01 yuan) and opens the dialog as
 * Phonefare_firstDialog.showOtherPayDialog does (the Wo coins page alone), or with the whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherpayDialogsTest {
	private static AccountServer accounts;
	private final Steps steps = new Steps();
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
		accounts = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, accounts.url());
		Steps.startServers();
	}

	@Before
	public void setUp() throws Exception {
		PayServer.setPaid(false);
		accounts.redPackets.clear();
		Steps.sim("46001");
		AccountContextTest.startSdk();
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.settle();
		steps.call("Order", "1");
		assertTrue(steps.waitUntil(() -> steps.texts().contains("确认")));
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

	/** Taps the row of a list or grid that reads text. */
	private void pick(String text) {
		View row = find(Steps.topDialog().getWindow().getDecorView(), text);
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		steps.settle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private boolean shows(String text) throws Exception {
		return steps.waitUntil(() -> steps.texts().stream().anyMatch(t -> t.trim().equals(text)));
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
		accounts.redPackets.add(new JSONObject().put("voucher_id", 7).put("name", "红包").put("amount", 400));
		PayServer.setPaid(true);
		landscape(true);
		assertTrue(shows("红包 4.00元"));
		pick("红包 4.00元");
		steps.click("下一步");
		assertTrue(shows("支付成功"));
		steps.click("确定");
		assertEquals(List.of(3), results);
	}
}
