/*
 * Cancelling the update dialog lets startup continue by fetching vehicle privileges, as declining
 * the download does.
 */
package com.renvonia.gviewerbaidu;

import android.content.DialogInterface;

final class SplashUpdateCancelListener
	implements DialogInterface.OnCancelListener
{
	final SplashActivity activity;

	SplashUpdateCancelListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.fetchVehiclePrivileges();
	}
}
