package com.teltavik.account.inner.coupon;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's point balance and a page of point records (qry_point_detail reply).
 */
public class PointDetail extends PointResult
{
    private int pointBalance;
    private JSONArray records = new JSONArray();

    @Override
    public void parseJson(JSONObject jsonObject)
    {
        super.parseJson(jsonObject);
        pointBalance = jsonObject.optInt("point_balance");
        JSONArray list = jsonObject.optJSONArray("result_list");
        if (list != null)
        {
            records = list;
        }
    }

    public int getPointBalance()
    {
        return pointBalance;
    }

    public JSONArray getRecords()
    {
        return records;
    }
}
