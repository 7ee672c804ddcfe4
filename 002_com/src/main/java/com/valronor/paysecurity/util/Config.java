package com.valronor.paysecurity.util;

import android.content.Context;

/**
 * Where the stat (registration) server is. The settings are the system properties
 * valronor.statsrv.host (also the backup host unless valronor.statsrv.host2 is set) and
 * valronor.statsrv.port; by default this machine, 127.0.0.1:9100.
 */
public class Config
{
    public static String getStatSrvMainUrl()
    {
        return System.getProperty("valronor.statsrv.host", "127.0.0.1");
    }

    public static String getStatSrvAssiantUrl()
    {
        return System.getProperty("valronor.statsrv.host2", getStatSrvMainUrl());
    }

    public static int getStatSrvPort(Context context)
    {
        return Integer.parseInt(System.getProperty("valronor.statsrv.port", "9100"));
    }
}
