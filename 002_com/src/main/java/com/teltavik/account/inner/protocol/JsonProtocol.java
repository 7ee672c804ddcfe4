/*
 * Builds the JSON request bodies for an account, points and recharge service, and turns the
 * service's JSON replies into result beans. Most builders put their fields in an object under one
 * service key, such as {"get_sms_code":{...}}, and return the serialized text, or an empty string
 * if building throws. Each InputStream parser drains the reply through readStream, then picks one
 * of three results. It returns a LogEntry from parseError when the root holds sys_error or the
 * service object holds err_cd, a bean or marker built from the service object otherwise, and null
 * for an empty reply or most exceptions. parseGetUserOrderBiz and parseCheckImsi decrypt the reply
 * with ThreeDESCoder before parsing. buildRegisterRechargeOrder signs its s_body with an MD5
 * digest, using getSignBody to recover the body text exactly as it was serialized.
 */
package com.teltavik.account.inner.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.teltavik.account.inner.VerifyConfig;
import com.teltavik.account.inner.beans.AdResponse;
import com.teltavik.account.inner.beans.BindPhoneResult;
import com.teltavik.account.inner.beans.ChangePasswordResult;
import com.teltavik.account.inner.beans.CodeDescription;
import com.teltavik.account.inner.beans.ConsItemsResult;
import com.teltavik.account.inner.beans.EmptyBean;
import com.teltavik.account.inner.beans.EmptyMarker;
import com.teltavik.account.inner.beans.EmptyRecord;
import com.teltavik.account.inner.beans.FeedbackResult;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.NameValue;
import com.teltavik.account.inner.beans.NameValueList;
import com.teltavik.account.inner.beans.OnlineHelpResponse;
import com.teltavik.account.inner.beans.OrderInfo;
import com.teltavik.account.inner.beans.PagingParam;
import com.teltavik.account.inner.beans.PayloadHolder;
import com.teltavik.account.inner.beans.PhoneInfo;
import com.teltavik.account.inner.beans.PointAddItemBean;
import com.teltavik.account.inner.beans.PointAddItemsResponse;
import com.teltavik.account.inner.beans.PointConsumeItem;
import com.teltavik.account.inner.beans.PointConsumeItemsResponse;
import com.teltavik.account.inner.beans.PointConsumeVerify;
import com.teltavik.account.inner.beans.PrivilegeItem;
import com.teltavik.account.inner.beans.RechargeOrdersResult;
import com.teltavik.account.inner.beans.RecordList;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.beans.UserOrderBizResult;
import com.teltavik.account.inner.beans.ValueHolder;
import com.teltavik.account.inner.tools.ext.DebugLogger;
import com.teltavik.tools.MyApplication;
import com.dalvavo.crypt.Md5Utils;
import com.dalvavo.crypt.ThreeDESCoder;
import com.dalvavo.tools.PhoneInfoTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every method is static, so there is no instance state to set up or to share
 * between calls; the parsers differ only in the service key they read and the bean they fill.
 */
public class JsonProtocol {

