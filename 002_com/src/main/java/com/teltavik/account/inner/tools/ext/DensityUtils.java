package com.teltavik.account.inner.tools.ext;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixels with the screen density that init reads (the system's until then). */
public class DensityUtils {

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
