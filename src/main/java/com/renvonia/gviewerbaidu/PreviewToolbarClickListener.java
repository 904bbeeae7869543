/*
 * Dispatches preview toolbar clicks: stop, capture, record and sound go to the video group, while
 * the PTZ button shows or hides the two rows of PTZ controls.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;
import android.widget.Toast;

final class PreviewToolbarClickListener
	implements View.OnClickListener
{
	final PreviewActivity activity;

	PreviewToolbarClickListener(PreviewActivity paramPreviewActivity)
	{
		this.activity = paramPreviewActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.stopButton))
		{
			// An empty device id means no device has been chosen yet, so instead of toggling
			// playback a toast prompts the user to select an online device.
			if (this.activity.currentDevIdno.equals(""))
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.devlist_select_online_tip), Toast.LENGTH_SHORT).show();
			else
				this.activity.videoGroup.togglePlayAll();
		}
		else if (paramView.equals(this.activity.captureButton))
		{
			this.activity.videoGroup.takeSnapshot();
		}
		else if (paramView.equals(this.activity.ptzButton))
		{
			// Without the privilege the click does nothing; with it, ptzShown is flipped and both
			// rows and the button icon are set to match the new value.
			if (this.activity.checkPrivilege())
			{
				this.activity.ptzShown = !this.activity.ptzShown;
				if (!this.activity.ptzShown)
				{
					this.activity.ptzRow1.setVisibility(View.GONE);
					this.activity.ptzRow2.setVisibility(View.GONE);
					this.activity.ptzButton.setImageResource(R.drawable.preview_toolbar_ptz_normal);
				}
				else
				{
					this.activity.ptzRow1.setVisibility(View.VISIBLE);
					this.activity.ptzRow2.setVisibility(View.VISIBLE);
					this.activity.ptzButton.setImageResource(R.drawable.preview_toolbar_ptz_active);
				}
			}
		}
		else if (paramView.equals(this.activity.recordButton))
		{
			this.activity.videoGroup.toggleRecord();
		}
		else if (paramView.equals(this.activity.soundButton))
		{
			this.activity.videoGroup.toggleListening();
		}
	}
}
