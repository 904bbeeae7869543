/*
 * Receives the map library's general callback and logs the key permission state it reports at
 * INFO; nothing else reacts to it.
 */
package com.renvonia.gviewerbaidu;

import com.baidu.mapapi.MKGeneralListener;
import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

final class MapInitListener
	implements MKGeneralListener
{
	private static final Logger logger = LoggerFactory.getLogger();

	@Override
	public final void onPermissionState(int paramInt)
	{
		logger.log(Level.INFO, "map key state " + paramInt);
	}
}
