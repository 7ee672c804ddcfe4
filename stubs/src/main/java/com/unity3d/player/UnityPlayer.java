package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: an empty FrameLayout. Messages to the engine's
 * scripts are printed, and the events it is handed are logged.
 */
public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String arg) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + "(\"" + arg + "\")");
	}

	public SharedPreferences getSettings() {
		return getContext().getSharedPreferences(getContext().getPackageName() + ".v2.playerprefs",
				Context.MODE_PRIVATE);
	}

	public void quit() {
		Log.i("Unity", "quit");
	}

	public void pause() {
		Log.i("Unity", "pause");
	}

	public void resume() {
		Log.i("Unity", "resume");
	}

	public void configurationChanged(Configuration config) {
		Log.i("Unity", "configuration " + config);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("Unity", "focus " + hasFocus);
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i("Unity", "key " + event);
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		Log.i("Unity", "motion " + event);
		return true;
	}
}
