package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * An SDK page hosted by an Activity (AccountHostActivity), which hands on its lifecycle and back
 * key; the page works on the host's window.
 */
public abstract class BaseActivity {
	private final Activity activity;

	public BaseActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public Intent getIntent() {
		return activity.getIntent();
	}

	public void finish() {
		activity.finish();
	}

	public void finishPage() {
		finish();
	}

	public void runOnUiThread(Runnable action) {
		activity.runOnUiThread(action);
	}

	public WindowManager getWindowManager() {
		return activity.getWindowManager();
	}

	public int getRequestedOrientation() {
		return activity.getRequestedOrientation();
	}

	public void setRequestedOrientation(int orientation) {
		activity.setRequestedOrientation(orientation);
	}

	public void setTheme(int theme) {
		activity.setTheme(theme);
	}

	public boolean requestWindowFeature(int feature) {
		return activity.requestWindowFeature(feature);
	}

	public void addContent(View view) {
		activity.setContentView(view);
	}

	/** Back: true when the page took it. */
	public boolean onBackPressed_() {
		return false;
	}

	public void onCreate(Bundle bundle) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
