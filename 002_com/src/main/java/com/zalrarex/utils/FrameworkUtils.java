package com.zalrarex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FrameworkUtils {

    /**
     * 应用是否已安装
     */
    public static boolean checkAPPExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载地址中的文件名, 不含查询串; 没有文件名时返回null
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 || path.indexOf('/') < 0 ? null : name;
    }
}
