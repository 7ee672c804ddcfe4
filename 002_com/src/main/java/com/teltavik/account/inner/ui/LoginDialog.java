package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sign-in: an account name or phone with its password, one-key sign-in with this phone's
 * number, or a new account (RegisterDialog). Signed in, the callback gets (0, msg); back gives (-1, ...).
 */
public class LoginDialog extends BaseDialog {
	private PayCallback callback;
	private EditText account;
	private EditText password;

	public LoginDialog(Context context, PayCallback callback) {
		super(context);
		this.callback = callback;
	}

	public static LoginDialog create(Context context, PayCallback callback, boolean cancelable) {
		LoginDialog dialog = new LoginDialog(context, callback);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("登录");
		account = addInput("手机号/账户名", false);
		password = addInput("密码", true);
		addButton("登录", v -> {
			showLoading("登录中...");
			getApiClient().accountLogin(account.getText().toString(), password.getText().toString(),
					(code, msg) -> onLogin(code, msg));
		});
		addButton("一键登录", v -> {
			showLoading("登录中...");
			getApiClient().oneKeyRegister((code, msg, flags) -> onLogin(code, msg));
		});
		addButton("注册", v -> new RegisterDialog(getActivityContext(), this::finish).show());
	}

	private void onLogin(int code, String msg) {
		dismissLoading();
		if (code != 0) {
			Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
			return;
		}
		finish(0, msg);
	}

	@Override
	protected void onCancel() {
		finish(-1, "取消登录");
	}

	protected void finish(int code, String msg) {
		PayCallback cb = callback;
		callback = null;
		dismiss();
		if (cb != null)
			cb.onResult(code, msg);
	}
}
