package com.teltavik.account.inner.ui;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;

/**
 * Opens a notice by its type. 8, the daily bind-phone notice after a login, ends the login
 * operation when it closes.
 */
public class DialogLauncher {

	public static void show(Context context, int type) {
		PhoneBindTipDialog.create(context, (code, msg) -> {
			if (type == 8) {
				AccountContext.getInstance().endOperation(0);
			}
		}, type).show();
	}
}
