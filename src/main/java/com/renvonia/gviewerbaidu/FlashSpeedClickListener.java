/*
 * A tap opens the MonitorActivity's refresh interval dialog; the tapped view is not used.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class FlashSpeedClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	FlashSpeedClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		MonitorActivity.showIntervalDialog(this.activity);
	}
}
