package com.teltavik.account.inner;

import android.content.Context;
import android.provider.Settings;

import com.teltavik.account.inner.protocol.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's usage events (login 702-704, one-key register 781, pay checks 788-917, user center
 * 3001): each is kept with its result code and written to the log when an operation ends.
 */
public class StatsReporter {
	private static final List<String> pending = new ArrayList<String>();

	public static synchronized void report(Context context, int event, int code) {
		pending.add(event + ":" + code);
	}

	public static synchronized void report(Context context, int event, int code, String userId,
			String token, String flag, long startTime) {
		pending.add(String.format("%d:%d user(%s) flag(%s) ms(%d)", event, code, userId, flag,
				System.currentTimeMillis() - startTime));
	}

	public static synchronized void reportWithExtras(Context context, int event, int code,
			HashMap<String, String> extras) {
		pending.add(event + ":" + code + " " + extras);
	}

	public static synchronized void flush(Context context) {
		for (String e : pending) {
			Logger2.info("[stats] %s", e);
		}
		pending.clear();
	}

	public static void release(Context context) {
		flush(context);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
