package com.Unity.IAP;

/** What the game screen hears back from the billing side. */
public interface IPurchase {
	void OnInitFinish(int code);

	/** code 1 paid, 0 not paid; tradeId is empty when the order was not paid. */
	void onBillingFinish(int code, String payCode, String tradeId);
}
