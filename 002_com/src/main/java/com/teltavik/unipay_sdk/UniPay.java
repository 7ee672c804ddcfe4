package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvavo.crypt.AESUtils;
import com.dalvavo.crypt.Keys;
import com.dalvavo.tools.AccountAPI;
import com.dalvavo.tools.PhoneInfoTools;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.admanager.AdHelper;
import com.teltavik.beans.OrderInfo;
import com.teltavik.beans.ResultBean;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.sdkupdate.UpdateManager;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.ui.ExitBannerDialog;
import com.teltavik.ui.Otherpay_LDialog;
import com.teltavik.ui.Otherpay_PDialog;
import com.teltavik.ui.Phonefare_firstDialog;
import com.teltavik.ui.Phonefare_payfailDialog;
import com.teltavik.ui.ReChargeDialog;
import com.teltavik.ui.StopBannerDialog;
import com.valronor.paysecurity.PushAgent;
import com.zalrarex.download.ValronorDownloadManager;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay SDK's entry: init once with the app, then pay for each order through the pay dialogs,
 * whose result comes back to the PayResultListener as PAID, FAILED or CANCELLED. The pay server's
 * address is the setting "server" of assets/unipay.properties, or the system property
 * unipay.server when it is set.
 */
public class UniPay {
	public static final int PAID = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 3;

	private static UniPay instance;
	/** The main thread, for what the pay dialogs change after a request. */
	public Handler uiHandler = new Handler(Looper.getMainLooper());
	private JSONObject config = new JSONObject();
	private boolean paused = false;

	public interface PayResultListener {
		void onResult(String customCode, int result, String message);
	}

	public static UniPay getInstance() {
		if (instance == null)
			instance = new UniPay();
		return instance;
	}

