package com.valronor.paysecurity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message for one app (appKey, apkid), as the SDK hands it on and stores it.
 */
public class UnicomMessage
{
    private final String appKey;
    private final String apkid;
    private final long pushId;
    private final String title;
    private final String content;
    private final Map<String, String> extMap;

    public UnicomMessage(String appKey, String apkid, long pushId, String title, String content, Map<String, String> extMap)
    {
        this.appKey = appKey;
        this.apkid = apkid;
        this.pushId = pushId;
        this.title = title;
        this.content = content;
        this.extMap = extMap;
    }

    public JSONObject toJSONObject() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("appKey", appKey);
        json.put("apkid", apkid);
        json.put("pushId", pushId);
        json.put("title", title);
        json.put("content", content);
        if (extMap != null)
            json.put("extMap", new JSONObject(extMap));
        return json;
    }
}
