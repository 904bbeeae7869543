/*
 * A tap on its button opens the device list of the MonitorActivity it was built with.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceListButtonClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	DeviceListButtonClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		MonitorActivity.openDeviceList(this.activity);
	}
}
