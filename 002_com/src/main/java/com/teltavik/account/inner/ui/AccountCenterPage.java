/*
 * Builds the signed-in account centre screen. onCreate creates the layout through AccountInfoView,
 * copies its child views into fields and attaches click listeners that open dialogs or start
 * activities. refreshData copies the session's UserInfo into those views; it runs after each
 * successful server refresh, on every resume through checkLoginState, and from several dialog
 * callbacks. The portrait is downloaded on a background thread by PortraitDownloader and passed
 * back to the UI thread through PortraitApplier, which caches it in the session. Two values in the
 * "user_center" shared preferences control the red-packet dot and the voucher tag, and logout goes
 * through cancelAccount, which is guarded by logoutInProgress and
 * AccountContext.beginSwitchAccount.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.EventLogger;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.UserSession;
import com.teltavik.account.inner.coupon.LevelList;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.ui.DialogCallBack;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Wraps a host Activity passed to the constructor. getActivity() supplies the Context for every
 * toast, dialog, intent and preference access below.
 */
public class AccountCenterPage extends AccountActivity {

    public static final String TAG = AccountCenterPage.class.getSimpleName();

    private ImageView portraitView;
    private TextView accountNameView, nicknameView, phoneView, balanceView;
    private ImageView toggleView;
    private TextView pointsView, tipView, subtitleView;
    private ImageButton orderButton;
    private View promoItem, feedbackItem, securityItem, exitItem, infoItem, detailItem,
            cleanItem, shareItem, onlineHelpItem, switchAccountItem;
    private ImageView cleanBadge;
    private ActionButton bindButton;
    private TextView voucherNewTag;
    private AlwaysMarqueeTextView marqueeText;
    private RelativeLayout levelLayout;
    /**
     * Holds the last UserInfo seen. onCreate seeds it from the API client, and refreshData
     * replaces it with the session's copy.
     */
    private UserInfo accountInfo;
    private RelativeLayout securityLayout;

    /**
     * Created in the constructor so it already exists when onCreate calls createLayout. Every view
     * field is taken from it.
     */
    private AccountInfoView layoutHolder;

    /**
     * Receives the result of refreshAccount. The loading indicator is dismissed on every path. A
     * non-zero result is logged, but only -7 closes the page; other failures leave the old data on
     * screen. Zero re-renders and allows a new portrait download.
     */
    private AccountApi.AccountRefreshCallback accountCallback = new AccountApi.AccountRefreshCallback() {
        @Override
        public void onResult(int result, String errMsg) {
            dismissLoading();
            if (result != 0) {
                EventLogger.logEvent(getActivity(), 732, result);
                // 账户失效时提示并关闭页面
                if (result == -7) {
                    Toast.makeText(getActivity(), "账户登录已失效,请重新登录", Toast.LENGTH_SHORT).show();
                    finishPage();
                }
            } else {
                refreshData(true);
            }
        }
    };

    public AccountCenterPage(Activity activity) {
        super(activity);
        layoutHolder = new AccountInfoView();
    }

