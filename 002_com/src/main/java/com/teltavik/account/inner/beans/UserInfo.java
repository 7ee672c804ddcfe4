/*
 * Holds the account of the current user: tokens, identity, point and level data, voucher counts
 * and optional pay info, filled mainly by parseFromJson from one JSON object. checkRequiredFields
 * tells whether the fields the account needs are present, logAll writes a summary with the tokens
 * hidden, and setFlag keeps flagSet in step with the flag text. The other members are accessors
 * that store and return values as given.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.protocol.Logger2;
import com.teltavik.account.inner.tools.ext.DebugLogger;
import com.teltavik.account.inner.ui.UiUtils;

import java.io.Serializable;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable, AccountInfo {

	/**
	 * Unlike most text fields, code, activeCount, lastTime, memberLevel and levelName start as
	 * null, which is why checkRequiredFields tests code for null before comparing it.
	 */
	private String code;
	private String scope = "";
	private String accessToken = "";
	private String refreshToken = "";
	private String userId = "";
	private String userType = "";
	private String userAcct = "";
	private String nickname = "";
	private String point = "";
	private String level = "";
	private String portraitUrl = "";
	private String imsi = "";
	private String isChangedPwd = "";
	private String flag = "";
	private String gender = "";
	private String userName = "";
	private String phone = "";
	private String pointBalance = "";
	private String activeCount;
	private String lastTime;
	private PayInfo payInfo = null;
	private String remark = "";
	private String voucherSummary = "";
    private String memberLevel;
    private String levelName;
    private String faceValue = "";
    private String totalFaceValue = "";

	/** 自动拆分过flag内容。 */
	private HashSet<String> flagSet = new HashSet<String>();

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * Every setter runs on each call, so a key that is absent from the JSON sets its field to an
	 * empty string rather than keeping an earlier value.
	 */
	public void parseFromJson(final JSONObject jsonobj) {
		this.setCode(jsonobj.optString("code"));
		this.setScope(jsonobj.optString("scope"));
		this.setAccessToken(jsonobj.optString("access_token"));
		this.setRefreshToken(jsonobj.optString("refresh_token"));
		this.setUserAcct(jsonobj.optString("user_acct"));
		this.setUserId(jsonobj.optString("user_id"));
		this.setUserType(jsonobj.optString("user_type"));
		this.setNickname(jsonobj.optString("nickname"));
		this.setPoint(jsonobj.optString("point"));
		// This level, and the pointBalance set below, are replaced by the jifen_info block when
		// that key is present and parses, or by the defaults "1" and "0" when it is absent.
		this.setLevel(jsonobj.optString("user_level"));
		this.setPortraitUrl(jsonobj.optString("portrait_url"));
		this.setImsi(jsonobj.optString("imsi"));
		this.setIsChangedPwd(jsonobj.optString("is_changed_pwd"));
		this.setFlag(jsonobj.optString("flag"));
		this.setGender(jsonobj.optString("gender"));
		this.setUserName(jsonobj.optString("user_name"));
		this.setPhone(jsonobj.optString("phone"));
		this.setPointBalance(jsonobj.optString(""));
        // Without voucher_info, lastTime becomes empty and activeCount becomes "0"; with it, a
        // missing active_count also reads as 0 through optInt.
        if(jsonobj.has("voucher_info")) {
            try{
                JSONObject jsonObject=jsonobj.getJSONObject("voucher_info");
                this.setLastTime(jsonObject.optString("last_time"));
                this.setActiveCount(""+jsonObject.optInt("active_count"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else{
            this.setLastTime("");
            this.setActiveCount("0");
        }
        if(jsonobj.has("jifen_info")) {
            try{
                JSONObject jsonObject=jsonobj.getJSONObject("jifen_info");
                // Numeric values are stored as text, so a point_balance of 150 is kept as "150",
                // and missing numbers read as "0".
                this.setLevel(""+jsonObject.optInt("level"));
                this.setLevelName(""+jsonObject.optString("level_name"));
                this.setPointBalance(""+jsonObject.optInt("point_balance"));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else{
            this.setLevel("1");
            this.setLevelName("");
            this.setPointBalance("0");
        }
		// payInfo is replaced only when pay_info is an object, so parsing JSON without it keeps
		// any earlier PayInfo.
		final JSONObject payObj = jsonobj.optJSONObject("pay_info");
        if (payObj != null) {
            this.payInfo = new PayInfo();
            this.payInfo.parseFromJson(payObj);
        }
	}

	/**
	 * Checks code, accessToken, refreshToken, userId and userType in that order and stops at the
	 * first null or empty one, logging a warning from "1" to "5" that gives its position; it
	 * returns true only when all five are filled.
	 */
	public boolean checkRequiredFields() {
		boolean result = false;
		if (this.code != null && !this.code.equals("")) {
			if (this.accessToken == null || this.accessToken.equals("")) {
				Logger2.warn("2");
			} else if (this.refreshToken == null || this.refreshToken.equals("")) {
				Logger2.warn("3");
			} else if (this.userId == null || this.userId.equals("")) {
				Logger2.warn("4");
			} else if (this.userType == null || this.userType.equals("")) {
				Logger2.warn("5");
			} else {
				result = true;
			}
		} else {
			Logger2.warn("1");
		}
		return result;
	}

	/**
	 * Builds one colon-separated line of selected fields; the two tokens show as "***" when set
	 * and as empty otherwise, so their values never reach DebugLogger.
	 */
	public void logAll() {
		String all = "";
		all += code;
		all += ":" + scope;
		// 令牌不写入日志，只标出是否存在
		all += ":" + (accessToken != null && accessToken.length() > 0 ? "***" : "");
		all += ":" + (refreshToken != null && refreshToken.length() > 0 ? "***" : "");
		all += ":" + userId;
		all += ":" + userType;
		all += ":" + userAcct;
		all += ":" + nickname;
		all += ":" + point;
		all += ":" + remark;
		all += ":" + voucherSummary;
		DebugLogger.log(all);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPoint() {
		return point;
	}

	public void setVoucherSummary(String voucherSummary) {
		this.voucherSummary = voucherSummary;
	}

	public String getRemark() {
		return remark;
	}

	public void setCode(final String v) {
		this.code = v;
	}

	public String getVoucherSummary() {
		return this.voucherSummary;
	}

	public void setScope(final String v) {
		this.scope = v;
	}

	public String getCode() {
		return this.code;
	}

	public void setAccessToken(final String v) {
		this.accessToken = v;
	}

	public String getAccessToken() {
		return this.accessToken;
	}

	public void setRefreshToken(final String v) {
		this.refreshToken = v;
	}

	public String getRefreshToken() {
		return this.refreshToken;
	}

	public void setUserId(final String v) {
		this.userId = v;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserType(final String v) {
		this.userType = v;
	}

	public String getUserType() {
		return this.userType;
	}

	public void setUserAcct(final String v) {
		this.userAcct = v;
	}

	/**
	 * Returns userAcct passed through UiUtils.maskPhoneNumber rather than the stored value, which
	 * getUserAcct returns unchanged.
	 */
	public String getDecryptedUserAcct() {
		return UiUtils.maskPhoneNumber(userAcct);
	}

	public void setNickname(final String v) {
		this.nickname = v;
	}
	
	public String getUserAcct() {
		return this.userAcct;
	}

	public void setLevel(final String v) {
		this.level = v;
	}

	public String getNickname() {
		return this.nickname;
	}

	public void setPortraitUrl(final String v) {
		this.portraitUrl = v;
	}

	public String getLevel() {
		return this.level;
	}

	public void setImsi(final String v) {
		this.imsi = v;
	}

	public String getPortraitUrl() {
		return this.portraitUrl;
	}

	public void setIsChangedPwd(final String v) {
		this.isChangedPwd = v;
	}

	public String getImsi() {
		return this.imsi;
	}

	/**
	 * Splits on the literal pipe character, escaped because split takes a regular expression; for
	 * example "a|b|b" leaves flagSet holding a and b. A null or empty value updates flag but
	 * leaves the previous flagSet untouched.
	 */
	public void setFlag(final String v) {
		this.flag = v;
		// 尝试拆分成set。
		if (v != null && !"".equals(v)) {
			this.flagSet.clear();
			for (String item : v.split("\\|")) {
				flagSet.add(item);
			}
		}
	}

	public String getIsChangedPwd() {
		return this.isChangedPwd;
	}

	public void setGender(final String v) {
		this.gender = v;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setUserName(final String v) {
		this.userName = v;
	}

	public String getGender() {
		return this.gender;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(final String v) {
		this.phone = v;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setPointBalance(final String v) {
		this.pointBalance = v;
	}

	public String getPointBalance() {
		return this.pointBalance;
	}

    public void setActiveCount(String activeCount) {
        this.activeCount = activeCount;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getActiveCount() {
        return activeCount;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * faceValue and totalFaceValue are not read by parseFromJson; they change only through these
     * setters, as strings.
     */
    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setTotalFaceValue(String totalFaceValue) {
        this.totalFaceValue = totalFaceValue;
    }

    public String getTotalFaceValue() {
        return totalFaceValue;
    }
}
