/*
 * Holds the goods catalog used by every payment class: names and integer prices keyed by "1" to
 * "15". It also wraps CasgameInterface for start-up, ordering, CPA ordering and network or SIM
 * prompts. order and CPAorder look up the pay code and call orderView with a main-looper Handler.
 * In that Handler, msg.what 0 means success (buySuccess, TongJi 20) and any other value means
 * failure. SDK_Jd and SDK_MM read prices, goodNames, appname and company from here.
 * show_DialogCheckNet and showExit call each other, so the user moves between the two prompts
 * until back online or exiting.
 */
package com.SyriTo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.LCSDK.NetStateManager;
import com.gu.game.sdk.CasgameInterface;

import java.util.HashMap;
import java.util.Map;

public class SDK_LC {
	/**
	 * A pay code missing from this map gives a null name to orderView.
	 */
	public static Map<String,String> goodNames =new HashMap<String, String>(){{
		put("1", "复活");
		put("2", "补充护盾");
		put("3", "宠物巧克力");
		put("4", "小钻石");
		put("5", "钻石中福袋");
		put("6", "钻石大福袋");
		put("7", "一键20级");
		put("8", "通关GG包");
		put("9", "猴年大豪礼");
		put("10", "召唤宠物");
		put("11", "无敌超人强");
		put("12", "可爱菲菲");
		put("13", "召唤小呆呆");
		put("14", "迷糊老师馈赠");
		put("15", "新手礼包");
	}};
	
	/**
	 * order passes these values to orderView unchanged, while CPAorder scales them down first.
	 */
	public static Map<String,Integer> prices =new HashMap<String, Integer>(){{
		put("1", 301);//复活
		put("2", 300);//补充护盾
		put("3", 600);//宠物巧克力
		put("4", 601);//小钻石
		put("5", 2002);//钻石中福袋
		put("6", 3000);//钻石大福袋
		put("7", 1000);//一键20级
		put("8", 1001);//通关GG包
		put("9", 2900);//猴年大豪礼
		
		put("10", 1003);//召唤宠物
		put("11", 1002);//无敌超人强
		put("12", 2001);//可爱菲菲
		put("13", 1500);//召唤小呆呆
		put("14", 2000);//迷糊老师馈赠
		put("15", 10);//新手礼包
	}};

	
	/**
	 * Calls init and then payReg with a null second argument. Any Throwable is logged, so start-up
	 * continues.
	 */
	public static void onCreate(final Activity actInstance) {
		Log.i("", "apple-初始化4");
		try {
			CasgameInterface.init(actInstance, true);
		    CasgameInterface.payReg(actInstance, null);
		} catch (Throwable t) {
			Log.i("", "apple-4-init异常Throwable=" + t);
		}
	}

