package com.teltavik.account.inner.coupon;

import org.json.JSONObject;

/**
 * The points gathered on this device's temporary user (qry_tmp_user_pnt reply).
 */
public class DeviceInfo2 extends PointResult
{
    private int pointBalance;

    @Override
    public void parseJson(JSONObject jsonObject)
    {
        super.parseJson(jsonObject);
        pointBalance = jsonObject.optInt("point_balance");
    }

    public int getPointBalance()
    {
        return pointBalance;
    }
}
