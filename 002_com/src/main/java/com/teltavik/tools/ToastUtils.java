package com.teltavik.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teltavik.resource.ResourceUtils;

/** Toasts of the pay dialogs, shown on the main thread from any thread. */
public class ToastUtils {

    public static void showText(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The text of a string in the SDK's resource package. */
    public static void showByKey(Context context, String key) {
        showText(context, ResourceUtils.getInstances().getString(key));
    }
}
