package com.renvonia.gviewerbaidu;

import android.view.View;

// Detail opens the vehicle detail, video shows the video tab on the device; the app holds no
// track view, so track shows the selected device again.
final class PopupClickListener
	implements View.OnClickListener
{
	final MonitorActivity activity;

	PopupClickListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Buttons are matched by identity; a view that is none of the three does nothing.
		if (paramView.equals(this.activity.popupDetailButton))
			MonitorActivity.openVehicleDetail(this.activity);
		else if (paramView.equals(this.activity.popupVideo))
			this.activity.app.getMainActivity().showPreviewTab(this.activity.getSelectedIdno());
		else if (paramView.equals(this.activity.popupTrack))
			this.activity.showSelectedDevice();
	}
}
