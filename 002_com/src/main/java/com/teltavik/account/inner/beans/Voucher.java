/*
 * Represents one usable voucher parsed from a JSON entry by parseVoucher, with its app scope list,
 * expiry, face value, serial number, id and remaining time. UsefulVoucherList builds one of these
 * for each result entry, and isScopeEmpty and formatExpiredDate read the parsed fields.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权益券简化版本的Bean
 */
public class Voucher implements Serializable {

    /**
     * 权益券可使用的App列表。
     */
    public List<AppScope> scope;
    /**
     * 失效期限。
     */
    public String expiredDate;
    /**
     * 面值。
     */
    public int faceValue;
    /**
     * 序列号。
     */
    public String sequenceNumber;
    /**
     * 权益券的ID。
     */
    public long voucherId;
    /**
     * 剩余可用时间，单位毫秒。
     */
    public long leftMillis;

    /**
     * Reads each key with an opt accessor, so missing numbers become 0 and missing text an empty
     * string; the scope list is always created, and it is empty when there is no scope array.
     */
    public static Voucher parseVoucher(JSONObject jsonObject) {
        Voucher v = new Voucher();
        v.expiredDate = jsonObject.optString("expired_date");
        v.faceValue = jsonObject.optInt("face_value");
        JSONArray scopeArray = jsonObject.optJSONArray("scope");
        v.scope = new ArrayList<AppScope>();
        if (scopeArray != null) {
            AppScope appScope = null;
            for (int i = 0; i < scopeArray.length(); ++i) {
                try {
                    JSONObject scopeObject = scopeArray.getJSONObject(i);
                    appScope = new AppScope();
                    appScope.appId = scopeObject.optString("app_id");
                    appScope.appName = scopeObject.optString("app_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                v.scope.add(appScope);
            }
        }
        v.sequenceNumber = jsonObject.optString("sequence_number");
        v.voucherId = jsonObject.optLong("voucher_id");
        v.leftMillis = jsonObject.optLong("left_millis");

        return v;
    }

    /**
     * Treats a null list as empty too, which covers a Voucher built without parseVoucher.
     */
    public boolean isScopeEmpty() {
        return scope == null || scope.size() == 0;
    }

    /**
     * 将失效期限格式化为 yyyy/MM/dd。
     */
    public String formatExpiredDate() {
        // Reparses the "yyyy-MM-dd HH:mm:ss" text and keeps only the date with slashes; an empty
        // or unparsable expiredDate yields an empty string.
        String stringResult = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf1.parse(expiredDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            stringResult = sdf2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringResult;
    }
}
