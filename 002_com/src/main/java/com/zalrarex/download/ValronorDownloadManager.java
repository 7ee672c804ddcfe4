/*
 * Tracks app downloads by package name in shared static maps and runs them through one scheduler
 * thread, which starts at most DOWNLOAD_MAX_NUMBER DownloadRunnable threads from a FIFO task
 * queue. Callers get the singleton and call initContext first, so the global context and storage
 * paths exist. download then gives the item a path ending in the temp suffix, records it in
 * downloadQueue and enqueues a runnable, waking the scheduler. When the URL is unknown,
 * queryDownloadUrl asks the server, and DownloadQuery either parks the item paused until Wi-Fi or
 * passes it to download. DownloadHandler renames and installs finished files and deletes failed
 * ones.
 */
package com.zalrarex.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltavik.account.inner.protocol.Logger2;
import com.zalrarex.download.bean.DownloadItemInfo;
import com.zalrarex.query.IAndroidQuery;
import com.zalrarex.query.ShareModuleLogic;
import com.zalrarex.query.bean.ActivationResponse;
import com.zalrarex.query.bean.AppDownloadUrlRequest;
import com.zalrarex.query.http.AbstractHttpResponse;
import com.zalrarex.utils.FrameworkUtils;
import com.zalrarex.utils.ValronorConstants;
import com.zalrarex.utils.ValronorUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Nearly all state is static, so every call, whatever the instance, reads and writes the same
 * queues, counters and paths.
 */
public final class ValronorDownloadManager {


    private static final String TAG = "ValronorDownloadManager";
    /**
     * 未安装状态
     */
    public static final int APP_STATUS_NOINSTALL = -1;
    /**
     * APP被销毁状态
     */
    public static final int  APP_STATUS_DESTORY  = -2;

    /**
     * 安装已启用状态
     */
    public static final int APP_STATUS_OPEN = 1;
    /**
     * 安装可升级状态
     */
    public static final int APP_STATUS_UPDATE = 2;
    /**
     * 安装已暂停下载
     */
    public static final int APP_STATUS_PAUSE = 3;
    /**
     * 安装可继续下载状态
     */
    public static final int APP_STATUS_CONTINUE = 4;
    /**
     * 安装可Install状态
     */
    public static final int APP_STATUS_INSTALL = 5;
    /**
     * 安装等待状态
     */
    public static final int APP_STATUS_WAIT = 6;
    /**
     * 安装在下载状态
     */
    public static final int APP_STATUS_DOWNLOAD = 7;
    /** wifi下载等待 **/
    public static final int APP_DOWNLOAD_WIFI_WATI = 8;

    /**
     * 下载进度百分比的完成值
     */
    public static  final int DOWNLOAD_COMPLETE = 100 ;
    /**
     * 下载准备中
     */
    public static final int DOWNLOAD_PREPARE = 0;

    /**
     * 下载完成
     */
    public static final int DOWNLOAD_FINISH = 1;

    /**
     * 下载Downloading
     */
    public static final int DOWNLOAD_DOWNLOADING = 2;

    /**
     * 下载暂停
     */
    public static final int DOWNLOAD_PAUSE = 3;

    /**
     * 下载失败
     */
    public static final int DOWNLOAD_FAILURE = 4;

    /**
     * 下载任务已被remove
     */
    public static final int DOWNLOAD_REMOVE= 5;


    /**
     * WIFI下自动下载文件内容
     */
    private static final String WIFI_AUTO_DONWLOAD_HINT = "等待连接WiFi后开始下载任务";

    /**
     * 下载过程中的临时文件后缀
     */
    private static final String TEMP_SUFFIX = "._temp";

    /**
     * 下载最大并发数量
     */
    private static final int DOWNLOAD_MAX_NUMBER = 2;

    /**
     * Created lazily by getInstance under lock; its constructor also starts the scheduler thread,
     * so there is one scheduler per process.
     */
    private static ValronorDownloadManager downloadItemManager;

    /**
     * Set by initContext. Until then getGlobalContext returns null, isApkOfPackage accepts files
     * by name alone, and wifiContinueDownload does nothing.
     */
    private static Context mContext;

    /**
     * Active tasks keyed by package name. Finished entries stay here until removeSetupFinishApp,
     * remove or removeDownloadHistory drops them. The writers in download, DownloadQuery and
     * removeDownloadHistory lock on the map itself.
     */
    public static Map<String, DownloadItemInfo> downloadQueue = new HashMap<String, DownloadItemInfo>();

    /**
     * This class only reads from this map and removes from it. Entries arrive only through the map
     * returned by getDownloadHistoryList, and their presence makes download(Context, ...) refuse
     * the package.
     */
    private static Map<String, DownloadItemInfo> downloadHistoryQueue = new HashMap<String, DownloadItemInfo>();

    /**
     * History of flow-mode items, newest at index 0. addFlowHistoryItem keeps at most one entry
     * per package name.
     */
    public static ArrayList<DownloadItemInfo> mFlowHistoryQueue=new ArrayList<DownloadItemInfo>();

    /**
     * Running download threads. The scheduler increments it and waits while it is at
     * DOWNLOAD_MAX_NUMBER. This class never lowers it, so further tasks start only after
     * setThreadNum reduces it and defineNotity wakes the scheduler.
     */
    private static int threadNum = 0;

    /**
     * Guards only the lazy creation of the singleton. The task queue and the thread counter use
     * their own monitors.
     */
    private static Object lock = new Object();

    /**
     * Pending runnables in arrival order. Its monitor is also the wait/notify channel between
     * enqueuers and the scheduler thread.
     */
    private static List<DownloadRunnable> taskQueue = new LinkedList<DownloadRunnable>();

