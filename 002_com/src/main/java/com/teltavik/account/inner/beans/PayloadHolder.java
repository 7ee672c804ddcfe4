package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 封装一个JSONObject的Bean。
 */
public class PayloadHolder implements Serializable {
    private JSONObject payload;

    public PayloadHolder() {
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

}
