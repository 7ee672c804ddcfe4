package com.teltavik.account.inner.beans;

/**
 * The logged-in account as the account server returns it (a UserInfo record), with the voucher
 * sums written into it.
 */
public interface AccountInfo {

	String getNickname();

	void setFaceValue(String faceValue);

	void setTotalFaceValue(String totalFaceValue);
}
