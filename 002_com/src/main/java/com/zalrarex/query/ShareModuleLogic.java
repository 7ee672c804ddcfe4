package com.zalrarex.query;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrarex.download.bean.DownloadItemInfo;
import com.zalrarex.query.bean.ActivationResponse;
import com.zalrarex.query.bean.AppDownloadUrlRequest;
import com.zalrarex.query.http.AbstractHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 应用商店的查询. 商店地址取自设置项zalrarex.store (系统属性), 如http://127.0.0.1:8080.
 */
public final class ShareModuleLogic {
    public static final String STORE_SETTING = "zalrarex.store";
    private static final String DEFAULT_STORE = "http://127.0.0.1:8080";
    private static final String DOWNLOAD_URL_PATH = "/appstore/downurl";
    private static final int TIMEOUT = 15000;

    /**
     * 在后台查询应用的下载地址, 结果(带上info)在主线程交给query
     */
    public static void requestDownloadURL(int requestCode, final AppDownloadUrlRequest request,
            DownloadItemInfo info, final IAndroidQuery query) {
        final AbstractHttpResponse response = new AbstractHttpResponse(info) {
            @Override
            protected Object parse(JSONObject json) {
                return new ActivationResponse(json);
            }
        };
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                try {
                    response.setResponse(get(request.appendTo(
                            System.getProperty(STORE_SETTING, DEFAULT_STORE) + DOWNLOAD_URL_PATH)));
                } catch (IOException e) {
                    Log.w("ShareModuleLogic", e);
                }
                handler.post(new Runnable() {
                    public void run() {
                        query.callback(response);
                    }
                });
            }
        }.start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
