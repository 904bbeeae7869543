/*
 * Serves both log-in history lists: any list other than the account list is taken as the server
 * list.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

// The picked history entry goes into the field whose list it came from, and the popup closes.
final class HistoryPopupListener
	implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{
	final LoginActivity activity;

	HistoryPopupListener(LoginActivity paramLoginActivity)
	{
		this.activity = paramLoginActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// Reads the entry at the tapped position; the cast expects the adapter to hold strings.
		String value = (String)paramAdapterView.getItemAtPosition(paramInt);
		if (paramAdapterView.equals(this.activity.accountList))
		{
			this.activity.accountInput.setText(value);
			this.activity.accountPopup.dismiss();
		}
		else
		{
			this.activity.serverInput.setText(value);
			this.activity.serverPopup.dismiss();
		}
	}

	/**
	 * Dismissing needs no work here; the field keeps whatever it holds.
	 */
	@Override
	public final void onDismiss()
	{
	}
}
