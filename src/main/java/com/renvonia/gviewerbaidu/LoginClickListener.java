/*
 * A tap on the log-in button runs LoginActivity.login; the tapped view is not examined.
 */
package com.renvonia.gviewerbaidu;

import android.view.View;

final class LoginClickListener
	implements View.OnClickListener
{
	final LoginActivity activity;

	LoginClickListener(LoginActivity paramLoginActivity)
	{
		this.activity = paramLoginActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.login();
	}
}
