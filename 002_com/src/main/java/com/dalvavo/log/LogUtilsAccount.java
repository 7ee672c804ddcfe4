/*
 * Records account events as encrypted entries in a file named account under a hidden folder on
 * external storage, and uploads that file from time to time. writeAccountLog builds a JSON record
 * from device, user and package data plus caller extras, then URL-encodes and encrypts it, appends
 * it through saveLog and may then call uploadAccountLogs. A counter and a send flag kept in shared
 * preferences decide when an upload happens: the write that brings the count to 10 sets the flag
 * and uploads, unless the caller asked for silence. File access is serialised on fileLock,
 * preference access on logCountLock, and the upload rate limit on utilLock.
 */
package com.dalvavo.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.tools.ext.DebugLogger;
import com.dalvavo.crypt.AESUtils;
import com.dalvavo.crypt.CryptUtil;
import com.dalvavo.crypt.Keys;
import com.dalvavo.tools.Parameters;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 日志加密存储在外部存储缓存目录下的account文件中
 *
 */
public class LogUtilsAccount {
    /**
     * Computed once when the class loads, from the external storage root; every log file path is
     * built from it by getCacheFilePath.
     */
    public static final String cachePath = Environment.getExternalStorageDirectory().getPath()
            + "/.unicomCache";
    //文件操作同步锁
    public static String fileLock = "file_lock";
    //日志计数同步锁
    public static String logCountLock = "log_cnt_lock";
    //上传时间同步锁
    private static String utilLock = "LOG_UTIL_LOCK";

    /**
     * Time in milliseconds of the last upload that uploadAccountLogs let through, guarded by
     * utilLock; it starts at zero, so the first call in a process passes the 60000 ms check.
     */
    private static long lastUploadTime = 0;

    public static String getCacheFilePath(String fileName) {
        return cachePath + "/" + fileName;
    }

    /**
     * 日志记录
     *
     * @param context
     * @param logtype
     * @param result
     * @param errorCode
     * @param extParas
     */
    public static void writeAccountLog(Context context, String logtype, String result,
            String errorCode, HashMap<String, String> extParas) {
        // Delegates with silent set to false, so an upload can still happen when the send flag is
        // set.
        writeAccountLog(context, logtype, result, errorCode, extParas, false);
    }

