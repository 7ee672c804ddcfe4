package com.teltavik.account.inner.tools.ext;

import android.os.Build;
import android.util.Log;

import com.teltavik.tools.MyApplication;

/** The account SDK's debug output and the version it reports. */
public class DebugLogger {

    public static void log(String msg) {
        Log.d("account.debug", msg);
    }

    public static String getSdkVersion() {
        return MyApplication.version;
    }

    /** What the hidden logo tap shows: the SDK's version and the device. */
    public static String getDebugInfo() {
        return "sdk " + getSdkVersion() + ", " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
