package com.zalrarex.utils;

/**
 * 下载存储路径. 空串表示还没有可用的存储, ValronorDownloadManager.initContext之后才有值.
 */
public final class ValronorConstants {
    /** 下载根目录, 以"/"结尾 */
    public static String DOWNLOAD_FILE_PATH_DIRECTOR = "";
    /** 下载的APK目录 */
    public static String APK_DOWNLOAD_PATH = "";
    /** WiFi下自动下载的目录 */
    public static String APK_AUTO_DOANLOAD_PATH = "";
    /** 手机内置存储 */
    public static String SDCARD_INTERNAL_PATH = "";
    /** 外置SD卡 */
    public static String SDCARD_EXTERNAL_PATH = "";
}
