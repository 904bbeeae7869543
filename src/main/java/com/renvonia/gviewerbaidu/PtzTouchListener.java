/*
 * Turns presses on the PTZ buttons into camera commands: pressing one of the ten buttons swaps in
 * its active icon and sends that button's command through the preview activity, and releasing or
 * cancelling restores its normal icon. Only the four direction buttons send a further command on
 * release; zoom, focus and circle buttons send nothing then. Each sent command is also logged with
 * a parameter of 0.
 */
package com.renvonia.gviewerbaidu;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class PtzTouchListener
	implements View.OnTouchListener
{
	final PreviewActivity activity;

	PtzTouchListener(PreviewActivity paramPreviewActivity)
	{
		this.activity = paramPreviewActivity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		// Cleared when the touched view is none of the PTZ buttons, so no command is sent and
		// nothing is logged for it.
		boolean known = true;
		// Every view given this listener must be an ImageView, or this cast throws.
		ImageView localImageView = (ImageView)paramView;
		int action = paramMotionEvent.getAction();
		// Starts at 0, the left button's value, so that branch needs no assignment; every other
		// button overwrites it.
		int command = 0;
		// Example: a press on ptzZoomIn shows its active icon and sends 13; a press on ptzFar
		// sends 8.
		if (action == MotionEvent.ACTION_DOWN)
		{
			if (paramView.equals(this.activity.ptzUp))
			{
				localImageView.setImageResource(R.drawable.ptz_move_top_active);
				command = 2;
			}
			else if (paramView.equals(this.activity.ptzDown))
			{
				localImageView.setImageResource(R.drawable.ptz_move_down_active);
				command = 3;
			}
			else if (paramView.equals(this.activity.ptzLeft))
			{
				// left uses command 0
				localImageView.setImageResource(R.drawable.ptz_move_left_active);
			}
			else if (paramView.equals(this.activity.ptzRight))
			{
				localImageView.setImageResource(R.drawable.ptz_move_right_active);
				command = 1;
			}
			else if (paramView.equals(this.activity.ptzZoomIn))
			{
				localImageView.setImageResource(R.drawable.ptz_zoomin_active);
				command = 13;
			}
			else if (paramView.equals(this.activity.ptzZoomOut))
			{
				localImageView.setImageResource(R.drawable.ptz_zoomout_active);
				command = 12;
			}
			else if (paramView.equals(this.activity.ptzNear))
			{
				localImageView.setImageResource(R.drawable.ptz_focus_add_active);
				command = 9;
			}
			else if (paramView.equals(this.activity.ptzFar))
			{
				localImageView.setImageResource(R.drawable.ptz_focus_del_active);
				command = 8;
			}
			else if (paramView.equals(this.activity.ptzCircleAdd))
			{
				localImageView.setImageResource(R.drawable.ptz_circle_add_active);
				command = 11;
			}
			else if (paramView.equals(this.activity.ptzCircleReduce))
			{
				localImageView.setImageResource(R.drawable.ptz_circle_del_active);
				command = 10;
			}
			else
			{
				known = false;
			}
			if (known)
			{
				this.activity.sendPtzCommand(command);
				Log.d("PtzControl", "ptzControl down command:" + command + ", param:" + 0);
			}
		}
		else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
		{
			// Example: lifting from ptzUp restores its normal icon and sends 19; lifting from
			// ptzZoomIn only restores the icon.
			if (paramView.equals(this.activity.ptzUp))
				localImageView.setImageResource(R.drawable.ptz_move_top_normal);
			else if (paramView.equals(this.activity.ptzDown))
				localImageView.setImageResource(R.drawable.ptz_move_down_normal);
			else if (paramView.equals(this.activity.ptzLeft))
				localImageView.setImageResource(R.drawable.ptz_move_left_normal);
			else if (paramView.equals(this.activity.ptzRight))
				localImageView.setImageResource(R.drawable.ptz_move_right_normal);
			else if (paramView.equals(this.activity.ptzZoomIn))
				localImageView.setImageResource(R.drawable.ptz_zoomin_normal);
			else if (paramView.equals(this.activity.ptzZoomOut))
				localImageView.setImageResource(R.drawable.ptz_zoomout_normal);
			else if (paramView.equals(this.activity.ptzNear))
				localImageView.setImageResource(R.drawable.ptz_focus_add_normal);
			else if (paramView.equals(this.activity.ptzFar))
				localImageView.setImageResource(R.drawable.ptz_focus_del_normal);
			else if (paramView.equals(this.activity.ptzCircleAdd))
				localImageView.setImageResource(R.drawable.ptz_circle_add_normal);
			else if (paramView.equals(this.activity.ptzCircleReduce))
				localImageView.setImageResource(R.drawable.ptz_circle_del_normal);
			// only the direction buttons send command 19 on release
			if ((paramView.equals(this.activity.ptzUp)) || (paramView.equals(this.activity.ptzDown)) || (paramView.equals(this.activity.ptzLeft)) || (paramView.equals(this.activity.ptzRight)))
			{
				this.activity.sendPtzCommand(19);
				Log.d("PtzControl", "ptzControl up command:" + 19 + ", param:" + 0);
			}
		}
		// The event is consumed for every action and view, so the touched view's own touch
		// handling never receives it.
		return true;
	}
}
