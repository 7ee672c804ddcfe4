package com.gu.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for a billing SDK. No payment is taken: every order answers unpaid (msg.what 1),
 * unless a test's own call to setPaid(true) says otherwise; then it answers 0.
 */
public class CasgameInterface {
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity, boolean flag) {
		Log.i("CasgameInterface", "init");
	}

	public static void payReg(Activity activity, Object listener) {
		Log.i("CasgameInterface", "payReg");
	}

	public static void orderView(Activity activity, String name, int price, String app, String company,
			String phone, Handler handler, int a, int b, int c, int d, int e, int f) {
		answer(handler, name + " " + price + " " + app + " " + company);
	}

	public static void orderView(Activity activity, String app, String url, String icon, String price,
			int viewType, int setoffId, int setoffOnly, int iconVisible, int subscribeVisible,
			int showDialog, String phone, String company, Handler handler) {
		answer(handler, app + " " + price + " " + company);
	}

	/** Answers the query for the buy info with what 0 once it has been asked. */
	public static void getShowBuyInfo(Activity activity, Handler handler, String sign) {
		Log.i("CasgameInterface", "getShowBuyInfo " + sign);
		handler.sendEmptyMessage(0);
	}

	private static void answer(Handler handler, String order) {
		Log.i("CasgameInterface", "order " + order + (paid ? " paid" : " unpaid"));
		handler.sendEmptyMessage(paid ? 0 : 1);
	}
}
