package com.ixdelin.Runningzombies.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.LCSDK.ParamTool;
import com.gu.game.sdk.CasgameInterface;
import com.unity3d.player.UnityPlayer;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	private final Steps steps = new Steps();
	@Rule
	public final Steps.Output out = new Steps.Output();
	private UnityPlayerActivity game;

	@Before
	public void setUp() {
		GameInterface.setPaid(false);
		CasgameInterface.setPaid(false);
		EgamePay.setPaid(false);
	}

	private UnityPlayerActivity start(String sim) {
		Steps.sim(sim);
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.settle();
		return game;
	}

	private String order(String route, int orderType) {
		ParamTool.params.setProperty("route.mobile", route);
		game.Order(orderType);
		steps.settle();
		return out.toString();
	}

	@Test
	public void appStartsWithItsSettingsAndTheEngineView() {
		start("46000");
		assertTrue(steps.app() instanceof StartApplication);
		assertTrue(game.mUnityPlayer.getParent() != null);
		assertEquals("猪猪侠大冒险", game.GameName());
		assertEquals(1, game.DropA());
		assertEquals(1, game.DropB());
		assertEquals(1, game.ShowTip());
		assertEquals(1, game.Buy());
		assertEquals(null, Steps.topDialog());
	}

	@Test
	public void ordersOnEachRouteEndInOnBillingFinish() {
		start("46000");
		assertTrue(order("jd", 3).endsWith("OnBillingFinish(\"3@\")\n"));
		GameInterface.setPaid(true);
		assertTrue(order("jd", 3).matches("(?s).*OnBillingFinish\\(\"3@3-\\d+\"\\)\n"));
		assertTrue(order("mm", 5).endsWith("OnBillingFinish(\"5@\")\n"));
		CasgameInterface.setPaid(true);
		assertTrue(order("lc", 6).matches("(?s).*OnBillingFinish\\(\"6@6-\\d+\"\\)\n"));
		assertTrue(order("cpa", 7).matches("(?s).*OnBillingFinish\\(\"7@7-\\d+\"\\)\n"));
	}

	@Test
	public void egameRouteForTelecomSim() {
		start("46003");
		EgamePay.setPaid(true);
		assertTrue(order("none", 2).matches("(?s).*OnBillingFinish\\(\"2@2-\\d+\"\\)\n"));
		assertTrue(ShadowLog.getLogsForTag("UMeng").stream().anyMatch(l -> l.msg.equals("event pay_20 2")));
	}

	@Test
	public void secondBillingRouteReportsOnlyStatistics() {
		start("46000");
		order("jdl", 4);
		assertTrue(ShadowLog.getLogsForTag("UMeng").stream().anyMatch(l -> l.msg.equals("event pay_30 4")));
		assertTrue(ShadowLog.getLogsForTag("GameInterface").stream().filter(l -> l.msg.startsWith("doBilling 004")).count() == 2);
		assertTrue(!out.toString().contains("OnBillingFinish"));
	}

	@Test
	public void offlinePublisherOrderFailsWithAToast() {
		Steps.net(false);
		start("46099");
		steps.click("取消");
		steps.click("返回");
		steps.click("取消");
		Steps.net(true);
		assertTrue(order("lc", 1).endsWith("OnBillingFinish(\"1@\")\n"));
		Steps.net(false);
		assertTrue(order("lc", 1).endsWith("OnBillingFinish(\"1@\")\n"));
		assertEquals("支付失败，请检查联网配置！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkAsksToConnectThenOffersSettingsOrExit() {
		Steps.net(false);
		start("46000");
		assertTrue(steps.texts().contains("    为了更好的游戏体验，请联网!"));
		steps.click("确定");
		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		steps.click("取消");
		assertTrue(steps.texts().contains("您将退出游戏？"));
		steps.click("返回");
		assertTrue(steps.texts().contains("请联网:"));
	}

	@Test
	public void noSimOffersOnlyExit() {
		start("none");
		assertEquals("[检测不到SIM卡，请插卡再试！, 退出]", steps.texts().toString());
	}

	@Test
	public void quitAsksFirstThenCancelClosesThePanel() {
		start("46099");
		game.QuitGame();
		steps.back();
		steps.click("取消");
		assertTrue(out.toString().contains("UICommunicator.QuitGameUIPanel(\"\")"));
		assertEquals(null, Steps.topDialog());
	}

	@Test
	public void quitConfirmEndsTheGame() {
		start("46099");
		game.QuitGame();
		assertEquals(0, steps.clickToExit("确认"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void quitOnTheJdRouteAsksWithItsBillingSdksExit() {
		start("46000");
		game.QuitGame();
		assertTrue(steps.texts().contains("退出游戏？"));
		assertEquals(0, steps.clickToExit("退出"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void promotionOpensAndSendsItsGift() throws Exception {
		start("46000");
		steps.waitMs(200);
		assertEquals(1, game.GameAct());
		game.GameActStart();
		steps.click("领取");
		assertTrue(out.toString().contains("UICommunicator.ActivityGift(\"4:10\")"));
	}
}
