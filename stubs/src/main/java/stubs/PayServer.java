package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Wo store SDK's pay and ad server (billing: phone fare, top-up, bank card,
 * Alipay, Wo coins; ad banners and their images), on 127.0.0.1. It answers each JSON request in the form HttpManager reads, computed
 * from the request. No payment is ever taken: every payment answers unpaid, unless a test's own
 * call to setPaid(true) says otherwise. A phone-fare code is the number's last four digits. A bank
 * card payment sends an SMS code to the card's phone (printed as the phone receives it) and pays
 * with that code only; a card that paid for a signed-in account is bound to it, with its limits,
 * until that account unbinds it. Wo coins are the account's on the account stand-in
 * (AccountServer): a paid recharge adds to them, a paid Wo-coin payment spends them and its red
 * packet. Init offers the update pack update.zip of the folder that the system property
 * unipay.update.dir names (default target/update), served by a FileServer.
 */
public class PayServer implements HttpHandler {
	private static HttpServer server;
	private static boolean paid = false;
	private static int orders = 0;
	private String base;
	/** Each order's card payment (its card, and the SMS code sent), and the cards bound by a payment that went through, by identity id. */
	private final Map<String, JSONObject> paying = new HashMap<>();
	private final Map<String, List<JSONObject>> bound = new HashMap<>();
	/** The same SMS codes in the same order on each run, so that a code printed at the start can be typed in a run with the same steps. */
	private final Random codes = new Random(1);
	/** The banks whose cards it takes: a card number's first six digits, the bank, its kinds of card, and 2 when a credit card needs the owner's id and name (isidentity). */
	private static final String[][] BANKS = { { "622202", "工商银行", "debit credit", "1" }, { "622588", "招商银行", "debit credit", "2" },
			{ "621700", "建设银行", "debit", "1" } };
	/** The file server of the update pack's folder. */
	private static FileServer packs;
	private static File packsFolder;

