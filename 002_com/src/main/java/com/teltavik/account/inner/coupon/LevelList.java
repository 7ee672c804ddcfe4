/*
 * Holds the level-list text with the time the object was created; PointsManager fills the text
 * from a plain-text reply and uses that time for its 24-hour cache.
 */
package com.teltavik.account.inner.coupon;

import org.json.JSONObject;

public class LevelList extends PointResult
{
    private String info;
    
    @Override
    public void parseJson(JSONObject json)
    {
        try
        {
            // optString gives an empty string when "info" is missing.
            info = json.optString("info");
        }
        catch(Exception e)
        {
            info = "";
        }
    }
    
    private long timestamp = System.currentTimeMillis();
 
    public void setInfo(String info)
    {
        this.info = info;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public String getInfo()
    {
        return info;
    }
}
