package com.ixdelin.Runningzombies.egame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The device's and a person's part, for the start and the tests: one method a step. */
public class Steps {
	public final List<Activity> activities = new ArrayList<>();
	private int toastsSeen = 0;

	/** What the test prints meanwhile (UnitySendMessage among it), read with toString(). */
	public static class Output extends org.junit.rules.ExternalResource {
		private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		private final java.io.PrintStream stdout = System.out;

		@Override
		protected void before() {
			System.setOut(new java.io.PrintStream(out, true));
		}

		@Override
		protected void after() {
			System.setOut(stdout);
		}

		@Override
		public String toString() {
			return out.toString();
		}
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The SIM's operator, e.g. "46001"; "none" for no SIM. */
	public static void sim(String mccmnc) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		boolean none = mccmnc.equals("none");
		shadowOf(tm).setSimState(none ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator(none ? "" : mccmnc);
	}

	public static void net(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Starts the stand-in pay server on a free port and points the app at it; call it before the app starts (@BeforeClass). */
	public static void startServers() throws Exception {
		System.setProperty("unipay.server", stubs.PayServer.start(0));
		if (System.getProperty(com.teltavik.account.inner.http.HttpClient.SERVER_SETTING) == null)
			System.setProperty(com.teltavik.account.inner.http.HttpClient.SERVER_SETTING, new stubs.AccountServer().url());
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		activities.add(activity);
		return activity;
	}

	/** Runs what the main looper holds, and opens the app's own activities that were started. */
	public List<String> settle() {
		List<String> started = new ArrayList<>();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			started.add(intent.toString());
			try {
				if (intent.getComponent() != null)
					launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				started.add("no such activity: " + e.getMessage());
			}
		}
		activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
		return started;
	}

	public Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private View topView() {
		Dialog dialog = topDialog();
		if (dialog != null)
			return dialog.getWindow().getDecorView();
		return top() == null ? null : top().getWindow().getDecorView();
	}

	/** Calls the engine's method on the game screen; ints are parsed as the method asks. */
	public Object call(String name, String... args) throws Exception {
		for (Method m : UnityPlayerActivity.class.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length)
				continue;
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
			return m.invoke(activities.get(0), values);
		}
		throw new IllegalArgumentException("no engine method " + name + "/" + args.length);
	}

	public void click(String text) {
		View view = find(topView(), text, TextView.class);
		if (view == null)
			throw new IllegalArgumentException("nothing to click reads " + text);
		// As a touch does: a text that takes no clicks passes it to the view around it.
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks what is to end the process; returns the exit status that it asked for. */
	@SuppressWarnings("removal")
	public int clickToExit(String text) {
		final List<Integer> asked = new ArrayList<>();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				asked.add(status);
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			click(text);
		} catch (SecurityException e) {
			// the exit that was asked for, stopped
		} finally {
			System.setSecurityManager(null);
		}
		if (asked.isEmpty())
			throw new AssertionError("no exit on " + text);
		return asked.get(0);
	}

	public void type(String text) {
		View root = topView();
		View focused = root.findFocus();
		EditText field = focused instanceof EditText ? (EditText) focused : (EditText) find(root, "", EditText.class);
		if (field == null)
			throw new IllegalArgumentException("no field to type in");
		field.setText(text);
	}

	public void back() {
		Dialog dialog = topDialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms go by on the main looper while background threads run. */
	public void waitMs(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Lets time go by until done holds (background work answered), for at most five seconds. */
	public boolean waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			waitMs(20);
		return done.getAsBoolean();
	}

	private static View find(View view, String text, Class<? extends TextView> type) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return null;
		if (type.isInstance(view) && ((TextView) view).getText().toString().trim().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts on what is on top: the showing dialog, else the top activity. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(topView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The latest toast, if one was shown since the last call. */
	public List<String> newToasts() {
		List<String> texts = new ArrayList<>();
		if (ShadowToast.shownToastCount() > toastsSeen)
			texts.add(ShadowToast.getTextOfLatestToast());
		toastsSeen = ShadowToast.shownToastCount();
		return texts;
	}
}
