package com.valronor.paysecurity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What the push channel reports of the device. Network types: 0 none, 1 Wi-Fi, 2 2G, 3 3G,
 * 4 4G or later. SIM types: 0 unknown or none, 1 China Mobile, 2 China Unicom, 3 China Telecom.
 * A value that the app may not read is null.
 */
public class DeviceInfo
{
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static byte getNetworkType(Context context)
    {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return 1;
        switch (info.getSubtype())
        {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_NR:
            return 4;
        default:
            return 3;
        }
    }

    public static boolean is2G(byte networkType)
    {
        return networkType == 2;
    }

    public static byte getSimNetworkType(Context context)
    {
        String op = telephony(context).getSimOperator();
        if (op == null)
            return 0;
        if (op.equals("46000") || op.equals("46002") || op.equals("46007"))
            return 1;
        if (op.equals("46001") || op.equals("46006"))
            return 2;
        if (op.equals("46003") || op.equals("46005") || op.equals("46011"))
            return 3;
        return 0;
    }

    public static String getSim(Context context)
    {
        try
        {
            return telephony(context).getSubscriberId();
        }
        catch (SecurityException e)
        {
            return null;
        }
    }

    public static String getDeviceId(Context context)
    {
        try
        {
            return telephony(context).getDeviceId();
        }
        catch (SecurityException e)
        {
            return null;
        }
    }

    public static String getMacAddress(Context context)
    {
        try
        {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static String getSimOperatorName(Context context)
    {
        return telephony(context).getSimOperatorName();
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    public static String getModel()
    {
        return Build.MODEL;
    }

    private static ConnectivityManager connectivity(Context context)
    {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static TelephonyManager telephony(Context context)
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
