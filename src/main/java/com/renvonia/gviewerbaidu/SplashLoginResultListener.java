/*
 * Interprets the startup login response: on result 0 it shows the loading prompt and processes the
 * update, server, privilege and alarm-shield data from the same JSON; any other outcome shows a
 * login-failed alert with a message for the cause.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;

import com.renvonia.net.ResponseHandler;
import com.renvonia.util.DialogHelper;
import com.google.code.microlog4android.Level;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashLoginResultListener extends ResponseHandler
{
	final SplashActivity activity;

	SplashLoginResultListener(SplashActivity paramSplashActivity)
	{
		this.activity = paramSplashActivity;
	}

	@Override
	protected final void onError(Throwable paramThrowable)
	{
		if (!this.activity.isFinishing())
		{
			int message;
			// An IllegalArgumentException gets the address error message; any other throwable is
			// reported as a server error.
			if (paramThrowable instanceof IllegalArgumentException)
				message = R.string.splash_login_address_error;
			else
				message = R.string.splash_login_server_error;
			this.activity.updateDialog = DialogHelper.showAlert(this.activity, R.string.splash_login_failed, message);
		}
	}

	@Override
	protected final void onJson(JSONObject paramJSONObject)
	{
		if (!this.activity.isFinishing())
		{
			// Default message, kept for codes without a case, such as 4 or 5.
			int message = R.string.splash_login_server_error;
			int result = -1;
			try
			{
				result = paramJSONObject.getInt("result");
				switch (result)
				{
				case 1:
					message = R.string.splash_login_user_error;
					break;
				case 2:
					message = R.string.splash_login_pwd_error;
					break;
				case 3:
					message = R.string.splash_login_user_expired;
					break;
				case 6:
					message = R.string.splash_login_server_no_support;
					break;
				default:
					break;
				}
			}
			catch (JSONException localJSONException)
			{
				localJSONException.printStackTrace();
				// A response without a readable result is handled as a failure with the server
				// error message.
				result = -1;
			}
			if (result == 0)
			{
				this.activity.promptView.setText(R.string.splash_loading);
				SplashActivity.handleUpdateInfo(this.activity, paramJSONObject);
				SplashActivity.parseServerInfo(this.activity, paramJSONObject);
				SplashActivity.parseUserPrivi(this.activity, paramJSONObject);
				SplashActivity.parseAlarmShield(this.activity, paramJSONObject);
				// Success returns here without setting an activity result.
				return;
			}
			this.activity.setResult(Activity.RESULT_CANCELED, null);
			this.activity.updateDialog = DialogHelper.showAlert(this.activity, R.string.splash_login_failed, message);
		}
		else
		{
			SplashActivity.logger.log(Level.INFO, "SplashActivity.LoginResponseListener.onFailure() SplashActivity.this.isFinishing()");
		}
	}
}
