package com.dalvavo.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalvavo.crypt.Md5Utils;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.tools.ext.DebugLogger;
import com.teltavik.account.inner.ui.PhoneVerifyDialog;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

/**
 * The SDK's device helpers: SIM and network state, file digests, asset images and the plain
 * button backgrounds of the pay dialogs, and the signed-in account as those dialogs show it. Values that can't be read give "" (or false).
 */
public class PhoneInfoTools {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMSI of the default SIM. */
    public static String getDefaultImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMSI of the SIM in slot 0 or 1. */
    public static String getImsi(Context context, int slot) {
        try {
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info == null)
                return "";
            String imsi = telephony(context).createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** A Chinese IMSI: 15 digits after the country code 460. */
    /** The phone's model and system version. */
    public static String getPhoneInfo(Context context) {
        return android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE;
    }

    public static boolean isValidImsi(String imsi) {
        return imsi != null && imsi.matches("460\\d{12}");
    }

    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** Payment by phone bill: the SIM is China Unicom's (46001, 46006, 46009). */
    public static boolean isPhonePaymentAvailable(Context context) {
        String operator = telephony(context).getSimOperator();
        return "46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator);
    }

    /** A Chinese mobile number: 11 digits starting with 1. */
    public static boolean isValidPhoneNumber(Context context, String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The account log lives on external storage, so it is kept only while that is writable. */
    public static boolean isLogEnabled(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The first IPv4 address that isn't the loopback one. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress address : Collections.list(ni.getInetAddresses()))
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4)
                        return address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "wifi", "mobile" and so on, or "" with no network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || info.getTypeName() == null ? "" : info.getTypeName().toLowerCase();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Yuan with two decimals, e.g. 12.3 gives "12.30". */
    public static String formatMoney(float yuan) {
        return String.format(Locale.US, "%.2f", yuan);
    }

    /** Fen as yuan, e.g. 1230 gives "12.30". */
    public static String formatFen(int fen) {
        return formatMoney(fen / 100f);
    }

    /** A recharge card's password as it is typed: digits, at most 19 of them. */
    public static boolean isValidCardPassword(String password) {
        return password.matches("\\d{0,19}");
    }

    /** A recharge card to pay with: its number and password in digits, and an amount above 0. */
    public static boolean isValidCardInfo(String cardNo, String password, String value) {
        try {
            return cardNo.matches("\\d+") && password.matches("\\d+") && Float.parseFloat(value) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The lower-case hex MD5 of a file, or "" if it can't be read. */
    public static String getFileMd5(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1)
                md.update(buffer, 0, len);
            is.close();
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** An image from the app's assets, or null. */
    public static Drawable loadAssetDrawable(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(is, name);
            is.close();
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    // The pay dialogs' buttons: plain rounded shapes, orange when enabled, darker when pressed,
    // gray when disabled; the small ones (such as "get code") are blue.
    private static Drawable button(int color, int height) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(height > 0 ? height / 4f : 8f);
        return d;
    }

    public static Drawable getNormalBtnDrawable(int height) {
        return button(Color.rgb(0xF5, 0x82, 0x20), height);
    }

    public static Drawable getPressedBtnDrawable(int height) {
        return button(Color.rgb(0xC0, 0x5A, 0x08), height);
    }

    public static Drawable getGrayBtnDrawable(int height) {
        return button(Color.rgb(0xB7, 0xB7, 0xB7), height);
    }

    public static Drawable getGrayPressedBtnDrawable(int height) {
        return button(Color.rgb(0x8C, 0x8C, 0x8C), height);
    }

    public static Drawable getSmallBtnNormalDrawable() {
        return button(Color.rgb(0x05, 0x84, 0xEC), 0);
    }

    public static Drawable getSmallBtnPressedDrawable() {
        return button(Color.rgb(0x03, 0x5A, 0xA8), 0);
    }

    public static Drawable getSmallBtnGrayDrawable() {
        return button(Color.rgb(0xB7, 0xB7, 0xB7), 0);
    }

    // The signed-in account (AccountContext) as the pay dialogs show it. With no one signed in,
    // names are "", balances 0 and the identity id is nineteen zeros.
    private static UserInfo user() {
        AccountContext ac = AccountContext.getInstance();
        return ac == null || !ac.isLoggedIn() ? null : ac.getSession().getUserInfo();
    }

    public static boolean isAccountLoggedIn(Context context) {
        return user() != null;
    }

    public static String getAccountName(Context context) {
        return user() == null ? "" : user().getAccount();
    }

    public static String getNickname(Context context) {
        return user() == null ? "" : user().getNickname();
    }

    public static String getIdentityId(Context context) {
        return user() == null ? "0000000000000000000" : user().getUserId();
    }

    /** "10" for an account that pays from its balance (signed in, phone bound); "" otherwise. */
    public static String getAccountType(Context context) {
        return AccountAPI.isVerified() ? "10" : "";
    }

    public static String getUserPortraitUrl(Context context) {
        return user() == null ? "" : user().getPortraitUrl();
    }

    /** The Wo coins, in fen. */
    public static int getWobiBalance(Context context) {
        return user() == null ? 0 : user().getPoint();
    }

    /** The Wo vouchers' face value, in fen. */
    public static int getWoquanBalance(Context context) {
        return user() == null ? 0 : user().getBonus();
    }

    /** The id that a card payment names the app's pay assistant by: the app id. */
    public static String getAssistantId(String appid) {
        return appid;
    }

    /** Signs in if no one is, then opens the account center; handler gets 1016 when it closes. */
    public static void openAccountCenter(Context context, Handler handler) {
        AccountAPI.loginWithOption(context, false, handler);
    }

    /**
     * Makes the account one that pays from its balance: signs in when no one is (the pay login,
     * which asks an unbound user for a phone), else asks for a phone to bind (PhoneVerifyDialog
     * of the given type). handler gets arg1 0 when it is done.
     */
    public static void bindPhone(Context context, int type, final Handler handler) {
        if (!isAccountLoggedIn(context)) {
            AccountAPI.pay(context, handler);
            return;
        }
        new PhoneVerifyDialog(context, new PhoneVerifyDialog.DialogCallback() {
            @Override
            public void onResult(int code, String msg) {
                handler.obtainMessage(1013, code, 0, msg).sendToTarget();
            }
        }, type, true).show();
    }

    /** The SMS-code phone-fare payment is on for this app (the pay server's setting "valicode"). */
    public static boolean isFeatureEnabled(Context context) {
        return UniPay.getInstance().getConfig().optBoolean("valicode");
    }

    /** A check before a payment, its result in the handler's arg1 (0: passed): 5 signs in, 3 binds a phone. */
    public static void runCheck(Context context, int type, Handler handler) {
        if (type == 3)
            bindPhone(context, type, handler);
        else
            AccountAPI.pay(context, handler);
    }

    /** A prepaid card can pay the order: one of its faces (unicom_mark_cardfree) covers the money. */
    public static boolean isRechargeCardSupported() {
        for (String face : ResourceUtils.getInstances().getStringArray("unicom_mark_cardfree"))
            if (Double.parseDouble(face.replaceAll("[^0-9.]", "")) >= Double.parseDouble(MultimodeConfig.getOrderInfo().getMoney()))
                return true;
        return false;
    }

    private static int logoClicks = 0;
    private static long lastLogoClick = 0;

    /** Three taps on the logo, each within 300 ms of the one before, show the debug info. */
    public static void handleLogoClick(Context context) {
        long now = System.currentTimeMillis();
        logoClicks = now - lastLogoClick <= 300 ? logoClicks + 1 : 1;
        lastLogoClick = now;
        if (logoClicks >= 3) {
            logoClicks = 0;
            lastLogoClick = 0;
            Toast.makeText(context, DebugLogger.getDebugInfo(), Toast.LENGTH_SHORT).show();
        }
    }
}
