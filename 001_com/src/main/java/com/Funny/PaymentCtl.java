package com.Funny;

import android.app.Activity;

import com.SyriTo.SDKControler;
import com.Unity.IAP.IPurchase;

/** Gives the pay side the game screen and the listener that hears each order's result. */
public class PaymentCtl {
	public static void initFunction(Activity activity, IPurchase purchase) {
		SDKControler.activity = activity;
		SDKControler.purchase = purchase;
	}
}
