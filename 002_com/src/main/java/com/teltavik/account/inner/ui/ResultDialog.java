package com.teltavik.account.inner.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** A result or question with its buttons, as AccountResultView.buildResultView lays it out. */
public class ResultDialog extends Dialog {
	private final TextView message;
	private final Button positive;
	private final Button negative;
	private ResultCallback callback;

	public interface ResultCallback {
		void onConfirm();

		void onCancel();
	}

	public ResultDialog(Context context, AccountResultView.ResultType type, AccountResultView.LoginMode mode) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AccountResultView view = new AccountResultView();
		setContentView(view.buildResultView(context, type, mode));
		message = view.getTitleView();
		positive = view.getRetryButton();
		negative = view.getForgetPasswordButton();
		positive.setOnClickListener(v -> {
			dismiss();
			if (callback != null)
				callback.onConfirm();
		});
		if (negative != null)
			negative.setOnClickListener(v -> cancel());
		setOnCancelListener(d -> {
			if (callback != null)
				callback.onCancel();
		});
	}

	public void setPositiveText(String text) {
		positive.setText(text);
	}

	public void setNegativeText(String text) {
		negative.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}
}
