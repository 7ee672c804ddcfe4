package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

/**
 * Asks the user to bind a phone (fee type 1 or 2: a phone is needed to pay by phone fare; 8: the
 * daily notice): "立即绑定" opens BindPhoneDialog with the callback, "以后再说" gives (-1, ...).
 */
public class PhoneBindTipDialog extends BaseDialog {
	private final BindPhoneDialog.Callback callback;
	private final int feeType;

	public PhoneBindTipDialog(Context context, BindPhoneDialog.Callback callback, int feeType) {
		super(context);
		this.callback = callback;
		this.feeType = feeType;
	}

	public static PhoneBindTipDialog create(Context context, BindPhoneDialog.Callback callback, int feeType) {
		return new PhoneBindTipDialog(context, callback, feeType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("绑定手机");
		addText(feeType == 8 ? "绑定手机号，账户更安全" : "使用话费支付前，请先绑定手机号");
		addButton("立即绑定", v -> {
			dismiss();
			BindPhoneDialog.create(getActivityContext(), callback, true).show();
		});
		addButton("以后再说", v -> onCancel());
	}

	@Override
	protected void onCancel() {
		dismiss();
		callback.onResult(-1, "用户取消");
	}
}
