package com.SyriTo;

import android.app.Activity;
import android.util.Log;

import com.LCSDK.ParamTool;

/** The four flags the game reads (DropA, DropB, ShowTip, Buy), from the settings. */
public class ServiceControler {
	public static int payIdFlag = 0;
	public static int offlineFlag = 0;
	public static int initFlag = 0;
	public static int purchaseFlag = 0;

	public static void setBuyInfo(Activity activity) {
		payIdFlag = ParamTool.getInt("payIdFlag");
		offlineFlag = ParamTool.getInt("offlineFlag");
		initFlag = ParamTool.getInt("initFlag");
		purchaseFlag = ParamTool.getInt("purchaseFlag");
		Log.i("", "apple-setBuyInfo " + payIdFlag + offlineFlag + initFlag + purchaseFlag);
	}
}
