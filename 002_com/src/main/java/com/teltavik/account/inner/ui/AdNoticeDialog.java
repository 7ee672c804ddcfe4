package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.zalrarex.download.WebDownloadInterface;

/**
 * The ad notice after a login: the ad's page in a WebView with "今日不再提示", which keeps the ad
 * from showing again today, and "知道了". Closing it ends the login operation.
 */
public class AdNoticeDialog extends BaseDialog {
	private final AdResponse ad;

	public AdNoticeDialog(Context context, AdResponse ad) {
		super(context);
		this.ad = ad;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		WebPageView page = new WebPageView();
		setContentView(page.createPageView(getActivityContext(), 1));
		page.setTitle("活动");
		WebDownloadInterface.attach(page.getWebView(), ad.getLinkUrl());
		page.getWebView().loadUrl(ad.getLinkUrl());
		page.setBackClickListener(v -> dismiss());
		page.setConfirmClickListener(v -> dismiss());
		page.setNoRemindClickListener(v -> {
			BitmapUtil.saveAdNoRemindTime(getActivityContext(), System.currentTimeMillis());
			dismiss();
		});
	}

	@Override
	protected void onDismiss() {
		AccountContext.getInstance().endOperation(0);
	}
}
