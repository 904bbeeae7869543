/*
 * Click handler that closes the given device list screen and reports a cancelled result with no
 * data.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final DeviceListActivity activity;
	
	FinishClickListener(DeviceListActivity dlactivity) {
		this.activity = dlactivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
		this.activity.setResult(Activity.RESULT_CANCELED, null);
	}
}
