package com.teltavik.account.inner;

import android.content.Context;

import java.util.HashMap;

/**
 * The account screens' usage events (user center 7xx and 3xxx, recharge 767-775, the float
 * icon's foreground and background time): each goes to StatsReporter with its details.
 */
public class EventLogger {

	public static void logEvent(Context context, int event, int code) {
		StatsReporter.report(context, event, code);
	}

	public static void logEvent(Context context, int event, int code, int objective, HashMap<String, String> extra) {
		HashMap<String, String> extras = extra == null ? new HashMap<String, String>() : new HashMap<String, String>(extra);
		extras.put("objective", "" + objective);
		StatsReporter.reportWithExtras(context, event, code, extras);
	}

	public static void logEvent(Context context, int event, int code, String payWay, String itemId, String orderId,
			int fee, long startTime, int objective) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("payway", payWay);
		extras.put("item", itemId);
		extras.put("order", orderId);
		extras.put("payvalue", "" + fee);
		extras.put("ms", "" + (System.currentTimeMillis() - startTime));
		logEvent(context, event, code, objective, extras);
	}

	public static void logRechargeEvent(Context context, int event, int code, String payWay, String itemId,
			String orderId, int fee, long startTime, int objective) {
		logEvent(context, event, code, payWay, itemId, orderId, fee, startTime, objective);
	}

	public static void reportForeground(Context context, String deviceId, long durationMs) {
		reportDuration(context, "foreground", deviceId, durationMs);
	}

	public static void reportBackground(Context context, String deviceId, long durationMs) {
		reportDuration(context, "background", deviceId, durationMs);
	}

	private static void reportDuration(Context context, String state, String deviceId, long durationMs) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("device", deviceId);
		extras.put(state, "" + durationMs);
		StatsReporter.reportWithExtras(context, 0, 0, extras);
	}
}
