package com.teltavik.account.inner.ui.floaticon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountContextTest;
import com.teltavik.account.inner.http.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AccountServer;

/** The float icon over the game: shown once signed in, it opens its panel and the user center. */
@RunWith(RobolectricTestRunner.class)
public class FloatIconManager2Test {
	private final Steps steps = new Steps();
	private AccountServer server;
	private AccountContext ac;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		System.setProperty(HttpClient.SERVER_SETTING, server.url());
		ac = AccountContextTest.startSdk();
		activity = steps.launch(Activity.class, null);
	}

	@After
	public void tearDown() throws Exception {
		ac.destroy();
		// the icon stops with the SDK, so the next test starts its own
		AccountContextTest.until(steps, () -> !FloatIconManager2.active);
		server.stop();
		System.clearProperty(HttpClient.SERVER_SETTING);
	}

	@Test
	public void theIconOpensThePanelAndTheUserCenter() throws Exception {
		ac.showFloatView(activity);
		FloatIconManager2 icon = FloatIconManager2.getInstance(activity);
		steps.waitMs(600);
		assertEquals(View.GONE, icon.iconContainer.getVisibility());
		AccountContextTest.login(steps, ac, activity, null);
		AccountContextTest.until(steps, () -> icon.iconContainer.getVisibility() == View.VISIBLE);
		icon.iconButton.performClick();
		steps.click("个人中心");
		AccountContextTest.until(steps, () -> steps.texts().contains("我"));
	}

	@Test
	public void anSdkStartedAgainShowsOneIcon() throws Exception {
		ac.showFloatView(activity);
		ac.destroy();
		AccountContextTest.until(steps, () -> !FloatIconManager2.active);
		ac = AccountContextTest.startSdk();
		ac.showFloatView(activity);
		// one icon set and its anchor
		assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
