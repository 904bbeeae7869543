/*
 * When the map overlay's focus moves to an item, that item goes to MonitorActivity.showItemPopup.
 */
package com.renvonia.gviewerbaidu;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

final class OverlayFocusListener
	implements ItemizedOverlay.OnFocusChangeListener
{
	final MonitorActivity activity;

	OverlayFocusListener(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	public final void onFocusChanged(ItemizedOverlay paramItemizedOverlay, OverlayItem paramOverlayItem)
	{
		MonitorActivity.showItemPopup(this.activity, paramOverlayItem);
	}
}
