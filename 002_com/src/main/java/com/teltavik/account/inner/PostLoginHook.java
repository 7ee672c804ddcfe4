package com.teltavik.account.inner;

/** What follows a login or an account switch that ends signed in: the user's voucher sums. */
public class PostLoginHook {

	public static void onLogin(AccountContext context, Object extra) {
		context.queryUserInfoAsync();
	}
}
