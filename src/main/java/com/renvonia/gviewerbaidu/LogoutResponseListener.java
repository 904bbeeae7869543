package com.renvonia.gviewerbaidu;

import com.renvonia.net.ResponseListener;

import org.json.JSONObject;

final class LogoutResponseListener
  extends ResponseListener
{
  final SettingActivity activity;
  
  LogoutResponseListener(SettingActivity paramSettingActivity)
  {
    activity = paramSettingActivity;
  }
  
  @Override
  protected final void onFailure(Throwable paramThrowable) {}
  
  @Override
  protected final void onSuccess(JSONObject paramJSONObject) {}
}
