/*
 * Runs the app under Robolectric as one scripted session, with no assertions: run builds the first
 * intent from system properties and plays each step, and settle pumps the main looper between
 * steps. After each slice, follow opens activities the app started, starts its services, and pops
 * finished activities. The back stack is kept in two parallel lists, the controllers and the
 * intents that opened them, which open, follow and the notify step grow and shrink together. After
 * each step print dumps the top window's visible texts, new notifications, any built menu and the
 * latest toast. At the end it lists the app's log lines and the push receipts.
 */
package com.cylazo.tom.pkmxd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meteoroid.core123.JavaApplicationManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.PushRequests;

/**
 * The program's start (not a test): runs the app as the system would and plays the given steps.
 * mvn -q test -Dtest=Launch -Dactivity=<class> -Dextras="k=v;k2=v2" -Dsteps="<step>;<step>"
 * Steps: key:<KEYCODE name without KEYCODE_>, click:<id name or visible text>,
 * type:<id name>=<text>, wait:<ms>, shot:<name> (target/screens/<name>.png), notify:<title> (a tap on
 * the notification once the game has been left).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Opened activities, oldest first; the last one is top(), and every index matches the same
	 * index in callerIntents.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The intent each activity in stack was opened with, handed back to the activity beneath
	 * through receiveResult when it finishes.
	 */
	private final List<Intent> callerIntents = new ArrayList<Intent>();
	/**
	 * Class names of services already built, so a service started again is not created a second
	 * time.
	 */
	private final Set<String> services = new HashSet<String>();
	/**
	 * Options menu built by a MENU key step; while it is set, the next click step tries its item
	 * titles first, and any click step clears it.
	 */
	private RoboMenu menu;
	/**
	 * Compared by reference, so one toast object is printed only once even though it stays the
	 * latest toast.
	 */
	private CharSequence lastToast;
	/**
	 * Notifications already printed; print lists only those this set has not seen yet.
	 */
	private final Set<Notification> notifications = new HashSet<Notification>();

	@Test
	public void run() throws Exception {
		// Log lines are not echoed as they come; they are still collected and listed, filtered,
		// after the last step.
		ShadowLog.stream = null;
		TestEnv.start();
		// Without an activity property the launcher activity is started with the LAUNCHER
		// category; a named activity gets only ACTION_MAIN.
		String name = System.getProperty("activity", "");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (name.isEmpty()) {
			name = "com.cylazo.tom.pkmxd.MeteoroidActivity";
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		// Each entry is split at its first '=', so "a=b=c" gives key "a" the value "b=c"; entries
		// with no '=' or an empty key are skipped, and every value is a string.
		for (String kv : System.getProperty("extras", "").split(";")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
			}
		}
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		open(intent, null);
		// Lets the first screen and the threads it starts run before its contents are printed.
		settle(200);
		print("start");
		// An empty steps property splits into one empty string, which the trim check skips.
		for (String step : System.getProperty("steps", "").split(";")) {
			// With no screen left, only a notification tap or a wait can still do anything; other
			// steps would need a top window.
			if (stack.isEmpty() && !step.startsWith("notify:") && !step.startsWith("wait:")) {
				System.out.println("== the app has closed");
				break;
			}
			if (!step.trim().isEmpty()) {
				play(step.trim());
				settle(100);
				print(step.trim());
			}
		}
		System.out.println("== log");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (isAppTag(item.tag)) {
				System.out.println(item.type + "/" + item.tag + ": " + item.msg);
			}
		}
		System.out.println("== push receipts (uid,msgtype,msgid) " + PushRequests.receipts);
	}

	/**
	 * Every step needs a colon: the verb is what comes before the first one and the argument is
	 * everything after, so "type:name=a:b" types "a:b".
	 */
	private void play(String step) throws Exception {
		int colon = step.indexOf(':');
		String verb = step.substring(0, colon), arg = step.substring(colon + 1);
		switch (verb) {
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
			// Robolectric shows no options menu for the MENU key, so the activity's menu callbacks
			// fill a RoboMenu kept for the next click; when a dialog is on top, the key goes to
			// the dialog instead.
			if (code == KeyEvent.KEYCODE_MENU && topWindowIsActivity()) {
				menu = new RoboMenu(top());
				top().onCreateOptionsMenu(menu);
				top().onPrepareOptionsMenu(menu);
				return;
			}
			View root = topWindow();
			// Both events carry the same down and event time and a repeat count of 0, as one short
			// press.
			long now = SystemClock.uptimeMillis();
			root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
			root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
			break;
		case "click":
			// A menu item is matched by its whole title; with no match the step falls through and
			// clicks a view as usual.
			if (menu != null) {
				for (int i = 0; i < menu.size(); i++) {
					MenuItem item = menu.getItem(i);
					if (arg.contentEquals(item.getTitle())) {
						menu = null;
						top().onOptionsItemSelected(item);
						return;
					}
				}
			}
			menu = null;
			click(find(topWindow(), arg));
			break;
		case "type":
			// The id name is before the first '=' and the text after it; the found view must be an
			// EditText.
			int eq = arg.indexOf('=');
			((EditText) find(topWindow(), arg.substring(0, eq))).setText(arg.substring(eq + 1));
			break;
		case "wait":
			settle(Long.parseLong(arg));
			break;
		case "shot":
			shot(arg);
			break;
		case "notify":
			// The game has been left: its screens close and its MIDlet ends, as with its process; the
			// push service goes on, as the system restarts it. Then the tap sends the intent.
			for (int i = stack.size() - 1; i >= 0; i--) {
				// Torn down newest first, as the system would close the screens.
				stack.get(i).pause().stop().destroy();
			}
			stack.clear();
			// Cleared together with stack so the two lists keep matching indexes.
			callerIntents.clear();
			JavaApplicationManager.getInstance().notifyDestroyed();
			// The first notification whose title equals the argument is tapped; the settle after
			// this step then opens whatever its intent started.
			for (Notification n : notificationManager().getAllNotifications()) {
				if (arg.contentEquals(shadowOf(n).getContentTitle())) {
					n.contentIntent.send();
					return;
				}
			}
			throw new IllegalArgumentException("no notification " + arg);
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Runs the main looper and lets background threads work for ms. */
	private void settle(long ms) throws Exception {
		// With ms 100 the loop runs for t = 0, 50 and 100, so three slices, and ms 0 still runs
		// one.
		long slice = 50;
		for (long t = 0; t <= ms; t += slice) {
			// idleFor advances the paused main looper's clock and runs what falls due, while the
			// sleep gives the app's real threads time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
			follow();
			Thread.sleep(slice);
		}
		// Runs what the last slice posted, and follow then picks up anything that started.
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Starts what the shown app started: its activities (the new one on top) and services. */
	private void follow() throws Exception {
		Intent started;
		// Drains every activity start recorded by the application shadow; an intent whose
		// component does not resolve to a class, such as a browser view, is only printed.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<?> cls = componentClass(started);
			if (cls == null) {
				System.out.println("-- started outside the app: " + started + " " + started.getData());
			} else {
				open(started, cls);
			}
		}
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> cls = componentClass(started);
			// Services are started with flags 0 and start id 1.
			if (cls != null && services.add(cls.getName())) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> sc = (Class<? extends Service>) cls;
				Robolectric.buildService(sc, started).create().startCommand(0, 1);
			}
		}
		// Pops each finishing activity from the top; the one beneath gets its result code and
		// intent through receiveResult, keyed by the intent that opened the finished one, and is
		// resumed, since open only paused it.
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			Intent doneIntent = callerIntents.remove(callerIntents.size() - 1);
			int resultCode = shadowOf(done.get()).getResultCode();
			Intent result = shadowOf(done.get()).getResultIntent();
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				shadowOf(top()).receiveResult(doneIntent, resultCode, result);
				stack.get(stack.size() - 1).resume();
			}
		}
	}

	/**
	 * Null for an intent without a component or whose class is not on the class path.
	 */
	private Class<?> componentClass(Intent intent) {
		try {
			ComponentName c = intent.getComponent();
			if (c == null) {
				return null;
			}
			return Class.forName(c.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Class<?> cls) throws Exception {
		if (cls == null) {
			cls = Class.forName(intent.getComponent().getClassName());
		}
		// The old top is only paused, as a device leaves a covered screen; follow resumes it when
		// the new one finishes.
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		stack.add(c);
		callerIntents.add(intent);
		// setup runs create, start, postCreate, resume and visible.
		c.setup();
		System.out.println("-- opened " + cls.getName());
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** The root views of all windows, oldest first. */
	@SuppressWarnings("unchecked")
	private static List<View> windows() throws Exception {
		// Reads the framework's list of window root views by reflection and keeps only those
		// currently shown.
		Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
		Object global = wmg.getMethod("getInstance").invoke(null);
		Field views = wmg.getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> shown = new ArrayList<View>();
		for (View v : (List<View>) views.get(global)) {
			if (v.isShown()) {
				shown.add(v);
			}
		}
		return shown;
	}

	private View topWindow() throws Exception {
		List<View> w = windows();
		// With no shown window, the top activity's decor view stands in; this needs a non-empty
		// stack.
		return w.isEmpty() ? top().getWindow().getDecorView() : w.get(w.size() - 1);
	}

	private boolean topWindowIsActivity() throws Exception {
		return topWindow() == top().getWindow().getDecorView();
	}

	private View find(View root, String what) {
		// The name is tried as an id in the app's package and then in the android package, so
		// "button1" finds a dialog's positive button; getIdentifier answers 0 for a missing name,
		// and then exact visible text is tried.
		for (String pkg : new String[] { root.getContext().getPackageName(), "android" }) {
			int id = root.getResources().getIdentifier(what, "id", pkg);
			View v = id == 0 ? null : findId(root, id);
			if (v != null) {
				return v;
			}
		}
		View v = findText(root, what);
		if (v == null) {
			throw new IllegalArgumentException("no view " + what);
		}
		return v;
	}

	/** By id, also inside a window shown in another (a tab's activity), which findViewById skips. */
	private View findId(View v, int id) {
		// A hidden view hides its whole subtree; the search is depth first and takes the first
		// match in child order.
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findId(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private View findText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		// The text must match in full, not as a part.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Clicks the view, or the list row it stands in, or its nearest clickable parent. */
	private void click(View v) {
		View child = v;
		// Walks from the view up through its parents; the first one with a click listener is
		// clicked.
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
			// Reaching a list first means the view sits in a row: child is then the list's direct
			// child on the path, and the row is clicked as an item with its position and id.
			if (p instanceof AdapterView && p != v) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
			child = p;
		}
		// With neither, the view itself is clicked, which may do nothing.
		v.performClick();
	}

	private void print(String step) throws Exception {
		System.out.println("== after " + step + " (" + (stack.isEmpty() ? "no screen" : top().getClass().getSimpleName()) + ")");
		for (Notification n : notificationManager().getAllNotifications()) {
			if (notifications.add(n)) {
				System.out.println("  [notification] " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
			}
		}
		// Without a screen only the new notifications are printed.
		if (stack.isEmpty()) {
			return;
		}
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				System.out.println("  [menu] " + menu.getItem(i).getTitle());
			}
		}
		// Only the top window's texts, so a dialog's texts hide the activity behind it.
		printTexts(topWindow(), "  ");
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			System.out.println("  [toast] " + toast);
			lastToast = toast;
		}
	}

	/**
	 * Hidden subtrees and empty texts are skipped; every text gets the same indent, whatever its
	 * depth.
	 */
	private void printTexts(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	/** Draws what the user sees, every window in order, into target/screens/<name>.png. */
	private void shot(String name) throws Exception {
		// A fixed 480x800 screen, whatever size the views had.
		int w = 480, h = 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		boolean first = true;
		for (View root : windows()) {
			if (!first) {
				// Each later window first dims what is drawn so far with translucent black, as
				// behind a dialog.
				canvas.drawColor(0x99000000);
			}
			// The first window is always laid out to exactly 480x800; a later one is measured only
			// if never laid out, and AT_MOST lets it wrap its content.
			if (root.getWidth() == 0 || first) {
				int wSpec = View.MeasureSpec.makeMeasureSpec(w, first ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
				int hSpec = View.MeasureSpec.makeMeasureSpec(h, first ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
				root.measure(wSpec, hSpec);
				root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
			}
			canvas.save();
			// Centres the window: a 400x300 dialog goes at (40, 250).
			canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
			first = false;
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-- shot target/screens/" + name + ".png");
	}

	private static ShadowNotificationManager notificationManager() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static final Set<String> FRAMEWORK_TAGS = new HashSet<String>(java.util.Arrays.asList("ActivityThread",
			"Looper", "ResourceType", "NativeLoader", "SystemFonts", "OverlayConfig", "LifecycleMonitor"));

	private static boolean isAppTag(String tag) {
		// Drops untagged lines, every Robolectric tag and the listed framework tags.
		return tag != null && !tag.startsWith("Robolectric") && !FRAMEWORK_TAGS.contains(tag);
	}
}
