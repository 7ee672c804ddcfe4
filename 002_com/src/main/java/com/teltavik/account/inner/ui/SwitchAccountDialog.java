package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

/**
 * Offers to switch to another account: the Wo coins that this phone earned before signing in go
 * to the account that binds it, so claiming them in this account means switching. "切换账号"
 * gives (2, ...), "知道了" and back give (1, ...).
 */
public class SwitchAccountDialog extends BaseDialog {
	private PayCallback callback;

	public SwitchAccountDialog(Context context, PayCallback callback) {
		super(context);
		this.callback = callback;
	}

	public static SwitchAccountDialog create(Context context, boolean cancelable, PayCallback callback) {
		SwitchAccountDialog dialog = new SwitchAccountDialog(context, callback);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("提示");
		addText("本机未登录时获得的沃币，由绑定本机号码的账户领取。要领取它们，请切换到该账户。");
		addButton("切换账号", v -> finish(2, "切换账号"));
		addButton("知道了", v -> onCancel());
	}

	@Override
	protected void onCancel() {
		finish(1, "");
	}

	private void finish(int code, String msg) {
		PayCallback cb = callback;
		callback = null;
		dismiss();
		if (cb != null)
			cb.onResult(code, msg);
	}
}
