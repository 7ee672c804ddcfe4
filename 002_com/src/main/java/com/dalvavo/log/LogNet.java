package com.dalvavo.log;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the SDK's log files to its log server, in the background. The server's address is the
 * setting unipay.log.url (a system property).
 */
public class LogNet {

    private static LogNet instance;

    public static synchronized LogNet getInstance() {
        if (instance == null)
            instance = new LogNet();
        return instance;
    }

    public String getUploadUrl() {
        return System.getProperty("unipay.log.url", "https://log.unipay.example/log/upload");
    }

    /** POSTs content (JSON) to url; fileName only names the upload in the log. */
    public void uploadLog(final String url, final String content, final String fileName) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream os = conn.getOutputStream();
                    try {
                        os.write(content.getBytes("UTF-8"));
                    } finally {
                        os.close();
                    }
                    Log.i("LogNet", "upload " + fileName + ": " + conn.getResponseCode());
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("LogNet", "upload " + fileName + " failed: " + e);
                }
            }
        }).start();
    }
}
