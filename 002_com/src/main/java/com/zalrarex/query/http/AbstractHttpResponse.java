package com.zalrarex.query.http;

import com.zalrarex.download.bean.DownloadItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次查询的结果: 响应码(1为成功), 解析出的对象, 和查询所针对的下载项.
 */
public abstract class AbstractHttpResponse {
    public static final int RESPONSE_OK = 1;
    public static final int RESPONSE_ERROR = 0;

    private int responseCode = RESPONSE_ERROR;
    private Object retObj;
    private DownloadItemInfo downloadUrlObject;

    protected AbstractHttpResponse(DownloadItemInfo downloadUrlObject) {
        this.downloadUrlObject = downloadUrlObject;
    }

    /**
     * 解析服务器返回的JSON
     */
    protected abstract Object parse(JSONObject json) throws JSONException;

    public void setResponse(String body) {
        responseCode = RESPONSE_OK;
        try {
            retObj = parse(new JSONObject(body));
        } catch (JSONException e) {
            retObj = body;
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Object getRetObj() {
        return retObj;
    }

    public DownloadItemInfo getDownloadUrlObject() {
        return downloadUrlObject;
    }
}
