package com.renvonia.gviewerbaidu;

import com.renvonia.net.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class VehiDetailAddressListener extends ResponseHandler
{
	final VehiDetailActivity activity;

	VehiDetailAddressListener(VehiDetailActivity paramVehiDetailActivity)
	{
		this.activity = paramVehiDetailActivity;
	}

	@Override
	protected final void onError(Throwable paramThrowable)
	{
		if (!this.activity.isFinishing())
		{
			this.activity.showAddress("");
		}
	}

	@Override
	protected final void onJson(JSONObject paramJSONObject)
	{
		if (!this.activity.isFinishing())
		{
			String str1 = "";
			try
			{
				JSONObject localJSONObject = paramJSONObject.getJSONObject("Status");
				int i = localJSONObject.getInt("code");
				if (200 == i)
				{
					JSONArray localJSONArray = paramJSONObject.getJSONArray("Placemark");
					JSONObject localJSONObject2 = localJSONArray.getJSONObject(0);
					str1 = localJSONObject2.getString("address");
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
			this.activity.showAddress(str1);
		}
	}
}
