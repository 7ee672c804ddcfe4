package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's account, points and voucher server (a sign-in and billing service), on
 * 127.0.0.1 at a free port. It answers each service by the request's root key, in the reply form
 * the SDK parses: {"service":{...}}, with err_cd/err_msg inside for an error, its codes as the
 * client's table (UiUtils.getErrorMessage) reads them. It keeps what it registered: accounts (by
 * phone, one-key IMSI or temporary id), their tokens and portraits, SMS codes (printed as the phone
 * receives them; a test reads them with smsCode), each account's Wo coins, point records, red
 * packets and recharge orders, and feedback. What a server holds for everyone (online help,
 * activities, ordered businesses, pop config, exchange rule, privileges, levels, the ad notice, the
 * Wo vouchers, the red-packet rule and what a new account starts with) comes from the data file
 * AccountServer.json beside it, in data, which a test may change. Nothing is paid and no points
 * are spent (register_recharge_order, point_exchg_pnt) unless a test calls setPaid(true);
 * expireTokens makes every access token stale (err_cd 1110). It also takes the SDK's log uploads
 * (/log/upload, the setting unipay.log.url) and keeps them in logs.
 */
public class AccountServer {
	/** The 3DES key the SDK shares with its server (see ThreeDESCoder). */
	private static final String KEY = "teltavik-account-3deskey";
	private static boolean paid = false;

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	/** The same codes in the same order on each run, so a code printed at the start can be typed in a run with the same steps. */
	private final Random codes = new Random(1);
	private final Map<String, String> tempIds = new HashMap<>();
	private final List<JSONObject> orders = new ArrayList<>();
	public final List<String> feedback = new ArrayList<>();
	public final List<String> logs = new ArrayList<>();
	/** What the server holds for everyone, read from AccountServer.json; a test may change it. */
	public final JSONObject data;
	private int nextId = 10001;

	static class Account {
		String userId, phone = "", password = "", imsi = "", nickname, code, accessToken, refreshToken;
		String portraitUrl = "", packetsTime;
		byte[] portrait;
		int checkType = -1, monthLimit = -1, coins;
		int strikes;
		/** Newest first: each change of the points (point_value signed), and what was spent. */
		final List<JSONObject> pointRecords = new ArrayList<>(), spent = new ArrayList<>();
		final List<JSONObject> redPackets = new ArrayList<>();

		int points() {
			int sum = 0;
			for (JSONObject r : pointRecords)
				sum += r.optInt("point_value");
			return sum;
		}
	}

	/** The one started last, whose accounts' Wo coins the pay stand-in (PayServer) credits and spends. */
	static AccountServer last;

	/** Spends points and pays only when a test's own call sets it. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public AccountServer() throws Exception {
		try (InputStream in = AccountServer.class.getResourceAsStream("AccountServer.json")) {
			data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		last = this;
	}

	/** Adds fen (less than 0: spends it) to a user's Wo coins, using up the red packet packetId (0: none); the balance after, or -1, with nothing changed, without that user, usable packet or enough coins. */
	synchronized int wobi(String userId, int fen, int packetId) throws JSONException {
		Account a = byId(userId);
		JSONObject packet = null;
		for (JSONObject p : a == null ? new ArrayList<JSONObject>() : a.redPackets)
			packet = p.optInt("voucher_id") == packetId && p.optInt("status") == 0 ? p : packet;
		if (a == null || a.coins + fen < 0 || packetId != 0 && packet == null)
			return -1;
		if (packet != null)
			packet.put("status", 1).put("use_time", now());
		return a.coins += fen;
	}

	/** The base URL, for the account.server setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The red packets that the user holds (query_red_voucher), a test may add to them. */
	public synchronized List<JSONObject> redPackets(String userId) {
		return byId(userId).redPackets;
	}

	public synchronized void expireTokens() {
		for (Account a : accounts.values()) {
			a.accessToken = "stale-" + a.accessToken;
			a.refreshToken = "stale-" + a.refreshToken;
			a.code = "stale-" + a.code;
		}
	}

