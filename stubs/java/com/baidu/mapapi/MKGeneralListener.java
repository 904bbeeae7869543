// Stand-in for the map SDK's general listener (the map SDK is a renderer and is not rebuilt):
// BMapManager.init reports the state of the map key to it.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onPermissionState(int state);
}
