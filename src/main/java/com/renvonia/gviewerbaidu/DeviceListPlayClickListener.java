/*
 * Handles the popup's play button: closes the popup, then switches the main activity to the
 * preview tab for the device last tapped in the list.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceListPlayClickListener
	implements View.OnClickListener
{
	final DeviceListActivity activity;

	DeviceListPlayClickListener(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.menuPopup.dismiss();
		this.activity.app.getMainActivity().showPreviewTab(this.activity.selectedDevId);
	}
}