    /**
     * Returns without touching any view when the session has no user info. Pass true only when a
     * changed portrait URL should trigger a download.
     */
    private void refreshData(boolean refreshPortrait) {
        UserSession session = getAccountContext().getSession();
        accountInfo = session.getUserInfo();
        if (accountInfo == null) {
            return;
        }
        accountNameView.setText(accountInfo.getNickname());
        balanceView.setText(UiUtils.formatAmount(accountInfo.getPoint()));

        // These values are read from session.getUserInfo() again rather than from accountInfo.
        // They match unless the session replaces its user info in between.
        layoutHolder.updateLevelAndAccount(session.getUserInfo().getLevel(), session.getUserInfo().getLevelName());
        layoutHolder.setPointsCount(session.getUserInfo().getScore());
        layoutHolder.setCardCount(session.getUserInfo().getRedPacket());
        layoutHolder.setUnclaimedCoin(session.getUserInfo().getVipLevel());

        // Verified users see their account in the phone field and a button label for changing it.
        // Others see a not-bound message and a button label for binding now.
        if (session.isVerifiedUser()) {
            phoneView.setText(accountInfo.getAccount());
            bindButton.setText(" 修改 ");
        } else {
            phoneView.setText( "未绑定手机");
            bindButton.setText(" 立即绑定 ");
        }

        if (refreshPortrait) {
            String newUrl = accountInfo.getPortraitUrl();
            String oldUrl = session.getPortraitUrl();
            // Downloads only when the new URL is non-empty and differs from the URL cached in the
            // session. The session stores a URL only after a bitmap is applied, so an unchanged
            // URL is skipped and a failed download is tried again on the next refresh with true.
            if (newUrl != null && newUrl.length() > 0 && !newUrl.equals(oldUrl)) {
                new Thread(new PortraitDownloader(newUrl)).start();
            }
        }
        // Shows the cached session bitmap at once. A finished download replaces it later through
        // PortraitApplier.
        Bitmap portrait = session.getPortrait();
        if (portrait != null) {
            portraitView.setImageBitmap(portrait);
        }
        // The badge is clickable only while the session reports that it is initialized.
        toggleView.setEnabled(session.isInitialized());

        // The verify type name, when present, is appended in parentheses. For example, a type "X"
        // gives the base label followed by " (X)".
        String verifyType= getAccountContext().getSession().getVerifyTypeName();
        String pasype = "话费支付确认方式设置";
        if (!TextUtils.isEmpty(verifyType)) {
            pasype = pasype + " (" + verifyType +")";
        }
        layoutHolder.setPaymentText(pasype);

        pointsView.setText(UiUtils.formatAmount(accountInfo.getBonus()));
        // Runs on every refresh, so the red-packet dot follows whichever user is currently in the
        // session.
        checkRedpacketUpdate(getActivity());
    }

    /**
     * Runs off the UI thread and never touches views itself. Its only output is a PortraitApplier
     * posted with runOnUiThread.
     */
    private class PortraitDownloader implements Runnable {

        public PortraitDownloader(String url) {
            this.portraitUrl = url;
        }

