package com.teltavik.account.inner.ui.floaticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvavo.tools.PhoneInfoTools;

/**
 * The float icon as a window of its own, made by the float icon's service: the logo at the left
 * edge, shown and hidden by AccountContext, removed by destroy.
 */
public class FloatIconManager {
	private static FloatIconManager instance;
	public WindowManager windowManager;
	public Point position = new Point();
	public WindowManager.LayoutParams layoutParams;
	public View view;
	private String deviceId = "";

	public FloatIconManager(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(PhoneInfoTools.loadAssetDrawable(context, "accountsdk_2_float_logo.png"));
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		view = icon;
		windowManager.addView(view, layoutParams);
		instance = this;
	}

	public static FloatIconManager getInstance() {
		return instance;
	}

	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void destroy() {
		windowManager.removeView(view);
		instance = null;
	}
}
