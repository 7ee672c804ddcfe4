package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.VerifyConfig;

/** "话费支付限额设置": the monthly limit (yuan) of phone-fare payments, saved to the account server. */
public class BankCardDialog extends BaseDialog {
	private final PayCallback callback;

	public BankCardDialog(Context context, PayCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("话费支付限额设置");
		final VerifyConfig config = getAccountContext().getSession().getVerifyConfig();
		final EditText limit = addInput("每月限额(元)", false);
		limit.setInputType(InputType.TYPE_CLASS_NUMBER);
		limit.setText("" + config.getMonthLimit());
		addButton("确定", v -> {
			final int value;
			try {
				value = limit.length() == 0 ? 0 : Integer.parseInt(limit.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			config.setMonthLimit(value);
			showLoading("请稍候");
			getApiClient().setPayInfo(config, (code, msg) -> {
				dismissLoading();
				Toast.makeText(getActivityContext(), code == 0 ? "设置成功" : msg, Toast.LENGTH_SHORT).show();
				if (code == 0) {
					dismiss();
					if (callback != null)
						callback.onResult(code, msg);
				}
			});
		});
	}
}
