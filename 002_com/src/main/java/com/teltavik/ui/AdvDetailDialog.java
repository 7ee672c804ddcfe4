package com.teltavik.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.teltavik.admanager.BannerPic;
import com.zalrarex.download.WebDownloadInterface;

/** An ad banner's page, inside the SDK; closing it answers 2 (back to the game). */
public class AdvDetailDialog extends CommDialog {
	public AdvDetailDialog(Context context, BannerPic banner, final DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		WebView page = new WebView(context);
		setContent("活动详情", "").addView(page, 2);
		WebDownloadInterface.attach(page, banner.getHyperlink());
		page.loadUrl(banner.getHyperlink());
		addButton("关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResult(2);
			}
		});
	}
}
