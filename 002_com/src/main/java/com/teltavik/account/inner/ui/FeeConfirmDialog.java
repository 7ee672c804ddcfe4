package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

import com.teltavik.account.inner.AccountContext;

/**
 * The last step of the operator-pay check: the fee of the order being verified; "确认支付" gives
 * (0, ...), "取消" and back give (-1, ...).
 */
public class FeeConfirmDialog extends BaseDialog {
	private Callback callback;
	private final int feeType;

	public interface Callback {
		void onResult(int code, String msg);
	}

	public FeeConfirmDialog(Context context, int feeType, Callback callback) {
		super(context);
		this.feeType = feeType;
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(feeType == 1 ? "话费支付" : "支付确认");
		addText("支付金额: " + UiUtils.formatAmount(AccountContext.getInstance().getPayFee()) + "元");
		addButton("确认支付", v -> finish(0, "确认支付"));
		addButton("取消", v -> onCancel());
	}

	@Override
	protected void onCancel() {
		finish(-1, "用户取消");
	}

	private void finish(int code, String msg) {
		Callback cb = callback;
		callback = null;
		dismiss();
		if (cb != null)
			cb.onResult(code, msg);
	}
}
