package com.teltavik.account.inner.api;

import android.content.Context;

import com.teltavik.account.inner.VerifyConfig;
import com.teltavik.account.inner.beans.AccountInfo;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.BitmapUtil;
import com.teltavik.account.inner.protocol.JsonProtocol;
import com.teltavik.account.inner.protocol.Logger2;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.InputStream;
import java.util.Date;

/**
 * The account server's client: each request is built by JsonProtocol, posted to the server's
 * service of the same name, and its reply parsed by JsonProtocol and handed to the callback on
 * the network thread: the result bean, a LogEntry for a server error, or null when the network
 * or the reply failed. A login reply makes its user the current one and keeps its tokens, the
 * SIM's IMSI and the user type for the next automatic login.
 */
public class AccountHelper {
	static final String URL = "https://open.vendor.example/account-api/";

	public interface ResponseCallback {
		void onResponse(Object response);
	}

	public interface ApiResponseListener extends ResponseCallback {
	}

	private interface Parser {
		Object parse(InputStream in);
	}

	private static UserInfo currentUser;
	private final Context context;

	public AccountHelper(Context context) {
		this.context = context;
	}

	/** The logged-in user, null when nobody is. */
	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	public AccountInfo getAccountInfo() {
		return currentUser;
	}

	/** Logging out forgets the current user. */
	public void setLoginState(boolean isLogin) {
		if (!isLogin) {
			currentUser = null;
		}
	}

	public static void reportError(String msg, Object error) {
		Logger2.warn("[%s] error(%s)", msg, error);
	}

	public static void reportErrorMessage(String msg, String detail) {
		Logger2.warn("[%s] %s", msg, detail);
	}

	private void post(String service, String body, Parser parser, ResponseCallback cb, boolean login) {
		send(service, body.getBytes(), "application/json; charset=utf-8", parser, cb, login);
	}

	private void send(String service, byte[] body, String type, final Parser parser,
			final ResponseCallback cb, final boolean login) {
		String token = currentUser != null ? currentUser.getAccessToken() : null;
		HttpClient.getInstance(context).post(URL + service, body, type, token, new HttpClient.HttpCallback() {
			@Override
			public void onSuccess(InputStream stream) {
				Object result = parser.parse(stream);
				if (login && result instanceof UserInfo) {
					keepLogin((UserInfo) result);
				}
				cb.onResponse(result);
			}

			@Override
			public void onFailure(Exception e) {
				Logger2.warn("[AccountHelper] %s: %s", service, e);
				cb.onResponse(null);
			}
		});
	}

	private void keepLogin(UserInfo user) {
		currentUser = user;
		BitmapUtil.saveUserPref(context, "refreshToken", user.getRefreshToken());
		BitmapUtil.saveUserPref(context, "userCode", user.getCode());
		BitmapUtil.saveUserPref(context, "imsi", PhoneInfoTools.getDefaultImsi(context));
		BitmapUtil.saveUserPref(context, "userType", user.getUserType());
	}

	public void getToken(String code, int biz, ResponseCallback cb) {
		post("get_token", JsonProtocol.buildGetToken(code, biz), JsonProtocol::parseGetToken, cb, true);
	}

	public void oneKeyLogin(String imsi, String uid, ResponseCallback cb) {
		post("one_key_login", JsonProtocol.buildOneKeyLogin(imsi, uid), JsonProtocol::parseOneKeyLogin, cb, true);
	}

	/** The registered user id is kept as the one-key uid. */
	public void oneKeyReg(String imsi, final ResponseCallback cb) {
		post("one_key_reg", JsonProtocol.buildOneKeyReg(imsi, null), JsonProtocol::parseOneKeyReg,
				new ResponseCallback() {
					@Override
					public void onResponse(Object response) {
						if (response instanceof UserInfo) {
							BitmapUtil.saveUserPref(context, "oneKeyUid", ((UserInfo) response).getUserId());
						}
						cb.onResponse(response);
					}
				}, true);
	}

	public void smsCodeLogin(String phone, String code, ResponseCallback cb) {
		post("sms_code_login", JsonProtocol.buildSmsCodeLogin(phone, code, null),
				JsonProtocol::parseSmsCodeLogin, cb, true);
	}

	public void register(String phone, String imsi, String pwdMd5, String sms, ResponseCallback cb) {
		post("reg_user", JsonProtocol.buildRegUser(phone, imsi, pwdMd5, sms), JsonProtocol::parseRegUser, cb, true);
	}

	public void login(String acct, String pwdMd5, ResponseCallback cb) {
		post("acct_login", JsonProtocol.buildAcctLogin(acct, pwdMd5, null), JsonProtocol::parseAcctLogin, cb, true);
	}

	public void refreshAccessToken(String refreshToken, ResponseCallback cb) {
		post("refresh_token", JsonProtocol.buildRefreshToken(refreshToken),
				JsonProtocol::parseRefreshToken, cb, true);
	}

	/** The user record and points; its tokens and voucher sums stay those of the login. */
	public void refreshAccount(String userId, final ResponseCallback cb) {
		post("get_user_info", JsonProtocol.buildGetUserInfoAndPoint(userId), JsonProtocol::parseUserInfo,
				new ResponseCallback() {
					@Override
					public void onResponse(Object response) {
						UserInfo login = currentUser;
						if (response instanceof UserInfo && login != null) {
							UserInfo user = (UserInfo) response;
							user.setCode(login.getCode());
							user.setAccessToken(login.getAccessToken());
							user.setRefreshToken(login.getRefreshToken());
							user.setFaceValue(login.getFaceValue());
							user.setTotalFaceValue(login.getTotalFaceValue());
							currentUser = user;
						}
						cb.onResponse(response);
					}
				}, false);
	}