    /**
     * Returns a LogEntry when the root has sys_error or when user_info carries err_cd, and a
     * UserInfo filled from user_info otherwise. An empty reply, or any exception, gives null; a
     * missing user_info key is one such exception, because getJSONObject throws.
     */
    public static Object parseUserInfo(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        // readStream yields "" both for an empty reply and for a failed read, so either case skips
        // parsing and the method returns null.
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                // A root-level sys_error is checked before the service key, so a system failure is
                // reported even when the service object is absent; its value is read as text and
                // parsed again as JSON by parseError.
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oUserInfo = rootObject.getJSONObject("user_info");
                // An err_cd inside the service object marks a service-level failure; the whole
                // object is re-serialized so parseError can read err_cd and err_msg from it.
                if (oUserInfo.has("err_cd")) {
                    result = parseError(oUserInfo.toString());
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.parseFromJson(oUserInfo);
                    result = userInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Same error handling as parseUserInfo, but against the feedback key. On success no fields are
     * read, and a fresh FeedbackResult is returned only to signal that the call worked.
     */
    public static Object parseFeedback(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject jsonObject = rootObject.getJSONObject("feedback");
                if (jsonObject.has("err_cd")) {
                    result = parseError(jsonObject.toString());
                } else {
                    FeedbackResult feedbackResult = new FeedbackResult();
                    result = feedbackResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


	/**
	 * On success the entire online_info object is handed to OnlineHelpResponse.parseFromJson, so
	 * which fields matter inside it is decided by that class.
	 */
	public static Object parseOnlineInfo(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject ojson = rootObject.getJSONObject("online_info");
                if (ojson.has("err_cd")) {
                    result = parseError(ojson.toString());
                } else {
                	OnlineHelpResponse resp = new OnlineHelpResponse();
                    resp.parseFromJson(ojson);
                    result = resp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    
    /**
     * Success is reported as the literal string "Success" rather than a bean. Callers therefore
     * tell it apart from a LogEntry, and from null on failure, by the runtime type.
     */
    public static Object parsePayInfo(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject ojson = rootObject.getJSONObject("pay_info");
                if (ojson.has("err_cd")) {
                    result = parseError(ojson.toString());
                } else {
                	result = "Success";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

	/**
	 * Returns the raw value under field in the top-level JSON text enc: a String, Number, Boolean,
	 * JSONObject, JSONArray or JSONObject.NULL. A missing field or unparsable text is printed and
	 * gives null.
	 */
	public static Object parseJsonField(String enc, String field) {
		Object object = null;
		try {
			JSONObject obj = new JSONObject(enc);
			object = obj.get(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}


    /**
     * The request carries no parameters: the output is the service key over an empty object,
     * {"query_activity":{}}.
     */
    public static String buildQueryActivity() {
        String str = "";
        try {
            JSONObject oQuery_activity = new JSONObject();
            JSONObject obody = new JSONObject();
            oQuery_activity.put("query_activity", obody);
            str = oQuery_activity.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

	/**
	 * There is no empty-content check here. An empty reply makes the JSONObject constructor throw,
	 * and the catch turns that into null.
	 */
	public static Object parseQueryActivity(InputStream inputStream) {
       String content = readStream(inputStream);
        Logger2.debug("enc(%s)", content);
       Object ops = null;
        try{
            JSONObject rootObject = new JSONObject(content);
            if (rootObject.has("sys_error")) {
                ops = parseError(rootObject.getString("sys_error"));
                return ops;
            }
            JSONObject oQueryActivity = rootObject.getJSONObject("query_activity");
            if (oQueryActivity.has("err_cd")) {
                ops = parseError(oQueryActivity.toString());
                }else{
                	ArrayList<NameValue>  nameValuesList = new ArrayList<NameValue >();
                    NameValue   nameValue=new NameValue();
                    // The single activity becomes one NameValue, with END_TIME in the name slot
                    // and ACTIVITY_CONTENT in the value slot. optString turns an absent key into
                    // an empty string instead of throwing.
                    nameValue.setName(oQueryActivity.optString("END_TIME"));
                    nameValue.setValue(oQueryActivity.optString("ACTIVITY_CONTENT"));
                    nameValuesList.add(nameValue);
                    NameValueList nameValueList = new NameValueList();
                    ops = nameValueList;
                    nameValueList.setItems(nameValuesList);
                }
        }catch(Exception e){
            e.printStackTrace();
            // Resetting to null drops anything built before the exception, so callers receive
            // either the full list or null.
            ops = null;
        }
        return ops;
	}
	
    /**
     * A negative point leaves the body empty, giving {"point_consume_verify":{}}. Zero or more is
     * sent as a string, so 50 becomes "point":"50".
     */
    public static String buildPointConsumeVerify(int point) {
        String str = "";
        try {
            JSONObject obody = new JSONObject();
            if (point >= 0) // 需要校验积分
            {
                obody.put("point", point+"");
            }
            JSONObject oUserPrivilege = new JSONObject();
            oUserPrivilege.put("point_consume_verify", obody);
            str = oUserPrivilege.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * The body is whatever VerifyConfig.toJson returns, placed under pay_info; if toJson throws,
     * the catch leaves the empty string.
     */
    public static String buildPayInfo(VerifyConfig verifyConfig) {
        String enc = "";
        try {
            JSONObject body = verifyConfig.toJson();
            JSONObject rect = new JSONObject();
            rect.put("pay_info", body);
            enc = rect.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    // 读响应内容，有可能返回是空（String.length=0、getBytes.length=0）
    public static String readStream(InputStream inputStream) {
        // The whole reply is collected in memory. Each read may return fewer than 1024 bytes, and
        // only the count it returns is copied, so a 2500-byte reply takes at least three reads
        // before read reports -1.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String content = "";
        try {
            int read = 0;
            byte[] buffer = new byte[1024];
            // A null stream throws on the first read; the catch turns that into "" and the finally
            // skips closing it.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // new String(byte[]) decodes with the platform default charset, which on Android is
            // UTF-8.
            content = new String(outputStream.toByteArray());
            outputStream.close();
            inputStream.close();
            DebugLogger.log("content = " + content);
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        } finally {
            // The finally block closes both streams whether reading succeeded or not. On success
            // they were already closed above, and closing a ByteArrayOutputStream has no effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return content;
    }

    /**
     * biz is stored as a JSON number under biz_event and code as given. With org.json, putting a
     * null code leaves the key out rather than writing null.
     */
    public static String buildGetToken(String code, int biz) {
    	String enc = "";

        JSONObject obody = null;
        
		try {
			obody = new JSONObject();
			obody.put("code", code);
			obody.put("biz_event", biz);

	        JSONObject rect = new JSONObject();
	        rect.put("get_token", obody);
	        enc = rect.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return enc;
    }

    /**
     * phone and userid are each sent only when not empty, so either may be left out, while
     * biz_event is always sent as a number. Because equals is called on both, a null argument
     * throws, and the catch then returns the empty string.
     */
    public static String buildGetSmsCode(String phone, String userid, int biz_event) {
   	    String enc = "";

   	    JSONObject obody = null;
   	        
		try {
			obody = new JSONObject();
            if (!phone.equals("")) {
                obody.put("mobile_phone", phone);
            }
            if (!userid.equals("")) {
                obody.put("user_id", userid);
            }
            obody.put("biz_event", biz_event);
            
            JSONObject rect = new JSONObject();
            rect.put("get_sms_code", obody);
            enc = rect.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return enc;
    }

    /**
     * Both passwords go into change_password exactly as passed in, beside user_id; nothing in this
     * method transforms them.
     */
    public static String buildChangePassword(String userid, String old_password, String new_password) {
        String enc = "";

        JSONObject obody = null;
        
		try {
			obody = new JSONObject();
			obody.put("user_id", userid);
			obody.put("old_password", old_password);
			obody.put("new_password", new_password);

	        JSONObject rect = new JSONObject();
	        rect.put("change_password", obody);
	        enc = rect.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return enc;
    }
    
    /**
     * A successful get_token object is parsed into a UserInfo, the same bean the login parsers
     * return, so callers handle token and login replies in one shape.
     */
    public static Object parseGetToken(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject jsonObject = rootObject.getJSONObject("get_token");
                if (jsonObject.has("err_cd")) {
                    result = parseError(jsonObject.toString());
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.parseFromJson(jsonObject);
                    result = userInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }

    /**
     * Nothing in change_password is read beyond the err_cd check; an empty ChangePasswordResult is
     * the success value.
     */
    public static Object parseChangePassword(InputStream inputStream) {
        String content = readStream(inputStream);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oset_password = rootObject.getJSONObject("change_password");
                if (oset_password.has("err_cd")) {
                    result = parseError(oset_password.toString());
                } else {
                    ChangePasswordResult set_password_result = new ChangePasswordResult();
                    result = set_password_result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }

	
	/**
	 * imsi is included only when PhoneInfoTools.isValidImsi accepts it, and userId only when it is
	 * non-empty. When neither qualifies the body is sent as an empty object.
	 */
	public static String buildOneKeyLogin(String imsi, String userId) {
        String enc = "";
        try {
            JSONObject obody = new JSONObject();
            if (PhoneInfoTools.isValidImsi(imsi)) {
                obody.put("imsi", imsi);
            }
            if (!TextUtils.isEmpty(userId)) {
                obody.put("user_id", userId);
            }
            JSONObject rect = new JSONObject();
            rect.put("one_key_login", obody);
            enc = rect.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enc;
    }

	/**
	 * imsi is sent without any check; the reply to this request is read by parseCheckImsi, which
	 * decrypts it first.
	 */
	public static String buildCheckImsi(String imsi) {
        String content = "";
        try {
            JSONObject rootObject = new JSONObject();
            JSONObject oCheckImsi = new JSONObject();
            oCheckImsi.put("imsi", imsi);
            rootObject.put("check_imsi", oCheckImsi);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * client_id and client_secret are each added only when not null; an empty string still goes
	 * into the request.
	 */
	public static String buildUserPrivilege(String client_id, String client_secret) {
        String content = "";
        try {
            JSONObject rootObject = new JSONObject();
            JSONObject oUserPrivilege = new JSONObject();
            if (client_id != null) {
                oUserPrivilege.put("client_id", client_id);
            }
            if (client_secret != null) {
                oUserPrivilege.put("client_secret", client_secret);
            }
            rootObject.put("user_privilege", oUserPrivilege);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * The account body and the envelope are built in two separate try blocks. tmp_user_id is added
	 * only when TextUtils.isEmpty reports it non-empty.
	 */
	public static String buildAcctLogin(String user_acct, String password, String tmpUserId) {
		String content = "";
        JSONObject oAccount = null;
        try {
            oAccount = new JSONObject();
            oAccount.put("user_acct", user_acct);
            oAccount.put("password", password);
            if (!TextUtils.isEmpty(tmpUserId)) {
                oAccount.put("tmp_user_id", tmpUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("acct_login", oAccount);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * Reads acct_login and fills a UserInfo from it, with the same error precedence as the other
	 * login parsers: sys_error first, then err_cd.
	 */
	public static Object parseAcctLogin(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oAcct_login = rootObject.getJSONObject("acct_login");
                if (oAcct_login.has("err_cd")) {
                    result = parseError(oAcct_login.toString());
                } else {
                    UserInfo acct_login_info = new UserInfo();
                    acct_login_info.parseFromJson(oAcct_login);
                    result = acct_login_info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * mobile_phone, password and sms_code are always put. imsi is added only when not empty; a
	 * null imsi throws at equals, and the catch returns "".
	 */
	public static String buildRegUser(String tel, String imsi, String password, String code) {
        String enc = "";
        JSONObject obody = null;
        try {
            obody = new JSONObject();
            obody.put("mobile_phone", tel);
            if (!imsi.equals("")) {
                obody.put("imsi", imsi);
            }
            obody.put("password", password);
            obody.put("sms_code", code);

            JSONObject rect = new JSONObject();
            rect.put("reg_user", obody);
            enc = rect.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

	/**
	 * password is skipped when null or empty, and bind_code and tmp_user_id when TextUtils.isEmpty
	 * says so. user_id, mobile_phone and sms_code are always put.
	 */
	public static String buildBoundPhoneOnly(String userId, String mobile_phone, String sms_code, String password,
			String bindCode, String tmpUserId) {
		String content = "";
        JSONObject oBoundPhone = null;
        try {
            oBoundPhone = new JSONObject();
            oBoundPhone.put("user_id", userId);
            oBoundPhone.put("mobile_phone", mobile_phone);
            oBoundPhone.put("sms_code", sms_code);
            if (password != null && !"".equals(password)) {
                oBoundPhone.put("password", password);
            }
            if (!TextUtils.isEmpty(bindCode)) {
                oBoundPhone.put("bind_code", bindCode);
            }
            if (!TextUtils.isEmpty(tmpUserId)) {
                oBoundPhone.put("tmp_user_id", tmpUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("bound_phone_only", oBoundPhone);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * The service key and the field inside it share one name, giving
	 * {"refresh_token":{"refresh_token":token}}.
	 */
	public static String buildRefreshToken( String token) {
        String content = "";
        JSONObject oRefreshToken = null;
        try {
            oRefreshToken = new JSONObject();
            oRefreshToken.put("refresh_token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("refresh_token", oRefreshToken);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * userId and mobilePhone are each omitted when empty, and the code travels as verify_code. If
	 * building the body throws, the method returns "" at once, so an envelope without a body is
	 * never produced.
	 */
	public static String buildSetPassword(String userId, String mobilePhone, String code, String password) {
        String content = "";
        JSONObject oSetPassword = null;
        try {
            oSetPassword = new JSONObject();
            if (!userId.equals("")) {
                oSetPassword.put("user_id", userId);
            }
            if (!mobilePhone.equals("")) {
                oSetPassword.put("mobile_phone", mobilePhone);
            }
            oSetPassword.put("verify_code", code);
            oSetPassword.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("set_password", oSetPassword);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Unlike buildGetSmsCode, this tests for null before equals, so a null mobile_phone or user_id
     * is simply left out. sms_code and the numeric biz_event are always sent.
     */
    public static String buildCheckSmsCode(String mobile_phone, String user_id, String sms_code, int biz) {
        String str = "";
        JSONObject check_code_body = null;
        try {
            check_code_body = new JSONObject();
            if (null != mobile_phone && !mobile_phone.equals("")) {
                check_code_body.put("mobile_phone", mobile_phone);
            }
            if (null != user_id && !user_id.equals("")) {
                check_code_body.put("user_id", user_id);
            }
            check_code_body.put("sms_code", sms_code);
            check_code_body.put("biz_event", biz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject oCheckSmsCode = new JSONObject();
            oCheckSmsCode.put("check_sms_code", check_code_body);
            str = oCheckSmsCode.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * imsi is put as given, without the isValidImsi test used by buildOneKeyLogin; fidvac is added
     * only when non-empty.
     */
    public static String buildOneKeyReg(String imsi, String fidvac) {
        String enc = "";
        try {
            JSONObject obody = new JSONObject();
            obody.put("imsi", imsi);
            if (!TextUtils.isEmpty(fidvac)) {
                obody.put("fidvac", fidvac);
            }
            JSONObject rect = new JSONObject();
            rect.put("one_key_reg", obody);
            enc = rect.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * mobile_phone and sms_code are always sent; tmp_user_id only when non-empty.
     */
    public static String buildSmsCodeLogin(String mobile_phone, String code, String tmpUserId) {
        String content = "";
        try {
            JSONObject oSmsCodeLogin = new JSONObject();
            oSmsCodeLogin.put("mobile_phone", mobile_phone);
            oSmsCodeLogin.put("sms_code", code);
            if (!TextUtils.isEmpty(tmpUserId)) {
                oSmsCodeLogin.put("tmp_user_id", tmpUserId);
            }
            JSONObject rootObject = new JSONObject();
            rootObject.put("sms_code_login", oSmsCodeLogin);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

	/**
	 * Parameter names differ from wire keys: nickName goes out as nickname, sex as gender,
	 * birthDate as birthday and memo as mood. Each is skipped when empty, and a null one throws at
	 * equals, which returns "".
	 */
	public static String buildChangeUserInfo(String userId, String nickName, String intro, String sex, String birthDate,
			String memo) {
        String content = "";
        JSONObject oChangeUserInfo = null;
        try {
            oChangeUserInfo = new JSONObject();
            oChangeUserInfo.put("user_id", userId);
            if (!nickName.equals("")) {
                oChangeUserInfo.put("nickname", nickName);
            }
            if (!sex.equals("")) {
                oChangeUserInfo.put("gender", sex);
            }
            if (!birthDate.equals("")) {
                oChangeUserInfo.put("birthday", birthDate);
            }
            if (!memo.equals("")) {
                oChangeUserInfo.put("mood", memo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("change_user_info", oChangeUserInfo);
            content = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
    
	/**
	 * The user key here is spelled userid, and the business key is biz_cd. paging_param is nested
	 * inside the body, and only when both pageSize and pageNo are non-null.
	 */
	public static String buildGetUserOrderBiz(String userId, String bizId, String pageSize, String pageNo) {
        String str = "";
        try {
            JSONObject oGetUserOrderBiz = new JSONObject();
            JSONObject obody = new JSONObject();
            
            if (userId != null) {
                obody.put("userid", userId);
            }
            
            if (bizId != null) {
                obody.put("biz_cd", bizId);
            }
            
            oGetUserOrderBiz.put("get_user_order_biz", obody);
            
            if (pageSize != null && pageNo != null) {
                JSONObject obody2 = new JSONObject();
                
                obody2.put("page_size", pageSize);
                obody2.put("current_page", pageNo);
                
                // obody is already attached to the envelope, but as the same object, so paging
                // added now still appears in the serialized output.
                obody.put("paging_param", obody2);
            }
            
            str = oGetUserOrderBiz.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

	/**
	 * Parameterless request: the output is {"query_ad":{}}.
	 */
	public static String buildQueryAd () {
        String str = "";
        try {
            JSONObject obody = new JSONObject();
            JSONObject oquery_ad = new JSONObject();
            oquery_ad.put("query_ad", obody);
            str = oquery_ad.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

	/**
	 * The feedback text is sent as one content string; a null content leaves the key out.
	 */
	public static String buildFeedback(String content) {
        String str = "";
        try {
            JSONObject obody = new JSONObject();
            obody.put("content", content);
            JSONObject oFeedback = new JSONObject();
            oFeedback.put("feedback", obody);
            str = oFeedback.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

	/**
	 * params are joined with commas into one string: {"a","b"} becomes "a,b", a null array becomes
	 * "", and a null element appends the text "null".
	 */
	public static String buildOnlineInfo(String[] params) {
        String str = "";
        try {
            JSONObject obody = new JSONObject();
            StringBuffer joined = new StringBuffer();
            if (params != null) {
                for (int t = 0; t < params.length; t++) {
                    if (t != 0) {
                        joined.append(",");
                    }
                    joined.append(params[t]);
                }
            }
            obody.put("params", joined.toString());
            JSONObject oOnlineInfo = new JSONObject();
            oOnlineInfo.put("online_info", obody);
            str = oOnlineInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * A successful registration reply is parsed into UserInfo from reg_user, the same bean type
     * the login parsers return.
     */
    public static Object parseRegUser(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oReg_user = rootObject.getJSONObject("reg_user");
                if (oReg_user.has("err_cd")) {
                    result = parseError(oReg_user.toString());
                } else {
                    UserInfo reg_user_info = new UserInfo();
                    reg_user_info.parseFromJson(oReg_user);
                    result = reg_user_info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * The refreshed session comes back as a UserInfo read from the refresh_token object.
	 */
	public static Object parseRefreshToken(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oRefresh_token = rootObject.getJSONObject("refresh_token");
                if (oRefresh_token.has("err_cd")) {
                    result = parseError(oRefresh_token.toString());
                } else {
                    UserInfo refresh_token_info = new UserInfo();
                    refresh_token_info.parseFromJson(oRefresh_token);
                    result = refresh_token_info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * Reads sms_code_login into a UserInfo. An err_cd there is a service error, while a missing
	 * sms_code_login key throws and gives null.
	 */
	public static Object parseSmsCodeLogin(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oSms_code_login = rootObject.getJSONObject("sms_code_login");
                if (oSms_code_login.has("err_cd")) {
                    result = parseError(oSms_code_login.toString());
                } else {
                    UserInfo sms_code_login_info = new UserInfo();
                    sms_code_login_info.parseFromJson(oSms_code_login);
                    result = sms_code_login_info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * Success wraps the whole get_sms_code object in a PayloadHolder without reading any field
	 * from it, so the caller interprets its contents.
	 */
	public static Object parseGetSmsCode(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oGet_sms_code = rootObject.getJSONObject("get_sms_code");
                if (oGet_sms_code.has("err_cd")) {
                    result = parseError(oGet_sms_code.toString());
                } else {
                    PayloadHolder get_sms_code_info = new PayloadHolder();
                    get_sms_code_info.setPayload(oGet_sms_code);
                    result = get_sms_code_info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Success carries no data; a new EmptyMarker signals that the SMS code passed the server
     * check.
     */
    public static Object parseCheckSmsCode(InputStream i) {
        String str = readStream(i);
        Object result = null;
        if (!str.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(str);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oCheckSmsCode = rootObject.getJSONObject("check_sms_code");
                if (oCheckSmsCode.has("err_cd")) {
                    result = parseError(oCheckSmsCode.toString());
                } else {
                    result = new EmptyMarker();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An EmptyBean is the success value; nothing under set_password is read beyond the err_cd
     * check.
     */
    public static Object parseSetPassword(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oset_password = rootObject.getJSONObject("set_password");
                if (oset_password.has("err_cd")) {
                    result = parseError(oset_password.toString());
                } else {
                    EmptyBean set_password_result = new EmptyBean();
                    result = set_password_result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * An EmptyRecord is the success value for change_user_info; no updated fields are read back.
	 */
	public static Object parseChangeUserInfo(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oChange_user_info = rootObject.getJSONObject("change_user_info");
                if (oChange_user_info.has("err_cd")) {
                    result = parseError(oChange_user_info.toString());
                } else {
                    EmptyRecord reg_account_result = new EmptyRecord();
                    result = reg_account_result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
	/**
	 * Builds a multipart/form-data body by hand: a user_id text part, then the portrait bytes as a
	 * file part named upload with filename user_portrait.png, then the closing delimiter. Each
	 * delimiter line is "--" plus the fixed boundary token, and the Content-Type header of the
	 * request has to declare that same boundary. Returns null if anything throws, including a null
	 * portrait.
	 */
	public static byte[] buildPortraitUploadBody(String userId, byte[] portrait) {
        byte[] body;
        
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            StringBuffer text = new StringBuffer();
            
            // region 第1部分参数
            text.append("--").append("----------------314159265358979323846").append("\r\n");
            
            text.append("Content-Disposition: form-data;name=\"user_id\"").append("\r\n");
            text.append("Content-Type: text/plain; charset=").append("US-ASCII").append("\r\n");
            text.append("Content-Transfer-Encoding: 8bit").append("\r\n");
            text.append("\r\n");
            text.append(userId);
            text.append("\r\n");
            
            // endregion
            
            // region 第2部分文件
            
            text.append("--").append("----------------314159265358979323846").append("\r\n");
            
            text.append("Content-Disposition: form-data;name=\"upload\";filename=\"").append("user_portrait.png").append("\"").append("\r\n");
            text.append("Content-Type: application/octet-stream; charset=").append("ISO-8859-1").append("\r\n");
            text.append("Content-Transfer-Encoding: binary").append("\r\n");
            text.append("\r\n");
            
            // The header text is encoded as US-ASCII bytes, and the image is written as raw bytes
            // between the two text sections, so the binary data never passes through a String.
            baos.write(text.toString().getBytes("US-ASCII"));
            baos.write(portrait);
            
            // The buffer is emptied and reused for the trailer: the CRLF that ends the file part,
            // then the closing delimiter, which ends with an extra "--".
            text.delete(0, text.length());
            
            text.append("\r\n");
            
            // endregion
            
            text.append("--").append("----------------314159265358979323846").append("--");
            text.append("\r\n");
            
            baos.write(text.toString().getBytes("US-ASCII"));
            
            body = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            
            body = null;
        }
        
        return body;
    }
    
    /**
     * The service key here is upload_portrait_servlet. Success returns a ValueHolder carrying
     * portrait_url, and a missing portrait_url makes getString throw, so the result is null.
     */
    public static Object parseUploadPortrait(InputStream i) {
        String content = readStream(i);
        Object result = null;
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oUpload_portrait = rootObject.getJSONObject("upload_portrait_servlet");
                if (oUpload_portrait.has("err_cd")) {
                    result = parseError(oUpload_portrait.toString());
                } else {
                    ValueHolder holder = new ValueHolder();
                    holder.setValue(oUpload_portrait.getString("portrait_url"));
                    result = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Unlike the other builders, this one has no service envelope, and it returns null, not "",
     * when building fails. Keys differ from parameter names: simOperator goes under code, gametype
     * under nickName, auto_login_type under loginType and sdktype under userType. logout is
     * written as a JSON boolean.
     */
    public static String buildLoginInfoReport(String simOperator, String imsi, boolean logout, String user_acct, String gametype, String auto_login_type, String sdktype, String userId) {
        JSONObject loginInfoBody = new JSONObject();
        
        String text = null;
        try {
            loginInfoBody.put("code", simOperator);
            loginInfoBody.put("imsi", imsi);
            loginInfoBody.put("isLogout", logout);
            loginInfoBody.put("userAcct", user_acct);
            loginInfoBody.put("nickName", gametype);
            loginInfoBody.put("loginType", auto_login_type);
            loginInfoBody.put("userType", sdktype);
            loginInfoBody.put("userId", userId);
            
            text = loginInfoBody.toString();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        return text;
    }

    /**
     * user_id is always put, while consume_channel, the two dates and paging are each added only
     * when present. Paging needs both pageSize and pageNo.
     */
    public static String buildQueryPointConsumeRecord(String userId, String consumeChannel,
            Date qryStartDate, Date qryEndDate, String pageSize, String pageNo) {
        String str = "";
        try {
            JSONObject rootObject = new JSONObject();
            JSONObject obody = new JSONObject();

            obody.put("user_id", userId);

            if (consumeChannel != null) {
                obody.put("consume_channel", consumeChannel);
            }

            // Dates are written as a four-digit year, two-digit month and two-digit day joined by
            // hyphens, using the device's default locale.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            if (qryStartDate != null) {
                obody.put("qry_start_date", df.format(qryStartDate));
            }

            if (qryEndDate != null) {
                obody.put("qry_end_date", df.format(qryEndDate));
            }

            // The body is attached before paging_param is added to it; both refer to one object,
            // so the paging still appears in the output.
            rootObject.put("query_pnt_cons_rec", obody);

            if (pageSize != null && pageNo != null) {
                JSONObject pagingParamBean = new JSONObject();
                pagingParamBean.put("page_size", pageSize);
                pagingParamBean.put("current_page", pageNo);
                obody.put("paging_param", pagingParamBean);
            }

            str = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * month_id uses the compact yyyyMM form, with year and two-digit month and no separator, while
     * the range dates use yyyy-MM-dd. Each is sent only when its Date is non-null.
     */
    public static String buildQueryPointDetail(String userId, Date month,
            Date qryStartDate, Date qryEndDate, String pageSize, String pageNo) {
        String str = "";
        try {
            JSONObject obody = new JSONObject();

            obody.put("user_id", userId);

            DateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());

            if (month != null) {
                obody.put("month_id", monthFormat.format(month));
            }

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            if (qryStartDate != null) {
                obody.put("qry_start_date", df.format(qryStartDate));
            }

            if (qryEndDate != null) {
                obody.put("qry_end_date", df.format(qryEndDate));
            }

            JSONObject rootObject = new JSONObject();

            if (pageSize != null && pageNo != null) {
                JSONObject pagingParamBean = new JSONObject();
                pagingParamBean.put("page_size", pageSize);
                pagingParamBean.put("current_page", pageNo);
                obody.put("paging_param", pagingParamBean);
            }

            rootObject.put("query_point_detail", obody);
            str = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Packs two services into one request, get_user_info and query_point. Both carry the same
     * user_id and a distinct sid, "1" and "2".
     */
    public static String buildGetUserInfoAndPoint(String userId) {
        String str = "";
        try {
            JSONObject oGet_user_info = new JSONObject();
            oGet_user_info.put("user_id", userId);
            oGet_user_info.put("sid", "1");
            
            JSONObject oQuery_point = new JSONObject();
            oQuery_point.put("user_id", userId);
            oQuery_point.put("sid", "2");
            
            JSONObject rootObject = new JSONObject();
            rootObject.put("get_user_info", oGet_user_info);
            rootObject.put("query_point", oQuery_point);
            str = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    

    /**
     * Returns the object under the first key produced by keys(). It returns null for empty text,
     * an empty object, unparsable input, or a first value that is not an object, since
     * optJSONObject yields null there. With several top-level keys, the one chosen depends on the
     * JSONObject's key iteration order.
     */
    public static JSONObject parseFirstJsonObject(String json) {
        JSONObject rootObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    return jsonObject.optJSONObject(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootObject;
    }
    
    /**
     * Reads query_pnt_cons_rec into a PointConsumeItemsResponse of items plus paging.
     */
    public static Object parsePointConsumeRecord(InputStream i) {
        String str = readStream(i);
        Object result = null;
        if (!str.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(str);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject oQuery_pnt_cons_rec = rootObject.getJSONObject("query_pnt_cons_rec");
                if (oQuery_pnt_cons_rec.has("err_cd")) {
                    result = parseError(oQuery_pnt_cons_rec.toString());
                } else {
                    // A missing result_list or paging_param makes getJSONArray or getJSONObject
                    // throw, so the whole result becomes null even when some items were already
                    // read.
                    JSONArray jsonArray = oQuery_pnt_cons_rec.getJSONArray("result_list");
                    ArrayList<PointConsumeItem> items = new ArrayList<PointConsumeItem>();
                    for (int t = 0; t < jsonArray.length(); t++) {
                        JSONObject object = jsonArray.getJSONObject(t);
                        PointConsumeItem item = new PointConsumeItem();
                        // optString gives an empty string for any field absent from a record, so
                        // every item is created even when the server omits values.
                        item.setConsumeId(object.optString("consume_id"));
                        item.setConsumeTime(object.optString("consume_time"));
                        item.setConsumeChannel(object.optString("consume_channel"));

                        item.setGiftProvider(object.optString("gift_provider"));
                        item.setGiftDeveloper(object.optString("gift_developer"));
                        item.setConsumeGift(object.optString("consume_gift"));
                        item.setConsumeVal(object.optString("consume_val"));
                        item.setConsBfPnt(object.optString("cons_bf_pnt"));
                        item.setConsAfPnt(object.optString("cons_af_pnt"));
                        
                        items.add(item);
                    }
                    PointConsumeItemsResponse response = new PointConsumeItemsResponse();
                    response.setItems(items);

                    // Paging is parsed after the items and attached last, so its PagingParam
                    // reflects the same reply the list came from.
                    JSONObject object = oQuery_pnt_cons_rec.getJSONObject("paging_param");
                    PagingParam pagingParam = new PagingParam();
                    pagingParam.parseFromJson(object);
                    
                    response.setPagingParam(pagingParam);
                    
                    result = response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Reads query_point_detail. Each result_list record becomes a PointAddItemBean holding the
     * point value, type, type name, effect and expire dates, and the balances before and after.
     */
    public static Object parsePointDetailList(InputStream i) {
        String str = readStream(i);
        Object result = null;
        if (!str.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(str);
                if (rootObject.has("sys_error")) {
                    result = parseError(rootObject.getString("sys_error"));
                    return result;
                }
                JSONObject ojson = rootObject.getJSONObject("query_point_detail");
                if (ojson.has("err_cd")) {
                    result = parseError(ojson.toString());
                } else {
                    JSONArray jsonArray = ojson.getJSONArray("result_list");
                    ArrayList<PointAddItemBean> items = new ArrayList<PointAddItemBean>();
                    for (int t = 0; t < jsonArray.length(); t++) {
                        JSONObject object = jsonArray.getJSONObject(t);
                        PointAddItemBean item = new PointAddItemBean();
                        item.setPointValue(object.optString("point_value"));
                        item.setPointType(object.optString("point_type"));
                        item.setPointTypeName(object.optString("point_type_name"));
                        item.setEffectDate(object.optString("effect_date"));
                        item.setExpireDate(object.optString("expire_date"));
                        item.setBalanceBefore(object.optString("balance_before"));
                        item.setBalanceAfter(object.optString("balance_after"));
                        items.add(item);
                    }

                    // paging_param is required here as well: if it is missing, getJSONObject
                    // throws, and the parsed items are discarded along with it.
                    JSONObject object = ojson.getJSONObject("paging_param");
                    PagingParam pagingParam = new PagingParam();
                    pagingParam.parseFromJson(object);
                    
                    PointAddItemsResponse response = new PointAddItemsResponse();
                    response.setItems(items);
                    
                    response.setPagingParam(pagingParam);
                    
                    result = response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * There is no empty-content check: an empty reply fails in the JSONObject constructor and
     * yields null. Each result_list record becomes a PrivilegeItem with name, title and
     * description, and the list is returned inside a RecordList. errorBody holds the success value
     * as well as errors.
     */
    public static Object parseUserPrivilege(InputStream inputStream) {
        String str = readStream(inputStream);
        Object errorBody = null;

        try {
            JSONObject object = new JSONObject(str);
            if (object.has("sys_error")) {
                errorBody = parseError(object.getString("sys_error"));
                return errorBody;
            }
            JSONObject oUserPrivilege = object.getJSONObject("user_privilege");
            if (oUserPrivilege.has("err_cd")) {
                errorBody = parseError(oUserPrivilege.toString());
            } else {
                JSONArray oResult_list = oUserPrivilege.getJSONArray("result_list");
                ArrayList<PrivilegeItem> privilegeItems = new ArrayList<PrivilegeItem>();
                for (int t = 0; t < oResult_list.length(); t++) {
                    JSONObject oRecord = oResult_list.getJSONObject(t);
                    PrivilegeItem privilegeItem = new PrivilegeItem ();
                    privilegeItem.setName(oRecord.optString("name"));
                    privilegeItem.setTitle(oRecord.optString("title"));
                    privilegeItem.setDescription(oRecord.optString("description"));
                    privilegeItems.add(privilegeItem);
                }
                RecordList recordList = new RecordList();
                recordList.setRecords(privilegeItems);
                errorBody = recordList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorBody;

    }

	/**
	 * The reply is encrypted text: it goes through ThreeDESCoder.decrypt before JSON parsing, so a
	 * reply that does not decrypt throws and yields null.
	 */
	public static Object parseGetUserOrderBiz(InputStream inputStream) {
        String enc = readStream(inputStream);
        Object errorBody = null;

        if (!enc.equals("")) {
            Logger2.debug("enc(%s)", enc);
            try {
                String dec = ThreeDESCoder.decrypt(enc);
                Logger2.debug("dec(%s)", dec);

                JSONObject oBody = new JSONObject(dec);
                if (oBody.has("sys_error")) {
                    errorBody = parseError(oBody.getString("sys_error"));
                    return errorBody;
                }

                JSONObject root = oBody.getJSONObject("get_user_order_biz");
                if (root.has("err_cd")) {
                    errorBody = parseError(root.toString());
                } else {
                    JSONArray oResult_list = root.getJSONArray("order_bizs");
                    ArrayList<CodeDescription> codeDescriptions = new ArrayList<CodeDescription>();
                    for (int t = 0; t < oResult_list.length(); t++) {
                        JSONObject oRecord = oResult_list.getJSONObject(t);
                        CodeDescription codeDescription = new CodeDescription();
                        // Each order_bizs entry maps biz_cd to the code field and effect_date to
                        // the description field of a CodeDescription.
                        codeDescription.setCode(oRecord.optString("biz_cd"));
                        codeDescription.setDescription(oRecord.optString("effect_date"));
                        codeDescriptions.add(codeDescription);
                    }
                    UserOrderBizResult orderBizResult = new UserOrderBizResult();
                    orderBizResult.setItems(codeDescriptions);

                    // Paging is optional in this reply. Its own try keeps a missing or malformed
                    // paging_param from discarding the order list, which is then returned with no
                    // paging set.
                    try
                    {
                        JSONObject object = root.getJSONObject("paging_param");
                        PagingParam pagingParam = new PagingParam();
                        pagingParam.parseFromJson(object);
                        orderBizResult.setPagingParam(pagingParam);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    errorBody = orderBizResult;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorBody;
    }

    /**
     * Sends the app's version and versionCode from MyApplication as sdkver and sdkver_short, with
     * no other parameters.
     */
    public static String buildQueryConsItems() {
        String str = "";
        try {
            JSONObject root = new JSONObject();
            JSONObject obody = new JSONObject();

            obody.put("sdkver", MyApplication.version);
            obody.put("sdkver_short", MyApplication.versionCode);

            root.put("query_cons_items", obody);
            str = root.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    
    /**
     * The result is assigned before parseFromJson fills it, but the catch resets it to null, so a
     * half-filled ConsItemsResult is never returned; an empty reply also ends in the catch.
     */
    public static Object parseQueryConsItems(InputStream inputStream) {
        String content = readStream(inputStream);
        Logger2.debug("content(%s)", content);

        Object errorBody = null;
        try {
            JSONObject rootObject = new JSONObject(content);
            if (rootObject.has("sys_error")) {
                errorBody = parseError(rootObject.getString("sys_error"));
                return errorBody;
            }
            JSONObject oRoot = rootObject.getJSONObject("query_cons_items");
            if (oRoot.has("err_cd")) {
                errorBody = parseError(oRoot.toString());
            } else {
                ConsItemsResult result = new ConsItemsResult();
                errorBody = result;
                result.parseFromJson(oRoot);
                Logger2.debug("[parseQuery_cons_items] queryConsItems: %s", result.toJsonString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorBody = null;
        }
        return errorBody;
    }
    
    
	/**
	 * Builds a register_recharge_order request holding an s_body object (cons_item_id, imsi,
	 * sdk_version) and a secure_cd signature. The signature is the MD5 of clientId, clientSecret,
	 * exchangeRate, the body text and rechargeMethodId concatenated in that order. A result is
	 * returned only when the signed body text occurs verbatim in the serialized request.
	 */
	public static String buildRegisterRechargeOrder(String clientId, String clientSecret,
			String rechargeMethodId,
			String exchangeRate,
			String consItemId, String imsi, String sdkVersion) {
        String str = "";
        // The second pass signs the s_body text as it appears in the serialized request
        for(int i = 0 ; i < 2 ;++i){
        	// Pass 0 signs body.toString() on its own. Pass 1 runs only if that text was not found
        	// in the output, and signs the s_body text that getSignBody cuts from
        	// rootObject.toString().
        	String dataBody = "";
        	String sign = "";
            try {
                JSONObject rootObject = new JSONObject();
                JSONObject oRegister_recharge_order = new JSONObject();
                rootObject.put("register_recharge_order", oRegister_recharge_order);

                JSONObject body = new JSONObject();
                body.put("cons_item_id", consItemId);
                body.put("imsi", imsi);
                body.put("sdk_version", sdkVersion);

                oRegister_recharge_order.put("s_body", body);
                // The body is placed under the envelope before its text is taken; adding secure_cd
                // later puts a sibling key and leaves the text of s_body itself unchanged.
                dataBody = body.toString();
                if(i!= 0){
                	dataBody = getSignBody(rootObject.toString());
                }
                // Concatenation uses String +=, so a null argument contributes the text "null".
                // For example, clientId "c1", clientSecret "s", exchangeRate "10", body "{}" and
                // rechargeMethodId "2" are digested as "c1s10{}2".
                String t = "";
                t += clientId;
                t += clientSecret;
                t += exchangeRate;
                t += dataBody;
                t += rechargeMethodId;
                sign = Md5Utils.md5(t, null);

                Logger2.debug("[getRegister_recharge_order] secure_cd(%s)", sign);

                oRegister_recharge_order.put("secure_cd", sign);

                str = rootObject.toString();
                // An empty signed text counts as a failure, as does a text that contains is unable
                // to find in the final request; either case moves on to the next pass.
                if(!"".equals(dataBody) && str.contains(dataBody)){//b和o中可以找到原始数据,否则重试
                	return str;
                }else{
                	if(i != 0){
                		Log.e("UADBG", String.format("[UADBG] grro.f(2)"));
                		Logger2.error("[getRegister_recharge_order] sign plan B faild, bye. (%s), o(%s)", dataBody, str);
                	}else{
                		Log.e("UADBG", String.format("[UADBG] grro.f(1)"));
                		Logger2.error("[getRegister_recharge_order] sign faild, try plan B. b(%s), o(%s)", dataBody, str);
                	}
                }
            } catch (Exception e) {
                // Any exception abandons both passes and returns the empty string.
                e.printStackTrace();
                return "";
            }
        }
        // Reached only after neither pass found its signed text; the request built in pass 1 is
        // returned as it is.
        return str;
    }
	
    /**
     * Reads register_recharge_order into an OrderInfo. Unlike most parsers there is no
     * empty-content check, so an empty reply fails in the JSONObject constructor and gives null.
     */
    public static Object parseRegisterRechargeOrder(InputStream inputStream) {
        String content = readStream(inputStream);
        Logger2.debug("content(%s)", content);

        Object errorBody = null;
        try {
            JSONObject rootObject = new JSONObject(content);
            if (rootObject.has("sys_error")) {
                errorBody = parseError(rootObject.getString("sys_error"));
                return errorBody;
            }
            JSONObject oRegister_recharge_order = rootObject.getJSONObject("register_recharge_order");
            if (oRegister_recharge_order.has("err_cd")) {
                errorBody = parseError(oRegister_recharge_order.toString());
            } else {
                OrderInfo result = new OrderInfo();
                result.parseFromJson(oRegister_recharge_order);
                errorBody = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorBody;
    }

	// Cuts the s_body object out of the serialized request by counting braces
	private static String getSignBody(String format){
		Logger2.debug("[getSignBody] in(%s)", format);
		String s_bodyString = "";
		int start = 0;
		int end = 0;
		int n1 = 0;
		int n2 = 0;
		// Matches the key s_body, its closing quote, optional whitespace, a colon, optional
		// whitespace and the opening brace, so the body is found whether or not the serializer
		// spaces the colon.
		String patterString = "s\\_body\"\\s*\\:\\s*\\{";
		Pattern pattern = Pattern.compile(patterString);
		Matcher m = pattern.matcher(format);
		if(m.find()){
			// Scanning starts at the match, so the first '{' counted opens the body. start is set
			// there, and end falls one past the '}' that brings the close count level with the
			// open count. For s_body":{"a":{"b":1}},"x":2}} the result is {"a":{"b":1}}.
			s_bodyString = format.substring(m.start());
			for(int i = 0 ; i < s_bodyString.length();++i){
				if(s_bodyString.charAt(i) == '{'){
					n1++;
					if(n1 == 1){
						start = i;
					}
				}
				if(s_bodyString.charAt(i) == '}'){
					n2++;
				}
				// At the first character both counts are zero; the n2 > 0 test stops the scan from
				// ending before any brace has been seen.
				if(n1 == n2){
					if(n2 > 0){
						end = i + 1;
						break;
					}
				}
			}
			// If the braces never balance, end stays 0 and this substring throws, which the
			// caller's catch turns into "".
			s_bodyString = s_bodyString.substring(start, end);
			Logger2.debug("[getSignBody] out(%s)", s_bodyString);
		}else{
			// With no s_body key the empty result makes buildRegisterRechargeOrder treat the pass
			// as failed.
			s_bodyString =  "";
		}
		
		return s_bodyString;
	}

    /**
     * client_id, order_id and the dates are each sent only when non-null. Paging has three cases:
     * both values given send page_size and current_page; a null in either, with pageSize equal to
     * "-1", sends page_size "-1" alone; anything else sends no paging.
     */
    public static String buildQueryRechargeOrders(String clientId, String orderId,
            Date qryStartDate, Date qryEndDate, String pageSize, String pageNo) {
        String enc = "";
        try {
            JSONObject obody = new JSONObject();

            if (clientId != null) {
                obody.put("client_id", clientId);
            }

            if (orderId != null) {
                obody.put("order_id", orderId);
            }

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            if (qryStartDate != null) {
                obody.put("qry_start_date", df.format(qryStartDate));
            }

            if (qryEndDate != null) {
                obody.put("qry_end_date", df.format(qryEndDate));
            }

            JSONObject rect = new JSONObject();

            if (pageSize != null && pageNo != null) {
                JSONObject pagingParamBean = new JSONObject();
                pagingParamBean.put("page_size", pageSize);
                pagingParamBean.put("current_page", pageNo);
                obody.put("paging_param", pagingParamBean);
            } else if ("-1".equals(pageSize)) {
                JSONObject pagingParamBean = new JSONObject();
                pagingParamBean.put("page_size", pageSize);
                obody.put("paging_param", pagingParamBean);
            }

            rect.put("query_recharge_orders", obody);
            enc = rect.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * The whole query_recharge_orders object goes to RechargeOrdersResult.parseFromJson, so the
     * list and paging layout inside it are handled by that class.
     */
    public static Object parseQueryRechargeOrders(InputStream i) {
        String enc = readStream(i);
        Object errorBody = null;
        if (!enc.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(enc);
                if (rootObject.has("sys_error")) {
                    errorBody = parseError(rootObject.getString("sys_error"));
                    return errorBody;
                } else {
                    String serv_name = "query_recharge_orders";
                    JSONObject query_recharge_orders = rootObject.getJSONObject(serv_name);
                    if (query_recharge_orders.has("err_cd")) {
                        // 错误
                        errorBody = parseError(query_recharge_orders
                                .toString());
                    } else {
                        RechargeOrdersResult result = new RechargeOrdersResult();
                        result.parseFromJson(query_recharge_orders);
                        errorBody = result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorBody;
    }

    /**
     * Like parseGetUserOrderBiz, the reply is decrypted with ThreeDESCoder before parsing. The
     * check_imsi object fills a PhoneInfo on success.
     */
    public static Object parseCheckImsi(InputStream inputStream) {
        String enc = readStream(inputStream);
        Object errorBody = null;

        if (!enc.equals("")) {
            Logger2.debug("enc(%s)", enc);
            try {
                String dec = ThreeDESCoder.decrypt(enc);
                Logger2.debug("dec(%s)", dec);

                JSONObject oBody = new JSONObject(dec);
                if (oBody.has("sys_error")) {
                    errorBody = parseError(oBody.getString("sys_error"));
                    return errorBody;
                }

                JSONObject oQuery_account = oBody.getJSONObject("check_imsi");
                if (oQuery_account.has("err_cd")) {
                    errorBody = parseError(oQuery_account.toString());
                } else {
                    PhoneInfo phoneInfo = new PhoneInfo();
                    phoneInfo.parseFromJson(oQuery_account);
                    errorBody = phoneInfo;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorBody;
    }

    /**
     * Reads one_key_reg into a UserInfo, so a one-key registration yields the same bean type as a
     * login.
     */
    public static Object parseOneKeyReg(InputStream inputStream) {
        String content = readStream(inputStream);
        Object errorBody = null;

        if (!content.equals("")) {
            try {

                JSONObject oBody = new JSONObject(content);
                if (oBody.has("sys_error")) {
                    errorBody = parseError(oBody.getString("sys_error"));
                    return errorBody;
                }

                JSONObject oOne_key_reg = oBody.getJSONObject("one_key_reg");
                if (oOne_key_reg.has("err_cd")) {

                    errorBody = parseError(oOne_key_reg.toString());
                } else {
                    UserInfo result = new UserInfo();
                    result.parseFromJson(oOne_key_reg);
                    errorBody = result;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return errorBody;
    }
    
    /**
     * On success PointConsumeVerify.parseFromJson reads point_consume_verify, the reply to
     * buildPointConsumeVerify.
     */
    public static Object parsePointConsumeVerify(InputStream inputStream) {
    	String str = readStream(inputStream);
    	Object errorBody = null;
        
        if (!str.equals("")) {
            try {
            	JSONObject rootObject = new JSONObject(str);
                if (rootObject.has("sys_error")) {
                	errorBody = parseError(rootObject.getString("sys_error"));
                    return errorBody;
                }
                JSONObject oPoint_consume_verify = rootObject.getJSONObject("point_consume_verify");
                if (oPoint_consume_verify.has("err_cd")) {
                	errorBody = parseError(oPoint_consume_verify.toString());
                } else {
                	PointConsumeVerify result = new PointConsumeVerify();
                	result.parseFromJson(oPoint_consume_verify);
                	errorBody = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    	
    	return errorBody;
    }

    /**
     * Nothing under bound_phone_only is read beyond the err_cd check; an empty BindPhoneResult is
     * the success value.
     */
    public static Object parseBoundPhoneOnly(InputStream inputStream) {
        String content = readStream(inputStream);
        Object errorBody = null;
        
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    errorBody = parseError(rootObject.getString("sys_error"));
                    return errorBody;
                }
                JSONObject oBindphone = rootObject.getJSONObject("bound_phone_only");
                if (oBindphone.has("err_cd")) {
                    errorBody = parseError(oBindphone.toString());
                } else {
                    BindPhoneResult result = new BindPhoneResult();
                    errorBody = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return errorBody;
    }

	/**
	 * Reads one_key_login into a UserInfo, with sys_error checked first and then err_cd inside the
	 * service object.
	 */
	public static Object parseOneKeyLogin(InputStream inputStream) {
        String content = readStream(inputStream);
        Object errorBody = null;
        
        if (!content.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(content);
                if (rootObject.has("sys_error")) {
                    errorBody = parseError(rootObject.getString("sys_error"));
                    return errorBody;
                }
                JSONObject oLogin = rootObject.getJSONObject("one_key_login");
                if (oLogin.has("err_cd")) {
                    errorBody = parseError(oLogin.toString());
                } else {
                	 UserInfo result = new UserInfo();
                	result.parseFromJson(oLogin);
                	errorBody = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return errorBody;
    }
    
    /**
     * The entire query_ad object goes to AdResponse.parseFromJson on success.
     */
    public static Object parseQueryAd(InputStream inputStream) {
        String enc = readStream(inputStream);
        Object errorBody = null;
        
        if (!enc.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(enc);
                if (rootObject.has("sys_error")) {
                    errorBody = parseError(rootObject.getString("sys_error"));
                    return errorBody;
                }
                JSONObject oRoot = rootObject.getJSONObject("query_ad");
                if (oRoot.has("err_cd")) {
                	errorBody = parseError(oRoot.toString());
                } else {
                	
                	AdResponse adResp = new AdResponse();
                	adResp.parseFromJson(oRoot);
                	errorBody = adResp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return errorBody;
    }
    
    /**
     * Builds a LogEntry whose tag is err_cd and whose message is err_msg. Both are required: a
     * missing key, or text that is not a JSON object, returns null, and every caller passes that
     * null through as its own result.
     */
    public static LogEntry parseError(String s) {
        LogEntry error = null;
        try {
            JSONObject object = new JSONObject(s);
            error = new LogEntry();
            error.tag = object.getString("err_cd");
            error.message = object.getString("err_msg");
        } catch (Exception e) {
            e.printStackTrace();
            error = null;
        }
        return error;
    }



}
