package com.teltavik.unipay_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.beans.ApiPayResult;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.CardResult;
import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.InquireResult;
import com.teltavik.beans.OrderInfo;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.beans.ResultBean;
import com.teltavik.beans.ValicodeResult;
import com.teltavik.beans.ValidataCode;
import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay server's client: each request posts a JSON body to the server (its address set by
 * UniPay's init) or to an address that the order names, keeps the answer for the getters, and ends
 * on the main thread with flag 1 and the answer, or 0 and the error when nothing came back.
 */
public class HttpManager {
	private static HttpManager instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String server = "";

	private OrderInfo orderInfo;
	private ValicodeResult valicodeResult;
	private ValicodeResult specialValicodeResult;
	private ResultBean payResult;
	private InquireResult inquireResult;
	private ApiPayResult apiPayResult;
	private CardResult queryBankCardResult;
	private CardResult cardBindInfoResult;
	private List<CardBindBean> boundCardList;
	private CardResult cardQuotaResult;
	private CardResult bindsetResult;
	private CardResult cardPayResult;
	private CardResult supportBanksResult;
	private ResultBean phonefareOrder;
	private JSONArray banners;

	private interface Reader {
		void read(JSONObject answer) throws JSONException;
	}

	public static HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	public void setServer(String server) {
		this.server = server;
	}

