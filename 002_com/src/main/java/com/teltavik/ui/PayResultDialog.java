package com.teltavik.ui;

import android.content.Context;
import android.view.View;

/** Tells the person how a payment ended; its button answers 3 after a success, 4 after a failure. */
public class PayResultDialog extends CommDialog {
	public enum payResultType {
		success, failed
	}

	public PayResultDialog(Context context, final payResultType type, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		setContent("支付结果", type == payResultType.success ? "支付成功" : "支付失败");
		addButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(type == payResultType.success ? 3 : 4);
			}
		});
	}
}
