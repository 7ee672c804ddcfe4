package com.teltavik.account.inner.ui;

import android.content.Context;
import android.widget.Button;

/** The account screens' text button. */
public class ActionButton extends Button {

	public ActionButton(Context context) {
		super(context);
	}

	public void applyTextSize(int unit, float size) {
		setTextSize(unit, size);
	}
}
