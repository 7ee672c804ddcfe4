/*
 * Turns one JSON record of a consumed voucher into public fields through the static
 * parseConsumedVoucher, then offers the consume and expiry dates reformatted for display. The two
 * format methods expect the stored dates as text in the "yyyy-MM-dd HH:mm:ss" pattern and return
 * only the date part with slashes. UselessVoucherList calls the parser for each entry of its
 * result list.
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

public class ConsumedVoucher implements Serializable {

    public String consumeDate;
    public long consumeServiceId;
    public String expiredDate;
    public int faceValue;
    public List<AppScope> scope;
    public String sequenceNumber;
    public String source;
    public long voucherId;

    /**
     * Every field is read with an opt accessor, so a missing numeric key reads as 0 and a missing
     * text key as an empty string.
     */
    public static ConsumedVoucher parseConsumedVoucher(JSONObject jsonObject) {
        ConsumedVoucher c = new ConsumedVoucher();
        c.consumeDate = jsonObject.optString("consume_date");
        c.consumeServiceId = jsonObject.optLong("consume_service_id");
        c.expiredDate = jsonObject.optString("expired_date");
        c.faceValue = jsonObject.optInt("face_value");
        c.voucherId = jsonObject.optLong("voucher_id");

        JSONArray scopeArray = jsonObject.optJSONArray("scope");
        // The scope list is created even when the JSON has no scope array, so callers get an empty
        // list rather than null.
        c.scope = new ArrayList<AppScope>();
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
                c.scope.add(appScope);
            }
        }

        c.sequenceNumber = jsonObject.optString("sequence_number");
        c.source = jsonObject.optString("source");

        return c;
    }

    /**
     * An empty or unparsable date is caught and yields an empty string; a stored value with both
     * date and time of day comes back as year/month/day only.
     */
    public String formatExpiredDate() {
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

    public String formatConsumeDate() {
        String stringResult = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf1.parse(consumeDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            stringResult = sdf2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringResult;
    }

}