	public static void order(final Activity actInstance,final String paycode, int type) {

		Log.i("", "apple-执行4");
		// Only type 3 checks connectivity first. When offline it reports failure on the UI thread
		// without calling the SDK, while types 1 and 2 go straight to orderView.
		if (type == 3 && !NetStateManager.isOnline(actInstance))// 没网络的情况下自己判断后提示
		{
			actInstance.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					SDKControler.buyFailed();
					Toast.makeText(actInstance, "支付失败，请检查联网配置！",
							Toast.LENGTH_SHORT).show();
					Log.i("",
							"apple-4-获取失败="
									+ prices.get(paycode));

				}
			});
		} else {
			// For example, "4" sends name 小钻石 and price 601, with the title and company chosen by
			// type.
			CasgameInterface.orderView(actInstance, goodNames.get(paycode),
					prices.get(paycode), appname(type), company(type),
					"4000000001", new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(android.os.Message msg) {

							Log.i("", "apple-4-msg=" + msg);
							// Failure sends TongJi 30 no matter what non-zero code came back.
							if (msg.what == 0) {
								SDKControler.buySuccess();
								SDKControler.TongJi(20);
								Log.i("", "apple-4-获取成功=" + prices.get(paycode));
							} else {
								SDKControler.buyFailed();
								SDKControler.TongJi(30);
								Log.i("", "apple-4-获取失败=" + prices.get(paycode));
							}
						}
					}, 1, 1, 1, 0, 3, 1);

		}
	}

	/**
	 * Types 2 and 3 give the same name; any type other than 1, 2 or 3 gives an empty string.
	 */
	public static String company(int type) {
		if (type == 1) {
			return "Example Studio A";
		} else if (type == 2) {
			return "Example Studio B";
		} else if (type == 3) {
			return "Example Studio B";
		} else {
			return "";
		}
	}

	/**
	 * Types 1 to 3 give the same title, and any other type gives an empty string.
	 */
	public static String appname(int type) {
		if (type == 1) {
			return "猪猪侠大冒险";
		} else if (type == 2) {
			return "猪猪侠大冒险";
		} else if (type == 3) {
			return "猪猪侠大冒险";
		} else {
			return "";
		}
	}

	// CPA 下单：orderviewtype 1 为弹窗视图，2 为单点直接支付

	public static void CPAorder(final Activity activity,
			final String payCode, final int type) {

		Log.e("devlog", "EgCPA CPAorder");
		final float mylocalprice;
		// The Integer is unboxed here, so an unknown payCode throws NullPointerException before
		// any UI work. A stored price of 1 maps to 0.1.
		if (prices.get(payCode) == 1){
			mylocalprice = 0.1f;
		}else{
			// Integer division by 10 drops the last digit before scaling: 301 gives 30 and then
			// 3.0, 2002 gives 20.0, and 10 gives 0.1.
			mylocalprice = (prices.get(payCode) / 10 * 0.1f ) ;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String appname = "游戏名字";
				String url = "http://www.baidu.com";
				String icourl = "";
				// String.valueOf on the float gives text such as "3.0".
				final String vbillCode = String.valueOf(mylocalprice); // 人民币价格，比如：0.1元
				int orderviewtype = 1; // orderview 1 ,orderOne 2 。这里用1.

				int setoffId = 1; // 设置“是”
				int setoffOnly = 0; // 设置“否”
				int iconVisible = 1; // 设置“是”
				int subscribeVisible = 1; // 设置“是”
				int isShowDialog = 1; // 设置“是”
				String qqphone = "10000000"; // 客服联系方式

				try {

					// The name, URL and icon are fixed for every pay code; only the price string
					// and company(type) vary.
					CasgameInterface.orderView(activity, appname, url, icourl,
							vbillCode, orderviewtype, setoffId, setoffOnly,
							iconVisible, subscribeVisible, isShowDialog, qqphone,
							company(type), new Handler(Looper.getMainLooper()) {

								public void handleMessage(Message msg) {
									// The failure branch calls buyFailed without TongJi, unlike
									// order's failure path.
									if (msg.what == 0) {
										// 支付成功。
										Log.e("devlog", "EgCPA CPA success");
										SDKControler.buySuccess();
										SDKControler.TongJi(20);
									} else {
										SDKControler.buyFailed();
									}
								};
							});
				} catch (Exception e) {
					Log.e("devlog", "CPAException=" + e);
					e.printStackTrace();
				}
			}
		});

	}

	public static void show_DialogCheckNet(final Context context) {

		// Nothing is shown while online. OK opens wireless settings and shows the dialog again;
		// Cancel leads to showExit.
		if (!NetStateManager.isOnline(context)) {
			new AlertDialog.Builder(context).setTitle("请联网:")
					.setMessage("    为了更好的游戏体验，请联网!")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									// If the device came online in the meantime, the dialog simply
									// closes.
									if (!NetStateManager.isOnline(context)) {
										context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
										show_DialogCheckNet(context);
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									showExit(context);
								}
							}).show();
		}
	}

	private static void showExit(final Context context) {
		new AlertDialog.Builder(context).setMessage("您将退出游戏？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								System.exit(0);
							}
						})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Going back shows the network prompt again, which shows nothing
								// if the device is now online.
								show_DialogCheckNet(context);
							}
						}).show();
	}

	/**
	 * The dialog cannot be dismissed and has one button, so its only outcome is System.exit(0).
	 */
	public static void showExit_WithoutSim(Context context) {
		new AlertDialog.Builder(context).setMessage("检测不到SIM卡，请插卡再试！")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								System.exit(0);
							}
						}).show();
	}



}
