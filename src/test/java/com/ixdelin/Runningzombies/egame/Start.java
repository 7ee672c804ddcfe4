package com.ixdelin.Runningzombies.egame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (./start): the app from its manifest, then the game screen, then one step per
 * argument (passed in start.args, split by \u001f), printing what each step brings back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@BeforeClass
	public static void servers() throws Exception {
		Steps.startServers();
		System.setProperty("valronor.statsrv.port", String.valueOf(new stubs.PushServer(0).getPort()));
	}

	@Test
	public void run() throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args", "").split("\u001f")));
		args.removeIf(String::isEmpty);
		Steps steps = new Steps();
		// Device settings given first hold from the start on.
		while (!args.isEmpty() && (args.get(0).startsWith("sim ") || args.get(0).startsWith("net "))) {
			step(steps, args.remove(0));
		}
		System.out.println("> start");
		steps.launch(UnityPlayerActivity.class, null);
		report(steps, null);
		for (String arg : args) {
			System.out.println("> " + arg);
			try {
				report(steps, step(steps, arg));
			} catch (Throwable e) {
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				System.out.println("  error: " + cause);
				report(steps, null);
			}
		}
	}

	private static Object step(Steps steps, String arg) throws Exception {
		String[] words = arg.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch (words[0]) {
		case "sim": Steps.sim(rest); return null;
		case "net": Steps.net(rest.equals("on")); return null;
		case "click": steps.click(rest); return null;
		case "type": steps.type(rest); return null;
		case "back": steps.back(); return null;
		case "wait": steps.waitMs(Long.parseLong(rest)); return null;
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
		String on = Steps.topDialog() != null ? "dialog" : steps.top() == null ? "nothing" : steps.top().getClass().getSimpleName();
		System.out.println("  on top: " + on + " " + steps.texts());
	}
}
