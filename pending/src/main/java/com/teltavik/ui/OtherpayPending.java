package com.teltavik.ui;

import android.content.Context;

/*
 * Hold the places of the first commit's Otherpay_PDialog and Otherpay_LDialog (002_com, still
 * excluded from the build) so that the phone-fare dialogs that open them compile: empty dialogs.
 * This folder goes when those dialogs join the build.
 */
class Otherpay_PDialog extends woshop.app.Dialog {
	Otherpay_PDialog(Context context, boolean fixed, String payType, DialogCallBack callback) {
		super(context, android.R.style.Theme_Light);
	}
}

class Otherpay_LDialog extends woshop.app.Dialog {
	Otherpay_LDialog(Context context, boolean fixed, String payType, DialogCallBack callback) {
		super(context, android.R.style.Theme_Light);
	}
}
