package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** "注销成功" with one confirm button; closing it, either way, reports once to the callback. */
public class LogoutResultDialog extends Dialog {

	public LogoutResultDialog(Context context, final BaseDialog.PayCallback callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AccountResultView view = new AccountResultView();
		setContentView(view.buildResultView(context, AccountResultView.ResultType.SUCCESS, AccountResultView.LoginMode.ONEKEY));
		view.getTitleView().setText("注销成功");
		view.getRetryButton().setOnClickListener(v -> dismiss());
		setOnDismissListener(d -> callback.onResult(0, "注销成功"));
	}
}
