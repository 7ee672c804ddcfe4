package com.zalrarex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdelin.Runningzombies.egame.Steps;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.teltavik.unipay_sdk.HttpManager;
import com.zalrarex.download.bean.DownloadItemInfo;
import com.zalrarex.query.ShareModuleLogic;
import com.zalrarex.utils.ValronorConstants;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStoreServer;

/** App downloads from the SDK's ad page, and ValronorDownloadManager's rules, against the app store and file stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ValronorDownloadManagerTest {
	private static final int SIZE = 256 * 1024;
	private final Steps steps = new Steps();
	private final byte[] apk = new byte[SIZE];
	private File folder;
	private AppStoreServer store;
	private ValronorDownloadManager manager;
	private UnityPlayerActivity game;

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
	}

	/** Starts the game on the route whose SDK (UniPay.init) starts the download manager. */
	@Before
	public void setUp() throws Exception {
		new Random(8).nextBytes(apk);
		folder = Files.createTempDirectory("store").toFile();
		Files.write(new File(folder, "game.apk").toPath(), apk);
		store = new AppStoreServer(folder);
		System.setProperty(ShareModuleLogic.STORE_SETTING, store.url());
		Steps.net(true);
		Steps.sim("46001");
		game = steps.launch(UnityPlayerActivity.class, null);
		steps.waitUntil(() -> HttpManager.getInstance().getBanners() != null);
		manager = ValronorDownloadManager.getInstance();
	}

	/** The exit banner's ad page, and the download calls that its JavaScript makes. */
	private WebDownloadInterface adPage() {
		game.QuitGame();
		steps.settle();
		steps.click("广告");
		WebView page = find(Steps.topDialog().getWindow().getDecorView());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		return (WebDownloadInterface) shadowOf(page).getJavascriptInterface(WebDownloadInterface.NAME);
	}

	private static WebView find(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private String json(DownloadItemInfo info) {
		return "{\"appId\":\"game\",\"packageName\":\"" + info.getPackageName() + "\""
				+ (info.getDownloadUrl() == null ? "" : ",\"downloadUrl\":\"" + info.getDownloadUrl() + "\"") + "}";
	}

	@After
	public void tearDown() {
		store.stop();
		System.clearProperty(ShareModuleLogic.STORE_SETTING);
		ValronorDownloadManager.getDownloadQueue().clear();
		ValronorDownloadManager.getDownloadHistoryList().clear();
	}

	private static DownloadItemInfo item(String pkg) {
		DownloadItemInfo info = new DownloadItemInfo();
		info.setAppId("game");
		info.setPackageName(pkg);
		return info;
	}

	private DownloadItemInfo direct(String pkg) {
		DownloadItemInfo info = item(pkg);
		info.setDownloadUrl(store.files.url("/files/game.apk"));
		return info;
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500);
			steps.waitMs(20);
		}
	}

	/** The next install handed to the system's package installer. */
	private Intent awaitInstall() throws InterruptedException {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		return started[0];
	}

	private String awaitToast() throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		await(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void mobile() {
		ConnectivityManager cm = (ConnectivityManager) Steps.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Holds each download of the served file after its first half until the gate opens. */
	private CountDownLatch gate() {
		CountDownLatch gate = new CountDownLatch(1);
		store.files.files.getFilters().add(new Filter() {
			@Override
			public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
				OutputStream body = exchange.getResponseBody();
				exchange.setStreams(null, new FilterOutputStream(body) {
					long sent;

					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						if (sent >= SIZE / 2) {
							body.flush();
							try {
								gate.await();
							} catch (InterruptedException e) {
								throw new IOException(e);
							}
						}
						body.write(b, off, len);
						sent += len;
					}
				});
				chain.doFilter(exchange);
			}

			@Override
			public String description() {
				return "gate";
			}
		});
		return gate;
	}

	@Test
	public void managerStartsOnTheAppStorageAndRunsEveryQueuedDownload() throws Exception {
		assertTrue(ValronorConstants.APK_DOWNLOAD_PATH.startsWith(Steps.app().getExternalFilesDir(null).getPath()));
		assertTrue(new File(ValronorConstants.APK_DOWNLOAD_PATH).isDirectory());
		for (int i = 0; i < 3; i++)
			manager.download(direct("com.example.app" + i));
		for (int i = 0; i < 3; i++)
			awaitInstall();
		assertEquals(3, ValronorDownloadManager.getFinishNum(ValronorDownloadManager.getDownloadQueue()));
		assertEquals(1, ValronorDownloadManager.getFinishNum(Collections.singletonMap("a",
				ValronorDownloadManager.getDownloadQueue().get("com.example.app0"))));
		await(() -> ValronorDownloadManager.getThreadNum() == 0);
	}

	@Test
	public void adPageDownloadsTheAppThatTheStoreNamesAndInstallsIt() throws Exception {
		WebDownloadInterface page = adPage();
		assertEquals(ValronorDownloadManager.APP_STATUS_NOINSTALL, page.getAppStatus("com.example.game"));
		page.download(json(item("com.example.game")));
		Intent install = awaitInstall();
		assertEquals("请求成功，开始下载", ShadowToast.getTextOfLatestToast());
		DownloadItemInfo done = ValronorDownloadManager.getDownloadHistoryList().get("com.example.game");
		assertEquals(ValronorDownloadManager.DOWNLOAD_FINISH, done.getDownloadState());
		assertTrue(done.isInWebviewDownload());
		assertEquals(store.files.url("/files/game.apk"), done.getDownloadUrl());
		File file = new File(install.getData().getPath());
		assertEquals(ValronorConstants.APK_DOWNLOAD_PATH + "com.example.gamegame.apk", file.getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(SIZE, done.getTotalSize());
		assertEquals(ValronorDownloadManager.APP_STATUS_DOWNLOAD, page.getAppStatus("com.example.game"));
		page.download(json(done));
		steps.settle();
		assertEquals("此应用已下载", ShadowToast.getTextOfLatestToast());
		manager.download(done);  // a finished one is installed again
		assertEquals(file.getPath(), awaitInstall().getData().getPath());
		ValronorDownloadManager.installAPP("com.example.game");
		assertEquals(file.getPath(), awaitInstall().getData().getPath());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		steps.settle();
		assertEquals(ValronorDownloadManager.APP_STATUS_OPEN, page.getAppStatus("com.example.game"));
	}

	@Test
	public void aPageOfAnotherSiteThatTheAdLeadsToDownloadsNothing() throws Exception {
		WebDownloadInterface page = adPage();
		find(Steps.topDialog().getWindow().getDecorView()).loadUrl("http://other.example/");
		page.download(json(direct("com.example.elsewhere")));
		steps.settle();
		assertFalse(ValronorDownloadManager.getDownloadQueue().containsKey("com.example.elsewhere"));
	}

	@Test
	public void refusalsAndFailuresAreToldWithoutInstalling() throws Exception {
		DownloadItemInfo unknown = item("com.example.none");
		unknown.setAppId("none");
		manager.downloadHandler(unknown);
		assertEquals("应用不存在", awaitToast());

		DownloadItemInfo missing = direct("com.example.missing");
		missing.setDownloadUrl(store.files.url("/files/missing.apk"));
		manager.download(missing);
		assertEquals("下载失败", awaitToast());
		assertEquals(ValronorDownloadManager.DOWNLOAD_FAILURE, missing.getDownloadState());

		store.stop();
		manager.downloadHandler(item("com.example.offline"));
		assertEquals("网络超时或者其他原因", awaitToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void adPageDownloadOnMobileWaitsForWifiThenRuns() throws Exception {
		WebDownloadInterface page = adPage();
		mobile();
		DownloadItemInfo info = direct("com.example.web");
		page.download(json(info));
		steps.settle();
		assertEquals("等待连接WiFi后，开始下载任务", ShadowToast.getTextOfLatestToast());
		info = ValronorDownloadManager.getDownloadQueue().get("com.example.web");
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, info.getDownloadState());
		assertTrue(info.getWifi3GIsAutoDownload());
		page.download(json(item("com.example.queried")));
		await(() -> ValronorDownloadManager.getDownloadQueue().containsKey("com.example.queried"));
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, ValronorDownloadManager.getDownloadQueue().get("com.example.queried").getDownloadState());
		steps.waitMs(100);
		assertFalse(new File(info.getFilePath()).exists());

		Steps.net(true);  // the system tells of Wi-Fi
		awaitInstall();
		awaitInstall();
		assertFalse(info.getWifi3GIsAutoDownload());
		assertEquals(2, ValronorDownloadManager.getDownloadHistoryList().size());
	}

	@Test
	public void aDownloadWaitingForWifiWithNoFileForItsTypeFailsWhenWifiComes() throws Exception {
		WebDownloadInterface page = adPage();
		mobile();
		page.download(json(direct("com.example.typed")).replace("}", ",\"type\":2}"));
		steps.settle();
		Steps.net(true);
		steps.settle();
		assertEquals(ValronorDownloadManager.DOWNLOAD_FAILURE, ValronorDownloadManager.getDownloadQueue().get("com.example.typed").getDownloadState());
	}

	@Test
	public void adPagePausesTheDownloadAndResumeFetchesTheRestOfTheTempFile() throws Exception {
		WebDownloadInterface page = adPage();
		CountDownLatch gate = gate();
		page.download(json(direct("com.example.pause")));
		steps.settle();
		DownloadItemInfo info = ValronorDownloadManager.getDownloadQueue().get("com.example.pause");
		await(() -> info.getDownloadedSize() >= SIZE / 2);
		File temp = new File(info.getFilePath());
		assertTrue(temp.getName().endsWith("._temp"));
		manager.download(info);  // a second click while it runs installs nothing
		page.pause("com.example.pause");
		gate.countDown();
		await(() -> ValronorDownloadManager.getThreadNum() == 0);
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, info.getDownloadState());
		assertTrue(temp.length() < SIZE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
			file.write(~apk[0]);  // marks the part already there
		}
		page.download(json(info));
		File done = new File(awaitInstall().getData().getPath());
		assertFalse(temp.exists());
		byte[] bytes = Files.readAllBytes(done.toPath());
		assertEquals((byte) ~apk[0], bytes[0]);
		bytes[0] = apk[0];
		assertArrayEquals(apk, bytes);
	}

	@Test
	public void removeStopsTheDownloadAndForgetsIt() throws Exception {
		CountDownLatch gate = gate();
		DownloadItemInfo info = direct("com.example.remove");
		manager.download(info);
		await(() -> info.getDownloadedSize() >= SIZE / 2);
		manager.remove(info);
		gate.countDown();
		await(() -> ValronorDownloadManager.getThreadNum() == 0);
		assertFalse(new File(info.getFilePath()).exists());
		assertEquals(ValronorDownloadManager.APP_STATUS_NOINSTALL, ValronorDownloadManager.getAppStatus("com.example.remove"));
		steps.waitMs(100);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
