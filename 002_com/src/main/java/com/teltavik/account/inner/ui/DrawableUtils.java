package com.teltavik.account.inner.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables that change with a view's state.
 */
public class DrawableUtils {

    /** normal, pressed, and disabled. */
    public static Drawable createStateDrawable(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] {}, normal);
        return d;
    }

    public static Drawable createPressedDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] {}, normal);
        return d;
    }

    public static Drawable createFocusedDrawable(Drawable normal, Drawable focused) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_focused }, focused);
        d.addState(new int[] {}, normal);
        return d;
    }
}
