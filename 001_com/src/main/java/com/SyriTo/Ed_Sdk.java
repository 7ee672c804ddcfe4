package com.SyriTo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

/** The egame route (SIM of China Telecom). */
public class Ed_Sdk {
	public static void onAppCreate(Application app) {
		EgamePay.init(app);
	}

	public static void order(Activity activity, String payCode) {
		EgamePay.pay(activity, SDK_LC.goodNames.get(payCode), SDK_LC.prices.get(payCode),
				new EgamePay.PayListener() {
					public void onResult(int code, String alias) {
						Log.i("", "apple-ed-code=" + code + " " + alias);
						if (code == EgamePay.PAID) {
							SDKControler.buySuccess();
							SDKControler.TongJi(20);
						} else {
							SDKControler.buyFailed();
							SDKControler.TongJi(code == EgamePay.CANCELLED ? 40 : 30);
						}
					}
				});
	}
}
