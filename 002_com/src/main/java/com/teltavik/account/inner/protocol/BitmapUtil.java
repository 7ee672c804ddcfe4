package com.teltavik.account.inner.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.beans.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

/**
 * The account SDK's storage helper: its folder, the login state it keeps in the preferences
 * "user_center" (as AccountOperations.saveUserId and AccountContext.saveFeeType do), dates, and
 * the sample size of images it decodes.
 */
public class BitmapUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
    }

    /** The SDK's own folder in the app's files, ending with a separator. */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "account");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** A stored text of the last login, such as "imsi", "userType" or "userId"; "" if unset. */
    public static String getUserPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveUserPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getRefreshToken(Context context) {
        return getUserPref(context, "refreshToken");
    }

    public static String getUserCode(Context context) {
        return getUserPref(context, "userCode");
    }

    /** The user id that the last one-key registration gave. */
    public static String getOneKeyUid(Context context) {
        return getUserPref(context, "oneKeyUid");
    }

    /** The user id of the account logged in before the current one. */
    public static String getLastUserId(Context context) {
        return getUserPref(context, "lastUserId");
    }

    public static void setOneKeyRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean("oneKeyRegistered", registered).commit();
    }

    /** How the user's account is verified; -1 if unset. */
    public static int getUserCheckType(Context context) {
        return prefs(context).getInt("userCheckType", -1);
    }

    /** How this device is verified; -1 if unset. */
    public static int getDeviceCheckType(Context context) {
        return prefs(context).getInt("deviceCheckType", -1);
    }

    public static void saveBindNoticeTime(Context context, long time) {
        prefs(context).edit().putLong("bindNoticeTime", time).commit();
    }

    /** When the bind-phone notice was last shown; 0 if never. */
    public static long getBindNoticeTime(Context context) {
        return prefs(context).getLong("bindNoticeTime", 0);
    }

    public static void saveAdNoRemindTime(Context context, long time) {
        prefs(context).edit().putLong("adNoRemindTime", time).commit();
    }

    /** When the ad notice's "今日不再提示" was last tapped; 0 if never. */
    public static long getAdNoRemindTime(Context context) {
        return prefs(context).getLong("adNoRemindTime", 0);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** The welcome line after a login. */
    public static String formatWelcome(String nickname) {
        return (nickname == null || nickname.length() == 0) ? "欢迎回来" : nickname + "，欢迎回来";
    }

    /**
     * The power of two to sample an image down by so that it keeps at most maxPixels pixels and
     * its shorter side stays at least minSide (-1: no such limits).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSide, int maxPixels) {
        double w = options.outWidth, h = options.outHeight;
        int size = maxPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
        if (minSide != -1)
            size = Math.min(size, (int) Math.floor(Math.min(w, h) / minSide));
        int sample = 1;
        while (sample < size)
            sample <<= 1;
        return sample;
    }

    /** Keeps the login that autoLogin and the account refresh read back; null forgets it. */
    public static void saveLogin(Context context, UserInfo user, String imsi) {
        prefs(context).edit().putString("refreshToken", user == null ? "" : user.getRefreshToken())
                .putString("userCode", user == null ? "" : user.getCode())
                .putString("userType", user == null ? "" : user.getUserType())
                .putString("imsi", user == null ? "" : imsi).commit();
    }

    /** Whether a login shows the sign-in screen at once instead of trying the stored login. */
    public static boolean shouldShowNotice(Context context) {
        return prefs(context).getBoolean("showNotice", false);
    }

    /** The ad record kept by saveAdResponse; null if none. */
    public static AdResponse loadAdResponse(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getCacheDir(context) + "ad.dat"))) {
            return (AdResponse) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveAdResponse(Context context, AdResponse ad) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheDir(context) + "ad.dat"))) {
            out.writeObject(ad);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /** Keeps this device's check type (getDeviceCheckType). */
    public static void saveStatus(Context context, int type) {
        prefs(context).edit().putInt("deviceCheckType", type).commit();
    }

    /** The user id and the online help go to and come from the server as they are. */
    public static String encryptUserId(String text) {
        return text;
    }

    /** The recharge's developer id and code; this app has none of its own. */
    public static String getRechargeCpid() {
        return "";
    }

    public static String getRechargeCpcode() {
        return "";
    }
}
