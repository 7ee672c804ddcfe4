package com.teltavik.account.inner.coupon;

import org.json.JSONObject;

/**
 * How many points a wo-coin costs (query_exchg_rule reply); kept for 30 minutes from its making.
 */
public class ExchangeRule extends PointResult
{
    private int rate;
    private String rule = "";
    private long timestamp = System.currentTimeMillis();

    @Override
    public void parseJson(JSONObject jsonObject)
    {
        super.parseJson(jsonObject);
        rate = jsonObject.optInt("rate");
        rule = jsonObject.optString("rule");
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
}
