package com.renvonia.gviewerbaidu;

import android.widget.TabHost;

// Each tab's activity does its own work on resume, so a change of tab needs nothing more.
final class TabChangeListener
	implements TabHost.OnTabChangeListener
{
	final MainActivity activity;

	TabChangeListener(MainActivity paramMainActivity)
	{
		this.activity = paramMainActivity;
	}

	/**
	 * The tag of the new tab is ignored; no state changes here.
	 */
	@Override
	public final void onTabChanged(String paramString)
	{
	}
}
