package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

/**
 * Type 5 binds a phone (BindPhoneDialog); type 8, what create opens, verifies the bound phone
 * with an SMS code sent to it.
 */
public class PhoneVerifyDialog extends BindPhoneDialog {
	private final int type;

	public interface DialogCallback extends BindPhoneDialog.Callback {
	}

	public PhoneVerifyDialog(Context context, DialogCallback callback, int type, boolean unbound) {
		super(context, callback, unbound);
		this.type = type;
	}

	public static PhoneVerifyDialog create(Context context, DialogCallback callback, boolean unbound) {
		return new PhoneVerifyDialog(context, callback, 8, unbound);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (type != 8) {
			super.onCreate(savedInstanceState);
			return;
		}
		setTitle("验证手机");
		final String number = getAccountContext().getSession().getMobilePhone();
		addText("手机号: " + number);
		addButton("获取验证码", v -> getApiClient().getSmsCodeForVerifyPhone((code, msg) -> toast(msg)));
		smsCode = addInput("验证码", false);
		addButton("确定", v -> {
			showLoading("请稍候");
			getApiClient().checkSmsCodeForVerifyPhone(number, smsCode.getText().toString(),
					(code, msg, reqType) -> onDone(code, msg));
		});
	}
}
