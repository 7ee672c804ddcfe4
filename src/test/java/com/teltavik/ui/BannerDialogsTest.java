package com.teltavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Unity.IAP.GamePurchase;
import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerDialogsTest {
	private final Steps steps = new Steps();
	@Rule
	public final Steps.Output out = new Steps.Output();
	private UnityPlayerActivity game;

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
	}

	@Before
	public void setUp() throws Exception {
		Steps.sim("46001");
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.waitUntil(() -> com.teltavik.unipay_sdk.HttpManager.getInstance().getBanners() != null);
	}

	@Test
	public void quittingShowsTheExitBannerWithItsPictureAndItsAdThenPlaysOn() throws Exception {
		assertTrue(steps.waitUntil(() -> com.teltavik.admanager.AdHelper.getInstance().getBannerPath("1") != null));
		game.QuitGame();
		steps.settle();
		assertTrue(steps.texts().containsAll(java.util.Arrays.asList("确定退出游戏吗？", "退出游戏", "继续游戏")));
		assertTrue(view("adv_dialog_banner").getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		steps.click("广告");
		assertEquals("活动详情", steps.texts().get(0));
		steps.click("关闭");
		assertTrue(out.toString().contains("UICommunicator.QuitGameUIPanel(\"\")"));
		assertNull(Steps.topDialog());
	}

	@Test
	public void leavingFromTheExitBannerEndsTheGame() {
		game.QuitGame();
		steps.settle();
		assertEquals(0, steps.clickToExit("退出游戏"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void backFromAPauseShowsThePauseBannerWhoseAdOpensOutside() {
		GamePurchase.Instance().onResume();
		assertNull(Steps.topDialog());
		GamePurchase.Instance().onPause();
		GamePurchase.Instance().onResume();
		steps.settle();
		assertTrue(steps.texts().contains("继续游戏"));
		// Both the title and the close button are sized from the 720x1280 design.
		android.util.DisplayMetrics dm = Steps.app().getResources().getDisplayMetrics();
		assertEquals((int) (dm.heightPixels * 40 / 1280f), ((android.widget.RelativeLayout.LayoutParams) view("stop_banner_dialog_title").getLayoutParams()).topMargin);
		assertEquals((int) (dm.heightPixels * 60 / 1280f), ((android.widget.RelativeLayout.LayoutParams) view("stop_banner_dialog_cancel").getLayoutParams()).topMargin);
		steps.click("广告");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("/ad/2"));
		steps.click("关闭");
		assertNull(Steps.topDialog());
	}

	@Test
	public void thePauseBannerShowsTheDefaultPictureWhenItsOwnIsNotCached() throws Exception {
		String id = com.teltavik.admanager.AdHelper.getInstance().getBanner("stop").getId();
		assertTrue(steps.waitUntil(() -> com.teltavik.admanager.AdHelper.getInstance().getBannerPath(id) != null));
		new java.io.File(com.teltavik.admanager.AdHelper.getInstance().getBannerPath(id)).delete();
		GamePurchase.Instance().onPause();
		GamePurchase.Instance().onResume();
		steps.settle();
		assertNotNull(view("stop_dialog_banner").getBackground());
	}

	private static android.view.View view(String id) {
		return Steps.topDialog().findViewById(com.teltavik.resource.PackageResourceUtils.getInstances()
				.getResourceId(id, com.teltavik.resource.PackageResourceUtils.Resourcetype.id));
	}
}
