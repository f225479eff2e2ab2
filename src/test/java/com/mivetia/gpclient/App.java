package com.mivetia.gpclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetia.gpclient.activitys.IndicatorActivity;
import com.mivetia.gpclient.activitys.LoginActivity;
import com.mivetia.gpclient.activitys.MainActivity;
import com.mivetia.gpclient.activitys.MyCenterActivity;
import com.mivetia.gpclient.ui.CommonTopBar;
import com.mivetia.yyjoy.gpclient.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The activity manager's part, as Android does it for a user: starts the launcher activity, then each activity that
 * the app starts, hands results back to the caller, destroys finished activities, and runs the main looper while the
 * app's threads and the stand-ins answer.
 */
public final class App {
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static final List<Integer> requestCodes = new ArrayList<>();
	private static Activity last;
	/** The intents the app sent to other apps (installer, viewer, share, another app's launcher), oldest first. */
	public static final List<Intent> outside = new ArrayList<>();

	/** Starts the app from its launcher intent, as a tap on its icon does. */
	public static Activity start() {
		stack.clear();
		requestCodes.clear();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		launch(launch, -1);
		return top();
	}

	/** On the login screen, signs in with that name and password. */
	public static void login(String name, String password) {
		LoginActivity login = until(LoginActivity.class, 10000);
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.txt_login_commit).performClick();
	}

	/** Starts the app as a new user does, through the guide and the login screen, and returns the main screen. */
	public static MainActivity signIn(String name, String password) {
		start();
		until(IndicatorActivity.class, 5000).findViewById(R.id.id_indicator_activity_cancel).performClick();
		login(name, password);
		return until(MainActivity.class, 10000);
	}

	/** The activity the user sees. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the app for the given time of its clock, starting and ending activities as it asks. */
	public static Activity run(long millis) {
		for (long t = 0; t <= millis; t += 50) step();
		return top();
	}

	/** Runs the app until the condition holds (true), or both the time of its clock and as much real time are over (false). */
	public static boolean runUntil(BooleanSupplier done, long millis) {
		long start = System.currentTimeMillis();
		for (long t = 0; t <= millis || System.currentTimeMillis() - start < millis; t += 50) {
			step();
			if (done.getAsBoolean()) return true;
		}
		return false;
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		follow();
		try {
			Thread.sleep(20); // the app's threads and the stand-ins answer in real time
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the app until an activity of that class is on top, and returns it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T until(Class<T> type, long millis) {
		runUntil(() -> type.isInstance(top()), millis);
		if (!type.isInstance(top())) throw new AssertionError("expected " + type.getSimpleName() + " on top, but it is " + top());
		return (T) top();
	}

	/** My centre, from the head image in the main screen's top bar. */
	public static MyCenterActivity centre(MainActivity main) {
		run(3000);
		((CommonTopBar) main.findViewById(R.id.id_main_activity_topbar)).headImage.performClick();
		return until(MyCenterActivity.class, 10000);
	}

	/** What the text view of that id shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text view under root that shows that text, or null. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) return v;
		}
		return null;
	}

	/** The first view of that type under root. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T v = find(((ViewGroup) root).getChildAt(i), type);
			if (v != null) return v;
		}
		return null;
	}

	private static void follow() {
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(last).getNextStartedActivityForResult()) != null) {
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				outside.add(next.intent); // a view, share or launch intent for another app
				continue;
			}
			if (!top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
			launch(next.intent, next.requestCode);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!a.isFinishing()) continue;
			ActivityController<? extends Activity> c = stack.remove(i);
			int requestCode = requestCodes.remove(i);
			if (i == stack.size()) c.pause();
			c.stop().destroy();
			if (requestCode >= 0 && i > 0) result(stack.get(i - 1).get(), requestCode, shadowOf(a));
			if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private static void launch(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.add(Robolectric.buildActivity(type, intent).setup());
			last = top();
			requestCodes.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void result(Activity caller, int requestCode, ShadowActivity finished) {
		try {
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(caller, requestCode, finished.getResultCode(), finished.getResultIntent());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
