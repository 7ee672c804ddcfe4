package com.LCSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixdelin.Runningzombies.egame.UnityPlayerActivity;

/** The promotion screen: its gift (act.giftId x act.giftCount) goes to the game on 领取. */
public class StartActive {
	public static void start(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(ParamTool.get("act.title"))
						.setMessage(ParamTool.get("act.text"))
						.setPositiveButton("领取", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayerActivity.GameActGift(ParamTool.getInt("act.giftId"),
										ParamTool.getInt("act.giftCount"));
							}
						}).setNegativeButton("关闭", null).show();
			}
		});
	}
}
