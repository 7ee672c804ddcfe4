package com.teltavik.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.teltavik.unipay_sdk.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Edits one of a bound card's limits (a row of HttpManager's card quota): 3 when changed, 2 when not. */
public class OtherpayEditMaxMoney extends CommDialog {
	public OtherpayEditMaxMoney(Context context, int row, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		final JSONObject quota = HttpManager.getInstance().getCardQuotaResult().getQuota(row);
		final EditText money = new EditText(context);
		money.setInputType(InputType.TYPE_CLASS_NUMBER);
		money.setText(quota.optString("money"));
		setContent("修改" + quota.optString("name"), "请输入新的限额（元）").addView(money, 2);
		addButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(2);
			}
		});
		addButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = money.getText().toString().trim();
				if (value.isEmpty())
					return;
				try {
					quota.put("money", value);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				dismiss();
				callback.onResult(3);
			}
		});
	}
}
