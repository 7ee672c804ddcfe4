package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a line of text, shown while a page loads. */
public class LoadingView extends LinearLayout {
	private final ProgressBar progress;
	private final TextView text;

	public LoadingView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		text = new TextView(context);
		addView(progress);
		addView(text);
	}

	public void setMessage(String message) {
		text.setText(message);
	}

	public void start() {
		progress.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	public void stop() {
		progress.setVisibility(View.GONE);
		setVisibility(View.GONE);
	}
}
