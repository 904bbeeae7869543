/*
 * Accepting the update prompt prepares a horizontal progress dialog with title and message, then
 * starts downloading the package from the server's Android product path.
 */
package com.renvonia.gviewerbaidu;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class SplashDownloadConfirmListener
	implements DialogInterface.OnClickListener
{
	final SplashActivity activity;

	SplashDownloadConfirmListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.progressDialog = new ProgressDialog(this.activity);
		this.activity.progressDialog.setTitle(this.activity.getString(R.string.update_downing));
		this.activity.progressDialog.setMessage(this.activity.getString(R.string.update_wait));
		this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Plain concatenation, so the server URL needs its trailing separator; the file name is
		// the same one the download thread writes locally.
		String url = this.activity.app.getServerUrl() + "product/mobile/android/" + this.activity.newVersionFile;
		this.activity.downloadUpdate(url);
	}
}
