package com.teltavik.account.inner.ui.floaticon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltavik.account.inner.AccountContext;

/** The float icon's service: while it runs, its local service (IntentFactory) shows the icon. */
public class FloatIconService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		AccountContext.getInstance().loadLocalService(this, 0);
	}

	@Override
	public void onDestroy() {
		FloatIconManager m = FloatIconManager.getInstance();
		if (m != null)
			m.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
