/*
 * Base class for Robolectric tests that drive the app against a StubServer on a local port. A
 * class-level hook starts the server once and points BaseActivity at it. Helpers register users
 * through the server's own HTTP paths and log in through the real login screen. They move the app
 * forward by idling the main looper, starting recorded activities and services, and polling until
 * AsyncTasks and app threads are quiet. After each test, the teardown waits for the app's threads
 * so that nothing posts into the next test.
 */
package com.lordator.ganbing728;

import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.ganbing728.stub.StubServer;

/** Base of the app's tests: the stand-in server on loopback, and the host's part of running screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The field is static and shared by every test class in the run, so one server, with all the
	 * users it has gathered, serves every test.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The null check keeps later test classes from
		// starting a second server.
		if (server == null) server = new StubServer().start(0);
		// serverUrl and versionCheckBaseUrl are static, so every request the app builds goes to
		// this server.
		BaseActivity.serverUrl = server.url();
		BaseActivity.versionCheckBaseUrl = server.url() + "Common/CheckVersion/?appname=ganbing728&device=android&token=YOUR_API_TOKEN&";
	}

	/** Lets the app's own threads end, and runs what they posted, before the host resets: none may post into the next test. */
	@After
	public void letBackgroundWorkEnd() throws InterruptedException {
		// Polls for up to 10 s until no thread other than this one is running app code outside a
		// looper. If the wait times out, the teardown still goes on to idle.
		waitUntil(() -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> e.getKey() != Thread.currentThread() && working(e.getValue())));
		// A final idle runs whatever those threads posted before they ended.
		idle();
	}

	/** A thread that runs the app's code and is not waiting in a looper for messages. */
	static boolean working(StackTraceElement[] stack) {
		boolean app = false;
		for (StackTraceElement f : stack) {
			// Any thread whose stack passes through Looper is left out, whether it is waiting or
			// handling a message.
			if (f.getClassName().equals("android.os.Looper")) return false;
			// Otherwise, a single frame of a class in the app's package is enough to count the
			// thread as working.
			app |= f.getClassName().startsWith("com.lordator.ganbing728.");
		}
		return app;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the activity is fully shown
		// when it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that `from` asked for last. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		// Idling first lets posted clicks and callbacks record their startActivity before the
		// intent is read.
		idle();
		// getNextStartedActivity removes the intent, so each recorded start is launched at most
		// once. Null means nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		// The intent must be explicit, naming a component; the class is loaded from that name.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the app's background work makes the condition true (10 s at most). */
	static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep give the 10 s limit. The looper is idled before each check
		// so that posted results count.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** A form POST to the stand-in, with the app's appname and token. */
	static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setDoOutput(true);
		// The appname and token fields always lead the form. The caller's form is appended after
		// them and must already be URL-encoded.
		c.getOutputStream().write(("appname=ganbing728&token=YOUR_API_TOKEN&" + form).getBytes("UTF-8"));
		return new String(StubServer.readAll(c.getInputStream()), "UTF-8");
	}

	/**
	 * This counter is shared by all tests in the run, because the server keeps every user across
	 * test classes.
	 */
	static int mobiles = 0;

	/** A phone number no test has used yet. */
	static String newMobile() {
		// Example: the third call, with nanoTime ending in 456, gives 13800000000 + 3 + 456000 =
		// 13800456003.
		return String.valueOf(13800000000L + (++mobiles) + 1000 * (System.nanoTime() % 1000));
	}

	/** Registers a patient through the stand-in's own paths and links it to the departments of these codes. */
	static String newUser(String mobile, String password, String... codeNos) throws Exception {
		post("Common/SendCode/", "smsType=1&mobile=" + mobile);
		// The code sent through SendCode is read back through op/GetCode, so registration
		// completes without any SMS.
		String code = new JSONObject(post("op/GetCode/", "mobile=" + mobile)).getString("code");
		// The new user's ID is taken from data.ID in the registration reply.
		String id = new JSONObject(post("User/PatientRegister/", "mobile=" + mobile + "&password=" + password + "&smscode=" + code))
				.getJSONObject("data").getString("ID");
		for (String codeNo : codeNos) post("User/SetUserDepartment/", "userid=" + id + "&codeno=" + codeNo);
		return id;
	}

	/** Logs in on the login screen as a user would and returns the screen the app opens next. */
	static Activity login(String mobile, String password) throws Exception {
		// a refresh of an earlier test's home screen may have left the refresh gate closed
		BaseActivity.refreshAllowed = true;
		LoginActivity login = start(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_et_username)).setText(mobile);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The login button's work completes in the background, so the test waits until an activity
		// start is recorded. peek leaves that start for next to take.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		// If the wait timed out, next returns null, and the caller's cast or use fails.
		return next(login);
	}

	/** A new patient of project p1, logged in: the screen login opens (the home screen). */
	static Activity loggedInPatient() throws Exception {
		String mobile = newMobile();
		newUser(mobile, "123456", "100101");
		Activity home = login(mobile, "123456");
		// settle waits for the home screen's first AsyncTasks to end before returning.
		settle();
		return home;
	}

	/** The host's part of services (Robolectric only records a start): runs those the app started. */
	@SuppressWarnings("unchecked")
	static void runServices() throws ClassNotFoundException {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			// Each recorded start is created and given one onStartCommand with flags 0 and startId
			// 1; the service is never destroyed here. Services started meanwhile are picked up by
			// the same loop.
			Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
			idle();
		}
	}

	/** Runs the services the app starts until the condition holds (10 s at most). */
	static boolean serve(BooleanSupplier condition) throws Exception {
		return serve(condition, 500);
	}

	static boolean serve(BooleanSupplier condition, int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			// Unlike waitUntil, each round also runs the services the app has started since the
			// last round.
			runServices();
			idle();
			if (condition.getAsBoolean()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Idles until the app's AsyncTasks have ended and the main looper has run what they posted (10 s at most). */
	static void settle() throws InterruptedException {
		// This relies on AsyncTask.THREAD_POOL_EXECUTOR being a ThreadPoolExecutor.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// a task handed to a new thread is not counted active at once: the pool must stay idle a while
		int[] idleChecks = { 0 };
		// Consecutive idle polls are counted, and any active or queued task resets the count to 0.
		// Eleven idle polls in a row, with at least 200 ms of sleep, are needed before settle
		// returns. Nothing is reported if the 10 s run out.
		waitUntil(() -> (idleChecks[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idleChecks[0] + 1 : 0) > 10);
	}

	/** The texts of the visible TextViews (buttons and fields included) under a view. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that is invisible or gone hides its whole subtree, so nothing below it is
		// collected.
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			CharSequence h = ((TextView) view).getHint();
			// Text wins over hint, and a view with neither adds nothing.
			if (t != null && t.length() > 0) out.add(t.toString());
			else if (h != null && h.length() > 0) out.add(h.toString());
		}
		if (view instanceof ViewGroup) {
			// The walk is depth-first in child order, so the list follows the layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
