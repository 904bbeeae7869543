// Robolectric host set-up (not app code): runs the app as its host would, for the start and the
// tests: the stand-in platform server on 127.0.0.1, the activities the app starts, the main
// looper while the app waits on the network, and pictures of the screens.
package com.renvonia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renvonia.gviewerbaidu.LoginActivity;
import com.renvonia.gviewerbaidu.MainActivity;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.gviewerbaidu.SplashActivity;
import com.renvonia.platform.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Static state shared by the start and the tests: one server and its address at a time.
 */
public final class Host {
	public static PlatformServer server;
	public static String address;

	public static PlatformServer startServer() throws IOException {
		// gviewer.data must be set; new File(null) throws NullPointerException.
		server = new PlatformServer(new File(System.getProperty("gviewer.data")));
		address = "127.0.0.1:" + server.start(0);
		return server;
	}

	/** A test rule that runs the server for each test; a test that stops it early sets server to null. */
	public static ExternalResource serverRule() {
		return new ExternalResource() {
			@Override
			protected void before() throws IOException {
				startServer();
			}

			@Override
			protected void after() {
				if (server != null)
					server.stop();
				// Cleared so an after() that runs again finds no server to stop.
				server = null;
			}
		};
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock deadline: 20000 ms is 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs what other threads posted to the main looper before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked before the deadline, so one that holds at the last idle
			// still passes.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				// Gives the network threads 10 ms to post before the next idle.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				throw new AssertionError(e);
			}
		}
	}

	public static LoginActivity openLogin(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Fills the log-in fields and taps Log in. */
	public static void typeAndLogin(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_editview_account)).setText(account);
		((EditText) login.findViewById(R.id.login_edittext_pwd)).setText(password);
		((EditText) login.findViewById(R.id.login_edittext_server)).setText(address);
		// performClick runs the log-in listener at once, on this thread.
		login.findViewById(R.id.login_btn_login).performClick();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started activity is
		// answered once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Runs the splash screen that log-in started until it finishes, and hands its result back, or
	 * until it shows a dialog.
	 */
	public static SplashActivity runSplash(LoginActivity login) {
		SplashActivity splash = startNext(login, SplashActivity.class);
		waitFor(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		if (splash.isFinishing()) {
			ShadowActivity shadow = shadowOf(splash);
			// receiveResult finds the request by the intent's target, so the intent names
			// SplashActivity.
			shadowOf(login).receiveResult(new Intent(login, SplashActivity.class), shadow.getResultCode(), shadow.getResultIntent());
		}
		return splash;
	}

	/** Logs in through the log-in screen and answers the main screen it opens. */
	public static MainActivity login(String account, String password) {
		LoginActivity login = openLogin(new Intent());
		typeAndLogin(login, account, password);
		runSplash(login);
		// Throws when log-in did not start the main screen, as when the splash stopped at a
		// dialog.
		return startNext(login, MainActivity.class);
	}

	public static File savePng(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView().getRootView();
		// createBitmap throws on a zero size, so a view not laid out still gives a 1 by 1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// gviewer.out must name an existing folder; FileOutputStream creates none.
		File file = new File(System.getProperty("gviewer.out"), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
