package com.teltavik.account.inner;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.teltavik.account.inner.api.AccountHelper;

/**
 * The local copy of the logged-in user: loaded from the account server's current user, cleared
 * on logout; also holds the user's portrait and the recharge pay items.
 */
public class UserSession {
	private UserInfo userInfo;
	private VerifyConfig verifyConfig = new VerifyConfig();
	private PayItemSet payItemSet;
	private String portraitUrl = "";
	private Bitmap portrait;

	public void loadUser() {
		com.teltavik.account.inner.beans.UserInfo record = AccountHelper.getCurrentUser();
		userInfo = record != null ? new UserInfo(record) : null;
		verifyConfig = userInfo != null ? userInfo.getVerifyConfig() : new VerifyConfig();
	}

	public void refreshCounts() {
		loadUser();
	}

	public void reset() {
		userInfo = null;
		verifyConfig = new VerifyConfig();
		portraitUrl = "";
		portrait = null;
	}

	public boolean isInitialized() {
		return userInfo != null;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public UserInfo getCurrentUser() {
		return userInfo;
	}

	public boolean isLoggedIn() {
		return userInfo != null && userInfo.isLoggedIn();
	}

	/** A user who has a bound phone number. */
	public boolean isVerifiedUser() {
		return isLoggedIn() && !TextUtils.isEmpty(userInfo.getMobilePhone());
	}

	public String getMobilePhone() {
		return userInfo != null ? userInfo.getMobilePhone() : "";
	}

	/** How a phone-fare payment is confirmed (PhoneBindGuide): "" while not set. */
	public String getVerifyTypeName() {
		switch (verifyConfig.getCheckType()) {
		case 200:
			return "弹框确认";
		case 4:
			return "短信验证码确认";
		default:
			return "";
		}
	}

	public VerifyConfig getVerifyConfig() {
		return verifyConfig;
	}

	public void setVerifyConfig(VerifyConfig config) {
		this.verifyConfig = config;
	}

	public String getUserCode() {
		com.teltavik.account.inner.beans.UserInfo record = AccountHelper.getCurrentUser();
		return record != null ? record.getCode() : "";
	}

	public String getUserToken() {
		com.teltavik.account.inner.beans.UserInfo record = AccountHelper.getCurrentUser();
		return record != null ? record.getAccessToken() : "";
	}

	public void setPortrait(String url, Bitmap bitmap) {
		this.portraitUrl = url;
		this.portrait = bitmap;
	}

	public Bitmap getPortrait() {
		return portrait;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	/** Keeps the recharge pay items that were queried last. */
	public void setPayItemSet(PayItemSet set) {
		this.payItemSet = set;
	}

	public PayItemSet getPayItemSet() {
		return payItemSet;
	}
}
