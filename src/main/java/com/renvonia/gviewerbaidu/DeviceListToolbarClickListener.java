/*
 * Switches the device list between showing all devices and only online ones, depending on which
 * toolbar button was clicked; clicks from any other view are ignored.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceListToolbarClickListener
	implements View.OnClickListener
{
	final DeviceListActivity activity;

	DeviceListToolbarClickListener(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.allButton))
			this.activity.showAllDevices();
		else if (paramView.equals(this.activity.onlineButton))
			this.activity.showOnlineDevices();
	}
}
