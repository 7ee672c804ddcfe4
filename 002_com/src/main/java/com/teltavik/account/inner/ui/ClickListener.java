package com.teltavik.account.inner.ui;

import android.view.View;

/** A click listener with the account screens' method name. */
public abstract class ClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
