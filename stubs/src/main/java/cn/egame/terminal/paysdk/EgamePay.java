package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the egame billing SDK. No payment is taken: every pay answers FAILED, unless a
 * test's own call to setPaid(true) says otherwise; then it answers PAID.
 */
public class EgamePay {
	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;
	private static boolean paid = false;

	public interface PayListener {
		void onResult(int code, String alias);
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Application app) {
		Log.i("EgamePay", "init " + app.getPackageName());
	}

	public static void pay(Activity activity, String alias, int price, PayListener listener) {
		Log.i("EgamePay", "pay " + alias + " " + price + (paid ? " paid" : " unpaid"));
		listener.onResult(paid ? PAID : FAILED, alias);
	}
}
