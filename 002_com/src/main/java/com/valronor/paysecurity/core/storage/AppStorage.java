package com.valronor.paysecurity.core.storage;

import android.content.Context;

import com.valronor.paysecurity.msg.protocol.packets.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app that carries the SDK, as JSON {"appKey", "apkid"} and as the auth packet's AppInfo.
 */
public class AppStorage
{
    /** The SDK's app key, the one that registration names too. */
    public static final String APP_KEY = "unipay";

    public static JSONObject getCurrentAppInfo(Context context)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("appKey", APP_KEY);
            json.put("apkid", context.getPackageName());
        }
        catch (JSONException e)
        {
        }
        return json;
    }

    /** Null for an object without an appKey. */
    public static AppInfo convert(JSONObject json)
    {
        if (json == null || !json.has("appKey"))
            return null;
        return new AppInfo().setAppKey(json.optString("appKey")).setApkid(json.optString("apkid", null));
    }
}
