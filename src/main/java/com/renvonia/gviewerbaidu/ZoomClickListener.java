/*
 * Zoom button handler: the zoom-up button zooms the map in, any other view zooms out, and the
 * resulting level is stored on the activity.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class ZoomClickListener implements View.OnClickListener
{
	final MonitorActivity activity;

	ZoomClickListener(MonitorActivity monitorActivity)
	{
		this.activity = monitorActivity;
	}

	@Override
	public final void onClick(View v)
	{
		if(v.equals(activity.zoomUpButton))
			activity.mapController.zoomIn();
		else
			activity.mapController.zoomOut();
		activity.zoomLevel = activity.mapView.getZoomLevel();
	}
}
