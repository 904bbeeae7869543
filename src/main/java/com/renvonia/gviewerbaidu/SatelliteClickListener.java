/*
 * Each tap reads the map's current mode and sets the opposite, flipping between satellite and
 * plain view.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class SatelliteClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	SatelliteClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.mapView.setSatellite(!this.activity.mapView.isSatellite());
	}
}
