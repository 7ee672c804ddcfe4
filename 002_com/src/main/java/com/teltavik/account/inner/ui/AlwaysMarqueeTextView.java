package com.teltavik.account.inner.ui;

import android.content.Context;
import android.widget.TextView;

/** A one-line text that scrolls as a marquee whether or not it has the focus. */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
