/*
 * Selects the km or mile unit when the matching check view is clicked; clicks on any other view
 * change nothing. The row listener calls the same helpers.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class SpeedUnitCheckClickListener
	implements View.OnClickListener
{
	final SpeedUnitActivity activity;

	SpeedUnitCheckClickListener(SpeedUnitActivity paramSpeedUnitActivity)
	{
		this.activity = paramSpeedUnitActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.kmCheck))
			SpeedUnitActivity.selectKmUnit(this.activity);
		else if (paramView.equals(this.activity.mileCheck))
			SpeedUnitActivity.selectMileUnit(this.activity);
	}
}
