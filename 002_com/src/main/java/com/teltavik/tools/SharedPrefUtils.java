package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's settings (preferences "unipay_settings"): how the server configured this user's
 * payments, the phone number last paid with, and the account centre's privilege dot. Unset values
 * are 0 and "".
 */
public class SharedPrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unipay_settings", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** 3: the user pays by phone bill with an SMS code. */
    public static int getUserType(Context context) {
        return getInt(context, "user_type");
    }

    /** 1: the SMS code goes to the account's own number, which the user can't change. */
    public static int getModifyFlag(Context context) {
        return getInt(context, "modify_flag");
    }

    /** 4: recharge cards pay by themselves; 5: through the order. */
    public static int getCardPayMode(Context context) {
        return getInt(context, "card_pay_mode");
    }

    /** The card-pay mode from the pay server's settings for this app. */
    public static void saveCardPayMode(Context context, int mode) {
        prefs(context).edit().putInt("card_pay_mode", mode).commit();
    }

    /** 0 and 1: a phone-bill payment is confirmed in one step. */
    public static int getPhonefareConfirmType(Context context) {
        return getInt(context, "phonefare_confirm_type");
    }

    /** 0: the SMS code comes from the SDK's own server. */
    public static int getValicodeSource(Context context) {
        return getInt(context, "valicode_source");
    }

    /** The pay server's settings for this user: its type, its modify flag and the account's own number. */
    public static void saveUserSettings(Context context, int userType, int modifyFlag, String accountPhone) {
        prefs(context).edit().putInt("user_type", userType).putInt("modify_flag", modifyFlag).putString("account_phone", accountPhone).commit();
    }

    public static String getAccountPhone(Context context) {
        return prefs(context).getString("account_phone", "");
    }

    public static void savePhone(Context context, String phone) {
        prefs(context).edit().putString("phone", phone).commit();
    }

    public static String getSavedPhone(Context context) {
        return prefs(context).getString("phone", "");
    }

    /** 1 shows the dot on the privileges entry; 0 clears it. */
    public static void saveNoticeFlag(Context context, int state) {
        prefs(context).edit().putInt("privilege_dot", state).commit();
    }

    public static int getPrivilegeDotState(Context context) {
        return getInt(context, "privilege_dot");
    }
}
