package com.valronor.paysecurity.core.storage;

import android.content.Context;

import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.msg.unipush.UnipushInfo;
import com.valronor.paysecurity.util.SharedPref;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Makes the SDK's messages from received pushes and keeps them, as a JSON array under the
 * SharedPref key "unicom_messages", oldest first.
 */
public class MessageStorageHelper
{
    public static final String KEY_MESSAGES = "unicom_messages";

    public static UnicomMessage getUnicomMessage(String appKey, String apkid, Map<String, String> extMap, UnipushInfo info)
    {
        return new UnicomMessage(appKey, apkid, info.getPushId(), info.getTitle(), info.getContent(), extMap);
    }

    public static synchronized void save(Context context, List<UnicomMessage> messages) throws JSONException
    {
        SharedPref pref = new SharedPref();
        JSONArray stored = new JSONArray(pref.getString(context, KEY_MESSAGES, "[]"));
        for (UnicomMessage message : messages)
            stored.put(message.toJSONObject());
        pref.putString(context, KEY_MESSAGES, stored.toString());
    }
}
