package com.Unity.IAP;

import android.app.Activity;
import android.util.Log;

import com.SyriTo.SDKControler;

/** The engine's purchase entry: holds the game screen and hands its orders to SDKControler. */
public class GamePurchase {
	private static final GamePurchase instance = new GamePurchase();
	private Activity context;

	public static GamePurchase Instance() {
		return instance;
	}

	public void RegisterContext(Activity activity) {
		context = activity;
	}

	public void Init(IPurchase listener) {
		listener.OnInitFinish(0);
	}

	public void order(int orderType) {
		Log.i("GamePurchase", "order " + orderType + " from " + context);
		SDKControler.order(String.valueOf(orderType));
	}

	public void onPause() {
		Log.i("GamePurchase", "onPause");
		SDKControler.onPause();
	}

	public void onResume() {
		Log.i("GamePurchase", "onResume");
		SDKControler.onResume();
	}

	public void onDestroy() {
		context = null;
	}
}
