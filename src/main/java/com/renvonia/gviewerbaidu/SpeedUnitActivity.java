/*
 * Lets the user choose km/h (0) or miles (1) as the speed unit. Two rows and two check boxes share
 * row and check listeners, and the static selectKmUnit and selectMileUnit helpers give those
 * listeners one path. Each helper sets the unit on the app, checks one box and unchecks the other,
 * and saves "speed_unit" to the shared preferences. onCreate draws the starting check state from
 * the app's unit.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.google.code.microlog4android.config.PropertyConfigurator;

public class SpeedUnitActivity extends Activity {
	private SharedPreferences prefs;
	GViewerApp app;
	CheckBox kmCheck;
	CheckBox mileCheck;
	RelativeLayout kmLayout;
	RelativeLayout mileLayout;
	private Button returnButton;

	/**
	 * Saves whatever unit the app holds now, so it must run after setSpeedUnit. commit writes
	 * synchronously.
	 */
	final void saveSpeedUnit() {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt("speed_unit", this.app.getSpeedUnit());

		editor.commit();
	}

	// switch to km/h
	static void selectKmUnit(SpeedUnitActivity activity) {
		// Does nothing when km/h is already selected, so repeated clicks do not rewrite the
		// preferences.
		if (activity.app.getSpeedUnit() != 0) {
			activity.app.setSpeedUnit(0);
			activity.kmCheck.setChecked(true);
			activity.mileCheck.setChecked(false);
			activity.saveSpeedUnit();
		}
	}

	// switch to miles
	static void selectMileUnit(SpeedUnitActivity activity) {
		// Same rule for miles: the unit is changed and saved only when it is not already 1.
		if (activity.app.getSpeedUnit() != 1) {
			activity.app.setSpeedUnit(1);
			activity.kmCheck.setChecked(false);
			activity.mileCheck.setChecked(true);
			activity.saveSpeedUnit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.speed_unit);

		this.app = (GViewerApp) getApplication();

		PropertyConfigurator.getConfigurator(this).configure();

		this.prefs = getSharedPreferences("com.babelstart.gviewer", MODE_PRIVATE);

		// One row listener is shared by both rows, and one check listener by both boxes.
		SpeedUnitRowClickListener rowListener = new SpeedUnitRowClickListener(this);

		this.kmLayout = (RelativeLayout) findViewById(R.id.speed_unit_layout_km);
		this.kmLayout.setOnClickListener(rowListener);

		this.mileLayout = (RelativeLayout) findViewById(R.id.speed_unit_layout_mile);
		this.mileLayout.setOnClickListener(rowListener);

		SpeedUnitCheckClickListener checkListener = new SpeedUnitCheckClickListener(this);

		this.kmCheck = (CheckBox) findViewById(R.id.speed_unit_chk_km);
		this.mileCheck = (CheckBox) findViewById(R.id.speed_unit_chk_mile);

		this.kmCheck.setOnClickListener(checkListener);
		this.mileCheck.setOnClickListener(checkListener);

		this.returnButton = (Button) findViewById(R.id.speed_unit_btn_return);
		this.returnButton.setOnClickListener(new SpeedUnitConfirmClickListener(this));

		// 0 - kmh
		if (this.app.getSpeedUnit() != 0) {
			this.kmCheck.setChecked(false);
			this.mileCheck.setChecked(true);
		} else {
			this.kmCheck.setChecked(true);
			this.mileCheck.setChecked(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