	/** The app's settings that init answers with; the start's server step and tests change them. */
	private static final JSONObject settings = new JSONObject();
	static {
		for (String pair : ("code=0 hideAccount=0 phone=\"\" phonefare=true phonefareMode=direct secondConfirm=true company=开发商 "
				+ "prmCode=CP01 channel=wo alipay=true bankCard=true woquan=true rechargeCard=true cardPayMode=5 userType=0 modifyFlag=0").split(" "))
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
			String text = new String(readAll(exchange.getRequestBody()), "UTF-8");
			JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			String path = exchange.getRequestURI().getPath().substring(1);
			// A banner's image: a plain one-colour placeholder.
			byte[] answer = path.matches("ad/pic/\\d+") ? readAll(PayServer.class.getResourceAsStream("banner" + path.substring(7) + ".png"))
					: answer(path, request).toString().getBytes("UTF-8");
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

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			bytes.write(buf, 0, n);
		in.close();
		return bytes.toByteArray();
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
				return new JSONObject(settings.toString()).putOpt("update", update());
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
			return new JSONObject().put("code", 0);
		case "card/query": {
			String cardno = req.optString("cardno");
			String kind = cardno.length() == 16 ? "credit" : "debit";
			String[] bank = bank(cardno);
			JSONObject query = new JSONObject().put("code", 0).put("cardno", cardno).put("cardtype", kind.equals("credit") ? 2 : 1)
					.put("isvalid", luhn(cardno) && bank != null && bank[2].contains(kind) ? 1 : 0).put("paychannel", "card");
			return bank == null ? query : query.put("bankname", bank[1]).put("isidentity", bank[3]);
		}
		case "card/bindinfo":
			return new JSONObject().put("code", 0).put("cards", new JSONArray(bound.getOrDefault(req.optString("identityid"), new ArrayList<>())));
		case "card/quota": {
			// A bound card's limits; a name and money change that one first.
			JSONObject card = boundCard(req.optString("identityid"), "cardno", req.optString("cardno"));
			if (card == null)
				return new JSONObject().put("code", 1).put("msg", "银行卡未绑定");
			JSONArray quotas = card.getJSONArray("quotas");
			for (int i = 0; i < quotas.length(); i++)
				if (quotas.getJSONObject(i).optString("name").equals(req.optString("name")) && req.optString("money").matches("\\d+"))
					quotas.getJSONObject(i).put("money", req.optString("money"));
			return new JSONObject().put("code", 0).put("msg", "").put("identityid", req.optString("identityid"))
					.put("cardno", card.optString("cardno")).put("quotas", quotas);
		}
		case "card/pay": {
			String identity = req.optString("identityid");
			JSONObject card;
			if (req.optString("kind").equals("bindcard"))
				card = boundCard(identity, "bindid", req.optString("bindid"));
			else if (!req.optString("phone").matches("1\\d{10}"))
				return new JSONObject().put("code", 2).put("msg", "手机号码有误");
			else {
				String no = req.optString("cardno");
				String[] bank = bank(no);
				card = new JSONObject().put("bindid", "B" + no).put("cardno", no).put("cardlast", code(no))
						.put("cardname", (bank == null ? "银行" : bank[1]) + (req.optString("kind").equals("debitcard") ? "储蓄卡" : "信用卡"))
						.put("paychannel", "card").put("identityid", identity).put("phone", req.optString("phone"))
						.put("quotas", new JSONArray().put(new JSONObject().put("name", "单笔限额").put("money", "500"))
								.put(new JSONObject().put("name", "单日限额").put("money", "1000")));
			}
			if (card == null)
				return new JSONObject().put("code", 2).put("msg", "银行卡未绑定");
			paying.put(req.optString("cporderid"), new JSONObject().put("card", card).put("sms", sms(card.getString("phone"))));
			return new JSONObject().put("code", 1).put("msg", "验证码已发送");
		}
		case "card/validatecode": {
			JSONObject pay = paying.get(req.optString("orderid"));
			if (pay == null)
				return new JSONObject().put("code", 1).put("msg", "订单不存在");
			pay.put("sms", sms(pay.getJSONObject("card").getString("phone")));
			return new JSONObject().put("code", 0);
		}
		case "card/smspay": {
			JSONObject pay = paying.get(req.optString("orderid"));
			if (pay == null || !pay.optString("sms").equals(req.optString("validatecode")))
				return new JSONObject().put("code", 3).put("msg", "验证码错误");
			if (!paid)
				return new JSONObject().put("code", 524).put("msg", "未支付");
			paying.remove(req.optString("orderid"));
			JSONObject card = pay.getJSONObject("card");
			String identity = card.optString("identityid");
			if (!identity.isEmpty() && boundCard(identity, "bindid", card.optString("bindid")) == null)
				bound.computeIfAbsent(identity, k -> new ArrayList<>()).add(card);
			return payment();
		}
		case "card/banks": {
			JSONArray credits = new JSONArray(), debits = new JSONArray();
			for (String[] bank : BANKS) {
				if (bank[2].contains("credit"))
					credits.put(bank[1]);
				if (bank[2].contains("debit"))
					debits.put(bank[1]);
			}
			return new JSONObject().put("code", 0).put("credits", credits).put("banks", debits);
		}
		case "wobi/recharge":
		case "wobi/pay": {
			// The account's Wo coins: a recharge adds its fee, a payment spends its fee and its red packet.
			boolean recharge = path.equals("wobi/recharge");
			int fee = req.optInt("fee");
			if (!paid)
				return payment();
			AccountServer accounts = AccountServer.last;
			int balance = accounts == null || recharge && fee <= 0 ? -1
					: accounts.wobi(req.optString("identityid"), recharge ? fee : -fee, recharge ? 0 : req.optInt("redpacket"));
			return balance < 0 ? new JSONObject().put("code", 1).put("msg", recharge ? "充值失败" : "沃币余额不足")
					: new JSONObject().put("code", 0).put("point", balance);
		}
		case "ad/banners":
			return new JSONObject().put("code", 0).put("banners", new JSONArray()
					.put(new JSONObject().put("place", "exit").put("id", "1").put("openmode", 2).put("hyperlink", base + "ad/1").put("picurl", base + "ad/pic/1"))
					.put(new JSONObject().put("place", "stop").put("id", "2").put("openmode", 1).put("hyperlink", base + "ad/2").put("picurl", base + "ad/pic/2")));
		case "alipay/wap":
			return new JSONObject().put("code", 0).put("msg", base + "alipay/page?orderid=" + req.optString("orderid"));
		default:
			return payment();
		}
	}

	/** Sends a new SMS code to phone; returns it. */
	private String sms(String phone) {
		String code = String.format("%06d", codes.nextInt(1000000));
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** The bank that issued a card number, or null when it is none of BANKS. */
	private static String[] bank(String cardno) {
		for (String[] bank : BANKS)
			if (cardno.startsWith(bank[0]))
				return bank;
		return null;
	}

	/** The card bound to identity whose key is value, or null. */
	private JSONObject boundCard(String identity, String key, String value) {
		for (JSONObject card : bound.getOrDefault(identity, new ArrayList<>()))
			if (card.optString(key).equals(value))
				return card;
		return null;
	}

	/** The update pack (update.zip) of the folder that unipay.update.dir names, as init offers it: its address and MD5; null with none. */
	private static JSONObject update() {
		File folder = new File(System.getProperty("unipay.update.dir", "target/update")).getAbsoluteFile();
		File pack = new File(folder, "update.zip");
		if (!pack.isFile())
			return null;
		try {
			if (!folder.equals(packsFolder)) {
				if (packs != null)
					packs.stop();
				packs = new FileServer(folder);
				packsFolder = folder;
				packs.files.getFilters().add(new com.sun.net.httpserver.Filter() {
					@Override
					public void doFilter(HttpExchange exchange, Chain chain) throws java.io.IOException {
						chain.doFilter(exchange);
						System.out.println("update pack sent: " + exchange.getRequestURI().getPath() + " " + exchange.getResponseCode());
					}

					@Override
					public String description() {
						return "prints each download of the pack";
					}
				});
			}
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(pack.toPath()))));
			return new JSONObject().put("url", packs.url("/files/update.zip")).put("checksum", md5);
		} catch (Exception e) {
			throw new IllegalStateException(e);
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
