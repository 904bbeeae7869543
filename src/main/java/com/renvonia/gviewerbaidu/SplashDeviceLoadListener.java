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
			boolean bool1;
			try
			{
				int j = paramJSONObject.getInt("result");
				if (j == 0)
				{
					JSONArray localJSONArray = paramJSONObject.getJSONArray("groups");
					HashMap localHashMap1 = new HashMap();
					int k = 0;
					while (k < localJSONArray.length())
					{
						JSONObject localJSONObject1 = localJSONArray.getJSONObject(k);
						DeviceGroup localDeviceGroup = (DeviceGroup)JsonMapper.fromJson(localJSONObject1, DeviceGroup.class);
						localHashMap1.put(localDeviceGroup.getId(), localDeviceGroup);
						k++;
					}

					ArrayList localArrayList = new ArrayList();
					HashMap localHashMap2 = new HashMap();
					JSONArray localJSONArray1 = paramJSONObject.getJSONArray("vehicles");
					int m = 0;
					while (m < localJSONArray1.length())
					{
						JSONObject localJSONObject2 = localJSONArray1.getJSONObject(m);
						DeviceBase localDeviceBase = (DeviceBase)JsonMapper.fromJson(localJSONObject2, DeviceBase.class);
						JSONObject localJSONObject3 = localJSONObject2.getJSONObject("status");
						DeviceStatus localDeviceStatus = (DeviceStatus)JsonMapper.fromJson(localJSONObject3, DeviceStatus.class);
						localDeviceBase.setStatus(localDeviceStatus);
						JSONObject localJSONObject4 = localJSONObject2.getJSONObject("userAccount");
						UserAccountEx localUserAccountEx = (UserAccountEx)JsonMapper.fromJson(localJSONObject4, UserAccountEx.class);
						localDeviceBase.setUserAccount(localUserAccountEx);
						localHashMap2.put(localUserAccountEx.getAccount(), localDeviceBase);
						localArrayList.add(localDeviceBase);
						m++;
					}
					this.activity.app.setDeviceMap(localHashMap2);
					this.activity.app.setDeviceList(localArrayList);
					bool1 = true;
				}
				else
				{
					bool1 = false;
				}
			}
			catch (JSONException localJSONException)
			{
				SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess JSONException " + localJSONException.getMessage());
				bool1 = false;
			}
			catch (Exception localException)
			{
				SplashActivity.logger.log(Level.INFO, "DeviceResponseListener onSuccess Exception " + localException.getMessage());
				bool1 = false;
			}
			if (bool1)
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
