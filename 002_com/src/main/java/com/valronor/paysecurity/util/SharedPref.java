package com.valronor.paysecurity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push channel's stored values, in the SharedPreferences file "valronor_push".
 */
public class SharedPref
{
    private static final String NAME = "valronor_push";

    private SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLong(Context context, String key, long defValue)
    {
        return prefs(context).getLong(key, defValue);
    }

    public int getInt(Context context, String key, int defValue)
    {
        return prefs(context).getInt(key, defValue);
    }

    public String getString(Context context, String key, String defValue)
    {
        return prefs(context).getString(key, defValue);
    }

    public void putLong(Context context, String key, long value)
    {
        prefs(context).edit().putLong(key, value).commit();
    }

    public void putInt(Context context, String key, int value)
    {
        prefs(context).edit().putInt(key, value).commit();
    }

    public void putString(Context context, String key, String value)
    {
        prefs(context).edit().putString(key, value).commit();
    }
}
