/*
 * Requests the sum_wo_voucher totals and parses the face_value and total_face_value integers from
 * the reply. fetchSumVoucher sends the body from buildSumRequest through HttpClient and feeds the
 * response stream to parseSumVoucher, which returns a VoucherSum, an error object from
 * JsonProtocol.parseError, or null.
 */
package com.teltavik.account.inner.beans;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.JsonProtocol;

import java.io.InputStream;

import org.json.JSONObject;

public class VoucherSum {

    public int faceValue;
    public int totalFaceValue;

    /**
     * Missing numbers read as 0 through optInt; any JSON failure, such as a missing sum_wo_voucher
     * object, is caught and returns null.
     */
    public static Object parseSumVoucher(final InputStream in) {
        Object result = null;
        String json = JsonProtocol.readStream(in);
        if (!json.equals("")) {
            try {
                JSONObject jsonObject = (new JSONObject(json)).getJSONObject("sum_wo_voucher");
                if (jsonObject.has("err_cd")) {
                    result = JsonProtocol.parseError(jsonObject.toString());
                } else {
                    VoucherSum voucherSum = new VoucherSum();
                    voucherSum.faceValue = jsonObject.optInt("face_value");
                    voucherSum.totalFaceValue = jsonObject.optInt("total_face_value");
                    result = voucherSum;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The body is sum_wo_voucher mapped to an empty object, and no paging is sent.
     */
    public static String buildSumRequest() {
        String request = "";
        try {
            JSONObject sumObject = new JSONObject();
            JSONObject requestObject = new JSONObject();
            requestObject.put("sum_wo_voucher", sumObject);
            request = requestObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public static void fetchSumVoucher(final Context context, final AccountHelper.ApiResponseListener listener) {
        // With no current user nothing is sent, and the listener gets null at once.
        if (AccountContext.getCurrentUser() == null) {
            listener.onResponse(null);
            return;
        }
        String request = buildSumRequest();
        HttpClient.getInstance(context).post("https://open.vendor.example/pnt-api/pnt_api/dml/sum_wo_voucher", request, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(InputStream inputStream) {
                if (inputStream != null) {
                    Object object = parseSumVoucher(inputStream);
                    // Unlike the voucher list fetches, the listener receives whatever the parser
                    // returned, error object or null included, so callers must check for
                    // VoucherSum themselves.
                    if (!(object instanceof VoucherSum)) {
                        AccountHelper.reportError("", object);
                    }
                    listener.onResponse(object);
                } else {
                    AccountHelper.reportError("", null);
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                AccountHelper.reportErrorMessage("", "");
                // A transport failure is reported, then the listener gets null.
                listener.onResponse(null);
            }
        });
    }

}
