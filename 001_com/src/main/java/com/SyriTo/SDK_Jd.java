/*
 * Connects the game to the GameInterface carrier billing SDK. It covers start-up, purchases, the
 * exit prompt, the music flag and the more-games view. Purchases call doBilling on the UI thread
 * and pass the result code to SDKControler: buySuccess or buyFailed, plus TongJi codes 20, 30, 40
 * or 60. orderL and orderShuaJiDi first call CasgameInterface.getShowBuyInfo and bill only once
 * its main-looper Handler receives a message. Whatever the result of orderL's billing, its
 * callback queries again and then starts orderShuaJiDi with the index for SDKControler.lcPayCode,
 * so a second billing follows the first.
 */
package com.SyriTo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.LCSDK.MD5;
import com.gu.game.sdk.CasgameInterface;

import java.util.HashMap;
import java.util.Map;

public class SDK_Jd {
	/**
	 * Only order writes this field, setting it to 1; nothing in this class resets it.
	 */
	public static int JiDiBuy = 0;
	/**
	 * Turns the pay codes "1" to "15" into three-digit billing indexes for doBilling; a code not
	 * in the map gives null, which is passed on as the index.
	 */
	public static Map<String, String> mmJiDiPayCodes = new HashMap<String, String>() {
		{
			put("1", "001");
			put("2", "002");
			put("3", "003");
			put("4", "004");
			put("5", "005");
			put("6", "006");
			put("7", "007");
			put("8", "008");
			put("9", "009");
			put("10", "010");
			put("11", "011");
			put("12", "012");
			put("13", "013");
			put("14", "014");
			put("15", "015");
		}
	};
	/**
	 * Holds a single reverse entry and is not read anywhere in this class.
	 */
	public static Map<String, String> JiDiPayCodes1 = new HashMap<String, String>() {
		{
			put("015", "15");
		}
	};

	/**
	 * Anything thrown by initialization, Errors included, is logged and swallowed, so start-up
	 * goes on without billing.
	 */
	public static void onCreate(Activity activity) {
		Log.i("", "apple-初始化1");
		try {
			GameInterface.initializeApp(activity);
		} catch (Throwable t) {
			Log.i("", "apple-1-init异常Throwable=" + t);
		}
	}

	@SuppressLint("NewApi")
	public static void preorder(Activity actInstance, String paycode) {
		// For example, "7" becomes index "007". The true flag makes order show the spinner.
		order(actInstance, mmJiDiPayCodes.get(paycode), true);
		Log.i("", "apple-执行1");
	}

