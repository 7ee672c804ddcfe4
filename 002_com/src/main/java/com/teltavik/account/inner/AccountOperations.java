/*
 * Wraps the account helper's asynchronous requests for login, registration, SMS codes, profile
 * edits, point and recharge queries and plugin payments in per-request context objects that check
 * input, translate the raw response and report back on the main thread. Most request methods build
 * a RequestContext subclass and hand the helper an ApiCallback around it. ApiCallback turns the
 * response into a code and message: 0 when the response has the expected class, the parsed error
 * tag for a LogEntry, and -8 otherwise. The context's onResult may post-process the bean, update
 * the cached UserInfo and reload the session before calling setResult, which posts the context to
 * the main-looper handler so run() delivers to the caller's callback. Auto login chains four
 * attempts through listener classes, each moving to the next on failure; local codes are -9 for
 * bad input, -5 for no logged-in account and -7 for an expired login mapped from server code 1110.
 */
package com.teltavik.account.inner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.beans.BindPhoneResult;
import com.teltavik.account.inner.beans.ChangePasswordResult;
import com.teltavik.account.inner.beans.CodeDescription;
import com.teltavik.account.inner.beans.ConsumeItem;
import com.teltavik.account.inner.beans.ConsItemsResult;
import com.teltavik.account.inner.beans.EmptyBean;
import com.teltavik.account.inner.beans.EmptyMarker;
import com.teltavik.account.inner.beans.EmptyRecord;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.FeedbackResult;
import com.teltavik.account.inner.beans.NameValue;
import com.teltavik.account.inner.beans.NameValueList;
import com.teltavik.account.inner.beans.OnlineHelpResponse;
import com.teltavik.account.inner.beans.OrderInfo;
import com.teltavik.account.inner.beans.PayloadHolder;
import com.teltavik.account.inner.beans.PhoneInfo;
import com.teltavik.account.inner.beans.PointAddItemBean;
import com.teltavik.account.inner.beans.PointAddItemsResponse;
import com.teltavik.account.inner.beans.PointConsumeItem;
import com.teltavik.account.inner.beans.PointConsumeItemsResponse;
import com.teltavik.account.inner.beans.PointConsumeVerify;
import com.teltavik.account.inner.beans.RechargeOrderBean;
import com.teltavik.account.inner.beans.RechargeOrdersResult;
import com.teltavik.account.inner.beans.RecordList;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.beans.UserOrderBizResult;
import com.teltavik.account.inner.beans.ValueHolder;
import com.teltavik.account.inner.coupon.PointsManager;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.ui.UiUtils;
import com.dalvavo.crypt.AESUtils;
import com.dalvavo.crypt.Keys;
import com.dalvavo.tools.PhoneInfoTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the app context, the main-looper handler and the AccountContext. Each request keeps
 * its own state in its context object, so concurrent requests share nothing here except the static
 * pay-way table and the adReady flag.
 */
public class AccountOperations {
	
	/**
	 * Lower bound checked by boundPhone, accountRegister, changePasswd and resetPasswd. With 6, a
	 * five-character password fails locally before any request is sent. The field is public,
	 * static and non-final, so changing it affects every instance at once.
	 */
	public static int MIN_PASSWORD_LENGTH = 6;
	public static int MAX_PASSWORD_LENGTH = 12;
	/**
	 * Set to true from the ad download callback once the downloaded ad's bean reports isShow(). In
	 * this class it is only ever initialised to false and set to true.
	 */
	private boolean adReady = false;
	
	private Context context;
	/**
	 * Bound to the main looper, so every posted RequestContext.run and every posted fallback
	 * failure runs on the UI thread, whatever thread the helper calls back on.
	 */
	private Handler handler;
	private AccountContext accountContext;

	/**
	 * Bridge between ApiCallback and the request contexts and listeners. code is 0 on success; obj
	 * is the raw response, or null for failures produced locally without a response.
	 */
	interface ResultCallback {
		void onResult(int code, String message, Object obj);
	}
	
	/**
	 * Filled lazily by mapPayWay on first use and then shared by all instances.
	 */
	private static HashMap<String, String> PAY_WAY_NAMES = null;
	
	/**
	 * The AccountContext supplies the application context, the account helper, the session and the
	 * login notifications; a null argument throws here because getAppContext is called on it at
	 * once.
	 */
	public AccountOperations(AccountContext context) {
		this.context = context.getAppContext();
		handler = new Handler(Looper.getMainLooper());
		accountContext = context;
	}
	
	/**
	 * Returns null when there is no AccountContext. Most request methods treat null as a reason to
	 * return at once without calling their callback.
	 */
	public AccountHelper getAccountHelper() {
		if (accountContext == null)
			return null;
		return accountContext.getAccountService();
	}

	/**
	 * True only when all three stages pass: the plugin class loads, its static getInstance returns
	 * non-null, and the class declares payA(Context, String, Handler). Each failed stage logs its
	 * own marker and skips the later stages. payViaPlugin repeats the same three stages before it
	 * invokes the plugin.
	 */
	public boolean isPaymentPluginAvailable() {
		boolean result = false;
		
		Class<?> cls = loadPluginClass();
		if (cls == null) {
			Logger2.warn("PAY_check.111111111111111111111111111111");
		} else {
			do { // 0-begin
				Object obj = getPaymentInstance(cls);
				if (obj == null) {
					Logger2.warn("PAY_check.22222222222222222222222222222");
					break; // 0
				}

				Method method = getPayMethod(cls);
				if (method == null) {
					Logger2.warn("PAY_check.3333333333333333333333333333");
					break; // 0
				}

				result = true;
			} while (false); // 0-end
		}
		
		return result;
	}
	
	/**
	 * Resolves the plugin class through PluginLoader by its fully qualified name. An absent class
	 * returns null instead of throwing, and both isPaymentPluginAvailable and payViaPlugin read
	 * null as "plugin missing".
	 */
	Class<?> loadPluginClass() {
		Class<?> cls = null;
		try {
			cls = PluginLoader.loadClass(context, "com.teltavik.unipay_sdk.UniPay");
		} catch (ClassNotFoundException e) {
		}
		return cls;
	}
	
	/**
	 * Invokes the static no-argument getInstance with a null receiver. Any reflection failure,
	 * including an exception thrown inside getInstance, is logged and yields null.
	 */
	Object getPaymentInstance(Class<?> cls) {
		Object obj = null;
		try {
			Method method = cls.getMethod("getInstance");
			obj = method.invoke(null);
		} catch (Exception e) {
			Logger2.warn("[getPaymentInstance] exception: " + e);
		}
		return obj;
	}
	
