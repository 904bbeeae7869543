// Stand-in for the map SDK's activity (the map SDK is a renderer and is not rebuilt).
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected BMapManager mapManager;

	protected boolean initMapActivity(BMapManager manager) {
		this.mapManager = manager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
