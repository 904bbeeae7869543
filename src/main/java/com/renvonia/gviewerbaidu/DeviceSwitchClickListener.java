/*
 * Moves the monitor's selection: the previous-device button selects the previous device, the
 * next-device button the next; any other view does nothing.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class DeviceSwitchClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	DeviceSwitchClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.prevDeviceButton))
			MonitorActivity.selectPrevDevice(this.activity);
		else if (paramView.equals(this.activity.nextDeviceButton))
			MonitorActivity.selectNextDevice(this.activity);
	}
}
