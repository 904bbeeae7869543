/*
 * Opens the speed unit selection screen on top of the settings screen when the speed unit setting
 * is clicked.
 */
package com.renvonia.gviewerbaidu;

import android.content.Intent;
import android.view.View;

final class SettingSpeedUnitClickListener
	implements View.OnClickListener
{
	final SettingActivity activity;

	SettingSpeedUnitClickListener(SettingActivity paramSettingActivity)
	{
		this.activity = paramSettingActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, SpeedUnitActivity.class);
		this.activity.startActivityForResult(localIntent, -1);
	}
}
