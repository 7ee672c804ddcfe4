package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/** A progress dialog: the logo over one line of text, as AccountResultView builds it. */
public class LoadingDialog extends Dialog {
	private final TextView text;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AccountResultView view = new AccountResultView();
		setContentView(view.buildLoadingView(context));
		view.setLogo(context, view.loadDrawable(context, "accountsdk_2_uicom_logo.png"));
		text = view.getTitleView();
	}

	public void setMessage(String message) {
		text.setText(message);
	}
}
