package com.teltavik.account.inner.protocol;

import android.text.TextUtils;
import android.util.Log;

/** The account SDK's log: printf-style messages by level, and exceptions. */
public class Logger2 {

    private static final String TAG = "account";

    /** A first text without a % is a tag, as in error(TAG, message). */
    private static String format(String fmt, Object... args) {
        if (args.length == 0)
            return fmt;
        if (fmt.indexOf('%') < 0)
            return fmt + ": " + TextUtils.join(" ", args);
        try {
            return String.format(fmt, args);
        } catch (Exception e) {
            return fmt;
        }
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void info(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void log(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Log.w(TAG, format(fmt, args));
    }

    public static void error(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void error(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
