package com.teltavik.account.inner.beans;

import android.content.Context;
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

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void load(Context context, String clientId, Object extra) {
        new AccountHelper(context).queryActivityBiz(new AccountHelper.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof NameValueList && !((NameValueList) response).getItems().isEmpty()) {
                    activity = ((NameValueList) response).getItems().get(0);
                }
            }
        });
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
