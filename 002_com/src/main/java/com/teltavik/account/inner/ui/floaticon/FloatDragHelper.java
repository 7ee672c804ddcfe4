package com.teltavik.account.inner.ui.floaticon;

/** Tells a drag of the float icon from a tap: a move of more than 10 px from the press. */
public class FloatDragHelper {
	private static float downX;
	private static float downY;
	private static boolean dragging;

	public static void onDown(float rawX, float rawY) {
		downX = rawX;
		downY = rawY;
		dragging = false;
	}

	public static boolean onMove(float rawX, float rawY) {
		if (!dragging && Math.abs(rawX - downX) + Math.abs(rawY - downY) > 10)
			dragging = true;
		return dragging;
	}

	public static boolean isDragging() {
		return dragging;
	}

	public static void onUp() {
		dragging = false;
	}
}
