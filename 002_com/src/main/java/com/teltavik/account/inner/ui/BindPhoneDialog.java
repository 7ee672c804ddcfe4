package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;

/**
 * Binds a phone number to the account: the number, the SMS code sent to it and, for an account
 * without a bound phone, a password to sign in with. Bound, the session is reloaded and the
 * callback gets (0, msg); back gives (-1, ...).
 */
public class BindPhoneDialog extends BaseDialog {
	private Callback callback;
	protected boolean unbound;
	protected EditText phone;
	protected EditText smsCode;
	private EditText password;

	public interface Callback {
		void onResult(int code, String msg);
	}

	public BindPhoneDialog(Context context, Callback callback, boolean unbound) {
		super(context);
		this.callback = callback;
		this.unbound = unbound;
	}

	public static BindPhoneDialog create(Context context, Callback callback) {
		return new BindPhoneDialog(context, callback, false);
	}

	public static BindPhoneDialog create(Context context, Callback callback, boolean unbound) {
		return new BindPhoneDialog(context, callback, unbound);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("绑定手机");
		phone = addInput("手机号", false);
		addButton("获取验证码", v -> getApiClient().getSmsCodeForBoundPhone(phone.getText().toString(),
				(code, msg) -> toast(msg)));
		smsCode = addInput("验证码", false);
		if (unbound)
			password = addInput("登录密码", true);
		addButton("确定", v -> {
			showLoading("请稍候");
			getApiClient().boundPhone(phone.getText().toString(), smsCode.getText().toString(),
					password != null ? password.getText().toString() : null, "", new AccountCallbacks.BoundPhoneCallback() {
						@Override
						public void onResult(int step) {
						}

						@Override
						public void onResult(int code, String msg, int step) {
							onDone(code, msg);
						}
					}, true);
		});
	}

	protected void onDone(int code, String msg) {
		dismissLoading();
		if (code != 0) {
			toast(msg);
			return;
		}
		getAccountContext().resetSession();
		finish(0, msg);
	}

	protected void toast(String msg) {
		Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCancel() {
		finish(-1, "用户取消");
	}

	protected void finish(int code, String msg) {
		Callback cb = callback;
		callback = null;
		dismiss();
		if (cb != null)
			cb.onResult(code, msg);
	}
}
