package com.teltavik.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/** A payment page on the web (the Alipay page of an order, when the Alipay app is missing); closing it answers 2. */
public class WebAlipayDialog extends CommDialog {
	public enum WapPayType {
		Alipay
	}

	public WebAlipayDialog(Context context, WapPayType type, String url, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		WebView page = new WebView(context);
		setContent("支付宝支付", "").addView(page, 2);
		page.loadUrl(url);
		addButton("关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(2);
			}
		});
	}
}