        @Override
        public void run() {
            try {
                Logger2.info("downloading portrait url(%s)", portraitUrl);
                if (portraitUrl != null && portraitUrl.length() > 7) {
                    URL url = new URL(portraitUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // Buffers the whole response in memory in 1024-byte chunks. The input stream
                    // is closed in finally, even if a read throws.
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read = -1;
                    try {
                        while ((read = is.read(buffer)) != -1) {
                            bout.write(buffer, 0, read);
                        }
                    } finally {
                        is.close();
                    }
                    bout.close();
                    byte[] data = bout.toByteArray();
                    // Decodes in two passes. With inJustDecodeBounds set, the first decode fills
                    // only the image size in opts and allocates no pixels.
                    // BitmapUtil.computeSampleSize uses that size to pick inSampleSize. The flag
                    // must be cleared before the second decode, or it returns no bitmap.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, 16384);
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    // The bitmap is null if the bytes are not a decodable image, and
                    // PortraitApplier ignores a null bitmap. Views are only touched on the UI
                    // thread, hence the hand-off.
                    runOnUiThread(new PortraitApplier(portraitUrl, bitmap));
                } else {
                    Logger2.warn("invalid url(%s), bye", portraitUrl);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        private String portraitUrl;
    }

    /**
     * Runs on the UI thread. It shows the bitmap and saves both the bitmap and its URL in the
     * session. The saved URL is what lets refreshData skip downloading the same portrait again.
     */
    private class PortraitApplier implements Runnable {

        public PortraitApplier(String url, Bitmap bitmap) {
            this.portraitUrl = url;
            this.portrait = bitmap;
        }

        @Override
        public void run() {
            if (portrait != null) {
                portraitView.setImageBitmap(portrait);
                getAccountContext().getSession().setPortrait(portraitUrl, portrait);
            }
        }

        private Bitmap portrait;
        private String portraitUrl;
    }

    /**
     * Stores the current user's getRealName under "timestamp_redpacket" and then re-checks at
     * once, so the dot hides as soon as the red-packet page is opened. Does nothing when the
     * session has no user info.
     */
    private void saveTimestamp(Context con) {
        UserInfo userInfo = getAccountContext().getSession().getUserInfo();
        if (userInfo == null) {
            return;
        }
        SharedPreferences sharedPreferences = con.getSharedPreferences("user_center", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("timestamp_redpacket", userInfo.getRealName());
        editor.commit();
        checkRedpacketUpdate(con);
    }

    /**
     * Shows the red-packet dot when the stored value differs from the current user's getRealName
     * and hides it when they match. When nothing has been stored yet, the default value is
     * compared instead. Any exception, such as the session having no user info, is swallowed and
     * leaves the dot as it was.
     */
    private void checkRedpacketUpdate(Context con)
    {
        try
        {
            SharedPreferences sharedPreferences = con.getSharedPreferences("user_center", 0);
            String timestamp_redpacket = sharedPreferences.getString("timestamp_redpacket", "");
            if (!timestamp_redpacket.equals(getAccountContext().getSession().getUserInfo().getRealName()))
            {
                layoutHolder.setRedPacketDotVisible(true);
            }
            else
            {
                layoutHolder.setRedPacketDotVisible(false);
            }
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Bound to the level row. It fetches the level list and shows it in a RuleDialog. The loading
     * indicator is dismissed before the result is checked. A null result or a non-zero code shows
     * a toast and opens no dialog.
     */
    private void initViews() {
        showLoading("加载中");
        PointsManager.getInstance().queryLevelList(getActivity(), new PointsManager.LevelListCallback() {
            @Override
            public void onResult(LevelList result) {
                dismissLoading();

                if (result == null || result.getCode() != 0) {
                    Toast.makeText(getActivity(), "数据刷新失败请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                new RuleDialog(getActivity(),
                        result.getInfo(),
                        "等级明细",
                        false,
                        RuleDialog.RuleType.lvtype).show();
            }
        });
    }

    /**
     * The loading indicator shown here is dismissed only by accountCallback, so the refresh
     * request must always report back through it.
     */
    private void requestRefresh() {
        showLoading("正在刷新数据...");
        getApiClient().refreshAccount(accountCallback);
    }

    private void showSecurityDialog() {
        ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
        dialog.show();
    }

    /**
     * Hides the badge and saves notice flag 0 before opening SettingsDialog.
     */
    private void clearLocalData() {
        cleanBadge.setVisibility(View.GONE);
        SharedPrefUtils.saveNoticeFlag(getActivity(), 0);
        new SettingsDialog(getActivity()).show();
    }

    /**
     * Shared by the exit button and the switch-account row. Confirm logs an event and starts
     * logout, and cancel does nothing. The back key closes the dialog, but a touch outside it does
     * not.
     */
    private void showSwitchAccountDialog() {
        ResultDialog dialog = new ResultDialog(getActivity(), AccountResultView.ResultType.FAILURE, AccountResultView.LoginMode.TWOKEY);
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("确定要退出当前登录账户,并切换到其他账户吗?");
        dialog.setCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onConfirm() {
                EventLogger.logEvent(getActivity(), 740, 0);
                cancelAccount();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Has two guards: the local flag and the context's permission to begin a switch. If the
     * context refuses, the flag stays false, so the user can try again after the toast. Both
     * logout outcomes close the page. A failure first calls endOperation(0), and a success first
     * starts the activity built by IntentFactory.
     */
    private void cancelAccount() {
        if (logoutInProgress) {
            return;
        }
        if (!getAccountContext().beginSwitchAccount()) {
            Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            // Set before the asynchronous logout starts, so another confirm during the request
            // returns at the top.
            logoutInProgress = true;
            showLoading("注销中...");
            getApiClient().logout(new AccountApi.SwitchListener() {
                @Override
                public void onResult(int result, String errmsg) {
                    dismissLoading();
                    if (result != 0) {
                        Toast.makeText(getActivity(), errmsg, Toast.LENGTH_SHORT).show();
                        getAccountContext().endOperation(0);
                        finishPage();
                    } else {
                        Intent intent = IntentFactory.createActivityIntent((Context) getActivity(), 14);
                        getActivity().startActivity(intent);
                        finishPage();
                    }
                }
            });
        }

    }

    /**
     * A null context only closes the page. A logged-out user also triggers onActivityDestroyed.
     * Otherwise the page re-renders with false, so resuming never starts a portrait download.
     */
    private void checkLoginState() {
        AccountContext accountCtx = getAccountContext();
        if (accountCtx == null) {
            finishPage();
        } else if (!accountCtx.isLoggedIn()) {
            finishPage();
            onActivityDestroyed();
        } else {
            refreshData(false);
        }
    }


    /**
     * Requires a bound phone; otherwise it shows a toast. The PhoneBindGuide callback ignores its
     * result and simply re-renders from the session.
     */
    private void showPhoneVerifyDialog() {
        if (!getAccountContext().getSession().isVerifiedUser()) {
            Toast.makeText(getActivity(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            EventLogger.logEvent(getActivity(), 3002, 0);

            PhoneBindGuide.create(getActivity(), false, new BaseDialog.PayCallback() {
                @Override
                public void onResult(int result, String desc) {
                    refreshData(false);
                }
            }).show();
        }


    }

    /**
     * Uses the same bound-phone gate as showPhoneVerifyDialog, then logs an event and opens
     * BankCardDialog.
     */
    private void showIdentityDialog() {
        if (!getAccountContext().getSession().isVerifiedUser()) {
            Toast.makeText(getActivity(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
            return;
        } else {
            EventLogger.logEvent(getActivity(), 3003, 0);
            new BankCardDialog(getActivity(), null).show();
        }
    }

    /**
     * Result 0 re-renders at once and also asks the server for fresh data. Result 2 goes into the
     * logout path. Any other code changes nothing.
     */
    private BaseDialog.PayCallback phoneBindCallback = new BaseDialog.PayCallback() {
        @Override
        public void onResult(int result, String desc) {
            if (result == 0) {
                refreshData(true);
                requestRefresh();
            } else if (result == 2){
                cancelAccount();
            }
        }
    };

    /**
     * Only re-checks login, so the page closes if the user was logged out while the dialog was
     * open, and re-renders otherwise.
     */
    private BaseDialog.PayCallback promoCallback = new BaseDialog.PayCallback() {
        @Override
        public void onResult(int result, String desc) {
            checkLoginState();
        }
    };

    /**
     * Works the same way as promoCallback, for the bind-phone dialogs opened from the bind button
     * and the notice layout.
     */
    private BindPhoneDialog.Callback verifyCallback = new BindPhoneDialog.Callback() {
        @Override
        public void onResult(int result, String errormsg) {
            checkLoginState();
        }
    };

    /**
     * Persists "wo_voucher_new" as false and hides the tag. A preference or view failure is
     * printed and the page carries on.
     */
    public void markVoucherRead(Context con)
    {
        try
        {
            SharedPreferences sharedPreferences = con.getSharedPreferences("user_center", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("wo_voucher_new", false);
            editor.commit();
            voucherNewTag.setVisibility(View.GONE);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Returns before any layout exists when there is no account context. In that case every view
     * field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getAccountContext() == null)
            return;
        EventLogger.logEvent(getActivity(), 755, 0);
        // The layout must be created and set before the getters below, which return views inside
        // it.
        setScrollContent(layoutHolder.createLayout(getActivity()));
        setTitle("我");

        nicknameView = layoutHolder.getSubtitleText();
        accountNameView = layoutHolder.getNameText();
        phoneView = layoutHolder.getPhoneText();
        balanceView = layoutHolder.getCoinText();
        portraitView = layoutHolder.getAvatarView();
        toggleView = layoutHolder.getVipBadge();
        orderButton = layoutHolder.getEditButton();
        securityItem = layoutHolder.getChangePasswordView();
        cleanItem = layoutHolder.getPrivilegeLayout();
        cleanBadge = layoutHolder.getPrivilegeDot();

        bindButton = layoutHolder.getBindButton();
        promoItem = layoutHolder.getRechargeButton();
        feedbackItem = layoutHolder.getTransactionView();
        exitItem = layoutHolder.getSwitchAccountButton();
        onlineHelpItem = layoutHolder.getHelpView();
        voucherNewTag = layoutHolder.getCoinArrowView();
        pointsView = layoutHolder.getCoinValueText();
        shareItem = layoutHolder.getCoinLayout();
        tipView = layoutHolder.getLevelText();
        subtitleView = layoutHolder.getPointsText();
        infoItem = layoutHolder.getPointsLayout();
        detailItem = layoutHolder.getRedPacketLayout();
        switchAccountItem = layoutHolder.getSwitchAccountRow();
        marqueeText = layoutHolder.getMarqueeNotice();
        securityLayout = layoutHolder.getNoticeLayout();
        levelLayout = layoutHolder.getLevelLayout();

        // The voucher tag starts hidden, whatever is stored under "wo_voucher_new".
        voucherNewTag.setVisibility(View.GONE);

           levelLayout.setOnClickListener(new ClickListener() {
               @Override
               public void onViewClick(View v) {
                    initViews();
               }
           });


        infoItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                new LimitDialog(getActivity(), new DialogCallBack() {

                    @Override
                    public void onResult(int code) {
                        refreshData(true);
                    }
                }).show();
            }
        });

        detailItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                saveTimestamp(getActivity());
                new MyRedPacketActivity(getActivity()).show();
            }
        });


        switchAccountItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showSwitchAccountDialog();
            }
        });

        // A verified user opens SwitchAccountDialog with phoneBindCallback. Anyone else is sent to
        // BindPhoneDialog with the flag set to true.
        layoutHolder.getNoticeLayout().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (getAccountContext().getSession().isVerifiedUser()) {
                    new SwitchAccountDialog(getActivity(), phoneBindCallback).show();
                } else {
                    BindPhoneDialog.create(getActivity(), verifyCallback, true).show();
                }
            }
        });

        orderButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 756, 0);
                Intent intent = IntentFactory.createActivityIntent((Context) getActivity(), 19);
                getActivity().startActivity(intent);
            }
        });

        feedbackItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                RechargeDialog feedbackDialog = new RechargeDialog(getActivity());
                feedbackDialog.show();
            }
        });

        securityItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 757, 0);
                showSecurityDialog();
            }
        });

        cleanItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 3312, 0);
                clearLocalData();
            }
        });

        // Leads to the same dialog as the switch-account row, but logs an event first.
        exitItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 762, 0);
                showSwitchAccountDialog();
            }
        });


        layoutHolder.getRefreshButton().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                requestRefresh();
            }
        });

        promoItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 763, 0);
                PayTypeDialog.newInstance(getActivity(), promoCallback).show();
            }
        });

        bindButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both branches open BindPhoneDialog; only the unverified case passes true.
                if (getAccountContext().getSession().isVerifiedUser()) {
                    BindPhoneDialog.create(getActivity(), verifyCallback).show();
                } else {
                    BindPhoneDialog.create(getActivity(), verifyCallback, true).show();
                }
            }
        });

        onlineHelpItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                new RuleDialog(getActivity(), "在线帮助", true, RuleDialog.RuleType.helptype).show();

            }
        });

        shareItem.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                markVoucherRead(getActivity());
                new VoucherBalancePage(getActivity()).show();
            }
        });

        layoutHolder.getPhonePaymentView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showPhoneVerifyDialog();
            }
        });

        layoutHolder.getRechargeLayout().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivity(), 194, 0);
                new RechargeDialog(getActivity()).show();
            }
        });

        layoutHolder.getPhoneLimitView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showIdentityDialog();
            }
        });

        // Hides both phone-payment entries when PhoneInfoTools reports that phone payment is
        // unavailable. Their listeners stay attached.
        if (!PhoneInfoTools.isPhonePaymentAvailable(getActivity())) {
           layoutHolder.getPhonePaymentView().setVisibility(View.GONE);
            layoutHolder.getPhoneLimitView().setVisibility(View.GONE);
        }


        // Seeded from the API client, then replaced by refreshData once requestRefresh succeeds.
        accountInfo = getApiClient().getUserInfo();
        requestRefresh();
    }

    /**
     * Re-checks login every time the page returns to the foreground, for example after an activity
     * started from here finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLoginState();
    }

    /**
     * Set to true in cancelAccount once the context accepts the switch. While it is true, further
     * cancelAccount calls return immediately.
     */
    boolean logoutInProgress = false;
}
