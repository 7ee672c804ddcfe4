package com.SyriTo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/** The Wo store route (SIM of China Unicom), through the pay SDK of 002_com. */
public class SDK_WoShangDian {
	static Application app;

	public static void init(Application application) {
		app = application;
		com.valronor.paysecurity.PushAgent.start(application);
	}

	public static void order(Activity activity, String payCode) {
		Log.i("", "apple-wo order " + payCode + ": pay SDK not joined");
		SDKControler.buyFailed();
	}
}
