package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.teltavik.account.inner.VerifyConfig;

/**
 * "话费支付确认方式设置": how a phone-fare payment is confirmed, the check type that the operator-pay
 * check reads: 200 a confirm dialog, 4 an SMS code. Saved to the account server.
 */
public class PhoneBindGuide extends BaseDialog {
	private PayCallback callback;

	public PhoneBindGuide(Context context, PayCallback callback) {
		super(context);
		this.callback = callback;
	}

	public static PhoneBindGuide create(Context context, boolean cancelable, PayCallback callback) {
		PhoneBindGuide dialog = new PhoneBindGuide(context, callback);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("话费支付确认方式设置");
		addButton("弹框确认", v -> save(200));
		addButton("短信验证码确认", v -> save(4));
	}

	private void save(int checkType) {
		VerifyConfig config = getAccountContext().getSession().getVerifyConfig();
		config.setCheckType(checkType);
		showLoading("请稍候");
		getApiClient().setPayInfo(config, (code, msg) -> {
			dismissLoading();
			Toast.makeText(getActivityContext(), code == 0 ? "设置成功" : msg, Toast.LENGTH_SHORT).show();
			dismiss();
			if (callback != null)
				callback.onResult(code, msg);
		});
	}
}
