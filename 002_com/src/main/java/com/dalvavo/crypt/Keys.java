package com.dalvavo.crypt;

/**
 * The SDK's keys, derived once from its seed: the log records' key, the key of the parameters
 * handed in to the SDK, and the key of the parameters it hands to the payment plugin.
 */
public class Keys {

    private static final String SEED = "teltavik.unipay.sdk";
    private static String logKey;
    private static String paramKey;
    private static String aesKey;

    public static synchronized void init() {
        if (aesKey != null)
            return;
        logKey = Md5Utils.md5(SEED + ".log", null);
        paramKey = Md5Utils.md5(SEED + ".param", null);
        aesKey = Md5Utils.md5(SEED + ".pay", null);
    }

    public static String getLogKey() {
        init();
        return logKey;
    }

    public static String getParamKey() {
        init();
        return paramKey;
    }

    public static String getAesKey() {
        init();
        return aesKey;
    }
}
