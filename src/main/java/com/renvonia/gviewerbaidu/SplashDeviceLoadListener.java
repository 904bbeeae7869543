/*
 * Handles the vehicle list response during startup: on a zero result it builds device objects with
 * their status and user account, hands the map and list to the application, and finishes the
 * splash with RESULT_OK. Any other result, parse failure or request error marks the result
 * cancelled and shows the loading-failed alert, whose dialog is kept in updateDialog.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;

import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceGroup;
import com.renvonia.model.DeviceStatus;
import com.renvonia.model.UserAccountEx;
import com.renvonia.net.ResponseHandler;
import com.renvonia.util.DialogHelper;
import com.renvonia.util.JsonMapper;
import com.google.code.microlog4android.Level;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SplashDeviceLoadListener extends ResponseHandler
{
	final SplashActivity activity;

	SplashDeviceLoadListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	protected final void onError(Throwable paramThrowable)
	{
		// No dialog is shown once the activity is finishing.
		if (!this.activity.isFinishing())
		{
			this.activity.setResult(Activity.RESULT_CANCELED, null);
			this.activity.updateDialog = DialogHelper.showAlert(this.activity, R.string.splash_login_failed, R.string.splash_loading_failed);
		}
	}

	@Override
	protected final void onJson(JSONObject paramJSONObject)
	{
		if (!this.activity.isFinishing())
		{
			boolean loaded;
			try
			{
				// A non-zero result skips parsing entirely and leads to the failure alert.
				if (paramJSONObject.getInt("result") == 0)
				{
					JSONArray groupArray = paramJSONObject.getJSONArray("groups");
					// Groups are keyed by their id; a repeated id keeps the last group.
					HashMap groupMap = new HashMap();
					int k = 0;
					while (k < groupArray.length())
					{
						JSONObject groupJson = groupArray.getJSONObject(k);
						DeviceGroup group = (DeviceGroup)JsonMapper.fromJson(groupJson, DeviceGroup.class);
						groupMap.put(group.getId(), group);
						k++;
					}

					ArrayList deviceList = new ArrayList();
					HashMap deviceMap = new HashMap();
					JSONArray vehicleArray = paramJSONObject.getJSONArray("vehicles");
					int m = 0;
					while (m < vehicleArray.length())
					{
						JSONObject vehicleJson = vehicleArray.getJSONObject(m);
						DeviceBase device = (DeviceBase)JsonMapper.fromJson(vehicleJson, DeviceBase.class);
						// Both status and userAccount are required: if either key is missing,
						// getJSONObject throws and the whole load fails, not just this vehicle.
						JSONObject statusJson = vehicleJson.getJSONObject("status");
						DeviceStatus status = (DeviceStatus)JsonMapper.fromJson(statusJson, DeviceStatus.class);
						device.setStatus(status);
						JSONObject accountJson = vehicleJson.getJSONObject("userAccount");
						UserAccountEx account = (UserAccountEx)JsonMapper.fromJson(accountJson, UserAccountEx.class);
						device.setUserAccount(account);
						// Devices are keyed by account; two vehicles sharing an account both stay
						// in the list but only the later one stays in the map.
						deviceMap.put(account.getAccount(), device);
						deviceList.add(device);
						m++;
					}
					// Map and list are stored only after every vehicle parsed, so a failure
					// partway stores neither.
					this.activity.app.setDeviceMap(deviceMap);
					this.activity.app.setDeviceList(deviceList);
					loaded = true;
				}
				else
				{
					loaded = false;
				}
			}
			catch (JSONException localJSONException)
			{
				SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess JSONException " + localJSONException.getMessage());
				loaded = false;
			}
			catch (Exception localException)
			{
				SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess Exception " + localException.getMessage());
				loaded = false;
			}
			if (loaded)
			{
				this.activity.setResult(Activity.RESULT_OK, null);
				this.activity.finish();
			}
			else
			{
				this.activity.setResult(Activity.RESULT_CANCELED, null);
				this.activity.updateDialog = DialogHelper.showAlert(this.activity, R.string.splash_login_failed, R.string.splash_loading_failed);
			}
		}
	}
}
