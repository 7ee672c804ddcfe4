package com.teltavik.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltavik.account.AccountInfoManager;
import com.teltavik.unipay_sdk.PhonefareManager;

/**
 * Phone-fare payment with an SMS code: a number (the account's own for valicode_special), its
 * code, then the payment. Answers 18 when paid, 19 when not, 2 when given up.
 */
public class Phonefare_FullValicodeDialog extends CommDialog {
	public enum SecondDialog2Type {
		valicode_self, valicode_special
	}

	private final Context context;
	private final SecondDialog2Type type;
	private final DialogCallBack callback;
	private final EditText phone;
	private final EditText valicode;

	public Phonefare_FullValicodeDialog(Context context, SecondDialog2Type type, DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.type = type;
		this.callback = callback;
		LinearLayout body = setContent("话费支付", "请输入手机号码并获取验证码");
		phone = field(body, 2, "请输入联通手机号码");
		valicode = field(body, 3, "请输入验证码");
		if (type == SecondDialog2Type.valicode_special)
			phone.setText(AccountInfoManager.getInstance().getAccountInfo(context).getPhone());
		addButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result(2);
			}
		});
		addButton("获取验证码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestValicode();
			}
		});
		addButton("确认支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private EditText field(LinearLayout body, int index, String hint) {
		EditText field = new EditText(context);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		body.addView(field, index);
		return field;
	}

	private void result(int code) {
		dismiss();
		callback.onResult(code);
	}

	private void requestValicode() {
		String mobile = phone.getText().toString().trim();
		if (!mobile.matches("1\\d{10}")) {
			Toast.makeText(context, "请输入11位联通手机号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		PhonefareManager.PhonefarePayResultListener sent = new PhonefareManager.PhonefarePayResultListener() {
			@Override
			public void onResult(int code, String msg) {
				Toast.makeText(context, code == 1 ? "验证码已下发" : "验证码获取失败", Toast.LENGTH_SHORT).show();
				if (code == 1)
					valicode.requestFocus();
			}
		};
		if (type == SecondDialog2Type.valicode_special)
			PhonefareManager.getInstance().requestSpecialValicode(context, mobile, 0, sent);
		else
			PhonefareManager.getInstance().requestValicode(context, mobile, 0, sent);
	}

	private void pay() {
		String code = valicode.getText().toString().trim();
		if (code.isEmpty()) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		PhonefareManager.PhonefarePayResultListener paid = new PhonefareManager.PhonefarePayResultListener() {
			@Override
			public void onResult(int result, String msg) {
				if (result == 4)
					Toast.makeText(context, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
				else
					result(result == 1 ? 18 : 19);
			}
		};
		if (type == SecondDialog2Type.valicode_special)
			PhonefareManager.getInstance().paySpecial(context, code, paid);
		else
			PhonefareManager.getInstance().pay(context, code, paid);
	}
}
