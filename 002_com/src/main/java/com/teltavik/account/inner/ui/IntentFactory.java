package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.teltavik.account.inner.ui.floaticon.FloatIconManager;
import com.teltavik.account.inner.ui.floaticon.FloatIconService;

/**
 * The SDK's pages by id, each opened in AccountHostActivity: 8 the user center, 14 the sign-in
 * screen after an account switch, 19 the profile editor. The float icon's service has one local
 * service, the window float icon.
 */
public class IntentFactory {
	public static final String EXTRA_PAGE = "local_page";

	public static Intent createActivityIntent(Context context, int pageId) {
		Intent intent = new Intent(context, AccountHostActivity.class);
		intent.putExtra(EXTRA_PAGE, pageId);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static Intent getFloatServiceIntent(Context context) {
		return new Intent(context, FloatIconService.class);
	}

	public static Object loadActivity(Activity host, int pageId) {
		switch (pageId) {
		case 8:
			return new AccountCenterPage(host);
		case 14:
			return new NoticeDialog(host);
		case 19:
			return new EditProfilePage(host);
		default:
			return null;
		}
	}

	public static Object loadService(Service service, int serviceId) {
		return new FloatIconManager(service);
	}
}
