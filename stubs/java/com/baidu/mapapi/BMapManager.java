// Stand-in for the map SDK's manager (the map SDK is a renderer and is not rebuilt). It accepts no
// key: init always reports the key refused, and the map views still keep their state.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public static final int KEY_REFUSED = 300;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null)
			listener.onPermissionState(KEY_REFUSED);
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
