package com.Funny;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** The game's statistics: sessions and pay events, written to the log under the tag UMeng. */
public class UMeng_SDK {
	private static final String TAG = "UMeng";

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getPackageName());
	}

	public static void OnPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void OnResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onEvent(String event, String value) {
		Log.i(TAG, "event " + event + " " + value);
	}
}
