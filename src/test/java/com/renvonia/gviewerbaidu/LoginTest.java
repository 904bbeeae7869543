/*
 * Exercises LoginActivity, SplashActivity and the login-related settings on GViewerApp against the
 * server from Host.serverRule. A login goes from LoginActivity into SplashActivity, which talks to
 * the server and then either shows a dialog (for errors and update offers) or hands over to
 * MainActivity; the tests follow this path through Host helpers and Robolectric shadows. Saved
 * state is read back from the shared preferences file, so tests seed or check accounts, servers,
 * passwords and auto-login there.
 */
package com.renvonia.gviewerbaidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.renvonia.host.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final ExternalResource platform = Host.serverRule();
	private final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

	/**
	 * The preference file that the login screen and the app read; seeding it before opening the
	 * login screen changes what that screen does.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("com.babelstart.gviewer", 0);
	}

	/**
	 * ShadowAlertDialog keeps the last dialog shown, so a new one is detected only by comparing it
	 * with the dialog seen before the action. Passing null waits for any dialog.
	 */
	private AlertDialog awaitDialog(AlertDialog before) {
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Fills the three fields, with a null address meaning the test server's own address. It then
	 * logs in, follows on to SplashActivity and returns the message of the dialog that screen
	 * shows.
	 */
	private String failure(String account, String password, String address) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		LoginActivity login = Host.openLogin(new Intent());
		login.accountInput.setText(account);
		((EditText) login.findViewById(R.id.login_edittext_pwd)).setText(password);
		login.serverInput.setText(address == null ? Host.address : address);
		login.login();
		Host.startNext(login, SplashActivity.class);
		return message(awaitDialog(before));
	}

	@Test
	public void emptyFieldsAreRefusedWithTheirToast() {
		LoginActivity login = Host.openLogin(new Intent());
		// A single space counts as an empty account. The checks run in the order account,
		// password, server, and any failure keeps the login screen open without starting another
		// activity.
		login.accountInput.setText(" ");
		login.login();
		assertEquals(app.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
		login.accountInput.setText("guest");
		((EditText) login.findViewById(R.id.login_edittext_pwd)).setText("");
		login.login();
		assertEquals(app.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_edittext_pwd)).setText("000000");
		login.serverInput.setText("");
		login.login();
		assertEquals(app.getString(R.string.login_server_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginLoadsTheAccountsDevicesAndOpensTheMainScreen() {
		MainActivity main = Host.login("guest", "000000");
		assertFalse(main.isFinishing());
		// Only the account's own devices are loaded, four for guest, with their status and
		// privileges taken from the server's reply.
		assertEquals(4, app.getDeviceList().size());
		assertEquals("京A12345", app.findDevice("10001").getUserAccount().getName());
		assertEquals(1, app.findDevice("10002").getStatus().getStatus2().intValue());
		assertTrue(app.isAllowed("621"));
		assertFalse(app.isAllowed("622"));
		assertTrue(app.isAlarmShielded(45));
		// The server address is split into IP and port, and the address and account are saved for
		// the next start.
		assertEquals("127.0.0.1", app.getServerIp());
		assertEquals(6605, app.getServerPort());
		assertEquals(Host.address, prefs().getString("server", null));
		assertEquals("guest", prefs().getString("account", null));
	}

	@Test
	public void failedLoginsShowTheirReason() {
		assertEquals(app.getString(R.string.splash_login_user_error), failure("nobody", "000000", null));
		assertEquals(app.getString(R.string.splash_login_pwd_error), failure("guest", "wrong", null));
		assertEquals(app.getString(R.string.splash_login_user_expired), failure("expired", "000000", null));
		// Nothing listens on port 1, which gives the server error. "bad host" is not a valid
		// address and gives the address error instead.
		assertEquals(app.getString(R.string.splash_login_server_error), failure("guest", "000000", "127.0.0.1:1"));
		assertEquals(app.getString(R.string.splash_login_address_error), failure("guest", "000000", "bad host"));
	}

	@Test
	public void autoLoginLogsInOnStartUnlessLogoutStartedIt() {
		// A saved auto-login flag, password and server make the login screen start SplashActivity
		// on its own.
		prefs().edit().putBoolean("auto_login", true).putString("password", "000000").putString("server", Host.address).commit();
		LoginActivity login = Host.openLogin(new Intent());
		assertEquals(SplashActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// An auto_login extra set to false, as logout sends, suppresses this.
		LoginActivity afterLogout = Host.openLogin(new Intent().putExtra("auto_login", false));
		assertNull(shadowOf(afterLogout).getNextStartedActivity());
	}

	@Test
	public void withoutRememberPasswordThePasswordIsNotFilledInAndAutoLoginIsOff() {
		LoginActivity login = Host.openLogin(new Intent());
		// Turning on auto-login also turns on remember-password, and turning remember-password off
		// turns auto-login off again.
		login.autoLoginCheck.setChecked(true);
		assertTrue(login.savePwdCheck.isChecked());
		login.savePwdCheck.setChecked(false);
		assertFalse(login.autoLoginCheck.isChecked());
		Host.typeAndLogin(login, "guest", "000000");
		Host.runSplash(login);
		Host.startNext(login, MainActivity.class);
		// Without remember-password the saved password is an empty string, so the next login
		// screen shows an empty field with auto-login unchecked.
		assertEquals("", prefs().getString("password", null));
		LoginActivity next = Host.openLogin(new Intent());
		assertEquals("", ((EditText) next.findViewById(R.id.login_edittext_pwd)).getText().toString());
		assertFalse(next.autoLoginCheck.isChecked());
	}

	@Test
	public void historyPutsTheLastLoginFirstKeepsSixAndTheArrowsOfferIt() {
		// Seeds six saved accounts. After logging in as admin, the list holds admin first and
		// drops a6, keeping six, and the server list gains the test address at the front.
		prefs().edit().putString("save_account", "a1,a2,a3,a4,a5,a6").putString("save_server", "s1").commit();
		Host.login("admin", "000000");
		assertEquals("admin,a1,a2,a3,a4,a5", prefs().getString("save_account", null));
		assertEquals(Host.address + ",s1", prefs().getString("save_server", null));
		LoginActivity login = Host.openLogin(new Intent().putExtra("auto_login", false));
		login.accountMoreButton.performClick();
		assertTrue(login.accountPopup.isShowing());
		assertEquals(6, login.accountList.getAdapter().getCount());
		// Position 2 is a2 because admin now takes position 0. Picking an item fills the field and
		// closes the popup.
		login.accountList.performItemClick(null, 2, 2);
		assertEquals("a2", login.accountInput.getText().toString());
		assertFalse(login.accountPopup.isShowing());
		login.serverMoreButton.performClick();
		login.serverList.performItemClick(null, 1, 1);
		assertEquals("s1", login.serverInput.getText().toString());
		assertFalse(login.serverPopup.isShowing());
	}

	private SplashActivity loginWithUpdate(LoginActivity login) {
		// Raising the server's version record above the installed one makes SplashActivity offer
		// an update after login.
		Host.server.find("update", "product", "gViewerAndroidBaidu").put("verCode", "2");
		Host.server.find("update", "product", "gViewerAndroidBaidu").put("verName", "2.0 2026-12-20");
		Host.typeAndLogin(login, "guest", "000000");
		return Host.startNext(login, SplashActivity.class);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		LoginActivity login = Host.openLogin(new Intent());
		SplashActivity splash = loginWithUpdate(login);
		AlertDialog dialog = awaitDialog(null);
		assertTrue(message(dialog).contains("2.0") && message(dialog).contains("2026-12-20"));
		// Accepting downloads the package to external storage and finishes the splash. It then
		// starts an installer intent with the package MIME type and a file URI.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> splash.isFinishing());
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "GViewer-update.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		// The downloaded bytes must equal the package file the test server serves, which sits
		// beside the file named by the gviewer.data property.
		assertEquals(new String(Files.readAllBytes(new File(System.getProperty("gviewer.data")).toPath().resolveSibling("GViewer-update.apk"))),
				new String(Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void nextGoesOnToTheVehiclesAndAFailedDownloadShowsItsDialog() {
		LoginActivity login = Host.openLogin(new Intent());
		SplashActivity splash = loginWithUpdate(login);
		// Declining finishes the splash with result -1 (RESULT_OK), and the devices are still
		// loaded.
		awaitDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> splash.isFinishing());
		assertEquals(-1, shadowOf(splash).getResultCode());
		assertEquals(4, app.getDeviceList().size());

		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		SplashActivity second = loginWithUpdate(Host.openLogin(new Intent()));
		AlertDialog offer = awaitDialog(first);
		// Stopping the server after the offer makes the download fail. That shows the failure
		// dialog and keeps the splash open.
		Host.server.stop();
		Host.server = null;
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.splash_down_failed_tip), message(awaitDialog(offer)));
		assertFalse(second.isFinishing());
	}

	@Test
	public void serverAddressGetsItsSchemeAndOneSlash() {
		app.setServerAddress("example.org:8080");
		assertEquals("http://example.org:8080/", app.getServerUrl());
		app.setServerAddress("http://example.org/gps/");
		assertEquals("http://example.org/gps/", app.getServerUrl());
	}

	@Test
	public void filteredPrivilegesPassOnlyListedIds() {
		// With the default filter mode, every id passes. Mode 1 passes only ids listed in the
		// comma-delimited string, and "62" fails because it must match a whole entry.
		assertTrue(app.isAllowed("627"));
		app.setFilterMode(1);
		assertFalse(app.isAllowed("627"));
		app.setAllowedIds(",621,626,");
		assertTrue(app.isAllowed("621"));
		assertFalse(app.isAllowed("62"));
	}
}