    public static void writeAccountLog(Context context, String logtype, String result,
            String errorCode, HashMap<String, String> extParas, boolean silent) {
        AccountContext ctx = AccountContext.getInstance();
        // Without an initialised account context, nothing is recorded or counted.
        if (ctx == null)
            return;
        if (!PhoneInfoTools.isLogEnabled(context))
            return;

        // Counting happens before the flag is read below, so the call that reaches 10 uploads at
        // once; for example, a count of 9 becomes 10, the flag turns true, and silent becomes
        // false.
        incrementCount(context);

        // A write the caller marked silent stays silent; otherwise the write is silent unless the
        // send flag is set.
        silent = silent ? true : !getSendFlag(context, false);

        // 每完成一次业务，记录一次日志
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Parameters keeps insertion order, so the JSON fields follow the order of these puts with
        // extras last; an extra key equal to a built-in one replaces its value but keeps the
        // earlier position.
        Parameters params = new Parameters();
        params.put("logtype", "account");
        params.put("ip", PhoneInfoTools.getIpAddress());
        params.put("net", PhoneInfoTools.getNetworkType(context));
        params.put("imsi", PhoneInfoTools.getDefaultImsi(context));
        UserInfo userInfo = ctx.getUserAccount();
        if (userInfo != null) {
            params.put("userid", userInfo.getUserId());
        } else {
            // An empty user id is stored when no account is logged in, so the field is always
            // present.
            params.put("userid", "");
        }
        params.put("appid", ctx.getClientId());// 记录应用ID
        params.put("datetime", format.format(new Date()));
        params.put("result", result);
        params.put("errorcode", errorCode);
        params.put("sdkversion", DebugLogger.getSdkVersion());
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageinfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            // 记录应用自己的版本名称
            String packageName = packageinfo.versionName;
            params.put("versionName", packageName);
            // 记录应用自己的版本号
            params.put("versionCode", String.valueOf(packageinfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the record is still written, only without versionName
            // and versionCode.
            e.printStackTrace();
        }

        if (extParas != null) {
            Iterator<String> itr = extParas.keySet().iterator();
            while (itr.hasNext()) {
                String key = itr.next();
                params.put(key, extParas.get(key));
            }
        }

        String json = params.toJson();
        String enJson;
        try {
            // The JSON is URL-encoded before it is encrypted with the log key; if encoding fails,
            // the record is dropped and nothing is counted back.
            enJson = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.error(e, "[writeLog_account] encode error");
            return;
        }
        String contents = CryptUtil.encrypt(enJson, Keys.getLogKey());

        // The entry is stored under the file name account, which is also the name sendCachedLog
        // reads back.
        saveLog(contents, "account");

        // uploadAccountLogs has its own one-minute limit, so a non-silent write may still send
        // nothing.
        if (!silent) {
            uploadAccountLogs(context);
        }
    }

    /**
     * Writers are serialised on fileLock because writeLogFile reads, extends and rewrites the
     * whole file.
     */
    public static void saveLog(String contents, String fileName) {
        synchronized (fileLock) {
            writeLogFile(contents, fileName);
        }
    }

    /**
     * At most one upload per 60000 ms per process. The time is stamped and the send flag and count cleared
     * before sending, whatever the outcome.
     */
    public static void uploadAccountLogs(Context context) {
        synchronized (utilLock) {
            long ticks = System.currentTimeMillis();
            // 一分钟内最多上传一次
            if (ticks - lastUploadTime < 60000) {
                return;
            }
            lastUploadTime = ticks;
        }

        // Because the flag and count are reset before sending, a failed upload is not triggered
        // again from writeAccountLog until the count climbs back to 10.
        setSendFlag(context, false);
        setCount(context, 0);

        // The value 5 is sent as the filetype field of the upload payload.
        sendCachedLog(context, "account", 5);
    }

    /**
     * Takes the whole cached file under fileLock and wraps its decrypted text and the type in a
     * JSON object with the fields filetype and content. The file is deleted, and the upload runs
     * outside the lock so writers are not held during the network call.
     */
    private static void sendCachedLog(Context context, String fileName, int type) {
        boolean needSend = true;
        String logContent = null;
        if (!PhoneInfoTools.isLogEnabled(context))
            return;

        Logger2.debug("[WML_LOG] [writeLog_file] filename(%s), filetype(%d)",
                fileName, type);
        synchronized (fileLock) {
            int limited_counts = 100;
            File file = new File(getCacheFilePath(fileName));
            if (file.exists()) {
                try {
                    String temp = readLogFile(getCacheFilePath(fileName));
                    // Entries are separated by ## followed by CRLF; a file with more than 100
                    // entries is deleted and not sent.
                    String[] logs = temp.split("##\r\n");
                    if (logs != null && logs.length > limited_counts) {
                        file.delete();
                        needSend = false;
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("filetype", type);
                        // The content sent is the decrypted file text, in which each entry is
                        // still encrypted with the log key.
                        json.put("content", readLogFile(getCacheFilePath(fileName)));
                        logContent = json.toString();
                        // The file is deleted as soon as the payload is built, so entries written
                        // after this point start a new file.
                        file.delete();
                    }
                } catch (Exception e) {
                    needSend = false;
                    e.printStackTrace();
                }
            } else {
                needSend = false;
            }
        }

        // If the file decrypted to empty text, nothing is uploaded, even though the file has
        // already been deleted.
        if (needSend && !TextUtils.isEmpty(logContent)) {
            LogNet.getInstance().uploadLog(LogNet.getInstance().getUploadUrl(), logContent, fileName);
        }
    }

    /**
     * 在本地写日志的方法
     *
     * @param msg 日志内容
     * @return void
     */
    private static void writeLogFile(String msg, String fileName) {
        // Rewrites the whole file on every call: it decrypts the existing contents, appends the
        // new entry and its separator, encrypts the combined text with the AES key and writes it
        // back. Nothing is written when external storage is not mounted, and any exception is only
        // printed.
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) { // 判断sdcard是否挂载
                File dir = new File(cachePath);
                File file = new File(getCacheFilePath(fileName));
                if (!dir.exists()) // 如果文件夹不存在
                    dir.mkdirs(); // 创建文件夹
                if (!file.exists()) // 如果文件不存在
                    file.createNewFile(); // 创建文件
                String content = msg + "##\r\n";
                String built_str = "";

                // The read comes before the size check below; readLogFile itself deletes a file
                // over 50 KB and returns empty text.
                String contentFromFile = readLogFile(getCacheFilePath(fileName));
                // Once the file is larger than 40 KB, the old entries are dropped and the file
                // restarts with only the new entry; for example, a 41000-byte file exceeds 40960
                // and is replaced.
                if (file.length() > 1024 * 40) {
                    built_str = content;
                } else {
                    built_str = contentFromFile + content;
                }

                String str_encode = AESUtils.encrypt(built_str, AESUtils.getKey());

                // The file is deleted and recreated so that the write starts from an empty file.
                if (file.exists())
                    file.delete();
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(str_encode.getBytes("utf-8"));
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the AES-decrypted contents, or empty text when the file is missing, over 50 KB (it
     * is then deleted), empty, or fails to read or decrypt. Lines are joined without their line
     * terminators before decryption.
     */
    private static String readLogFile(String path) {
        BufferedReader reader = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }

            if (file.length() > 1024 * 50) {
                file.delete();
                return "";
            }

            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            StringBuffer buffer = new StringBuffer();
            String stre;
            while ((stre = reader.readLine()) != null) {
                buffer.append(stre);
            }
            String fileContent = buffer.toString();
            if (fileContent != null && !"".equals(fileContent)) {
                return AESUtils.decrypt(fileContent, AESUtils.getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * 设置发送标志
     *
     * @param
     */
    public static void setSendFlag(Context context, boolean flag) {
        // All preference reads and writes use the same private preferences file under
        // logCountLock; Java monitors are reentrant, so the nested calls from incrementCount,
        // which holds this lock, do not block.
        synchronized (logCountLock) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(
                        "unicom_log_account", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("send_flag", flag);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取发送标志
     *
     * @param
     */
    public static boolean getSendFlag(Context context, boolean defaultFlag) {
        boolean flag = defaultFlag;
        synchronized (logCountLock) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(
                        "unicom_log_account", context.MODE_PRIVATE);
                flag = preferences.getBoolean("send_flag", defaultFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }


    /**
     * The read, increment and write run under a single hold of logCountLock. Once the flag is set,
     * the count stops growing until uploadAccountLogs clears both, so the count runs from 1 to 10
     * and then stays at 10.
     */
    public static void incrementCount(Context context) {
        synchronized (logCountLock) {
            if (getSendFlag(context, false))
                return;

            int cnt = getCount(context, 0);
            cnt++;
            setCount(context, cnt);
            if (cnt >= 10) {
                setSendFlag(context, true);
            }
        }
    }

    /**
     * 日志数量
     *
     * @param context
     * @param defaultCount
     * @return
     */
    public static int getCount(Context context, int defaultCount) {
        int count = defaultCount;
        synchronized (logCountLock) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(
                        "unicom_log_account", context.MODE_PRIVATE);
                count = preferences.getInt("count", defaultCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public static void setCount(Context context, int count) {
        synchronized (logCountLock) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(
                        "unicom_log_account", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("count", count);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
