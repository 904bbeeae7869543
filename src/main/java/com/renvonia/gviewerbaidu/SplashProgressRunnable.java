/*
 * Moves the progress dialog to the downloaded byte count that the download thread keeps updating.
 */
package com.renvonia.gviewerbaidu;

final class SplashProgressRunnable
	implements Runnable
{
	final SplashActivity activity;

	SplashProgressRunnable(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void run()
	{
		this.activity.progressDialog.setProgress((int)this.activity.downloadedSize);
	}
}
