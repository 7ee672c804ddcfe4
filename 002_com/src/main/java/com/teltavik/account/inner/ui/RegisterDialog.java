package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Registration by phone: the number, its SMS code and a password, with the service agreement a
 * tap away. Registered, the user is signed in and the callback gets (0, msg).
 */
public class RegisterDialog extends BaseDialog {
	private final PayCallback callback;

	public RegisterDialog(Context context, PayCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("注册账号");
		final EditText phone = addInput("手机号", false);
		addButton("获取验证码", v -> getApiClient().getSmsCodeForRegister(phone.getText().toString(),
				(code, msg) -> Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show()));
		final EditText smsCode = addInput("验证码", false);
		final EditText password = addInput("密码", true);
		addButton("服务协议", v -> new AgreementDialog(getActivityContext()).show());
		addButton("注册", v -> {
			showLoading("请稍候");
			getApiClient().accountRegister(phone.getText().toString(), password.getText().toString(),
					smsCode.getText().toString(), (code, msg) -> {
						dismissLoading();
						if (code != 0) {
							Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
							return;
						}
						dismiss();
						callback.onResult(code, msg);
					});
		});
	}
}
