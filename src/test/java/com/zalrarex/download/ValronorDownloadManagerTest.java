package com.zalrarex.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdelin.Runningzombies.egame.Steps;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.AppStoreServer;

/** App downloads through ValronorDownloadManager against the app store and file stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ValronorDownloadManagerTest {
	private static final int SIZE = 256 * 1024;
	private final Steps steps = new Steps();
	private final byte[] apk = new byte[SIZE];
	private File folder;
	private AppStoreServer store;
	private ValronorDownloadManager manager;

	@Before
	public void setUp() throws IOException {
		new Random(8).nextBytes(apk);
		folder = Files.createTempDirectory("store").toFile();
		Files.write(new File(folder, "game.apk").toPath(), apk);
		store = new AppStoreServer(folder);
		System.setProperty(ShareModuleLogic.STORE_SETTING, store.url());
		Steps.net(true);
		manager = ValronorDownloadManager.getInstance();
		manager.initContext(Steps.app());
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
	public void queriedUrlIsDownloadedInstalledAndKeptInTheHistory() throws Exception {
		DownloadItemInfo info = item("com.example.game");
		manager.downloadHandler(info);
		Intent install = awaitInstall();
		DownloadItemInfo done = ValronorDownloadManager.getDownloadHistoryList().get("com.example.game");
		assertEquals(ValronorDownloadManager.DOWNLOAD_FINISH, done.getDownloadState());
		assertEquals(store.files.url("/files/game.apk"), done.getDownloadUrl());
		File file = new File(install.getData().getPath());
		assertEquals(ValronorConstants.APK_DOWNLOAD_PATH + "com.example.gamegame.apk", file.getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(SIZE, done.getTotalSize());
		manager.download(done);  // a finished one is installed again
		assertEquals(file.getPath(), awaitInstall().getData().getPath());
		ValronorDownloadManager.installAPP("com.example.game");
		assertEquals(file.getPath(), awaitInstall().getData().getPath());
		ValronorDownloadManager.removeSetupFinishApp("com.example.game");
		assertEquals(ValronorDownloadManager.APP_STATUS_INSTALL, ValronorDownloadManager.getAppStatus("com.example.game"));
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
	public void webviewDownloadOnMobileWaitsForWifiThenRuns() throws Exception {
		mobile();
		DownloadItemInfo info = direct("com.example.web");
		info.setInWebviewDownload(true);
		manager.download(Steps.app(), info);
		assertEquals("等待连接WiFi后，开始下载任务", ShadowToast.getTextOfLatestToast());
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, info.getDownloadState());
		assertTrue(info.getWifi3GIsAutoDownload());
		DownloadItemInfo queried = item("com.example.queried");
		queried.setInWebviewDownload(true);
		manager.downloadHandler(queried);
		await(() -> ValronorDownloadManager.getDownloadQueue().containsKey("com.example.queried"));
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, queried.getDownloadState());
		steps.waitMs(100);
		assertFalse(new File(info.getFilePath()).exists());

		Steps.net(true);
		manager.wifiContinueDownload(true);
		awaitInstall();
		awaitInstall();
		assertFalse(info.getWifi3GIsAutoDownload());
		assertEquals(2, ValronorDownloadManager.getDownloadHistoryList().size());
		manager.download(Steps.app(), info);
		assertEquals("此应用已下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseStopsTheDownloadAndResumeFetchesTheRestOfTheTempFile() throws Exception {
		CountDownLatch gate = gate();
		DownloadItemInfo info = direct("com.example.pause");
		manager.download(info);
		await(() -> info.getDownloadedSize() >= SIZE / 2);
		File temp = new File(info.getFilePath());
		assertTrue(temp.getName().endsWith("._temp"));
		manager.download(info);  // a second click while it runs installs nothing
		manager.pause(info);
		gate.countDown();
		await(() -> ValronorDownloadManager.getThreadNum() == 0);
		assertEquals(ValronorDownloadManager.DOWNLOAD_PAUSE, info.getDownloadState());
		assertTrue(temp.length() < SIZE);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
			file.write(~apk[0]);  // marks the part already there
		}
		manager.download(info);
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
