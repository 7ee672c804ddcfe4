package com.ixdelin.Runningzombies.egame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (./start): the app from its manifest, then the game screen, then one step per
 * argument (passed in start.args, split by \u001f), printing what each step brings back.
 * The device's steps given first (sim, net, server, install) are in place before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Start.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private static stubs.PushServer push;

	/** The phone, its external storage mounted: its SIM, network and servers are set up as the steps given first say, then the app's own start runs (alone at a restart). */
	public static class Phone extends StartApplication {
		private boolean started;

		@Override
		public void onCreate() {
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			for (String arg : args())
				if (started || !device(arg))
					break;
				else
					try {
						System.out.println("> " + arg);
						step(this, null, arg);
					} catch (Exception e) {
						throw new IllegalArgumentException(arg, e);
					}
			started = true;
			super.onCreate();
		}
	}

	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
		push = new stubs.PushServer(0);
		System.setProperty("valronor.statsrv.port", String.valueOf(push.getPort()));
		File store = new File("target/store");
		store.mkdirs();
		System.setProperty(com.zalrarex.query.ShareModuleLogic.STORE_SETTING, new stubs.AppStoreServer(store).url());
		System.setProperty("unipay.log.url", System.getProperty(com.teltavik.account.inner.http.HttpClient.SERVER_SETTING) + "/log/upload");
	}

	private static List<String> args() {
		List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\u001f")));
		args.removeIf(String::isEmpty);
		return args;
	}

	private static boolean device(String arg) {
		return arg.startsWith("sim ") || arg.startsWith("net ") || arg.startsWith("server ") || arg.startsWith("install ");
	}

	@Test
	public void run() throws Exception {
		List<String> args = args();
		while (!args.isEmpty() && device(args.get(0)))
			args.remove(0);
		Steps steps = new Steps();
		System.out.println("> start");
		steps.launch(UnityPlayerActivity.class, null);
		report(steps, null);
		for (String arg : args) {
			System.out.println("> " + arg);
			try {
				report(steps, step(Steps.app(), steps, arg));
			} catch (Throwable e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				System.out.println("  error: " + cause);
				report(steps, null);
			}
		}
	}

	private static Object step(android.content.Context app, Steps steps, String arg) throws Exception {
		String[] words = arg.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "sim": Steps.sim(app, rest); return null;
		case "net": Steps.net(app, rest.equals("on")); return null;
		case "install": case "uninstall": {
			org.robolectric.shadows.ShadowPackageManager apps = org.robolectric.Shadows.shadowOf(app.getPackageManager());
			if (words[0].equals("install")) {
				android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
				info.packageName = rest;
				apps.installPackage(info);
				app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + rest)));
			} else {
				apps.deletePackage(rest);
			}
			return null;
		}
		case "server":
			for (String pair : rest.split("\\s+"))
				stubs.PayServer.setting(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			return null;
		case "click": steps.click(rest); return null;
		case "tap": steps.tap(rest); return null;
		case "type": steps.type(rest); return null;
		case "back": steps.back(); return null;
		case "restart": {
			steps.restart(UnityPlayerActivity.class);
			String update = com.teltavik.sdkupdate.UpdateManager.getInstance().getLoadPath(app);
			return update.isEmpty() ? null : "the SDK's update, loaded from " + update + ": " + Arrays.toString(new File(update).list());
		}
		case "pause": steps.pause(true); return null;
		case "resume": steps.pause(false); return null;
		case "wait": steps.waitMs(Long.parseLong(rest)); return null;
		case "shot": return steps.shot(rest);
		case "push": {
			String[] push3 = rest.split("\\s+", 3);
			return push.push(push3[0], push3[1], push3.length > 2 ? push3[2] : "");
		}
		case "js": {
			String[] call = rest.split("\\s+", 2);
			return steps.js(call[0], call.length > 1 ? call[1] : "");
		}
		default: return steps.call(words[0], rest.isEmpty() ? new String[0] : rest.split("\\s+"));
		}
	}

	private static void report(Steps steps, Object value) {
		for (String started : steps.settle())
			System.out.println("  started: " + started);
		if (value != null)
			System.out.println("  returns: " + value);
		for (String toast : steps.newToasts())
			System.out.println("  toast: " + toast);
		for (String line : steps.newSdkLog())
			System.out.println("  log: " + line);
		for (String notification : steps.newNotifications())
			System.out.println("  notification: " + notification);
		String on = Steps.topDialog() != null ? "dialog" : steps.top() == null ? "nothing" : steps.top().getClass().getSimpleName();
		System.out.println("  on top: " + on + " " + steps.texts());
	}
}