	public void init(Context context) {
		Properties settings = new Properties();
		try {
			InputStream in = context.getAssets().open("unipay.properties");
			settings.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.getInstance().setServer(System.getProperty("unipay.server", settings.getProperty("server", "")));
		UpdateManager.getInstance().installCachedUpdate(context);
		ResourceUtils.getInstances().init(context);
		AdHelper.getInstance().init(context);
		AccountAPI.initIfNeeded(context);
		AccountContext.getInstance().start();
		PushAgent.start(context);
		final Context app = context.getApplicationContext();
		ValronorDownloadManager.getInstance().initContext(app);
		// Downloads that wait for Wi-Fi go on when it comes, and Wi-Fi-only ones pause off it.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				NetworkInfo net = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				ValronorDownloadManager.getInstance().wifiContinueDownload(net != null && net.getType() == ConnectivityManager.TYPE_WIFI);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// An app that was downloaded and is now installed leaves the download queue.
		IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		added.addDataScheme("package");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				ValronorDownloadManager.removeSetupFinishApp(intent.getData().getSchemeSpecificPart());
			}
		}, added);
		HttpManager.getInstance().requestInit(context, context.getPackageName(), new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				try {
					if (flag == 1) {
						config = new JSONObject(reason);
						SharedPrefUtils.saveCardPayMode(app, config.optInt("cardPayMode"));
						SharedPrefUtils.saveUserSettings(app, config.optInt("userType"), config.optInt("modifyFlag"), config.optString("phone"));
					}
				} catch (JSONException e) {
				}
				final JSONObject update = config.optJSONObject("update");
				if (update != null)
					new Thread() {
						@Override
						public void run() {
							// The pack is unpacked and loaded at the next start (installCachedUpdate).
							UpdateManager.getInstance().downloadUpdate(update.optString("url"), update.optString("checksum"), app,
									new UpdateManager.UpdateCallback() {
										@Override
										public void onUpdateResult(int resultCode, long fileLength, String dir) {
										}
									});
						}
					}.start();
			}
		});
	}

	/** The game's exit: the exit banner, whose callback gets 3 to leave the game, 2 to play on. */
	public void exit(Activity activity, DialogCallBack callback) {
		new ExitBannerDialog(activity, AdHelper.getInstance().getBanner("exit"), callback).show();
	}

	public void onPause() {
		paused = true;
	}

	/** Back from a pause: the pause banner. */
	public void onResume(Activity activity) {
		if (paused)
			new StopBannerDialog(activity, AdHelper.getInstance().getBanner("stop"), new DialogCallBack() {
				@Override
				public void onResult(int code) {
				}
			}).show();
		paused = false;
	}

	/** The SDK's settings for this app, as the pay server gave them at init. */
	public JSONObject getConfig() {
		return config;
	}

	/** Whether a phone-fare purchase asks the person once more before it pays. */
	public boolean needsSecondConfirm() {
		return config.optBoolean("secondConfirm");
	}

	/** Whether the phone bill can pay this app's orders. */
	public boolean isPhonefareSupported() {
		return config.optBoolean("phonefare");
	}

	/** Phone fare pays directly once confirmed (phonefareMode "direct"). */
	public boolean isConfirmRequired() {
		return "direct".equals(config.optString("phonefareMode"));
	}

	/** Phone fare pays through an order for a number that paid before (phonefareMode "repeated"). */
	public boolean isRepeatedOrderMode() {
		return "repeated".equals(config.optString("phonefareMode"));
	}

	/** Phone fare pays through an order that the channel queries (phonefareMode "channel"). */
	public boolean isOrderQueryMode() {
		return "channel".equals(config.optString("phonefareMode"));
	}

	/** Pays money (yuan) for props, the game's pay code customCode, with the pay dialogs. */
	public void pay(final Activity activity, final String props, final String money, final String customCode, final PayResultListener listener) {
		JSONObject request;
		try {
			request = new JSONObject().put("props", props).put("money", money).put("customCode", customCode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		HttpManager.getInstance().requestOrder(activity, request, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				OrderInfo order = HttpManager.getInstance().getOrderInfo();
				if (flag != 1 || order.getCode() != 0) {
					Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					listener.onResult(customCode, FAILED, reason);
					return;
				}
				MultimodeConfig.setPayment(activity, new MultimodeConfig.AppInfo(activity.getPackageName(), config.optString("prmCode"),
						String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())), config.optString("company")),
						new MultimodeConfig.OrderInfo(order.getOrderid(), props, money, customCode, order.getPreorderid(), order.getFeetype()),
						config.optString("channel"));
				MultimodeConfig.setPayTypes(config.optBoolean("simpleMode"), config.optBoolean("alipay"), config.optBoolean("bankCard"),
						config.optBoolean("woquan"), config.optBoolean("rechargeCard"));
				showPayDialog(activity, customCode, listener);
			}
		});
	}

	/**
	 * The account SDK's recharge through this pay plug-in (AccountOperations.payViaPlugin): param
	 * is the AES text (Keys.getAesKey) of the recharge order (order_id, pay_fee in fen, pay_way);
	 * callback gets what 1 when it is paid, else 2 with the reason in obj.
	 */
	public void payA(Context context, String param, final Handler callback) {
		JSONObject order;
		try {
			order = new JSONObject(AESUtils.decrypt(param, Keys.getAesKey()));
		} catch (Exception e) {
			callback.obtainMessage(2, "支付参数错误").sendToTarget();
			return;
		}
		HttpManager.getInstance().requestPay(context, "recharge/pay", order, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				ResultBean result = HttpManager.getInstance().getPayResult();
				boolean paid = flag == 1 && result.getCode() == 0;
				callback.obtainMessage(paid ? 1 : 2, paid ? "" : flag == 1 ? result.getMsg() : reason).sendToTarget();
			}
		});
	}

	/**
	 * The phone-fare dialog when the phone bill pays directly once confirmed, else the whole list
	 * of pay types, whose phone-fare page also pays through an order (phonefareMode repeated, channel).
	 */
	private void showPayDialog(final Activity activity, final String customCode, final PayResultListener listener) {
		DialogCallBack callback = new DialogCallBack() {
			@Override
			public void onResult(int code) {
				onDialogResult(activity, code, customCode, listener);
			}
		};
		if (isPhonefareSupported() && isConfirmRequired())
			new Phonefare_firstDialog(activity, callback).show();
		else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || PhoneInfoTools.isFeatureEnabled(activity))
			new Otherpay_PDialog(activity, false, "", callback).show();
		else
			new Otherpay_LDialog(activity, false, "", callback).show();
	}

	/** The phone-fare failure: Wo coins instead, or a bound phone for them; its code is the pay dialogs'. */
	private void showPayFail(final Activity activity, final String customCode, final PayResultListener listener) {
		new Phonefare_payfailDialog(activity, new DialogCallBack() {
			@Override
			public void onResult(int code) {
				onDialogResult(activity, code, customCode, listener);
			}
		}).show();
	}

	/**
	 * The pay dialogs' result: 9 is phone fare chosen and confirmed, which pays it now, and when
	 * the phone bill does not pay, offers the mobile top-up of the order, after which the person
	 * pays again, and else (back from it, or no top-up) the phone-fare failure; 2 is cancelled,
	 * 4 failed, and every other code a payment done (3 Wo coins, 6 Alipay, 7 Wo coins, 8 prepaid card, 12 phone fare, 15 bank card, 23 Wo vouchers).
	 */
	void onDialogResult(final Activity activity, int code, final String customCode, final PayResultListener listener) {
		switch (code) {
		case 9:
			PhonefareManager.getInstance().payAfterConfirm(activity, new PhonefareManager.PhonefarePayResultListener() {
				@Override
				public void onResult(int result, String msg) {
					if (result == 1)
						onDialogResult(activity, 12, customCode, listener);
					else if (HttpManager.getInstance().getOrderInfo().getFee() == null)
						showPayFail(activity, customCode, listener);
					else
						new ReChargeDialog(activity, new DialogCallBack() {
							@Override
							public void onResult(int code) {
								if (code == 3)
									showPayDialog(activity, customCode, listener);
								else
									showPayFail(activity, customCode, listener);
							}
						}).show();
				}
			});
			break;
		case 2:
			listener.onResult(customCode, CANCELLED, "");
			break;
		case 4:
			listener.onResult(customCode, FAILED, "");
			break;
		default:
			listener.onResult(customCode, PAID, "");
		}
	}
}
