package com.teltavik.account.inner.ui;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;

/**
 * The sign-in screen of the SDK's own login and account switch: it ends the running operation
 * with its result, once the post-login notices (AccountContext.showPostLoginNotice) have had
 * their turn.
 */
public class NoticeDialog extends LoginDialog {

	public NoticeDialog(final Context context) {
		super(context, (code, msg) -> {
			AccountContext ac = AccountContext.getInstance();
			if (code != 0 || !ac.showPostLoginNotice(context))
				ac.endOperation(code);
		});
	}
}
