package com.teltavik.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdelin.Runningzombies.egame.Steps;
import com.teltavik.sdkupdate.UpdateManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {
	private final Context ctx = Steps.app();
	private File loadPath;

	@Before
	public void setUp() throws Exception {
		// Both are singletons with static state, which the test sandbox keeps between tests.
		for (String name : new String[] { "instances", "resourceMap" }) {
			Field field = ResourceUtils.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field field = PackageResourceUtils.class.getDeclaredField("instances");
		field.setAccessible(true);
		field.set(null, null);
		loadPath = new File(ctx.getFilesDir(), "update/");
		loadPath.mkdirs();
	}

	private void copyAsset(String name, String to) throws Exception {
		try (InputStream is = ctx.getAssets().open(name)) {
			Files.copy(is, new File(loadPath, to).toPath());
		}
	}

	private String initAndLookUp() {
		ResourceUtils.getInstances().init(ctx);
		return ResourceUtils.getInstances().getString("unicom_mark_moneyUnit");
	}

	@Test
	public void theBundledProfileNamesThePackageThatIsLoaded() {
		assertEquals("元", initAndLookUp());
		assertTrue(ResourceUtils.getInstances().isInit());
		assertEquals("NotFound", PackageResourceUtils.getInstances().getString("no_such_string"));
	}

	@Test
	public void anUpdatesLoadPathHoldsTheProfileAndThePackage() throws Exception {
		copyAsset("unipay_profile.dat", "unipay_profile.dat");
		copyAsset("unipay_resource.apk", "unipay_resource.apk");
		UpdateManager.getInstance().saveSdkVersion(ctx, "100", loadPath.getPath() + "/");
		assertEquals("元", initAndLookUp());
	}

	@Test
	public void aProfileThatDoesNotDecryptGivesWayToTheBundledOne() throws Exception {
		Files.write(new File(loadPath, "unipay_profile.dat").toPath(), "not a profile".getBytes());
		copyAsset("unipay_resource.apk", "unipay_resource.apk");
		UpdateManager.getInstance().saveSdkVersion(ctx, "100", loadPath.getPath() + "/");
		assertEquals("元", initAndLookUp());
	}

	@Test
	public void aPackageWithAnotherMd5IsNotLoadedAndTheLoadInfoIsReset() throws Exception {
		copyAsset("unipay_profile.dat", "unipay_profile.dat");
		Files.write(new File(loadPath, "unipay_resource.apk").toPath(), "another package".getBytes());
		UpdateManager.getInstance().saveSdkVersion(ctx, "100", loadPath.getPath() + "/");
		assertEquals("", initAndLookUp());
		assertFalse(ResourceUtils.getInstances().isInit());
		assertEquals("", UpdateManager.getInstance().getLoadPath(ctx));
	}
}
