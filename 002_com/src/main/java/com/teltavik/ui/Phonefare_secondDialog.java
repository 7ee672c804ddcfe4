package com.teltavik.ui;

import android.content.Context;
import android.view.View;

import com.teltavik.tools.MultimodeConfig;

/**
 * The phone-fare confirmation. Type cancel: 2 when the person gives the payment up. Type buy: 9
 * when the person confirms paying the order on the phone bill, 2 when not; opened with a valicode
 * option, also 24 when the person chooses to pay with an SMS code instead.
 */
public class Phonefare_secondDialog extends CommDialog {
	public enum Type {
		cancel, buy
	}

	public Phonefare_secondDialog(Context context, Type type, DialogCallBack callback) {
		this(context, type, -1, callback);
	}

	/** valicodeOption 0: the buy confirmation also offers the SMS-code payment. */
	public Phonefare_secondDialog(Context context, Type type, int valicodeOption, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		if (type == Type.cancel) {
			setContent("提示", "确定要放弃本次支付吗？");
			addButton("继续支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			addButton("放弃支付", result(callback, 2));
		} else {
			MultimodeConfig.OrderInfo order = MultimodeConfig.getOrderInfo();
			setContent("确认支付", "购买" + order.getProps() + "，将从话费中扣除" + order.getMoney() + "元");
			if (valicodeOption == 0)
				addButton("验证码支付", result(callback, 24));
			addButton("取消", result(callback, 2));
			addButton("确认", result(callback, 9));
		}
	}

	private View.OnClickListener result(final DialogCallBack callback, final int code) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(code);
			}
		};
	}
}