	private synchronized void handle(HttpExchange ex) {
		String reply;
		try {
			String path = ex.getRequestURI().getPath();
			String service = path.substring(path.lastIndexOf('/') + 1);
			byte[] body = readAll(ex.getRequestBody());
			Account caller = byToken(ex.getRequestHeaders().getFirst("access_token"));
			if (path.equals("/log/upload")) {
				logs.add(new String(body, StandardCharsets.UTF_8));
				reply = "{}";
			} else if (path.startsWith("/portrait/")) {
				Account a = byId(service.replace(".png", ""));
				byte[] image = a == null ? null : a.portrait;
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
				try (OutputStream os = ex.getResponseBody()) {
					if (image != null)
						os.write(image);
				}
				return;
			} else if (service.equals("upload_portrait_servlet")) {
				reply = wrap(service, portrait(caller, body));
			} else {
				JSONObject root = new JSONObject(new String(body, StandardCharsets.UTF_8));
				JSONObject req = root.optJSONObject(root.keys().next());
				if (caller == null && path.contains("/pnt-api/") && req != null)
					caller = byId(req.optString("user_id"));
				reply = answer(service, req == null ? new JSONObject() : req, caller);
			}
		} catch (Exception e) {
			reply = "{\"sys_error\":" + JSONObject.quote(String.valueOf(error1999(e))) + "}";
		}
		try {
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String answer(String service, JSONObject req, Account caller) throws Exception {
		JSONObject r;
		switch (service) {
		case "check_imsi":
		case "get_user_order_biz":
			return encrypt(wrap(service, service.equals("check_imsi") ? checkImsi(req) : orderBiz(caller)));
		case "get_user_info":
			return wrap("user_info", caller == null ? stale() : record(caller, false));
		case "sum_wo_voucher": {
			int sum = 0;
			for (JSONObject v : vouchers(true))
				sum += v.optInt("face_value");
			return wrap(service, new JSONObject().put("face_value", sum).put("total_face_value", sum));
		}
		case "useful_wo_voucher":
		case "useless_wo_voucher":
			return wrap(service, page(new JSONArray(vouchers(service.startsWith("useful"))), req));
		case "query_red_voucher": {
			if (caller == null)
				return wrap(service, stale());
			List<JSONObject> held = new ArrayList<>();
			for (JSONObject p : caller.redPackets)
				if (!req.optBoolean("show_usable") || p.optInt("status") == 0)
					held.add(p);
			return wrap(service, page(new JSONArray(held), req).put("rule_content", data.optString("red_packet_rule")));
		}
		case "user_privilege":
			return wrap(service, caller == null ? stale() : page(data.getJSONArray("privileges"), req));
		case "query_level_list": {
			if (caller == null)
				return wrap(service, stale());
			StringBuilder text = new StringBuilder();
			for (JSONObject l : list("levels"))
				text.append("LV.").append(l.getInt("level")).append(' ').append(l.getString("level_name")).append(": ")
						.append(l.getInt("point")).append("积分\n");
			return text.toString().trim();
		}
		default:
			r = service(service, req, caller);
			return wrap(service, r);
		}
	}

	private JSONObject service(String s, JSONObject q, Account caller) throws Exception {
		Account a;
		switch (s) {
		case "get_sms_code": {
			String phone = q.optString("mobile_phone");
			if (phone.isEmpty() && byId(q.optString("user_id")) != null)
				phone = byId(q.optString("user_id")).phone;
			if (phone.isEmpty())
				return error(1001, "手机号码为空");
			// a number to register (9) or to bind (5) is one that no account has yet
			if ((q.optInt("biz_event") == 9 || q.optInt("biz_event") == 5) && byPhone(phone) != null)
				return error(1103, "手机号码已被注册");
			smsCodes.put(phone, String.format("%06d", codes.nextInt(1000000)));
			System.out.println("SMS to " + phone + ": " + smsCodes.get(phone));
			a = byPhone(phone);
			return a == null ? new JSONObject() : new JSONObject().put("user_id", a.userId);
		}
		case "check_sms_code":
			return smsOk(q.has("mobile_phone") ? q.optString("mobile_phone") : phoneOf(q.optString("user_id")),
					q.optString("sms_code")) ? new JSONObject() : error(1105, "验证码错误");
		case "reg_user":
			if (byPhone(q.optString("mobile_phone")) != null)
				return error(1103, "手机号码已被注册");
			if (!smsOk(q.optString("mobile_phone"), q.optString("sms_code")))
				return error(1105, "验证码错误");
			a = create();
			a.phone = q.optString("mobile_phone");
			a.password = q.optString("password");
			a.imsi = q.optString("imsi");
			return record(a, true);
		case "acct_login":
			// the account name: a phone, a user id, or the user code that a login gave
			a = byPhone(q.optString("user_acct"));
			if (a == null)
				a = byId(q.optString("user_acct"));
			for (Account x : accounts.values())
				if (a == null && q.optString("user_acct").equals(x.code))
					a = x;
			if (a == null)
				return error(1101, "用户不存在");
			if (a.strikes >= 5)
				return error(1124, "30");
			if (a.password.isEmpty() || !a.password.equals(q.optString("password"))) {
				a.strikes++;
				return error(1102, String.valueOf(5 - a.strikes));
			}
			a.strikes = 0;
			return record(a, true);
		case "sms_code_login":
			if (!smsOk(q.optString("mobile_phone"), q.optString("sms_code")))
				return error(1105, "验证码错误");
			a = byPhone(q.optString("mobile_phone"));
			if (a == null) {
				a = create();
				a.phone = q.optString("mobile_phone");
			}
			return record(a, true);
		case "one_key_reg":
			a = byImsi(q.optString("imsi"));
			if (a == null) {
				a = create();
				a.imsi = q.optString("imsi");
			}
			return record(a, true);
		case "one_key_login":
			// by user id only with that user's own valid token
			if (q.has("user_id"))
				return caller != null && caller.userId.equals(q.optString("user_id")) ? record(caller, true) : stale();
			a = byImsi(q.optString("imsi"));
			return a == null ? error(1101, "用户不存在") : record(a, true);
		case "get_token":
			for (Account x : accounts.values())
				if (q.optString("code").equals(x.code))
					return record(x, true);
			return error(1112, "code非法");
		case "refresh_token":
			for (Account x : accounts.values())
				if (q.optString("refresh_token").equals(x.refreshToken))
					return record(x, true);
			return error(1110, "登录已失效");
		case "set_password":
			a = q.has("user_id") ? byId(q.optString("user_id")) : byPhone(q.optString("mobile_phone"));
			if (a == null)
				return error(1104, "手机号码尚未被注册");
			if (!smsOk(a.phone, q.optString("verify_code")))
				return error(1105, "验证码错误");
			a.password = q.optString("password");
			a.strikes = 0;
			return new JSONObject();
		case "query_cons_items":
			return catalogue();
		case "get_tmp_user_id": {
			String key = q.optString("imsi") + "/" + q.optString("imei");
			if (!tempIds.containsKey(key))
				tempIds.put(key, "T" + (nextId++));
			return new JSONObject().put("tmp_user_id", tempIds.get(key));
		}
		case "wobi_return_rate":
			return new JSONObject().put("rate", 0).put("rule", "").put("start_value", 0);
		case "qry_tmp_user_pnt":
			return new JSONObject().put("point_balance", 0);
		case "query_pop_config":
			return data.getJSONObject("pop_config");
		case "query_ad":
			return data.optJSONObject("ad") == null ? new JSONObject().put("ad_id", "") : data.getJSONObject("ad");
		case "online_info":
			return new JSONObject().put("content", data.getString("online_help"));
		case "query_activity": {
			// the activity still running that ends first
			JSONObject current = new JSONObject().put("END_TIME", "").put("ACTIVITY_CONTENT", "");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			for (JSONObject act : list("activities"))
				if (act.getString("END_TIME").compareTo(now) >= 0
						&& (current.getString("END_TIME").isEmpty() || act.getString("END_TIME").compareTo(current.getString("END_TIME")) < 0))
					current = act;
			return current;
		}
		}
		if (caller == null)
			return stale();
		switch (s) {
		case "change_password":
			if (!caller.password.equals(q.optString("old_password")))
				return error(1106, "原始密码错误");
			caller.password = q.optString("new_password");
			return new JSONObject();
		case "change_user_info":
			if (q.has("nickname"))
				caller.nickname = q.optString("nickname");
			return new JSONObject();
		case "bound_phone_only":
			if (!smsOk(q.optString("mobile_phone"), q.optString("sms_code")))
				return error(1105, "验证码错误");
			if (byPhone(q.optString("mobile_phone")) != null)
				return error(1103, "手机号码已被注册");
			caller.phone = q.optString("mobile_phone");
			if (q.has("password"))
				caller.password = q.optString("password");
			return new JSONObject();
		case "pay_info":
			caller.checkType = q.optInt("check_type", -1);
			caller.monthLimit = q.optInt("month_limit", -1);
			return new JSONObject();
		case "feedback":
			feedback.add(q.optString("content"));
			return new JSONObject();
		case "point_consume_verify": {
			// how the phone-fare payment of this fee is confirmed: 1 bind a phone first, 8 verify the
			// bound phone (the fee is past the month's limit, in yuan), 4 an SMS code, 200 a dialog
			int type = caller.phone.isEmpty() ? 1
					: caller.monthLimit >= 0 && q.optInt("point") > caller.monthLimit * 100 ? 8 : caller.checkType == 4 ? 4 : 200;
			return new JSONObject().put("result", String.valueOf(type)).put("point", String.valueOf(caller.coins));
		}
		case "point_exchg_pnt": {
			int spend = q.optInt("exchg_point"), before = caller.points();
			if (!paid || spend <= 0 || spend > before)
				return error(2001, "用户积分不足");
			caller.coins += spend * 100 / data.getJSONObject("exchange_rule").getInt("rate");
			addPoints(caller, -spend, "兑换沃币");
			caller.spent.add(0, new JSONObject().put("consume_id", "C" + (nextId++)).put("consume_time", now())
					.put("consume_channel", "积分兑换").put("consume_gift", "沃币").put("consume_val", String.valueOf(spend))
					.put("cons_bf_pnt", String.valueOf(before)).put("cons_af_pnt", String.valueOf(before - spend)));
			return new JSONObject();
		}
		case "merger_user_pnt":
			// the temporary user's points move over; this stand-in's temporary users hold none
			return smsOk(q.optString("mobile_phone"), q.optString("sms_code")) ? new JSONObject() : error(1105, "验证码错误");
		case "query_exchg_rule":
			return data.getJSONObject("exchange_rule");
		case "qry_point_detail":
			return page(new JSONArray(caller.pointRecords), q).put("point_balance", caller.points());
		case "query_point_detail":
			return page(new JSONArray(caller.pointRecords), q);
		case "query_pnt_cons_rec":
			return page(new JSONArray(caller.spent), q);
		case "register_recharge_order": {
			// the billing: an order is paid at once when a test has set paid, else it stays unpaid
			JSONObject item = null;
			for (JSONObject i : list(catalogue(), "cons_items"))
				if (i.getString("cons_item_id").equals(q.getJSONObject("s_body").optString("cons_item_id")))
					item = i;
			if (item == null)
				return error(1001, "没有该充值项");
			int fee = item.getInt("fee");
			JSONObject order = new JSONObject().put("order_id", "R" + (nextId++)).put("create_time", now())
					.put("item_name", item.getString("cons_item_name")).put("amount", String.valueOf(fee)).put("pay_way", "6")
					.put("status", paid ? "1" : "0").put("user", caller.userId);
			if (paid) {
				order.put("pay_time", order.get("create_time"));
				caller.coins += fee;
				addPoints(caller, item.getInt("reward_point"), "充值奖励");
			}
			orders.add(0, order);
			return new JSONObject().put("order_id", order.get("order_id")).put("order_time", order.get("create_time"));
		}
		case "query_recharge_orders": {
			JSONArray list = new JSONArray();
			for (JSONObject o : orders)
				if (o.optString("user").equals(caller.userId))
					list.put(new JSONObject(o.toString()));
			return page(list, q);
		}
		default:
			return error(1996, "非有效的接口服务编码请求: " + s);
		}
	}

	private JSONObject checkImsi(JSONObject q) throws JSONException {
		Account a = byImsi(q.optString("imsi"));
		return a == null || a.phone.isEmpty() ? error(1113, "用户尚未绑定手机") : new JSONObject().put("mobile_phone", a.phone);
	}

	private JSONObject orderBiz(Account caller) throws JSONException {
		return caller == null ? stale() : page(new JSONArray(), new JSONObject()).put("order_bizs", data.getJSONArray("order_bizs"));
	}

	/** Keeps the image of the upload (the multipart body's file part) and gives its address. */
	private JSONObject portrait(Account caller, byte[] body) throws JSONException {
		if (caller == null)
			return stale();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int from = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4, to = text.lastIndexOf("\r\n--");
		if (from < 4 || to < from)
			return error(1001, "没有图片");
		caller.portrait = Arrays.copyOfRange(body, from, to);
		caller.portraitUrl = url() + "/portrait/" + caller.userId + ".png";
		return new JSONObject().put("portrait_url", caller.portraitUrl);
	}

	/** The Wo vouchers that the server holds, usable ones (not past their date) or the others. */
	private List<JSONObject> vouchers(boolean usable) throws JSONException {
		List<JSONObject> found = new ArrayList<>();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (JSONObject v : list("wo_vouchers"))
			if (v.getString("expired_date").compareTo(now) >= 0 == usable)
				found.add(v);
		return found;
	}

	private List<JSONObject> list(String key) throws JSONException {
		return list(data, key);
	}

	private static List<JSONObject> list(JSONObject from, String key) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		JSONArray array = from.getJSONArray(key);
		for (int i = 0; i < array.length(); i++)
			items.add(new JSONObject(array.getJSONObject(i).toString()));
		return items;
	}

	private static void addPoints(Account a, int value, String why) throws JSONException {
		int before = a.points();
		a.pointRecords.add(0, new JSONObject().put("point_value", String.valueOf(value)).put("point_type", value > 0 ? "1" : "2")
				.put("point_type_name", why).put("effect_date", now().substring(0, 8)).put("expire_date", "")
				.put("balance_before", String.valueOf(before)).put("balance_after", String.valueOf(before + value)));
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private JSONObject catalogue() throws JSONException {
		JSONArray items = new JSONArray();
		JSONArray mapping = new JSONArray();
		for (int yuan : new int[] { 1, 10 }) {
			items.put(new JSONObject().put("cons_item_id", "I" + yuan).put("cons_phone_id", "P" + yuan)
					.put("cons_item_name", yuan + "元").put("reward_point", String.valueOf(yuan * 100)).put("fee", yuan * 100));
			mapping.put(new JSONArray().put("I" + yuan).put(String.valueOf(yuan * 100)));
		}
		JSONObject type = new JSONObject().put("pay_type_id", "6").put("pay_type_name", "微信")
				.put("default_cons_item", "I1").put("cons_item_mapping", mapping);
		return new JSONObject().put("app_id", "local").put("app_name", "local").put("developer_name", "local")
				.put("service_tel", "").put("cp_code", "").put("cp_id", "").put("default_pay_type_id", "6")
				.put("cons_items", items).put("pay_types", new JSONArray().put(type));
	}

	/** The page of list that the request's paging_param asks for (default: the first ten). */
	private static JSONObject page(JSONArray list, JSONObject q) throws JSONException {
		JSONObject p = q.optJSONObject("paging_param");
		int number = p == null ? 1 : Math.max(1, p.optInt("current_page", 1)), size = p == null ? 10 : Math.max(1, p.optInt("page_size", 10));
		JSONArray shown = new JSONArray();
		for (int i = (number - 1) * size; i < Math.min(list.length(), number * size); i++)
			shown.put(list.get(i));
		JSONObject paging = new JSONObject().put("current_page", String.valueOf(number)).put("page_size", String.valueOf(size))
				.put("record_total", String.valueOf(list.length()));
		return new JSONObject().put("result_list", shown).put("paging_param", paging);
	}

	/** A user record; a login gives the account new tokens. */
	private JSONObject record(Account a, boolean login) throws JSONException {
		if (login) {
			a.code = UUID.randomUUID().toString();
			a.accessToken = UUID.randomUUID().toString();
			a.refreshToken = UUID.randomUUID().toString();
		}
		JSONObject level = null;
		for (JSONObject l : list("levels"))
			if (l.getInt("point") <= a.points())
				level = l;
		int usable = 0;
		for (JSONObject p : a.redPackets)
			usable += p.optInt("status") == 0 ? 1 : 0;
		JSONObject r = new JSONObject().put("user_id", a.userId).put("user_type", "1")
				.put("user_acct", a.phone.isEmpty() ? a.userId : a.phone).put("nickname", a.nickname)
				.put("phone", a.phone).put("user_name", "").put("imsi", a.imsi).put("portrait_url", a.portraitUrl)
				.put("point", String.valueOf(a.coins))
				.put("pay_info", new JSONObject().put("check_type", a.checkType).put("month_limit", a.monthLimit))
				.put("voucher_info", new JSONObject().put("active_count", usable).put("last_time", a.packetsTime))
				.put("jifen_info", new JSONObject().put("level", level.getInt("level")).put("level_name", level.getString("level_name"))
						.put("point_balance", a.points()));
		if (login)
			r.put("code", a.code).put("access_token", a.accessToken).put("refresh_token", a.refreshToken)
					.put("scope", "all");
		return r;
	}

	/** A new account, holding what data's new_account gives. */
	private Account create() throws Exception {
		Account a = new Account();
		a.userId = String.valueOf(nextId++);
		a.nickname = "用户" + a.userId;
		JSONObject start = data.getJSONObject("new_account");
		try (InputStream in = AccountServer.class.getResourceAsStream(start.getString("portrait"))) {
			a.portrait = readAll(in);
		}
		a.portraitUrl = url() + "/portrait/" + a.userId + ".png";
		a.coins = start.getInt("wo_coins");
		a.pointRecords.addAll(list(start, "point_records"));
		a.redPackets.addAll(list(start, "red_packets"));
		a.packetsTime = now();
		accounts.put(a.userId, a);
		return a;
	}

	private boolean smsOk(String phone, String code) {
		return phone != null && code != null && code.equals(smsCodes.get(phone));
	}

	private String phoneOf(String userId) {
		Account a = byId(userId);
		return a == null ? null : a.phone;
	}

	private Account byId(String id) {
		return accounts.get(id);
	}

	private Account byPhone(String phone) {
		for (Account a : accounts.values())
			if (!phone.isEmpty() && phone.equals(a.phone))
				return a;
		return null;
	}

	private Account byImsi(String imsi) {
		for (Account a : accounts.values())
			if (!imsi.isEmpty() && imsi.equals(a.imsi))
				return a;
		return null;
	}

	private Account byToken(String token) {
		for (Account a : accounts.values())
			if (token != null && token.equals(a.accessToken))
				return a;
		return null;
	}

	private static JSONObject error1999(Exception e) {
		try {
			return error(1999, String.valueOf(e));
		} catch (JSONException x) {
			return null;
		}
	}

	private static JSONObject stale() throws JSONException {
		return error(1110, "登录已失效");
	}

	private static JSONObject error(int code, String msg) throws JSONException {
		return new JSONObject().put("err_cd", String.valueOf(code)).put("err_msg", msg);
	}

	private static String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	private static String wrap(String key, JSONObject body) throws JSONException {
		return new JSONObject().put(key, body).toString();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;)
			out.write(b, 0, n);
		return out.toByteArray();
	}
}
