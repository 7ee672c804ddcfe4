package com.teltavik.tools;

import android.content.Context;

import com.teltavik.account.inner.beans.multimode.MultimodeClientInfo;

/**
 * The current payment's settings, which the pay SDK sets when a payment starts: the app, the order,
 * the channel, the SIM and the pay types that the server allows. The phone-bill payment reads the
 * pay mode that its dialogs set.
 */
public class MultimodeConfig {

    public static class AppInfo {
        private final String appid, prmCode, game, company;

        public AppInfo(String appid, String prmCode, String game, String company) {
            this.appid = appid;
            this.prmCode = prmCode;
            this.game = game;
            this.company = company;
        }

        public String getAppid() {
            return appid;
        }

        /** The developer's code, sent as cpid. */
        public String getPrmCode() {
            return prmCode;
        }

        public String getGame() {
            return game;
        }

        public String getCompany() {
            return company;
        }
    }

    public static class OrderInfo {
        private final String orderid, props, money, customCode, preorderid;
        private final int feetype;

        /** money is in yuan, e.g. "6.00"; feetype 0 or 1. */
        public OrderInfo(String orderid, String props, String money, String customCode, String preorderid, int feetype) {
            this.orderid = orderid;
            this.props = props;
            this.money = money;
            this.customCode = customCode;
            this.preorderid = preorderid;
            this.feetype = feetype;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getProps() {
            return props;
        }

        public String getMoney() {
            return money;
        }

        public int getMoneyInFen() {
            return Math.round(Float.parseFloat(money) * 100);
        }

        public String getCustomCode() {
            return customCode;
        }

        public String getPreorderid() {
            return preorderid;
        }

        public int getFeetype() {
            return feetype;
        }
    }

    private static Context context;
    private static AppInfo appInfo;
    private static OrderInfo orderInfo;
    private static String channelId = "";
    private static String imsi = "";
    private static MultimodeClientInfo clientInfo;
    private static String phoneInfo = "";
    private static int payMode;
    private static boolean simpleMode, alipay, bankCard, woquan, rechargeCard;

    public static void setPayment(Context ctx, AppInfo app, OrderInfo order, String channel) {
        context = ctx.getApplicationContext();
        appInfo = app;
        orderInfo = order;
        channelId = channel;
    }

    /** The pay types that the server allows; in simple mode only the listed ones are offered. */
    public static void setPayTypes(boolean simple, boolean alipayOn, boolean bankCardOn, boolean woquanOn, boolean rechargeCardOn) {
        simpleMode = simple;
        alipay = alipayOn;
        bankCard = bankCardOn;
        woquan = woquanOn;
        rechargeCard = rechargeCardOn;
    }

    public static Context getContext() {
        return context;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /** The channel id. */
    public static String getChannelId() {
        return channelId;
    }

    /** The account SDK's client (its id) and this phone, as the account side sets them at init. */
    public static void setClientInfo(MultimodeClientInfo info) {
        clientInfo = info;
    }

    public static void setPhoneInfo(String info) {
        phoneInfo = info;
    }

    public static void setImsi(String value) {
        imsi = value;
    }

    public static String getImsi() {
        return imsi;
    }

    /** How a phone-bill payment goes on: 2 with the server's code, 4 with the user's own. */
    public static void setPayMode(int mode) {
        payMode = mode;
    }

    public static boolean isSimpleMode() {
        return simpleMode;
    }

    public static boolean isAlipayEnabled() {
        return alipay;
    }

    public static boolean isBankCardEnabled() {
        return bankCard;
    }

    public static boolean isWoquanEnabled() {
        return woquan;
    }

    public static boolean isRechargeCardEnabled() {
        return rechargeCard;
    }
}
