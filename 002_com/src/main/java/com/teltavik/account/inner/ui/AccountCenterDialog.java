/*
 * Builds the account-center dialog. onCreate lays out the views from AccountInfoView, wires each
 * entry row to a sub-dialog or action, draws the cached session data, then asks the server for a
 * fresh copy. All drawing happens in refreshData, which reads everything from the UserSession;
 * fetchAccountInfo and the sub-dialog callbacks decide when it runs and whether a portrait
 * download starts. Portraits are fetched on a worker thread by PortraitDownloader and applied on
 * the main thread by PortraitUpdater, which also caches them in the session. The red-packet and
 * voucher badges keep their seen state in the "user_center" shared preferences.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.dalvavo.log.LogUtils;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AccountCenterDialog extends BaseDialog {
	private AccountInfoView accountViews;
	/**
	 * Told once, with result 0, when the dialog is dismissed; onDismiss clears it afterwards.
	 */
	private PayCallback callback;
	/**
	 * needRefresh only decides whether fetchAccountInfo shows a loading indicator; the view fields
	 * stay null until onCreate runs.
	 */
	public AccountCenterDialog(Context context, PayCallback callback, boolean needRefresh) {
		super(context);
		this.callback = callback;
		this.accountViews = new AccountInfoView();
		this.needRefresh = needRefresh;
		this.context = context;
	}
	
	/**
	 * These view fields are assigned from AccountInfoView getters in onCreate, and several getters
	 * have names unlike the field they fill, so check the assignments there before reusing a
	 * field.
	 */
	private TextView accountNameText;
	private TextView accountIdText;
	private TextView phoneText;
	private TextView balanceText;
	private ImageView avatarView;
	private ImageView portraitEditView;
	private ImageButton settingsButton;
	private ImageView noticeIcon;
	private RelativeLayout headerEntry;
	private View limitEntry;
	private View cardEntry;

	private android.content.Context context;
	private View logoutEntry;
	private View rulesEntry;
	private ActionButton phoneBindButton;
	private View resetEntry;
	private View couponEntry;
	private View voucherEntry;
	private View helpEntry;
	private View redPacketEntry;
	private View onlineHelpEntry;
	
	/**
	 * Main-looper handler; the portrait thread posts its result here because views may only be
	 * changed on the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * When false, fetchAccountInfo refreshes without the loading indicator; it is set to true
	 * after a successful bind or a result of 0 from SwitchAccountDialog.
	 */
	private boolean needRefresh = true;
	
	/**
	 * Runs on its own thread, started by refreshData; downloads one portrait, decodes it
	 * down-sampled and posts the bitmap to uiHandler.
	 */
	private class PortraitDownloader implements Runnable {
		String url;
		public PortraitDownloader(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			try {
				Logger2.debug("downloading portrait url(%s)", url);
				if (url == null || url.length() <= 7) {
					Logger2.warn("invalid url(%s), bye", url);
					return;
				}
				URL picurl = new URL(url);
				URLConnection conn = picurl.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				// The whole response is buffered in memory because the same bytes are decoded
				// twice from a byte array.
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int nRead = -1;
				try {
					while ((nRead = is.read(buffer)) != -1) {
						bs.write(buffer, 0, nRead);
					}
				} finally {
					is.close();
				}
				bs.close();
				byte[] b = bs.toByteArray();
				BitmapFactory.Options option = new BitmapFactory.Options();
				// first pass reads only the bounds to pick a sample size
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(b, 0, b.length, option);
				// The bounds read in the first pass and the 128 * 128 = 16384 pixel figure go to
				// BitmapUtil.computeSampleSize, and its result becomes inSampleSize for the real
				// decode below.
				option.inSampleSize = BitmapUtil.computeSampleSize(option, -1, 128 * 128);
				option.inJustDecodeBounds = false;
				// decodeByteArray returns null for data it cannot decode; PortraitUpdater then
				// skips the update.
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, option);
				uiHandler.post(new PortraitUpdater(url, bitmap));
			} catch (Exception e) {
				// Any network or decode failure is only logged, and the avatar keeps what it
				// showed.
				Logger2.logException(e);
			}
		}
	}
	
	/**
	 * Runs on the main thread. Storing the URL with the bitmap in the session makes the next
	 * refreshData(true) see the same URL and skip another download.
	 */
	private class PortraitUpdater implements Runnable {
		private String url;
		private Bitmap bitmap;
		public PortraitUpdater(String url, Bitmap bitmap) {
			this.url = url;
			this.bitmap = bitmap;
		}
		@Override
		public void run() {
			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
				getAccountContext().getSession().setPortrait(url, bitmap);
			}
		}
    }

    /**
     * Used by LogoutResultDialog whatever its result. As the user center page does, it opens the
     * sign-in screen, which ends the switch that logout began, and closes this dialog.
     */
    private PayCallback logoutCallback = new PayCallback() {
        @Override
        public void onResult(int result, String desc) {
            context.startActivity(IntentFactory.createActivityIntent(context, 14));
            dismiss();
        }
    };
    /**
     * Handles the result of refreshAccount. Loading is dismissed on every result, even when
     * fetchAccountInfo did not show it.
     */
    private AccountApi.AccountRefreshCallback refreshCallback = new AccountApi.AccountRefreshCallback() {

        @Override
        public void onResult(int result, String desc) {
            dismissLoading();
            if (result == 0) {
                // Success redraws with refresh=true so that a portrait URL changed on the server
                // starts a download.
                refreshData(true);
            } else {
                EventLogger.logEvent(getActivityContext(), 732, result);
                // -7 shows the session-expired toast and closes the dialog; other failure codes
                // are only logged, and the cached data stays on screen.
                if (result == -7) {
                    Toast.makeText(getActivityContext(), "账户登录已失效,请重新登录", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        }
    };


    /**
     * Result of SwitchAccountDialog: 0 redraws and then forces a server refresh with loading
     * shown; 1 does nothing; 2 logs out; other codes are ignored.
     */
    private PayCallback redPacketCallback = new PayCallback() {
        @Override
        public void onResult(int result, String desc) {
            if (result == 0) {
                needRefresh = true;
                refreshData(true);
                fetchAccountInfo();
                return;
            } else if(result == 1) {

            } else if (result == 2) {
                logout();
            }
        }
    };

    /**
     * Used when an unverified user taps the notice row. refreshOrDismiss runs for every result; on
     * success the unclaimed-coin count is reset to 0 and the data is redrawn and fetched again
     * with loading shown.
     */
    private BindPhoneDialog.Callback bindCallback = new BindPhoneDialog.Callback() {
        @Override
        public void onResult(int result, String json) {
            refreshOrDismiss();
            if (result == 0) {
                needRefresh = true;
                accountViews.setUnclaimedCoin(0);
                refreshData(true);
                fetchAccountInfo();
            }
        }
    };

    /**
     * Used by the bind button; it only redraws from the session, or closes the dialog when the
     * user is no longer logged in.
     */
    private BindPhoneDialog.Callback bindDialogCallback = new BindPhoneDialog.Callback() {
        @Override
        public void onResult(int result, String json) {
            refreshOrDismiss();
        }
    };

    /**
     * Result of the pay-type dialog; handled the same way as bindDialogCallback.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onResult(int result, String desc) {
            refreshOrDismiss();
        }
    };

    /**
     * The red-packet dot shows while the stored "timestamp_redpacket" value differs from the
     * user's real name, so it also shows before anything has been stored. Any exception, for
     * example from a null user info, leaves the dot as it was.
     */
    private void refreshRedPacketBadge(Context context) {
        try {
            SharedPreferences prf = context.getSharedPreferences("user_center", 0);
            String tag = prf.getString("timestamp_redpacket", "");
            if (!tag.equals(getAccountContext().getSession().getUserInfo().getRealName())) {
                accountViews.setRedPacketDotVisible(true);
            } else {
                accountViews.setRedPacketDotVisible(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records the current real name as seen, then recomputes the badge, which hides the dot.
     * commit writes synchronously, so the recheck reads the new value.
     */
    private void markRedPacketSeen(Context context) {
        UserInfo userInfo = getAccountContext().getSession().getUserInfo();
        if (userInfo == null) {
            return;
        }
        SharedPreferences prf = context.getSharedPreferences("user_center", 0);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString("timestamp_redpacket", userInfo.getRealName());
        editor.commit();
        refreshRedPacketBadge(context);
    }

    /**
     * The user info drawn last; refreshData reassigns it from the session each time.
     */
    private UserInfo accountInfo;
    /**
     * Draws every account field from the session and does nothing when the session has no user
     * info. It must run after onCreate because it writes to the view fields.
     */
    private void refreshData(boolean refresh) {
        UserSession session = getAccountContext().getSession();
        accountInfo = session.getUserInfo();
        if (accountInfo != null) {
            accountNameText.setText(session.getUserCode());
            accountIdText.setText(accountInfo.getNickname());
            balanceText.setText(UiUtils.formatAmount(accountInfo.getPoint()));
            if (session.isVerifiedUser()) {
                phoneText.setText(accountInfo.getAccount());
                phoneBindButton.setText(" 修改 ");
            } else {
                phoneText.setText("未绑定手机");
                phoneBindButton.setText(" 立即绑定 ");
            }
            // Only refresh=true may start a portrait download, and only for a non-empty URL that
            // differs from the one PortraitUpdater cached; refreshOrDismiss passes false to skip
            // this.
            if (refresh) {
                String newUrl = accountInfo.getPortraitUrl();
                String oldUrl = session.getPortraitUrl();
                if (newUrl != null && newUrl.length() > 0 && !newUrl.equals(oldUrl))
                    new Thread(new PortraitDownloader(newUrl)).start();
            }
            // The cached portrait is shown at once; a download started above replaces it later on
            // the main thread.
            Bitmap portrait = session.getPortrait();
            if (portrait != null) {
                avatarView.setImageBitmap(portrait);
            }
            portraitEditView.setEnabled(session.isInitialized());

            // Example: with a verify type name "X" the row reads 话费支付确认方式设置 (X); a null or empty
            // name leaves the suffix out.
            String tag = getAccountContext().getSession().getVerifyTypeName();
            String paymentText = "话费支付确认方式设置";
            if (!TextUtils.isEmpty(tag)) {
                paymentText = paymentText + " (" + tag + ")";
            }
            accountViews.setPaymentText(paymentText);

            accountViews.setPointsCount(session.getUserInfo().getScore());
            accountViews.setCardCount(session.getUserInfo().getRedPacket());
            accountViews.updateLevelAndAccount(session.getUserInfo().getLevel(), session.getUserInfo().getLevelName());
            accountViews.setUnclaimedCoin(session.getUserInfo().getVipLevel());

            // The voucher row shows getBonus, the same value VoucherBalancePage shows in its
            // header row.
            voucherText.setText(UiUtils.formatAmount(accountInfo.getBonus()));
            refreshRedPacketBadge(getActivityContext());
        }
    }

    private TextView voucherText;
    private View voucherBalanceEntry;
    private TextView newVoucherBadge;

    /**
     * Clears the "wo_voucher_new" flag and hides the new-voucher badge before VoucherBalancePage
     * opens; failures are only printed.
     */
    private void markVoucherSeen(Context context) {
        try {
            SharedPreferences prf = context.getSharedPreferences("user_center", 0);
            SharedPreferences.Editor edit = prf.edit();
            edit.putBoolean("wo_voucher_new", false);
            edit.commit();
            newVoucherBadge.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * beginSwitchAccount refuses while another operation is running. On failure the operation is
     * ended here; on success the sign-in screen that logoutCallback opens ends it.
     */
    private void logout() {
        // Loading stays up until the logout call answers. Success hands over to
        // LogoutResultDialog, and failure shows the returned description as a toast.
        if (getAccountContext().beginSwitchAccount()) {
            showLoading("注销中...");
            getApiClient().logout(new AccountApi.SwitchListener() {
                @Override
                public void onResult(int result, String desc) {
                    dismissLoading();
                    if (result == 0) {
                        new LogoutResultDialog(getActivityContext(), logoutCallback).show();
                    } else {
                        Toast.makeText(getActivityContext(), desc, Toast.LENGTH_SHORT).show();
                        getAccountContext().endOperation(0);
                    }
                }
            });
        } else {
            Toast.makeText(getActivityContext(), "请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before logout. Confirm logs an event and calls logout, and cancel does
     * nothing; the back key can close the dialog but touches outside cannot.
     */
    private void confirmSwitchAccount() {
        final ResultDialog dialog = new ResultDialog(getActivityContext(), AccountResultView.ResultType.FAILURE, AccountResultView.LoginMode.TWOKEY);
        dialog.setPositiveText("确定");
        dialog.setNegativeText("取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("确定要退出当前登录账户,并切换到其他账户吗?");
        dialog.setCallback(new ResultDialog.ResultCallback() {
            @Override
            public void onConfirm() {
                EventLogger.logEvent(getActivityContext(), 740, 0);
                logout();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Loads the level list with loading shown; a null list or a non-zero code shows the retry
     * toast instead of the rule dialog.
     */
    private void showLevelDetail(){
        showLoading("加载中");
        PointsManager.getInstance().queryLevelList(getActivityContext(), new PointsManager.LevelListCallback() {
            @Override
            public void onResult(LevelList list) {
                dismissLoading();
                if (list != null && list.getCode() == 0) {
                    RuleDialog rd = new RuleDialog(getContext(), list.getInfo(), "等级明细", false, RuleDialog.RuleType.lvtype);
                    rd.show();
                } else {
                    Toast.makeText(getContext(), "数据刷新失败请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Asks the server for fresh account data, and refreshCallback redraws on success. The loading
     * indicator appears only while needRefresh is true.
     */
    private void fetchAccountInfo() {
        if (needRefresh)
            showLoading("正在刷新数据...");
        getApiClient().refreshAccount(refreshCallback);
    }
    private void showProfile() {
        new ChangePasswordDialog(getActivityContext()).show();
    }

    /**
     * Hides the notice dot and stores 0 as the notice flag before opening settings.
     */
    private void showSettingsDialog() {
        noticeIcon.setVisibility(View.GONE);
        SharedPrefUtils.saveNoticeFlag(context, 0);
        new SettingsDialog(getActivityContext()).show();
    }

    /**
     * Shared final step for sub-dialogs. It closes this dialog when there is no account context or
     * the user is logged out; otherwise it redraws from the session with refresh=false, so there
     * is no portrait download and no server call.
     */
    private void refreshOrDismiss() {
        AccountContext ac = getAccountContext();
        if (null == ac) {
            dismiss();
        } else if (!ac.isLoggedIn()){
            dismiss();
        } else{
            refreshData(false);
        }
    }

    /**
     * The pay-password guide and the bank-card dialog both need a verified user; otherwise only
     * the bind-phone toast is shown.
     */
    private void showPayPasswordDialog() {
        if (!getAccountContext().getSession().isVerifiedUser()) {
            Toast.makeText(getContext(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
        } else {
            EventLogger.logEvent(getActivityContext(), 3002, 0);
            PhoneBindGuide.create(getActivityContext(), false, new PayCallback() {
                @Override
                public void onResult(int result, String desc) {
                    refreshData(false);
                }
            }).show();
        }
    }

    private void showBankCardDialog() {
        if (!getAccountContext().getSession().isVerifiedUser()) {
            Toast.makeText(getContext(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
        } else {
            EventLogger.logEvent(getActivityContext(), 3003, 0);
            new BankCardDialog(getActivityContext(), null).show();
        }
    }

    /**
     * Reports 0 to the caller's callback and then clears it, so a second dismiss cannot report
     * twice.
     */
    @Override
    protected void onDismiss() {
        if (callback != null) {
            callback.onResult(0, "");
            callback = null;
        }
        super.onDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventLogger.logEvent(getActivityContext(), 755, 0);
        View layout = accountViews.createLayout(getActivityContext());
        setContentLayout(layout);

        setTitle("我");

        accountNameText = accountViews.getSubtitleText();
        accountIdText = accountViews.getNameText();
        phoneText = accountViews.getPhoneText();
        balanceText = accountViews.getCoinText();
        avatarView = accountViews.getAvatarView();
        portraitEditView = accountViews.getVipBadge();
        noticeIcon = accountViews.getPrivilegeDot();
        settingsButton = accountViews.getEditButton();
        voucherEntry = accountViews.getRefreshButton();
        couponEntry = accountViews.getChangePasswordView();
        resetEntry = accountViews.getPrivilegeLayout();
        phoneBindButton = accountViews.getBindButton();
        rulesEntry = accountViews.getRechargeButton();
        helpEntry = accountViews.getTransactionView();
        redPacketEntry = accountViews.getSwitchAccountButton();
        onlineHelpEntry = accountViews.getHelpView();
        newVoucherBadge = accountViews.getCoinArrowView();
        voucherText = accountViews.getCoinValueText();
        voucherBalanceEntry = accountViews.getCoinLayout();
        headerEntry = accountViews.getLevelLayout();
        limitEntry = accountViews.getPointsLayout();
        cardEntry = accountViews.getRedPacketLayout();
        accountViews.getNoticeLayout();
        logoutEntry = accountViews.getSwitchAccountRow();

        // These four views start hidden; newVoucherBadge is hidden here and again by
        // markVoucherSeen.
        newVoucherBadge.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        voucherEntry.setVisibility(View.GONE);
        redPacketEntry.setVisibility(View.GONE);


        headerEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
               showLevelDetail();
            }
        });

        accountViews.getRechargeLayout().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivityContext(), 194, 0);
                RechargeDialog rcd = new RechargeDialog(getActivityContext());
                rcd.show();
            }
        });

        helpEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                RechargeDialog rcd = new RechargeDialog(getActivityContext());
                rcd.show();
            }
        });


        couponEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivityContext(), 757, 0);
                showProfile();
            }
        });

        resetEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivityContext(), 3312, 0);
                showSettingsDialog();
            }
        });
        rulesEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                EventLogger.logEvent(getActivityContext(), 763, 0);
                LogUtils.logEvent(getActivityContext(),"","1","","");
                PayTypeDialog.newInstance(getActivityContext(), payCallback).show();
            }
        });

        phoneBindButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A verified user gets the two-argument bind dialog, and an unverified user gets
                // the variant with the extra true flag; both report to bindDialogCallback.
                if (getAccountContext().getSession().isVerifiedUser())
                    BindPhoneDialog.create(getActivityContext(), bindDialogCallback).show();
                else
                    BindPhoneDialog.create(getActivityContext(), bindDialogCallback, true).show();
            }
        });

        onlineHelpEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                new RuleDialog(getActivityContext(), "在线帮助", true, RuleDialog.RuleType.helptype).show();
            }
        });

        limitEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Any LimitDialog result redraws with refresh=true.
                final LimitDialog dialog = new LimitDialog(getActivityContext(), new DialogCallBack() {
                    @Override
                    public void onResult(int result) {
                        refreshData(true);
                    }
                });
                dialog.show();
            }
        });

        cardEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The red packet is marked seen before its page opens, which hides the dot.
                markRedPacketSeen(getActivityContext());
                new MyRedPacketActivity(getActivityContext()).show();
            }
        });

        logoutEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                confirmSwitchAccount();
            }
        });

        voucherBalanceEntry.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View arg0) {
                markVoucherSeen(getActivityContext());
                new VoucherBalancePage(getActivityContext()).show();
            }
        });
        accountViews.getPhonePaymentView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showPayPasswordDialog();
            }
        });
        accountViews.getPhoneLimitView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                showBankCardDialog();
            }
        });
        accountViews.getNoticeLayout().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Verified users go to SwitchAccountDialog, whose result goes to
                // redPacketCallback; other users must first bind a phone through bindCallback.
                final UserSession us = getAccountContext().getSession();
                if (us.isVerifiedUser()) {
                    new SwitchAccountDialog(getActivityContext(), redPacketCallback).show();
                } else {
                    BindPhoneDialog.create(getActivityContext(), bindCallback, true).show();
                }
            }
        });
        // When phone payment is unavailable, both phone-payment rows are hidden, so their
        // listeners cannot be reached.
        if (!PhoneInfoTools.isPhonePaymentAvailable(getActivityContext())) {
            accountViews.getPhonePaymentView().setVisibility(View.GONE);
            accountViews.getPhoneLimitView().setVisibility(View.GONE);
        }

        // accountInfo is set from the API client here, but refreshData below reassigns it from the
        // session.
        accountInfo = getApiClient().getUserInfo();
        // accountNameText stays invisible, although refreshData still writes the user code into
        // it.
        accountNameText.setVisibility(View.INVISIBLE);

        // Cached data is drawn first, and then the server is asked; needRefresh from the
        // constructor decides whether loading shows.
        refreshData(true);
        fetchAccountInfo();
    }
}
