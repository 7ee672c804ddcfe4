package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Wo store SDK's pay and ad server (billing: phone fare, top-up, bank card,
 * Alipay, Wo coins; ad banners), on 127.0.0.1. It answers each JSON request in the form HttpManager reads, computed
 * from the request. No payment is ever taken: every payment answers unpaid, unless a test's own
 * call to setPaid(true) says otherwise. A phone-fare code is the number's last four digits. A bank
 * card that paid for a signed-in account is bound to it, until that account unbinds it.
 */
public class PayServer implements HttpHandler {
	private static HttpServer server;
	private static boolean paid = false;
	private static int orders = 0;
	private String base;
	/** The card of each order's card payment, and the cards bound by a payment that went through, by identity id. */
	private final Map<String, JSONObject> paying = new HashMap<>();
	private final Map<String, List<JSONObject>> bound = new HashMap<>();

	/** The app's settings that init answers with; the start's server step and tests change them. */
	private static final JSONObject settings = new JSONObject();
	static {
		for (String pair : ("code=0 hideAccount=0 phone=\"\" phonefare=true phonefareMode=direct secondConfirm=true company=开发商 "
				+ "prmCode=CP01 channel=wo alipay=true bankCard=true woquan=true rechargeCard=true cardPayMode=5").split(" "))
			setting(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Sets one of init's settings (a JSON value: true, 5, "text"; else the text itself). */
	public static synchronized void setting(String key, String value) {
		try {
			Object parsed;
			try {
				parsed = new org.json.JSONTokener(value).nextValue();
			} catch (JSONException e) {
				parsed = value;
			}
			settings.put(key, parsed);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}

	/** Starts the server on port (0: any free one) once, later calls keep it; returns its address. */
	public static synchronized String start(int port) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			PayServer handler = new PayServer();
			handler.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			server.createContext("/", handler);
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;)
				bytes.write(buf, 0, n);
			String text = bytes.toString("UTF-8");
			JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			byte[] answer = answer(exchange.getRequestURI().getPath().substring(1), request).toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception e2) {
			}
		}
		exchange.close();
	}

	private static String code(String mobile) {
		return mobile.length() < 4 ? mobile : mobile.substring(mobile.length() - 4);
	}

	private JSONObject payment() throws JSONException {
		return paid ? new JSONObject().put("code", 0) : new JSONObject().put("code", 1).put("msg", "未支付");
	}

	private JSONObject answer(String path, JSONObject req) throws JSONException {
		String mobile = req.optString("mobile");
		switch (path) {
		case "init":
			synchronized (PayServer.class) {
				return new JSONObject(settings.toString());
			}
		case "order":
			int n = ++orders;
			return new JSONObject().put("code", 0).put("orderid", "UP" + n).put("preorderid", "PRE" + n)
					.put("feetype", 0).put("discount", 100).put("selecturl", base + "topup/inquire")
					.put("thirdurl", base + "topup/apipay").put("callbackurl", base + "topup/notify")
					.put("fee", new JSONArray().put("10").put("20").put("30").put("50").put("100"));
		case "phonefare/valicode":
			if (!mobile.matches("1\\d{10}"))
				return new JSONObject().put("code", "1");
			JSONObject sent = new JSONObject().put("code", "0");
			System.out.println("SMS to " + mobile + ": " + code(mobile));
			return req.optBoolean("special") ? sent.put("verifycode", code(mobile)).put("delaysec", "1") : sent;
		case "phonefare/pay":
			if (req.has("valicode") && !req.optString("valicode").equals(code(mobile)))
				return new JSONObject().put("code", 4).put("msg", "验证码错误");
			return payment();
		case "phonefare/order":
			return new JSONObject().put("code", 0).put("orderid", req.optString("orderid"));
		case "topup/inquire":
			String account = req.optString("gameAccount");
			if (!account.matches("1\\d{10}"))
				return new JSONObject().put("code", 1);
			int value = Integer.parseInt(req.optString("goodsValue", "10"));
			return new JSONObject().put("code", 0).put("goodsValue", value + "").put("goodsName", value + "元话费")
					.put("goodsSale", String.format("%.2f", value * 0.98)).put("goodsId", "G" + value)
					.put("provinceName", "北京").put("cityName", "北京").put("ispName", "联通");
		case "topup/apipay":
			return new JSONObject().put("code", 0).put("payinfo",
					"order=" + req.optString("ptOrderNo") + "&account=" + req.optString("gameAccount") + "&value=" + req.optString("goodsValue"));
		case "card/bindset":
			if (req.optInt("optype") == 0 && bound.containsKey(req.optString("identityid")))
				bound.get(req.optString("identityid")).removeIf(c -> c.optString("bindid").equals(req.optString("bindid")));
			return new JSONObject().put("code", 0);
		case "topup/notify":
		case "card/validatecode":
			return new JSONObject().put("code", 0);
		case "card/query":
			String cardno = req.optString("cardno");
			return new JSONObject().put("code", 0).put("cardno", cardno).put("isvalid", luhn(cardno) ? 1 : 0)
					.put("cardtype", cardno.length() == 16 ? 2 : 1).put("isidentity", "1")
					.put("bankname", "银行" + code(cardno)).put("paychannel", "card");
		case "card/bindinfo":
			return new JSONObject().put("code", 0).put("cards", new JSONArray(bound.getOrDefault(req.optString("identityid"), new ArrayList<>())));
		case "card/quota":
			return new JSONObject().put("code", 0).put("msg", "").put("identityid", req.optString("identityid"))
					.put("quotas", new JSONArray().put(new JSONObject().put("name", "单笔限额").put("money", "500"))
							.put(new JSONObject().put("name", "单日限额").put("money", "1000")));
		case "card/pay":
			String no = req.optString("cardno");
			if (!req.optString("identityid").isEmpty() && !no.isEmpty())
				paying.put(req.optString("cporderid"), new JSONObject().put("bindid", "B" + no).put("cardno", no).put("cardlast", code(no))
						.put("cardname", "银行" + code(no) + (req.optString("kind").equals("debitcard") ? "储蓄卡" : "信用卡"))
						.put("paychannel", "card").put("identityid", req.optString("identityid")));
			return new JSONObject().put("code", 1).put("msg", "验证码已发送");
		case "card/smspay":
			JSONObject card = paid ? paying.remove(req.optString("orderid")) : null;
			if (card != null)
				bound.computeIfAbsent(card.getString("identityid"), k -> new ArrayList<>()).add(card);
			return paid ? payment() : new JSONObject().put("code", 524).put("msg", "未支付");
		case "card/banks":
			return new JSONObject().put("code", 0).put("credits", new JSONArray().put("信用卡银行"))
					.put("banks", new JSONArray().put("储蓄卡银行"));
		case "ad/banners":
			return new JSONObject().put("code", 0).put("banners", new JSONArray()
					.put(new JSONObject().put("place", "exit").put("id", "1").put("openmode", 2).put("hyperlink", base + "ad/1"))
					.put(new JSONObject().put("place", "stop").put("id", "2").put("openmode", 1).put("hyperlink", base + "ad/2")));
		case "alipay/wap":
			return new JSONObject().put("code", 0).put("msg", base + "alipay/page?orderid=" + req.optString("orderid"));
		default:
			return payment();
		}
	}

	/** A card number's check digit (Luhn). */
	private static boolean luhn(String no) {
		if (!no.matches("\\d{12,19}"))
			return false;
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}
}
