/*
 * Applies the GPS option to the app as soon as the switch changes and saves it under the gps_fix
 * preference.
 */
package com.renvonia.gviewerbaidu;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class SettingGpsCheckListener
	implements CompoundButton.OnCheckedChangeListener
{
	final SettingActivity activity;

	SettingGpsCheckListener(SettingActivity paramSettingActivity)
	{
		this.activity = paramSettingActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		SharedPreferences.Editor localEditor = this.activity.prefs.edit();
		this.activity.app.setGpsFix(paramBoolean);
		localEditor.putBoolean("gps_fix", paramBoolean);
		// commit writes the preference synchronously, so the value is stored before the handler
		// returns.
		localEditor.commit();
	}
}
