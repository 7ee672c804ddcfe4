/*
 * Fetches and parses one page of the user's usable vouchers. fetchUsefulVouchers builds the paging
 * request with buildUsefulRequest, posts it through HttpClient, and hands the response stream to
 * parseUsefulVouchers, which returns a UsefulVoucherList of Voucher entries, an error object from
 * JsonProtocol.parseError, or null. The listener gets the list only on success and null on every
 * other path, after the error is reported to AccountHelper.
 */
package com.teltavik.account.inner.beans;

import android.content.Context;
import android.text.TextUtils;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.http.HttpClient;
import com.teltavik.account.inner.protocol.JsonProtocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsefulVoucherList {

    public List<Object> items;

    /**
     * Returns Object because the result may be a list, a parsed error or null, and callers tell
     * these apart with instanceof. Any exception while parsing, such as from a missing
     * useful_wo_voucher object or result_list array, is caught and leaves the result null.
     */
    public static Object parseUsefulVouchers(final InputStream in) {
        Object result = null;
        String json = JsonProtocol.readStream(in);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject usefulObject = jsonObject.optJSONObject("useful_wo_voucher");
                // An err_cd key marks a server error, which takes priority over any result_list in
                // the same object.
                if (usefulObject.has("err_cd")) {
                    result = JsonProtocol.parseError(usefulObject.toString());
                } else {
                    JSONArray resultArray = usefulObject.getJSONArray("result_list");
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < resultArray.length(); ++i) {
                        Voucher voucher = Voucher.parseVoucher(resultArray.getJSONObject(i));
                        list.add(voucher);
                    }
                    UsefulVoucherList usefulVoucherList = new UsefulVoucherList();
                    usefulVoucherList.items = list;
                    result = usefulVoucherList;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * For pageSize 10 and currentPage 1 the text is useful_wo_voucher wrapping paging_param, which
     * holds page_size 10, current_page 1 and an empty record_total. If building fails, the empty
     * string is returned.
     */
    public static String buildUsefulRequest(int pageSize, int currentPage) {
        String request = "";
        try {
            JSONObject pagingParam = new JSONObject();
            pagingParam.put("page_size", pageSize);
            pagingParam.put("current_page", currentPage);
            pagingParam.put("record_total", "");
            JSONObject pagingWrapper = new JSONObject();
            pagingWrapper.put("paging_param", pagingParam);
            JSONObject usefulWrapper = new JSONObject();
            usefulWrapper.put("useful_wo_voucher", pagingWrapper);
            request = usefulWrapper.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public static void fetchUsefulVouchers(final Context context, int pageSize, int currentPage, final AccountHelper.ApiResponseListener listener) {
        // Without a current user no request is sent, and the listener gets null at once.
        if (AccountContext.getCurrentUser() == null) {
            listener.onResponse(null);
            return;
        }
        String request = buildUsefulRequest(pageSize, currentPage);
        HttpClient.getInstance(context).post("https://open.vendor.example/pnt-api/pnt_api/dml/useful_wo_voucher", request, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(InputStream inputStream) {
                // The try makes sure that a parsing or reporting failure still ends with a null
                // response to the listener.
                try {
                    if (inputStream != null) {
                        Object object = UsefulVoucherList.parseUsefulVouchers(inputStream);
                        if (object instanceof UsefulVoucherList) {
                            listener.onResponse(object);
                        } else {
                            AccountHelper.reportError("", object);
                            listener.onResponse(null);
                        }
                    } else {
                        AccountHelper.reportError("", null);
                        listener.onResponse(null);
                    }
                } catch (Exception e) {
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