	/**
	 * getDeclaredMethod only finds payA when it is declared on this class itself with exactly
	 * these three parameter types. An inherited payA or a different signature is logged and gives
	 * null.
	 */
	Method getPayMethod(Class<?> cls) {
		Method method = null;
		try {
			method = cls.getDeclaredMethod("payA", Context.class, 
					String.class, Handler.class);
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return method;
	}
	
	/**
	 * Looks the code up in the fixed table and falls back to the code itself. For example, "5"
	 * becomes "bank" while an unlisted "9" stays "9". A null payType also comes back as null,
	 * because the map lookup returns null for it.
	 */
	private String mapPayWay(String payType) {
		if (PAY_WAY_NAMES == null) {
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("1", "kalipay");
			hash.put("11", "alipay");
			hash.put("3", "szf");
			hash.put("5", "bank");
			hash.put("6", "weixin");
			
			PAY_WAY_NAMES = hash;
		}
		
		String name = PAY_WAY_NAMES.get(payType);
		if (name == null) {
			name = payType;
		}
		
		return name;
	}

	/**
	 * Mutable code and message pair owned by one RequestContext. It starts as -1 with a default
	 * message, so a context read before setResult reports a failure rather than success.
	 */
	public class ResultInfo {
		public int code;
		public String message;

		public ResultInfo() {
			set(-1, "未知错误");
		}

		public void set(int code, String msg) {
			this.code = code;
			message = msg;
		}

		@Override
		public String toString() {
			return String.format("{code(%d), errmsg(%s)}", code, message);
		}
	}

	/**
	 * Thrown by the local input checks of request methods. Each throw site shown is caught in the
	 * same method, and its code and message go straight to the context's setResult, so they reach
	 * the caller through the normal posted callback.
	 */
	public class BizException extends Exception {
		public int code;
		public String message;

		public BizException(int code, String errmsg) {
			super(String.format("code(%d), errmsg(%s)", code, errmsg));
			this.code = code;
			this.message = errmsg;
		}
	}

	// Turns a raw response of the account helper into a result code and message
	private class ApiCallback implements AccountHelper.ResponseCallback {
		/**
		 * Context or listener that receives the translated result. It may be null, in which case
		 * the translated result is dropped.
		 */
		private ResultCallback listener;
		private Class<?> responseClass;
		/**
		 * Used when the response is neither the expected class nor a LogEntry. Both texts fall
		 * back to built-in defaults when null is passed, and every construction in this class uses
		 * the two-argument form, so the defaults always apply here.
		 */
		private String networkErrorMessage;
		private String unknownErrorMessage;

		public ApiCallback(ResultCallback listener, Class<?> responseClass) {
			this(listener, responseClass, null, null);
		}

		public ApiCallback(ResultCallback listener, Class<?> responseClass,
				String networkErrorMessage, String unknownErrorMessage) {
			this.listener = listener;
			this.responseClass = responseClass;
			this.networkErrorMessage = networkErrorMessage == null ? "网络错误" : networkErrorMessage;
			this.unknownErrorMessage = unknownErrorMessage == null ? "未知错误" : unknownErrorMessage;
		}

		@Override
		public void onResponse(Object response) {
			int code;
			String msg;
			if (responseClass.isInstance(response)) {
				code = 0;
				msg = "成功";
			} else if (response instanceof LogEntry) {
				LogEntry error = (LogEntry) response;
				code = -1;
				try {
					// A non-numeric or null tag leaves the code at -1, while the message is still
					// derived from the entry.
					code = Integer.parseInt(error.tag);
				} catch (NumberFormatException e) {
				}
				// 1102 and 1124 carry a count in the message that gets its own text
				msg = code == 1102 ? getLoginErrorMessage(error.message)
						: code == 1124 ? getPasswordErrorMessage(error.message)
						: UiUtils.getErrorMessage(error, unknownErrorMessage);
			} else {
				code = -8;
				msg = networkErrorMessage;
			}
			if (listener != null) {
				listener.onResult(code, msg, response);
			}
		}
	}

	/**
	 * Base for every request. It holds the outcome and also serves as the Runnable posted to the
	 * main handler, so each subclass puts its delivery to the caller inside run().
	 */
	private abstract class RequestContext implements Runnable {
		private boolean done = false;
		private ResultInfo info = new ResultInfo();

		protected RequestContext() {
		}

		/**
		 * May be called from any thread, even synchronously before a request is sent. Posting
		 * defers the caller's callback so it always arrives later on the main thread. Each call
		 * posts again, so two calls deliver twice.
		 */
		public void setResult(int code, String msg) {
			Logger2.debug("[LocalRequestContext.notifyResult] code(%d) errmsg(%s)", 
					code, msg);
			done = true;
			info.set(code, msg);
			handler.post(this);
		}

		/**
		 * Sets completion without posting. isDone is read by BoundPhoneContext.setStep so that no
		 * progress step is posted after a final result.
		 */
		public void setDone(boolean flag) {
			done = flag;
		}

		public int getCode() {
			return info.code;
		}

		public String getMessage() {
			return info.message;
		}

		public ResultInfo getResultInfo() {
			return info;
		}

		public boolean isDone() {
			return done;
		}
	}

	/**
	 * Final stage of every auto-login path. Success notifies the AccountContext of login code 0,
	 * any other code clears the login state, and then the caller receives the code and message.
	 */
	private class AutoLoginContext extends RequestContext {
		private AccountCallbacks.AutoLoginCallback callback;

		public AutoLoginContext(AccountCallbacks.AutoLoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			if (getCode() == 0)
				accountContext.notifyLoginCode(0);
			else {
				accountContext.setLoginState(false);
			}
			if (callback != null) {
				callback.onResult(getCode(), getMessage());
			}
		}
	}

	/**
	 * Requires the IMSI remembered at last login to be valid and equal to the device's current
	 * valid IMSI. Otherwise the saved user id is blanked and the chain stops with -1 before any
	 * network call; for example, stored IMSI A and current IMSI B fail. A null helper ends the
	 * call without any callback.
	 */
	public void autoLogin(AccountCallbacks.AutoLoginCallback callback) {
		do { // 0-begin
			if (getAccountHelper() == null) {
				Logger2.warn("invalid account helper, bye");
				break; // 0
			}

			AutoLoginContext context = new AutoLoginContext(callback);
			try {
				String refreshToken = BitmapUtil.getRefreshToken(this.context);
				String userCode = BitmapUtil.getUserCode(this.context);
				String lastImsi = BitmapUtil.getUserPref(this.context, "imsi");
				String userType = BitmapUtil.getUserPref(this.context, "userType");
				String imsi = PhoneInfoTools.getDefaultImsi(this.context);
				// Tokens and codes are masked as *** only when non-empty; empty or null values are
				// logged as they are.
				Logger2.debug("[autoLogin] refreshtoken(%s), usercode(%s), lastimsi(%s), imsi(%s), usertype(%s)",
						TextUtils.isEmpty(refreshToken) ? refreshToken : "***",
						TextUtils.isEmpty(userCode) ? userCode : "***",
						lastImsi, imsi, userType);
				
				if (!(PhoneInfoTools.isValidImsi(imsi) && PhoneInfoTools.isValidImsi(lastImsi)
						&& imsi.equals(lastImsi))) {
					saveUserId(this.context, "");
					throw new BizException(-1, "登录环境已变化");
				}

				// Starts the chain. From here the result normally arrives through
				// RefreshAccessTokenListener and its successors, each running on the main thread.
				autoLoginWithRefreshToken(context);
			} catch (BizException e) {
				Logger2.logException(e);
				context.setResult(e.code, e.message);
			} catch (Exception e) {
				Logger2.logException(e);
				context.setResult(-1, "未知错误");
			}
		} while (false); // 0-end
	}

	/**
	 * First link of auto login. A refreshed access token finishes with 0 and stats event 703. Any
	 * failure moves on to the internal one-key login.
	 */
	private class RefreshAccessTokenListener implements ResultCallback {
		private AutoLoginContext autoLoginContext;

		public RefreshAccessTokenListener(AutoLoginContext autoLoginContext) {
			this.autoLoginContext = autoLoginContext;
		}

		@Override
		public void onResult(final int code, String msg, final Object response) {
			Logger2.debug("[OnRefreshAccessTokenResultListener_autologin_1.onResult]"
					+ " code(%d), errmsg(%s)", code, msg);
			
			if (code == 0) {
				if (autoLoginContext != null) {
					StatsReporter.report(context, 703, 0);
					
					autoLoginContext.setResult(0, "自动登录成功");
				}
			} else {
				autoLoginOneKeyInternal(autoLoginContext);
			}
		}
	}

	/**
	 * Third link, reached after the internal one-key login fails. A token fetched by user code
	 * counts only when the response is a UserInfo, which reports stats event 704 and success. A
	 * failing code moves on to the external one-key login, while a success without a UserInfo ends
	 * the chain with -1.
	 */
	private class TokenListener implements ResultCallback {
		private AutoLoginContext autoLoginContext;

		public TokenListener(AutoLoginContext autoLoginContext) {
			this.autoLoginContext = autoLoginContext;
		}

		private void notifyResult(int code, String msg) {
			if (autoLoginContext != null) {
				autoLoginContext.setResult(code, msg);
			}
		}

		@Override
		public void onResult(int code, String msg, Object obj) {
			Logger2.debug(
					"[OnGetTokenResultListener_autologin.onResult] code(%d), errmsg(%s)",
					code, msg);
			
			if (code == 0) {
				do {
					if (!(obj instanceof UserInfo)) {
						Logger2.warn("invalid response, bye");
						notifyResult(-1, "未知错误2");
						break;
					}

					StatsReporter.report(context, 704, 0);
					
					notifyResult(code, "自动登录成功");
				} while (false);
			} else {
				autoLoginOneKeyExternal(autoLoginContext);
			}
		}
	}

	/**
	 * Shared by both one-key logins. Step 1, the internal login, falls through to the user-code
	 * token request on failure. Step 2, the external login, is the last attempt, and its result is
	 * reported as it is.
	 */
	private class OneKeyLoginListener implements ResultCallback {
		private AutoLoginContext autoLoginContext;
		private int step;

		public OneKeyLoginListener(AutoLoginContext autoLoginContext,
				int fromInternal) {
			this.autoLoginContext = autoLoginContext;
			this.step = fromInternal;
		}

		@Override
		public void onResult(int code, String msg, Object response) {
			Logger2.debug(
					"[OnOneKeyLoginResultListener_autologin] step(%d), code(%d), errmsg(%s)",
					step, code, msg);
			
			if (code == 0) {
				autoLoginContext.setResult(code, msg);
				return;
			}

			// the internal one-key login failed: try the stored user code next
			if (step == 1) {
				autoLoginGetToken(autoLoginContext);
			} else {
				autoLoginContext.setResult(code, msg);
			}
		}
	}

	/**
	 * Reads the stored user code. When there is none, the failure is posted rather than called
	 * inline, so the next link runs later on the main thread. Otherwise the helper request carries
	 * the code with request type 2.
	 */
	private void autoLoginGetToken(AutoLoginContext autoLoginContext) {
		TokenListener listener = new TokenListener(autoLoginContext);
		String usercode = BitmapUtil.getUserCode(context);
		Logger2.debug("[autoLogin_getToken] code(%s)",
				TextUtils.isEmpty(usercode) ? usercode : "***");
		
		if (usercode == null || usercode.length() <= 0) {
			final TokenListener tmplistener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					tmplistener.onResult(-1, "no code", null);
				}
			});
			return;
		}
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("invalid account helper, bye");
			return;
		}

		helper.getToken(usercode, 2, new ApiCallback(
				listener, UserInfo.class));
	}
	
	/**
	 * Second link. Logs in with the stored one-key uid and an empty token. An absent uid is posted
	 * as a failure, so the chain moves on to autoLoginGetToken.
	 */
	private void autoLoginOneKeyInternal(AutoLoginContext autoLoginContext) {
		OneKeyLoginListener listener = new OneKeyLoginListener(autoLoginContext, 1);
		String onekeyuid = BitmapUtil.getOneKeyUid(context);
		String imsi = PhoneInfoTools.getDefaultImsi(context);
		Logger2.debug("[autoLogin_oneKeyLogin_internal] uid(%s), imsi(%s)", onekeyuid, imsi);
		
		if (!PhoneInfoTools.isValidImsi(imsi)) {
		}
		
		if (onekeyuid == null || "".equals(onekeyuid)) {
			final OneKeyLoginListener tmplistener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					tmplistener.onResult(-1, "no internal uid", null);
				}
			});
			return;
		}
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("invalid account helper, bye");
			return;
		}

		String onekeytoken = "";
		helper.oneKeyLogin(onekeytoken, onekeyuid,
				new ApiCallback(listener, UserInfo.class));
	}

	/**
	 * Last link. Uses the "userId" user preference and gives up when it is empty or equals
	 * BitmapUtil's last user id; for example, stored "42" with last "42" fails. Unlike the other
	 * links, these early failures call the listener inline rather than through the handler.
	 */
	private void autoLoginOneKeyExternal(AutoLoginContext autoLoginContext) {
		OneKeyLoginListener listener = new OneKeyLoginListener(autoLoginContext, 2);
		String onekeyuid = BitmapUtil.getUserPref(context, "userId");
		if (TextUtils.isEmpty(onekeyuid)) {
			listener.onResult(-1, "没有外部登录信息2", null);
			return;
		}
		String prevUid = BitmapUtil.getLastUserId(context);
		if (!TextUtils.isEmpty(prevUid) && onekeyuid.equals(prevUid)) {
			listener.onResult(-1, "没有外部登录信息3", null);
			return;
		}

		String imsi = PhoneInfoTools.getDefaultImsi(context);
		Logger2.debug("[autoLogin_oneKeyLogin_external] uid(%s), imsi(%s)",
				onekeyuid, imsi);
		
		if (!PhoneInfoTools.isValidImsi(imsi)) {
		}
		
		if (onekeyuid == null || "".equals(onekeyuid)) {
			final OneKeyLoginListener tmplistener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					tmplistener.onResult(-1, "no internal uid", null);
				}
			});
			return;
		}
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("invalid account helper, bye");
			return;
		}

		String onekeytoken = "";
		helper.oneKeyLogin(onekeytoken, onekeyuid, new ApiCallback(listener,
				UserInfo.class));
	}

	/**
	 * Registers from the device IMSI. An invalid IMSI is answered on the main thread with -1 and
	 * flags 0. Otherwise the request runs with OneKeyRegisterResultListener feeding the context.
	 */
	public void oneKeyRegister(AccountCallbacks.OneKeyRegisterCallback callback) {
		Logger2.debug("[oneKeyRegister]");
		
		OneKeyRegisterContext context = new OneKeyRegisterContext(callback);
		// The start time travels to stats event 781 when the response arrives.
		context.setStartTime(System.currentTimeMillis());
		
		String imsi = PhoneInfoTools.getDefaultImsi(this.context);
		if (!(PhoneInfoTools.isValidImsi(imsi)) && handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(-1, "无效imsi", 0);
				}
			});
		} else {
			requestOneKeyReg(imsi, new OneKeyRegisterResultListener(context));
		}
	}
	
	/**
	 * Collects the registered user's id, access token and UserInfo for the stats event and run(),
	 * plus a bit field returned to the caller.
	 */
	private class OneKeyRegisterContext extends RequestContext {
		/**
		 * Bit 1 is set in run() when the server flag contains "one_key_register"; otherwise it
		 * stays 0.
		 */
		private int flags = 0;
		private String token = "";
		private String userId;
		private UserInfo userInfo = null;
		private AccountCallbacks.OneKeyRegisterCallback callback;
		private long startTime = 0;
		private long lastTime = 0;
		
		public OneKeyRegisterContext(
				AccountCallbacks.OneKeyRegisterCallback callback) {
			this.callback = callback;
			userId = "";
			flags = 0;
		}
		
		/**
		 * Returns "" for a missing bean or a null flag, so run() can call contains() on it without
		 * a null check.
		 */
		public String getFlagValue() {
			String flag = "";
			if (userInfo == null) {
				flag = "";
			} else {
				flag = userInfo.getFlag();
				if (flag == null) {
					flag = "";
				} else {
					Logger2.debug("[OneKeyRegisterContext.readFlagFromBean] flag(%s)", flag);
				}
			}
			return flag;
		}
		
		@Override
		public void setResult(int code, String msg) {
			setDone(true);
			super.setResult(code, msg);
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
		/**
		 * Ignores anything that is not a UserInfo, leaving the id and token at their initial "".
		 */
		public void setUserInfo(Object response) {
			if (response instanceof UserInfo) {
				userInfo = (UserInfo) response;
				userId = userInfo.getUserId();
				token = userInfo.getAccessToken();
			}
		}
		
		public String getUserId() {
			return userId;
		}
		
		public String getUserToken() {
			return token;
		}
		
		public long getStartTime() {
			return startTime;
		}
		
		/**
		 * On success, clears the one-key-registered mark through BitmapUtil, derives the flags and
		 * notifies login code 0. The callback receives the flags in every case, and they are 0 on
		 * failure.
		 */
		@Override
		public void run() {
			Logger2.debug("[OneKeyRegisterContext.run] result(%s)", getResultInfo());

			int code = getCode();
			if (code == 0) {
				BitmapUtil.setOneKeyRegistered(context, false);
				
				String flag = getFlagValue();
				if (flag.contains("one_key_register")) {
					flags |= 1;
				}
				
				accountContext.notifyLoginCode(code);
			}
			
			if (callback != null) {
				callback.onResult(code, getMessage(), flags);
			}

		}
	}
	
	private abstract class OneKeyRegisterListener implements ResultCallback {
		protected OneKeyRegisterContext context;
		
		public OneKeyRegisterListener(
				OneKeyRegisterContext context) {
			this.context = context;
		}
	}
	
	private class OneKeyRegisterResultListener extends OneKeyRegisterListener {
		
		public OneKeyRegisterResultListener(OneKeyRegisterContext context) {
			super(context);
		}
		@Override
		public void onResult(final int code, String msg, final Object response) {
			
			if (code == 0) {
				
				context.setUserInfo(response);
				
				StatsReporter.report(AccountOperations.this.context,
						781, code, context.getUserId(),
						context.getUserToken(),
						context.getFlagValue(), context.getStartTime());
				
				context.setResult(code, msg);
			} else {
				context.setResult(code, msg);
			}
			
		}
	}
	
	private void requestOneKeyReg(String imsi, OneKeyRegisterListener listener) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[requestOneKeyReg_onekeyregister] invalid helper, bye");
			return;
		}
		helper.oneKeyReg(imsi,
				new ApiCallback(listener, UserInfo.class));
	} 
	
	/**
	 * Success means the helper returned a FeedbackResult. The bean itself is not passed on; the
	 * callback gets only the code and message.
	 */
	public void sendFeedback(String content, AccountCallbacks.FeedbackCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[sendFeedback] invalid helper, bye");
			return;
		}
		helper.sendFeedback(content,
				new ApiCallback(new SendFeedbackContext(callback), FeedbackResult.class));
	}
	
	private class SendFeedbackContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.FeedbackCallback callback;
		
		public SendFeedbackContext(AccountCallbacks.FeedbackCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object response) {
			Logger2.debug("[SendFeedbackContext.onResult] code(%s), errmsg(%s), response(%s)",
					code, msg, response);
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[SendFeedbackContext.run] result(%s)", getResultInfo());
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	public void queryOnlineHelp(AccountCallbacks.OnlineHelpCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryOnlineHelp] invalid helper, bye");
			return;
		}
		helper.queryOnlineHelp(new ApiCallback(new QueryOnlineHelpContext(callback),
				OnlineHelpResponse.class));
	}
	
	private class QueryOnlineHelpContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.OnlineHelpCallback callback;
		private OnlineHelpResponse response = null;
		
		public QueryOnlineHelpContext(AccountCallbacks.OnlineHelpCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryOnlineHelpContext.onResult] code(%s), errmsg(%s), response(%s)",
					code, msg, rsp);
			if (code == 0) {
				if (rsp instanceof OnlineHelpResponse) {
					response  = (OnlineHelpResponse) rsp;
				}
			}
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[QueryOnlineHelpContext.run] result(%s)", getResultInfo());
			// The callback gets the help content after BitmapUtil.encryptUserId, or "" when the
			// request failed or returned no OnlineHelpResponse.
			String qq = "";
			if (response != null) {
				qq = BitmapUtil.encryptUserId(response.getContent());
			}
			if (callback != null)
				callback.onResult(getCode(), getMessage(), qq);
		}
	}
	
	/**
	 * Needs non-empty image bytes and a logged-in user with a non-empty id. When any of these
	 * checks fails, -1 arrives through the context's posted run(), and nothing is uploaded.
	 */
	public void uploadPortrait(byte[] data, final AccountCallbacks.PortraitCallback callback) {
		Logger2.debug("[uploadPortrait] -s data.length(%d)",
				data == null ? 0 : data.length);
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[uploadPortrait] invalid account helper, bye");
			return;
		}
		
		UploadPortraitContext context = new UploadPortraitContext(callback);
		try {
			if (data == null || data.length <= 0)
				throw new BizException(-1, "图片数据为空");

			UserInfo userInfo = helper.getCurrentUser();
			if (userInfo == null) {
				throw new BizException(-1, "用户数据异常1");
			}
			
			String userId = userInfo.getUserId();
			if (userId == null || userId.length() <= 0) {
				throw new BizException(-1, "用户数据异常2");
			}
			
			helper.uploadPortrait(userId, data,
					new ApiCallback(context, ValueHolder.class));
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	private class UploadPortraitContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.PortraitCallback callback;
		private String portraitUrl;
		
		public UploadPortraitContext(AccountCallbacks.PortraitCallback callback) {
			this.callback = callback;
		}
		
		@Override
		public void onResult(int code, String msg, Object rsp) {
			if (code == 0) {
				do { // 0-begin
					if (!(rsp instanceof ValueHolder)) {
						setResult(-1, "数据异常3");
						break; // 0
					}
					
					ValueHolder holder = (ValueHolder) rsp;
					portraitUrl = holder.getValue();
					
					Logger2.debug("[UploadPortraitContext.onResult] portrait_url(%s)",
							portraitUrl);
					
					// The returned value must be at least 7 characters long; for example, a
					// 3-character value is discarded and reported as -1. An accepted value is
					// written into the cached UserInfo before the session reloads it.
					if (portraitUrl == null || portraitUrl.length() < 7) {
						portraitUrl = null;
						setResult(-1, "数据异常4");
						break; // 0
					}
					
					AccountHelper helper = getAccountHelper();
					if (helper != null) {
						UserInfo userInfo = helper.getCurrentUser();
						if (userInfo != null) {
							Logger2.debug("[UploadPortraitContext.onResult] updating portrat url in userinfo",
									portraitUrl);
							userInfo.setPortraitUrl(portraitUrl);
						}

						accountContext.getSession().loadUser();
					}
					
					setResult(code, msg);
				} while (false); // 0-end
			} else {
				// Server code 1110 is rewritten to -7 and the login state is cleared here; run()
				// then notifies logout before the caller hears the result. The same mapping recurs
				// in the nickname and point-query contexts.
				if (code == 1110) {
					code = -7;
					msg = "登录失效";
					
					markLoggedOut();
				}
				setResult(code, msg);
			}
		}
		
		@Override
		public void run() {
			Logger2.debug("[UploadPortraitContext.run] result(%s), portrait_url(%s)",
					getResultInfo(), portraitUrl);
			
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			
			if (callback != null) {
				callback.onResult(getCode(), getMessage(), portraitUrl);
			}
			
		}
	}
	
	public void changeNickname(String nickname, 
			final AccountCallbacks.NicknameCallback callback) {
		Logger2.debug("[changeNickname] -s nickname(%s)", nickname);
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[uploadPortrait] invalid account helper, bye");
			return;
		}
		
		// The context receives the trimmed nickname, so the callback echoes the value that was
		// actually sent.
		ChangeNicknameContext context = new ChangeNicknameContext(
				nickname == null ? null : nickname.trim(), callback);
		try {
			do { // 0-begin
				if (nickname == null)
					throw new BizException(-1, "昵称为空");
				
				nickname = nickname.trim();
				if ("".equals(nickname)) {
					throw new BizException(-1, "昵称为空2");
				}
				
				UserInfo userInfo = helper.getCurrentUser();
				if (userInfo == null) {
					throw new BizException(-1, "用户数据异常1");
				}
				
				String userId = userInfo.getUserId();
				if (userId == null || userId.length() <= 0) {
					throw new BizException(-1, "用户数据异常2");
				}
				
				// Only the nickname is filled in; the remaining four string arguments are passed
				// empty.
				helper.changeUserInfo(userId, nickname, "", "", "", "",
						new ApiCallback(context, EmptyRecord.class));
			} while (false); // 0-end
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	private class ChangeNicknameContext extends RequestContext 
			implements ResultCallback {
		private String nickname;
		private AccountCallbacks.NicknameCallback callback;
		
		public ChangeNicknameContext(String nickname, 
				AccountCallbacks.NicknameCallback callback) {
			this.nickname = nickname;
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			if (code == 0) {
				do { // 0-begin
					AccountHelper helper = getAccountHelper();
					if (helper == null) {
						setResult(-1, "账户数据异常3");
						break; // 0
					}
					
					UserInfo userInfo = helper.getCurrentUser();
					if (userInfo == null) {
						setResult(-1, "账户数据异常4");
						break; // 0
					}
					
					// The cached UserInfo gets the new nickname and the session reloads from it. A
					// missing helper or user at this point turns the server's success into -1.
					userInfo.setNickname(nickname);
					accountContext.getSession().loadUser();
					
					setResult(0, msg);
				} while (false); // 0-end
			} else {
				if (code == 1110) {
					code = -7;
					msg = "登录失效";
					
					markLoggedOut();
				}
				setResult(code, msg);
			}
		}
		
		@Override
		public void run() {
			Logger2.debug("[ChangeNicknameContext.run] result(%s), errmsg(%s), nickname(%s)",
					getResultInfo(), getMessage(), nickname);
			
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			
			if (callback != null)
				callback.onResult(getCode(), getMessage(), nickname);
		}
	}
	
	/**
	 * Without a stored refresh token, the call fails with -5 and sends nothing. Otherwise it sends
	 * the current user id, which can be null when no user is cached.
	 */
	public void refreshAccount(final AccountCallbacks.RefreshAccountCallback callback) {
		Logger2.debug("[refreshAccount] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[refreshAccount] invalid account helper, bye");
			return;
		}

		RefreshAccountContext context = new RefreshAccountContext(callback);
		do { // 0-begin
			String refreshToken = BitmapUtil.getRefreshToken(this.context);
			if (refreshToken == null || refreshToken.length() <= 0) {
				context.setResult(-5, "没有登录账户");
				break; // 0
			}
			
			helper.refreshAccount(getCurrentUserId(),
					new ApiCallback(context, UserInfo.class));
		} while (false); // 0-end
	}
	
	private class RefreshAccountContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.RefreshAccountCallback callback;

		public RefreshAccountContext(
				AccountCallbacks.RefreshAccountCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[RefreshAccountContext.onResult] code(%d), errmsg(%s)",
					code, msg);
			// Maps 1110 to -7 like the other contexts, but without clearing the login state; run()
			// still notifies logout.
			if (code == 1110) {
				code = -7;
				msg = "登录失效";
			}
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[RefreshAccountContext.run] result(%s)", getResultInfo());
			
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * maxRetries counts total attempts. With 3, failures after attempts 1 and 2 are retried five
	 * seconds later, and the third failure is reported. With 0 or 1 there is only a single
	 * attempt.
	 */
	public void checkImsi(String imsi, int maxRetries, final AccountCallbacks.ImsiCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[checkImsi] invalid helper, bye");
			return;
		}
		CheckImsiContext context = new CheckImsiContext(imsi, helper, maxRetries, callback);
		context.send();
	}
	
	private class CheckImsiContext extends RequestContext 
			implements ResultCallback {
		private String imsi;
		private AccountHelper accountHelper;
		private int maxRetries;
		private int attempts;
		private String phone = "";
		private AccountCallbacks.ImsiCallback callback;
		public CheckImsiContext(String imsi, AccountHelper helper, 
				int maxRetries, AccountCallbacks.ImsiCallback callback) {
			this.imsi = imsi;
			this.accountHelper = helper;
			this.maxRetries = maxRetries;
			this.callback = callback;
			attempts = 0;
		}
		
		/**
		 * Increments before sending, so attempts equals the number of requests made. A synchronous
		 * exception from the helper reports -1 with no retry.
		 */
		public void send() {
			attempts++;
			try {
				accountHelper.checkImsi(imsi, new ApiCallback(this, PhoneInfo.class));
			} catch (Exception e) {
				this.setResult(-1, "加密错误");
			}
		}

		@Override
		public void onResult(final int code, String msg, Object rsp) {
			Logger2.debug("[CheckImsiContext.onResult] code(%d), errmsg(%s), imsi(%s)",
					code, msg, imsi);
			
			if (code == 0) {
				do { // 0-begin
					// A success without a PhoneInfo still reports 0, with the phone left as "".
					if (!(rsp instanceof PhoneInfo)) {
						setResult(code, msg);
						break; // 0
					}
					phone = ((PhoneInfo) rsp).getMobilePhone();
					setResult(code, msg);
				} while (false); // 0-end
			} else {
				if (attempts < maxRetries) {
					// The retry reuses this context with a fresh ApiCallback, and the delayed send
					// runs on the main handler.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							send();
						}
					}, 5000);
				} else {
					setResult(code, msg);
				}
			}
			
		}
		
		@Override
		public void run() {
			Logger2.debug("[CheckImsiContext.run] code(%d), errmsg(%s),"
					+ " imsi(%s), phone(%s)", getCode(), getMessage(),
					imsi, phone);
			if (callback != null)
				callback.onResult(getCode(), getMessage(), imsi, phone);
		}
	}
	
	/**
	 * Checks the number format locally and fails with -9, otherwise requests a code of type 9. The
	 * type numbers used by these methods are passed through to the helper unchanged.
	 */
	public void getSmsCodeForRegister(String phone, final AccountCallbacks.SmsCodeCallback callback) {
		Logger2.debug("[getSMSCodeForRegister] phone(%s)", phone);
		
		SmsCodeContext cb = new SmsCodeContext(callback);
		do { // 0-begin
			if (!PhoneInfoTools.isValidPhoneNumber(context, phone)) {
				cb.setResult(-9, "手机号格式不正确");
				break; // 0
			}
			
			requestSmsCode(phone, "", 9, cb);
		} while (false); // 0-end
	}
	
	/**
	 * Same check as the other SMS requests, with request type 1.
	 */
	public void getSmsCodeForTypeOne(String phone, final AccountCallbacks.SmsCodeCallback callback) {
		SmsCodeContext cb = new SmsCodeContext(callback);
		do { // 0-begin
			if (!PhoneInfoTools.isValidPhoneNumber(context, phone)) {
				cb.setResult(-9, "手机号格式不正确");
				break; // 0
			}
			
			requestSmsCode(phone, "", 1, cb);
		} while (false); // 0-end
	}
	
	/**
	 * Same check, with request type 5.
	 */
	public void getSmsCodeForBoundPhone(String phone, final AccountCallbacks.SmsCodeCallback callback) {
		Logger2.debug("[getSMSCodeForBoundPhone] phone(%s)", phone);
		
		do { // 0-begin
			SmsCodeContext cb = new SmsCodeContext(callback);
			if (!PhoneInfoTools.isValidPhoneNumber(context, phone)) {
				cb.setResult(-9, "手机号格式不正确");
				break; // 0
			}
			
			requestSmsCode(phone, "", 5, cb);
		} while (false); // 0-end
	}
	
	/**
	 * Uses request type 7, the same as getSmsCodeForPointConsume, so both produce identical
	 * requests for the same phone.
	 */
	public void getSmsCodeForPayment(
			String phone, final AccountCallbacks.SmsCodeCallback callback) {
		SmsCodeContext cb = new SmsCodeContext(callback);
		do { // 0-begin
			if (!PhoneInfoTools.isValidPhoneNumber(context, phone)) {
				cb.setResult(-9, "手机号格式不正确");
				break; // 0
			}
			
			requestSmsCode(phone, "", 7, cb);
		} while (false); // 0-end
	}
	
	public void getSmsCodeForPointConsume(
			String phone, final AccountCallbacks.SmsCodeCallback callback) {
		Logger2.debug("[getSMSCodeForPointConsume] phone(%s)", phone);
		
		SmsCodeContext cb = new SmsCodeContext(callback);
		do { // 0-begin
			if (!PhoneInfoTools.isValidPhoneNumber(context, phone)) {
				cb.setResult(-9, "手机号格式不正确");
				break; // 0
			}
			
			requestSmsCode(phone, "", 7, cb);
		} while (false); // 0-end
	}
	
	/**
	 * Sends no phone, only the current user id, with type 8. No local check runs, so a null id
	 * goes to the helper as it is.
	 */
	public void getSmsCodeForVerifyPhone(final AccountCallbacks.SmsCodeCallback callback) {
		String uid = getCurrentUserId();
		Logger2.debug("[getSMSCodeForVerifyPhone] uid(%s)", uid);
		
		requestSmsCode("", uid, 8, new SmsCodeContext(callback));
	}
	
	private class SmsCodeContext extends RequestContext implements ResultCallback {
		private AccountCallbacks.SmsCodeCallback callback;
		
		public SmsCodeContext(AccountCallbacks.SmsCodeCallback callback) {
			this.callback = callback;
		}
		
		/**
		 * Any non-null response passes its code on, failures included. When the response is a
		 * PayloadHolder, its "user_id" is stored through saveUserId, and a missing key is only
		 * logged. A null response keeps the code but replaces the message.
		 */
		@Override
		public void onResult(int code, String msg, Object rsp) {
			if (rsp != null) {
				
				if (rsp instanceof PayloadHolder) {
					PayloadHolder payloadHolder = (PayloadHolder) rsp;
					JSONObject response = payloadHolder.getPayload();
					try {
						String userId = response.getString("user_id");
						Log.i("test", "userId is" + userId + "可用的");
						saveUserId(context, userId);
					} catch (JSONException e) {
						Log.i("test", "userId is" + e.getMessage() + "不可用的 异常");
						e.printStackTrace();
					}
				}
				
				setResult(code, msg);
			} else {
				setResult(code, "请求异常");
			}
		}
		
		@Override
		public void run() {
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * Pins type 7, matching getSmsCodeForPayment, so the code is checked against the same request
	 * type it was sent for.
	 */
	public void checkSmsCodeForPayment(
			String phone, String code, final AccountCallbacks.SmsCheckCallback callback) {
		checkSmsCode(phone, code, 7, callback);
	}
	
	/**
	 * Pins type 8, matching getSmsCodeForVerifyPhone.
	 */
	public void checkSmsCodeForVerifyPhone(
			String phone, String code, final AccountCallbacks.SmsCheckCallback callback) {
		checkSmsCode(phone, code, 8, callback);
	}
	
	/**
	 * The expected class is PayloadHolder, so only that type yields code 0.
	 */
	private void requestSmsCode(String phone, String uid, int reqType, ResultCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[requestSMSCode] invalid account helper, bye");
			return;
		}
		
		helper.sendSmsCode(phone, uid, reqType, new ApiCallback(callback, PayloadHolder.class));
	}
	
	/**
	 * Exceptions thrown while starting the request are reported as -5.
	 */
	public void queryActivityBiz(AccountCallbacks.ActivityCallback callback) {
		Logger2.debug("[queryActivityBiz] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryActivityBiz] invalid account helper, bye");
			return;
		}

		QueryActivityBizContext context = new QueryActivityBizContext(callback);
		try {
			helper.queryActivityBiz(new ApiCallback(context, NameValueList.class));
		} catch (Exception e) {
			Logger2.logException(e);
			context.setResult(-5, "数据处理异常");
		}
	}
	
	private class QueryActivityBizContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.ActivityCallback callback;
		/**
		 * Starts empty and is only ever replaced by a fully built list, so the callback never
		 * receives null, even on failure.
		 */
		private List<ActivityItem> items = new ArrayList<ActivityItem>();

		public QueryActivityBizContext(AccountCallbacks.ActivityCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			if (code == 0) {
				do { // 0-begin
					if (!(rsp instanceof NameValueList)) {
						setResult(-1, "数据异常1");
						break; // 0
					}
					
					NameValueList result = (NameValueList) rsp;
					
					List<ActivityItem> tmpItems = new ArrayList<ActivityItem>();
					List<NameValue> items2 = result.getItems();
					// Each name and value pair becomes an ActivityItem. The field is replaced only
					// after the loop finishes, so a partial list is never delivered.
					for (NameValue item : items2) {
						String codeValue = item.getName();
						String descValue = item.getValue();
						
						tmpItems.add(new ActivityItem(codeValue, descValue));
					}
					
					items = tmpItems;
					
					setResult(code, msg);
				} while (false); // 0-end
			} else {
				setResult(code, msg);
			}
		}

		@Override
		public void run() {
			if (callback != null)
				callback.onResult(getCode(), getMessage(), items);
		}
	}
	
	/**
	 * bizcode and from are sent to the helper; the context keeps them only for logging.
	 */
	public void queryPrivilegeBiz(
			String bizcode, String from, final AccountCallbacks.PrivilegeCallback callback) {
		Logger2.debug("[queryPrivilegeBiz] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryPrivilegeBiz] invalid account helper, bye");
			return;
		}

		QueryPrivilegeContext context = new QueryPrivilegeContext(bizcode, from, callback);
		try {
			helper.queryPrivilege(bizcode, from, new ApiCallback(context, RecordList.class));
		} catch (Exception e) {
			Logger2.logException(e);
			context.setResult(-5, "数据处理异常");
		}
	}
	
	private class QueryPrivilegeContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.PrivilegeCallback callback;
		private String bizCode;
		private List<PrivilegeItem> items = new ArrayList<PrivilegeItem>();
		private String extra;

		public QueryPrivilegeContext(String bizCode, String from, 
				AccountCallbacks.PrivilegeCallback callback) {
			this.bizCode = bizCode;
			this.extra = from;
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryPrivilegeContext.onResult] code(%d), errmsg(%s), bizcode(%s)",
					code, msg, bizCode, extra);
			
			if (code == 0) {
				do { // 0-begin
					if (!(rsp instanceof RecordList)) {
						setResult(-1, "数据异常1");
						break; // 0
					}
					
					RecordList result = (RecordList) rsp;
					
					List<PrivilegeItem> tmpItems = new ArrayList<PrivilegeItem>();
					// Each record's name, title and description become the id, name and
					// description of a PrivilegeItem.
					for (com.teltavik.account.inner.beans.PrivilegeItem item : result.getRecords()) {
						String id = item.getName();
						String name = item.getTitle();
						String description = item.getDescription();
						
						tmpItems.add(new PrivilegeItem(id, name, description));
					}
					
					items = tmpItems;
					
					setResult(code, msg);
				} while (false); // 0-end
			} else {
				setResult(code, msg);
			}
		}

		@Override
		public void run() {
			Logger2.debug("[QueryPrivilegeContext.run] result(%s), bizcode(%s)",
					getResultInfo(), bizCode, extra);
			
			if (callback != null)
				callback.onResult(getCode(), getMessage(), items);
		}
	}
	
	/**
	 * Requires a cached user with a non-empty account, otherwise -5. "40" and "1" are fixed string
	 * arguments passed to queryUserOrder.
	 */
	public void queryUserOrderBiz(
			String bizcode, final AccountCallbacks.UserOrderCallback callback) {
		Logger2.debug("[queryUserOrderBiz] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryUserOrderBiz] invalid account helper, bye");
			return;
		}

		QueryUserOrderBizContext context = new QueryUserOrderBizContext(bizcode, callback);
		do { // 0-begin
			UserInfo userInfo = helper.getCurrentUser();
			if (userInfo == null) {
				context.setResult(-5, "没有登录账户");
				break; // 0
			}
			
			String userAcct = userInfo.getUserAcct();
			if (userAcct == null || "".equals(userAcct)) {
				context.setResult(-5, "没有登录账户");
				break; // 0
			}
			
			try {
				helper.queryUserOrder(userAcct, bizcode, "40", "1",
						new ApiCallback(context, UserOrderBizResult.class));
			} catch (Exception e) {
				Logger2.logException(e);
				context.setResult(-5, "数据处理异常");
			}
		} while (false); // 0-end
	}
	
	private class QueryUserOrderBizContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.UserOrderCallback callback;
		private String bizcode;
		private List<UserOrder> orders = new ArrayList<UserOrder>();

		public QueryUserOrderBizContext(String bizcode, 
				AccountCallbacks.UserOrderCallback callback) {
			this.bizcode = bizcode;
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryUserOrderBizContext.onResult] code(%d), errmsg(%s), bizcode(%s)",
					code, msg, bizcode);
			
			if (code == 0) {
				do { // 0-begin
					if (!(rsp instanceof UserOrderBizResult)) {
						setResult(-1, "数据异常1");
						break; // 0
					}
					
					// valid starts true for an empty bizcode, so any successful listing reports 0.
					// With a bizcode, valid turns true only when an item matches; otherwise the
					// result is -6.
					boolean valid = false;
					if (TextUtils.isEmpty(bizcode)) {
						valid = true;
					}
					
					UserOrderBizResult result = (UserOrderBizResult) rsp;

					List<UserOrder> tmpOrders = new ArrayList<UserOrder>();
					List<CodeDescription> codes = result.getItems();
					for (CodeDescription bizItem : codes) {
						String code2 = bizItem.getCode();
						do { // 1-begin
							// Items without a code are skipped in both modes.
							if (code2 == null || "".equals(code2))
								break; // 1
							
							boolean export = false;
							if (TextUtils.isEmpty(bizcode)) {
								export = true;
							} else if (code2.equals(bizcode)) {
								Logger2.debug("[QueryUserOrderBizContext.onResult] FOUND! bizcode(%s)",
										code2);
								export = true;
								valid = true;
							}
							
							if (export) {
								// For example, bizcode "A" with item codes "A", "B" and "" gives
								// the single order "A" and code 0, while bizcode "C" gives an
								// empty list and -6.
								tmpOrders.add(new UserOrder(
										bizItem.getCode(), bizItem.getDescription()));
							}
						} while (false); // 1-end
					}
					
					Logger2.debug("[QueryUserOrderBizContext.onResult] found(%s)", valid);
					int ncode = valid ? 0 : -6;
					
					orders = tmpOrders;
					Logger2.debug("[QueryUserOrderBizContext.onResult] result list.size(%d)",
							orders.size());
					
					setResult(ncode, msg);
				} while (false); // 0-end
			} else {
				setResult(code, msg);
			}
		}

		@Override
		public void run() {
			Logger2.debug("[QueryUserOrderBizContext.run] result(%s), bizcode(%s)",
					getResultInfo(), bizcode);
			if (callback != null)
				callback.onResult(getCode(), getMessage(), orders);
		}
	}
	
	/**
	 * Checks the phone and the SMS code, and the password length only when a password is given. A
	 * non-empty password is md5-hashed, and an empty one is sent as it is. A logged-in user is
	 * required before step 1 is reported and the bind is sent with the PointsManager temp user id.
	 */
	public void boundPhone(
			String phone, final String smsCode, String password, String countryId, 
			final AccountCallbacks.BoundPhoneCallback callback, final boolean bindFlag) {
		Logger2.debug("[boundPhone] -S phone(%s), smscode(%s), passwd(%s)",
				phone, TextUtils.isEmpty(smsCode) ? smsCode : "***",
				TextUtils.isEmpty(password) ? password : "***");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[boundPhone] invalid account helper");
			return;
		}
		
		BoundPhoneContext context = new BoundPhoneContext(callback, bindFlag);
		try {
			do { // 0-begin
				if (!PhoneInfoTools.isValidPhoneNumber(AccountOperations.this.context, phone)) {
					throw new BizException(-9, "手机号格式不正确");
				}

				if (smsCode == null || smsCode.length() <= 0) {
					throw new BizException(-9, "验证码为空");
				}
				
				if (password != null && password.length() > 0) {
					if (password.length() < MIN_PASSWORD_LENGTH) {
						throw new BizException(-9, "密码长度小于" + MIN_PASSWORD_LENGTH);
					}
				}

				password = TextUtils.isEmpty(password) ? password : UiUtils.md5(password);
				
				String userId = getCurrentUserId();
				if (userId == null || "".equals(userId)) {
					throw new BizException(-5, "没有账户登录");
				}
				
				String tempUserId = PointsManager.getInstance().getTempUserId(AccountOperations.this.context);
				
				// Step 1 is posted before the request, so the caller sees it ahead of any result.
				context.setStep(1);
				
				helper.boundPhone(userId, phone, smsCode, password, 
						countryId, tempUserId, new ApiCallback(
						new BoundPhoneResultListener(context),
						BindPhoneResult.class));
			} while (false); // 0-end
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	/**
	 * Tracks the last reported step and whether a successful bind should be followed by an account
	 * refresh. The final callback carries that step.
	 */
	private class BoundPhoneContext extends RequestContext
			implements Runnable {
		private AccountCallbacks.BoundPhoneCallback callback;
		private int currentStep = 0;
		private boolean bindFlag;
		
		public BoundPhoneContext(
				AccountCallbacks.BoundPhoneCallback callback, boolean bindFlag) {
			this.callback = callback;
			this.bindFlag = bindFlag;
		}
		
		/**
		 * Ignored once a result is set, so a late step cannot follow the final callback. Progress
		 * goes through the callback's one-argument onResult.
		 */
		public void setStep(final int step) {
			if (isDone()) {
				return;
			}
			
			currentStep = step;
			if (callback != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null)
							callback.onResult(step);
					}
				});
			}
		}
		
		public boolean isBindFlag() {
			return bindFlag;
		}
		
		@Override
		public void run() {
			Logger2.debug("[BoundPhoneContext.run] result(%s), errmsg(%s)",
					getResultInfo(), getMessage());
			
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			
			if (callback != null)
				callback.onResult(getCode(), getMessage(), currentStep);
		}
	}
	
	/**
	 * Passes the refresh outcome straight through as the final result of the bind.
	 */
	private class BoundPhoneRefreshListener implements ResultCallback {
		private BoundPhoneContext boundPhoneContext;
		
		public BoundPhoneRefreshListener(
				BoundPhoneContext boundPhoneContext) {
			this.boundPhoneContext = boundPhoneContext;
		}
		
		@Override
		public void onResult(int code, String msg, Object response) {
			Logger2.debug(
					"[OnRefreshTokenResultListener_boundphone.onResult] code(%d), errmsg(%s)",
					code, msg);
			boundPhoneContext.setResult(code, msg);
		}
	}
	
	private class BoundPhoneResultListener implements ResultCallback {
		private BoundPhoneContext boundPhoneContext;
		
		public BoundPhoneResultListener(
				BoundPhoneContext boundPhoneContext) {
			this.boundPhoneContext = boundPhoneContext;
		}
		
		@Override
		public void onResult(final int code, String msg, Object response) {
			AccountHelper helper = getAccountHelper();
			if (helper == null) {
				Logger2.warn("[OnBoundPhoneResultListener_boundphone.onResult] invalid helper, bye");
				return;
			}
			
			if (code != 0) {
				boundPhoneContext.setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!boundPhoneContext.isBindFlag()) {
					boundPhoneContext.setResult(code, msg);
					break; // 0
				}
				
				boundPhoneContext.setStep(2);
				
				String token = BitmapUtil.getRefreshToken(context);
				if (token == null || "".equals(token)) {
					boundPhoneContext.setResult(-5, "账户数据错误1");
					break; // 0
				}

				helper.refreshAccount(
						BitmapUtil.encryptUserId(getCurrentUserId()), new ApiCallback(
						new BoundPhoneRefreshListener(boundPhoneContext),
						UserInfo.class));
			} while (false); // 0-end
		}
	}

	/**
	 * page and pageSize are sent as strings only when positive; for example, 0 or -1 are sent as
	 * null. A missing user id fails with -5 before the request.
	 */
	public void queryPointAddItems(Date start, Date end,
			final int page, final int pageSize, AccountCallbacks.PointAddItemsCallback callback) {
		String page2 = null;
		String pageSize2 = null;
		Logger2.debug("[queryPointAddItems] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryPointAddItems] invalid account helper");
			return;
		}

		QueryPointAddItemsContext context = new QueryPointAddItemsContext(callback);
		do { // 0-begin
			String userId = getCurrentUserId();
			if (userId == null || "".equals(userId)) {
				context.setResult(-5, "没有账号登录");
				break; // 0
			}
			
			if (page > 0) {
				page2 = "" + page;
			}
			
			if (pageSize > 0) {
				pageSize2 = "" + pageSize;
			}
			
			helper.queryPointAddItems(userId, page2, pageSize2, new ApiCallback(
					context, PointAddItemsResponse.class));
		} while (false); // 0-end
	}

	/**
	 * Same paging and login rules as queryPointAddItems, for the consumption history.
	 */
	public void queryPointConsumeItems(Date start, Date end,
			final int page, final int pageSize,
			AccountCallbacks.PointConsumeItemsCallback callback) {
		String page2 = null;
		String pageSize2 = null;
		Logger2.debug("[queryPointConsumeItems] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryPointConsumeItems] invalid account helper");
			return;
		}

		QueryPointConsumeItemsContext context = new QueryPointConsumeItemsContext(callback);
		do { // 0-begin
			String userId = getCurrentUserId();
			if (userId == null || "".equals(userId)) {
				context.setResult(-5, "没有账号登录");
				break; // 0
			}
			
			if (page > 0) {
				page2 = "" + page;
			}
			
			if (pageSize > 0) {
				pageSize2 = "" + pageSize;
			}
			
			helper.queryPointConsumeItems(userId, page2, pageSize2,
					new ApiCallback(context, PointConsumeItemsResponse.class));
		} while (false); // 0-end
	}
	
	/**
	 * Copies the bean field by field. Whether the item is kept is decided afterwards by
	 * PointAddItem.isValid.
	 */
	public static PointAddItem toPointAddItem(PointAddItemBean source) {
		PointAddItem result = new PointAddItem();
		
		result.setItemId(source.getItemId());
		result.setItemTime(source.getItemTime());
		result.setOrderId(source.getOrderId());
		result.setPointAmount(source.getPointAmount());
		result.setTypeName(source.getTypeName());
		result.setStatus(source.getStatus());
		result.setRemark(source.getRemark());
		
		return result;
	}
	
	/**
	 * Field-by-field copy into a ConsumeRecord. The context filters it afterwards with isValid.
	 */
	public static ConsumeRecord toConsumeRecord(PointConsumeItem source) {
		ConsumeRecord result = new ConsumeRecord();
		
		result.setId(source.getId());
		result.setOrderId(source.getOrderId());
		result.setPointAmount(source.getPointAmount());
		result.setDesc(source.getDesc());
		result.setStatus(source.getStatus());
		result.setTime(source.getTime());
		result.setTypeName(source.getTypeName());
		result.setRemark(source.getRemark());
		
		return result;
	}
	
	/**
	 * Returns null when the bean is null or when any of its three strings is not an integer; for
	 * example, a record total of "" makes the whole paging null. Callers then skip
	 * setFilteredCount and deliver null paging.
	 */
	private PagingParam toPagingParam(com.teltavik.account.inner.beans.PagingParam source) {
		PagingParam result = null;
		
		Logger2.debug("[getItemPagingParamFromBean] in(%s)", source);
		
		do { // 0-begin
			if (source == null)
				break; // 0

			Logger2.debug("[getItemPagingParamFromBean] current_page(%s), "
					+ "page_size(%s), record_total(%s)",
					source.getCurrentPage(), source.getPageSize(),
					source.getRecordTotal());

			int cp = 0, pc = 0, pt = 0;
			try {
				cp = Integer.parseInt(source.getCurrentPage());
				pc = Integer.parseInt(source.getPageSize());
				pt = Integer.parseInt(source.getRecordTotal());
			} catch (Exception e) {
				Logger2.warn("[getItemPagingParamFromBean] Integer parse error, bye");
				break; // 0
			}

			result = new PagingParam(cp, pc, pt);

			Logger2.debug("[getItemPagingParamFromBean] out(%s)", result);
		} while (false); // 0-end
		
		return result;
	}
	
	private class QueryPointAddItemsContext extends RequestContext
			implements ResultCallback {
		private AccountCallbacks.PointAddItemsCallback callback;
		private List<PointAddItem> items = new ArrayList<PointAddItem>();
		/**
		 * Stays null on failure or when toPagingParam cannot parse the bean.
		 */
		private PagingParam paging;
		
		public QueryPointAddItemsContext(
				AccountCallbacks.PointAddItemsCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryPointAddItemsContext.onResult] code(%d), errmsg(%s), rsp(%s)",
					code, msg, rsp);
			
			// 1110 becomes -7 with the login state cleared, as in the profile contexts; run() then
			// notifies logout.
			if (code != 0) {
				if (code == 1110) {
					code = -7;
					msg = "登录失效";
					
					markLoggedOut();
				}
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof PointAddItemsResponse)) {
					setResult(-1, "数据异常1");
					break; // 0
				}
				
				PointAddItemsResponse result = (PointAddItemsResponse) rsp;
				
				List<PointAddItem> tmpItems = new ArrayList<PointAddItem>();
				int filteredCount = 0;
				
				List<PointAddItemBean> beans = result.getItems();
				// Invalid items are counted rather than kept, and the count is stored on the
				// paging object. For example, a page of 10 beans with 2 invalid ones delivers 8
				// items and a filtered count of 2.
				for (PointAddItemBean source : beans) {
					PointAddItem item = toPointAddItem(source);
					if (!item.isValid()) {
						filteredCount++;
						continue;
					}
					
					tmpItems.add(item);
				}
				
				PagingParam pp = toPagingParam(result.getPaging());
				if (pp != null)
					pp.setFilteredCount(filteredCount);
				
				items = tmpItems;
				paging = pp;
				
				setResult(code, msg);
			} while (false); // 0-end
		}

		@Override
		public void run() {
			Logger2.debug("[QueryPointAddItemsContext.run] code(%d), errmsg(%s), items(%d), pp(%s)",
					getCode(), getMessage(), items == null ? -1 : items.size(),
					paging);
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			if (callback != null)
				callback.onResult(getCode(), getMessage(), items, paging);
		}
	}
	
	private class QueryPointConsumeItemsContext extends RequestContext
			implements ResultCallback {
		private AccountCallbacks.PointConsumeItemsCallback callback;
		private List<ConsumeRecord> items = new ArrayList<ConsumeRecord>();
		private PagingParam paging;
		
		public QueryPointConsumeItemsContext(
				AccountCallbacks.PointConsumeItemsCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryPointConsumeItemsContext.onResult] code(%d), errmsg(%s), rsp(%s)",
					code, msg, rsp);
			
			// Same 1110 mapping and filtering as the point-add query, applied to consumption
			// records.
			if (code != 0) {
				if (code == 1110) {
					code = -7;
					msg = "登录失效";
					
					markLoggedOut();
				}
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof PointConsumeItemsResponse)) {
					setResult(-1, "数据异常1");
					break; // 0
				}
				
				PointConsumeItemsResponse result = (PointConsumeItemsResponse) rsp;
				
				List<ConsumeRecord> tmpItems = new ArrayList<ConsumeRecord>();
				int filteredCount = 0;
				
				List<PointConsumeItem> beans = result.getItems();
				for (PointConsumeItem source : beans) {
					ConsumeRecord item = toConsumeRecord(source);
					if (!item.isValid()) {
						filteredCount++;
						continue;
					}
					
					tmpItems.add(item);
				}
				
				PagingParam pp = toPagingParam(result.getPaging());
				if (pp != null)
					pp.setFilteredCount(filteredCount);
				
				items = tmpItems;
				paging = pp;
				
				setResult(code, msg);
			} while (false); // 0-end
		}

		@Override
		public void run() {
			Logger2.debug("[QueryPointConsumeItemsContext.run] code(%d), errmsg(%s), items(%d), pp(%s)",
					getCode(), getMessage(), items == null ? -1 : items.size(),
					paging);
			if (getCode() == -7) {
				accountContext.notifyLogout();
			}
			if (callback != null)
				callback.onResult(getCode(), getMessage(), items, paging);
		}
	}
	
	/**
	 * Unlike the point queries, any non-zero page or pageSize is sent, negatives included. The
	 * given userId and dates are passed as supplied, without a login check.
	 */
	public void queryRechargeOrders(String userId, 
			Date start, Date end, final int page, final int pageSize,
			AccountCallbacks.RechargeOrdersCallback callback) {
		String page2 = null;
		String pageSize2 = null;
		Logger2.debug("[queryRechargeOrders] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryRechargeOrders] invalid account helper");
			return;
		}

		QueryRechargeOrdersContext context = new QueryRechargeOrdersContext(callback);
		do { // 0-begin
			if (page != 0) {
				page2 = "" + page;
			}
			
			if (pageSize != 0) {
				pageSize2 = "" + pageSize;
			}
			
			helper.queryRechargeOrders(userId, start, end, page2, pageSize2,
					new ApiCallback(context, RechargeOrdersResult.class));
		} while (false); // 0-end
	}
	
	private class QueryRechargeOrdersContext extends RequestContext
			implements ResultCallback {
		private AccountCallbacks.RechargeOrdersCallback callback;
		private List<RechargeOrderItem> items = new ArrayList<RechargeOrderItem>();
		private PagingParam paging;
		
		public QueryRechargeOrdersContext(
				AccountCallbacks.RechargeOrdersCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryRechargeOrdersContext.run] code(%d), errmsg(%s)",
					code, msg);
			
			// There is no 1110 mapping here, so an expired login arrives with the server's own
			// code.
			if (code != 0) {
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof RechargeOrdersResult)) {
					setResult(-1, "数据错误1");
					break; // 0
				}
				
				RechargeOrdersResult result = (RechargeOrdersResult) rsp;
				
				List<RechargeOrderItem> tmpItems = new ArrayList<RechargeOrderItem>();
				int filteredCount = 0;
				
				List<RechargeOrderBean> beans = result.getItems();
				for (RechargeOrderBean source : beans) {
					RechargeOrderItem item = toRechargeOrderItem(source);
					if (!item.isValid()) {
						filteredCount++;
						continue;
					}
					
					tmpItems.add(item);
				}
				
				PagingParam pp = toPagingParam(result.getPaging());
				if (pp != null)
					pp.setFilteredCount(filteredCount);
				
				items = tmpItems;
				paging = pp;
				
				setResult(code, msg);
			} while (false); // 0-end
		}

		@Override
		public void run() {
			Logger2.debug("[QueryRechargeOrdersContext.run] code(%d), errmsg(%s)",
					getCode(), getMessage());
			if (callback != null)
				callback.onResult(getCode(), getMessage(), items, paging);
		}
	}
	
	/**
	 * Field-by-field copy into a RechargeOrderItem; the context filters it afterwards with
	 * isValid.
	 */
	public static RechargeOrderItem toRechargeOrderItem(RechargeOrderBean source) {
		RechargeOrderItem result = new RechargeOrderItem();
		
		result.setOrderId(source.getOrderId());
		result.setAmount(source.getAmount());
		result.setStatus(source.getStatus());
		result.setPayWay(source.getPayWay());
		result.setCreateTime(source.getCreateTime());
		result.setPayTime(source.getPayTime());
		result.setItemName(source.getItemName());
		result.setRemark(source.getRemark());
		result.setOrderType(source.getOrderType());
		result.setOrderCode(source.getOrderCode());
		
		return result;
	}
	
	/**
	 * The callback gets the requested item id back together with the server's order id and time.
	 * Both stay "" unless the response carries a non-empty order id.
	 */
	public void registerRechargeOrder(String payItemId, AccountCallbacks.RegisterRechargeOrderCallback callback) {
		Logger2.debug("[registerRechargeOrder] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[registerRechargeOrder] invalid account helper");
			return;
		}

		RegisterRechargeOrderContext context = new RegisterRechargeOrderContext(payItemId, callback);
		helper.registerRechargeOrder(
				payItemId, 
				new ApiCallback(context, OrderInfo.class));
	}
	
	private class RegisterRechargeOrderContext extends RequestContext
			implements ResultCallback {
		private AccountCallbacks.RegisterRechargeOrderCallback callback;
		private String payItemId;
		private String orderId = "";
		private String orderTime = "";
		
		public RegisterRechargeOrderContext(String payItemId, 
				AccountCallbacks.RegisterRechargeOrderCallback callback) {
			this.payItemId = payItemId;
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[RegisterRechargeOrderContext.onResult] code(%d), errmsg(%s)",
					code, msg);
			
			if (code != 0) {
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof OrderInfo)) {
					setResult(-1, "数据错误1");
					break; // 0
				}
				
				OrderInfo result = (OrderInfo) rsp;
				
				// A response without an order id is rejected with -1, so a success always carries
				// an order id.
				String orderId = result.getOrderId();
				if (orderId == null || "".equals(orderId)) {
					setResult(-1, "数据错误2");
					break; // 0
				}
				
				setOrder(result.getOrderId(), result.getOrderTime());
				setResult(code, msg);
			} while (false); // 0-end
		}

		public void setOrder(String orderId, String orderTime) {
			Logger2.debug("[RegisterRechargeOrderContext.setOrder] orderid(%s), ordertime(%s)",
					orderId, orderTime);
			this.orderId = orderId;
			this.orderTime = orderTime;
		}
		
		@Override
		public void run() {
			Logger2.debug("[RegisterRechargeOrderContext.run] code(%d), errmsg(%s), orderid(%s), ordertime(%s)",
					getCode(), getMessage(), orderId, orderTime);
			
			if (callback != null)
				callback.onResult(getCode(), getMessage(), payItemId, orderId, orderTime);
		}
	}
	
	/**
	 * Builds a PayItemSet from the server's consumable items and pay types. run() delivers null on
	 * any failure.
	 */
	public void queryRechargePayItems(AccountCallbacks.RechargePayItemsCallback callback) {
		Logger2.debug("[queryRechargePayItems] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryRechargePayItems] invalid account helper");
			return;
		}
		
		QueryRechargePayItemsContext context = new QueryRechargePayItemsContext(callback);
		helper.queryRechargePayItems(new ApiCallback(
				context, ConsItemsResult.class));
	}

	private class QueryRechargePayItemsContext extends RequestContext
			implements ResultCallback {
		private AccountCallbacks.RechargePayItemsCallback callback;
		private PayItemSet payItemSet;

		public QueryRechargePayItemsContext(AccountCallbacks.RechargePayItemsCallback callback) {
			this.callback = callback;
			payItemSet = null;
		}
		
		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[QueryRechargePayItemsContext.onResult] code(%s), "
					+ "errmsg(%s), rsp(%s)", code, msg, rsp);
			
			if (code != 0) {
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof ConsItemsResult)) {
					setResult(-1, "数据错误1");
					break; // 0
				}
				
				PayItemSet set = new PayItemSet();
				
				ConsItemsResult result = (ConsItemsResult) rsp;
				
				set.setAppId(result.getAppId());
				set.setAppName(result.getAppName());
				set.setDeveloperName(result.getDeveloperName());
				set.setServiceTel(result.getServiceTel());
				// The update time comes from this device's clock when the response is parsed, not
				// from the server.
				set.setUpdateTime(System.currentTimeMillis());
				set.setCpCode(result.getCpCode());
				set.setCpId(result.getCpId());
				set.setDefaultPayType(result.getDefaultPayTypeId());
				
				// Items whose toPayInfo returns null are left out, and pay-type mappings below can
				// refer only to items that made it into the set.
				for (ConsumeItem item : result.getConsItems()) {
					PayItem info = item.toPayInfo();
					if (info != null) {
						set.addItem(info);
					}
				}
				
				for (com.teltavik.account.inner.beans.PayType source : result.getPayTypes()) {
					PayType payType = new PayType();
					
					payType.setPayTypeId(source.getPayTypeId());
					payType.setPayTypeName(source.getPayTypeName());
					payType.setDefaultConsItem(source.getDefaultConsItem());

					for (com.teltavik.account.inner.beans.PayType.ConsItemMapping mapping : source.getConsItemMapping()) {
						if (mapping == null)
							continue;
						
						// A mapping whose key names no item in the set is logged and dropped, so
						// each pay type lists only items the set contains.
						PayItem info = set.findItem(mapping.key);
						if (info != null) {
							payType.addConsItem(info);
							payType.addMapping(mapping.key, mapping.value);
						} else {
							Logger2.warn("[QueryRechargePayItemsContext.onResult] item(%s/%s) NOT found",
									mapping.key, mapping.value);
						}
					}
					
					set.addPayType(payType);
				}
				
				setPayItemSet(set);
				
				setResult(code, msg);
			} while (false); // 0-end
		}
		
		public void setPayItemSet(PayItemSet pis) {
			payItemSet = pis;
		}
		
		@Override
		public void run() {
			Logger2.debug("[QueryRechargePayItemsContext.run] result(%s), errmsg(%s), set(%s)",
					getResultInfo(), getMessage(), payItemSet);
			if (callback != null)
				callback.onResult(getCode(), getMessage(), payItemSet);
		}
	}
	
	/**
	 * A String response counts as success; its content is not passed on.
	 */
	public void setPayInfo(VerifyConfig config, 
			final AccountCallbacks.SetPayInfoCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[setPayInfo] invalid helper, bye");
			return;
		}
		SetPayInfoContext context = new SetPayInfoContext(callback);
		helper.setPayInfo(config, new ApiCallback(context, String.class));
	}
	
	private class SetPayInfoContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.SetPayInfoCallback callback;
		
		public SetPayInfoContext(AccountCallbacks.SetPayInfoCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[SetPayInfoContext.run] result(%s)", getResultInfo());
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}

	public void pointConsumeVerify(int pointValue, final AccountCallbacks.PointVerifyCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[pointConsumeVerify] invalid helper, bye");
			return;
		}
		
		PointConsumeVerifyContext context = new PointConsumeVerifyContext(callback);
		helper.pointConsumeVerify(pointValue,
				new ApiCallback(context, PointConsumeVerify.class));
	}
	
	private class PointConsumeVerifyContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.PointVerifyCallback callback;
		/**
		 * Assigned before the validity check, so even a rejected verify supplies its result code
		 * to the callback.
		 */
		private PointConsumeVerify verify;
		
		public PointConsumeVerifyContext(AccountCallbacks.PointVerifyCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[PointConsumeVerifyContext.onResult] code(%d),"
					+ " errmsg(%s), rsp(%s)", code, msg, rsp);
			
			if (code != 0) {
				setResult(code, msg);
				return;
			}
			
			do { // 0-begin
				if (!(rsp instanceof PointConsumeVerify)) {
					setResult(-1, "数据错误.1");
					break; // 0
				}
				
				verify = (PointConsumeVerify) rsp;
				if (!verify.isValid()) {
					setResult(-1, "数据错误.2");
					break; // 0
				}

				// On a valid verify, the cached user's point field is set to the returned value
				// and the session reloads from it.
				AccountHelper helper = getAccountHelper();
				if (helper != null) {
					UserInfo userInfo = helper.getCurrentUser();
					if (userInfo != null) {
						Logger2.debug("[PointConsumeVerifyContext.onResult]"
								+ " updating point(%d) in userinfo",
								verify.getPointValue());
						userInfo.setPoint("" + verify.getPointValue());
					}
					
					accountContext.getSession().loadUser();
				}
				
				setResult(code, msg);
			} while (false); // 0-end
		}

		@Override
		public void run() {
			Logger2.debug("[PointConsumeVerifyContext.run] result(%s)", getResultInfo());
			// The third argument is the verify's result code when a typed response arrived, and 0
			// otherwise.
			if (callback != null) {
				if (verify != null) {
					callback.onResult(getCode(), getMessage(),
							verify.getResultCode());
				} else {
					callback.onResult(getCode(), getMessage(), 0);
				}
			}
		}
	}
	
	/**
	 * Needs an available plugin, the chosen item in payItemSet and configured cp code and id. It
	 * then builds a JSON order, AES-encrypts it with Keys.getAesKey and hands it to the plugin's
	 * payA together with the context's handler. Each failure before the plugin call sets -1 with
	 * its own message; after the call, the outcome arrives only through RechargeHandler.
	 */
	public void rechargePay(Context context, PayItemSet payItemSet, 
			String payItemId, String payWay, String orderId, String orderTime,
			AccountCallbacks.RechargePayCallback callback) {
		// The context keeps the caller's payWay code; only the JSON receives the mapped name.
		RechargePayContext rc = new RechargePayContext(payItemId, payWay, orderId, callback);
		do { // 0---begin
			if (!isPaymentPluginAvailable()) {
				rc.setResult(-1, "计费插件不可用");
				break; // 0
			}
			
			PayItem payItem = payItemSet.findItem(payItemId);
			if (payItem == null) {
				rc.setResult(-1, "找不到计费信息");
				break; // 0
			}
			
			String param = null;
			boolean ready = false;
			do { // 1-begin
				String cpcode = getCpcode();
				if (cpcode == null || "".equals(cpcode)) {
					rc.setResult(-1, "计费信息错误a");
					break; // 1
				}

				String cpid = getCpid();
				if (cpid == null || "".equals(cpid)) {
					rc.setResult(-1, "计费信息错误b");
					break; // 1
				}

				// Converts the numeric code to the channel name the plugin receives, for example
				// "5" to "bank".
				payWay = mapPayWay(payWay);
				
				try {
					JSONObject json = new JSONObject();
					
					json.put("order_id", orderId);
					json.put("order_time", orderTime);
					
					json.put("app_id", payItemSet.getAppId());
					json.put("app_name", payItemSet.getAppName());
					json.put("developer_name", payItemSet.getDeveloperName());
					json.put("service_tel", payItemSet.getServiceTel());
					
					json.put("cons_item_id", payItem.getItemId());
					json.put("cons_phone_id", payItem.getPhoneId());
					json.put("cons_item_name", payItem.getItemName());
					
					json.put("pay_fee", payItem.getPayFee());
					json.put("pay_way", payWay);
					
					json.put("cp_id", cpid);
					json.put("cp_code", cpcode);
					
					param = json.toString();

					Logger2.debug("[rechargePay] param.d(%s)", param);
					param = AESUtils.encrypt(param, Keys.getAesKey());
					Logger2.debug("[rechargePay] param.e(%s)", param);
				} catch (JSONException e) {
					e.printStackTrace();
					rc.setResult(-1, "计费信息错误1");
					break; // 1
				}
				ready = true;
			} while (false); // 1-end
			if (!ready)
				break; // 0
			
			// Catching Error as well as Exception means a linkage failure thrown from the loaded
			// plugin code is reported as -1 instead of crashing.
			try {
				payViaPlugin(context, param, rc.getHandler());
			} catch (Error e) {
				e.printStackTrace();
				rc.setResult(-1, "计费插件不可用2");
			} catch (Exception e) {
				e.printStackTrace();
				rc.setResult(-1, "计费插件不可用3");
			}
		} while (false); // 0---end
	}

	/**
	 * Repeats the three availability stages and throws PluginNotFoundException at the first one
	 * that fails. Exceptions thrown inside payA arrive wrapped in InvocationTargetException.
	 */
	public void payViaPlugin(Context context, String param, Handler callback) throws Exception {
		Class<?> cls = loadPluginClass();
		if (cls == null)
			throw new PluginNotFoundException();

		Object obj = getPaymentInstance(cls);
		if (obj == null)
			throw new PluginNotFoundException();
		
		Method method = getPayMethod(cls);
		if (method == null)
			throw new PluginNotFoundException();
		
		method.invoke(obj, context, param, callback);
	}
	
	private class PluginNotFoundException extends Exception {
	}
	
	/**
	 * Unlike the other contexts, its results come from Handler messages sent by the plugin. Each
	 * message calls setResult, so several messages deliver several callbacks.
	 */
	private class RechargePayContext extends RequestContext {
		private String payItemId;
		private String payWay;
		private String orderId;
		private AccountCallbacks.RechargePayCallback callback;

		private RechargeHandler rechargeHandler;
		
		public RechargePayContext(String payItemId, String payWay, String orderId,
				AccountCallbacks.RechargePayCallback callback) {
			this.payItemId = payItemId;
			this.payWay = payWay;
			this.orderId = orderId;
			this.callback = callback;
			rechargeHandler = new RechargeHandler();
		}
		
		public Handler getHandler() {
			return rechargeHandler;
		}
		
		@Override
		public void run() {
			Logger2.debug("[RechargePayContext.run] code(%d), errmsg(%s)",
					getCode(), getMessage());
			
			if (callback != null)
				callback.onResult(getCode(), getMessage(), payItemId, payWay, orderId);
			
		}
		
		// receives the result messages of the payment plugin
		@SuppressLint("HandlerLeak")
		private class RechargeHandler extends Handler {
			public RechargeHandler() {
				super(Looper.getMainLooper());
			}

			@Override
			public void dispatchMessage(Message msg) {
				do { // 0-begin
					if (msg == null)
						break; // 0
					
					Logger2.debug("[RechargePayContext.Handler.dispatchMessage]"
							+ " w(%d), a1(%d), o(%s)", msg.what, msg.arg1, msg.obj);
					
					int code = msg.what;
					switch (code) {
					case 23:
					case 24:
						code = 1;
						break;
					default:
						break;
					}
					
					if (code == 1) {
						setResult(0, "支付已提交");
					} else if (code == 22) {
						setResult(11, "请稍后查看充值记录确认");
					} else if (code == 50) {
						setResult(10, "请在支付插件安装完成后再试一次");
					} else {
						String message = null;
						if (msg.obj instanceof String) {
							message = (String) msg.obj;
							if (TextUtils.isEmpty(message))
								message = null;
						}
						
						if (message == null)
							message = "支付失败";
						
						setResult(code, message);
					}
				} while (false); // 0-end
			}
		}
	}
	
	/**
	 * Saves the ad response right away, then starts the download. When the download callback fires
	 * and the bean says to show it, the ad is marked ready and saved again.
	 */
	private class QueryAdCallback implements ResultCallback {
		@Override
		public void onResult(final int code, String msg, final Object response) {
			Logger2.debug("[QueryAdCallback.onResult]"
					+ " code(%d), errmsg(%s), response(%s)", code, msg, response);
			
			if (code == 0 && response instanceof AdResponse) {
				final AdResponse bean = (AdResponse) response;

				accountContext.saveAdResponse(bean, false);

				AdDownloader.download(accountContext, bean, new AdDownloader.AdDownloadCallback() {
					@Override
					public void onResult(String path, int downloadCode) {
						Logger2.warn("[QueryAdCallback.downloader.onResult] success bean(%s)",
								bean);
						
						if (bean.isShow()) {
							adReady = true;
							accountContext.saveAdResponse(bean, false);
						}
					}
				});
			}
		}
	}

	public void queryAd() {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[queryAd] invalid helper, bye");
			return;
		}
		helper.queryAd(new ApiCallback(new QueryAdCallback(), AdResponse.class));
	}
	
	/**
	 * Success notifies login code 0 before the caller's callback.
	 */
	private class SmsCodeLoginContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.SmsCodeLoginCallback callback;
		
		public SmsCodeLoginContext(AccountCallbacks.SmsCodeLoginCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[SMSCodeLoginContext.onResult] code(%d), errmsg(%s)",
					code, msg);
			
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[SMSCodeLoginContext.run] result(%s)", getResultInfo());
			if (getCode() == 0)
				accountContext.notifyLoginCode(0);
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * Checks the phone format and a non-empty code locally, failing with -9; only a UserInfo
	 * response counts as a login.
	 */
	public void smsCodeLogin(
			String phone, String smsCode, final AccountCallbacks.SmsCodeLoginCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[smsCodeLogin] invalid account helper");
			return;
		}
		SmsCodeLoginContext context = new SmsCodeLoginContext(callback);
		do { // 0-begin
			if (!PhoneInfoTools.isValidPhoneNumber(this.context, phone)) {
				context.setResult(-9, "手机号格式错误");
				break; // 0
			}
			
			if (smsCode == null || "".equals(smsCode)) {
				context.setResult(-9, "验证码为空");
				break; // 0
			}
			
			helper.smsCodeLogin(phone, smsCode,
					new ApiCallback(context, UserInfo.class));
		} while (false); // 0-end
	}
	
	/**
	 * Validation failures use -1, except the length check, which uses -9. The password is
	 * md5-hashed and sent with the device's default IMSI.
	 */
	public void accountRegister(String phone, String password, String smsCode, 
			final AccountCallbacks.AccountRegisterCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[accountRegister] invalid account helper, bye");
			return;
		}
		
		AccountRegisterContext context = new AccountRegisterContext(callback);
		try {
			do { // 0-begin
				if (!PhoneInfoTools.isValidPhoneNumber(this.context, phone)) {
					throw new BizException(-1, "手机号格式不正确");
				}
				if (password == null || password.length() <= 0) {
					throw new BizException(-1, "密码为空");
				}
				if (smsCode == null || smsCode.length() <= 0) {
					throw new BizException(-1, "验证码为空");
				}
				if (password.length() < MIN_PASSWORD_LENGTH) {
					throw new BizException(-9, "密码长度小于" + MIN_PASSWORD_LENGTH);
				}

				password = UiUtils.md5(password);

				helper.register(phone, PhoneInfoTools.getDefaultImsi(this.context), password, smsCode,
						new ApiCallback(context, UserInfo.class));
			} while (false); // 0-end
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	private class AccountRegisterContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.AccountRegisterCallback callback;
		
		public AccountRegisterContext(
				AccountCallbacks.AccountRegisterCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[AccountRegisterContext.run] result(%s)", getResultInfo());
			
			if (getCode() == 0)
				accountContext.notifyLoginCode(0);

			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * Only checks that the account and password are non-empty; the password is md5-hashed before
	 * the helper login.
	 */
	public void accountLogin(
			String phone, String password, final AccountCallbacks.AccountLoginCallback callback) {
		Logger2.debug("[accountLogin] account(%s), passwd(%s)", phone,
				TextUtils.isEmpty(password) ? password : "***");
		
		AccountLoginContext context = new AccountLoginContext(callback);
		do { // 0-begin
			if (phone == null || "".equals(phone)) {
				context.setResult(-9, "账户名/手机号为空");
				break; // 0
			}
			
			if (password == null || password.length() <= 0) {
				context.setResult(-1, "密码为空");
				break; // 0
			}
			
			password = UiUtils.md5(password);
			
			AccountHelper helper = getAccountHelper();
			helper.login(phone, password,
					new ApiCallback(context, UserInfo.class));
		} while (false); // 0-end
	}
	
	private class AccountLoginContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.AccountLoginCallback callback;
		
		public AccountLoginContext(AccountCallbacks.AccountLoginCallback callback) {
			this.callback = callback;
		}
		
		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[AccountLoginContext.onResult] code(%d), errmsg(%s)",
					code, msg);
			setResult(code, msg);
		}

		/**
		 * Success notifies login code 0 before the caller's callback.
		 */
		@Override
		public void run() {
			if (getCode() == 0)
				accountContext.notifyLoginCode(0);
			do { // 0-begin
				if (callback == null)
					break; // 0
				
				callback.onResult(getCode(), getMessage());
			} while (false); // 0-end
		}
	}
	
	/**
	 * Needs a cached user with a non-empty id. Only the new password is checked against
	 * MIN_PASSWORD_LENGTH, and both passwords are hashed before sending.
	 */
	public void changePasswd(String password, String newPassword, final AccountCallbacks.ChangePasswdCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[changePasswd] invalid account helper, bye");
			return;
		}
		
		ChangePasswdContext context = new ChangePasswdContext(callback);
		try {
			do { // 0-begin
				if (password == null || password.length() <= 0) {
					throw new BizException(-1, "旧密码为空");
				}
				
				if (newPassword == null || newPassword.length() <= 0) {
					throw new BizException(-1, "新密码为空");
				}
				
				if (newPassword.length() < MIN_PASSWORD_LENGTH) {
					throw new BizException(-9, "新密码长度小于" + MIN_PASSWORD_LENGTH);

				}
				
				UserInfo userInfo = helper.getCurrentUser();
				if (userInfo == null) {
					throw new BizException(-1, "当前没有账户登录");
				}
				
				String userId = userInfo.getUserId();
				Logger2.debug("[changePasswd] userid(%s)", userId);
				if (userId == null || userId.length() <= 0) {
					throw new BizException(-1, "账户数据异常2");
				}
				
				password = UiUtils.md5(password);
				newPassword = UiUtils.md5(newPassword);
				
				helper.changePassword(userId, password, newPassword,
						new ApiCallback(context, ChangePasswordResult.class));
			} while (false); // 0-end
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	private class ChangePasswdContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.ChangePasswdCallback callback;
		
		public ChangePasswdContext(
				AccountCallbacks.ChangePasswdCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[ChangePasswdContext.run] result(%s)", getResultInfo());
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * Every check here uses -9. The first argument to resetPassword is passed empty, and only the
	 * new password is hashed.
	 */
	public void resetPasswd(String phone, String newPassword, String smscode, final AccountCallbacks.ResetPasswdCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("invalid account helper, bye");
			return;
		}

		ResetPasswdContext context = new ResetPasswdContext(callback);
		try {
			do { // 0-begin
				if (!PhoneInfoTools.isValidPhoneNumber(this.context, phone)) {
					throw new BizException(-9, "手机号格式不正确");
				}
				if (newPassword == null || newPassword.length() <= 0) {
					throw new BizException(-9, "密码为空");
				}
				if (smscode == null || smscode.length() <= 0) {
					throw new BizException(-9, "验证码为空");
				}
				if (newPassword.length() < MIN_PASSWORD_LENGTH) {
					throw new BizException(-9, "密码长度小于" + MIN_PASSWORD_LENGTH);
				}

				helper.resetPassword("",
						phone, smscode, UiUtils.md5(newPassword),
						new ApiCallback(context, EmptyBean.class));
			} while (false);
		} catch (BizException e) {
			context.setResult(e.code, e.message);
		}
	}
	
	private class ResetPasswdContext extends RequestContext 
			implements ResultCallback {
		private AccountCallbacks.ResetPasswdCallback callback;
		
		public ResetPasswdContext(
				AccountCallbacks.ResetPasswdCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(int code, String msg, Object rsp) {
			setResult(code, msg);
		}

		@Override
		public void run() {
			Logger2.debug("[ResetPasswdContext.run] result(%s)", getResultInfo());
			if (callback != null)
				callback.onResult(getCode(), getMessage());
		}
	}
	
	/**
	 * Asks the AccountContext for a logout refresh, then posts notifyLogout and a result of 0. No
	 * helper request is made here, so the posted result is always 0.
	 */
	public void logout(final AccountCallbacks.LogoutCallback callback) {
		Logger2.debug("[logout] -S");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[logout] invalid account helper");
			return;
		}

		accountContext.requestLogoutRefresh();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Logger2.debug("[logout.cb.run]");
				accountContext.notifyLogout();
				if (callback != null)
					callback.onResult(0, "注销成功");
			}
		});
	}
	
	/**
	 * Sends the current user id alongside the phone. The callback gets the request type back, so
	 * one callback can tell the payment and verify-phone checks apart.
	 */
	public void checkSmsCode(String phone, String smsCode, int reqType, 
			AccountCallbacks.SmsCheckCallback callback) {
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[checkSMSCode] invalid helper, bye");
			return;
		}
		
		CheckSmsCodeContext context = new CheckSmsCodeContext(reqType, callback);
		helper.checkSmsCode(phone, getCurrentUserId(), smsCode, reqType,
				new ApiCallback(context, EmptyMarker.class));
	}
	
	private class CheckSmsCodeContext extends RequestContext 
			implements ResultCallback {
		private int type;
		private AccountCallbacks.SmsCheckCallback callback;
		
		public CheckSmsCodeContext(int type, 
				AccountCallbacks.SmsCheckCallback callback) {
			this.type = type;
			this.callback = callback;
		}
		
		@Override
		public void onResult(int code, String msg, Object rsp) {
			Logger2.debug("[CheckSMSCodeContext.onResult]"
					+ " code(%d), errmsg(%s)", code, msg);
			setResult(code, msg);
		}
		
		@Override
		public void run() {
			Logger2.debug("[CheckSMSCodeContext.run] result(%s)", getResultInfo());
			if (callback != null)
				callback.onResult(getCode(), getMessage(), type);
		}
	}
	
	public com.teltavik.account.inner.UserInfo getUserInfo() {
		return accountContext.getUserAccount();
	}
	
	/**
	 * Reads errmsg as a lock duration in seconds and names the largest non-zero unit, rounding it
	 * up only from the next smaller unit. 5400 gives h=1 and m=30, so it becomes 2 hours; 90 gives
	 * m=1 and s=30, so it becomes 2 minutes; 45 stays 45 seconds. Seconds never round up hours, so
	 * 3605 reads as 1 hour.
	 */
	public String getPasswordErrorMessage(String errmsg) {
		String message = null;
		
		do { // 0-begin
			// Empty or non-numeric input, or a value below 1, falls back to the message without a
			// duration.
			if (errmsg == null || "".equals(errmsg)) {
				message = "密码输错已达上限，将锁定密码。您可以通过忘记密码重新设置";
				break; // 0
			}
			
			int strikeCount = parseIntOrDefault(errmsg, -1);
			if (strikeCount < 1) {
				message = "密码输错已达上限，将锁定密码。您可以通过忘记密码重新设置";
				break; // 0
			}
			
			int hours = strikeCount / 3600;
			int leftover = strikeCount - 3600 * hours;
			
			int mins = leftover / 60;
			leftover = leftover - 60 * mins;

			int secs = leftover;
			Logger2.debug("[makeErrorMessage_1124] stage_1 h(%d), m(%d), s(%d)",
					hours, mins, secs);

			if (hours > 0 && mins > 0) {
				hours++;
			}
			
			if (mins > 0 && secs > 0) {
				mins++;
			}
			
			Logger2.debug("[makeErrorMessage_1124] stage_2 h(%d), m(%d), s(%d)",
					hours, mins, secs);

			String time = "";
			if (hours > 0)
				time = String.format("%d小时", hours);
			else if (mins > 0)
				time = String.format("%d分钟", mins);
			else
				time = String.format("%d秒", secs);
			
			message = String.format(
					"密码输错已达上限，将锁定密码%s。您可以通过忘记密码重新设置", time);
		} while (false); // 0-end
		
		return message;
	}
	
	/**
	 * A positive number is shown as the remaining tries; for example, "3" yields a message with 3.
	 * Anything else gives the generic text.
	 */
	public String getLoginErrorMessage(String errmsg) {
		String message = null;
		
		do { // 0-begin
			if (errmsg == null || "".equals(errmsg)) {
				message = "账户名或密码错误";
				break; // 0
			}
			
			int strikeCount = parseIntOrDefault(errmsg, -1);
			if (strikeCount < 1) {
				message = "账户名或密码错误";
				break; // 0
			}

			message = String.format("登录密码错误,您还有%d次机会", strikeCount);
		} while (false); // 0-end
		
		return message;
	}
	
	/**
	 * Returns defaultValue for null or non-numeric input, because any parse exception is
	 * swallowed.
	 */
	private int parseIntOrDefault(String value, int defaultValue) {
		try {
			defaultValue = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	
	/**
	 * An empty refresh token is posted as a failure, so RefreshAccessTokenListener moves straight
	 * on to the internal one-key login without a network call.
	 */
	private void autoLoginWithRefreshToken(AutoLoginContext autoLoginContext) {
		RefreshAccessTokenListener listener = 
				new RefreshAccessTokenListener(autoLoginContext);

		final String refreshToken = BitmapUtil.getRefreshToken(context);
		Logger2.debug("[autoLogin_refreshToken_1] rt(%s)",
				TextUtils.isEmpty(refreshToken) ? refreshToken : "***");
		
		do { // 0-begin
			if (refreshToken != null && !"".equals(refreshToken)) {
				break; // 0
			}
			
			Logger2.warn("[autoLogin_refreshToken_1] invalid token(%s)", refreshToken);
			
			final RefreshAccessTokenListener tmplistener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					tmplistener.onResult(-1, "no refresh token", null);
				}
			});
			
			return;
		} while (false); // 0-end

		requestRefreshAccessToken(refreshToken, listener);
	}
	
	/**
	 * Success requires a UserInfo response.
	 */
	private void requestRefreshAccessToken(String refreshToken,
			ResultCallback listener) {
		Logger2.debug("[requestRefreshAccessToken.2] rt(%s)",
				TextUtils.isEmpty(refreshToken) ? refreshToken : "***");
		
		AccountHelper helper = getAccountHelper();
		if (helper == null) {
			Logger2.warn("[requestRefreshAccessToken.2] invalid account helper! bye");
			return;
		}
		
		helper.refreshAccessToken(refreshToken, new ApiCallback(
				listener, UserInfo.class));
	}

	/**
	 * Writes the "userId" key in the private "user_center" preferences with a synchronous commit.
	 * Exceptions are printed and swallowed.
	 */
	public void saveUserId(Context context, String userId) {
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"user_center", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("userId", userId);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getCpid() {
		String cpid = BitmapUtil.getRechargeCpid();
		Logger2.debug("[getRechargeCpid] cpid(%s)", cpid);
		return cpid;
	}
	
	private String getCpcode() {
		String cpcode = BitmapUtil.getRechargeCpcode();
		
		Logger2.debug("[getRechargeCpcode] cpcode(%s)", cpcode);
		
		return cpcode;
	}
	
	/**
	 * Returns null when there is no helper or no cached user, and "" when the user has no id.
	 */
	private String getCurrentUserId() {
		String uid = null;

		do {
			AccountHelper helper = getAccountHelper();
			if (helper == null)
				break;
			
			UserInfo userInfo = helper.getCurrentUser();
			if (userInfo == null)
				break;

			uid = userInfo.getUserId();
			if (uid == null)
				uid = "";
		} while (false);
		
		return uid;
	}
	
	/**
	 * Only clears the login flag. The logout notification itself is sent later from the context's
	 * run() for code -7.
	 */
	private void markLoggedOut() {
		accountContext.setLoginState(false);
	}
}
