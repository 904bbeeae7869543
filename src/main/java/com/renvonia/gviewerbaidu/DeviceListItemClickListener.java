/*
 * Handles taps on device list rows: outside select mode a tap records the device and opens its
 * action popup at the bottom; in select mode it picks the device instead, refusing offline devices
 * while the list is in online mode.
 */
package com.renvonia.gviewerbaidu;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvonia.gviewer.DeviceEntry;
import com.renvonia.model.DeviceBase;

final class DeviceListItemClickListener
	implements AdapterView.OnItemClickListener
{
	final DeviceListActivity activity;

	DeviceListItemClickListener(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// the list has a header row, so positions are shifted by one
		DeviceEntry entry = this.activity.adapter.getEntry(paramInt - 1);
		if (!this.activity.selectMode)
		{
			// Stored so the popup's play, map and track buttons know which device to open after
			// the popup is closed.
			this.activity.selectedDevId = entry.getAccount();
			DeviceBase device = this.activity.app.findDevice(entry.getAccount());
			DeviceListActivity.showDeviceMenu(this.activity, entry.getName(), device.getDevType());
			this.activity.menuPopup.showAtLocation(paramView, Gravity.BOTTOM, 0, 0);
		}
		else
		{
			boolean selectable = false;
			// Online mode accepts only devices whose status reports online; an offline one gets a
			// toast and is not selected.
			if ((this.activity.onlineMode) && (!this.activity.app.findDevice(entry.getAccount()).isOnline()))
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.devlist_select_online_tip), Toast.LENGTH_SHORT).show();
			else
				selectable = true;
			if (selectable)
				DeviceListActivity.selectDevice(this.activity, entry.getAccount());
		}
	}
}
