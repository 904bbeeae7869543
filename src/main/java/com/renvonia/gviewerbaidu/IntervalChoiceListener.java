/*
 * The dialog's row index picks an entry of the intervals array given at construction, so the array
 * must follow the dialog's rows in order.
 */
package com.renvonia.gviewerbaidu;

import android.content.DialogInterface;
import android.content.SharedPreferences;

// The chosen refresh interval is kept and the countdown starts again from it.
final class IntervalChoiceListener
	implements DialogInterface.OnClickListener
{
	final MonitorActivity activity;
	private final int[] intervals;

	IntervalChoiceListener(MonitorActivity paramMonitorActivity, int[] paramIntervals)
	{
		this.activity = paramMonitorActivity;
		this.intervals = paramIntervals;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.flashInterval = this.intervals[paramInt];
		SharedPreferences.Editor editor = this.activity.prefs.edit();
		editor.putInt("flash_interval", this.activity.flashInterval.intValue());
		// commit writes before it returns, so the value is stored before the countdown restarts.
		editor.commit();
		this.activity.restartFlash();
		paramDialogInterface.dismiss();
	}
}
