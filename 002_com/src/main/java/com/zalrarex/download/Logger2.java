package com.zalrarex.download;

import android.util.Log;

/**
 * Stand-in, until the SDK's own logger com.teltavik.account.inner.protocol.Logger2 (the shared
 * helpers) is in the build: the four calls that this package makes, to android.util.Log. When it
 * is, point the imports of ValronorDownloadManager and DownloadItemInfo back at it and delete this.
 */
public final class Logger2 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printException(Throwable e) {
        Log.w("Logger2", e);
    }
}
