package com.ixdelin.Runningzombies.egame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.teltavik.resource.PackageResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The device's and a person's part, for the start and the tests: one method a step. */
public class Steps {
	public final List<Activity> activities = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
	private int toastsSeen = 0, notificationsSeen = 0, sdkLogSeen = 0;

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

	/** The SIM's operator, e.g. "46001", with a subscriber id that starts with it; "none" for no SIM. */
	public static void sim(String mccmnc) {
		sim(app(), mccmnc);
	}

	static void sim(Context context, String mccmnc) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		boolean none = mccmnc.equals("none");
		shadowOf(tm).setSimState(none ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator(none ? "" : mccmnc);
		shadowOf(tm).setSubscriberId(none ? null : (mccmnc + "0123456789").substring(0, 15));
	}

	public static void net(boolean on) {
		net(app(), on);
	}

	static void net(Context context, boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Starts the stand-in pay server on a free port and points the app at it; call it before the app starts (@BeforeClass). */
	public static void startServers() throws Exception {
		System.setProperty("unipay.server", stubs.PayServer.start(0));
		if (System.getProperty(com.teltavik.account.inner.http.HttpClient.SERVER_SETTING) == null)
			System.setProperty(com.teltavik.account.inner.http.HttpClient.SERVER_SETTING, new stubs.AccountServer().url());
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(controller);
		activities.add(controller.get());
		return controller.get();
	}

	/** The app's next start, as after its process has ended: its windows and screens are gone with nothing of theirs run, then its Application starts again and opens the launcher; its files stay. */
	public void restart(Class<? extends Activity> launcher) {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.hide();
		controllers.clear();
		activities.clear();
		RuntimeEnvironment.getApplication().onCreate();
		launch(launcher, null);
	}

	/** The game screen goes to the background (the home key), or comes back to the front. */
	public void pause(boolean away) {
		ActivityController<? extends Activity> game = controllers.get(0);
		if (away)
			game.pause().stop();
		else
			game.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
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
		controllers.removeIf(c -> c.get().isFinishing() || c.get().isDestroyed());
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

	/**
	 * Taps what reads text (or, for an empty field, its hint), as a person does: the one of them
	 * that takes taps, in the top window or a window over it; a list or grid row, also one
	 * not laid out yet, by its text.
	 */
	public void click(String text) {
		boolean seen = false;
		for (View root : windows()) {
			List<View> found = new ArrayList<>();
			findAll(root, v -> v instanceof TextView && text.equals(label((TextView) v)), found);
			for (View view : found)
				if (tap(view))
					return;
			for (View view : found)
				if (rowClick(view))
					return;
			if (rowByText(root, text))
				return;
			seen |= !found.isEmpty();
		}
		if (!seen)
			throw new IllegalArgumentException("nothing to click reads " + text);
	}

	/** Taps the view with this id name (the app's or the SDK resource package's), e.g. an icon. */
	public void tap(String idName) {
		for (View root : windows()) {
			List<View> found = new ArrayList<>();
			findAll(root, v -> hasId(v, idName), found);
			for (View view : found)
				if (tap(view) || rowClick(view))
					return;
		}
		throw new IllegalArgumentException("no view to tap has the id " + idName);
	}

	private static String label(TextView view) {
		String text = view.getText().toString().trim();
		return text.isEmpty() && view.getHint() != null ? view.getHint().toString().trim() : text;
	}

	/** Whether view has the id of this name in the app's resources or the SDK's resource package. */
	private static boolean hasId(View view, String name) {
		int id = view.getId();
		return id != View.NO_ID && (id == app().getResources().getIdentifier(name, "id", app().getPackageName())
				|| id == PackageResourceUtils.getInstances().getResourceId(name, PackageResourceUtils.Resourcetype.id));
	}

	/** A touch on view reaches the first of it and its parents that acts on it: its touch listener gets down and up, a click listener the click. */
	private static boolean tap(View view) {
		for (View v = view; v != null && !(v instanceof AdapterView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (touchListener(v)) {
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
					v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
			} else if (v.isClickable()) {
				v.performClick();
			} else {
				continue;
			}
			shadowOf(Looper.getMainLooper()).idle();
			return true;
		}
		return false;
	}

	private static boolean touchListener(View view) {
		try {
			java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
			info.setAccessible(true);
			Object listeners = info.get(view);
			if (listeners == null)
				return false;
			java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
			touch.setAccessible(true);
			return touch.get(listeners) != null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A view in a list or grid row that takes no taps itself: the row's item click. */
	private static boolean rowClick(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent())
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				itemClick(list, row, list.getPositionForView(row));
				return true;
			}
		return false;
	}

	private static void itemClick(AdapterView<?> list, View row, int position) {
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A row that is not laid out (scrolled out of sight): its adapter's view is searched for the text. */
	private static boolean rowByText(View root, String text) {
		List<View> lists = new ArrayList<>();
		findAll(root, v -> v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null, lists);
		for (View v : lists) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				List<View> found = new ArrayList<>();
				findAll(row, t -> t instanceof TextView && text.equals(label((TextView) t)), found);
				if (found.isEmpty())
					continue;
				if (!tap(found.get(0)))
					itemClick(list, row, i);
				return true;
			}
		}
		return false;
	}

	/** Where a touch can land, the uppermost first: windows over the top screen (float icon, panels), then the top dialog or activity. */
	@SuppressWarnings("unchecked")
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		View top = topView();
		try {
			java.lang.reflect.Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
			views.setAccessible(true);
			for (View v : (List<View>) views.get(WindowManagerGlobal.getInstance()))
				if (v != top && !v.getClass().getSimpleName().equals("DecorView"))
					roots.add(0, v);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		roots.add(top);
		return roots;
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

	/** Types into the field FIELD (its hint or id name) with "FIELD=TEXT", else into the focused or first empty one; what it held is replaced. */
	public void type(String text) {
		int eq = text.indexOf('=');
		if (eq > 0)
			for (View root : windows()) {
				String name = text.substring(0, eq);
				List<View> found = new ArrayList<>();
				findAll(root, v -> v instanceof EditText && (hasId(v, name) || ((EditText) v).getHint() != null
						&& name.equals(((EditText) v).getHint().toString().trim())), found);
				if (!found.isEmpty()) {
					found.get(0).requestFocus();
					((EditText) found.get(0)).setText(text.substring(eq + 1));
					return;
				}
			}
		View root = topView();
		View focused = root.findFocus();
		List<View> empty = new ArrayList<>();
		findAll(root, v -> v instanceof EditText && ((EditText) v).getText().toString().trim().isEmpty(), empty);
		EditText field = focused instanceof EditText ? (EditText) focused : empty.isEmpty() ? null : (EditText) empty.get(0);
		if (field == null)
			throw new IllegalArgumentException("no field to type in");
		field.setText(text);
	}

	/** The back key, down and up, to the top window, as the device sends it. */
	public void back() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));  // a frame: a window just shown is attached and gets keys
		View window = topView();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
			window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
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

	private static void findAll(View view, java.util.function.Predicate<View> wanted, List<View> found) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (wanted.test(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findAll(((ViewGroup) view).getChildAt(i), wanted, found);
	}

	/** The texts on what is on top: the showing dialog, else the top activity; an empty field as [its hint]; every row of a list. */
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
		else if (view instanceof EditText)
			texts.add("[" + label((TextView) view) + "]");
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), texts);
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** What is on top as a person sees it, drawn into the PNG file path; returns where it went. */
	public String shot(String path) throws java.io.IOException {
		View root = topView();
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		java.io.File file = new java.io.File(path);
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** The notifications posted since the last call: title and text. */
	public List<String> newNotifications() {
		List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		List<String> texts = new ArrayList<>();
		for (Notification n : all.subList(Math.min(notificationsSeen, all.size()), all.size()))
			texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		notificationsSeen = all.size();
		return texts;
	}

	/** The pay SDK's log lines (its tag "unipay") written since the last call. */
	public List<String> newSdkLog() {
		List<org.robolectric.shadows.ShadowLog.LogItem> all = org.robolectric.shadows.ShadowLog.getLogsForTag("unipay");
		List<String> lines = new ArrayList<>();
		for (org.robolectric.shadows.ShadowLog.LogItem item : all.subList(Math.min(sdkLogSeen, all.size()), all.size()))
			lines.add(item.msg);
		sdkLogSeen = all.size();
		return lines;
	}

	/** Calls the JavaScript interface NAME.METHOD of the page on top, as its script does, with one text argument or none. */
	public Object js(String call, String arg) throws Exception {
		List<View> pages = new ArrayList<>();
		for (View root : windows())
			findAll(root, v -> v instanceof WebView, pages);
		if (pages.isEmpty())
			throw new IllegalArgumentException("no page on top");
		String[] names = call.split("\\.", 2);
		Object js = shadowOf((WebView) pages.get(0)).getJavascriptInterface(names[0]);
		if (js == null)
			throw new IllegalArgumentException("the page has no " + names[0]);
		for (Method m : js.getClass().getMethods())
			if (m.getName().equals(names[1]) && m.getParameterCount() == (arg.isEmpty() ? 0 : 1))
				return m.invoke(js, arg.isEmpty() ? new Object[0] : new Object[] { arg });
		throw new IllegalArgumentException("no script call " + call);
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
