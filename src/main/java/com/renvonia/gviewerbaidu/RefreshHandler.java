package com.renvonia.gviewerbaidu;

import android.os.Handler;
import android.os.Message;

// Runs each one-second tick on the main thread: the poll and refresh countdowns, and at zero the
// status request.
final class RefreshHandler extends Handler
{
	final MonitorActivity activity;

	RefreshHandler(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		// No tick counts while a status request is pending or the activity is finishing.
		if (this.activity.flashPending || this.activity.isFinishing())
			return;
		// pollCountdown is in milliseconds and timerValue in ticks; each tick is 1000 ms.
		this.activity.pollCountdown = this.activity.pollCountdown - 1000;
		this.activity.timerValue = this.activity.timerValue - 1;
		this.activity.updateTimerText();
		if (this.activity.timerValue <= 0)
		{
			// Marked pending before the request, so later ticks return early until the flag is
			// cleared.
			MonitorActivity.markFlashPending(this.activity);
			MonitorActivity.requestDeviceStatus(this.activity);
		}
	}
}
