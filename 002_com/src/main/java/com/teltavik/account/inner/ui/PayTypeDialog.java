package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

import com.teltavik.account.inner.PayItemSet;
import com.teltavik.account.inner.PayType;

/**
 * "充值" step one: the pay ways of the recharge catalogue (queried when the session has none);
 * the chosen one opens RechargePayAmountDialog, whose result goes to the callback. Back gives
 * (-4, ...).
 */
public class PayTypeDialog extends BaseDialog {
	private final PayDialogParams params;

	/** What the recharge dialogs pass on: how they were opened, the pay way, and the callback. */
	public static class PayDialogParams {
		private final Context context;
		private final int entryMode;
		private final String payWay;
		private PayCallback callback;

		public PayDialogParams(Context context, int entryMode, String payWay, PayCallback callback) {
			this.context = context;
			this.entryMode = entryMode;
			this.payWay = payWay;
			this.callback = callback;
		}

		public Context getContext() {
			return context;
		}

		public int getEntryMode() {
			return entryMode;
		}

		public String getPayWay() {
			return payWay;
		}

		/** The one result of the recharge. */
		public void notifyResult(int code, String msg) {
			PayCallback cb = callback;
			callback = null;
			if (cb != null)
				cb.onResult(code, msg);
		}
	}

	public PayTypeDialog(PayDialogParams params) {
		super(params.getContext());
		this.params = params;
	}

	public static PayTypeDialog newInstance(Context context, PayCallback callback) {
		return new PayTypeDialog(new PayDialogParams(context, 1, "", callback));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("充值");
		addText("第一步：选择支付方式");
		PayItemSet set = getAccountContext().getSession().getPayItemSet();
		if (set != null) {
			showPayTypes(set);
			return;
		}
		showLoading("正在获取支付信息...");
		getApiClient().queryRechargePayItems((code, msg, result) -> {
			dismissLoading();
			if (code != 0) {
				addText(msg);
				return;
			}
			getAccountContext().getSession().setPayItemSet(result);
			showPayTypes(result);
		});
	}

	private void showPayTypes(PayItemSet set) {
		for (final PayType type : set.getPayTypes())
			addButton(type.getPayTypeName(), v -> {
				dismiss();
				new RechargePayAmountDialog(new PayDialogParams(params.getContext(), params.getEntryMode(),
						type.getPayTypeId(), params.callback)).show();
			});
	}

	@Override
	protected void onCancel() {
		dismiss();
		params.notifyResult(-4, "用户取消操作");
	}
}
