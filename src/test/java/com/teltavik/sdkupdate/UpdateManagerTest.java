package com.teltavik.sdkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dalvavo.tools.PhoneInfoTools;
import com.ixdelin.Runningzombies.egame.Steps;
import stubs.FileServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private final Context ctx = Steps.app();
	private final UpdateManager updates = UpdateManager.getInstance();
	private final List<String> results = new ArrayList<>();
	private FileServer server;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new FileServer(served.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Writes a pack of name/content pairs into the served folder; returns its MD5. */
	public static String pack(File zip, String... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes("UTF-8"));
			}
		}
		return PhoneInfoTools.getFileMd5(zip.getPath());
	}

	private void download(String name, String md5) {
		updates.downloadUpdate(server.url("/gate/" + name), md5, ctx, (code, length, dir) -> results.add(code + " " + dir));
	}

	private String src() {
		return updates.getDownloadPath(ctx) + "unipaySDKonline/src/";
	}

	@Test
	public void downloadUnpacksThePackAndInstallMakesItTheLoadPath() throws Exception {
		String md5 = pack(new File(served.getRoot(), "update.zip"), "libcubase.dat", "1", "classes.jar", "code");
		download("update.zip", md5);
		assertEquals("1 " + src(), results.get(0));
		assertEquals("code", new String(java.nio.file.Files.readAllBytes(new File(src(), "classes.jar").toPath())));
		assertEquals("0", UpdateManager.getSelectedSdk(ctx));

		updates.installCachedUpdate(ctx);
		assertEquals(src(), updates.getLoadPath(ctx));
		assertFalse(new File(updates.getDownloadPath(ctx) + "unipaySDKonline/file/update.zip").exists());
		assertEquals(1, updates.copyClassesJar(ctx));
		assertTrue(new File(ctx.getFilesDir(), "classes.jar").exists());
	}

	@Test
	public void aPackInTheUpdateFolderIsDownloadedAtInitAndInstalledAtTheNext() throws Exception {
		Steps.startServers();
		pack(new File(served.getRoot(), "update.zip"), "classes.jar", "code");
		System.setProperty("unipay.update.dir", served.getRoot().getPath());
		try {
			com.teltavik.unipay_sdk.UniPay.getInstance().init(ctx);
			assertTrue(new Steps().waitUntil(() -> new File(src(), "classes.jar").exists()));
		} finally {
			System.clearProperty("unipay.update.dir");
		}
		com.teltavik.unipay_sdk.UniPay.getInstance().init(ctx);
		assertEquals(src(), updates.getLoadPath(ctx));
	}

	@Test
	public void aSecondDownloadTakesTheSharedCopyWithoutTheServer() throws Exception {
		String md5 = pack(new File(served.getRoot(), "update.zip"), "classes.jar", "code");
		download("update.zip", md5);
		server.stop();
		download("update.zip", md5);
		assertEquals("1 " + src(), results.get(1));
		assertEquals("1", UpdateManager.getSelectedSdk(ctx));
	}

	@Test
	public void aPackWithAnotherChecksumOrAnEntryOutsideItsFolderIsRefused() throws Exception {
		String md5 = pack(new File(served.getRoot(), "update.zip"), "classes.jar", "code");
		download("update.zip", md5.replace(md5.charAt(0), md5.charAt(0) == 'a' ? 'b' : 'a'));
		download("missing.zip", md5);
		String evil = pack(new File(served.getRoot(), "evil.zip"), "../../outside.txt", "x");
		download("evil.zip", evil);
		assertEquals("[0 , 0 , 0 ]", results.toString());
		assertFalse(new File(src(), "classes.jar").exists());
		assertFalse(new File(updates.getDownloadPath(ctx), "outside.txt").exists());
	}
}
