package com.teltavik.account.inner.pop;

import android.content.Context;

import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.JsonProtocol;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The pop-up settings the account server keeps for a client and user (query_pop_config),
 * fetched after login.
 */
public class PopConfigManager {
    private static final PopConfigManager instance = new PopConfigManager();
    private volatile JSONObject config;

    public static PopConfigManager getInstance() {
        return instance;
    }

    public void requestConfig(Context context, String clientId, String userId) {
        config = null;
        String body = "";
        try {
            body = new JSONObject().put("query_pop_config",
                    new JSONObject().put("client_id", clientId).put("user_id", userId)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getInstance(context).post("https://open.vendor.example/account-api/query_pop_config", body,
                new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(InputStream stream) {
                JSONObject reply = JsonProtocol.parseFirstJsonObject(JsonProtocol.readStream(stream));
                if (reply != null && !reply.has("err_cd")) {
                    config = reply;
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /** Whether the server gave pop-up settings. */
    public boolean isEnabled() {
        return config != null;
    }

    public JSONObject getConfig() {
        return config;
    }
}
