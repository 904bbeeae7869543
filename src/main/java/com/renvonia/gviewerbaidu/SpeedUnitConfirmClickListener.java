/*
 * Closes the speed unit screen with RESULT_OK; the returned intent carries no extras, so the
 * caller learns only the result code, not the chosen unit.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SpeedUnitConfirmClickListener
	implements View.OnClickListener
{
	final SpeedUnitActivity activity;

	SpeedUnitConfirmClickListener(SpeedUnitActivity paramSpeedUnitActivity)
	{
		this.activity = paramSpeedUnitActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		this.activity.setResult(Activity.RESULT_OK, localIntent);
		this.activity.finish();
	}
}
