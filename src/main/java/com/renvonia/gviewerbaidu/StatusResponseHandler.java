/*
 * ResponseHandler calls onJson for a parsed reply and onError on failure; both restart the
 * countdown unless the activity is finishing, so polling goes on after errors.
 */
package com.renvonia.gviewerbaidu;

import com.renvonia.model.DeviceStatus;
import com.renvonia.net.ResponseHandler;
import com.renvonia.util.JsonMapper;
import com.google.code.microlog4android.Level;

import org.json.JSONArray;
import org.json.JSONObject;

// Reads the statuses of a PositionAction_status reply into the devices, shows the selected one
// again and restarts the countdown.
final class StatusResponseHandler extends ResponseHandler
{
	final MonitorActivity activity;

	StatusResponseHandler(MonitorActivity paramMonitorActivity)
	{
		this.activity = paramMonitorActivity;
	}

	@Override
	protected final void onError(Throwable paramThrowable)
	{
		if (!this.activity.isFinishing())
			this.activity.restartFlash();
	}

	@Override
	protected final void onJson(JSONObject paramJSONObject)
	{
		if (this.activity.isFinishing())
			return;
		try
		{
			// Only result 0 is read; any other result skips the update but still restarts the
			// countdown.
			if (paramJSONObject.getInt("result") == 0)
			{
				JSONArray statusArray = paramJSONObject.getJSONArray("status");
				for (int i = 0; i < statusArray.length(); i++)
				{
					// Each status object is mapped field by field and handed to the app one at a
					// time.
					DeviceStatus status = (DeviceStatus)JsonMapper.fromJson(statusArray.getJSONObject(i), DeviceStatus.class);
					this.activity.app.updateDeviceStatus(status);
				}
				this.activity.showSelectedDevice();
			}
		}
		catch (Exception localException)
		{
			// A bad entry ends the loop; statuses already applied stay, and the countdown below
			// still restarts.
			MonitorActivity.logger.log(Level.INFO, "StatusResponseHandler onJson Exception " + localException.getMessage());
		}
		this.activity.restartFlash();
	}
}
