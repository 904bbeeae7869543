/*
 * A tap on the device name shows the selected device again through
 * MonitorActivity.showSelectedDevice.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DevNameClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	DevNameClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.showSelectedDevice();
	}
}
