/*
 * Declining the update skips the download and lets startup continue by fetching vehicle
 * privileges, the same step the cancel listeners run.
 */
package com.renvonia.gviewerbaidu;

import android.content.DialogInterface;

final class SplashDownloadDeclineListener
	implements DialogInterface.OnClickListener
{
	final SplashActivity activity;

	SplashDownloadDeclineListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.fetchVehiclePrivileges();
	}
}
