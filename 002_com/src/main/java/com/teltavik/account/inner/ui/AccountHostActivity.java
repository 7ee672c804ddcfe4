package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.teltavik.account.inner.AccountContext;

/**
 * The Activity that hosts the SDK's pages: it asks AccountContext for the page of the intent's
 * page id (IntentFactory) and hands it its lifecycle, or shows a page that is a dialog and closes
 * with it.
 */
public class AccountHostActivity extends Activity {
	private BaseActivity page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountContext ac = AccountContext.getInstance();
		Object local = ac == null ? null
				: ac.loadLocalActivity(this, getIntent().getIntExtra(IntentFactory.EXTRA_PAGE, 0));
		if (local instanceof BaseActivity) {
			page = (BaseActivity) local;
			page.onCreate(savedInstanceState);
		} else if (local instanceof Dialog) {
			((Dialog) local).setOnDismissListener(d -> finish());
			((Dialog) local).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (page != null)
			page.onResume();
	}

	@Override
	protected void onDestroy() {
		if (page != null)
			page.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (page == null || !page.onBackPressed_())
			super.onBackPressed();
	}
}
