/*
 * Requests one page of useless_wo_voucher records and parses each result entry into a
 * ConsumedVoucher. fetchUselessVouchers builds the paging body with buildUselessRequest, posts it
 * through HttpClient, and passes the response stream to parseUselessVouchers, which returns a
 * UselessVoucherList, an error object from JsonProtocol.parseError, or null. The listener receives
 * the list on success and null otherwise, with failures reported to AccountHelper first.
 */
package com.teltavik.account.inner.beans;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.JsonProtocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UselessVoucherList {

    public List<Object> items;

    /**
     * The result is an Object so that one return can carry the list, a parsed server error or
     * null; a JSON failure, such as a missing useless_wo_voucher object, is caught and gives null.
     */
    public static Object parseUselessVouchers(final InputStream in) {
        Object result = null;
        String json = JsonProtocol.readStream(in);
        if (!json.equals("")) {
            try {
                JSONObject jsonObject = (new JSONObject(json)).getJSONObject("useless_wo_voucher");
                // A response carrying err_cd is turned into an error object, and its result_list
                // is ignored.
                if (jsonObject.has("err_cd")) {
                    result = JsonProtocol.parseError(jsonObject.toString());
                } else {
                    JSONArray resultArray = jsonObject.getJSONArray("result_list");
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < resultArray.length(); ++i) {
                        ConsumedVoucher consumedVoucher = ConsumedVoucher.parseConsumedVoucher(resultArray.getJSONObject(i));
                        list.add(consumedVoucher);
                    }
                    UselessVoucherList uselessVoucherList = new UselessVoucherList();
                    uselessVoucherList.items = list;
                    result = uselessVoucherList;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The body nests paging_param inside useless_wo_voucher; for pageSize 20 and currentPage 2 it
     * holds page_size 20, current_page 2 and an empty record_total.
     */
    public static String buildUselessRequest(int pageSize, int currentPage) {
        String request = "";
        try {
            JSONObject pagingParam = new JSONObject();
            pagingParam.put("page_size", pageSize);
            pagingParam.put("current_page", currentPage);
            pagingParam.put("record_total", "");
            JSONObject pagingWrapper = new JSONObject();
            pagingWrapper.put("paging_param", pagingParam);
            JSONObject uselessWrapper = new JSONObject();
            uselessWrapper.put("useless_wo_voucher", pagingWrapper);
            request = uselessWrapper.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public static void fetchUselessVouchers(final Context context, int pageSize, int currentPage, final AccountHelper.ApiResponseListener listener) {
        // With no current user the request is skipped, and the listener gets null immediately.
        if (AccountContext.getCurrentUser() == null) {
            listener.onResponse(null);
            return;
        }
        String request = buildUselessRequest(pageSize, currentPage);
        HttpClient.getInstance(context).post("https://open.vendor.example/pnt-api/pnt_api/dml/useless_wo_voucher", request, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(InputStream inputStream) {
                // A null stream and a parse result that is not a list are both reported before the
                // listener gets null.
                if (inputStream != null) {
                    Object object = UselessVoucherList.parseUselessVouchers(inputStream);
                    if (object instanceof UselessVoucherList) {
                        listener.onResponse(object);
                    } else {
                        AccountHelper.reportError("", object);
                        listener.onResponse(null);
                    }
                } else {
                    AccountHelper.reportError("", null);
                    listener.onResponse(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                AccountHelper.reportErrorMessage("", "");
                listener.onResponse(null);
            }
        });
    }
}
