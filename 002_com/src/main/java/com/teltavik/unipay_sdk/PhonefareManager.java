package com.teltavik.unipay_sdk;

import android.content.Context;

import com.teltavik.beans.ResultBean;
import com.teltavik.beans.ValicodeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone-fare (phone bill) payment through the pay server: a code to the number, then the payment
 * with it. Listeners get 1 when it is done (paid, or the code sent), 4 for a wrong code, 2 else.
 */
public class PhonefareManager {
	private static PhonefareManager instance;
	private String mobile = "";

	public interface PhonefarePayResultListener {
		void onResult(int code, String msg);
	}

	public static PhonefareManager getInstance() {
		if (instance == null)
			instance = new PhonefareManager();
		return instance;
	}

	/** A code to the account's own number; the server hands it back (HttpManager.getSpecialValicodeResult). */
	public void requestSpecialValicode(Context context, String mobile, int type, PhonefarePayResultListener l) {
		requestValicode(context, mobile, type, true, l);
	}

	public void requestValicode(Context context, String mobile, int type, PhonefarePayResultListener l) {
		requestValicode(context, mobile, type, false, l);
	}

	private void requestValicode(Context context, String mobile, int type, final boolean special, final PhonefarePayResultListener l) {
		this.mobile = mobile;
		HttpManager.getInstance().requestValicode(context, mobile, type, special, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				ValicodeResult result = special ? HttpManager.getInstance().getSpecialValicodeResult()
						: HttpManager.getInstance().getValicodeResult();
				l.onResult(flag == 1 && "0".equals(result.getCode()) ? 1 : 2, reason);
			}
		});
	}

	public void paySpecial(Context context, String valicode, PhonefarePayResultListener l) {
		pay(context, valicode, l);
	}

	public void pay(Context context, String valicode, PhonefarePayResultListener l) {
		try {
			pay(context, new JSONObject().put("mobile", mobile).put("valicode", valicode), l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pays the order once the person has confirmed it, with no code. */
	public void payAfterConfirm(Context context, PhonefarePayResultListener l) {
		pay(context, new JSONObject(), l);
	}

	/** Pays a phone-fare order from the server (HttpManager.getPhonefareOrder). */
	public void payByOrder(Context context, ResultBean order, PhonefarePayResultListener l) {
		pay(context, new JSONObject(), l);
	}

	public void payByQueriedOrder(Context context, ResultBean order, PhonefarePayResultListener l) {
		pay(context, new JSONObject(), l);
	}

	private void pay(Context context, JSONObject body, final PhonefarePayResultListener l) {
		HttpManager.getInstance().requestPay(context, "phonefare/pay", body, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				ResultBean result = HttpManager.getInstance().getPayResult();
				int code = flag != 1 ? 2 : result.getCode() == 0 ? 1 : result.getCode() == 4 ? 4 : 2;
				l.onResult(code, result == null ? reason : result.getMsg());
			}
		});
	}
}
