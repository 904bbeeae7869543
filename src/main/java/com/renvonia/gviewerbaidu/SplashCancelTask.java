package com.renvonia.gviewerbaidu;

final class SplashCancelTask
	implements Runnable
{
	final SplashActivity activity;

	SplashCancelTask(SplashActivity paramSplashActivity)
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
