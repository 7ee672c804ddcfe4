package com.teltavik.account.inner.ui.floaticon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.account.inner.AccountContext;

/** The float icon's open panel: "个人中心" opens the user center over the Activity. */
public class FloatExpandedView extends LinearLayout {
	private final TextView userCenter;

	public FloatExpandedView(Context context) {
		super(context);
		setBackgroundColor(0xCC333333);
		userCenter = new TextView(context);
		userCenter.setText("个人中心");
		userCenter.setTextColor(0xFFFFFFFF);
		userCenter.setPadding(24, 24, 24, 24);
		userCenter.setTag(this);
		addView(userCenter);
	}

	/** Clicks on the panel's items go to the listener. */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		userCenter.setOnClickListener(listener);
	}

	public void reset() {
		userCenter.setEnabled(true);
	}

	/** Runs the tapped item; true when the panel should close. */
	public boolean handleTap(View child) {
		if (child == userCenter)
			AccountContext.getInstance().enterUsercenter((Activity) getContext());
		return true;
	}
}
