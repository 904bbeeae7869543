package com.renvonia.gviewerbaidu;

import android.view.View;

final class SpeedUnitFirstClickListener
	implements View.OnClickListener
{
	final SpeedUnitActivity activity;

	SpeedUnitFirstClickListener(SpeedUnitActivity paramSpeedUnitActivity)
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
