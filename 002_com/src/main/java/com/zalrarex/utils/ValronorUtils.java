package com.zalrarex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.zalrarex.download.ValronorDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ValronorUtils {

    /** 存储根目录下的下载目录 */
    private static final String DOWNLOAD_FOLDER = "download/";

    /**
     * 把source中不为null的字段复制到target
     */
    public static void copyPropertysWithoutNull(Object target, Object source) {
        for (Class<?> c = source.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    if (value != null) {
                        field.set(target, value);
                    }
                } catch (IllegalAccessException e) {
                    Log.w("ValronorUtils", e);
                }
            }
        }
    }

    /**
     * 选择剩余空间不少于minFreeMB的存储(先内置, 后外置), 返回其下载目录; 都不够时返回null
     */
    public static String updateMobileStoragePath(String internalPath, String externalPath, int minFreeMB) {
        for (String path : new String[] {internalPath, externalPath}) {
            if (path != null && path.length() > 0 && new File(path).getUsableSpace() >= minFreeMB * 1024L * 1024L) {
                return path + DOWNLOAD_FOLDER;
            }
        }
        return null;
    }

    /**
     * 0: 默认下载目录, 1: 内置存储, 2: 外置SD卡; 没有空间足够的存储时为空
     */
    public static List<String> initMobileStoragePath(Context context, int minFreeMB) {
        List<String> paths = new ArrayList<String>();
        File[] dirs = context.getExternalFilesDirs(null);
        String internal = dirs.length > 0 && dirs[0] != null ? dirs[0].getAbsolutePath() + "/" : "";
        String external = dirs.length > 1 && dirs[1] != null ? dirs[1].getAbsolutePath() + "/" : "";
        String path = updateMobileStoragePath(internal, external, minFreeMB);
        if (path != null) {
            paths.add(path);
            paths.add(internal);
            paths.add(external);
        }
        return paths;
    }

    /**
     * 让安装程序能读到文件: file及其上级目录直到root都设为所有人可读可执行
     */
    public static void setFilesExecutable(File file, String root) {
        for (File f = file; f != null && (f.getPath() + "/").startsWith(root); f = f.getParentFile()) {
            f.setReadable(true, false);
            f.setExecutable(true, false);
        }
    }

    /**
     * 在下载根目录下建apk和autodownload目录
     */
    public static void createFolders(File root) {
        new File(root, "apk").mkdirs();
        new File(root, "autodownload").mkdirs();
    }

    /**
     * 交给系统的安装程序安装
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前是否移动网络(非WiFi)
     */
    public static boolean is3G() {
        Context context = ValronorDownloadManager.getGlobalContext();
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * APK文件的versionCode, 不是有效的APK时为0
     */
    public static int getAssignFileVersion(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? 0 : info.versionCode;
    }
}
