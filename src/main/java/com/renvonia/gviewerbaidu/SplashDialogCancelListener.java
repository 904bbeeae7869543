/*
 * When the dialog it is attached to is cancelled, the splash moves on to fetching vehicle
 * privileges instead of stopping.
 */
package com.renvonia.gviewerbaidu;

import android.content.DialogInterface;

final class SplashDialogCancelListener
	implements DialogInterface.OnCancelListener
{
	final SplashActivity activity;

	SplashDialogCancelListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.fetchVehiclePrivileges();
	}
}
