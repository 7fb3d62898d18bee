package com.lordator.ganbing728;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.ganbing728.stub.StubServer;

/** Base of the app's tests: the stand-in server on loopback, and the host's part of running screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) server = new StubServer().start(0);
		BaseActivity.serverUrl = server.url();
		BaseActivity.storeUrl = server.url() + "Common/CheckVersion/?appname=ganbing728&device=android&token=YOUR_API_TOKEN&";
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that `from` asked for last. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the app's background work makes the condition true (10 s at most). */
	static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Idles until the app's AsyncTasks have ended and the main looper has run what they posted (10 s at most). */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle();
	}

	/** The texts of the visible TextViews (buttons and fields included) under a view. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			CharSequence h = ((TextView) view).getHint();
			if (t != null && t.length() > 0) out.add(t.toString());
			else if (h != null && h.length() > 0) out.add(h.toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
