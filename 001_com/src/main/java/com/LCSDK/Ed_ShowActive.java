package com.LCSDK;

import android.app.Activity;

/** Whether the promotion is on: the setting act.show (1 on), read off the UI thread. */
public class Ed_ShowActive {
	public static boolean showHuoDong(Activity activity) {
		return ParamTool.getInt("act.show") == 1;
	}
}
