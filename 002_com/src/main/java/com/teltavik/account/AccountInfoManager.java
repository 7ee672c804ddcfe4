package com.teltavik.account;

import android.content.Context;

import com.teltavik.beans.ResultBean;
import com.teltavik.unipay_sdk.UniPay;

/** The account's settings for the pay dialogs, as the pay server gave them at UniPay's init. */
public class AccountInfoManager {
	private static AccountInfoManager instance;

	public static class AccountInfo extends ResultBean {
		/** The number bound to the account, or "". */
		public String getPhone() {
			return json.optString("phone");
		}

		/** 0 when Wo coins are offered as a way to pay. */
		public int getHideAccount() {
			return json.optInt("hideAccount");
		}
	}

	public static AccountInfoManager getInstance() {
		if (instance == null)
			instance = new AccountInfoManager();
		return instance;
	}

	public AccountInfo getAccountInfo(Context context) {
		AccountInfo info = new AccountInfo();
		info.parse(UniPay.getInstance().getConfig());
		return info;
	}
}
