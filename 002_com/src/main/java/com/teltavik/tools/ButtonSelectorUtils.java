package com.teltavik.tools;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** State backgrounds for the pay dialogs' fields and buttons. */
public class ButtonSelectorUtils {

    /** A field's background: focused, else normal. */
    public static Drawable createEditSelector(Drawable normal, Drawable focused) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_focused }, focused);
        d.addState(new int[] {}, normal);
        return d;
    }

    /** A button's background: disabled, pressed, else normal. */
    public static Drawable createButtonSelector(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[] {}, normal);
        return d;
    }
}
