package com.dalvavo.log;

import android.content.Context;
import android.os.Build;

import com.dalvavo.tools.PhoneInfoTools;
import com.teltavik.tools.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * The pay SDK's event log. Each event is a JSON line in the app's files; an event whose sendNow is
 * "true" sends the lines gathered so far to the log server (LogNet) and starts a new file.
 */
public class LogUtils {

    private static final String FILE_NAME = "unipay_event.log";
    private static final Object fileLock = new Object();

    public static void logEvent(Context context, String result, String eventId, String errorCode, String sendNow) {
        String content = null;
        synchronized (fileLock) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                JSONObject record = new JSONObject();
                record.put("eventid", eventId);
                record.put("result", result);
                record.put("errorcode", errorCode);
                record.put("time", System.currentTimeMillis());
                record.put("imsi", PhoneInfoTools.getDefaultImsi(context));
                record.put("model", Build.MODEL);
                record.put("sdkversion", MyApplication.version);
                FileWriter writer = new FileWriter(file, true);
                writer.write(record.toString() + "\n");
                writer.close();
                if ("true".equals(sendNow)) {
                    JSONObject json = new JSONObject();
                    json.put("filetype", 1);
                    json.put("content", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                    content = json.toString();
                    file.delete();
                }
            } catch (Exception e) {
                MyApplication.writeException(e);
            }
        }
        if (content != null)
            LogNet.getInstance().uploadLog(LogNet.getInstance().getUploadUrl(), content, FILE_NAME);
    }
}
