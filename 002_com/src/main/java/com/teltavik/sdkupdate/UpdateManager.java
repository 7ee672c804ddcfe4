package com.teltavik.sdkupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.teltavik.tools.MyApplication;
import com.dalvavo.tools.PhoneInfoTools;
import com.dalvavo.tools.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class UpdateManager
{
    private static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static String getSelectedSdk(Context context)
    {
        String result = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE);
            result = sp.getString("selectsdk", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public class NoRedirectHandler extends DefaultRedirectHandler {
        public boolean isRedirectRequested(HttpResponse res, HttpContext context) {
            return false;
        }
    }

    public interface UpdateCallback {
        void onUpdateResult(int resultCode, long fileLength, String dir);
    }

    private InputStream fetchWithRedirect(String url, String cookieString, int currentTime) {
        InputStream result = null;
        try {
            StringBuffer sb = new StringBuffer(url);

            HttpGet get = new HttpGet(sb.toString()); // get请求

            get.addHeader("Cookie", cookieString);

            BasicHttpParams params = new BasicHttpParams();
            int time = 10 * 1000;
            HttpConnectionParams.setConnectionTimeout(params, time); // 使用HttpConnectionParams的setConnectionTimeout来设置连接超时
            HttpConnectionParams.setSoTimeout(params, time); // 使用HttpConnectionParams的setSoTimeout来设置请求超时
            DefaultHttpClient client = new DefaultHttpClient(params);
            client.getParams().setParameter("http.protocol.handle-redirects",false);
            client.setRedirectHandler(new NoRedirectHandler());
            HttpResponse response = client.execute(get); // 发送get请求

            InputStream resultis = null;

            if (response.getStatusLine().getStatusCode() == 200) {
                resultis = response.getEntity().getContent(); // 得到服务器响应流
            } else if (response.getStatusLine().getStatusCode() == 302) {
                // 返回值为302时表明该地址为重定向地址
                // 从response获取Set-Cookie后重新请求
                currentTime++;
                String newCookieString = response.getFirstHeader("Set-Cookie").getValue();
                if (currentTime <= 5) {
                    resultis = fetchWithRedirect(url, newCookieString, currentTime);
                }
            }

            if (resultis != null) {
                result = resultis;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void deleteRecursive(File fileOrDirectory)
    {
        File[] files = fileOrDirectory.listFiles();
        for (File tmp : files) {
            if ((tmp.exists()) && (tmp.isFile())) {
                tmp.delete();
            } else if ((tmp.exists()) && (tmp.isDirectory())) {
                deleteRecursive(tmp);
            }
        }

        try {
            fileOrDirectory.delete();
        } catch (Exception e) {
        }
    }

    private void copyToShared(String cachedpath, String checksum) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String externalCache = Environment.getExternalStorageDirectory().getPath() + "/.unicomCache/" + checksum + "/";
                File test = new File(externalCache);
                if (!test.exists())
                    test.mkdirs();
                if (!new File(externalCache + "update.zip").exists()) {
                    long time = System.currentTimeMillis();
                    File tempFile = new File(externalCache + "update_" + time + ".dat");
                    tempFile.createNewFile();
                    FileOutputStream fos2 = new FileOutputStream(tempFile);
                    byte[] buffer2 = new byte[1024];
                    FileInputStream fis2 = new FileInputStream(cachedpath);
                    int s;
                    while ((s = fis2.read(buffer2)) != -1)
                        fos2.write(buffer2, 0, s);
                    fos2.flush();
                    fos2.close();
                    fis2.close();
                    if (!new File(externalCache + "update.zip").exists()) {
                        tempFile.renameTo(new File(externalCache + "update.zip"));
                        MyApplication.writeLog("Share update file ok");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int checkChecksum(String path, String checksum) {
        if (PhoneInfoTools.getFileMd5(path).equals(checksum)) return 1;
        return 0;
    }

    public String getDownloadPath(Context context)
    {
        String result = context.getFilesDir().getParent() + "/.cnunicom/";
        MyApplication.writeLog("DownloadPath:" + result);
        return result;
    }

    public void downloadUpdate(String url, String checksum, Context ctx, UpdateCallback uc) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            int serverDownload = 0;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String externalUpdateFile = Environment.getExternalStorageDirectory().getPath() + "/.unicomCache/" + checksum + "/update.zip";
                MyApplication.writeLog("externalZipPath：" + externalUpdateFile);
                File test = new File(externalUpdateFile);
                if ((test.exists()) && (checkChecksum(externalUpdateFile, checksum) == 1)) {
                    MyApplication.writeLog("Use Share");
                    is = new FileInputStream(test);
                } else {
                    MyApplication.writeLog("Use Server");
                    is = fetchWithRedirect(url, "", 0);
                    serverDownload = 1;
                }
            } else {
                MyApplication.writeLog("Use Server");
                is = fetchWithRedirect(url, "", 0);
                serverDownload = 1;
            }

            if (is == null) {
                uc.onUpdateResult(0, 0, "");
                return;
            }

            String savePath = getDownloadPath(ctx) + "unipaySDKonline/file/";

            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File zipFile = new File(savePath + "update.zip");
            if (zipFile.exists()) {
                File f2 = new File(zipFile.getAbsolutePath() + System.currentTimeMillis());
                zipFile.renameTo(f2);
                f2.delete();
            }
            zipFile.createNewFile();
            fos = new FileOutputStream(zipFile);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            fos.close();

            if (serverDownload == 1)
                MyApplication.writeLog("Download complete");
            else {
                MyApplication.writeLog("Share Download complete");
            }

            int right = checkChecksum(zipFile.getAbsolutePath(), checksum);
            if (right == 1) {
                MyApplication.writeLog("verify ok");
                if (serverDownload == 1) {
                    copyToShared(savePath + "update.zip", checksum);
                }
                String srcPath = getDownloadPath(ctx) + "unipaySDKonline/src/";
                File srcFile = new File(srcPath);
                if (srcFile.exists()) {
                    deleteRecursive(srcFile);
                }
                ZipUtils.unzip(zipFile.getAbsolutePath(), srcFile.getAbsolutePath());

                // the marker file tells which kind of update pack was unpacked
                File srcFlag = new File(srcPath + "libcubase.dat");
                if (srcFlag.exists()) {
                    MyApplication.writeLog("self safe update pack");
                    ctx.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE).edit().putString("selectsdk", "0").commit();
                } else {
                    MyApplication.writeLog("ird safe update pack");
                    ctx.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE).edit().putString("selectsdk", "1").commit();
                }

                uc.onUpdateResult(1, zipFile.length(), srcPath);
                return;
            }
            baos.close();

            uc.onUpdateResult(0, 0, "");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            uc.onUpdateResult(0, 0, "");
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null)
                    fos.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void installCachedUpdate(Context con)
    {
        String cmd = Environment.getExternalStorageState();
        if (cmd.equals("mounted")) {
            cmd = getDownloadPath(con) + "unipaySDKonline/file/update.zip";
            File zipFile = new File(cmd);
            if (!zipFile.exists()) {
                MyApplication.writeLog("no old update file exist");
                return;
            }

            String srcPath = getDownloadPath(con) + "unipaySDKonline/src/";
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                deleteRecursive(srcFile);
            }
            try {
                ZipUtils.unzip(cmd, srcFile.getAbsolutePath());
                zipFile.delete();
                UpdateManager.getInstance().saveSdkVersion(con, MyApplication.versionCode, srcPath);
            } catch (Exception oz) {
                MyApplication.writeLog("bad update file");
                zipFile.delete();
            }
        }
    }

    public void putLoadInfo(Context con, String key, String value)
    {
        SharedPreferences sp = con.getSharedPreferences("sdk_load_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(key, value);
        spEditor.commit();
    }

    public String getLoadInfo(Context con, String key)
    {
        SharedPreferences sp = con.getSharedPreferences("sdk_load_info", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public String getLoadPath(Context con) {
        return getLoadInfo(con, "sdk_loadpath");
    }

    public void setLastUpdateTime(Context con, long time)
    {
        putLoadInfo(con, "sdk_lastupdatetime", String.valueOf(time));
    }

    public long getLastUpdateTime(Context con)
    {
        String lastTime = getLoadInfo(con, "sdk_lastupdatetime");
        if (lastTime.equals("")) {
            return 0;
        }

        return Long.valueOf(lastTime).longValue();
    }

    public void saveSdkVersion(Context con, String version, String loadPath) {
        putLoadInfo(con, "sdk_version", version);
        putLoadInfo(con, "sdk_loadpath", loadPath);
    }

    public int copyClassesJar(Context con) {
        int result = -1;
        try {
            String loadPath = getLoadPath(con);
            File file = new File(loadPath + File.separator + "classes.jar");
            if (file.exists()) {
                FileInputStream is = new FileInputStream(file);

                File outFile = new File(con.getFilesDir().getAbsolutePath() + File.separator + "classes.jar");
                if (outFile.exists())
                    outFile.delete();
                outFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                fos.close();
                is.close();
                result = 1;
            }
        } catch (Exception pe) { pe.printStackTrace(); }
        return result;
    }

    public void markUpdateAvailable(Context con, String version, String sdkPath, String rc)
    {
        putLoadInfo(con, "sdk_needupdate", "true");
        putLoadInfo(con, "sdk_lastversion", version);
        putLoadInfo(con, "sdk_updateid", sdkPath);
        putLoadInfo(con, "sdk_resultcode", rc);
    }

    public void clearUpdateInfo(Context con) {
        putLoadInfo(con, "sdk_needupdate", "");
        putLoadInfo(con, "sdk_lastversion", "");
        putLoadInfo(con, "sdk_updateid", "");
        putLoadInfo(con, "sdk_resultcode", "");
    }

    public void resetLoadInfo(Context con) {
        saveSdkVersion(con, "", "");
        clearUpdateInfo(con);
        setLastUpdateTime(con, 0);

        putLoadInfo(con, "sdk_currentloadpath", "");
    }
}
