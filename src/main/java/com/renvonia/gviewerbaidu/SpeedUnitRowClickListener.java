/*
 * Selects the km or mile unit when its whole row is clicked, calling the same helpers as the check
 * views so row and check behave alike.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class SpeedUnitRowClickListener
	implements View.OnClickListener
{
	final SpeedUnitActivity activity;

	SpeedUnitRowClickListener(SpeedUnitActivity paramSpeedUnitActivity)
	{
		this.activity = paramSpeedUnitActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.kmLayout))
			SpeedUnitActivity.selectKmUnit(this.activity);
		else if (paramView.equals(this.activity.mileLayout))
			SpeedUnitActivity.selectMileUnit(this.activity);
	}
}
