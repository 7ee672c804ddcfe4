package com.zalrarex.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalrarex.download.bean.DownloadItemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个任务到它的"._temp"文件, 文件已有的部分用Range续传. 状态变为暂停或删除时停止;
 * 把完成(1)、进度(2)、暂停(3)、失败(4)发给handler.
 */
public class DownloadRunnable implements Runnable {
    private static final String TAG = "DownloadRunnable";
    private static final int TIMEOUT = 15000;
    /** 进度消息的间隔 */
    private static final long PROGRESS_INTERVAL = 1000;

    private final Handler handler;
    private final DownloadItemInfo downloadItemInfo;

    public DownloadRunnable(Handler handler, DownloadItemInfo downloadItemInfo) {
        this.handler = handler;
        this.downloadItemInfo = downloadItemInfo;
    }

    public DownloadItemInfo getDownloadItemInfo() {
        return downloadItemInfo;
    }

    public void run() {
        try {
            synchronized (downloadItemInfo) {
                // 同一任务已在下载, 或已被暂停、删除
                if (downloadItemInfo.getDownloadState() != ValronorDownloadManager.DOWNLOAD_PREPARE) {
                    return;
                }
                downloadItemInfo.setDownloadState(ValronorDownloadManager.DOWNLOAD_DOWNLOADING);
            }
            download();
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + downloadItemInfo.getDownloadUrl(), e);
            downloadItemInfo.setDownloadState(ValronorDownloadManager.DOWNLOAD_FAILURE);
            send(ValronorDownloadManager.DOWNLOAD_FAILURE);
        } finally {
            synchronized (ValronorDownloadManager.class) {
                ValronorDownloadManager.setThreadNum(ValronorDownloadManager.getThreadNum() - 1);
            }
            ValronorDownloadManager.getInstance().defineNotity();
        }
    }

    private void download() throws IOException {
        File file = new File(downloadItemInfo.getFilePath());
        long downloaded = file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadItemInfo.getDownloadUrl()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (downloaded > 0) {
            conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? 0 : downloaded + length;
            downloadItemInfo.setTotalSize(total);
            downloadItemInfo.setDownloadedSize(downloaded);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, downloaded > 0);
            try {
                byte[] buffer = new byte[8192];
                long since = System.currentTimeMillis();
                long sinceSize = downloaded;
                int n;
                while (downloadItemInfo.getDownloadState() == ValronorDownloadManager.DOWNLOAD_DOWNLOADING
                        && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    downloadItemInfo.setDownloadedSize(downloaded);
                    long now = System.currentTimeMillis();
                    if (now - since >= PROGRESS_INTERVAL) {
                        downloadItemInfo.setDownloadSpeed((downloaded - sinceSize) * 1000 / (now - since) / 1024 + "KB/s");
                        since = now;
                        sinceSize = downloaded;
                        send(ValronorDownloadManager.DOWNLOAD_DOWNLOADING);
                    }
                }
            } finally {
                out.close();
            }
            switch (downloadItemInfo.getDownloadState()) {
                case ValronorDownloadManager.DOWNLOAD_PAUSE:
                    send(ValronorDownloadManager.DOWNLOAD_PAUSE);
                    break;
                case ValronorDownloadManager.DOWNLOAD_REMOVE:
                    file.delete();
                    break;
                case ValronorDownloadManager.DOWNLOAD_DOWNLOADING:
                    if (total > 0 && downloaded < total) {
                        throw new IOException("connection closed at " + downloaded + " of " + total);
                    }
                    downloadItemInfo.setDownloadState(ValronorDownloadManager.DOWNLOAD_FINISH);
                    ValronorDownloadManager.getDownloadHistoryList().put(downloadItemInfo.getPackageName(), downloadItemInfo);
                    send(ValronorDownloadManager.DOWNLOAD_FINISH);
                    break;
                default:
                    break;
            }
        } finally {
            conn.disconnect();
        }
    }

    private void send(int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = downloadItemInfo;
        handler.sendMessage(msg);
    }
}
