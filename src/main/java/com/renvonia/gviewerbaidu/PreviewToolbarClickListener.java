package com.renvonia.gviewerbaidu;

import android.view.View;
import android.widget.Toast;

final class PreviewToolbarClickListener
	implements View.OnClickListener
{
	final PreviewActivity activity;

	private PreviewToolbarClickListener(PreviewActivity paramPreviewActivity)
	{
		this.activity = paramPreviewActivity;
	}

	PreviewToolbarClickListener(PreviewActivity paramPreviewActivity, byte paramByte)
	{
		this(paramPreviewActivity);
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.stopButton))
		{
			if (this.activity.currentDevIdno.equals(""))
				Toast.makeText(this.activity.getApplicationContext(), this.activity.getText(R.string.devlist_select_online_tip), 0).show();
			else
				this.activity.videoGroup.togglePlayAll();
		}
		else if (paramView.equals(this.activity.captureButton))
		{
			this.activity.videoGroup.takeSnapshot();
		}
		else if (paramView.equals(this.activity.ptzButton))
		{
			if (this.activity.checkPrivilege())
			{
				this.activity.initialized = !this.activity.initialized;
				if (!this.activity.initialized)
				{
					this.activity.ptzRow1.setVisibility(8);
					this.activity.ptzRow2.setVisibility(8);
					this.activity.ptzButton.setImageResource(R.drawable.preview_toolbar_ptz_normal);
				}
				else
				{
					this.activity.ptzRow1.setVisibility(0);
					this.activity.ptzRow2.setVisibility(0);
					this.activity.ptzButton.setImageResource(R.drawable.preview_toolbar_ptz_active);
				}
			}
		}
		else if (paramView.equals(this.activity.recordButton))
		{
			this.activity.videoGroup.saveRecord();
		}
		else if (paramView.equals(this.activity.soundButton))
		{
			this.activity.videoGroup.toggleRecording();
		}
	}
}
