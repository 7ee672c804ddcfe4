package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

/** Confirms a phone-fare payment (fee type 4) with an SMS code sent to the bound phone. */
public class PhoneConfirmDialog extends BindPhoneDialog {

	public PhoneConfirmDialog(Context context, Callback callback) {
		super(context, callback, false);
	}

	public static PhoneConfirmDialog create(Context context, Callback callback) {
		return new PhoneConfirmDialog(context, callback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("支付确认");
		final String number = getAccountContext().getSession().getMobilePhone();
		addText("向 " + number + " 发送验证码确认支付");
		addButton("获取验证码", v -> getApiClient().getSmsCodeForPayment(number, (code, msg) -> toast(msg)));
		smsCode = addInput("验证码", false);
		addButton("确定", v -> {
			showLoading("请稍候");
			getApiClient().checkSmsCodeForPayment(number, smsCode.getText().toString(),
					(code, msg, reqType) -> onDone(code, msg));
		});
	}
}
