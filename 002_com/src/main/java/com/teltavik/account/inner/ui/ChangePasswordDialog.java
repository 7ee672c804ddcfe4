package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/** "修改密码": the current password and the new one, twice. */
public class ChangePasswordDialog extends BaseDialog {

	public ChangePasswordDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("修改密码");
		final EditText old = addInput("当前密码", true);
		final EditText pwd = addInput("新密码", true);
		final EditText again = addInput("确认新密码", true);
		addButton("确定", v -> {
			if (!pwd.getText().toString().equals(again.getText().toString())) {
				toast("两次输入的新密码不一致");
				return;
			}
			showLoading("请稍候");
			getApiClient().changePasswd(old.getText().toString(), pwd.getText().toString(), (code, msg) -> {
				dismissLoading();
				toast(msg);
				if (code == 0)
					dismiss();
			});
		});
	}

	private void toast(String msg) {
		Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
