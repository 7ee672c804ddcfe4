package com.teltavik.account.inner.coupon;

import org.json.JSONObject;

/**
 * The result of a points request: code 0 unless the reply holds an error (err_cd, err_msg).
 */
public class PointResult
{
    private int code = 0;
    private String message = "";

    public void parseJson(JSONObject jsonObject)
    {
        code = jsonObject.optInt("err_cd", 0);
        message = jsonObject.optString("err_msg");
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }
}
