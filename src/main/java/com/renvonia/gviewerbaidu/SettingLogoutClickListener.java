/*
 * Logs the user out: sends the logout request without waiting for its answer, opens the login
 * screen with automatic login turned off, then quits the main activity.
 */
package com.renvonia.gviewerbaidu;

import android.content.Intent;
import android.view.View;

import com.renvonia.net.HttpClient2;

final class SettingLogoutClickListener
	implements View.OnClickListener
{
	final SettingActivity activity;

	SettingLogoutClickListener(SettingActivity paramSettingActivity)
	{
		this.activity = paramSettingActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Plain concatenation, so the server URL must already end with its path separator.
		String urlString = this.activity.app.getServerUrl() + "LoginAction_logout.action";
		HttpClient2.send(this.activity, urlString, null, new LogoutResponseListener(this.activity));
		Intent localIntent = new Intent();
		localIntent.putExtra("auto_login", false);
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.app.getMainActivity().quit();
	}
}
