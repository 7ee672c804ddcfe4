package com.zalrarex.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.teltavik.account.inner.protocol.Logger2;
import com.zalrarex.annotation.FieldMapping;
import com.zalrarex.download.bean.DownloadItemInfo;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 网页(SDK的广告页)中的应用下载, JavaScript里为window.zalrarexDownload.
 * 下载项是DownloadItemInfo的JSON, 键为其setter上@FieldMapping的名字.
 * 只有广告所在网站的网页可以下载, 页面跳转到别的网站后不再下载.
 */
public class WebDownloadInterface {
    public static final String NAME = "zalrarexDownload";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView page;
    /** 广告网页的网站 */
    private final String site;

    public WebDownloadInterface(WebView page, String url) {
        this.context = page.getContext();
        this.page = page;
        this.site = Uri.parse(String.valueOf(url)).getHost();
    }

    /** 让广告网页url的JavaScript可以下载应用 */
    public static void attach(WebView page, String url) {
        page.getSettings().setJavaScriptEnabled(true);
        page.addJavascriptInterface(new WebDownloadInterface(page, url), NAME);
    }

    /** 有downloadUrl时直接下载, 否则向应用商店查询appId的下载地址; 已在队列中的继续下载 */
    @JavascriptInterface
    public void download(String item) {
        final DownloadItemInfo info;
        try {
            info = parse(item);
        } catch (Exception e) {
            Logger2.warn("[WebDownloadInterface.download] bad item(%s): %s", item, e);
            return;
        }
        info.setInWebviewDownload(true);
        handler.post(new Runnable() {
            public void run() {
                if (!TextUtils.equals(site, Uri.parse(String.valueOf(page.getUrl())).getHost())) {
                    return;
                }
                if (TextUtils.isEmpty(info.getDownloadUrl())) {
                    ValronorDownloadManager.getInstance().downloadHandler(info, 0, context);
                } else {
                    ValronorDownloadManager.getInstance().download(context, info);
                }
            }
        });
    }

    @JavascriptInterface
    public void pause(String packageName) {
        ValronorDownloadManager.getInstance().pause(packageName);
    }

    @JavascriptInterface
    public int getAppStatus(String packageName) {
        return ValronorDownloadManager.getAppStatus(packageName);
    }

    private static DownloadItemInfo parse(String item) throws Exception {
        JSONObject json = new JSONObject(item);
        DownloadItemInfo info = new DownloadItemInfo();
        for (Method setter : DownloadItemInfo.class.getMethods()) {
            FieldMapping mapping = setter.getAnnotation(FieldMapping.class);
            if (mapping == null || !json.has(mapping.sourceFieldName())) {
                continue;
            }
            String name = mapping.sourceFieldName();
            Class<?> type = setter.getParameterTypes()[0];
            setter.invoke(info, type == int.class ? json.getInt(name) : type == long.class ? json.getLong(name)
                    : type == boolean.class ? json.getBoolean(name) : json.getString(name));
        }
        return info;
    }
}
