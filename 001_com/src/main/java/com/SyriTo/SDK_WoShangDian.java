package com.SyriTo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.teltavik.ui.DialogCallBack;
import com.teltavik.unipay_sdk.UniPay;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;

/** The Wo store route (SIM of China Unicom), through the pay SDK of 002_com. */
public class SDK_WoShangDian {
	static Application app;

	public static void init(Application application) {
		app = application;
		UniPay.getInstance().init(application);
	}

	/** The SDK's exit banner: leaving ends the game, playing on closes the engine's quit panel. */
	public static void exit(final Activity activity) {
		UniPay.getInstance().exit(activity, new DialogCallBack() {
			public void onResult(int code) {
				if (code == 3) {
					activity.finish();
					System.exit(0);
				} else {
					UnityPlayer.UnitySendMessage("UICommunicator", "QuitGameUIPanel", "");
				}
			}
		});
	}

	public static void order(Activity activity, String payCode) {
		String money = BigDecimal.valueOf(SDK_LC.prices.get(payCode), 2).toPlainString();
		UniPay.getInstance().pay(activity, SDK_LC.goodNames.get(payCode), money, payCode, new UniPay.PayResultListener() {
			public void onResult(String customCode, int result, String message) {
				Log.i("", "apple-wo " + customCode + " result=" + result + " " + message);
				if (result == UniPay.PAID) {
					SDKControler.buySuccess();
					SDKControler.TongJi(20);
				} else {
					SDKControler.buyFailed();
					SDKControler.TongJi(result == UniPay.CANCELLED ? 40 : 30);
				}
			}
		});
	}
}