    /**
     * A no-argument Handler binds to the Looper of the creating thread. getInstance must therefore
     * first run on a thread that has one, and DownloadHandler messages are handled on that thread.
     */
    private Handler downloadHandler = new DownloadHandler();
    //普通流程中加入下载队列
    private Map<String,DownloadItemInfo> flowDownloadList = new HashMap<String,DownloadItemInfo>();

    /**
     * Private, so instances come only from getInstance. That is what keeps init from starting a
     * second scheduler thread.
     */
    private ValronorDownloadManager() {
        init();
    }

    /**
     * Returns the live list, so callers' changes alter the shared history directly.
     */
    public static ArrayList<DownloadItemInfo> getFlowHistoryList(){
       return mFlowHistoryQueue;
    }

    /**
     * 普通流程中的任务记录历史
     */
    public static void addFlowHistoryItem(DownloadItemInfo mDownloadItemInfo){
        // Items are recorded only if they are in flow mode and have a package name. Others are
        // silently ignored, so callers may pass any item.
        if(mDownloadItemInfo!=null&&mDownloadItemInfo.getPackageName()!=null&& mDownloadItemInfo.isFlowMode()){
            boolean isExist=false;
            // Linear scan by package name. A match is refreshed through copyPropertysWithoutNull
            // instead of being replaced, so it keeps its position in the list.
            for(int i=0;i<mFlowHistoryQueue.size();i++){
                if(mDownloadItemInfo.getPackageName().equals(mFlowHistoryQueue.get(i).getPackageName())){
                    isExist=true;
                    //有的话更新一下
                    ValronorUtils.copyPropertysWithoutNull(getFlowHistoryList().get(i), mDownloadItemInfo);
                    break;
                }
            }
            // New packages go to the front. For example, history [A, B] plus C gives [C, A, B],
            // and adding A again updates A in place and leaves [C, A, B].
            if(isExist==false||(mFlowHistoryQueue.size()==0)){
                getFlowHistoryList().add(0,mDownloadItemInfo);
            }
        }
    }
    /**
     * 查找已经下载完成的APK文件路径
     */
    private static String findFilePath(final String pkgName){
        // Names are matched by prefix, so "com.a" also matches files of "com.ab". Temp files are
        // skipped, and isApkOfPackage rejects APKs that belong to another package. The first
        // surviving file's absolute path is returned, or null if none survives.
        File file = new File(ValronorConstants.APK_DOWNLOAD_PATH);
        if (file!=null && file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String filename) {
                    return (filename.startsWith(pkgName));
                }
            });
            // File.listFiles gives no ordering guarantee, so when several complete files match,
            // which one is returned is not fixed.
            for (File f : files) {
                if(!f.getName().endsWith(TEMP_SUFFIX) && isApkOfPackage(f, pkgName)){
                    return f.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * 取手机指定应用的状态
     * @param packageName
     * @return
     */
    public static int getAppStatus(String packageName){
        // A null or empty name reports APP_STATUS_DESTORY before any lookup.
        if(packageName==null || "".equals(packageName)) {
            return APP_STATUS_DESTORY;
        }
        // Any queued entry reports APP_STATUS_DOWNLOAD, even a paused, failed or finished one, and
        // this check wins over whether the app is installed.
        if(downloadQueue.get(packageName)!=null) {
            return APP_STATUS_DOWNLOAD;
        }
        // Installed apps that are not queued report APP_STATUS_OPEN.
        if(FrameworkUtils.checkAPPExist(getGlobalContext(), packageName)) {
            return APP_STATUS_OPEN;
        }
        // An app that is not installed counts as installable if it is in the history map or a
        // complete APK for it is on disk. Otherwise it reports APP_STATUS_NOINSTALL.
        if(downloadHistoryQueue.get(packageName)==null && !isAPPDownloaded(packageName)) {
            return APP_STATUS_NOINSTALL;
        }
        return APP_STATUS_INSTALL;
    }

    /**
     * Returns the live history map, not a copy.
     */
    public static Map<String, DownloadItemInfo> getDownloadHistoryList() {
        return downloadHistoryQueue;
    }

    /**
     * Returns the live queue, so callers can add or remove tasks directly.
     */
    public static Map<String, DownloadItemInfo> getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * Counts entries whose state is neither 1 (DOWNLOAD_FINISH) nor 5 (DOWNLOAD_REMOVE).
     * Preparing, running, paused and failed tasks all count, so states {1, 2, 3, 4} give 3.
     */
    public static int getDownloadingTaskSize() {
        int downloadingTaskSize = 0;
        for(DownloadItemInfo downloadItemInfo : downloadQueue.values()) {
            if(1!=downloadItemInfo.getDownloadState() && 5!=downloadItemInfo.getDownloadState()) {
                downloadingTaskSize ++;
            }
        }
        return downloadingTaskSize;
    }

    /**
     * Counts entries in state 1 (DOWNLOAD_FINISH). The values are first copied into a list. For
     * example, states {1, 2, 1} give 2.
     */
    public static int getFinishNum(Map<String,DownloadItemInfo> downloadItemInfo){
        ArrayList<DownloadItemInfo> list = new ArrayList<DownloadItemInfo>();
        int num = 0;
        for(Map.Entry<String, DownloadItemInfo> entry : downloadItemInfo.entrySet()){
            DownloadItemInfo downloadInfo = entry.getValue();
            list.add(downloadInfo);
        }
        for(DownloadItemInfo downloadItem : list){
            if(1 == downloadItem.getDownloadState()){
                num++;
            }
        }
        return num;
    }

    /**
     * Returns the first flow-history entry with this package name, or null when the name is null
     * or has no entry.
     */
    public static  DownloadItemInfo getFlowHistoryItem(String packageName) {
        if(packageName!=null){
            for(DownloadItemInfo downloadItemInfo: mFlowHistoryQueue) {
                if(packageName.equals(downloadItemInfo.getPackageName())) {
                    return downloadItemInfo;
                }
            }
        }
            return null;
    }
    /**
     * Null until initContext runs. Every Toast and install call in this class goes through it.
     */
    public static Context getGlobalContext() {
        return mContext;
    }

    /**
     * The first call constructs the manager. That starts the scheduler thread and binds
     * downloadHandler to the calling thread, so the first caller's thread matters.
     */
    public static ValronorDownloadManager getInstance() {
        synchronized (lock) {
            if(downloadItemManager==null) {
                downloadItemManager = new ValronorDownloadManager();
            }
        }
        return downloadItemManager;
    }

    /**
     * Read without any lock; the scheduler updates it under the class monitor.
     */
    public static int getThreadNum() {
        return threadNum;
    }

    /**
     * 检查应用是否已被下载
     *
     * @param pkName 应用包名
     * @return
     */
    private static boolean isAPPDownloaded(final String pkName){
        // Uses the same prefix, temp-suffix and package checks as findFilePath, but answers only
        // whether a complete APK exists.
        File storageFolder = new File(ValronorConstants.APK_DOWNLOAD_PATH);
        if (storageFolder!=null && storageFolder.isDirectory()) {
            File[] files = storageFolder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.startsWith(pkName);
                }
            });
            for (File f : files) {
                if(!f.getName().endsWith(TEMP_SUFFIX) && isApkOfPackage(f, pkName)){
                    return true;
                }
            }
        }
        return false;
    }


    /** Whether the file is no APK of another package: one that can't be read as an APK goes by its name. */
    private static boolean isApkOfPackage(File f, String pkgName) {
        // Without a context the archive can't be parsed, so every prefix-matched file is accepted.
        Context ctx = getGlobalContext();
        if (ctx == null) {
            return true;
        }
        // Flags 0 request only the basic package info, which is all the package-name comparison
        // needs.
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(f.getAbsolutePath(), 0);
        return info == null || pkgName.equals(info.packageName);
    }

    /**
     * Removes by position. Out-of-range indexes, and entries without a package name, leave the
     * list unchanged.
     */
    public static void removeFlowHistoryItem(int packageId){
        if(packageId>=0&&packageId<mFlowHistoryQueue.size()&&getFlowHistoryList().get(packageId).getPackageName()!=null){
           getFlowHistoryList().remove(packageId);
        }
    }
    /**
     * Despite the name, the entry is kept. Its sizes and speed are cleared and its state is set to
     * 4 (DOWNLOAD_FAILURE), so the history shows it as failed.
     */
    public static void removeFlowHistoryItem(DownloadItemInfo itemInfo){
        if(itemInfo.getPackageName()!=null){
                for(int i=0;i<mFlowHistoryQueue.size();i++){
                    if(itemInfo.getPackageName().equals(mFlowHistoryQueue.get(i).getPackageName())){
                        getFlowHistoryList().get(i).setDownloadedSize(0);
                        getFlowHistoryList().get(i).setTotalSize(0);
                        getFlowHistoryList().get(i).setDownloadSpeed(null);
                        getFlowHistoryList().get(i).setDownloadState(4);
                        break;
                    }
            }
        }
    }

    /**
     * Drops the package from the active queue only. Its file, history entry and flow history are
     * left untouched.
     */
    public static void removeSetupFinishApp(String pkgName){
        downloadQueue.remove(pkgName);
    }

    /**
     * 启动下载调度线程，同时最多运行DOWNLOAD_MAX_NUMBER个下载任务
     */
    private void init() {
        // The scheduler loops forever on its own thread, moving runnables from taskQueue into new
        // threads.
        new Thread() {
            public void run() {
                DownloadRunnable downloadRunnable = null;
                while (true) {
                    downloadRunnable = null;
                    // Waits when there is nothing to run or DOWNLOAD_MAX_NUMBER threads are
                    // counted. It wakes on the notify from download or defineNotity and then
                    // rechecks both conditions.
                    synchronized(taskQueue) {
                        if (taskQueue.isEmpty() || threadNum >= DOWNLOAD_MAX_NUMBER) {
                            try {
                                taskQueue.wait();
                            } catch (InterruptedException e) {
                                Logger2.logException(e);
                            }
                        } else {
                            // Takes the oldest runnable. Tasks already marked 5 (DOWNLOAD_REMOVE)
                            // by remove are dropped here without starting.
                            downloadRunnable = taskQueue.remove(0);
                            DownloadItemInfo downloadItemInfo = downloadRunnable.getDownloadItemInfo();
                            if(5==downloadItemInfo.getDownloadState()) {
                                continue;
                            }
                        }
                    }
                    // The thread is started outside the taskQueue monitor so enqueuers are not
                    // blocked. The counter is raised under the class monitor before the start.
                    if (downloadRunnable != null) {
                        synchronized (ValronorDownloadManager.class) {
                            threadNum++;
                        }
                        new Thread(downloadRunnable).start();
                    }
                }
            }
        }.start();
    }

    /**
     * Overwrites the running-thread count. The scheduler sees the new value only on its next pass,
     * which needs a notify on taskQueue.
     */
    public static void setThreadNum(int threadNum) {
        ValronorDownloadManager.threadNum = threadNum;
    }

    /**
     * Only a queued item already in state 1 is acted on. It sends a DOWNLOAD_FINISH message, so
     * DownloadHandler renames its temp file and installs it.
     */
    public void addCurrentDownloadItem(String packageName) {
        if(packageName != null) {
            DownloadItemInfo downloadItemInfo = ValronorDownloadManager.downloadQueue.get(packageName);
            if(downloadItemInfo!=null) {
                if (1==downloadItemInfo.getDownloadState()) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = downloadItemInfo;
                    downloadHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 初始化下载文件的路径
     */
    private void initFilePath(DownloadItemInfo downloadItemInfo) {
        // A storage path is chosen from the internal and external candidates. When it differs from
        // the current download directory, the global directory and its apk/ and autodownload/
        // subpaths are switched before the path below is built.
        String externalSDPath = ValronorUtils.updateMobileStoragePath(ValronorConstants.SDCARD_INTERNAL_PATH,
                ValronorConstants.SDCARD_EXTERNAL_PATH, 200);
        String mDownloadFilePathDirectory = null;
        if (!TextUtils.isEmpty(externalSDPath) && !externalSDPath.equals(ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR)) {
            ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR = externalSDPath;
            ValronorConstants.APK_DOWNLOAD_PATH = ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR + "apk/";
            ValronorConstants.APK_AUTO_DOANLOAD_PATH = ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR + "autodownload/";
        }
        // Only type 0 gets a directory. Any other type leaves it null and ends in the no-space
        // branch with no file path set.
        if(downloadItemInfo.getType() == 0) {
            mDownloadFilePathDirectory = ValronorConstants.APK_DOWNLOAD_PATH;
        }
        Logger2.debug(TAG,"in initFilePath fileDirector:"+mDownloadFilePathDirectory);
        if(!TextUtils.isEmpty(mDownloadFilePathDirectory)) {
            File file = new File(mDownloadFilePathDirectory);
            if(!file.exists()) {
                file.mkdirs();
            }
            ValronorUtils.setFilesExecutable(file, ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR);
            // The path is the directory, then the package name, the file name taken from the URL
            // and the temp suffix. With directory ".../apk/", package "com.x" and file name
            // "a.apk", it is ".../apk/com.xa.apk._temp".
            String downloadUrl = FrameworkUtils.getFileName(downloadItemInfo.getDownloadUrl());
            if(downloadUrl!=null){
                downloadUrl=downloadItemInfo.getPackageName()+downloadUrl+TEMP_SUFFIX;
            }
            // If no file name can be taken from the URL, the file path is left as it was, and
            // download treats a null path as a failure.
            if(downloadUrl!=null) {
                downloadItemInfo.setFilePath(mDownloadFilePathDirectory+ downloadUrl);
            }
        } else {
            // Reached when the item's type is not 0 or the directory is empty. The item's file
            // path is not set here.
            Logger2.error(TAG, "in initFilePath method: 手机空间不足");
            Toast.makeText(ValronorDownloadManager.getGlobalContext(), "手机空间不足", Toast.LENGTH_SHORT).show();
        }
    }

    private void initStoragePath(Context ct) {
        // The list is read as [default, internal, external], and it is used only when it has more
        // than two entries.
        List<String> externalLst = ValronorUtils.initMobileStoragePath(ct, 200);
        if (externalLst!=null && externalLst.size()>2) {
            String defaultPath = externalLst.get(0);
            if (!defaultPath.equals(ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR)) {
                ValronorConstants.SDCARD_INTERNAL_PATH = externalLst.get(1);
                ValronorConstants.SDCARD_EXTERNAL_PATH = externalLst.get(2);
                ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR = defaultPath;
                ValronorConstants.APK_DOWNLOAD_PATH = ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR + "apk/";
                ValronorConstants.APK_AUTO_DOANLOAD_PATH = ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR + "autodownload/";
            }
        }
        // Makes sure the current download directory and the folders under it exist, whether or not
        // the paths changed above.
        if (!TextUtils.isEmpty(ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR)) {
            File file = new File(ValronorConstants.DOWNLOAD_FILE_PATH_DIRECTOR);
            file.mkdirs();
            ValronorUtils.createFolders(file);
        }
    }

    /**
     * Installs the first complete APK found for the package. If there is none, nothing happens.
     */
    public static void installAPP(String pkgName){
        String apkFilePath = findFilePath(pkgName);
        if (apkFilePath != null){
            ValronorUtils.installApk(getGlobalContext(), apkFilePath);
        }
    }

    /**
     * Wakes the scheduler so it rechecks the queue and the thread count, for example after
     * setThreadNum has lowered the count.
     */
    public void defineNotity() {
        synchronized (taskQueue) {
            taskQueue.notify();
        }
    }
    //开始启动下载,下载在wapView中.
    public void download(Context context, DownloadItemInfo downloadItemInfo) {
        // A null item is ignored without any message to the user.
        if(downloadItemInfo==null){
            return;
        }
        // On 3G, webview downloads of any type except 1 are parked: flagged for Wi-Fi
        // auto-download, paused, queued and given a path. No runnable is enqueued;
        // wifiContinueDownload starts them once Wi-Fi is back.
        if(ValronorUtils.is3G()&&downloadItemInfo.getType()!=1&&downloadItemInfo.isInWebviewDownload()){
            downloadItemInfo.setWifi3GIsAutoDownload(true);
            downloadItemInfo.setDownloadState(DOWNLOAD_PAUSE);
            synchronized(downloadQueue) {
                downloadQueue.put(downloadItemInfo.getPackageName(), downloadItemInfo);
                if(downloadItemInfo.isFlowMode()){
                    ValronorDownloadManager.addFlowHistoryItem(downloadItemInfo);
                }
                if(downloadItemInfo!=null&&downloadItemInfo.isFlowMode()){
                    flowDownloadList.put(downloadItemInfo.getPackageName(),downloadItemInfo);
                }
            }
            // The path is set now so the parked entry already has a file location when it is
            // resumed.
            initFilePath(downloadItemInfo);
            Toast.makeText(context, "等待连接WiFi后，开始下载任务", Toast.LENGTH_SHORT).show();
            return ;
        }
        // A package in the history map is refused with a message, even if its file is gone.
        if(getDownloadHistoryList().containsKey(downloadItemInfo.getPackageName())){
            Toast.makeText(context, "此应用已下载", Toast.LENGTH_SHORT).show();
            return ;
        }else{
            //普通流程


            download(downloadItemInfo);
            Toast.makeText(context, " 下载中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every entry point ends here. A new item gets a path and is registered; an existing entry is
     * checked against its file on disk. Either way, a runnable is queued unless the method
     * returned early.
     */
    public void download(DownloadItemInfo downloadItemInfo) {
        if (downloadItemInfo != null) {

            // Whether the package is already queued decides between a fresh start and a resume. If
            // it is queued, the existing entry is the object that gets downloaded, not the
            // argument.
            DownloadItemInfo localDownloadItemInfo = downloadQueue.get(downloadItemInfo.getPackageName());
            if(localDownloadItemInfo!=null&&localDownloadItemInfo.isFlowMode()){
                flowDownloadList.put(localDownloadItemInfo.getPackageName(), localDownloadItemInfo);
            }
            // Fresh start. The file name without the temp suffix is deleted first, so a leftover
            // completed APK is not taken for the new one. For example, ".../com.xa.apk._temp"
            // removes ".../com.xa.apk".
            if (localDownloadItemInfo == null) {
                initFilePath(downloadItemInfo);
                Logger2.debug(TAG,"downloadFilePath: "+downloadItemInfo.getFilePath());
                String downloadFilePath = downloadItemInfo.getFilePath();
                if(downloadFilePath!=null && downloadFilePath.endsWith(TEMP_SUFFIX)) {
                    File downloadFile = new File(downloadFilePath.substring(0, downloadFilePath.length() - TEMP_SUFFIX.length()));
                    if (downloadFile.exists()) {
                        Logger2.info(TAG, "文件已经存在，删除该文件");
                        downloadFile.delete();
                    }
                }
                // Without a path the item fails at once. The failure message makes DownloadHandler
                // show a toast, and nothing is queued.
                if(downloadItemInfo.getFilePath() == null) {
                    Logger2.error(TAG,"downloadFilePath: "+downloadItemInfo.getFilePath());
                    downloadItemInfo.setDownloadState(DOWNLOAD_FAILURE);
                    if (downloadItemInfo != null) {
                        Message msg = new Message();
                        msg.what = DOWNLOAD_FAILURE;
                        msg.obj = downloadItemInfo;
                        downloadHandler.sendMessage(msg);
                    }
                    return ;
                }
                // The item becomes PREPARE and is registered in the queue, the flow history and
                // the flow list under one lock, so other lockers never see it half-registered.
                downloadItemInfo.setDownloadState(DOWNLOAD_PREPARE);
                synchronized (downloadQueue) {
                    downloadQueue.put(downloadItemInfo.getPackageName(), downloadItemInfo);
                    if(downloadItemInfo.isFlowMode()){
                        ValronorDownloadManager.addFlowHistoryItem(downloadItemInfo);
                    }
                    if(downloadItemInfo!=null&&downloadItemInfo.isFlowMode()){
                        flowDownloadList.put(downloadItemInfo.getPackageName(), downloadItemInfo);
                    }
                    localDownloadItemInfo = downloadItemInfo;
                }
            } else {
                // For an entry that is downloading, finished or preparing and whose file exists,
                // no new task starts. A finished type-0 APK is installed unless isSignDiff is set.
                // If the file is gone, the size resets to 0 and the task is queued again.
                if((DOWNLOAD_DOWNLOADING==localDownloadItemInfo.getDownloadState()
                        || DOWNLOAD_FINISH==localDownloadItemInfo.getDownloadState())
                        ||localDownloadItemInfo.getDownloadState()==DOWNLOAD_PREPARE) {
                    if(localDownloadItemInfo.getFilePath()!=null) {
                        File downloadFile = new File(localDownloadItemInfo.getFilePath());
                        if (downloadFile!=null && downloadFile.exists()) {
                            if (localDownloadItemInfo.getType()== 0 && DOWNLOAD_FINISH==localDownloadItemInfo.getDownloadState()) {
                                if(localDownloadItemInfo.isSignDiff()) {
                                    Toast.makeText(ValronorDownloadManager.getGlobalContext(),"签名不一致,请卸载原有的应用后再安装", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ValronorUtils.installApk(getGlobalContext(), localDownloadItemInfo.getFilePath());
                            }
                            return;
                        }else{
                            localDownloadItemInfo.setDownloadedSize(0);
                        }
                    }
                } else if(4==localDownloadItemInfo.getDownloadState() && localDownloadItemInfo.getFilePath()!=null) {
                    // A failed entry whose file exists and gets a nonzero result from
                    // getAssignFileVersion is marked finished without downloading again. A missing
                    // file resets the downloaded size to 0 before the retry.
                    File downloadFile = new File(localDownloadItemInfo.getFilePath());
                    if (downloadFile!=null && downloadFile.exists()) {
                        int fileVersion = ValronorUtils.getAssignFileVersion(getGlobalContext(), localDownloadItemInfo.getFilePath());
                        if (fileVersion != 0) {
                            localDownloadItemInfo.setDownloadState(DOWNLOAD_FINISH);
                            return;
                        }
                    }else{
                        localDownloadItemInfo.setDownloadedSize(0);
                    }
                }
                 // A path with no '/' has no parent directory to create, so it is treated like a
                 // missing path and fails.
                 if(localDownloadItemInfo.getFilePath()==null || localDownloadItemInfo.getFilePath().lastIndexOf("/")==-1){
                    localDownloadItemInfo.setDownloadState(DOWNLOAD_FAILURE);
                     Toast.makeText(getGlobalContext(), "手机空间不足",Toast.LENGTH_SHORT).show();
                     return  ;
                }else {
                     // Recreates the parent directory in case it was deleted since the path was
                     // first set.
                     File file=new File(localDownloadItemInfo.getFilePath().substring(0, localDownloadItemInfo.getFilePath().lastIndexOf("/")));
                     if(file!=null){
                         if(!file.exists()){
                             file.mkdirs();
                         }
                     }
                }
                // Clearing the flag takes the task out of wifiContinueDownload's pause and resume
                // handling. The queued entry is then reset to PREPARE.
                localDownloadItemInfo.setWifi3GIsAutoDownload(false);
                downloadQueue.get(downloadItemInfo.getPackageName()).setDownloadState(DOWNLOAD_PREPARE);
            }
            // One runnable is added per successful call, in arrival order, and the notify wakes
            // the scheduler if it is waiting.
            DownloadRunnable downloadRunnable = new DownloadRunnable(downloadHandler, localDownloadItemInfo);
            synchronized(taskQueue) {
                taskQueue.add(downloadRunnable);
                taskQueue.notify();
            }
            // The argument is recorded again. addFlowHistoryItem ignores non-flow items, and for a
            // queued package the existing entry is updated in place.
            ValronorDownloadManager.addFlowHistoryItem(downloadItemInfo);
            if(downloadItemInfo!=null&&downloadItemInfo.isFlowMode()){
                flowDownloadList.put(downloadItemInfo.getPackageName(),downloadItemInfo);
            }
        }
    }

    /**
     * Resumes a queued package by name. An unknown name passes null, which download ignores.
     */
    public void download(String packageName) {
        if(packageName != null) {
            DownloadItemInfo downloadItemInfo = downloadQueue.get(packageName);
            download(downloadItemInfo);
        }
    }

    /**
     * Each item goes through download(DownloadItemInfo) in list order.
     */
    public void download(List<DownloadItemInfo> downloadItemInfoList) {
        if(downloadItemInfoList !=null&& !downloadItemInfoList.isEmpty()) {
            for(DownloadItemInfo downloadItemInfo : downloadItemInfoList) {
                download(downloadItemInfo);
            }
        }
    }

    /**
     * A queued item with a URL is downloaded directly. Otherwise the URL is fetched with order
     * type "4" and the item's channel, and DownloadQuery continues from the response.
     */
    public void downloadHandler(DownloadItemInfo downloadItemInfo){
        DownloadItemInfo downloadItemInfoTemp = downloadQueue.get(downloadItemInfo.getPackageName());
        if(downloadItemInfoTemp!=null
                &&!TextUtils.isEmpty(downloadItemInfo.getDownloadUrl())){
        	if(51 == downloadItemInfo.getChannel()){
       				Toast.makeText(ValronorDownloadManager.getGlobalContext(),"已添加至下载队列", Toast.LENGTH_SHORT).show();
       			}
            download(downloadItemInfo);

        }else {
        	int channelNum =downloadItemInfo.getChannel();
            queryDownloadUrl(downloadItemInfo, "4", null, channelNum,0,null);
        }

    }

    /**
     * Unlike the one-argument form, this fetches a URL whenever the package is not queued, even if
     * the item already has one. It passes the update flag and the context on to the request.
     */
    public void downloadHandler(DownloadItemInfo downloadItemInfo ,int update, Context ct){
        DownloadItemInfo downloadItemInfoTemp = downloadQueue.get(downloadItemInfo.getPackageName());
        if(downloadItemInfoTemp == null) {
            queryDownloadUrl(downloadItemInfo, "4", null, downloadItemInfo.getChannel(),update,ct);
        }else{
            download(downloadItemInfo);
        }
    }

    /**
     * Returns the live flow map, not a copy.
     */
    @SuppressLint("NewApi")
	public Map<String,DownloadItemInfo> getFlowDownloadList(){
    	return flowDownloadList;
    }
    
    /**
     * Returns the live queue. Callers who change it should hold its monitor and notify it, as
     * download does.
     */
    public List<DownloadRunnable> getTaskQueue() {
        return taskQueue;
    }

    /**
     * Must run before downloads start, since Toasts, installs and archive checks all use this
     * context. It also recomputes the storage paths.
     */
    public void initContext(Context context) {
        mContext = context;
        initStoragePath(context);
    }

    /**
     * Sets only the state of the queued entry with this package name; the running thread and the
     * task queue are not touched here.
     */
    public void pause(DownloadItemInfo downloadItemInfo) {
        if(downloadItemInfo != null && downloadItemInfo.getPackageName() != null && downloadQueue.get(downloadItemInfo.getPackageName())!=null) {
            downloadQueue.get(downloadItemInfo.getPackageName()).setDownloadState(DOWNLOAD_PAUSE);
        }
    }

    /**
     * Looks up the queued entry by name. An unknown name passes null, which pause ignores.
     */
    public void pause(String packageName) {
        if(packageName != null) {
            DownloadItemInfo downloadItemInfo = downloadQueue.get(packageName);
            pause(downloadItemInfo);
        }
    }

    /**
     * Each item is paused in list order.
     */
    public void pause(List<DownloadItemInfo> downloadItemInfoList) {
        if(downloadItemInfoList !=null && !downloadItemInfoList.isEmpty()) {
            for(DownloadItemInfo downloadItemInfo : downloadItemInfoList) {
                pause(downloadItemInfo);
            }
        }
    }

    /**
     * The request carries user type 1, the item's app id as the product index, the order type, the
     * update flag, the channel and, only when given, the area id. Its response goes to a
     * DownloadQuery holding the context and the item.
     */
    public void queryDownloadUrl(DownloadItemInfo downloadItemInfo, String orderType, String areaId, int channel, int update, Context ct) {
        AppDownloadUrlRequest request = new AppDownloadUrlRequest();
        request.setUsertype(1);
        request.setProductIndex(downloadItemInfo.getAppId());
        request.setOrderType(orderType);
        request.setUpdate(update);
        if(areaId != null) {
            request.setAreaID(areaId);
        }
        request.setChannel(channel);
        ShareModuleLogic.requestDownloadURL(-1, request, downloadItemInfo, new DownloadQuery(ct, downloadItemInfo));
    }

    /**
     * The file is deleted first. The queued entry is marked 5 (DOWNLOAD_REMOVE) so the scheduler
     * skips any pending runnable for it, then it leaves the queue and the history, and its flow
     * history entry is shown as failed.
     */
    public void remove(DownloadItemInfo downloadItemInfo) {
        if(downloadItemInfo != null && downloadItemInfo.getPackageName() != null) {
            if(downloadItemInfo.getFilePath() != null) {
                File downloadFile = new File(downloadItemInfo.getFilePath());
                if(downloadFile != null && downloadFile.exists()) {
                    downloadFile.delete();
                }
            }
            if(downloadQueue.get(downloadItemInfo.getPackageName()) != null) {
                downloadQueue.get(downloadItemInfo.getPackageName()).setDownloadState(DOWNLOAD_REMOVE);
            }
            downloadQueue.remove(downloadItemInfo.getPackageName());
            downloadHistoryQueue.remove(downloadItemInfo.getPackageName());
            removeFlowHistoryItem(downloadItemInfo);
        }
    }

    /**
     * Like remove, but the history map entry is kept. Only the queue removal is done under the
     * queue's lock, and the file is deleted last.
     */
    public void removeDownloadHistory(DownloadItemInfo downloadItemInfo) {
        removeFlowHistoryItem(downloadItemInfo);
        if(downloadQueue.get(downloadItemInfo.getPackageName()) != null) {
            downloadQueue.get(downloadItemInfo.getPackageName()).setDownloadState(DOWNLOAD_REMOVE);
        }
        synchronized (downloadQueue) {
            downloadQueue.remove(downloadItemInfo.getPackageName());
        }
        if(downloadItemInfo.getFilePath() != null) {
            File downloadFile = new File(downloadItemInfo.getFilePath());
            if(downloadFile != null && downloadFile.exists()) {
                downloadFile.delete();
            }
        }
    }

    /**
     * 网络切换时继续或暂停等待WiFi的下载任务
     */
    public void wifiContinueDownload(boolean isWifi) {
        // Before initContext nothing happens, so no parked task is resumed.
        if(mContext != null) {
            Logger2.debug("WIFI_AUTODownload", "wifiContinueDownload begin...............isWifi =" + isWifi);
            if(!downloadQueue.isEmpty()) {
                Logger2.debug("WIFI_AUTODownload", "wifiContinueDownload enter for ..");
                for(Map.Entry<String, DownloadItemInfo> entry : downloadQueue.entrySet()) {
                    DownloadItemInfo downloadItemInfo = entry.getValue();
                    Logger2.debug("WIFI_AUTODownload",
                            "wifiContinueDownload in for ..downloadItemInfo=" + downloadItemInfo.getTitle()
                            + ",getWifi3GIsAutoDownload = " + downloadItemInfo.getWifi3GIsAutoDownload() + ";state="
                            + downloadItemInfo.getDownloadState());
                    // Parked, unfinished items follow the network: paused ones resume on Wi-Fi,
                    // running ones pause without it. Other items retry only when they have failed
                    // and Wi-Fi is on. For example, a parked paused item on Wi-Fi resumes, and a
                    // failed unparked one restarts.
                    if(downloadItemInfo.getWifi3GIsAutoDownload() && downloadItemInfo.getDownloadState() != DOWNLOAD_FINISH) {
                        if(isWifi && DOWNLOAD_PAUSE == downloadItemInfo.getDownloadState()) {
                            download(downloadItemInfo);
                        } else if(!isWifi && DOWNLOAD_DOWNLOADING == downloadItemInfo.getDownloadState()) {
                            pause(downloadItemInfo);
                        }
                    } else if(isWifi && DOWNLOAD_FAILURE == downloadItemInfo.getDownloadState()) {
                        download(downloadItemInfo);
                    }
                    Logger2.debug("WIFI_AUTODownload", "wifiContinueDownload end...............");
                }
            }
        }
    }
    
    /**
     * Null-safe setter for the item's flow download state.
     */
    private void setFlowDownloadState(DownloadItemInfo info, int flowDownloadState){
    	if(info!=null){
    		info.setFlowDownloadState(flowDownloadState);
    	}
    }
    
   /**
    * Callback for the URL request. It either parks the item until Wi-Fi or passes it to download.
    */
   class DownloadQuery implements IAndroidQuery {
       private boolean isWifiAutoDownload;
       private DownloadItemInfo info;
       /**
        * @param info
        */
       public DownloadQuery(Context context, DownloadItemInfo info) {
           this.context = context;
           this.info = info;
       }

       private Context context;

       /**
        * Proceeds only for response code 1 with an ActivationResponse whose result is 0. Every
        * other outcome shows a toast and queues nothing.
        */
       @Override
       public void callback(AbstractHttpResponse response) {
           if (response.getResponseCode() == 1) {
               Object obj = response.getRetObj();
               if(obj instanceof ActivationResponse) {
                   ActivationResponse responseActive = (ActivationResponse) obj;
                   if (responseActive.getResult() == 0) {

                       //渠道为51时提示已加入下载队列
                       if(51 == info.getChannel()){
                       	Toast.makeText(ValronorDownloadManager.getGlobalContext(),"已添加至下载队列", Toast.LENGTH_SHORT).show();
                       }
                       // From here the item is the object from the response, not the one given to
                       // the constructor. If it is null, nothing further happens.
                       info = response.getDownloadUrlObject();
                       if(info != null){
                           // The URL from the server response is stored on the item before it is
                           // parked or downloaded.
                           info.setDownloadUrl(responseActive.getDownURL());
                           Logger2.debug("WIFI_AUTODownload", "buttonclickhandler  begin enter into if...");
                           /**按键响应*/
                           if((ValronorUtils.is3G() //当前是3G网络
                                   && //wifi点击且任务不小于10M，或在webview中下载
                                   ((info.isWifiClick()&&(info.getTotalSize()>=10485760L))||
                                    info.isInWebviewDownload()) )){
                         	 // Parked when on 3G and the item is either a Wi-Fi-click task of at
                         	 // least 10485760 bytes (10 MiB) or a webview download. For example, a
                         	 // 12 MiB Wi-Fi-click task on 3G waits, while a 5 MiB one starts now.
                         	 info.setWifi3GIsAutoDownload(true);
                         	 //设置暂停状态
                         	 info.setDownloadState(DOWNLOAD_PAUSE);
  				        // Registration uses the same lock and steps as in download, so
  				        // wifiContinueDownload finds the parked entry paused.
  				        synchronized(downloadQueue) {
  				        	 downloadQueue.put(info.getPackageName(), info);
                               if(info.isFlowMode()){
                                       ValronorDownloadManager.addFlowHistoryItem(info);
                                   }
                             if(info!=null&&info.isFlowMode()){//普通流程暂停的也放到flowDownloadList中
                                     flowDownloadList.put(info.getPackageName(), info);
                                   }
                         }
                         // 初始化下载文件的路径
                         initFilePath(info);

                         /**删除已存在的同名下载完成文件*/
                               String downloadFilePath = info.getFilePath();
                               // Deletes any completed file with the same name, as download does
                               // for a fresh start.
                               if(downloadFilePath != null && downloadFilePath.endsWith(TEMP_SUFFIX)) {
                                   File downloadFile = new File(downloadFilePath.substring(0,
                                           downloadFilePath.length() - TEMP_SUFFIX.length()));
                                   if(downloadFile.exists()) {
                                       Logger2.info(TAG, "文件已经存在，删除该文件");
                                       downloadFile.delete();
                                   }
                               }
                         }else {
                             //添加到下载队列
                             if(info.isInWebviewDownload()){
                             	// Not parked, so the item starts now through the singleton's
                             	// download.
                             	Toast.makeText(ValronorDownloadManager.mContext,"请求成功，开始下载", Toast.LENGTH_SHORT).show();
                             }
                             ValronorDownloadManager.getInstance().download(info);
                         }
                     }
                   } else {
                     // The server's description is shown as the error message.
                     responseActive.getDesc();
                      Toast.makeText(ValronorDownloadManager.getGlobalContext(),responseActive.getDesc(),
                   		   Toast.LENGTH_SHORT).show();

                   }
               } else {
                   Toast.makeText(ValronorDownloadManager.getGlobalContext(), "服务器返回数据异常",
                           Toast.LENGTH_SHORT).show();
               }

           } else {
               Toast.makeText(ValronorDownloadManager.getGlobalContext(), "网络超时或者其他原因",
                       Toast.LENGTH_SHORT).show();
           }
       }


   }
   /**
    * Runs on the Looper thread that created the manager. Each message carries the item in obj and
    * a DOWNLOAD_* state in what.
    */
   class DownloadHandler extends  Handler {
    	
    	@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadItemInfo downloadItemInfo = (DownloadItemInfo)msg.obj;
            switch (msg.what) {
                // Finish: the temp suffix is removed from the path, the item's path is updated,
                // the file is renamed, and the final path is installed. For example,
                // ".../com.xa.apk._temp" becomes ".../com.xa.apk". A path without the suffix is
                // installed as it is.
                case DOWNLOAD_FINISH:
                	String downloadFilePath = downloadItemInfo.getFilePath();
                    if(downloadFilePath != null && downloadFilePath.endsWith(TEMP_SUFFIX)) {
                    	File downloadFile = new File(downloadFilePath);
                    	downloadFilePath = downloadFilePath.substring(0, 
                    			downloadFilePath.length() - TEMP_SUFFIX.length());
                    	downloadItemInfo.setFilePath(downloadFilePath);
                    	downloadFile.renameTo(new File(downloadFilePath));
                    }
                    ValronorUtils.installApk(getGlobalContext(), downloadFilePath);
                    break;
                case DOWNLOAD_DOWNLOADING:
                	// For channels 48 and 49, the percentage is downloaded × 100 / total, so 3 of
                	// 12 MB gives 25. The nonzero-total check avoids dividing by zero.
                	if((downloadItemInfo.getChannel() == 48 ||
                			downloadItemInfo.getChannel() == 49) && 
                			downloadItemInfo.getTotalSize() != 0) {
                		int progress = (int)(downloadItemInfo.getDownloadedSize() * 100 / downloadItemInfo.getTotalSize());
                	}
                	break;
                case DOWNLOAD_PAUSE:
                	// Same percentage as above for paused items of any channel, again only when
                	// the total is nonzero.
                	if(downloadItemInfo.getTotalSize() != 0) {
                	    int progress = (int)(downloadItemInfo.getDownloadedSize() * 100 / downloadItemInfo.getTotalSize());
                	}
                	
                	break;
                // Failure: the partial or temp file at the item's path is deleted before the user
                // is told.
                case DOWNLOAD_FAILURE:
                     if(downloadItemInfo.getFilePath()!=null) {
                         File downloadFile = new File(downloadItemInfo.getFilePath());
                         if (downloadFile!=null && downloadFile.exists()) {
                             downloadFile.delete();
                         }
                     }
                	Toast.makeText(ValronorDownloadManager.getGlobalContext(), "下载失败",
	                    Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    	
   }
}
