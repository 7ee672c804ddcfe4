package com.teltavik.tools;

import android.util.Log;

/**
 * The pay SDK's version and its log. version names the SDK in requests and in its cached files;
 * versionCode is the short form that the update bookkeeping stores.
 */
public class MyApplication {

    public static String version = "1.0.0";
    public static String versionCode = "100";

    private static final String TAG = "unipay";

    public static void writeLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void writeLog(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void writeException(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
