/*
 * Any button of the dialog it is attached to calls MainActivity.quit; the button index is ignored.
 */
package com.renvonia.gviewerbaidu;

import android.content.DialogInterface;

final class QuitClickListener
	implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	QuitClickListener(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.quit();
	}
}
