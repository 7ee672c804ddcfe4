package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

import com.teltavik.account.inner.PrivilegeItem;

/** "会员特权": the member privileges that the account server lists for this user. */
public class SettingsDialog extends BaseDialog {

	public SettingsDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("会员特权");
		showLoading("加载中...");
		getApiClient().queryPrivilegeBiz("", "", (code, msg, items) -> {
			dismissLoading();
			if (code != 0 || items == null || items.isEmpty()) {
				addText(code != 0 ? msg : "暂无特权");
				return;
			}
			for (PrivilegeItem item : items)
				addText(item.getName() + ": " + item.getDescription());
		});
	}
}
