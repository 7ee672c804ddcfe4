package com.teltavik.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.teltavik.beans.CardResult;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.tools.ToastUtils;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;

import org.json.JSONObject;

/**
 * Edits one of a bound card's limits (a row of HttpManager's card quota): the card server keeps the
 * new one, and its answer becomes the card quota; 3 when changed, 2 when not.
 */
public class OtherpayEditMaxMoney extends CommDialog {
	public OtherpayEditMaxMoney(final Context context, int row, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		final CardResult card = HttpManager.getInstance().getCardQuotaResult();
		final JSONObject quota = card.getQuota(row);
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
				Cardquotainfo change = new Cardquotainfo();
				change.setIdentityid(card.getIdentityid());
				change.setCardno(card.getCardno());
				change.setQuota(quota.optString("name"), value);
				HttpManager.getInstance().requestCardQuota(context, change, "", new HttpManagerInterface() {
					@Override
					public void onRequestResult(int resultCode, String content) {
						if (resultCode != 1)
							ToastUtils.showByKey(context, "unicom_error_requesterror");
						else if (HttpManager.getInstance().getCardQuotaResult().getCode() != 0)
							ToastUtils.showText(context, HttpManager.getInstance().getCardQuotaResult().getMsg());
						else {
							dismiss();
							callback.onResult(3);
						}
					}
				});
			}
		});
	}
}
