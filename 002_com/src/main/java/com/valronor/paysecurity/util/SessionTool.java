package com.valronor.paysecurity.util;

import android.content.Context;

/**
 * The push user id kept from an earlier start (SharedPref "session_id"); empty when there is none.
 */
public class SessionTool
{
    private static SessionTool sInstance;

    private final Context mContext;

    private SessionTool(Context context)
    {
        mContext = context;
    }

    public static synchronized SessionTool getInstance(Context context)
    {
        if (sInstance == null || sInstance.mContext != context)
            sInstance = new SessionTool(context);
        return sInstance;
    }

    public String fetchSessionId()
    {
        return new SharedPref().getString(mContext, "session_id", "");
    }
}
