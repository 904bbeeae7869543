/*
 * Closes the vehicle detail screen through closeWithResult when the back view is clicked.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class VehiDetailBackClickListener
	implements View.OnClickListener
{
	final VehiDetailActivity activity;

	VehiDetailBackClickListener(VehiDetailActivity paramVehiDetailActivity)
	{
		this.activity = paramVehiDetailActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.closeWithResult();
	}
}
