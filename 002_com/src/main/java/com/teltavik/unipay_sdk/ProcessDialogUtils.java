package com.teltavik.unipay_sdk;

import android.app.ProgressDialog;
import android.content.Context;

/** The one progress dialog that the pay dialogs show while they wait for the server. */
public class ProcessDialogUtils {
	private static ProcessDialogUtils instance;
	private ProgressDialog dialog;

	public static ProcessDialogUtils getInstance() {
		if (instance == null)
			instance = new ProcessDialogUtils();
		return instance;
	}

	public void showProgress(final Context context, final String text) {
		UniPay.getInstance().uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				dialog = new ProgressDialog(context);
				dialog.setMessage(text);
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	public void dismissProgress(Context context) {
		UniPay.getInstance().uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
			}
		});
	}
}
