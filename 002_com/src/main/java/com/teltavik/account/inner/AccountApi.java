package com.teltavik.account.inner;

/**
 * The listener names that AccountContext and the account screens use; each one is the
 * AccountCallbacks listener of the same shape.
 */
public interface AccountApi {

	interface ImsiCheckListener extends AccountCallbacks.ImsiCallback { }

	interface QueryPayItemsCallback extends AccountCallbacks.RechargePayItemsCallback { }

	interface OnlineHelpListener extends AccountCallbacks.OnlineHelpCallback { }

	interface LoginListener extends AccountCallbacks.AutoLoginCallback { }

	interface NoopListener extends AccountCallbacks.SetPayInfoCallback { }

	interface QueryListener extends AccountCallbacks.OneKeyRegisterCallback { }

	interface AccountRefreshCallback extends AccountCallbacks.RefreshAccountCallback { }

	interface VerifyListener extends AccountCallbacks.PointVerifyCallback { }

	interface OrderBizListener extends AccountCallbacks.UserOrderCallback { }

	interface SwitchListener extends AccountCallbacks.LogoutCallback { }
}
