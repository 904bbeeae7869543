/*
 * Response handler sent with the logout request; both callbacks are empty, so neither success nor
 * failure of the request changes what the user sees.
 */
package com.renvonia.gviewerbaidu;

import com.renvonia.net.ResponseHandler;

import org.json.JSONObject;

final class LogoutResponseListener
  extends ResponseHandler
{
  final SettingActivity activity;
  
  LogoutResponseListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  protected final void onError(Throwable paramThrowable) {}
  
  @Override
  protected final void onJson(JSONObject paramJSONObject) {}
}
