/*
 * Closes the device list's action popup when clicked, leaving the selected device and the list
 * itself untouched.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceListDismissClickListener
	implements View.OnClickListener
{
	final DeviceListActivity activity;

	DeviceListDismissClickListener(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.menuPopup.dismiss();
	}
}
