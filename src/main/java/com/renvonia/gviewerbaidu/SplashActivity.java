/*
 * Splash screen that logs in and checks for updates. onCreate draws the background and sends a
 * login request built from the stored name and password; SplashLoginResultListener handles the
 * reply. The reply is parsed by static helpers that store the server address, user privileges and
 * alarm shield in GViewerApp, and by checkUpdate. checkUpdate either opens an update dialog or
 * goes on to load vehicle privileges. Accepting the update starts SplashApkDownloadThread, and the
 * onDownload methods post runnables to the UI handler. installUpdate opens the package installer.
 * onDestroy frees the background bitmap and cancels pending requests.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.net.HttpClient2;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	static final Logger logger = LoggerFactory.getLogger();
	TextView promptView;
	GViewerApp app;
	private LinearLayout splashLayout;
	private Bitmap background;

	// progress dialog
	public ProgressDialog progressDialog;

	// new version
	String newVersionFile;
	long downloadedSize;
	long downloadSize;

	/**
	 * While this is non-null, onKeyDown leaves the back key to default handling instead of closing
	 * the splash.
	 */
	AlertDialog updateDialog;

	/**
	 * Created during construction on the UI thread, so the runnables it posts run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	static boolean handleUpdateInfo(SplashActivity activity, JSONObject result) {
		return activity.checkUpdate(result);
	}

	// parse new version info
	private boolean checkUpdate(JSONObject result) {
		boolean newVersion = false;
		String version = "";

		try {
			// check version
			int verCode = result.getInt("verCode");
			version = result.getString("verName");
			this.newVersionFile = result.getString("verFile");

			// An update is offered only when the server's code is higher than the installed one
			// and the file path stays inside external storage.
			if (verCode > GViewerApp.getVersionCode(this)) {
				if (isInExternalStorage(this.newVersionFile)) {
					newVersion = true;
				} else {
					this.logger.log(Level.INFO, "checkUpdate invalid verFile "
							+ this.newVersionFile);
				}
			}

		} catch (JSONException ex) {
			this.logger.log(Level.INFO, "checkUpdate JSONException "
					+ ex.getMessage());
		}

		if (newVersion) {
			StringBuffer str = new StringBuffer();
			// For example, "3.0 beta" shows "3.0" and, after a line break, "beta"; a name with no
			// space shows the version only.
			String[] parts = version.split(" ");

			str.append(this.getString(R.string.update_new_ver));
			str.append(parts[0]);

			if ( parts.length >= 2 ) {
				str.append("\r\n");
				str.append(this.getString(R.string.update_date));
				str.append(parts[1]);
			}

			// Cancelling the dialog, choosing update, and choosing later are each handled by their
			// own listener.
			new AlertDialog.Builder(this).setTitle(
					this.getString(R.string.update_title)).setMessage(
					str.toString()).setOnCancelListener(
					new SplashDialogCancelListener(this))
					.setPositiveButton(this.getString(R.string.update_update),
							new SplashDownloadConfirmListener(this)).setNegativeButton(
							this.getString(R.string.update_next),
							new SplashDownloadDeclineListener(this)).create().show();
		} else {
			this.fetchVehiclePrivileges();
		}

		// Tells the caller whether the update dialog was shown.
		return newVersion;
	}

	// the file must resolve to a location below the external storage folder
	private static boolean isInExternalStorage(String name) {
		try {
			// getCanonicalFile resolves ".." and symbolic links. For example, "../x.apk" resolves
			// above the base and is rejected.
			File base = Environment.getExternalStorageDirectory().getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Adding the separator makes the prefix test match a full folder: with base "/sdcard",
			// a target "/sdcard2/a.apk" fails, while "/sdcard/a.apk" passes.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException ex) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	// read the server address
	static void parseServerInfo(SplashActivity activity, JSONObject result) {
		try {
			// Both values are read before either is stored, so a missing key leaves both the IP
			// and the port unchanged.
			int serverPort = result.getInt("serverPort");
			String serverIp = result.getString("serverIp");
			activity.app.setServerIp(serverIp);
			activity.app.setServerPort(serverPort);
		} catch (JSONException ex) {
			logger.log(Level.INFO, "getServerInfo JSONException "
					+ ex.getMessage());
		}

		// without a LAN address the server address is used
		try {
			String serverLanIp = result.getString("serverLanIp");
			activity.app.setServerLanIp(serverLanIp);
		} catch (JSONException ex) {
			// Copies whatever public IP the app holds, which is the old value if the first block
			// failed.
			activity.app.setServerLanIp(activity.app.getServerIp());
			logger.log(Level.INFO, "getServerInfo LanAddr JSONException "
					+ ex.getMessage());
		}
	}

	// read the user privileges
	static void parseUserPrivi(SplashActivity activity, JSONObject result) {
		try {
			// Each key is read on its own; a missing key leaves that app value as it was.
			int priviUserType = result.getInt("priviUserType");
			activity.app.setFilterMode(priviUserType);
		} catch (JSONException ex) {
			logger.log(Level.INFO, "getUserPrivi priviUserType JSONException "
					+ ex.getMessage());
		}

		try {
			String priviUserVal = result.getString("priviUserVal");
			activity.app.setAllowedIds(priviUserVal);
		} catch (JSONException ex) {
			logger.log(Level.INFO, "getUserPrivi priviUserVal JSONException "
					+ ex.getMessage());
		}
	}

	// read the shielded alarm types
	static void parseAlarmShield(SplashActivity activity, JSONObject result) {
		try {
			String userAlarmShield = result.getString("userAlarmShield");
			activity.app.loadAlarmShield(userAlarmShield);
		} catch (JSONException ex) {
			logger.log(Level.INFO, "getUserPrivi getUserAlarmShield JSONException "
					+ ex.getMessage());
		}
	}

	// get user privileges
	protected final void fetchVehiclePrivileges() {
		// SplashDeviceLoadListener handles the reply.
		HttpClient2.send(this, this.app.getServerUrl()
				+ "PriviAction_vehicle.action?toMap=2", null,
				new SplashDeviceLoadListener(this));
	}

	// download the update package
	final void downloadUpdate(String url) {
		// progressDialog must already be assigned before this is called, because it is used
		// without a null check.
		progressDialog.setOnCancelListener(new SplashUpdateCancelListener(this));
		progressDialog.show();

		SplashApkDownloadThread thread = new SplashApkDownloadThread(this, url);
		thread.start();
	}

	/**
	 * These four callbacks may be called from the download thread; posting moves the UI work onto
	 * the UI thread.
	 */
	final void onDownloadDone() {
		this.handler.post(new SplashInstallRunnable(this));
	}

	final void onDownloadFailed() {
		this.handler.post(new SplashDownloadFailedRunnable(this));
	}

	final void onDownloadStarted() {
		this.handler.post(new SplashProgressMaxRunnable(this));
	}

	final void onDownloadProgress() {
		this.handler.post(new SplashProgressRunnable(this));
	}

	// install the downloaded package
	final void installUpdate() {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// The same relative path that checkUpdate accepted, resolved against the external storage
		// folder.
		File targetFile = new File(Environment.getExternalStorageDirectory(),
				this.newVersionFile);
		Uri uri = Uri.fromFile(targetFile);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		startActivity(intent);
		// After the installer is launched, the splash closes with a cancelled result.
		this.setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		this.promptView = (TextView) findViewById(R.id.splash_textview_prompt);
		this.promptView.setText(R.string.splash_logining);

		this.splashLayout = (LinearLayout) findViewById(R.id.splash_layout);

		this.background = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_login);
		this.splashLayout
				.setBackgroundDrawable(new BitmapDrawable(background));

		this.app = (GViewerApp) getApplication();

		String url = this.app.getServerUrl()
				+ "LoginAction_loginMobile.action?update=gViewerAndroidBaidu"
				+ "&server=login&userAccount=" + this.app.getLoginName()
				+ "&password=" + this.app.getPassword();

		HttpClient2.send(this, url, null,
				new SplashLoginResultListener(this));
	}

	@Override
	protected void onDestroy() {
		// The background is detached and its callback cleared before the bitmap is recycled, so
		// the view does not draw a recycled bitmap.
		BitmapDrawable bd = (BitmapDrawable) this.splashLayout.getBackground();
		this.splashLayout.setBackgroundResource(0);
		bd.setCallback(null);

		if (this.background != null)
			this.background.recycle();

		// Cancels the login and privilege requests if they are still pending.
		HttpClient2.cancelTasks(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the splash only while no update dialog is stored; otherwise the key gets
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.updateDialog == null) {
			finish();
			setResult(RESULT_CANCELED, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
