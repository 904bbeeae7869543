/*
 * After a finished download, closes the progress dialog and then starts installing the downloaded
 * update.
 */
package com.renvonia.gviewerbaidu;

final class SplashInstallRunnable
	implements Runnable
{
	final SplashActivity activity;

	SplashInstallRunnable(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void run()
	{
		this.activity.progressDialog.cancel();
		this.activity.installUpdate();
	}
}
