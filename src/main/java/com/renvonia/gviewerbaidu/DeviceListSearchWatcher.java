/*
 * Filters the device list as the user edits the search text.
 */
package com.renvonia.gviewerbaidu;

import android.text.Editable;
import android.text.TextWatcher;

public final class DeviceListSearchWatcher
	implements TextWatcher
{
	final DeviceListActivity activity;

	protected DeviceListSearchWatcher(DeviceListActivity paramDeviceListActivity)
	{
		this.activity = paramDeviceListActivity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable)
	{
		// The query is lowercased before filtering, and only the finished edit starts a pass;
		// Android's Filter runs it off the UI thread and publishes the results to the adapter
		// later.
		this.activity.adapter.getFilter().filter(paramEditable.toString().toLowerCase());
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
