/*
 * Reports a failed update download: sets the splash result to cancelled and shows the
 * download-failed alert, keeping the dialog in updateDialog.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;

import com.renvonia.util.DialogHelper;

final class SplashDownloadFailedRunnable
	implements Runnable
{
	final SplashActivity activity;

	SplashDownloadFailedRunnable(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void run()
	{
		this.activity.setResult(Activity.RESULT_CANCELED, null);
		this.activity.updateDialog = DialogHelper.showAlert(this.activity, R.string.splash_down_failed, R.string.splash_down_failed_tip);
	}
}
