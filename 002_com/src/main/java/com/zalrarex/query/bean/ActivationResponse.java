package com.zalrarex.query.bean;

import org.json.JSONObject;

/**
 * 下载地址查询的应答: result为0时downURL可用, 否则desc说明原因.
 */
public class ActivationResponse {
    private int result;
    private String desc;
    private String downURL;

    public ActivationResponse(JSONObject json) {
        result = json.optInt("result", -1);
        desc = json.optString("desc");
        downURL = json.optString("downURL", null);
    }

    public int getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownURL() {
        return downURL;
    }
}
