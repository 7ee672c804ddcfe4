package com.teltavik.unipay_sdk;

import android.content.Context;

import com.dalvavo.tools.PhoneInfoTools;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.beans.ResultBean;
import com.teltavik.tools.MultimodeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Payments other than phone fare, through the pay server: Wo coins, their recharge, and third-party pay. Listeners get 1 when paid. */
public class OtherPayMananger {
	private static OtherPayMananger instance;

	public interface OtherPayReusltListener {
		void onResult(int resultCode, String resultMsg);
	}

	public static OtherPayMananger getInstance() {
		if (instance == null)
			instance = new OtherPayMananger();
		return instance;
	}

	/** Recharges the Wo coins that the order's price lacks ("充值…沃币即可完成购买"): 1 when recharged, 2 when not. */
	public void rechargeWobi(Context context, boolean fromLink, OtherPayReusltListener l) {
		try {
			int lack = MultimodeConfig.getOrderInfo().getMoneyInFen() - PhoneInfoTools.getWobiBalance(context);
			wobi(context, "wobi/recharge", new JSONObject().put("link", fromLink).put("fee", lack), l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pays fen in Wo coins, less the red packet redPacketId (0: none). */
	public void payByWobi(Context context, int fen, int redPacketId, OtherPayReusltListener l) {
		try {
			wobi(context, "wobi/pay", new JSONObject().put("fee", fen).put("redpacket", redPacketId), l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A change of the signed-in account's Wo coins; once it is done, their balance is the one that the server gives. */
	private void wobi(Context context, String path, JSONObject body, final OtherPayReusltListener l) throws JSONException {
		pay(context, path, body.put("identityid", PhoneInfoTools.getIdentityId(context)), new OtherPayReusltListener() {
			@Override
			public void onResult(int resultCode, String resultMsg) {
				UserInfo user = AccountHelper.getCurrentUser();
				if (resultCode == 1 && user != null) {
					user.setPoint(HttpManager.getInstance().getPayResult().getPoint());
					AccountContext.getInstance().refreshSession();
				}
				l.onResult(resultCode, resultMsg);
			}
		});
	}

	/** Pays through the third-party pay platform with the pay info that the top-up server gave. */
	public void pay(Context context, String payinfo, OtherPayReusltListener l) {
		try {
			pay(context, "thirdpay", new JSONObject().put("payinfo", payinfo), l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pays fen in Wo vouchers: 1 when paid. */
	public void payByWoquan(Context context, int fen, OtherPayReusltListener l) {
		try {
			pay(context, "woquan/pay", new JSONObject().put("fee", fen), l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pays with a prepaid card of face value: 3 when paid, 4 when the request failed, 2 when not paid. */
	public void payByRechargeCard(Context context, String cardNo, String cardPwd, String value, OtherPayReusltListener l) {
		payByRechargeCardOrder(context, MultimodeConfig.getAppInfo(), MultimodeConfig.getOrderInfo(), cardNo, cardPwd, value, l);
	}

	/** Pays the app's order with a prepaid card: as payByRechargeCard. */
	public void payByRechargeCardOrder(Context context, MultimodeConfig.AppInfo app, MultimodeConfig.OrderInfo order, String cardNo,
			String cardPwd, String value, OtherPayReusltListener l) {
		try {
			pay(context, "card/recharge", new JSONObject().put("appid", app.getAppid()).put("cardno", cardNo).put("cardpwd", cardPwd)
					.put("value", value), 3, l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Pays the app's order with the Alipay app: 1 when paid, 4 when the request failed, 2 when not paid. */
	public void payByAlipay(Context context, MultimodeConfig.AppInfo app, MultimodeConfig.OrderInfo order, OtherPayReusltListener l) {
		try {
			pay(context, "alipay/pay", new JSONObject().put("appid", app.getAppid()).put("money", order.getMoney()), 1, l);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A payment whose listener gets paid when done, 4 when the request failed and 2 when not paid. */
	private void pay(Context context, String path, JSONObject body, final int paid, final OtherPayReusltListener l) {
		HttpManager.getInstance().requestPay(context, path, body, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				ResultBean result = HttpManager.getInstance().getPayResult();
				l.onResult(flag != 1 ? 4 : result.getCode() == 0 ? paid : 2, flag != 1 ? reason : result.getMsg());
			}
		});
	}

	private void pay(Context context, String path, JSONObject body, final OtherPayReusltListener l) {
		HttpManager.getInstance().requestPay(context, path, body, new HttpManagerInterface() {
			@Override
			public void onRequestResult(int flag, String reason) {
				ResultBean result = HttpManager.getInstance().getPayResult();
				l.onResult(flag == 1 && result.getCode() == 0 ? 1 : 2, result == null ? reason : result.getMsg());
			}
		});
	}
}
