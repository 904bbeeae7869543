/*
 * Returns from the preview screen to its device list when the action view is clicked.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class PreviewActionClickListener implements View.OnClickListener
{
	final PreviewActivity activity;

	PreviewActionClickListener(PreviewActivity paramPreviewActivity)
	{
		this.activity = paramPreviewActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		PreviewActivity.showDeviceList(this.activity);
	}
}
