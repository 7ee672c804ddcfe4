package com.teltavik.account.inner;

import java.util.List;

/**
 * The listeners of the account requests (AccountOperations). AccountApi's listeners extend these.
 */
public interface AccountCallbacks {

	interface AutoLoginCallback { void onResult(int code, String msg); }

	interface OneKeyRegisterCallback { void onResult(int code, String msg, int flags); }

	interface FeedbackCallback { void onResult(int code, String msg); }

	interface OnlineHelpCallback { void onResult(int code, String msg, String content); }

	interface PortraitCallback { void onResult(int code, String msg, String portraitUrl); }

	interface NicknameCallback { void onResult(int code, String msg, String nickname); }

	interface RefreshAccountCallback { void onResult(int code, String msg); }

	interface ImsiCallback { void onResult(int code, String msg, String imsi, String phone); }

	interface SmsCodeCallback { void onResult(int code, String msg); }

	interface SmsCheckCallback { void onResult(int code, String msg, int reqType); }

	interface ActivityCallback { void onResult(int code, String msg, List<ActivityItem> items); }

	interface QueryListener2 extends ActivityCallback { }

	interface PrivilegeCallback { void onResult(int code, String msg, List<PrivilegeItem> items); }

	interface UserOrderCallback { void onResult(int code, String msg, List<UserOrder> orders); }

	interface BoundPhoneCallback {
		void onResult(int step);

		void onResult(int code, String msg, int step);
	}

	interface PointAddItemsCallback {
		void onResult(int code, String msg, List<PointAddItem> items, PagingParam paging);
	}

	interface PointConsumeItemsCallback {
		void onResult(int code, String msg, List<ConsumeRecord> items, PagingParam paging);
	}

	interface RechargeOrdersCallback {
		void onResult(int code, String msg, List<RechargeOrderItem> items, PagingParam paging);
	}

	interface RegisterRechargeOrderCallback {
		void onResult(int code, String msg, String payItemId, String orderId, String orderTime);
	}

	interface RechargePayItemsCallback { void onResult(int code, String msg, PayItemSet set); }

	interface SetPayInfoCallback { void onResult(int code, String msg); }

	interface PointVerifyCallback { void onResult(int code, String msg, int resultCode); }

	interface RechargePayCallback {
		void onResult(int code, String msg, String payItemId, String payWay, String orderId);
	}

	interface SmsCodeLoginCallback { void onResult(int code, String msg); }

	interface AccountRegisterCallback { void onResult(int code, String msg); }

	interface AccountLoginCallback { void onResult(int code, String msg); }

	interface ChangePasswdCallback { void onResult(int code, String msg); }

	interface ResetPasswdCallback { void onResult(int code, String msg); }

	interface LogoutCallback { void onResult(int code, String msg); }
}