	public void changePassword(String userId, String oldMd5, String newMd5, ResponseCallback cb) {
		post("change_password", JsonProtocol.buildChangePassword(userId, oldMd5, newMd5),
				JsonProtocol::parseChangePassword, cb, false);
	}

	public void resetPassword(String userId, String phone, String sms, String newMd5, ResponseCallback cb) {
		post("set_password", JsonProtocol.buildSetPassword(userId, phone, sms, newMd5),
				JsonProtocol::parseSetPassword, cb, false);
	}

	public void sendSmsCode(String phone, String uid, int biz, ResponseCallback cb) {
		post("get_sms_code", JsonProtocol.buildGetSmsCode(phone, uid, biz), JsonProtocol::parseGetSmsCode, cb, false);
	}

	public void checkSmsCode(String phone, String userId, String sms, int biz, ResponseCallback cb) {
		post("check_sms_code", JsonProtocol.buildCheckSmsCode(phone, userId, sms, biz),
				JsonProtocol::parseCheckSmsCode, cb, false);
	}

	public void boundPhone(String userId, String phone, String sms, String pwdMd5, String countryId,
			String tempUserId, ResponseCallback cb) {
		post("bound_phone_only", JsonProtocol.buildBoundPhoneOnly(userId, phone, sms, pwdMd5, countryId, tempUserId),
				JsonProtocol::parseBoundPhoneOnly, cb, false);
	}

	public void changeUserInfo(String userId, String nickname, String intro, String sex, String birthday,
			String memo, ResponseCallback cb) {
		post("change_user_info", JsonProtocol.buildChangeUserInfo(userId, nickname, intro, sex, birthday, memo),
				JsonProtocol::parseChangeUserInfo, cb, false);
	}

	public void uploadPortrait(String userId, byte[] portrait, ResponseCallback cb) {
		send("upload_portrait_servlet", JsonProtocol.buildPortraitUploadBody(userId, portrait),
				"multipart/form-data; boundary=----------------314159265358979323846",
				JsonProtocol::parseUploadPortrait, cb, false);
	}

	public void checkImsi(String imsi, ResponseCallback cb) {
		post("check_imsi", JsonProtocol.buildCheckImsi(imsi), JsonProtocol::parseCheckImsi, cb, false);
	}

	public void sendFeedback(String content, ResponseCallback cb) {
		post("feedback", JsonProtocol.buildFeedback(content), JsonProtocol::parseFeedback, cb, false);
	}

	public void queryOnlineHelp(ResponseCallback cb) {
		post("online_info", JsonProtocol.buildOnlineInfo(null), JsonProtocol::parseOnlineInfo, cb, false);
	}

	public void queryActivityBiz(ResponseCallback cb) {
		post("query_activity", JsonProtocol.buildQueryActivity(), JsonProtocol::parseQueryActivity, cb, false);
	}

	public void queryPrivilege(String bizcode, String from, ResponseCallback cb) {
		post("user_privilege", JsonProtocol.buildUserPrivilege(bizcode, from), JsonProtocol::parseUserPrivilege,
				cb, false);
	}

	public void queryUserOrder(String userAcct, String bizcode, String pageSize, String page, ResponseCallback cb) {
		post("get_user_order_biz", JsonProtocol.buildGetUserOrderBiz(userAcct, bizcode, pageSize, page),
				JsonProtocol::parseGetUserOrderBiz, cb, false);
	}

	public void queryPointAddItems(String userId, String page, String pageSize, ResponseCallback cb) {
		post("query_point_detail", JsonProtocol.buildQueryPointDetail(userId, null, null, null, pageSize, page),
				JsonProtocol::parsePointDetailList, cb, false);
	}

	public void queryPointConsumeItems(String userId, String page, String pageSize, ResponseCallback cb) {
		post("query_pnt_cons_rec", JsonProtocol.buildQueryPointConsumeRecord(userId, null, null, null, pageSize, page),
				JsonProtocol::parsePointConsumeRecord, cb, false);
	}

	public void queryRechargeOrders(String userId, Date start, Date end, String page, String pageSize,
			ResponseCallback cb) {
		post("query_recharge_orders", JsonProtocol.buildQueryRechargeOrders(null, null, start, end, pageSize, page),
				JsonProtocol::parseQueryRechargeOrders, cb, false);
	}

	public void queryRechargePayItems(ResponseCallback cb) {
		post("query_cons_items", JsonProtocol.buildQueryConsItems(), JsonProtocol::parseQueryConsItems, cb, false);
	}

	public void registerRechargeOrder(String payItemId, ResponseCallback cb) {
		post("register_recharge_order", JsonProtocol.buildRegisterRechargeOrder("", "", "", "", payItemId,
				PhoneInfoTools.getDefaultImsi(context), ""), JsonProtocol::parseRegisterRechargeOrder, cb, false);
	}

	public void setPayInfo(VerifyConfig config, ResponseCallback cb) {
		post("pay_info", JsonProtocol.buildPayInfo(config), JsonProtocol::parsePayInfo, cb, false);
	}

	public void pointConsumeVerify(int point, ResponseCallback cb) {
		post("point_consume_verify", JsonProtocol.buildPointConsumeVerify(point),
				JsonProtocol::parsePointConsumeVerify, cb, false);
	}

	public void queryAd(ResponseCallback cb) {
		post("query_ad", JsonProtocol.buildQueryAd(), JsonProtocol::parseQueryAd, cb, false);
	}
}
