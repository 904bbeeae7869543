package com.renvonia.gviewerbaidu;

import java.util.TimerTask;

// Hands each tick of the Timer to the refresh handler on the main thread.
final class RefreshTimerTask extends TimerTask
{
	final MonitorActivity activity;

	RefreshTimerTask(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void run()
	{
		// Runs on the Timer's thread, so it only posts; the handler does the work on the main
		// thread.
		MonitorActivity.refreshHandler.sendEmptyMessage(0);
	}
}
