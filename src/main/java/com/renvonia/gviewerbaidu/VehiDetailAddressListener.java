/*
 * Fills in the vehicle detail address from a response holding placemarks, showing an empty address
 * whenever the request fails or the answer lacks a usable result.
 */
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
			String address = "";
			try
			{
				// Only a status code of 200 is read; a missing key or an empty Placemark array
				// throws, is caught, and leaves the address empty.
				if (200 == paramJSONObject.getJSONObject("Status").getInt("code"))
				{
					JSONArray placemarks = paramJSONObject.getJSONArray("Placemark");
					JSONObject placemark = placemarks.getJSONObject(0);
					address = placemark.getString("address");
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
			this.activity.showAddress(address);
		}
	}
}
