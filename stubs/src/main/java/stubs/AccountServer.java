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
 * the SDK parses: {"service":{...}}, with err_cd/err_msg inside for an error. It keeps what it
 * registered: accounts (by phone, one-key IMSI or temporary id), their tokens, SMS codes (printed
 * as the phone receives them; a test reads them with smsCode), recharge orders, feedback, and the red packets and
 * ad notice a test adds. Nothing is paid and no
 * points are spent (point_exchg_pnt, point_consume_verify) unless a test calls setPaid(true);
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
	/** The red packets that query_red_voucher lists, a page at a time; a test adds them. */
	public final List<JSONObject> redPackets = new ArrayList<>();
	/** The ad notice that query_ad offers; a test sets it. */
	public JSONObject ad;
	private int nextId = 10001;

	static class Account {
		String userId, phone = "", password = "", imsi = "", nickname, code, accessToken, refreshToken;
		String portraitUrl = "";
		int checkType = -1, monthLimit = -1, points;
		int strikes;
	}

	/** The one started last, whose accounts' Wo coins the pay stand-in (PayServer) credits and spends. */
	static AccountServer last;

	/** Spends points and pays only when a test's own call sets it. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public AccountServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		last = this;
	}

	/** Adds fen (less than 0: spends it) to a user's Wo coins, spending the red packet packetId (0: none); the balance after, or -1, with nothing changed, without that user, packet or enough coins. */
	synchronized int wobi(String userId, int fen, int packetId) {
		Account a = byId(userId);
		JSONObject packet = null;
		for (JSONObject p : redPackets)
			packet = p.optInt("voucher_id") == packetId ? p : packet;
		if (a == null || a.points + fen < 0 || packetId != 0 && packet == null)
			return -1;
		redPackets.remove(packet);
		return a.points += fen;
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

	public synchronized void expireTokens() {
		for (Account a : accounts.values())
			a.accessToken = "stale-" + a.accessToken;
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
			} else if (service.equals("upload_portrait_servlet")) {
				reply = wrap(service, portrait(caller));
			} else {
				JSONObject root = new JSONObject(new String(body, StandardCharsets.UTF_8));
				JSONObject req = root.optJSONObject(root.keys().next());
				if (caller == null && path.contains("/pnt-api/") && req != null)
					caller = byId(req.optString("user_id"));
				reply = answer(service, req == null ? new JSONObject() : req, caller);
			}
		} catch (Exception e) {
			reply = "{\"sys_error\":" + JSONObject.quote(String.valueOf(error9999(e))) + "}";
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
		case "sum_wo_voucher":
			return wrap(service, new JSONObject().put("face_value", 0).put("total_face_value", 0));
		case "useful_wo_voucher":
		case "useless_wo_voucher":
			return wrap(service, page(new JSONArray(), req));
		case "query_red_voucher": {
			JSONObject p = req.optJSONObject("paging_param");
			int size = p == null ? 10 : p.optInt("page_size", 10), from = p == null ? 0 : (p.optInt("current_page", 1) - 1) * size;
			JSONArray list = new JSONArray();
			for (int i = from; i < Math.min(redPackets.size(), from + size); i++)
				list.put(redPackets.get(i));
			return wrap(service, caller == null ? stale() : page(list, req));
		}
		case "user_privilege":
			return wrap(service, caller == null ? stale() : page(new JSONArray(), req));
		case "query_level_list":
			return caller == null ? wrap(service, stale()) : "level " + (1 + caller.points / 1000);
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
				return error(1101, "手机号已注册");
			if (!smsOk(q.optString("mobile_phone"), q.optString("sms_code")))
				return error(1105, "验证码错误");
			a = create();
			a.phone = q.optString("mobile_phone");
			a.password = q.optString("password");
			a.imsi = q.optString("imsi");
			return record(a, true);
		case "acct_login":
			a = byPhone(q.optString("user_acct"));
			if (a == null)
				a = byId(q.optString("user_acct"));
			if (a == null)
				return error(1103, "账户不存在");
			if (a.strikes >= 5)
				return error(1124, "30");
			if (!a.password.equals(q.optString("password"))) {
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
			a = q.has("user_id") ? byId(q.optString("user_id")) : byImsi(q.optString("imsi"));
			return a == null ? error(1103, "账户不存在") : record(a, true);
		case "get_token":
			for (Account x : accounts.values())
				if (q.optString("code").equals(x.code))
					return record(x, true);
			return error(1110, "登录已失效");
		case "refresh_token":
			for (Account x : accounts.values())
				if (q.optString("refresh_token").equals(x.refreshToken))
					return record(x, true);
			return error(1110, "登录已失效");
		case "set_password":
			a = q.has("user_id") ? byId(q.optString("user_id")) : byPhone(q.optString("mobile_phone"));
			if (a == null || !smsOk(a.phone, q.optString("verify_code")))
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
			return new JSONObject();
		case "query_ad":
			return ad == null ? new JSONObject().put("ad_id", "") : ad;
		}
		if (caller == null)
			return stale();
		switch (s) {
		case "change_password":
			if (!caller.password.equals(q.optString("old_password")))
				return error(1102, String.valueOf(5 - ++caller.strikes));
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
				return error(1101, "手机号已绑定");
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
		case "online_info":
			return new JSONObject().put("content", "");
		case "query_activity":
			return new JSONObject().put("END_TIME", "").put("ACTIVITY_CONTENT", "");
		case "point_consume_verify": {
			int need = q.optInt("point", 0);
			boolean ok = paid && caller.points >= need;
			return new JSONObject().put("result", ok ? "0" : "1").put("point", String.valueOf(caller.points));
		}
		case "point_exchg_pnt":
		case "merger_user_pnt":
			return paid ? new JSONObject() : error(1301, "积分不足");
		case "query_exchg_rule":
			return new JSONObject().put("rate", 100).put("rule", "");
		case "qry_point_detail":
			return page(new JSONArray(), q).put("point_balance", caller.points);
		case "query_point_detail":
		case "query_pnt_cons_rec":
			return page(new JSONArray(), q);
		case "register_recharge_order": {
			JSONObject body = q.getJSONObject("s_body");
			JSONObject order = new JSONObject().put("order_id", "R" + (nextId++))
					.put("order_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
					.put("item_name", body.optString("cons_item_id")).put("status", "0").put("user", caller.userId);
			orders.add(order);
			return new JSONObject().put("order_id", order.get("order_id")).put("order_time", order.get("order_time"));
		}
		case "query_recharge_orders": {
			JSONArray list = new JSONArray();
			for (JSONObject o : orders)
				if (o.optString("user").equals(caller.userId))
					list.put(new JSONObject(o.toString()));
			return page(list, q);
		}
		default:
			return error(1000, "unknown service " + s);
		}
	}

	private JSONObject checkImsi(JSONObject q) throws JSONException {
		Account a = byImsi(q.optString("imsi"));
		return a == null || a.phone.isEmpty() ? error(1106, "未绑定手机") : new JSONObject().put("mobile_phone", a.phone);
	}

	private JSONObject orderBiz(Account caller) throws JSONException {
		return caller == null ? stale() : page(new JSONArray(), new JSONObject()).put("order_bizs", new JSONArray());
	}

	private JSONObject portrait(Account caller) throws JSONException {
		if (caller == null)
			return stale();
		caller.portraitUrl = url() + "/portrait/" + caller.userId + ".png";
		return new JSONObject().put("portrait_url", caller.portraitUrl);
	}

	private JSONObject catalogue() throws JSONException {
		JSONArray items = new JSONArray();
		JSONArray mapping = new JSONArray();
		for (int yuan : new int[] { 1, 10 }) {
			items.put(new JSONObject().put("cons_item_id", "I" + yuan).put("cons_phone_id", "P" + yuan)
					.put("cons_item_name", yuan + "元").put("reward_point", String.valueOf(yuan * 100)));
			mapping.put(new JSONArray().put("I" + yuan).put(String.valueOf(yuan * 100)));
		}
		JSONObject type = new JSONObject().put("pay_type_id", "6").put("pay_type_name", "微信")
				.put("default_cons_item", "I1").put("cons_item_mapping", mapping);
		return new JSONObject().put("app_id", "local").put("app_name", "local").put("developer_name", "local")
				.put("service_tel", "").put("cp_code", "").put("cp_id", "").put("default_pay_type_id", "6")
				.put("cons_items", items).put("pay_types", new JSONArray().put(type));
	}

	private static JSONObject page(JSONArray list, JSONObject q) throws JSONException {
		JSONObject p = q.optJSONObject("paging_param");
		JSONObject paging = new JSONObject().put("current_page", p == null ? "1" : p.optString("current_page", "1"))
				.put("page_size", p == null ? "10" : p.optString("page_size", "10"))
				.put("record_total", String.valueOf(list.length()));
		return new JSONObject().put("result_list", list).put("paging_param", paging);
	}

	/** A user record; a login gives the account new tokens. */
	private JSONObject record(Account a, boolean login) throws JSONException {
		if (login) {
			a.code = UUID.randomUUID().toString();
			a.accessToken = UUID.randomUUID().toString();
			a.refreshToken = UUID.randomUUID().toString();
		}
		JSONObject r = new JSONObject().put("user_id", a.userId).put("user_type", "1")
				.put("user_acct", a.phone.isEmpty() ? a.userId : a.phone).put("nickname", a.nickname)
				.put("phone", a.phone).put("user_name", "").put("imsi", a.imsi).put("portrait_url", a.portraitUrl)
				.put("point", String.valueOf(a.points))
				.put("pay_info", new JSONObject().put("check_type", a.checkType).put("month_limit", a.monthLimit))
				.put("jifen_info", new JSONObject().put("level", 1).put("level_name", "").put("point_balance", a.points));
		if (login)
			r.put("code", a.code).put("access_token", a.accessToken).put("refresh_token", a.refreshToken)
					.put("scope", "all");
		return r;
	}

	private Account create() {
		Account a = new Account();
		a.userId = String.valueOf(nextId++);
		a.nickname = "用户" + a.userId;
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

	private static JSONObject error9999(Exception e) {
		try {
			return error(9999, String.valueOf(e));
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
