/*
 * Settings screen that shows the login name and hands the logout row, the GPS-fix toggle and the
 * speed-unit row to listeners that hold this activity. The app's version name is split on spaces:
 * the first part is shown as the version, and the second part, if present, as the date. For
 * example, "2.1 beta" shows "2.1" and "beta", while a name with no space fills only the version
 * line.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvonia.net.HttpClient2;
import com.google.code.microlog4android.config.PropertyConfigurator;

public class SettingActivity extends Activity {
	SharedPreferences prefs;
	GViewerApp app;
	private ToggleButton gpsFixCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		this.app = (GViewerApp) getApplication();

		TextView accountValue;
		accountValue = (TextView) findViewById(R.id.setting_account_value);
		accountValue.setText(this.app.getLoginName());

		// Configures the microlog4android logger from its property configuration.
		PropertyConfigurator.getConfigurator(this).configure();

		// Opens the same preferences file that SpeedUnitActivity writes the speed unit to.
		this.prefs = getSharedPreferences("com.babelstart.gviewer", MODE_PRIVATE);

		RelativeLayout layout;
		layout = (RelativeLayout) findViewById(R.id.setting_layout_logout);
		layout.setOnClickListener(new SettingLogoutClickListener(this));

		this.gpsFixCheck = (ToggleButton) findViewById(R.id.setting_gpsfix_check);
		// The toggle is set from the app state before its listener is attached, so this first
		// setChecked does not trigger the listener.
		this.gpsFixCheck.setChecked(this.app.isGpsFix());
		this.gpsFixCheck.setOnCheckedChangeListener(new SettingGpsCheckListener(this));

		layout = (RelativeLayout) findViewById(R.id.setting_layout_speed);
		layout.setOnClickListener(new SettingSpeedUnitClickListener(this));

		String ver = GViewerApp.getVersionName(this);
		String[] parts = ver.split(" ");

		TextView ver_ver = (TextView)findViewById(R.id.setting_version_ver);
		ver_ver.setText(this.getString(R.string.setting_version_ver) + parts[0]);

		if ( parts.length >= 2 ) {
			TextView ver_date = (TextView)findViewById(R.id.setting_version_date);
			ver_date.setText(this.getString(R.string.setting_version_date) + parts[1]);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels HTTP tasks started for this activity.
		HttpClient2.cancelTasks(this);

		super.onDestroy();
	}

}
