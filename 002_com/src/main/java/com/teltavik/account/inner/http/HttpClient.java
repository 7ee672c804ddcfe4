package com.teltavik.account.inner.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request body to the account, points and voucher servers on a background thread and
 * hands the reply to the callback there; without a connected network it fails at once. The setting account.server (a system property, such as
 * http://127.0.0.1:8080) replaces the scheme and host of every URL the code names.
 */
public class HttpClient {
    public static final String SERVER_SETTING = "account.server";

    public interface HttpCallback {
        void onSuccess(InputStream stream);

        void onFailure(Exception e);
    }

    private static HttpClient instance;
    private Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "account-http");
        t.setDaemon(true);
        return t;
    });

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void post(String url, String jsonBody, HttpCallback cb) {
        post(url, jsonBody.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "application/json; charset=utf-8", null, cb);
    }

    /** Posts body as contentType; a non-null accessToken goes in the access_token header. */
    public void post(final String url, final byte[] body, final String contentType,
            final String accessToken, final HttpCallback cb) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        if (net == null || !net.isConnected()) {
            cb.onFailure(new IOException("no network"));
            return;
        }
        executor.execute(() -> {
            InputStream reply;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", contentType);
                if (accessToken != null) {
                    conn.setRequestProperty("access_token", accessToken);
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) != -1;) {
                        buf.write(b, 0, n);
                    }
                } finally {
                    conn.disconnect();
                }
                reply = new ByteArrayInputStream(buf.toByteArray());
            } catch (Exception e) {
                cb.onFailure(e);
                return;
            }
            cb.onSuccess(reply);
        });
    }

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_SETTING);
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
