package com.teltavik.account.inner.tools.ext;

import android.content.res.ColorStateList;

public class ColorUtils {

    /** Text colours by state: disabled, pressed, else normal. */
    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        int[][] states = { { -android.R.attr.state_enabled }, { android.R.attr.state_pressed }, {} };
        return new ColorStateList(states, new int[] { disabled, pressed, normal });
    }
}