	public static void order(final Activity activity, final String orderIndex,
			boolean flag) {
		JiDiBuy = 1;
		// The dialog is always created but shown only when flag is true; the callback and the
		// timeout both check isShowing before dismissing.
		final ProgressDialog loadingDialog =  new ProgressDialog(activity);;
		if (flag) {

			
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 进度条风格，圆形
			loadingDialog.setMessage("处理中...");
			loadingDialog.setCanceledOnTouchOutside(false);// 点击对话框之外的地方无效
			loadingDialog.show(); // 显示对话框

			// Acts as a fallback so the spinner cannot stay up if the billing callback never
			// arrives.
			closeDialogAfter60s(loadingDialog);// 设置超时时间
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				GameInterface.IPayCallback temCallback = new GameInterface.IPayCallback() {
					public void onResult(int resultCode, String billingIndex,
							Object arg) {
						Log.i("", "apple-1-resultCode=" + resultCode
								+ "，billingIndex=" + billingIndex + "，arg="
								+ arg);
						// The dialog is dismissed first, so the spinner is gone before any result
						// handling runs.
						if (null != loadingDialog
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Code 1 is success (buySuccess, TongJi 20). Code 2 is failure (TongJi 30)
						// and code 3 is cancel (TongJi 40). Any other code counts as failure with
						// TongJi 30.
						if (resultCode == 1) {
							// 购买成功
							Log.i("", "apple-1获取成功1");
							SDKControler.buySuccess();
							SDKControler.TongJi(20);
							Log.i("",
									"apple-1获取成功2="
											+ SDK_LC.prices
													.get(SDKControler.lcPayCode));
						} else if (resultCode == 2) {
							Log.i("", "apple-1获取失败1");
							SDKControler.buyFailed();
							SDKControler.TongJi(30);
							Log.i("", "apple-1获取失败2");
						} else if (resultCode == 3) {
							Log.i("", "apple-1取消1");
							SDKControler.buyFailed();
							SDKControler.TongJi(40);
							Log.i("", "apple-1取消2");
						} else {
							Log.i("", "apple-1-else1");
							SDKControler.buyFailed();
							SDKControler.TongJi(30);
							Log.i("", "apple-1-else2");
						}
					}

				};

				GameInterface.doBilling(activity, true, true, orderIndex,
						null, temCallback);

			}
		});

	}

	/**
	 * This path never calls buySuccess or buyFailed. Only a cancel (code 3) reports anything,
	 * through TongJi 60 and ServiceControler.setBuyInfo; codes 1 and 2 are just logged.
	 */
	public static void orderShuaJiDi(final Activity activity,
			final String orderIndex) {
		Log.i("", "apple-执行1-2");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {

					GameInterface.IPayCallback temCallback = new GameInterface.IPayCallback() {
						public void onResult(int resultCode,
								String billingIndex, Object arg) {
							if (resultCode == 1) {// 表示支付成功
								Log.i("",
										"apple-1-2获取成功-价格="
												+ SDK_LC.prices
														.get(SDKControler.lcPayCode));
							} else if (resultCode == 2) {// 表示支付失败
								Log.i("", "apple-1-2获取失败");
							} else if (resultCode == 3) {// 表示取消支付
								SDKControler.TongJi(60);
								ServiceControler.setBuyInfo(activity);
								Log.i("", "apple-1-2取消");
							}
						}

					};

					// Billing waits until this Handler gets a message, and the message content is
					// ignored. The last argument is the activity's MD5 sign followed by ",1".
					CasgameInterface.getShowBuyInfo(activity,
							new Handler(Looper.getMainLooper()) {// 主线程 Handler，接口请求完成时回调
								@Override
								public void handleMessage(Message msg) {
									GameInterface.doBilling(activity, true,
											true, orderIndex, null, temCallback);

									Log.i("",
											"apple-执行1-2-lcpaycode="
													+ SDKControler.lcPayCode);

								}
							},
							String.valueOf(MD5.getSign(activity)) + ",1");

				} catch (Exception e) {
					// Setup exceptions are only printed; no failure is reported to SDKControler.
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Bills orderIndex once the info query answers. Only TongJi codes are sent from the result,
	 * and buySuccess and buyFailed are not called.
	 */
	public static void orderL(final Activity activity, final String orderIndex) {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				GameInterface.IPayCallback temCallback = new GameInterface.IPayCallback() {
					public void onResult(int resultCode, String billingIndex,
							Object arg) {
						if (resultCode == 1) {
							// 支付成功
							SDKControler.TongJi(20);
							Log.i("",
									"apple-1-3-成="
											+ SDK_LC.prices
													.get(SDKControler.lcPayCode));

						} else if (resultCode == 2) {
							SDKControler.TongJi(30);
							Log.i("", "apple-1-3-失");

						} else if (resultCode == 3) {
							SDKControler.TongJi(40);
							// 表示取消支付
							Log.i("", "apple-1-3-取消");

						} else {
							SDKControler.TongJi(30);
							Log.i("", "apple-1-3-else");

						}

						// 结果处理后再次查询，然后走 orderShuaJiDi
						try {

							// This runs after every result code, cancel included. The follow-up
							// uses SDKControler.lcPayCode mapped through mmJiDiPayCodes (for
							// example "15" to "015") rather than orderIndex, and ends the sign
							// with ",2" instead of ",1".
							CasgameInterface.getShowBuyInfo(activity,
									new Handler(Looper.getMainLooper()) {// 主线程 Handler，接口请求完成时回调
										@Override
										public void handleMessage(Message msg) {
											orderShuaJiDi(activity, mmJiDiPayCodes.get(SDKControler.lcPayCode));

											Log.i("",
													"apple-执行1-3-dc");
										}
									}, String.valueOf(MD5.getSign(activity))
											+ ",2");
						} catch (Exception e) {
							Log.i("", "apple-1-3-e2" + e);
						}
					}

				};
				try {
					// The first query uses the ",1" suffix; billing starts only in handleMessage.
					CasgameInterface.getShowBuyInfo(activity,
							new Handler(Looper.getMainLooper()) {// 主线程 Handler，接口请求完成时回调
								@Override
								public void handleMessage(Message msg) {
									GameInterface.doBilling(activity, true,
											true, orderIndex, null, temCallback);

									Log.i("",
											"apple-执行1-3-lcpaycode="
													+ SDKControler.lcPayCode);

								}
							},
							String.valueOf(MD5.getSign(activity)) + ",1");
				} catch (Exception e) {
					Log.i("", "apple-1-3-e1" + e);
				}

			}
		});

	}

	/**
	 * Confirming finishes the activity and then ends the process with System.exit(0). Cancelling
	 * only shows a toast.
	 */
	public static void exitGame(final Activity activity) {
		GameInterface.GameExitCallback callback = new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {
				Log.i("基地", "确认退出");
				activity.finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
				Log.i("基地", "取消退出");
				Toast.makeText(activity, "取消退出", Toast.LENGTH_SHORT).show();

			}
		};

		GameInterface.exit(activity, callback);
	}

	/**
	 * 返回音乐是否开启
	 */

	public static boolean isMusicOpen() {

		return GameInterface.isMusicEnabled();

	}

	/**
	 * 查看更多游戏
	 */

	public static void moreGame(Context context) {

		GameInterface.viewMoreGames(context);

	}

	/**
	 * Sleeps 60000 ms on a new thread, then dismisses the dialog if it is still showing. An
	 * interrupt ends the wait without dismissing.
	 */
	public static void closeDialogAfter60s(final ProgressDialog loadingDialog) { // 60 秒超时
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(60 * 1000);
					if (null != loadingDialog && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				} catch (InterruptedException e) {
				}
			}
		}).start();
	}
}
