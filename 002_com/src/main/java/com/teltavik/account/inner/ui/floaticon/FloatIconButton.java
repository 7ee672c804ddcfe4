package com.teltavik.account.inner.ui.floaticon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The float icon: the logo, dimmed and half out of sight while hidden (the Hide look). */
public class FloatIconButton extends ImageView {

	public FloatIconButton(Context context) {
		super(context);
	}

	/** The icon already lives in that Activity's content view; nothing to move. */
	public void attach(Activity activity) {
	}

	public void setNormalBackground(Context context) {
		setBackgroundColor(0);
	}

	public void setIconBackgroundDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	public void show() {
		setAlpha(1f);
		setTranslationX(0);
	}

	public void hide() {
		setAlpha(0.5f);
		setTranslationX(-getWidth() / 2f);
	}
}
