/*
 * Sets the progress dialog's maximum to the total download size and its position to the bytes
 * already downloaded, both narrowed from long to int.
 */
package com.renvonia.gviewerbaidu;

final class SplashProgressMaxRunnable
	implements Runnable
{
	final SplashActivity activity;

	SplashProgressMaxRunnable(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void run()
	{
		this.activity.progressDialog.setMax((int)this.activity.downloadSize);
		this.activity.progressDialog.setProgress((int)this.activity.downloadedSize);
	}
}
