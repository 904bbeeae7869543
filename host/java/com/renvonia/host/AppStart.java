// The start (not a test): starts the stand-in platform server on 127.0.0.1, launches the app's
// LoginActivity under Robolectric, sets the server field to that address and the account and
// password given as -Daccount= and -Dpassword=, taps Log in and saves a PNG of each screen it
// reaches under target/. Run: mvn -q test -Dtest=AppStart -Daccount=guest -Dpassword=000000
package com.renvonia.host;

import android.content.Intent;

import com.renvonia.gviewerbaidu.LoginActivity;
import com.renvonia.gviewerbaidu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host.startServer();
		LoginActivity login = Host.openLogin(new Intent());
		Host.typeAndLogin(login, System.getProperty("account", "guest"), System.getProperty("password", "000000"));
		System.out.println("log-in screen: " + Host.savePng(login, "screen-login"));
		// runSplash answers a splash that is not finishing only when a dialog showed first, so its
		// message says where log-in stopped.
		if (!Host.runSplash(login).isFinishing()) {
			System.out.println("stopped at: " + Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// The server here is started by hand, not by the rule, so each way out stops it.
			Host.server.stop();
			return;
		}
		MainActivity main = Host.startNext(login, MainActivity.class);
		// A condition that holds at once still idles the main looper one time, so work the main
		// screen posted is drawn in the picture.
		Host.waitFor(() -> true);
		System.out.println("main screen: " + Host.savePng(main, "screen-main"));
		Host.server.stop();
	}
}
