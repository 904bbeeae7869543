/*
 * Handles the popup's map button: closes the popup, then switches the main activity to the monitor
 * tab for the device last tapped in the list.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceListMapClickListener
	implements View.OnClickListener
{
	final DeviceListActivity activity;

	DeviceListMapClickListener(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.menuPopup.dismiss();
		this.activity.app.getMainActivity().showMonitorTab(this.activity.selectedDevId);
	}
}
