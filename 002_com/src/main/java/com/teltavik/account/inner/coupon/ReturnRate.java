/*
 * Adds the return rate, rule text and start value to the inherited result fields. PointsManager
 * uses the construction time and the inherited code to decide whether the object may serve as its
 * 30-minute cache.
 */
package com.teltavik.account.inner.coupon;

import org.json.JSONObject;

public class ReturnRate extends PointResult
{
    private int rate = 0;
    
    private String rule = "";
    
    /**
     * Set when the object is created, so the cache age counts from the moment the reply was
     * parsed.
     */
    private long timestamp = System.currentTimeMillis();
    
    private int startValue;
    
    @Override
    public void parseJson(JSONObject jsonObject)
    {
        try
        {
            super.parseJson(jsonObject);
            
            // A missing rate or start_value becomes 0. A start value of 0 means calcReturnPoints
            // applies no minimum payment.
            rate = jsonObject.optInt("rate",0);
            rule = jsonObject.optString("rule");
            startValue = jsonObject.optInt("start_value",0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public int getRate()
    {
        return rate;
    }
    
    public String getRule()
    {
        return rule;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public int getStartValue()
    {
        return startValue;
    }
}