	private void post(final String url, final JSONObject body, final Reader reader, final HttpManagerInterface callback) {
		new Thread() {
			@Override
			public void run() {
				int flag = 0;
				String reason;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;)
						bytes.write(buf, 0, n);
					in.close();
					reason = bytes.toString("UTF-8");
					reader.read(new JSONObject(reason));
					flag = 1;
				} catch (Exception e) {
					reason = String.valueOf(e);
					if (conn != null)
						conn.disconnect();
				}
				final int result = flag;
				final String text = reason;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onRequestResult(result, text);
					}
				});
			}
		}.start();
	}

	/** The SDK's settings for this app (UniPay's init): the account's bound phone, whether Wo coins are hidden. */
	void requestInit(Context context, String appid, HttpManagerInterface callback) {
		try {
			post(server + "init", new JSONObject().put("appid", appid), new Reader() {
				@Override
				public void read(JSONObject answer) {
				}
			}, callback);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Places an order (props, money in yuan, the game's pay code) with the server, which gives it its id and its top-up offer. */
	void requestOrder(Context context, JSONObject order, HttpManagerInterface callback) {
		orderInfo = null;
		post(server + "order", order, new Reader() {
			@Override
			public void read(JSONObject answer) {
				orderInfo = new OrderInfo();
				orderInfo.parse(answer);
			}
		}, callback);
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	/** Asks for a phone-fare code for mobile; the special one is the account's own number, whose code comes back. */
	void requestValicode(Context context, String mobile, int type, final boolean special, HttpManagerInterface callback) {
		try {
			JSONObject body = new JSONObject().put("orderid", orderInfo.getOrderid()).put("mobile", mobile)
					.put("type", type).put("special", special);
			if (special)
				specialValicodeResult = null;
			else
				valicodeResult = null;
			post(server + "phonefare/valicode", body, new Reader() {
				@Override
				public void read(JSONObject answer) {
					if (special)
						specialValicodeResult = new ValicodeResult(answer);
					else
						valicodeResult = new ValicodeResult(answer);
				}
			}, callback);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public ValicodeResult getValicodeResult() {
		return valicodeResult;
	}

	public ValicodeResult getSpecialValicodeResult() {
		return specialValicodeResult;
	}

	/** A payment of the order (path: what pays it), for PhonefareManager and OtherPayMananger. */
	void requestPay(Context context, String path, JSONObject body, HttpManagerInterface callback) {
		try {
			body.put("orderid", orderInfo == null ? "" : orderInfo.getOrderid());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		payResult = null;
		post(server + path, body, new Reader() {
			@Override
			public void read(JSONObject answer) {
				payResult = new ResultBean().parse(answer);
			}
		}, callback);
	}

	public ResultBean getPayResult() {
		return payResult;
	}

	/** Where a number is and what a face value costs, from the top-up server that the order names. */
	public void requestInquire(Context context, xiangzuan_inquireBean bean, HttpManagerInterface callback) {
		inquireResult = null;
		post(orderInfo.getSelecturl(), bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				InquireResult result = new InquireResult();
				result.parse(answer);
				inquireResult = result.getCode() == 0 ? result : null;
			}
		}, callback);
	}

	/** Forgets the last inquiry, whose number has changed. */
	public void clearInquireResult() {
		inquireResult = null;
	}

	/** The inquiry's answer; null when the number is not served. */
	public InquireResult getInquireResult() {
		return inquireResult;
	}

	public void requestApiPay(Context context, xiangzhuan_apipayBean bean, HttpManagerInterface callback) {
		post(orderInfo.getThirdurl(), bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				apiPayResult = new ApiPayResult();
				apiPayResult.parse(answer);
			}
		}, callback);
	}

	public ApiPayResult getApiPayResult() {
		return apiPayResult;
	}

	public void requestNotify(Context context, xiangzuan_notifyRequestBean bean, HttpManagerInterface callback) {
		post(orderInfo.getCallbackurl(), bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
			}
		}, callback);
	}

	public void queryBankCard(Context context, QueryBankCardBean bean, String tag, HttpManagerInterface callback) {
		post(server + "card/query", bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				queryBankCardResult = new CardResult();
				queryBankCardResult.parse(answer);
			}
		}, callback);
	}

	public CardResult getQueryBankCardResult() {
		return queryBankCardResult;
	}

	public void requestCardBindInfo(Context context, CardBindInfoBean bean, String tag, HttpManagerInterface callback) {
		post(server + "card/bindinfo", bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				cardBindInfoResult = new CardResult();
				cardBindInfoResult.parse(answer);
				boundCardList = new ArrayList<CardBindBean>();
				JSONArray cards = answer.optJSONArray("cards");
				for (int i = 0; cards != null && i < cards.length(); i++) {
					CardBindBean card = new CardBindBean();
					card.parse(cards.optJSONObject(i));
					boundCardList.add(card);
				}
			}
		}, callback);
	}

	public CardResult getCardBindInfoResult() {
		return cardBindInfoResult;
	}

	/** The cards bound to the account, in the server's order; null before they are asked for. */
	public List getBoundCardList() {
		return boundCardList;
	}

	public void clearCardBindInfo() {
		cardBindInfoResult = null;
		boundCardList = null;
	}

	public void requestCardQuota(Context context, Cardquotainfo bean, String tag, HttpManagerInterface callback) {
		post(server + "card/quota", bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				cardQuotaResult = new CardResult();
				cardQuotaResult.parse(answer);
			}
		}, callback);
	}

	public CardResult getCardQuotaResult() {
		return cardQuotaResult;
	}

	public void requestBindset(Context context, BindsetRequestBean bean, String tag, HttpManagerInterface callback) {
		post(server + "card/bindset", bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				bindsetResult = new CardResult();
				bindsetResult.parse(answer);
			}
		}, callback);
	}

	public CardResult getBindsetResult() {
		return bindsetResult;
	}

	private Reader cardPay() {
		return new Reader() {
			@Override
			public void read(JSONObject answer) {
				cardPayResult = new CardResult();
				cardPayResult.parse(answer);
			}
		};
	}

	/** A card payment; kind is bindcard, creditcard or debitcard. */
	public void requestCardPay(Context context, CardPayInfoBean bean, String kind, HttpManagerInterface callback) {
		try {
			post(server + "card/pay", bean.toJson().put("kind", kind), cardPay(), callback);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends the card payment's SMS code again. */
	public void requestValidateCode(Context context, ValidataCode bean, String tag, HttpManagerInterface callback) {
		post(server + "card/validatecode", bean.toJson(), new Reader() {
			@Override
			public void read(JSONObject answer) {
			}
		}, callback);
	}

	/** Ends the card payment with its SMS code; the answer is the card payment's. */
	public void requestSmsPay(Context context, CardSmsInfoBean bean, String tag, HttpManagerInterface callback) {
		post(server + "card/smspay", bean.toJson(), cardPay(), callback);
	}

	public CardResult getCardPayResult() {
		return cardPayResult;
	}

	public void requestSupportBanks(Context context, String tag, HttpManagerInterface callback) {
		post(server + "card/banks", new JSONObject(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				supportBanksResult = new CardResult();
				supportBanksResult.parse(answer);
			}
		}, callback);
	}

	public CardResult getSupportBanksResult() {
		return supportBanksResult;
	}

	/** An Alipay order to pay in a web page: the answer's reason is the page's address. */
	public void requestAlipayWapOrder(Context context, final HttpManagerInterface callback) {
		try {
			post(server + "alipay/wap", new JSONObject().put("orderid", orderInfo.getOrderid()), new Reader() {
				@Override
				public void read(JSONObject answer) {
				}
			}, new HttpManagerInterface() {
				@Override
				public void onRequestResult(int flag, String reason) {
					callback.onRequestResult(flag, flag == 1 ? new ResultBean().parse(json(reason)).getMsg() : reason);
				}
			});
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The order's state at the pay server, in getPayResult (code 0: paid), as when a pay page closes. */
	public void queryOrder(Context context, HttpManagerInterface callback) {
		requestPay(context, "order/query", new JSONObject(), callback);
	}

	private static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** A phone-fare order for a number that paid before (prefs keeps the last one). */
	public void requestPhonefareOrder(Context context, SharedPreferences prefs, HttpManagerInterface callback) {
		try {
			phonefareOrder(new JSONObject().put("orderid", orderInfo.getOrderid()).put("repeated", prefs.getString("mobile", "")), callback);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A phone-fare order that the channel queries. */
	public void requestChannelOrder(Context context, HttpManagerInterface callback) {
		try {
			phonefareOrder(new JSONObject().put("orderid", orderInfo.getOrderid()), callback);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void phonefareOrder(JSONObject body, HttpManagerInterface callback) {
		post(server + "phonefare/order", body, new Reader() {
			@Override
			public void read(JSONObject answer) {
				phonefareOrder = new ResultBean().parse(answer);
			}
		}, callback);
	}

	public ResultBean getPhonefareOrder() {
		return phonefareOrder;
	}

	/** The ad server's banners, each with its place (exit, stop), id, link and open mode. */
	public void requestBanners(Context context, HttpManagerInterface callback) {
		post(server + "ad/banners", new JSONObject(), new Reader() {
			@Override
			public void read(JSONObject answer) {
				banners = answer.optJSONArray("banners");
			}
		}, callback);
	}

	public JSONArray getBanners() {
		return banners;
	}
}
