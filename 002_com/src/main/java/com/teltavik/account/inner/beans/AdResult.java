package com.teltavik.account.inner.beans;

import android.content.Context;

import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.JsonProtocol;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The user's refreshed point balance from the points server (qry_point_detail).
 */
public class AdResult {
    public int pointBalance;

    /** Hands the listener an AdResult, a LogEntry for a server error, or null. */
    public static void request(Context context, String userId, final AccountHelper.ApiResponseListener listener) {
        String body = "";
        try {
            body = new JSONObject().put("qry_point_detail", new JSONObject().put("user_id", userId)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance(context).post("https://api.example/pnt-api/pnt_api/qry/qry_point_detail", body,
                new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                Object result = null;
                JSONObject reply = JsonProtocol.parseFirstJsonObject(JsonProtocol.readStream(stream));
                if (reply != null && reply.has("err_cd")) {
                    result = JsonProtocol.parseError(reply.toString());
                } else if (reply != null) {
                    AdResult r = new AdResult();
                    r.pointBalance = reply.optInt("point_balance");
                    result = r;
                }
                listener.onResponse(result);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onResponse(null);
            }
        });
    }
}
