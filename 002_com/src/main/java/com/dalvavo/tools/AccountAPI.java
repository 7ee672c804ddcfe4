/*
 * Static facade over the account context singleton: most methods call AccountContext.getInstance()
 * and use the result without a null check, so the context must first be set up through
 * verifyCredentials or initIfNeeded. isInitialized and isVerified check for the context before
 * using it, and pay initialises it itself. The Handler arguments are passed straight through to
 * the context.
 */
package com.dalvavo.tools;

import android.content.Context;
import android.os.Handler;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.ui.UiUtils;
import com.teltavik.tools.MyApplication;

public class AccountAPI {

    /**
     * Does nothing once getInstance returns a context.
     */
    public static void initIfNeeded(Context ctx) {
        if (!isInitialized()) {
            verifyCredentials(ctx, "YOUR_APP_ID", "YOUR_APP_KEY");
        }
    }

    public static boolean isInitialized() {
        AccountContext ctx = AccountContext.getInstance();
        return ctx != null;
    }

    public static String resolveCode(String code) {
        return UiUtils.md5(code);
    }

    /**
     * Returns whatever AccountContext.initialize reports; isInitialized depends only on
     * getInstance, not on this return value.
     */
    public static boolean verifyCredentials(Context ctx, String appid, String appkey) {
        return AccountContext.initialize(ctx, appid, appkey);
    }

    public static String getAppId() {
        return AccountContext.getInstance().getClientId();
    }

    /**
     * Get user info
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        return AccountContext.getInstance().getUserAccount();
    }

    /**
     * Reads the token from the current session; if there is no context, dereferencing it throws
     * NullPointerException.
     */
    public static String getSessionId() {
        return AccountContext.getInstance().getSession().getUserToken();
    }

    /**
     * The guard makes this return false, rather than throw, when the context is not initialised.
     */
    public static boolean isVerified() {
        if (!isInitialized())
            return false;
        return AccountContext.getInstance().getSession().isVerifiedUser();
    }

    /**
     * authorize, login and startLogin all reach the same AccountContext.login call.
     */
    public static void authorize(Context ctx, Handler handler) {
        AccountContext.getInstance().login(ctx, handler);
    }

    public static void login(Context ctx, Handler handler) {
        AccountContext.getInstance().login(ctx, handler);
    }

    /**
     * Verify account
     *
     * @param ctx
     * @param account
     * @param handler
     */
    public static void verifyAccount(Context ctx, String account, Handler handler) {
        AccountContext.getInstance().verifyAccountForWoPay(ctx, account, handler);
    }

    /**
     * Query account info
     */
    public static void queryAccount(Handler handler) {
        AccountContext.getInstance().refreshPointListener(handler);
    }

    /**
     * Start login task by options
     *
     * @param ctx
     * @param useCache
     * @param handler
     */
    public static void startLogin(Context ctx, boolean useCache, Handler handler) {
        AccountContext.getInstance().login(ctx, handler);
    }

    /**
     * @param ctx
     * @param useCache
     * @param handler
     */
    public static void loginWithOption(Context ctx, boolean useCache, Handler handler) {
        // Unlike startLogin, this goes through loginWithHandler.
        AccountContext.getInstance().loginWithHandler(ctx, handler);
    }

    /**
     * Refresh account info
     *
     * @param ctx
     * @param handler
     */
    public static void refresh(Context ctx, Handler handler) {
        AccountContext.getInstance().requestRefreshPoint(handler);
    }

    /**
     * 支付
     */
    public static void pay(Context ctx, Handler handler) {
        // Initialises the context first; it is the only action method here that does so.
        initIfNeeded(ctx);
        AccountContext.getInstance().payLogin(ctx, handler);
    }

    /**
     * 切换账号或重新识别号码
     *
     * @param ctx
     * @param handle
     */
    public static void changeAccount(Context ctx, Handler handle) {
        AccountContext.getInstance().switchAccount(ctx, handle);
    }

    public static void clearAccount() {
        // Only sets the login state of the context to false.
        AccountContext.getInstance().setLoginState(false);
    }

    /**
     * 取消订购
     *
     * @param ctx
     * @param handler
     */
    public static void cancelOrder(Context ctx, Handler handler) {
        AccountContext.getInstance().logout(ctx, handler);
    }

    /**
     * 月限额是否为0
     *
     * @return true -已验证且月限额为0
     * false -其他情况
     */
    public static boolean isMonthLimitReached(Context ctx) {
        // True only when the user is verified and the month limit in the verify config is exactly
        // 0; an unverified user or any nonzero limit gives false. The limit is also written to the
        // app log.
        boolean detectMonthLimit = false;
        if (AccountAPI.isVerified()) {
            UserInfo userinfo = AccountAPI.getUserInfo();
            int limitVal = userinfo.getVerifyConfig().getMonthLimit();
           MyApplication.writeLog("Month limit:" + limitVal);
            if (limitVal == 0) {
                detectMonthLimit = true;
            }
        }
        return detectMonthLimit;
    }

    /**
     * 订购
     *
     * @param ctx
     * @param handler
     */
    public static void subscribe(Context ctx, Handler handler) {
        AccountContext.getInstance().queryOrderBizAsync(ctx, handler);
    }
}
