package com.teltavik.unipay_sdk;

/** The end of a request to the pay server: flag 1 when it was answered, reason the answer or the error. */
public interface HttpManagerInterface {
	void onRequestResult(int flag, String reason);
}
