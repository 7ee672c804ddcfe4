/*
 * Keeps one shared instance of the account SDK's state and drives its login, account-switch,
 * pay-verify and user-center flows. It turns dialogs and AccountOperations callbacks into Message
 * codes on the caller's Handlers. initialize or createInstance must run first, because init builds
 * the helpers every other method uses. start then sends the IMSI checks and the ad, help and
 * pay-item queries. All flows share three things: the one account operation held in currentOp
 * (begun by beginOperation, closed by endOperation), the UserSession, and the handlers stored for
 * later results. activityCount and logoutPending also decide when the float icon returns and when
 * a deferred logout is delivered.
 */
package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.api.AccountHelper.ApiResponseListener;
import com.teltavik.account.inner.beans.AccountInfo;
import com.teltavik.account.inner.beans.ActivityManager2;
import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.beans.AdResult;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.VoucherSum;
import com.teltavik.account.inner.beans.multimode.MultimodeClientInfo;
import com.teltavik.account.inner.pop.PopConfigManager;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.tools.ext.DebugLogger;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.account.inner.ui.AccountCenterDialog;
import com.teltavik.account.inner.ui.AdNoticeDialog;
import com.teltavik.account.inner.ui.BaseDialog.PayCallback;
import com.teltavik.account.inner.ui.BindPhoneDialog;
import com.teltavik.account.inner.ui.DialogLauncher;
import com.teltavik.account.inner.ui.FeeConfirmDialog;
import com.teltavik.account.inner.ui.IntentFactory;
import com.teltavik.account.inner.ui.LoadingDialog;
import com.teltavik.account.inner.ui.LoadingDialog2;
import com.teltavik.account.inner.ui.LoginDialog;
import com.teltavik.account.inner.ui.NoticeDialog;
import com.teltavik.account.inner.ui.PayTypeDialog;
import com.teltavik.account.inner.ui.PhoneBindTipDialog;
import com.teltavik.account.inner.ui.PhoneConfirmDialog;
import com.teltavik.account.inner.ui.PhoneVerifyDialog;
import com.teltavik.account.inner.ui.RechargePayAmountDialog;
import com.teltavik.account.inner.ui.SwitchAccountDialog;
import com.teltavik.account.inner.ui.UiUtils;
import com.teltavik.account.inner.ui.floaticon.FloatIconManager;
import com.teltavik.account.inner.ui.floaticon.FloatIconManager2;
import com.dalvavo.crypt.AESUtils;
import com.dalvavo.crypt.Keys;
import com.dalvavo.tools.PhoneInfoTools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountContext implements AccountInner {
    /**
     * Set by initialize or createInstance and cleared by destroy; getInstance returns null outside
     * that window.
     */
    private static AccountContext instance = null;
    private String clientId = "";
    private String clientKey = "";
    private String deviceId = "";

    /**
     * Set true only as the last step of start and false by destroy. stopFloaticon acts only while
     * it is false, and initialize returns it when an instance already exists.
     */
    private boolean started;
    private boolean floaticonEnabled = true;

    /**
     * Only one account operation runs at a time. beginOperation moves away from IDLE only when the
     * state is IDLE, and endOperation always puts it back. Most public entry points answer -2
     * while it is not IDLE.
     */
    private OperationState currentOp = OperationState.IDLE;
    private UserSession session = new UserSession();

    private Context appContext;
    private Context applicationContext;
    private Context activityContext;
    private AccountOperations apiClient;
    private AccountHelper accountService;

    private Handler mainHandler;
    private LoadingDialog progressDialog;

    /**
     * Derived from the Activity given to init, through getScreenOrientationOf. The separate
     * override below is what getScreenOrientation reports.
     */
    private int screenOrientation = 0;
    private int screenOrientationOverride = 0;

    /**
     * statusListener and statusHandler are long-lived and never cleared here. loginHandler,
     * contextLoginHandler and switchHandler are one-shot and nulled after their single message.
     * verifyHandler is cleared by notifyWoPayVerifyResult, and pendingHandler by notifyInitResult.
     */
    private Handler statusListener;
    private Handler statusHandler;
    private Handler contextLoginHandler;
    private Handler loginHandler;
    private Handler switchHandler;
    private Handler verifyHandler;
    private Handler pendingHandler;

    /**
     * Set by notifyLogout while inner activities are open, and consumed by
     * notifyInnerActivityDestroyed once the last one closes while no operation runs.
     */
    private boolean logoutPending;

    /**
     * Maps each IMSI to the phone number a successful check returned. hasImsiPhone and
     * getImsiWithPhone read only this map.
     */
    private HashMap<String, String> imsiPhoneMap = new HashMap<>();
    /**
     * Counts IMSI checks still in flight. checkImsi adds one per request, and the listener takes
     * one off per answer whatever the code, so two valid IMSIs go 2, 1, 0.
     */
    private int pendingImsiChecks = 0;
    private long imsiCheckTime = 0;
    private AccountApi.ImsiCheckListener imsiListener = new AccountApi.ImsiCheckListener() {
        public void onResult(int code, String errMsg, String imsi, String phone) {
            pendingImsiChecks -= 1;
            Logger2.info("[mOnCheckImsiResultListener_init] count(%d), code(%d), errmsg(%s), imsi(%s), phone(%s)",
                    Integer.valueOf(pendingImsiChecks), Integer.valueOf(code), errMsg, imsi, phone);
            if (code == 0) {
                imsiPhoneMap.put(imsi, phone);
            }
        }
    };

    /**
     * Number of the SDK's own activities currently alive. While it is above zero the float icon
     * stays hidden and logout notices are deferred.
     */
    private int activityCount = 0;
    private long idleStart = 0;

    /**
     * Replaces the session's pay item set only on code 0, so a failed query leaves the previous
     * set in place.
     */
    private AccountApi.QueryPayItemsCallback payItemsListener = new AccountApi.QueryPayItemsCallback() {
        public void onResult(int code, String errMsg, PayItemSet set) {
            Logger2.info("[AccountContext.mOnQueryRechargePayItemsResultListener] code(%d), errmsg(%s), set(%s)",
                    Integer.valueOf(code), errMsg, set);

            if (code == 0) {
                getSession().setPayItemSet(set);
            }
        }
    };

    /**
     * Lazily filled from storage by getAdResponse, and replaced by saveAdResponse.
     */
    private AdResponse adResponse = null;

    private String onlineHelp = "";
    /**
     * Only a successful, non-empty answer replaces the cached help text, so an empty reply keeps
     * the old text.
     */
    private AccountApi.OnlineHelpListener onlineHelpListener = new AccountApi.OnlineHelpListener() {
        public void onResult(int code, String errMsg, String content) {
            Logger2.info("[CTX.OnQueryOnlineHelpResultListener] code(%d), errmsg(%s), content(%s)",
                    Integer.valueOf(code), errMsg, content);
            if (code == 0 && !TextUtils.isEmpty(content)) {
                setOnlineHelp(content);
            }
        }
    };

    /**
     * payFee and payType come from the decrypted parameters in parseVerifyParams. payFee goes back
     * to 0 after each verify result, and payType picks the result message code and the fee dialog
     * type.
     */
    private int payFee;
    private int payType;

    private AccountContext() {
        // Logs the ids and whether construction happens off the UI thread; it does not refuse to
        // build there.
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        Logger2.debug("tid(%d/%d)", Integer.valueOf(pid), Integer.valueOf(tid));

        final long tid0 = Looper.getMainLooper().getThread().getId();
        final long tid1 = Thread.currentThread().getId();
        Logger2.debug("thread(%d/%d)", Long.valueOf(tid1), Long.valueOf(tid0));
        if (tid1 != tid0) {
            Logger2.info("NOT in ui thread!!(%d/%d)", Long.valueOf(tid1), Long.valueOf(tid0));
        }

        // Bound to the main looper, so the welcome countdowns, scheduleQuery and the login and
        // token responses run on the UI thread, whichever thread built the instance.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true when it builds a new instance. When one already exists, the new arguments are
     * ignored and its started flag is returned. A second call before start therefore returns
     * false.
     */
    public static boolean initialize(Context paramContext, String paramString1,
                                     String paramString2) {
        boolean bool = true;
        if (instance != null) {
            bool = instance.started;
        } else {
            instance = new AccountContext();
            instance.init(paramContext, paramString1, paramString2);
        }
        return bool;
    }

    public static AccountContext getInstance() {
        return instance;
    }

    /** The logged-in user; null without an instance or a login. */
    public static UserInfo getCurrentUser() {
        return instance == null ? null : instance.getUserAccount();
    }

    /**
     * Keys.init runs before anything that decrypts parameters. appContext keeps the passed
     * context, which may be an Activity; showProgress depends on that. On a fresh instance started
     * is false, so stopFloaticon here always tears down a float icon left over and stops the float
     * service. apiClient is built last because it receives this fully set-up context.
     */
    private void init(Context context, String paramString1,
                      String paramString2) {
        this.appContext = context;
        Keys.init();
        if ((this.appContext instanceof Application)) {
            this.applicationContext = this.appContext;
        } else {
            this.applicationContext = this.appContext.getApplicationContext();
        }
        stopFloaticon();
        this.clientId = paramString1;
        this.clientKey = paramString2;
        Logger2.info("[INIT] v(%s), cid(%s)",
                DebugLogger.getSdkVersion(), this.clientId);
        DensityUtils.init(this.appContext);
        this.accountService = new AccountHelper(this.appContext);
        configMultimode();
        loadScreenOrientation(context);
        this.apiClient = new AccountOperations(this);
    }

    /**
     * Reads both SIM slots. Only when neither holds a valid IMSI is the default IMSI put in imsi1.
     * Each valid IMSI sends one check with the shared listener. If both slots report the same
     * IMSI, two checks go out for the same key and the map keeps the last answer. imsiCheckTime is
     * stamped only when at least one check was sent.
     */
    private void checkImsi() {
        String imsi1 = PhoneInfoTools.getImsi(this.appContext, 0);
        String imsi2 = PhoneInfoTools.getImsi(this.appContext, 1);

        Logger2.info("[checkImsi_init] imsi1(%s), imsi2(%s)", imsi1, imsi2);
        if (!PhoneInfoTools.isValidImsi(imsi1) && !PhoneInfoTools.isValidImsi(imsi2)) {
            imsi1 = PhoneInfoTools.getDefaultImsi(this.appContext);
        }

        if (PhoneInfoTools.isValidImsi(imsi1)) {
            pendingImsiChecks++;
            this.apiClient.checkImsi(imsi1, 1, imsiListener);
        }
        if (PhoneInfoTools.isValidImsi(imsi2)) {
            pendingImsiChecks++;
            this.apiClient.checkImsi(imsi2, 1, imsiListener);
        }

        if (pendingImsiChecks > 0) {
            imsiCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * Only the client id is filled into the client info; the other five fields are empty strings.
     */
    private void configMultimode() {
        MultimodeClientInfo clientInfo = new MultimodeClientInfo(getClientId(),
                "", "", "", "", "");
        MultimodeConfig.setClientInfo(clientInfo);
        MultimodeConfig.setPhoneInfo(PhoneInfoTools.getPhoneInfo(this.appContext));
        MultimodeConfig.setImsi(PhoneInfoTools.getDefaultImsi(this.appContext));
    }

    public AccountHelper getAccountService() {
        return this.accountService;
    }

    /**
     * Runs a pay-side login for one caller Handler without touching currentOp. login uses
     * autoLogin with a welcome countdown, and oneKeyLogin uses oneKeyRegister. On failure
     * LoginDialog is shown, and its result comes back through payCallback into handleResult. The
     * final outcome reaches the handler as message 10001 with the code in arg1 and the text in
     * obj.
     */
    public class LoginFlow {
        private Context context;
        private Handler handler;
        private LoadingDialog2 loadingDialog;

        private PayCallback payCallback = new PayCallback() {
            public void onResult(int code, String msg) {
                LoginFlow.this.handleResult(code, msg);
            }
        };

        /**
         * The verify dialog's code is not looked at: closing it ends the flow with code 0.
         */
        private PhoneVerifyDialog.DialogCallback dialogCallback = new PhoneVerifyDialog.DialogCallback() {
            public void onResult(int code, String msg) {
                LoginFlow.this.notifyResult(0, "登录成功");
            }
        };

        /**
         * step is 0 before an answer, 1 while the welcome is shown, 2 once the countdown finished
         * and 3 after the user cancelled. Cancel and countdown both act only at step 1, so
         * whichever comes first wins. If cancel is tapped at 2 seconds, step becomes 3, and the
         * runnable at 4 seconds does nothing.
         */
        private AccountApi.LoginListener loginListener = new AccountApi.LoginListener() {
            private int step = 0;
            // Cancelling the welcome logs the user out again and offers manual login through
            // LoginDialog, whose result goes through payCallback.
            private LoadingDialog2.CancelListener cancelListener = new LoadingDialog2.CancelListener() {
                public void onCancel(View paramView) {
                    if (step == 1) {
                        step = 3;
                        AccountContext.this.setLoginState(false);
                        LoginFlow.this.dismissLoading();
                        LoginDialog.create(LoginFlow.this.context, LoginFlow.this.payCallback, true).show();
                    }
                }
            };

            // The nickname is empty when the session has no user. loadingDialog may still be null,
            // because showLoading creates it in a posted runnable that can fail. The 4000 ms
            // countdown is posted either way.
            private void showCountdown() {
                UserInfo userinfo = AccountContext.this.getSession().getUserInfo();
                String str1 = userinfo != null ? userinfo.getNickname() : "";
                String str2 = BitmapUtil.formatWelcome(str1);
                if (LoginFlow.this.loadingDialog != null) {
                    LoginFlow.this.loadingDialog.showWelcome(str2, this.cancelListener);
                }
                AccountContext.this.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        onCountdownEnd();
                    }
                }, 4000L);
            }

            private void onCountdownEnd() {
                if (this.step == 1) {
                    this.step = 2;
                    LoginFlow.this.dismissLoading();
                    // When showPostLoginNotice shows a dialog, no success message is sent from
                    // here.
                    if (!AccountContext.this.showPostLoginNotice(LoginFlow.this.context)) {
                        LoginFlow.this.notifyResult(0, "登录成功");
                    }
                }
            }

            // On success the countdown decides the result later. On failure the loading dialog
            // closes and LoginDialog lets the user log in by hand.
            public void onResult(int code, String msg) {
                if (code == 0) {
                    this.step = 1;
                    showCountdown();
                } else {
                    LoginFlow.this.dismissLoading();
                    LoginDialog.create(LoginFlow.this.context, LoginFlow.this.payCallback, true).show();
                }

            }
        };

        /**
         * Used where the setPayInfo result does not matter.
         */
        private AccountApi.NoopListener noopListener = new AccountApi.NoopListener() {
            public void onResult(int code, String msg) {
            }
        };

        public LoginFlow(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        private void notifyResult(int code, String msg) {
            // A sign-in fetches the voucher sums, as a login operation's end does.
            if (code == 0)
                PostLoginHook.onLogin(AccountContext.this, null);
            // obtainMessage on the handler itself sets the target, so sendToTarget delivers it
            // there.
            Handler handler = this.handler;
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 10001;
                message.arg1 = code;
                message.obj = msg;
                message.sendToTarget();
            }
        }

        /**
         * Failures are passed on unchanged. On success the fee type is reconciled first. A
         * verified user then gets the result at once, and an unverified one goes through
         * PhoneVerifyDialog (type 5), whose dialogCallback reports success.
         */
        private void handleResult(int code, String msg) {
            if (code != 0) {
                notifyResult(code, msg);
            } else {
                updateFeeType();
                if (AccountContext.this.getSession().isVerifiedUser()) {
                    notifyResult(code, msg);
                } else {
                    new PhoneVerifyDialog(this.context, this.dialogCallback, 5, true).show();
                }
            }
        }

        /**
         * Reconciles the network check type with the session's VerifyConfig. If the network type
         * is unknown (below 0) and the config has one, the config value is saved locally. If the
         * network type is known and differs, the config is updated in the session and sent through
         * setPayInfo, and the method returns true. Example: network 2, config 1 gives config 2, a
         * request, and true. Equal values change nothing and return false.
         */
        private boolean updateFeeType() {
            boolean bool = false;
            VerifyConfig verifyConfig = AccountContext.this.getSession().getVerifyConfig();
            int type = AccountContext.this.getNetworkType(context);
            if (type < 0 && verifyConfig.getCheckType() >= 0) {
                AccountContext.this.saveFeeAndStatus(this.context, verifyConfig.getCheckType());
            } else if (type >= 0 && type != verifyConfig.getCheckType()) {
                verifyConfig.setCheckType(type);
                AccountContext.this.getSession().setVerifyConfig(verifyConfig);
                AccountContext.this.getApiClient().setPayInfo(verifyConfig, noopListener);
                bool = true;
            }

            return bool;
        }

        /**
         * Any earlier dialog is dismissed first. Creation is posted to the main thread, and a
         * failure leaves the field null, which later code checks for.
         */
        private void showLoading() {
            dismissLoading();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog = new LoadingDialog2(LoginFlow.this.context);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    } catch (Exception err) {
                        loadingDialog = null;
                    }
                }
            });
        }

        /**
         * The field is nulled on both paths, so a dialog is dismissed at most once.
         */
        private void dismissLoading() {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (Exception err) {
                    err.printStackTrace();
                    loadingDialog = null;
                }
            }
        }

        /**
         * Uses this flow's context but shares the outer progressDialog field. An existing dialog
         * is closed first so that only one is tracked. A non-Activity context gets no dialog, only
         * a warning.
         */
        private void showProgress(String msg) {
            if (!(context instanceof Activity)) {
                Logger2.warn("context is NOT instance of Activity!");
            } else {
                try {
                    if (progressDialog != null) {
                        Logger2.warn("progress dialog already exists!!!");
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog = new LoadingDialog(context);
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception err) {
                    progressDialog = null;
                }
            }
        }

        /**
         * A failing dismiss is ignored; the field is always cleared.
         */
        private void dismissProgress() {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception err) {
            }
            progressDialog = null;
        }

        /**
         * The pay argument of the answer is not used. Success goes through handleResult, and
         * failure falls back to LoginDialog.
         */
        private void loginRequest() {
            this.showProgress("登录中...");
            apiClient.oneKeyRegister(new AccountApi.QueryListener() {
                @Override
                public void onResult(int code, String msg, int pay) {
                    LoginFlow.this.dismissProgress();
                    if (code == 0) {
                        LoginFlow.this.handleResult(code, msg);
                    } else {
                        LoginDialog.create(LoginFlow.this.context, LoginFlow.this.payCallback, true).show();
                    }
                }
            });
        }

        /**
         * A user already logged in gets success at once, with no dialogs. notifyResult still runs
         * PostLoginHook.
         */
        public void oneKeyLogin() {
            if (isLoggedIn()) {
                notifyResult(0, "登录成功");
            } else {
                loginRequest();
            }
        }

        public void login() {
            if (isLoggedIn()) {
                notifyResult(0, "登录成功");
            } else {
                showLoading();
                apiClient.autoLogin(loginListener);
            }
        }
    }

    /**
     * A new LoginFlow is made for each call and no operation is begun, so it can run beside a
     * LOGIN or SWITCHACCOUNT operation.
     */
    public void payLogin(Context context, Handler handler) {
        Logger2.warn(".................pay_login................");
        new LoginFlow(context, handler).login();
    }

    public void payOneKeyLogin(Context context, Handler handler) {
        Logger2.warn(".................pay_onekeyLogin................");
        new LoginFlow(context, handler).oneKeyLogin();
    }

    private void showNoticeDialog(Context context) {
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.show();
    }

    /**
     * When BitmapUtil says the notice should be shown, NoticeDialog takes the place of autoLogin.
     * If the loading dialog cannot be shown, the operation ends with -1000. The user is then not
     * logged in, so endOperation passes -1000 on to the login handlers.
     */
    private void startLogin(Context context) {
        if (BitmapUtil.shouldShowNotice(context)) {
            showNoticeDialog(context);
        } else {
            LoadingDialog2 dialog;
            try {
                dialog = new LoadingDialog2(context);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception err) {
                endOperation(-1000);
                return;
            }
            apiClient.autoLogin(new LoginDialogFlow(context, dialog));
        }
    }

    /**
     * Uses appContext from init, so a progress dialog appears only when the SDK was initialised
     * with an Activity.
     */
    private void showProgress(String msg) {
        if (!(appContext instanceof Activity)) {
            Logger2.warn("context is NOT instance of Activity!");
        } else {
            try {
                if (progressDialog != null) {
                    Logger2.warn("progress dialog already exists!!!");
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = new LoadingDialog(appContext);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception err) {
                progressDialog = null;
            }
        }
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception err) {
        }
        progressDialog = null;
    }

    /**
     * Only a valid stored response is cached. Otherwise the field stays null and the next call
     * reads storage again.
     */
    public AdResponse getAdResponse() {
        if (adResponse != null) {
            return adResponse;
        }

        AdResponse res = BitmapUtil.loadAdResponse(appContext);
        if (res != null && res.isValid()) {
            adResponse = res;
        }
        return adResponse;
    }

    public boolean needShowAd() {
        boolean res = false;
        AdResponse rep = getAdResponse();
        // An ad is shown only to a logged-in, verified user, and only if it is valid, enabled,
        // not yet marked shown and not turned off for today.
        if (rep != null && rep.isValid()
                && rep.isEnabled() && session.isLoggedIn()
                && session.isVerifiedUser() && !rep.isShown()) {
            long time = rep.getLastShowTime();
            long now = System.currentTimeMillis();
            // Example: with 24 interval hours and a last show 30 hours ago, 30 h ≥ 24 h passes.
            // The 3600L factor keeps the product in long arithmetic.
            if ((now - time) >= rep.getIntervalHours() * 3600L * 1000L
                    && !BitmapUtil.isSameDay(now, BitmapUtil.getAdNoRemindTime(appContext))) {
                res = true;
            }
        }
        return res;
    }

    public boolean showAdNotice(Context context) {
        boolean res = false;
        if (this.needShowAd()) {
            // needShowAd has just filled the cache, so the field is read directly.
            AdResponse rep = this.adResponse;
            if (rep != null && rep.isValid()) {
                AdNoticeDialog dialog = new AdNoticeDialog(context, rep);
                dialog.show();
                res = true;
            }
        }
        return res;
    }

    public String getOnlineHelp() {
        return onlineHelp;
    }

    public void queryOnlineHelp() {
        this.apiClient.queryOnlineHelp(onlineHelpListener);
    }

    /**
     * Synchronized so that concurrent saves merge and write in turn. A null ad keeps the cached
     * one. The stored copy is merged into the current one before writing. With reloadTime, the
     * last show time is stamped as a millisecond string, which needShowAd's interval check
     * measures from.
     */
    public void saveAdResponse(final AdResponse ad, boolean reloadTime) {
        synchronized (this) {
            if (ad != null) {
                this.adResponse = ad;
            }

            if (this.adResponse != null && this.adResponse.isAvailable(false)) {
                AdResponse pre = BitmapUtil.loadAdResponse(this.appContext);
                if (pre != null) {
                    this.adResponse.merge(pre);
                }

                if (reloadTime) {
                    this.adResponse.setLastShowTime(Long.toString(System.currentTimeMillis()));
                }
                BitmapUtil.saveAdResponse(this.appContext, this.adResponse);
            }
        }
    }

    public void queryUserInfoAsync() {
        // The answer goes to onLoginInfo, which acts only on a VoucherSum.
        VoucherSum.fetchSumVoucher(appContext, new ApiResponseListener() {

            @Override
            public void onResponse(Object data) {
                AccountContext.this.onLoginInfo(data);
            }
        });
    }

    /**
     * The icon is hidden while any SDK activity is open; the argument is not used.
     */
    public void notifyInnerActivityCreated(Object r) {
        activityCount++;
        setFloaticonVisible(false);
    }

    public void notifyInnerActivityDestroyed(Object r) {
        Logger2.info("[notifyInnerActivityDestroyed] -S0 op(%s), cnt(%d), flg(%s)", currentOp,
                Integer.valueOf(activityCount), Boolean.valueOf(logoutPending));
        // Clamped at 0, so a destroy without a matching create cannot drive the count negative.
        activityCount--;
        if (activityCount < 0) {
            activityCount = 0;
        }
        Logger2.info("[notifyInnerActivityDestroyed] -M0 op(%s), cnt(%d), flg(%s)", currentOp,
                Integer.valueOf(activityCount), Boolean.valueOf(logoutPending));
        // The icon returns and a deferred logout is delivered only when no inner activity is left
        // and no operation runs. Otherwise logoutPending waits for a later destroy. Example: count
        // 1, logoutPending true, op IDLE gives count 0, the icon is shown and notifyLogoutResult
        // runs.
        if (activityCount <= 0 && currentOp == OperationState.IDLE) {
            setFloaticonVisible(floaticonEnabled);
            if (logoutPending) {
                Logger2.info("[notifyInnerActivityDestroyed] should call notifyClientLogout");
                logoutPending = false;
                notifyLogoutResult();
            }
            Logger2.info("[notifyInnerActivityDestroyed] -E op(%s), cnt(%d), flg(%s)", currentOp,
                    Integer.valueOf(activityCount), Boolean.valueOf(logoutPending));
        }
    }

    /**
     * The LOGIN operation's listener for startLogin. It uses the same step values as LoginFlow's
     * listener (1 welcome, 2 finished, 3 cancelled), but it ends the operation through
     * endOperation, and it falls back to NoticeDialog instead of LoginDialog.
     */
    private class LoginDialogFlow implements AccountApi.LoginListener {
        private int step = 0;
        private LoadingDialog2 dialog;
        private Context context;
        private LoadingDialog2.CancelListener cancelListener = new LoadingDialog2.CancelListener() {
            public void onCancel(View paramView) {
                if (step == 1) {
                    step = 3;
                    setLoginState(false);
                    dismissDialog();
                    showNoticeDialog(LoginDialogFlow.this.context);
                }
            }
        };

        public LoginDialogFlow(Context context, LoadingDialog2 dialog) {
            this.dialog = dialog;
            this.context = context;
        }

        private void showCountdown() {
            UserInfo userinfo = getSession().getUserInfo();
            String str1 = "";
            if (userinfo != null) {
                str1 = userinfo.getNickname();
            }
            String str2 = BitmapUtil.formatWelcome(str1);
            this.dialog.showWelcome(str2, this.cancelListener);
            // After 4000 ms, unless cancel moved step away from 1 first.
            mainHandler.postDelayed(new Runnable() {
                public void run() {
                    onCountdownEnd();
                }
            }, 4000);
        }

        private void onCountdownEnd() {
            if (step == 1) {
                step = 2;
                dismissDialog();
                // When a post-login dialog is shown, endOperation is not called here, so currentOp
                // stays LOGIN.
                if (!showPostLoginNotice(this.context)) {
                    AccountContext.this.endOperation(0);
                }
            }
        }

        private void dismissDialog() {
            // If dismiss throws, the assignment is skipped and the field keeps the old dialog.
            try {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                this.dialog = null;
            } catch (Exception localException) {
            }
        }

        /**
         * A failure shows NoticeDialog without ending the operation here.
         */
        public void onResult(int paramInt, String paramString) {
            if (paramInt == 0) {
                step = 1;
                showCountdown();
            } else {
                dismissDialog();
                showNoticeDialog(this.context);
            }
        }
    }

    public boolean showPostLoginNotice(Context context) {
        boolean bool = false;
        // Nothing is shown without the Activity stored by login(Context, Handler) or without a user.
        // Priority is the bind-phone notice first, then the ad. The return value tells callers a
        // dialog took over.
        if (this.activityContext != null && isLoggedIn()) {
            // The pop configuration is requested before the choice below, for the current client
            // and user.
            PopConfigManager.getInstance().requestConfig(context,
                    this.getClientId(), getUserAccount().getUserId());
            if (needShowBoundPhoneNotice()) {
                // Stamping the time makes needShowBoundPhoneNotice return false for the rest of
                // that day.
                BitmapUtil.saveBindNoticeTime(this.appContext, System.currentTimeMillis());
                showFeeDialog(this.activityContext, 8);
                bool = true;
            } else if ("L".equalsIgnoreCase("W")) {
                bool = ActivityManager2.getInstance().show(this.appContext);
            } else if (showAdNotice(this.activityContext)) {
                // The ad's last show time is stamped and stored, starting its interval again.
                saveAdResponse(this.adResponse, true);
                bool = true;
            }
        }

        return bool;
    }

    public void refreshPointListener(final Handler handler) {
        // The refresh result goes to the handler as message 1011 with code and text. A null
        // handler gets nothing.
        this.apiClient.refreshAccount(new AccountApi.AccountRefreshCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 1011;
                    message.arg1 = code;
                    message.obj = msg;
                    message.sendToTarget();
                }
            }
        });
    }

    public void onLoginInfo(Object r) {
        if (r instanceof VoucherSum) {
            VoucherSum sum = (VoucherSum) r;
            // The sums are stored as decimal strings, and refreshSession then recounts from the
            // account info.
            this.accountService.getAccountInfo().setFaceValue("" + sum.faceValue);
            this.accountService.getAccountInfo().setTotalFaceValue("" + sum.totalFaceValue);
            this.refreshSession();
        }
    }

    private void setFloaticonVisible(boolean visible) {
        // When no FloatIconManager instance exists, nothing happens.
        FloatIconManager m = FloatIconManager.getInstance();
        if (m != null) {
            Logger2.info("[WML_UI] doSetFloaticonVisible(%s)", visible);
            m.setVisible(visible);
        }
    }

    /**
     * Logging out also clears the stored login. The session is reset for true as well as for
     * false.
     */
    public void setLoginState(boolean isLogin) {
        if (this.accountService != null) {
            this.accountService.setLoginState(isLogin);
        }
        if (!isLogin) {
            BitmapUtil.saveLogin(appContext, null, null);
        }
        session.reset();
    }

    public void setOnlineHelp(String content) {
        this.onlineHelp = content;
    }

    private void syncState() {
        if (started) {
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns false and keeps the running operation when one is active. Example: during LOGIN a
     * SWITCHACCOUNT request returns false, and switchAccount answers it with -2.
     */
    public boolean beginOperation(OperationState op) {
        boolean result = false;
        Logger2.info("[accountOPBegin] curr(%s), op(%s)",
                currentOp, op);
        if (currentOp != OperationState.IDLE) {
            Logger2.warn("[accountOPBegin] invalid current state! bye");
        } else {
            currentOp = op;
            Logger2.info("[accountOPBegin] -E curr(%s)",
                    currentOp);
            result = true;
        }

        return result;
    }


    /**
     * The finished operation is copied before currentOp returns to IDLE, so the branches below use
     * it. When a session is logged in, the check type is saved, LOGIN and SWITCHACCOUNT show the
     * nickname toast and run PostLoginHook, and their handlers get the result. With no session a
     * code of 0 becomes -1, so success is never reported without a login. A SWITCHACCOUNT then
     * reports as a logout (10002).
     */
    public void endOperation(int result) {
        Logger2.info("[accountOPEnd] curr(%s)", currentOp);
        StatsReporter.flush(appContext);

        OperationState op = currentOp;
        currentOp = OperationState.IDLE;

        if (session.isLoggedIn()) {
            VerifyConfig config = getSession().getVerifyConfig();
            int type = config.getCheckType();

            if (type >= 0) {
                saveFeeAndStatus(appContext, type);
            }

            switch (op) {
                case LOGIN:
                case SWITCHACCOUNT:
                    showUserCenterInfo();
                    PostLoginHook.onLogin(this, null);
                    break;
                default:
                    break;
            }

            stopFloaticon();
            syncState();

            if (op == OperationState.LOGIN) {
                notifyLoginResult(0);
            } else if (op == OperationState.SWITCHACCOUNT) {
                notifySwitchAccountResult();
            }
        } else {
            if (result == 0) {
                result = -1;
            }

            if (op == OperationState.LOGIN) {
                notifyLoginResult(result);
            } else if (op == OperationState.SWITCHACCOUNT) {
                notifyLogoutResult();
            }
        }
    }

    /**
     * A failure code also logs out. Each one-shot handler is nulled after its message, so the
     * result is delivered once. Message.obtain gives no target; sendMessage sets it.
     */
    private void notifyLoginResult(int code) {
        Logger2.debug("code(%d), handler(%s), listener(%s)",
                code, loginHandler, contextLoginHandler);
        if (code != 0) {
            setLoginState(false);
        }

        if (loginHandler != null) {
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = code;
            loginHandler.sendMessage(message);
            loginHandler = null;
        }

        if (contextLoginHandler != null) {
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = code;
            contextLoginHandler.sendMessage(message);
            contextLoginHandler = null;
        }
    }

    /**
     * switchHandler, when set, takes the message in place of statusListener and is then cleared.
     * statusHandler always gets a copy as well.
     */
    private void notifySwitchAccountResult() {
        Logger2.debug("[notifyClientSwitchAccount] salistener(%s), listener(%s), handler(%s)",
                switchHandler, statusListener, statusHandler);
        if (switchHandler != null) {
            Message message = Message.obtain();
            message.what = 10003;
            switchHandler.sendMessage(message);
            switchHandler = null;
        } else if (statusListener != null) {
            Message message = Message.obtain();
            message.what = 10003;
            statusListener.sendMessage(message);
        }

        if (statusHandler != null) {
            Message message = Message.obtain();
            message.what = 10003;
            statusHandler.sendMessage(message);
        }
    }

    /**
     * Logs out first, then routes 10002 the same way as a switch result.
     */
    private void notifyLogoutResult() {
        Logger2.debug("listener(%s), handler(%s)", statusListener, statusHandler);
        setLoginState(false);
        if (switchHandler != null) {
            Message message = Message.obtain();
            message.what = 10002;
            switchHandler.sendMessage(message);
            switchHandler = null;
        } else if (statusListener != null) {
            Message message = Message.obtain();
            message.what = 10002;
            statusListener.sendMessage(message);
        }

        if (statusHandler != null) {
            Message message = Message.obtain();
            message.what = 10002;
            statusHandler.sendMessage(message);
        }
    }

    /**
     * Ignored while an operation runs. With inner activities open it is deferred to
     * notifyInnerActivityDestroyed.
     */
    public void notifyLogout() {
        Logger2.debug("[AccountContext.notifyLogout] -S op(%s), cnt(%d)", currentOp,
                Integer.valueOf(activityCount));
        if (currentOp == OperationState.IDLE) {
            if (activityCount > 0) {
                logoutPending = true;
            } else {
                notifyLogoutResult();
            }
        }
    }

    /**
     * Sent as message 1004 with code and text; a null handler is skipped.
     */
    private void notifyRefreshPointResult(final Handler handler, final int code, final String errMsg) {
        Logger2.info("[notifyRefreshPointResult] code(%d), errmsg(%s)", code, errMsg);
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1004;
            message.arg1 = code;
            message.obj = errMsg;
            handler.sendMessage(message);
        }
    }

    /**
     * Message 1007; logout uses it for its result.
     */
    private void notifyVerifyResult(final Handler handler, final int code, final String errMsg) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1007;
            message.arg1 = code;
            message.obj = errMsg;
            handler.sendMessage(message);
        }
    }

    /**
     * The JSON is built only when there is a handler to receive it, as message 1010.
     */
    private void notifyOrderBizResult(final Handler handler, int code, String errMsg, List<UserOrder> list) {
        if (handler != null) {
            Logger2.info("[notifyQueryUserOrderBizResult] code(%d), errmsg(%s), list(%s)", code, errMsg, list);
            String json = buildBizJson(code, errMsg, list);

            Message message = Message.obtain();
            message.what = 1010;
            message.arg1 = code;
            message.obj = json;
            handler.sendMessage(message);
        }
    }

    /**
     * Example: code 0, errmsg "ok" and one order give an object with code, errmsg and a
     * one-element list of bizCode and effectDate. A null or empty list leaves the list key out,
     * and any exception returns an empty string.
     */
    private String buildBizJson(int code, String errMsg, List<UserOrder> list) {
        String txt = "";
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("code", code);
            jobj.put("errmsg", errMsg);

            Logger2.info("[WML_BIZ] l:%s", list);

            if (list != null && !list.isEmpty()) {
                Logger2.info("[WML_BIZ] l.s:%d", list.size());
                JSONArray arrays = new JSONArray();
                for (UserOrder order : list) {
                    JSONObject o = new JSONObject();
                    o.put("bizCode", order.getBizCode());
                    o.put("effectDate", order.getEffectDate());
                    arrays.put(o);
                }
                jobj.put("list", arrays);
            }

            txt = jobj.toString();
            Logger2.info("[WML_BIZ] t(%s)", txt);
        } catch (Exception ex) {
            ex.printStackTrace();
            txt = "";
        }

        return txt;
    }

    /**
     * payType 0 sends message 1005 and payType 1 sends 1018, each with code and text.
     */
    private void notifyPayResult(Handler handler, int code, String errMsg) {
        if (handler != null) {
            Message message = Message.obtain();

            if (payType == 0) {
                message.what = 1005;
            } else if (payType == 1) {
                message.what = 1018;
            }
            message.arg1 = code;
            message.obj = errMsg;
            handler.sendMessage(message);
        }
    }

    /**
     * pendingHandler is cleared before sending, so one pending request is answered once.
     */
    public void notifyInitResult(int code, String msg) {
        if (pendingHandler != null) {
            Handler pending = pendingHandler;
            pendingHandler = null;
            notifyDialogResult(pending, code, msg);
        }
    }

    /**
     * Message 2200001, used for the recharge, pay-type and invoke dialogs.
     */
    private void notifyDialogResult(Handler handler, int code, String msg) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 2200001;
            message.arg1 = code;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * Acts only while started is false, that is before start or after destroy. The device id is
     * handed to the icon manager before it is destroyed, and the float service is stopped.
     */
    private void stopFloaticon() {
        if (!started) {
            FloatIconManager m = FloatIconManager.getInstance();
            if (m != null) {
                m.setDeviceId(deviceId);
                m.destroy();
            }
            Intent intent = IntentFactory.getFloatServiceIntent(this.appContext);
            appContext.stopService(intent);
        }
    }

    /**
     * Unlike initialize, it throws away an instance that has not started and builds a new one with
     * the new arguments. A started instance is kept, and null is returned after an error log.
     */
    public static Object createInstance(Context ctx, String cid, String ck) {
        AccountContext instance = null;
        if (AccountContext.instance != null) {
            if (AccountContext.instance.started) {
                Log.e("UnipayAccount", "账户SDK必须在调用支付接口之前调用!!!");
                return instance;
            }
            AccountContext.instance = null;
        }

        AccountContext.instance = new AccountContext();
        AccountContext.instance.init(ctx, cid, ck);

        instance = AccountContext.instance;
        return instance;
    }

    public void queryOrderBizAsync(Context context, Handler handler) {
        // Runs oneKeyRegister and forwards the code and errmsg as message 10001; the context is
        // not used.
        apiClient.oneKeyRegister(new AccountApi.QueryListener() {
            public void onResult(int code, String errmsg, int pay) {
                if (handler != null) {
                    handler.obtainMessage(10001, code, 0, errmsg).sendToTarget();
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    /**
     * The dialog's result goes to the handler as message 1014.
     */
    public void showUserInfoDialog(Context context, boolean index, Handler handler) {
        PhoneVerifyDialog.create(context,
                new PhoneVerifyDialog.DialogCallback() {
                    public void onResult(int code, String msg) {
                        if (handler != null) {
                            handler.obtainMessage(1014, code, 0, msg).sendToTarget();
                        }
                    }
                }, index).show();
    }

    public void resetSession() {
        session.loadUser();
    }

    public boolean beginSwitchAccount() {
        return beginOperation(OperationState.SWITCHACCOUNT);
    }

    public void requestLogoutRefresh() {
        setLoginState(false);
    }

    /**
     * A null nickname is shown as an empty toast. Nothing happens without account info.
     */
    public void showUserCenterInfo() {
        AccountInfo info = accountService.getAccountInfo();
        if (info != null) {
            String nn = info.getNickname();
            if (nn == null) {
                nn = "";
            }

            UiUtils.showToast(appContext.getApplicationContext(), nn);
        }
    }

    @Override
    public void verifyAccountForWoPay(Context context, String cmd, Handler handler) {
        Logger2.warn("[AccountContext.verifyAccountForWoPay] param(%s), handler(%s)", cmd, handler);
        // The parameters are decrypted before the login check, so payFee, payType and the saved
        // fee_type change even when the call then fails with -5.
        if (!parseVerifyParams(cmd)) {
            notifyPayResult(handler, -1, "参数错误");
            return;
        }

        if (!isLoggedIn()) {
            notifyPayResult(handler, -5, "没有账户登录");
            return;
        }

        // Kept so that notifyWoPayVerifyResult, called at the end of whichever dialog path
        // follows, can answer this caller.
        verifyHandler = handler;
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("payvalue", "" + payFee);
        StatsReporter.reportWithExtras(appContext, 788, 0, extras);
        showProgress("正在验证...");
        apiClient.pointConsumeVerify(payFee, new VerifyFlow(context));
    }

    /**
     * Handles the point-consume check. It picks the next dialog from the returned fee type, and
     * every path ends in notifyWoPayVerifyResult.
     */
    private class VerifyFlow implements AccountApi.VerifyListener {
        private Context context;

        public VerifyFlow(Context context) {
            // A null context falls back to appContext, so toasts and dialogs still have a context.
            if (context != null) {
                this.context = context;
            } else {
                this.context = appContext;
            }
        }

        public void onResult(int code, String msg, int feetype) {
            dismissProgress();
            if (code != 0) {
                StatsReporter.report(appContext, 917, code);
                notifyWoPayVerifyResult(code, "刷新账户信息失败");
                Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
            } else if (feetype == 200) {
                StatsReporter.report(appContext, 915, 0);
                // The fee dialog takes the parsed payType, not the returned fee type.
                this.showDialog(payType);
            } else if (feetype == 1 || feetype == 2) {
                StatsReporter.report(appContext, 916, feetype);
                PhoneBindTipDialog.create(this.context, this.bindListener, feetype).show();
            } else if (feetype == 4) {
                StatsReporter.report(appContext, 916, feetype);
                PhoneConfirmDialog.create(this.context, this.bindListener).show();
            } else if ((feetype & 8) != 0) {
                StatsReporter.report(appContext, 916, feetype);
                PhoneVerifyDialog.create(this.context, this.dialogCallback, true).show();
            } else {
                StatsReporter.report(appContext, 917, -1000 - feetype);
                notifyWoPayVerifyResult(-1, "数据错误.5");
            }
        }

        /**
         * A successful bind or confirm goes on to the fee dialog; a failure ends the verify.
         */
        private BindPhoneDialog.Callback bindListener = new BindPhoneDialog.Callback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    notifyWoPayVerifyResult(code, msg);
                } else {
                    showDialog(payType);
                }
            }
        };

        private PhoneVerifyDialog.DialogCallback dialogCallback = new PhoneVerifyDialog.DialogCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    notifyWoPayVerifyResult(code, msg);
                } else {
                    showDialog(payType);
                }
            }
        };

        private void showDialog(int feeType) {
            (new FeeConfirmDialog(this.context, feeType, feeListener)).show();
        }

        private FeeConfirmDialog.Callback feeListener = new FeeConfirmDialog.Callback() {
            @Override
            public void onResult(int code, String msg) {
                notifyWoPayVerifyResult(code, msg);
            }
        };
    }

    /**
     * Statistic 900 marks success and 901 failure, both with the fee that was checked. The handler
     * is answered before payFee and verifyHandler are reset. A second call without a new verify
     * therefore sends no message.
     */
    public void notifyWoPayVerifyResult(int code, String msg) {
        Logger2.info("[AccountContext.notifyWoPayVerifyResult] code(%d), errmsg(%s)",
                code, msg);

        StatsReporter.flush(appContext);
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("payvalue", "" + payFee);
        if (code == 0) {
            StatsReporter.reportWithExtras(appContext, 900, code, extras);
        } else {
            StatsReporter.reportWithExtras(appContext, 901, code, extras);
        }

        if (verifyHandler != null) {
            notifyPayResult(verifyHandler, code, msg);
        }

        payFee = 0;
        verifyHandler = null;
    }

    public int getPayFee() {
        return payFee;
    }

    /**
     * Stores and returns the code for the given context; init calls it with the context it was
     * given.
     */
    public int loadScreenOrientation(Context context) {
        this.screenOrientation = this.getScreenOrientationOf(context);
        return this.screenOrientation;
    }

    // Maps the activity's requested orientation to the SDK's screen orientation codes
    public int getScreenOrientationOf(Context context) {
        // Uses Android's requested orientations: landscape (0) → 2, portrait (1) → 1, sensor
        // landscape (6) → 4, sensor portrait (7) → 3. Anything else, including a context that is
        // not an Activity, gives 0.
        int result = 0;
        if ((context instanceof Activity)) {
            int so = ((Activity) context).getRequestedOrientation();
            switch (so) {
                case 0:
                    result = 2;
                    break;
                case 1:
                    result = 1;
                    break;
                case 6:
                    result = 4;
                    break;
                case 7:
                    result = 3;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Reads fee_type from the user_center preferences; a missing key or any failure gives 0.
     */
    public int getFeeType(Context context) {
        int result = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
            int type = sp.getInt("fee_type", 0);
            result = type;
        } catch (Exception localException) {
        }
        return result;
    }

    /**
     * commit writes at once, so getFeeType sees the value on its next read.
     */
    public void saveFeeType(Context context, int feeType) {
        try {
            SharedPreferences sp = context.getSharedPreferences("user_center", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("fee_type", feeType);
            editor.commit();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Stores the type both in the preferences and through BitmapUtil's status.
     */
    public void saveFeeAndStatus(Context context, int type) {
        saveFeeType(context, type);
        BitmapUtil.saveStatus(context, type);
    }

    public void notifyLoginCode(int code) {
        Logger2.debug("[notifyLoginResult] op(%s), cnt(%d), code(%d)",
                currentOp, activityCount, code);
        // On success the session reloads its user, and the login is stored with the default IMSI.
        if (code == 0) {
            session.loadUser();
            BitmapUtil.saveLogin(appContext, AccountHelper.getCurrentUser(), PhoneInfoTools.getDefaultImsi(appContext));
        }
        // The float icon is torn down only when no operation runs. Once start has run,
        // stopFloaticon does nothing.
        if (code == 0 && currentOp == OperationState.IDLE) {
            stopFloaticon();
            syncState();
        }
    }

    public void showSwitchDialog(Context context, final Handler handler) {
        // The dialog's result goes to the handler as message 1015.
        SwitchAccountDialog.create(context, true, new PayCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (handler != null) {
                    handler.obtainMessage(1015, code, 0, msg).sendToTarget();
                }
            }
        }).show();
    }

    public void showUsercenter(Context context, final Handler handler, boolean type) {
        Logger2.warn(".................pay_enterUsercenter................ flg: "
                + isLoggedIn());
        // Without a login it returns silently and the handler gets no message.
        if (!isLoggedIn()) {
            Logger2.warn("NO login, bye.................pay_enterUsercenter................ ");
            return;
        }

        StatsReporter.report(context, 3001, 0);
        PayCallback callback = null;
        if (handler != null) {
            callback = new PayCallback() {
                @Override
                public void onResult(int code, String msg) {
                    // The center's 切换账号 closes it at its logout: the message then waits for the
                    // end of the sign-in that the switch opens.
                    if (currentOp == OperationState.SWITCHACCOUNT) {
                        // The wrapper answers whatever message the switch or logout result sends
                        // with 1016 and the center's own code and text.
                        switchHandler = new Handler(Looper.getMainLooper(),
                                m -> handler.sendMessage(handler.obtainMessage(1016, code, 0, msg)));
                    } else if (handler != null) {
                        handler.obtainMessage(1016, code, 0, msg).sendToTarget();
                    }
                }
            };
        }

        // With a null handler the center opens without a callback.
        new AccountCenterDialog(context, callback, type).show();
    }

    public void enterUsercenter2(Context context, Handler handler) {
        this.showUsercenter(context, handler, true);
    }

    public void showBindDialog(Context context, final Handler handler) {
        if (!isLoggedIn()) {
            if (handler != null) {
                handler.obtainMessage(1013, -5, 0, "未登录").sendToTarget();
            }
        } else {
            BindPhoneDialog dialog = BindPhoneDialog.create(context,
                    new BindPhoneDialog.Callback() {
                        public void onResult(int code, String msg) {
                            if (handler != null) {
                                handler.obtainMessage(1013, code, 0, msg).sendToTarget();
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Without a login nothing is shown and nothing is sent. The flag picks the amount dialog over
     * the pay-type dialog, and both answer with 2200001.
     */
    public void showRechargeDialog(Context context, boolean bool, Handler handler) {
        if (isLoggedIn()) {
            PayCallback callback = new PayCallback() {
                @Override
                public void onResult(int code, String msg) {
                    notifyDialogResult(handler, code, msg);
                }
            };

            if (bool) {
                RechargePayAmountDialog.newInstance(context, callback).show();
            } else {
                PayTypeDialog.newInstance(context, callback).show();
            }
        }
    }

    public void showFeeDialog(Context context, int type) {
        DialogLauncher.show(context, type);
    }

    @Override
    public void queryUserOrderBiz(String cmd, Handler handler) {
        Logger2.debug("[AccountContext.queryUserOrderBiz] op(%s), code(%s), listener(%s)",
                currentOp, cmd, handler);

        int code = 0;
        String str = "";
        // Busy is checked before login. A caller that is both busy and logged out gets -2.
        if (currentOp != OperationState.IDLE) {
            code = -2;
            str = "SDK正在操作账号，请稍后再试";
        } else if (!isLoggedIn()) {
            code = -5;
            str = "当前无账户登录";
        }

        if (code != 0) {
            this.notifyOrderBizResult(handler, code, str, null);
        } else {
            apiClient.queryUserOrderBiz(cmd, new AccountApi.OrderBizListener() {
                @Override
                public void onResult(int code, String errMsg, List<UserOrder> list) {
                    notifyOrderBizResult(handler, code, errMsg, list);
                }
            });
        }
    }

    /**
     * Recounts the session after account info changes, as onLoginInfo does.
     */
    public void refreshSession() {
        session.refreshCounts();
    }

    /**
     * A missing or non-integer cmd gives 0, which invoke treats as unknown.
     */
    private int parseCmd(JSONObject jobj) {
        int cmd = 0;
        try {
            if (jobj != null && jobj.has("cmd")) {
                cmd = jobj.getInt("cmd");
            }
        } catch (Exception localException) {
        }
        return cmd;
    }

    /**
     * Empty input, empty decrypted text or text that is not JSON all give null.
     */
    private JSONObject decryptParams(String str) {
        JSONObject jobj = null;
        if (!TextUtils.isEmpty(str)) {
            String txt = AESUtils.decrypt(str, Keys.getParamKey());
            if (!TextUtils.isEmpty(txt)) {
                try {
                    jobj = new JSONObject(txt);
                } catch (JSONException err) {
                    jobj = null;
                }
            }
        }
        return jobj;
    }

    private boolean parseVerifyParams(String enc) {
        boolean result = false;
        // result is set true before the work, so any exception in decrypting or parsing turns it
        // false.
        try {
            result = true;
            Logger2.info("[parseVerifyAccountParams] enc(%s)", enc);
            String dec = AESUtils.decrypt(enc, Keys.getParamKey());
            Logger2.info("[parseVerifyAccountParams] dec(%s)", dec);
            JSONObject obj = new JSONObject(dec);
            // pay_fee is read as a string and parsed. A missing or non-numeric value gives fee 0
            // but still returns true. Example: pay_fee "100" and type 1 give payFee 100, payType 1
            // and a saved fee_type of 1. A missing type gives 0.
            String text = obj.optString("pay_fee");
            int value = 0;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException err) {
                value = 0;
            }

            payFee = value;
            payType = obj.optInt("type");
            saveFeeType(this.appContext, payType);
        } catch (Exception err) {
            Logger2.error(err, "[parseVerifyAccountParams]");
            result = false;
        }

        return result;
    }

    private void handleInvoke(Context context, JSONObject jobj, final Handler handler) {
        // A null context falls back to appContext.
        if (context == null) {
            context = appContext;
        }

        boolean bool = isLoggedIn();
        if (!bool) {
            notifyDialogResult(handler, -5, "当前没有登录账户");
        } else {
            // Once started, it proceeds even while an operation runs. Before start it needs IDLE.
            if (isStarted() || currentOp == OperationState.IDLE) {
                // Kept so that notifyInitResult can answer this handler later. The dialog's
                // callback also answers it directly.
                pendingHandler = handler;
                PayTypeDialog.newInstance(context, new PayCallback() {
                    @Override
                    public void onResult(int code, String arg1) {
                        notifyDialogResult(handler, code, arg1);
                    }
                }).show();
            } else {
                notifyDialogResult(handler, -2, "当前账户正在操作中，请稍后再试");
            }
        }
    }

    /**
     * True only when a successful IMSI check stored a number that PhoneInfoTools accepts.
     */
    public boolean hasImsiPhone(String imsi) {
        String num = getImsiPhone(imsi);
        return PhoneInfoTools.isValidPhoneNumber(appContext, num);
    }

    public String getImsiPhone(String imsi) {
        return imsiPhoneMap.get(imsi);
    }

    /**
     * Tries slot 0, then slot 1, then the default IMSI. It returns the first that has a checked
     * phone number, or null when none has.
     */
    public String getImsiWithPhone() {
        String imsi = PhoneInfoTools.getImsi(appContext, 0);
        if (!hasImsiPhone(imsi)) {
            imsi = PhoneInfoTools.getImsi(appContext, 1);
            if (!hasImsiPhone(imsi)) {
                imsi = PhoneInfoTools.getDefaultImsi(appContext);
                if (!hasImsiPhone(imsi)) {
                    imsi = null;
                }
            }
        }
        return imsi;
    }

    public void notifyAdShown(String clientId) {
        // Loads the activity manager for the client id, with no listener.
        ActivityManager2.getInstance().load(appContext, clientId, null);
    }

    @Override
    public String call(Context context, String cmd) {
        return "";
    }

    @Override
    public void enableFloaticon(boolean enable) {
        floaticonEnabled = enable;
        setFloaticonVisible(enable);
    }

    @Override
    public boolean isLoggined() {
        return isLoggedIn();
    }

    @Override
    public void closeFloatView(Activity ctx) {
        // Works on the icon manager tied to the given Activity; a null Activity is ignored.
        if (ctx != null) {
            FloatIconManager2 m = FloatIconManager2.getInstance(ctx);
            if (m != null) {
                m.setFloatEnabled(false);
            }
        }
    }

    @Override
    public String getCurrentUserInfo() {
        // An empty string stands for "no user".
        String result = "";
        UserInfo ui = getCurrentSession();
        if (ui != null) {
            result = ui.toJsonString();
        }

        return result;
    }

    @Override
    public boolean invoke(Context context, String cmd, Handler handler) {
        boolean result = true;
        Logger2.warn("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
        JSONObject jobj = decryptParams(cmd);
        if (jobj == null) {
            Logger2.warn("[invoke] Invalid params, bye");
            return false;
        }

        int code = parseCmd(jobj);
        switch (code) {
            case 1100001: {
                handleInvoke(context, jobj, handler);
            }
            break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void switchAccount(Context context, final Handler handler) {
        // switchHandler is stored only after the operation has begun, so a rejected call cannot
        // overwrite the handler of a switch already running.
        if (!beginSwitchAccount()) {
            notifySwitchFailure(handler, -2, "当前SDK正在操作账户，请稍后再试");
        } else {
            switchHandler = handler;
            apiClient.logout(new SwitchFlow(context));
        }
    }

    private void notifySwitchFailure(Handler handler, int code, String errMsg) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1008;
            message.arg1 = code;
            message.obj = errMsg;
            handler.sendMessage(message);
        }
    }

    /**
     * Handles the logout that starts a switch. A failure ends the operation and reports 1008. A
     * success shows the notice dialog on an Activity, or starts SDK activity 14 from the
     * application context, and leaves the operation open here.
     */
    private class SwitchFlow implements AccountApi.SwitchListener {
        private Context context;

        public SwitchFlow(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(int code, String errMsg) {
            if (code != 0) {
                // The handler is taken out before endOperation. The switch or logout notice that
                // endOperation sends then goes to the status handlers and not to the switch
                // caller, who gets 1008 instead.
                Handler handler = switchHandler;
                switchHandler = null;
                AccountContext.this.endOperation(code);
                AccountContext.this.notifySwitchFailure(handler, code, errMsg);
            } else {
                if ((this.context instanceof Activity)) {
                    AccountContext.this.showNoticeDialog(this.context);
                } else {
                    Intent intent = IntentFactory.createActivityIntent(appContext, 14);
                    UiUtils.startActivitySafely(appContext, intent);
                }
            }
        }

    }

    @Override
    public Object loadLocalActivity(Activity ctx, int activityId) {
        return IntentFactory.loadActivity(ctx, activityId);
    }

    @Override
    public Object loadLocalService(Service svc, int serviceId) {
        return IntentFactory.loadService(svc, serviceId);
    }

    @Override
    public void requestAccountLogin(String username, String pwd, final Handler handler) {
        // Only works on top of an existing login; otherwise -5 is sent as 10001 at once.
        if (!isLoggedIn()) {
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = -5;
            message.obj = "无登录用户信息";
            if (handler != null) {
                handler.sendMessage(message);
            }
            return;
        }

        // The username argument is replaced by the session's user code, or by its token when the
        // code is empty.
        username = getSession().getUserCode();
        if (TextUtils.isEmpty(username)) {
            Logger2.warn("[requestAccountLogin] invalid username, use account!");
            username = getSession().getUserToken();
        }

        this.accountService.login(username, pwd, new ApiResponseListener() {
            @Override
            public void onResponse(Object data) {
                final Object data2 = data;
                // The answer is handled on the main thread.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        int err;
                        String text = "请求失败";
                        if (data2 instanceof AccountInfo) {
                            text = "success";
                            err = 0;
                        } else if (data2 instanceof LogEntry) {
                            // err starts at -1, so an unreadable tag stays -1. Example: tag "1102"
                            // gives 1102 and the text from getLoginErrorMessage. Text that is
                            // still empty falls back to the entry's message and then to a fixed
                            // text.
                            err = -1;
                            try {
                                LogEntry e = (LogEntry) data2;
                                err = Integer.parseInt(e.tag);
                                if (err == 1102) {
                                    text = apiClient.getLoginErrorMessage(e.message);
                                } else if (err == 1124) {
                                    text = apiClient.getPasswordErrorMessage(e.message);
                                } else {
                                    text = UiUtils.getErrorMessage(e, "");
                                }
                                if (text == null || "".equals(text)) {
                                    text = e.message;
                                }
                                if (text == null || "".equals(text)) {
                                    text = "未知错误";
                                }
                            } catch (Exception ex) {
                                Logger2.logException(ex);
                            }
                            // A tag of "0" is still an error reply, so it is turned into -1.
                            if (err == 0) {
                                err = -1;
                            }
                        } else {
                            text = "请求失败";
                            err = -1;
                        }

                        if (handler != null) {
                            Message message = Message.obtain();
                            message.what = 10001;
                            message.arg1 = err;
                            message.obj = text;
                            handler.sendMessage(message);
                        }

                        // A failure is only logged; the login state and currentOp are left as they
                        // are.
                        if (err != 0) {
                            Logger2.warn("refresh_token failed code(%d), op(%s), but do NOTHING",
                                    err, currentOp);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestRefreshAccessToken(final Handler handler) {
        int code = 0;
        String refresh_thoken = BitmapUtil.getRefreshToken(this.appContext);
        // Without a stored refresh token no request is made, and -101 goes out as message 1004.
        if (refresh_thoken == null || refresh_thoken.equals("")) {
            code = -101;
        }

        if (code != 0) {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 1004;
                message.arg1 = code;
                handler.sendMessage(message);
            }
        } else {
            this.accountService.refreshAccessToken(refresh_thoken, new ApiResponseListener() {
                @Override
                public void onResponse(Object data) {
                    final Object data2 = data;
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // AccountInfo means 0. A LogEntry's tag is parsed as the code, and
                            // anything else, or an unreadable tag, stays -1. No text is attached.
                            int err = -1;
                            if (data2 instanceof AccountInfo) { // 成功
                                err = 0;
                            } else if (data2 instanceof LogEntry) {
                                LogEntry e = (LogEntry) data2;
                                try {
                                    err = Integer.parseInt(e.tag);
                                } catch (Exception localException) {
                                    Logger2.logException(localException);
                                    err = -1;
                                }
                            }
                            if (handler != null) {
                                Message message = Message.obtain();
                                message.what = 1004;
                                message.arg1 = err;
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void requestRefreshPoint(final Handler handler) {
        Logger2.info("[requestRefreshPoint] -S");

        // 是否已经登录
        UserInfo info = session.getUserInfo();
        int code = 0;
        String str = "";
        // The checks run in order: no user gives -5, and a user with an empty id gives -1.
        if (info == null) {
            code = -5;
            str = "无账户登录";
        } else {
            // 账户是否异常
            String userId = info.getUserId();
            if (userId == null || "".equals(userId)) {
                code = -1;
                str = "账户信息错误";
            }
        }

        if (code != 0) {
            notifyRefreshPointResult(handler, code, str);
            return;
        }
        AdResult.request(appContext, info.getUserId(), new ApiResponseListener() {
            @Override
            public void onResponse(Object data) {
                int code = -1;
                String msg = "失败";
                if (data instanceof AdResult) {
                    code = 0;
                    msg = "成功";
                } else if (data instanceof LogEntry) {
                    LogEntry log = (LogEntry) data;
                    try {
                        code = Integer.parseInt(log.tag);
                        msg = UiUtils.getErrorMessage(log, "失败");
                    } catch (Exception localException) {
                        Logger2.logException(localException);
                    }
                }

                // Sent from the callback's thread; the Handler delivers it on its own looper.
                notifyRefreshPointResult(handler, code, msg);
            }
        });
    }

    @Override
    public void checkUpdate(Handler handler) {
        // The result is fixed at 0 and sent as message 1009.
        int result = 0;
        Logger2.info("[AccountContext.checkUpdate] UpdateManager.checkUpdate returns %d",
                Integer.valueOf(result));
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1009;
            message.arg1 = result;
            handler.sendMessage(message);
        }
    }

    @Override
    public void showFloatView(Activity ctx) {
        if (ctx != null) {
            FloatIconManager2 m = FloatIconManager2.getInstance(ctx);
            if (m != null) {
                m.setFloatEnabled(true);
            }
        }
    }

    @Override
    public void destroy() {
        // Acts only for the current instance. started is cleared before stopFloaticon, which acts
        // only when not started, so the icon and service are torn down.
        if (instance == this) {
            StatsReporter.release(this.appContext);
            instance = null;
            started = false;
            stopFloaticon();
        }
    }

    @Override
    public String getClientInfo() {
        // Built from the id and key given at initialisation.
        ClientInfoBuilder localClientInfoBuilder = new ClientInfoBuilder(this.clientId,
                this.clientKey);
        return localClientInfoBuilder.build();
    }

    public void loginWithHandler(Context context, final Handler handler) {
        // Wraps payLogin. On success the user center opens with the caller's handler, so the
        // caller's next message is the center's 1016. A failure is copied to the caller unchanged.
        // Other message codes are ignored.
        payLogin(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == 10001) {
                    if (msg.arg1 == 0) {
                        showUsercenter(context, handler, false);
                    } else {
                        if (handler != null) {
                            Message message = handler.obtainMessage();
                            message.what = msg.what;
                            message.arg1 = msg.arg1;
                            message.arg2 = msg.arg2;
                            message.obj = msg.obj;
                            message.sendToTarget();
                        }
                    }
                }
                super.dispatchMessage(msg);
            }
        });
    }

    @Override
    public void login(Context context, Handler handler) {
        // Checks run in order: busy gives -2, already logged in gives 0, and a non-Activity
        // context gives -1000; only then does LOGIN begin. Statistic 702 is recorded before the
        // Activity check.
        if (currentOp != OperationState.IDLE) {
            Logger2.warn("[AccountContext.login] Invalid currentOP(%s)", currentOp);
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = -2;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else if (isLoggedIn()) {
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = 0;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else {
            StatsReporter.report(appContext, 702, 0);
            if (!(context instanceof Activity)) {
                Message message = Message.obtain();
                message.what = 10001;
                message.arg1 = -1000;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            } else {
                // Stored for showPostLoginNotice, which shows its follow-up dialogs on this
                // Activity.
                activityContext = context;
                beginOperation(OperationState.LOGIN);
                if (handler != null) {
                    // A null handler leaves any earlier contextLoginHandler in place.
                    contextLoginHandler = handler;
                }
                startLogin(context);
            }
        }
    }

    @Override
    public void login(Handler handler) {
        // Unlike the Context overload, it does not check for an existing login. It starts from
        // appContext and does not store an Activity, so post-login dialogs appear only if an
        // earlier call stored one.
        if (currentOp != OperationState.IDLE) {
            Logger2.warn(String.format("[AccountContext.login] Invalid currentOP(%s)", currentOp));
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 10001;
                message.arg1 = -2;
                handler.sendMessage(message);
            }
        } else {
            beginOperation(OperationState.LOGIN);
            if (handler != null) {
                loginHandler = handler;
            }
            startLogin(appContext);
        }
    }

    public boolean canShowFloaticon() {
        // The same conditions under which notifyInnerActivityDestroyed brings the icon back.
        return currentOp == OperationState.IDLE && activityCount <= 0 ? floaticonEnabled : false;
    }

    @Override
    public void enterUsercenter(final Context context) {
        Logger2.info("[AccountContext.enterUsercenter] op(%s), loggedin(%s), activitycnt(%d)",
                currentOp, isLoggedIn(), activityCount);
        // After start, the user center dialog is opened; showUsercenter itself returns when no one
        // is logged in. Before start, SDK activity 8 opens only when a user is logged in, no
        // operation runs and no inner activity is open.
        if (isStarted()) {
            showUsercenterOnly(context);
        } else if (!isLoggedIn() || currentOp != OperationState.IDLE) {
            Logger2.info("[AccountContext.enterUsercenter] invalid state, bye");
        } else if (this.activityCount > 0) {
            Logger2.info("[AccountContext.enterUsercenter] SDK busy, bye");
        } else {
            Context ctx = context;
            if (ctx == null) {
                ctx = appContext;
            }
            Intent intent = IntentFactory.createActivityIntent(ctx, 8);
            UiUtils.startActivitySafely(ctx, intent);
        }
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public UserInfo getCurrentSession() {
        return getUserAccount();
    }

    public int getNetworkType(Context context) {
        // The user check type wins, then the device check type. Any negative result becomes -1.
        // Example: user -1 and device 3 give 3.
        int result = BitmapUtil.getUserCheckType(context);
        if (result < 0) {
            result = BitmapUtil.getDeviceCheckType(context);
            if (result < 0) {
                result = -1;
            }
        }
        return result;
    }

    @Override
    public int getScreenOrientation() {
        Logger2.info("[getScreenOrientation] o(%d)", this.screenOrientationOverride);
        return this.screenOrientationOverride;
    }

    @Override
    public void setScreenOrientation(int i) {
        Logger2.info("[setScreenOrientation] o(%d)", i);
        // Codes 0 to 4 are kept and anything else becomes 0; for example 5 is stored as 0.
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                this.screenOrientationOverride = i;
                break;
            default:
                this.screenOrientationOverride = 0;
                break;
        }
    }

    @Override
    public void setAccountStatusChangedHandler(Handler handler) {
        // Kept until replaced; it gets every switch and logout notice as well as the one-shot
        // handler.
        statusHandler = handler;
    }

    @Override
    public void setAccountStatusChangedListener(Handler handler) {
        // Kept until replaced; it gets switch and logout notices only when no switchHandler is
        // waiting.
        statusListener = handler;
    }

    public UserInfo getUserAccount() {
        return session.getUserInfo();
    }

    public int getScreenOrientationValue() {
        return this.screenOrientation;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public AccountOperations getApiClient() {
        return this.apiClient;

    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public void start() {
        Logger2.info("[AccountContext.start] -S (%s)", isStarted());
        // Runs once. checkImsi needs the apiClient built in init. deviceId is read before
        // stopFloaticon so that the icon manager receives it. started is set last, because
        // stopFloaticon acts only while it is false.
        if (!isStarted()) {
            checkImsi();
            scheduleQuery();
            apiClient.queryAd();
            notifyAdShown(getClientId());
            deviceId = StatsReporter.getDeviceId(appContext);
            stopFloaticon();
            syncState();
            queryOnlineHelp();
            started = true;
        }
    }

    @Override
    public void logout(Context context, Handler handler) {
        int code = 0;

        Logger2.info("[logout] op(%s)", currentOp);
        String msg = "注销成功";
        // When idle, the user is logged out locally and no status handler is told. The result goes
        // out as message 1007; the context is not used.
        if (currentOp != OperationState.IDLE) {
            Logger2.warn("SDK busy NOW, bye");
            code = -2;
            msg = "当前SDK正在操作账户，请稍后再试";
        } else {
            Logger2.warn("loging out...");
            requestLogoutRefresh();
        }

        notifyVerifyResult(handler, code, msg);
    }

    public UserSession getSession() {
        return session;
    }

    public enum OperationState {
        IDLE, LOGIN, SWITCHACCOUNT
    }

    public void scheduleQuery() {
        // The pay-item query runs on the main thread one second later, and payItemsListener stores
        // its result.
        this.mainHandler.postDelayed(new Runnable() {
            public void run() {
                AccountContext.this.apiClient.queryRechargePayItems(AccountContext.this.payItemsListener);
            }
        }, 1000L);
    }

    public boolean needShowBoundPhoneNotice() {
        boolean result = false;
        // Not logged in or already verified gives false. Otherwise a notice never shown (time 0),
        // or last shown on another day, gives true, and one shown today gives false. Example:
        // shown yesterday means isSameDay is false, so it returns true.
        if (!isLoggedIn()) {
            Logger2.info("[needShowBoundPhoneNotice] false.1");
        } else if (session.isVerifiedUser()) {
            Logger2.info("[needShowBoundPhoneNotice] false.2");
        } else {
            // Without a valid IMSI the notice is shown at once
            String imsi1 = PhoneInfoTools.getDefaultImsi(appContext);
            if (!PhoneInfoTools.isValidImsi(imsi1)) {
                UserInfo ui = getCurrentSession();
                if (ui != null && !ui.isLoggedIn()) {
                    Logger2.info("[needShowBoundPhoneNotice] true.noimsi");
                    return true;
                }
            }

            long stime = BitmapUtil.getBindNoticeTime(appContext);
            if (stime == 0) {
                Logger2.info("[needShowBoundPhoneNotice] true.1");
                result = true;
            } else {
                // true here means the same day, which suppresses the notice.
                boolean cross = BitmapUtil.isSameDay(System.currentTimeMillis(), stime);
                if (cross) {
                    Logger2.info("[needShowBoundPhoneNotice] false.3");
                } else {
                    Logger2.info("[needShowBoundPhoneNotice] true.2");
                    result = true;
                }
            }
        }

        return result;
    }

    public void showUsercenterOnly(Context context) {
        this.enterUsercenter2(context, null);
    }

    public void markIdle() {
        idleStart = System.currentTimeMillis();
    }

    public void clearIdle() {
        idleStart = 0;
    }

    /**
     * The idle window is 30 s from markIdle. Example: 10 s in, 20000 ms remain. At 29.9 s only 100
     * ms remain, which is below 200 and returns 0. After clearIdle the value is negative and also
     * returns 0.
     */
    public long idleRemaining() {
        long now = System.currentTimeMillis();
        long res = (idleStart + 30 * 1000) - now;
        if (res < 200) {
            res = 0;
        }
        return res;
    }

}
