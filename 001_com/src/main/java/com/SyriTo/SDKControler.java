package com.SyriTo;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Funny.UMeng_SDK;
import com.LCSDK.ParamTool;
import com.Unity.IAP.IPurchase;
import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;
import com.teltavik.unipay_sdk.UniPay;

/**
 * Sends each order to the pay route that the settings give for the SIM's operator
 * (route.mobile, route.unicom, route.telecom, route.other) and hands the result back.
 */
public class SDKControler {
	/** The pay code ("1".."15") of the order in progress. */
	public static String lcPayCode = "";
	public static Activity activity;
	public static IPurchase purchase;
	private static String tradeId = "";

	public static void onCreate() {
		ServiceControler.setBuyInfo(activity);
		SDK_Jd.onCreate(activity);
		SDK_LC.onCreate(activity);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY)
			SDK_LC.showExit_WithoutSim(activity);
		else
			SDK_LC.show_DialogCheckNet(activity);
	}

	/** The game's exit: the Wo store and jd routes ask with their SDK's exit, the others with the game's own question. */
	public static void exit() {
		if ("wo".equals(route()))
			SDK_WoShangDian.exit(activity);
		else if ("jd".equals(route()))
			SDK_Jd.exitGame(activity);
		else
			UnityPlayerActivity.exitGame_Game();
	}

	public static void onPause() {
		if ("wo".equals(route()))
			UniPay.getInstance().onPause();
	}

	public static void onResume() {
		if ("wo".equals(route()))
			UniPay.getInstance().onResume(activity);
	}

	private static String route() {
		return ParamTool.get("route." + operator(activity));
	}

	public static void order(String payCode) {
		lcPayCode = payCode;
		tradeId = payCode + "-" + System.currentTimeMillis();
		String route = route();
		int type = ParamTool.getInt("lc.type");
		Log.i("", "apple-order " + payCode + " route=" + route);
		switch (route) {
		case "jd": SDK_Jd.preorder(activity, payCode); break;
		case "jdl": SDK_Jd.orderL(activity, SDK_Jd.mmJiDiPayCodes.get(payCode)); break;
		case "mm": SDK_MM.pay_MM(activity, payCode, type); break;
		case "lc": SDK_LC.order(activity, payCode, type); break;
		case "cpa": SDK_LC.CPAorder(activity, payCode, type); break;
		case "ed": Ed_Sdk.order(activity, payCode); break;
		case "wo": SDK_WoShangDian.order(activity, payCode); break;
		default: buyFailed();
		}
	}

	static String operator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getSimOperator()) {
		case "46000": case "46002": case "46004": case "46007": case "46008": return "mobile";
		case "46001": case "46006": case "46009": return "unicom";
		case "46003": case "46005": case "46011": return "telecom";
		default: return "other";
		}
	}

	public static void buySuccess() {
		purchase.onBillingFinish(1, lcPayCode, tradeId);
	}

	public static void buyFailed() {
		purchase.onBillingFinish(0, lcPayCode, "");
	}

	/** Pay statistics: 20 paid, 30 failed, 40 cancelled, 60 cancelled on the second billing. */
	public static void TongJi(int code) {
		UMeng_SDK.onEvent("pay_" + code, lcPayCode);
	}
}
