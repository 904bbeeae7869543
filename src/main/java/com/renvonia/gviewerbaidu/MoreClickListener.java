/*
 * Shared by the account and server arrow buttons; any other view is ignored.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

// Builds the history popup of the tapped arrow once, then shows it under its field.
final class MoreClickListener
	implements View.OnClickListener
{
	final LoginActivity activity;

	MoreClickListener(LoginActivity paramLoginActivity)
	{
		this.activity = paramLoginActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.equals(this.activity.accountMoreButton))
		{
			if (!this.activity.accountListLoaded)
			{
				// Built and marked loaded only on the first tap, so the history is read once and
				// later taps reuse the popup.
				LoginActivity.initAccountPopup(this.activity);
				LoginActivity.markAccountListLoaded(this.activity);
			}
			// Dropped down under the account field so the list lines up with it.
			this.activity.accountPopup.showAsDropDown(this.activity.accountInput);
		}
		else if (paramView.equals(this.activity.serverMoreButton))
		{
			if (!this.activity.serverListLoaded)
			{
				LoginActivity.initServerPopup(this.activity);
				LoginActivity.markServerListLoaded(this.activity);
			}
			this.activity.serverPopup.showAsDropDown(this.activity.serverInput);
		}
	}
}
