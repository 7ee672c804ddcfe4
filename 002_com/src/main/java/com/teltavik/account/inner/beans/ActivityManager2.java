package com.teltavik.account.inner.beans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltavik.account.inner.api.AccountHelper;
import com.teltavik.account.inner.protocol.JsonProtocol;

/**
 * The account server's current activity notice (query_activity): loaded at start, shown once.
 */
public class ActivityManager2 {
    private static final ActivityManager2 instance = new ActivityManager2();
    private volatile NameValue activity;
    private volatile String url = "";

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void load(Context context, String clientId, Object extra) {
        new AccountHelper(context).queryActivityBiz(new AccountHelper.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof NameValueList && !((NameValueList) response).getItems().isEmpty()) {
                    activity = ((NameValueList) response).getItems().get(0);
                    url = activity.getValue().startsWith("http") ? activity.getValue() : "";
                }
            }
        });
    }

    /** The current activity's page: its content when that is a web address, else "". */
    public String getActivityUrl() {
        return url;
    }

    /** Opens the current activity's page in the browser. */
    public void showActivityDetail(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The rules of the current activity (its notice text). */
    public void showRules(Context context) {
        NameValue a = activity;
        Toast.makeText(context, a == null ? "暂无规则" : a.getValue(), Toast.LENGTH_LONG).show();
    }

    /** Shows the loaded notice's text; false when there is none. */
    public boolean show(Context context) {
        NameValue a = activity;
        if (a == null || TextUtils.isEmpty(a.getValue())) {
            return false;
        }
        activity = null;
        Toast.makeText(context, a.getValue(), Toast.LENGTH_LONG).show();
        return true;
    }
}
