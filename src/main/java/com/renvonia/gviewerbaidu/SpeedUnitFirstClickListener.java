package com.renvonia.gviewerbaidu;

import android.view.View;

final class SpeedUnitFirstClickListener
	implements View.OnClickListener
{
	final SpeedUnitActivity activity;

	private SpeedUnitFirstClickListener(SpeedUnitActivity paramSpeedUnitActivity)
	{
		this.activity = paramSpeedUnitActivity;
	}

	SpeedUnitFirstClickListener(SpeedUnitActivity paramSpeedUnitActivity, byte paramByte)
	{
		this(paramSpeedUnitActivity);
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
