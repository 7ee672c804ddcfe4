package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

/**
 * The account SDK's host API; AccountContext implements it. Results come back to the given
 * Handler as messages (what 10001 login, 10002 logout, 10003 switch, 1004 refresh, ...).
 */
public interface AccountInner {

	void verifyAccountForWoPay(Context context, String cmd, Handler handler);

	void queryUserOrderBiz(String cmd, Handler handler);

	String call(Context context, String cmd);

	void enableFloaticon(boolean enable);

	boolean isLoggined();

	void closeFloatView(Activity ctx);

	String getCurrentUserInfo();

	boolean invoke(Context context, String cmd, Handler handler);

	void switchAccount(Context context, Handler handler);

	Object loadLocalActivity(Activity ctx, int activityId);

	Object loadLocalService(Service svc, int serviceId);

	void requestAccountLogin(String username, String pwd, Handler handler);

	void requestRefreshAccessToken(Handler handler);

	void requestRefreshPoint(Handler handler);

	void checkUpdate(Handler handler);

	void showFloatView(Activity ctx);

	void destroy();

	String getClientInfo();

	void login(Context context, Handler handler);

	void login(Handler handler);

	void enterUsercenter(Context context);

	int getScreenOrientation();

	void setScreenOrientation(int orientation);

	void setAccountStatusChangedHandler(Handler handler);

	void setAccountStatusChangedListener(Handler handler);

	void start();

	void logout(Context context, Handler handler);
}
